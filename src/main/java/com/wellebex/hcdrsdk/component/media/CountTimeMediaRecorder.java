/*
 * A MediaRecorder with a countdown. onCreate starts a one-second timer, and each tick is posted to
 * a Handler. The Handler lowers the remaining time and tells the listener the seconds left, then
 * reports a finish once the count reaches zero. onDestroy stops the timer and drops pending ticks.
 * setTimeOut only takes effect if it is called before onCreate.
 */
package com.wellebex.hcdrsdk.component.media;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.wellebex.hcdrsdk.listener.MyCountTimeMediaRecorderListener;

import java.util.Timer;
import java.util.TimerTask;

public class CountTimeMediaRecorder extends MediaRecorder {
    /**
     * The timeout is in milliseconds.
     */
    private long timeOut = 5 * 1000;
    private long countTime;
    private Timer timer;
    private TimerTask timerTask;
    private MyCountTimeMediaRecorderListener myCountTimeMediaRecorderListener;

    public CountTimeMediaRecorder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    private void initTimer() {
        // Rounded up to whole seconds, so the count lands on zero: 2500 ms counts as 3000.
        countTime = (timeOut + 999) / 1000 * 1000;
        timer =new Timer();
        timerTask = new TimerTask() {


            @Override
            public void run() {
                // The timer thread only posts a message. The count and listener calls run on the
                // Handler's thread, which is the thread that built this object.
                handler.sendEmptyMessage(1);
            }
        };
        // The first tick comes at once, so with 5000 ms the listener hears 4, 3, 2, 1 and then the
        // finish, about four seconds after onCreate.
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
        initTimer();
    }

    public void onDestroy() {
        clearTimer();
        handler.removeCallbacksAndMessages(null);
    }

    public void setMyCountTimeMediaRecorderListener(com.wellebex.hcdrsdk.listener.MyCountTimeMediaRecorderListener myCountTimeMediaRecorderListener) {
        this.myCountTimeMediaRecorderListener = myCountTimeMediaRecorderListener;
    }

    public com.wellebex.hcdrsdk.listener.MyCountTimeMediaRecorderListener getMyCountTimeMediaRecorderListener() {
        return myCountTimeMediaRecorderListener;
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            countTime -= 1000;
            if (countTime > 0) {
                if (myCountTimeMediaRecorderListener != null) {
                    myCountTimeMediaRecorderListener.onCountTimePeriod(countTime/1000);
                }
            } else if (countTime == 0) {
                if (myCountTimeMediaRecorderListener != null) {
                    myCountTimeMediaRecorderListener.onTimeOutFinish();
                }
                clearTimer();
            } else {
                clearTimer();
            }
        }
    };
}
