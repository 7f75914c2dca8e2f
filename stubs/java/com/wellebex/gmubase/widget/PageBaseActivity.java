// Stand-in for com.wellebex.gmubase.widget.PageBaseActivity (hybrid app host, not served here): a page that hands
// its activity results on to the registered event.
package com.wellebex.gmubase.widget;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public class PageBaseActivity extends FragmentActivity {
    private IActivityEvent mIActivityEvent;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mIActivityEvent != null) {
            mIActivityEvent.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setIActivityEvent(IActivityEvent iActivityEvent) {
        this.mIActivityEvent = iActivityEvent;
    }

    public interface IActivityEvent {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
