// The start: runs one program of the SDK under Robolectric (it counts as the Android host), run by `bash stubs/start <what>`.
// Not a test: plain `mvn test` leaves it out. Prints each screen's visible texts, toasts and dialogs, saves a PNG of each
// screen under target/screens/, taps what tap=... names, and follows activities started for a result.
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {Device.Mic.class, Device.Cam.class})
public class Start {
    static final Map<String, String> opt = new HashMap<>();
    /** set by a host when its flow has ended (result or error reached it) */
    static volatile boolean done;

    static final Map<String, String> FIRST = Map.of("sdk", "stubs.host.Hosts$Sdk", "web", "stubs.host.Hosts$Web",
            "light", "stubs.host.Hosts$Light", "loading", "com.wellebex.loading.MainActivity",
            "widgets", "com.wellebex.hcdrsdk.ScrollChangeTextColorActivity");

    static class Screen {
        ActivityController<? extends Activity> ctl;
        Activity act;
        Screen caller;
        int requestCode;
        boolean stopped;
    }

    final List<Screen> stack = new ArrayList<>();
    Application app;
    List<String> taps = new ArrayList<>();
    long last = now(), lastTap, end;
    int shots, toasts;
    /** what this screen has shown since the last tap or change of activity */
    final Set<String> seen = new HashSet<>();
    String lastToast;
    Object lastPerm;

    static String opt(String k, String d) {
        String v = opt.get(k);
        return v == null || v.isEmpty() ? d : v;
    }

    static final String ORDER = "ORD" + now();

    /** params=<json>, or a sample valid order */
    static JSONObject params() throws Exception {
        if (opt.containsKey("params")) return new JSONObject(opt.get("params"));
        return new JSONObject().put("orgCode", "ORG01").put("orderId", ORDER).put("productCode", "P0001").put("risk", "R3")
                .put("investorType", "1").put("extraJson", new JSONObject().put("custName", "张三").put("idNo", "110105199003071239").toString());
    }

    /** real time (the main looper's clock only moves when idled) */
    static long now() {
        return System.currentTimeMillis();
    }

    static void say(String s) {
        System.out.println(s);
        System.out.flush();
    }

    @Test
    public void start() throws Exception {
        String what = System.getProperty("start.what", "");
        for (String a : System.getProperty("start.args", "").split("\n")) {
            int i = a.indexOf('=');
            if (i > 0) opt.put(a.substring(0, i).trim(), a.substring(i + 1).trim());
        }
        if (what.isEmpty()) return;
        try {
            params();
        } catch (Exception e) {
            say("params is no JSON object: " + e.getMessage());
            return;
        }
        stubs.backend.Backend.start();
        app = RuntimeEnvironment.getApplication();
        Device.install(app, opt("mute", "0").equals("1"), Float.parseFloat(opt("lux", "300")));
        if (!opt("deny", "0").equals("1")) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE);
        }
        if (!opt("tap", "").isEmpty()) taps.addAll(Arrays.asList(opt("tap", "").split(",")));
        File dir = new File(System.getProperty("start.screens", "target/screens"));
        dir.mkdirs();
        for (File f : dir.listFiles()) f.delete();
        boolean flow = what.matches("sdk|web|light");
        if (what.equals("audio")) {
            Class.forName("stubs.host.AudioExample").getMethod("run", Context.class).invoke(null, app);
            done = true;
        } else if (FIRST.containsKey(what)) {
            push(Class.forName(FIRST.get(what)), new Intent(), null, -1);
        } else {
            say("unknown: " + what + " (sdk web light loading widgets audio backend)");
            return;
        }
        last = now();
        end = now() + Long.parseLong(opt("wait", flow ? "900000" : "10000"));
        try {
            while (now() < end && (what.equals("audio") || !stack.isEmpty())) {
                step();
                if (done) end = Math.min(end, now() + 1500);
            }
        } catch (Throwable t) {
            say("crash:");
            t.printStackTrace(System.out);
        }
        show();
        say("end of run: " + what);
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                stack.get(i).ctl.pause().stop().destroy();
            } catch (Throwable ignored) {
            }
        }
    }

    /** runs the main looper for the real time gone by, then follows, answers, taps and prints */
    void step() throws Exception {
        Thread.sleep(15);
        long now = now();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(now - last, 1)));
        last = now;
        Device.tick(app);
        if (stack.isEmpty()) {
            toasts();
            return;
        }
        Screen top = stack.get(stack.size() - 1);
        ShadowActivity sa = shadowOf(top.act);
        ShadowActivity.IntentForResult started = sa.getNextStartedActivityForResult();
        if (started != null) {
            Intent in = started.intent;
            if (in.getComponent() != null) push(Class.forName(in.getComponent().getClassName()), in, top, started.requestCode);
            else if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(in.getAction())) say("started (not followed): " + in);
            return;
        }
        ShadowActivity.PermissionsRequest pr = sa.getLastRequestedPermission();
        if (pr != null && pr != lastPerm) {
            lastPerm = pr;
            boolean deny = opt("deny", "0").equals("1");
            if (!deny) shadowOf(app).grantPermissions(pr.requestedPermissions);
            int[] res = new int[pr.requestedPermissions.length];
            Arrays.fill(res, deny ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED);
            say("permissions " + (deny ? "denied: " : "granted: ") + String.join(", ", pr.requestedPermissions));
            top.act.onRequestPermissionsResult(pr.requestCode, pr.requestedPermissions, res);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).act.isFinishing()) {
                pop(stack.get(i));
                return;
            }
        }
        toasts();
        show();
        tap(top);
    }

    void push(Class<?> cls, Intent in, Screen caller, int requestCode) {
        if (caller != null) caller.ctl.pause();
        Screen s = new Screen();
        s.caller = caller;
        s.requestCode = requestCode;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) cls;
        s.ctl = Robolectric.buildActivity(c, in);
        s.act = s.ctl.get();
        stack.add(s);
        seen.clear();
        say("-> " + cls.getSimpleName() + (requestCode >= 0 ? " (for result " + requestCode + ")" : ""));
        s.ctl.setup();
        boolean translucent = s.act.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent}).getBoolean(0, false);
        if (caller != null && !translucent) {
            caller.ctl.stop();
            caller.stopped = true;
        }
    }

    void pop(Screen s) {
        ShadowActivity sa = shadowOf(s.act);
        say("<- " + s.act.getClass().getSimpleName() + " finished, result " + sa.getResultCode()
                + (sa.getResultIntent() != null && sa.getResultIntent().getExtras() != null ? " " + sa.getResultIntent().getExtras() : ""));
        stack.remove(s);
        seen.clear();
        Screen c = s.caller;
        boolean wasTop = c != null && stack.indexOf(c) == stack.size() - 1;
        if (wasTop) s.ctl.pause();
        if (c != null && stack.contains(c)) {
            if (c.stopped) c.ctl.restart();
            c.stopped = false;
            if (s.requestCode >= 0) shadowOf(c.act).callOnActivityResult(s.requestCode, sa.getResultCode(), sa.getResultIntent());
            if (wasTop) c.ctl.resume();
        }
        s.ctl.stop().destroy();
        if (stack.size() == 1) end = Math.min(end, now() + 5000);   // back at the host: what it gets has 5 s to come
    }

    void toasts() {
        List<Toast> list = shadowOf(app).getShownToasts();
        for (; toasts < list.size(); toasts++) {
            Toast t = list.get(toasts);
            String text = ReflectionHelpers.getField(Shadow.extract(t), "text");
            if (text == null && t.getView() != null) text = String.join(" | ", texts(t.getView(), new ArrayList<>()));
            if (!String.valueOf(text).equals(lastToast)) say("toast: " + text);   // a toast repeated in a row shows once
            lastToast = String.valueOf(text);
        }
    }

    /** the dialogs showing over the top activity, bottom first */
    List<Dialog> dialogs(Activity top) {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && (c == top || !(c instanceof Activity)) && !out.contains(d)) out.add(d);
        }
        return out;
    }

    static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim().replaceAll("\\s*\n\\s*", " / ");
            if (!t.isEmpty()) out.add(t);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** prints the screen when it shows something new (counts and dots alone, as a countdown, do not count) and saves its PNG */
    void show() {
        if (stack.isEmpty()) return;
        Activity top = stack.get(stack.size() - 1).act;
        StringBuilder sb = new StringBuilder("== " + top.getClass().getSimpleName() + ": "
                + String.join(" | ", texts(top.getWindow().getDecorView(), new ArrayList<>())));
        List<Dialog> ds = dialogs(top);
        for (Dialog d : ds) sb.append("\n   dialog: ").append(String.join(" | ", texts(d.getWindow().getDecorView(), new ArrayList<>())));
        String s = sb.toString();
        if (seen.contains(s.replaceAll("[\\d.]", ""))) return;
        View decor = top.getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.isLayoutRequested()) return;
        for (Dialog d : ds) if (d.getWindow().getDecorView().getWidth() == 0 || d.getWindow().getDecorView().isLayoutRequested()) return;
        seen.add(s.replaceAll("[\\d.]", ""));
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        decor.draw(c);
        for (Dialog d : ds) {
            View dv = d.getWindow().getDecorView();
            c.drawColor(0x66000000);
            int g = d.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK;
            c.save();
            c.translate((b.getWidth() - dv.getWidth()) / 2f, g == Gravity.BOTTOM ? b.getHeight() - dv.getHeight() : g == Gravity.TOP ? 0 : (b.getHeight() - dv.getHeight()) / 2f);
            dv.draw(c);
            c.restore();
        }
        File f = new File(System.getProperty("start.screens", "target/screens"), String.format("%02d-%s.png", ++shots, top.getClass().getSimpleName()));
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        } catch (Exception e) {
            say("png failed: " + e);
        }
        say(s + "\n   (" + f.getName() + ")");
    }

    /** taps the next named view, in the dialog on top (or the activity when none is), once it is shown and enabled */
    void tap(Screen top) {
        if (taps.isEmpty() || now() - lastTap < 1200) return;
        String name = taps.get(0).trim();
        List<View> roots = new ArrayList<>();
        List<Dialog> ds = dialogs(top.act);
        Window w = ds.isEmpty() ? null : ds.get(ds.size() - 1).getWindow();
        if (w != null) roots.add(w.getDecorView());
        // a modal dialog keeps the activity behind it from being touched
        if (w == null || (w.getAttributes().flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)) != 0) {
            roots.add(top.act.getWindow().getDecorView());
        }
        for (int exact = 1; exact >= 0; exact--) {
            for (View r : roots) {
                View v = find(r, name, exact == 1);
                if (v == null) continue;
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                if (!v.isEnabled()) return;
                say("tap: " + name);
                taps.remove(0);
                lastTap = now();
                seen.clear();
                v.performClick();
                return;
            }
        }
    }

    View find(View v, String name, boolean exact) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() > 0 && name.equals(idName(v))) return v;
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            if (!t.isEmpty() && (exact ? t.equals(name) : t.contains(name))) return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), name, exact);
                if (f != null) return f;
            }
        }
        return null;
    }

    String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "";
        }
    }
}
