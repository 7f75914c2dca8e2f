/*
 * Runs CountTimeTextView's clock twice through one listener: first with whole seconds, then with a
 * part-second timeout. It checks the text and colour shown, and the order of tick, warning and
 * timeout calls.
 */
package com.wellebex.hcdrsdk.component.textview;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.wellebex.hcdrsdk.Rig;
import com.wellebex.hcdrsdk.listener.MyCountTimeTextViewListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The record screen's clock: elapsed time in white, then a warning and the time left in red, then the timeout. */
public class CountTimeTextViewTest extends Rig {

    @Test
    public void warnsThenCountsDownThenTimesOut() {
        CountTimeTextView v = new CountTimeTextView(app);
        List<String> heard = new ArrayList<>();
        // A 3000 ms timeout with a 1000 ms warning puts the warning at 2000 ms elapsed, when one
        // second is left.
        v.setTimeOut(3000).setWarningTimeOut(1000);
        MyCountTimeTextViewListener ear = new MyCountTimeTextViewListener() {
            @Override
            public void onTiming(long seconds) {
                heard.add(String.valueOf(seconds));
            }

            @Override
            public void onTimeOutWarning() {
                heard.add("warning");
            }

            @Override
            public void onTimeOutFinish() {
                heard.add("timeout");
            }
        };
        v.setMyCountTimeTextViewListener(ear);
        v.onCreate();
        try {
            waitFor("the first second", () -> heard.size() == 1, 5000);
            assertEquals("00:00:01", v.getText().toString());
            assertEquals(Color.WHITE, v.getCurrentTextColor());
            waitFor("the warning", () -> heard.contains("warning"), 5000);
            // After the warning, the same "00:00:01" means one second left rather than one second
            // elapsed, and it is red.
            assertEquals("00:00:01", v.getText().toString());
            assertEquals(Color.RED, v.getCurrentTextColor());
            waitFor("the timeout", () -> heard.contains("timeout"), 5000);
            // At the timeout the countdown reads zero.
            assertEquals("00:00:00", v.getText().toString());
            assertEquals(List.of("1", "2", "warning", "3", "timeout"), heard);
        } finally {
            v.onDestroy();
        }
        // a timeout of part seconds: the warning and the timeout come on the ticks that pass them
        heard.clear();
        // The listener is shared with the first view, so the list was cleared before this run.
        CountTimeTextView w = new CountTimeTextView(app);
        // The warning point, 2500 − 1000 = 1500 ms, is first passed by tick 2, and the 2500 ms
        // timeout by tick 3, giving the same sequence as the 3000 ms run.
        w.setTimeOut(2500).setWarningTimeOut(1000);
        w.setMyCountTimeTextViewListener(ear);
        w.onCreate();
        try {
            // The longer limit allows for three one-second ticks before the timeout.
            waitFor("the timeout", () -> heard.contains("timeout"), 8000);
            assertEquals(List.of("1", "2", "warning", "3", "timeout"), heard);
        } finally {
            w.onDestroy();
        }
    }
}
