/*
 * A text view that shows elapsed time in white until the remaining time falls to warningTimeOut,
 * then shows the remaining time in red until it reaches zero. A Timer posts one message a second
 * to a Handler, which updates both counters, the text and the listener. onPause and onReStart only
 * gate that Handler, so paused seconds are skipped rather than queued. onCreate starts a run and
 * onDestroy stops it. The setters take effect only if called before onCreate.
 */
package com.wellebex.hcdrsdk.component.textview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.wellebex.hcdrsdk.listener.MyCountTimeTextViewListener;

import java.util.Timer;
import java.util.TimerTask;

public class CountTimeTextView extends AppCompatTextView {


    private MyCountTimeTextViewListener myCountTimeTextViewListener;

    public CountTimeTextView(Context context) {
        super(context);
    }

    public CountTimeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 25 minutes in milliseconds. warningTimeOut below is 5 minutes.
     */
    private long timeOut = 25 * 1000 * 60;
    private long warningTimeOut = 5 * 1000 * 60;
    /**
     * Elapsed and remaining milliseconds. After onCreate, they always add up to timeOut.
     */
    private long time;
    private long countTime;
    private Timer timer;
    private TimerTask timerTask;
    private boolean isPause = false;

    public CountTimeTextView setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public CountTimeTextView setWarningTimeOut(long warningTimeOut) {
        this.warningTimeOut = warningTimeOut;
        return this;
    }

    private void initTimer() {
        time = 0;
        countTime = timeOut;
        timer = new Timer();
        timerTask = new TimerTask() {


            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        // The first tick arrives at once, so the display jumps to 00:00:01 right after onCreate
        // shows 00:00:00.
        timer.schedule(timerTask, 0, 1000);
    }

    private void clearTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    public void onCreate() {
        isPause = false;
        initTimer();
        setTextColor(Color.WHITE);
        setText(formatRunTime(time));
    }

    public void onPause() {
        // The timer keeps running, and the Handler drops the ticks that arrive while paused.
        isPause = true;
    }

    public void onReStart() {
        isPause = false;
    }

    public void onDestroy() {
        clearTimer();
        handler.removeCallbacksAndMessages(null);
    }

    public void setMyCountTimeTextViewListener(MyCountTimeTextViewListener myCountTimeTextViewListener) {
        this.myCountTimeTextViewListener = myCountTimeTextViewListener;
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (isPause) {
                return;
            }
            time += 1000;
            countTime -= 1000;

            if (myCountTimeTextViewListener != null) {
                myCountTimeTextViewListener.onTiming(time / 1000);
            }

            // With the defaults, the text turns red at time = 20 minutes, when 5 minutes remain.
            if (timeOut - time > warningTimeOut) {
                setTextColor(Color.WHITE);
                setText(formatRunTime(time));
            } else {
                // The first tick at or under warningTimeOut fires the warning, also when
                // timeOut - warningTimeOut is not a multiple of 1000 ms.
                if (timeOut - time + 1000 > warningTimeOut) {
                    if (myCountTimeTextViewListener != null) {
                        myCountTimeTextViewListener.onTimeOutWarning();
                    }
                }
                if (countTime > 0) {

                    setTextColor(Color.RED);
                    setText(formatRunTime(countTime));
                } else if (countTime > -1000) {
                    // The first tick at or past zero: a timeOut that is not a whole number of
                    // seconds steps over zero.
                    if (myCountTimeTextViewListener != null) {
                        myCountTimeTextViewListener.onTimeOutFinish();
                    }
                    setTextColor(Color.RED);
                    setText(formatRunTime(countTime));
                    clearTimer();
                } else {
                    clearTimer();
                }
            }

        }
    };

    private String formatRunTime(long millisSecond) {

        // The finish tick can pass a negative count, such as -500 ms when timeOut is 2500 ms.
        if (millisSecond < 0) {
            return "  00:00:00  ";
        }
        // 3725000 ms gives 3725 s, which splits into 1 h, 2 min and 5 s, shown as "01:02:05".
        // Hours do not wrap at 24.
        long second = millisSecond / 1000;
        long hour = second / 3600;
        long minute = second % 3600 / 60;
        second = second % 60;

        return unitTimeFormat(hour) + ":" + unitTimeFormat(minute) + ":" + unitTimeFormat(second);
    }

    private String unitTimeFormat(long value) {
        // %02d pads to two digits, and larger values print in full, so 100 hours shows as "100".
        return String.format("%02d", value);
    }
}
