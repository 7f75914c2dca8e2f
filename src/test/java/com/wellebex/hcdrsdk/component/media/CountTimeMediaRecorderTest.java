/*
 * Runs CountTimeMediaRecorder's clock with a timeout that is not a whole number of seconds, and
 * checks the second reports and the final timeout its listener receives.
 */
package com.wellebex.hcdrsdk.component.media;

import static org.junit.Assert.assertEquals;

import com.wellebex.hcdrsdk.Rig;
import com.wellebex.hcdrsdk.listener.MyCountTimeMediaRecorderListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The answer recorder's clock: the seconds left, then the timeout. */
public class CountTimeMediaRecorderTest extends Rig {

    @Test
    public void aTimeOutOfPartSecondsStillTimesOut() {
        CountTimeMediaRecorder r = new CountTimeMediaRecorder();
        List<String> heard = new ArrayList<>();
        r.setTimeOut(2500).setMyCountTimeMediaRecorderListener(new MyCountTimeMediaRecorderListener() {
            @Override
            public void onCountTimePeriod(long seconds) {
                heard.add(String.valueOf(seconds));
            }

            @Override
            public void onTimeOutFinish() {
                heard.add("timeout");
            }
        });
        r.onCreate();
        try {
            waitFor("the timeout", () -> heard.contains("timeout"), 5000);
            // With 2500 ms the listener hears 2 and then 1 seconds left before the timeout; the
            // extra half second adds no third report.
            assertEquals(List.of("2", "1", "timeout"), heard);
        } finally {
            // onDestroy and release run even when the wait times out or the assertion throws.
            r.onDestroy();
            r.release();
        }
    }
}
