/*
 * A countdown button: chainable setters give the two texts and the duration, and onCreate disables
 * the button and shows textDoing with the seconds left, updated each second. When the countdown
 * ends it is enabled with textDone, and onDestroy cancels a running countdown.
 */
package com.wellebex.hcdrsdk.component.button;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 倒计时按钮：onCreate 后 timeOut 毫秒内不可点，显示 textDoing 和剩余秒数；倒计时结束后可点，显示 textDone。
 */
public class TimeButton extends Button {

    private String textDoing = "";
    private String textDone = "";
    private long timeOut;
    private CountDownTimer countDownTimer;

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeButton setTextDoing(String textDoing) {
        this.textDoing = textDoing;
        return this;
    }

    public TimeButton setTextDone(String textDone) {
        this.textDone = textDone;
        return this;
    }

    public TimeButton setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    /**
     * 开始倒计时，之前的倒计时先停掉。
     */
    public void onCreate() {
        // Cancels any running timer so a restart never leaves two timers writing the text.
        onDestroy();
        setEnabled(false);
        showDoing(timeOut);
        // One tick per second; with the default timeOut of 0 the timer finishes at once and
        // enables the button with textDone.
        countDownTimer = new CountDownTimer(timeOut, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showDoing(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Cleared so a later onDestroy does nothing.
                countDownTimer = null;
                setEnabled(true);
                setText(textDone);
            }
        };
        countDownTimer.start();
    }

    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void showDoing(long millisUntilFinished) {
        // 剩余秒数向上取整，例如 8400 ms 显示 9s
        setText(textDoing + "(" + (millisUntilFinished + 999) / 1000 + "s)");
    }
}
