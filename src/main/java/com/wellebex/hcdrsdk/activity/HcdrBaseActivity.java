/*
 * Base activity that forwards every onActivityResult to one optional listener after the normal
 * handling. setIActivityEvent replaces any earlier listener. Passing null leaves only the
 * superclass handling in place.
 */
package com.wellebex.hcdrsdk.activity;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 基础activity
 */
public abstract class HcdrBaseActivity extends AppCompatActivity {
    protected IActivityEvent mIActivityEvent = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != this.mIActivityEvent) {
            this.mIActivityEvent.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setIActivityEvent(IActivityEvent iActivityEvent){
        this.mIActivityEvent = iActivityEvent;
    }

    public interface IActivityEvent{
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
