/*
 * Gives every test the same Robolectric base: start records each activity controller so that unrig
 * can close them newest first. idle moves the paused main looper's clock, and waitFor polls a
 * condition against real time while also ticking that looper. openDR, loaded and record lead
 * through the SDK's screens the way the SDK itself does. call and finishedOrder talk to the
 * backend over HTTP and a raw ingest socket to prepare orders that are already in a given state.
 */
package com.wellebex.hcdrsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellebex.hcdrsdk.activity.HcdrBaseActivity;
import com.wellebex.hcdrsdk.activity.HcdrReadyActivity;
import com.wellebex.hcdrsdk.activity.HcdrRecordVideoActivity;
import com.wellebex.hcdrsdk.api.test.TestHcdrAPI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubs.backend.Backend;
import stubs.host.Device;

/**
 * Shared set-up of the tests: one backend per JVM, granted permissions, media info for every sound, the start's
 * microphone and camera, activities destroyed after each test, and waits that run the paused main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Device.Mic.class, Device.Cam.class})
public abstract class Rig {
    // ORG and PRODUCT are the codes every order is opened with. HOST is the backend's base URL,
    // and the video URL check in the record test is built from the same address.
    public static final String ORG = "ORG01", PRODUCT = "P0001", HOST = "http://127.0.0.1:18080/cwdr/1.0.0/";
    // A single OkHttp client is shared by every call.
    private static final OkHttpClient HTTP = new OkHttpClient();
    protected Application app;
    // Controllers are kept in start order, and unrig walks this list backwards.
    private final List<ActivityController<? extends Activity>> built = new ArrayList<>();

    /** an app page that calls the native API */
    public static class Host extends HcdrBaseActivity {
    }

    @Before
    public void rig() {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        // These four permissions are granted up front, and a test that needs one missing denies it
        // itself.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Every source gets 1000 ms of duration and no load delay. Tests that need other timings
        // set their own provider after this.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void unrig() {
        // Activities are closed newest first, so a screen opened from another one goes down before
        // the screen that opened it.
        for (int i = built.size() - 1; i >= 0; i--) close(built.get(i).get());
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        built.add(c);
        // setup drives the activity through create, start, resume and becoming visible before it
        // is returned.
        return c.setup().get();
    }

    /** pauses, stops and destroys an activity built by start */
    protected void close(Activity a) {
        for (ActivityController<? extends Activity> c : built) {
            // Controllers for other activities, and activities already destroyed, are skipped, so
            // a test's own close followed by unrig's close does nothing the second time.
            if (c.get() != a || a.isDestroyed()) continue;
            Runnable[] steps = {c::pause, c::stop, c::destroy};
            for (Runnable r : steps) {
                try {
                    // Each lifecycle step runs even if an earlier one threw, and exceptions are
                    // swallowed so that one faulty teardown does not stop the others.
                    r.run();
                } catch (RuntimeException ignored) {
                }
            }
        }
    }

    public static void idle(long ms) {
        // The looper clock moves forward by ms and runs whatever falls due, and with 0 it runs
        // only the tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** waits for real threads (OkHttp, timers, stream); the looper's clock runs ten times as fast meanwhile */
    public static void waitFor(String what, BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            // The error names the condition being waited for.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Each round sleeps 10 ms of real time and advances 100 ms of looper time. A 5000 ms
            // timeout therefore allows about 500 rounds, or up to about 50 s on the looper's
            // clock.
            idle(100);
        }
    }

    /** taps the view once it is shown and enabled */
    public static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        // The view is found once and then polled until it is shown and enabled, for up to 30 s.
        waitFor(a.getResources().getResourceEntryName(id), () -> v.isShown() && v.isEnabled(), 30000);
        // performClick returns true only when a click listener is set, so this also fails if the
        // view has no listener.
        assertTrue(v.performClick());
    }

    public static String order() {
        // The nano-time suffix gives each call a new order id within the run, so tests do not
        // share backend state.
        return "T" + System.nanoTime();
    }

    public static JSONObject params(String orderId) throws Exception {
        // The customer's name and ID number travel as a JSON string inside extraJson, and the
        // ready screen test expects both on the page.
        return new JSONObject().put("orgCode", ORG).put("orderId", orderId).put("productCode", PRODUCT).put("risk", "R3")
                .put("investorType", "1").put("extraJson", "{\"custName\":\"张三\",\"idNo\":\"11010519491231002X\"}");
    }

    /** the intent the native API opens the ready screen with */
    protected Intent openDR(String orderId) throws Exception {
        Host host = start(Host.class, new Intent());
        // The result callback is ignored, because only the intent the API starts is needed here.
        new TestHcdrAPI(host).openDR(params(orderId), (result, code, msg) -> {
        });
        // The ready screen is not started. Its intent is taken from the host's shadow, so each
        // test can start it under its own controller.
        ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(HcdrReadyActivity.class.getName(), next.intent.getComponent().getClassName());
        return next.intent;
    }

    /** the ready screen loads the order's token, scripts and rules; then it is closed */
    protected HcdrReadyActivity loaded(Intent readyIntent) {
        HcdrReadyActivity r = start(HcdrReadyActivity.class, readyIntent);
        // The wait ends once the ready screen reports its script data as complete, for up to 15 s.
        waitFor("the ready screen's data", () -> !r.isOtherSpeechCraftNotWhole(), 15000);
        return r;
    }

    /** the record screen as the ready screen opens it, with the stream address the backend gives */
    protected HcdrRecordVideoActivity record(Intent readyIntent) {
        String orderId = readyIntent.getStringExtra("orderId");
        // The ready intent's extras are kept. Only the target class changes, and a stream address
        // is added in the same rtmp form that the ready screen test expects.
        Intent in = new Intent(readyIntent).setClass(app, HcdrRecordVideoActivity.class)
                .putExtra("streamUrl", "rtmp://127.0.0.1:" + Backend.INGEST_PORT + "/live/" + orderId);
        return start(HcdrRecordVideoActivity.class, in);
    }

    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed latest dialog counts as none.
        return d != null && d.isShowing() ? d : null;
    }

    public static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** a backend call as the SDK makes it; answers the data */
    public static JsonObject call(String api, String token, Map<String, String> body) throws Exception {
        Request.Builder b = new Request.Builder().url(HOST + api)
                .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body)));
        // The bearer token is added only when there is one, because the token request itself has
        // none.
        if (token != null) b.addHeader("Authorization", "Bearer " + token);
        try (Response r = HTTP.newCall(b.build()).execute()) {
            JsonObject o = JsonParser.parseString(r.body().string()).getAsJsonObject();
            // Any code other than "0000" fails the test, and the failure message is the whole
            // response.
            assertEquals(o.toString(), "0000", o.get("code").getAsString());
            return o.getAsJsonObject("data");
        }
    }

    /** an order recorded and accepted on the backend: {orderId, token} */
    public static String[] finishedOrder() throws Exception {
        String id = order();
        Map<String, String> body = Map.of("orgCode", ORG, "orderId", id, "productCode", PRODUCT, "isOwner", "1");
        // isOwner "1" in the body is sent with every call of this order.
        String token = call("hcdr-server/hcdr_biz/oauth2_token", null, body).get("appAccessToken").getAsString();
        String state = "";
        // the ingest must have taken the stream before stop_hcdr, or the stop is lost: then stream again
        for (int attempt = 0; attempt < 3 && !"0".equals(state); attempt++) {
            try (Socket s = new Socket("127.0.0.1", Backend.INGEST_PORT)) {
                OutputStream out = s.getOutputStream();
                // The ingest socket receives the stream address, a newline and a few bytes of
                // payload.
                out.write(("rtmp://127.0.0.1:" + Backend.INGEST_PORT + "/live/" + id + "\nframes").getBytes(StandardCharsets.UTF_8));
            }
            Thread.sleep(300);
            call("hcdr-server/hcdr_biz/stop_hcdr", token, body);
            // The storage state is polled up to 40 times, 50 ms apart, which is about 2 s per
            // attempt, until it reads "0".
            for (int i = 0; i < 40 && !"0".equals(state = call("hcdr-server/hcdr_biz/get_dr_video_storage_info", token, body).get("videoState").getAsString()); i++) {
                Thread.sleep(50);
            }
        }
        assertEquals("0", state);
        // The order counts as finished only when the backend confirms the completion notice with
        // 1.
        assertEquals(1, call("hcdr-server/hcdr_biz/notice_dr_complete", token, body).get("noticeResult").getAsInt());
        return new String[]{id, token};
    }
}
