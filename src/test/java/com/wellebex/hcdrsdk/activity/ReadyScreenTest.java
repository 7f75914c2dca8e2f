/*
 * Drives the ready screen from the native API's intent. step turns the visible check views into a
 * short string, and waitFor builds a list of the distinct screens seen along the way, which pins
 * down the order of the device checks. One test taps through face verification and the sound check
 * to the record screen's intent. Another shows the lead audio loads asynchronously. A third
 * removes the microphone permission and the network in turn, showing which of the start button's
 * refusals comes first.
 */
package com.wellebex.hcdrsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hcdrsdk.R;
import com.wellebex.hcdrsdk.Rig;
import com.wellebex.hcdrsdk.component.textview.HardwareCheckTextView;
import com.wellebex.hcdrsdk.constant.MemoryStorageConstant;
import com.wellebex.hcdrsdk.ui.HcdrReadyUI;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ready screen: device checks in order, face, sound check and start; and which of the start button's checks comes first. */
public class ReadyScreenTest extends Rig {

    /**
     * STEPS and NAMES are parallel: each name describes the view with the same index.
     */
    private static final int[] STEPS = {R.id.txt_camera_check, R.id.txt_microphone_check, R.id.txt_sound_check, R.id.txt_light_check,
            R.id.check_tip, R.id.face_identity_verification};
    private static final String[] NAMES = {"camera", "microphone", "noise", "light", "tip", "face"};

    /** the checks on screen now (a tick marks a passed camera or microphone check), added to steps when it changed */
    private static String step(HcdrReadyActivity a, List<String> steps) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < STEPS.length; i++) {
            View v = a.findViewById(STEPS[i]);
            // Hidden checks are left out, so the string holds only what the user sees.
            if (!v.isShown()) continue;
            // Only indices 0 and 1, camera and microphone, are cast to HardwareCheckTextView, and
            // the short-circuiting && keeps the cast off the other views. If camera has passed and
            // microphone has not, the result is "camera✓ microphone".
            sb.append(sb.length() > 0 ? " " : "").append(NAMES[i]).append(i < 2 && ((HardwareCheckTextView) v).isCheckSuccess() ? "✓" : "");
        }
        String now = sb.toString();
        // Empty snapshots and repeats of the last entry are skipped, so each change appears once.
        // A state reached again after a different one is added again.
        if (!now.isEmpty() && (steps.isEmpty() || !steps.get(steps.size() - 1).equals(now))) steps.add(now);
        return now;
    }

    @Test
    public void readyScreenChecksInOrderAndReachesTheRecordScreen() throws Exception {
        String orderId = order();
        HcdrReadyActivity ready = start(HcdrReadyActivity.class, openDR(orderId));
        List<String> steps = new ArrayList<>();
        // step runs inside the polled condition, so steps is filled as a side effect of the wait
        // itself.
        waitFor("the face step", () -> step(ready, steps).equals("face"), 30000);
        // no light sensor here: the light check fails, shows the tip, and the page goes on
        assertEquals(List.of("camera microphone", "camera✓ microphone", "camera✓ microphone✓", "noise light", "noise light tip", "face"), steps);
        tap(ready, R.id.face_identity_verification);
        TextView top = ready.findViewById(R.id.txt_top);
        // The top line shows the name and ID number from extraJson, joined by "、".
        assertTrue(top.getText().toString(), top.getText().toString().contains("张三、11010519491231002X"));
        tap(ready, R.id.btn_can_listen);
        tap(ready, R.id.countdown_btn_start_record);
        ShadowActivity sa = shadowOf(ready);
        // The one-element array lets the lambda keep the intent it pulled from the shadow's queue.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        waitFor("the record screen", () -> (next[0] = sa.getNextStartedActivityForResult()) != null, 15000);
        assertEquals(HcdrRecordVideoActivity.class.getName(), next[0].intent.getComponent().getClassName());
        // 1001 is the request code the ready screen uses to start recording.
        assertEquals(1001, next[0].requestCode);
        assertEquals("rtmp://127.0.0.1:18081/live/" + orderId, next[0].intent.getStringExtra("streamUrl"));
        assertEquals(orderId, next[0].intent.getStringExtra("orderId"));
        // the verified face is kept for the record screen's face comparison
        assertFalse(MemoryStorageConstant.StringMap.get("myselfPicStr").isEmpty());
    }

    @Test
    public void leadAudioLoadsWithoutHoldingTheScreen() throws Exception {
        HcdrReadyActivity ready = loaded(openDR(order()));
        // The UI object is created after loading, so the test waits for the private field to be
        // set before reading it.
        waitFor("the page", () -> ReflectionHelpers.getField(ready, "hcdrReadyUI") != null, 5000);
        HcdrReadyUI ui = ReflectionHelpers.getField(ready, "hcdrReadyUI");
        // the lead script's audio takes 5 s to load
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10000, 5000));
        long before = SystemClock.uptimeMillis();
        ui.playAudio();
        // The uptime clock does not advance while the looper is paused, so a gap under the 5000 ms
        // load time means playAudio did not wait for the load.
        assertTrue(SystemClock.uptimeMillis() - before < 5000);
        // 5500 ms of looper time carries the load past its delay, so the asynchronous preparation
        // completes and playback starts.
        idle(5500);
        assertTrue(ReflectionHelpers.<MediaPlayer>getField(ui, "mediaPlayer").isPlaying());
    }

    @Test
    public void startButtonChecksPermissionThenNetworkThenFinishedOrder() throws Exception {
        // The order is already recorded and accepted on the backend, so the last refusal comes
        // from the backend's answer.
        String[] done = finishedOrder();
        Intent in = openDR(done[0]);
        HcdrReadyActivity ready = loaded(in);
        waitFor("the page", () -> ReflectionHelpers.getField(ready, "hcdrReadyUI") != null, 5000);
        HcdrReadyUI ui = ReflectionHelpers.getField(ready, "hcdrReadyUI");
        ui.countdownBtnInit();
        View button = ready.findViewById(R.id.countdown_btn_start_record);
        waitFor("the start button", button::isEnabled, 5000);

        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager cm = shadowOf(manager);
        NetworkInfo[] networks = manager.getAllNetworkInfo();
        for (NetworkInfo n : networks) {
            // Every network is replaced by a disconnected copy of the same type, and the originals
            // stay in networks for the restore below.
            cm.setNetworkInfo(n.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, n.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        button.performClick();
        // With the microphone denied, the click asks for the permission.
        assertTrue(Arrays.asList(shadowOf(ready).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(ready).getNextStartedActivityForResult().intent.getAction());
        // The network toast has not appeared yet, so the permission check runs before the network
        // check.
        assertFalse(ShadowToast.showedToast("终端网络异常！"));

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        button.performClick();
        assertTrue(ShadowToast.showedToast("终端网络异常！"));
        // Once permission is granted, the network check refuses the start before any dialog about
        // the order.
        assertNull(dialog());

        for (NetworkInfo n : networks) cm.setNetworkInfo(n.getType(), n);
        button.performClick();
        // With the networks restored, the click reaches the backend, which reports the order as
        // done.
        assertEquals("您已完成当前产品的双录，不需要重新录制。", text(dialog(), R.id.message));
        idle(1000);
        // The permission request's intent was taken off the queue at the first click, so null here
        // means no record screen started even after another second.
        assertNull(shadowOf(ready).getNextStartedActivityForResult());
    }
}
