/*
 * Checks two HardwareCheckTextView behaviours: a check listener that throws makes the line hide
 * itself and restore its original text, and calling start again cancels the earlier timer.
 */
package com.wellebex.hcdrsdk.component.textview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.wellebex.hcdrsdk.Rig;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;
import java.util.TimerTask;

/** A hardware check line: dots while the check is pending, then the check on the timer thread. */
public class HardwareCheckTextViewTest extends Rig {

    @Test
    public void aCheckThatThrowsResetsTheLine() {
        Activity a = start(Host.class, new Intent());
        HardwareCheckTextView v = new HardwareCheckTextView(a);
        a.setContentView(v);
        v.setOriginalText("摄像头检测");
        // The listener always throws, so the check fails on the timer thread instead of returning
        // a result.
        v.setMyHardwareCheckTextViewListener(() -> {
            throw new IllegalStateException("no camera");
        });
        v.start();
        // The line goes GONE and gets back the text set by setOriginalText.
        waitFor("the line reset", () -> v.getVisibility() == View.GONE, 10000);
        assertEquals("摄像头检测", v.getText().toString());
    }

    @Test
    public void startingAgainStopsTheEarlierTimer() {
        HardwareCheckTextView v = new HardwareCheckTextView(app);
        v.setDelayCheckNum(1000);
        v.start();
        // The private timer field is read by reflection so the first timer can still be checked
        // after the second start.
        Timer first = ReflectionHelpers.getField(v, "timer");
        v.start();
        try {
            // a cancelled timer takes no more tasks
            assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0));
        } finally {
            // destroy runs even if the assertion fails, so the second timer does not outlive the
            // test.
            v.destroy();
        }
    }
}
