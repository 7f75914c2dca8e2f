package com.wellebex.hcdrsdk.component.textview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.wellebex.hcdrsdk.R;
import com.wellebex.hcdrsdk.component.textview.span.CenterAlignImageSpan;

import java.util.Timer;
import java.util.TimerTask;

/**
 * HardwareCheckTextView
 * Animates dots while a hardware check is pending, runs the check after a number of timer ticks
 * and then shows a success or failure icon.
 */
public class HardwareCheckTextView extends AppCompatTextView {

    /**
     * Set on the caller's thread before the icon update is posted, so this reflects the last
     * checkSuccess() or checkFailure() call even before the view shows it.
     */
    private boolean checkSuccess = false;

    //Icon after detection
    private CenterAlignImageSpan yesImageSpan;
    private CenterAlignImageSpan noImageSpan;

    //Text and dot rendering
    private int initTextColor = Color.parseColor("#999999");
    private int signTextColor = Color.parseColor("#FFFFFF");
    private String originalText = "";
    private int dotCount;
    private int dotNum = 3;

    //Detection delay: number of 400 ms timer ticks before the check runs.
    private int delayCheckNum = 5;
    private int scheduleCount;

    //Timer control
    private Timer timer;
    private TimerTask timerTask;
    private boolean addFlag;

    //Customized components
    private Runnable myRunnable;
    private MyHardwareCheckTextViewListener myHardwareCheckTextViewListener;
    private MyHardwareAfterCheckCallback myHardwareAfterCheckCallback;

    public HardwareCheckTextView(Context context) {
        super(context);
        init();
    }

    public HardwareCheckTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public boolean isCheckSuccess() {
        return checkSuccess;
    }

    private void init() {
        initializeAttrs();
        initializeIcons();
    }

    /**
     * Rendering attribute initialization
     */
    public void initializeAttrs() {
        // dotCount 1 with addFlag true makes the first tick show 2 dots. With defaults the ticks
        // show 2, 3, 2, 1 dots, and the count then bounces between 0 and dotNum. start() does not
        // reset these, so call this first to restart the delay.
        dotCount = 1;
        scheduleCount = 1;
        addFlag = true;
    }

    /**
     * Initializes the icons shown after detection.
     */
    private void initializeIcons() {
        Drawable drawableYes = getResources().getDrawable(R.drawable.img_common_green_yes);
        // The icons are 60% of the line height at construction, e.g. line height 50 px gives 30x30
        // bounds. Multiplying before dividing keeps the integer result from truncating to 0.
        drawableYes.setBounds(0, 0, getLineHeight() * 6 / 10, getLineHeight() * 6 / 10);
        yesImageSpan = new CenterAlignImageSpan(drawableYes);
        Drawable drawableNo = getResources().getDrawable(R.drawable.img_common_red_no);
        drawableNo.setBounds(0, 0, getLineHeight() * 6 / 10, getLineHeight() * 6 / 10);
        noImageSpan = new CenterAlignImageSpan(drawableNo);
    }

    /**
     * Dynamically render.
     *
     * @param dotCount number of dots appended to the text.
     */
    private void dotsRender(int dotCount) {
        // Null or empty text renders the dots alone.
        String showText = TextUtils.isEmpty(originalText) ? "" : originalText;
        //Add a point sign
        for (int i = 0; i < dotCount; i++) {
            showText += ".";
        }
        final String finalShowText = showText;
        // The timer thread may not touch the view, so the text is set on the UI thread. Only the
        // latest posted runnable is kept, and destroy() removes only that one.
        myRunnable = new Runnable() {
            public void run() {
                SpannableString spannableString = new SpannableString(finalShowText);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(signTextColor);
                spannableString.setSpan(colorSpan, 0, finalShowText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                setText(spannableString);
            }
        };
        post(myRunnable);
    }

    /**
     * Shows the success icon and calls the after-check callback.
     */
    public void checkSuccess() {
        checkSuccess = true;
        // The icon span covers the last of the three trailing spaces. Empty text gives "   " with
        // the icon at index 2.
        final String showText = TextUtils.isEmpty(originalText) ? "   " : originalText + "   ";
        myRunnable = new Runnable() {
            public void run() {
                SpannableString spannableString = new SpannableString(showText);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(signTextColor);
                int length = showText.length();
                spannableString.setSpan(colorSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(yesImageSpan, length - 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                setText(spannableString);
                // Runs on the UI thread, after the icon text is set.
                if (myHardwareAfterCheckCallback != null) {
                    myHardwareAfterCheckCallback.callback();
                }
            }
        };
        post(myRunnable);
    }

    /**
     * Shows the failure icon and calls the after-check callback.
     */
    public void checkFailure() {
        // Mirrors checkSuccess() but uses the failure icon.
        checkSuccess = false;
        final String showText = TextUtils.isEmpty(originalText) ? "   " : originalText + "   ";
        myRunnable = new Runnable() {
            public void run() {
                SpannableString spannableString = new SpannableString(showText);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(signTextColor);
                int length = showText.length();
                spannableString.setSpan(colorSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(noImageSpan, length - 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                setText(spannableString);
                if (myHardwareAfterCheckCallback != null) {
                    myHardwareAfterCheckCallback.callback();
                }
            }
        };
        post(myRunnable);
    }

    /**
     * Start timer and call dotsRender method every interval (400 ms)
     */
    private void initTimer() {
        // A timer from an earlier start() is stopped first, so only one ever ticks.
        clearTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // A tick that starts after clearTimer() has set timer to null does nothing.
                synchronized (HardwareCheckTextView.this) {
                    if (timer != null) {
                        if (dotCount >= dotNum) {
                            addFlag = false;
                        }
                        if (dotCount <= 0) {
                            addFlag = true;
                        }
                        if (addFlag) {
                            dotCount++;
                        } else {
                            dotCount--;
                        }

                        //Dotting
                        dotsRender(dotCount);

                        //Start callback methods after reaching these number of time buckets
                        scheduleCount++;
                        // The check runs on the timer thread. With the default of 5, scheduleCount
                        // reaches 5 on the fourth tick, about 1200 ms after start().
                        if (scheduleCount >= delayCheckNum) {
                            try {
                                if (myHardwareCheckTextViewListener != null) {
                                    myHardwareCheckTextViewListener.check();
                                }
                            } catch (Exception e) {
                                // Any Exception from check() clears both listeners, restores the
                                // text and hides the view, on the UI thread because the view may
                                // not be touched from this one. Errors are not caught here.
                                e.printStackTrace();
                                //Check threw: reset the view.
                                post(new Runnable() {
                                    public void run() {
                                        destroy();
                                    }
                                });
                            } finally {
                                // The timer always stops here, so check() runs at most once per
                                // start(). With no listener the dots simply stop.
                                clearTimer();
                            }
                        }
                    }
                }
            }
        };
        //Start immediately, then tick every 400 ms.
        timer.schedule(timerTask, 0, 400);
    }

    /**
     * Cancels the task before the timer, and purge() drops the cancelled task. The null checks
     * make repeated calls harmless. Synchronized with the tick, so a call from the UI thread waits
     * for a running tick to finish.
     */
    private synchronized void clearTimer() {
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

    /**
     * Creates a new Timer on every call, after cancelling the previous one.
     */
    public void start() {
        initTimer();
    }

    /**
     * Does not stop the timer. destroy() does that first.
     */
    public void viewReset() {
        myHardwareCheckTextViewListener = null;
        myHardwareAfterCheckCallback = null;
        setText(originalText);
        setTextColor(initTextColor);
        setVisibility(GONE);
    }

    /**
     * The timer stops before the reset so that no later tick repaints the dots over the restored
     * text.
     */
    public void destroy() {
        clearTimer();
        viewReset();
        removeCallbacks(myRunnable);
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    /**
     * Replaces any dots or icon with the plain original text.
     */
    public void setSignTextColor(int signTextColor) {
        this.signTextColor = signTextColor;
        setText(originalText);
    }

    /**
     * The count starts at 1 and is incremented before the compare, so a value n runs the check on
     * tick n-1. Values of 2 or less run it on the first tick, at 0 ms.
     */
    public void setDelayCheckNum(int delayCheckNum) {
        this.delayCheckNum = delayCheckNum;
    }

    public void setMyHardwareCheckTextViewListener(MyHardwareCheckTextViewListener myHardwareCheckTextViewListener) {
        this.myHardwareCheckTextViewListener = myHardwareCheckTextViewListener;
    }

    public void setMyHardwareAfterCheckCallback(MyHardwareAfterCheckCallback myHardwareAfterCheckCallback) {
        this.myHardwareAfterCheckCallback = myHardwareAfterCheckCallback;
    }

    /**
     * Runs the hardware check.
     */
    public interface MyHardwareCheckTextViewListener {
        void check();
    }

    /**
     * Callback after detection.
     */
    public interface MyHardwareAfterCheckCallback {
        void callback();
    }
}
