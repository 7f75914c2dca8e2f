/*
 * Shows one string of a list at a time. After startScroll, a main-thread runnable swaps in the
 * next string every SCROLL_INTERVAL ms with a short slide-up animation and reschedules itself.
 * index is shared by the runnable, setList and the click listener, so a click reports the line
 * currently shown. Detaching removes the pending runnable, and scrolling resumes only after
 * another startScroll.
 */
package com.wellebex.hcdrsdk.component.textview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 逐行滚动的文字：startScroll 后每 3 秒从下往上换到列表的下一行，循环往复；点击时回报当前行的序号。
 */
public class AutoScrollTextView extends TextView {

    /**
     * Delay in milliseconds between line changes; the first change also waits this long after
     * startScroll.
     */
    private static final long SCROLL_INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the caller's list reference, not a copy.
     */
    private List<String> list = new ArrayList<>();
    private int index;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // An empty list stops the loop, because the runnable is not reposted.
            if (list.isEmpty()) {
                return;
            }
            // Wraps around: with three lines, index 2 is followed by 0.
            index = (index + 1) % list.size();
            setText(list.get(index));
            // Starts one view height below and slides up to 0 over 300 ms.
            TranslateAnimation animation = new TranslateAnimation(0, 0, getHeight(), 0);
            animation.setDuration(300);
            startAnimation(animation);
            handler.postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public AutoScrollTextView(Context context) {
        super(context);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setList(List<String> list) {
        // Null becomes an empty list, so the runnable's isEmpty check never sees null.
        this.list = list != null ? list : new ArrayList<String>();
        // Resets the index even when the list is empty, in which case the previous text stays on
        // screen.
        index = 0;
        if (!this.list.isEmpty()) {
            setText(this.list.get(0));
        }
    }

    public void startScroll() {
        // Removing first keeps repeated calls from running two loops at once.
        handler.removeCallbacks(scrollRunnable);
        handler.postDelayed(scrollRunnable, SCROLL_INTERVAL);
    }

    public void setClickLisener(final ItemClickLisener itemClickLisener) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, clicks are ignored.
                if (itemClickLisener != null) {
                    itemClickLisener.onClick(index);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the runnable from reposting itself after the view has left the window.
        handler.removeCallbacks(scrollRunnable);
        super.onDetachedFromWindow();
    }

    public interface ItemClickLisener {
        void onClick(int index);
    }
}
