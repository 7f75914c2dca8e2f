// Example host activities for the start (what an app using the SDK would write): sdk calls TestHcdrAPI, web is a WebView
// page using TestHcdrJsAPI and TestJsAPI, light is a hybrid-host page calling TestLightJSAPI; with prod=1 each uses the
// production API in place of its TEST twin (ProdHcdrAPI, ProdHcdrJsAPI, ProdLightJSAPI).
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.wellebex.HCDR.JSAPI.ProdLightJSAPI;
import com.wellebex.HCDR.JSAPI.TestLightJSAPI;
import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.gmubase.manager.HybridCore;
import com.wellebex.gmubase.widget.PageBaseActivity;
import com.wellebex.hcdrsdk.R;
import com.wellebex.hcdrsdk.activity.HcdrBaseActivity;
import com.wellebex.hcdrsdk.api.IHcdrCallback;
import com.wellebex.hcdrsdk.api.prod.ProdHcdrAPI;
import com.wellebex.hcdrsdk.api.prod.ProdHcdrJsAPI;
import com.wellebex.hcdrsdk.api.test.TestHcdrAPI;
import com.wellebex.hcdrsdk.api.test.TestHcdrJsAPI;
import com.wellebex.hcdrsdk.api.test.TestJsAPI;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Arrays;

public class Hosts {
    static TextView text(Activity a, String s) {
        TextView t = new TextView(a);
        t.setText(s);
        t.setPadding(40, 40, 40, 40);
        a.setContentView(t);
        return t;
    }

    static boolean prod() {
        return Start.opt("prod", "0").equals("1");
    }

    static void later(Runnable r) {
        new Handler(Looper.getMainLooper()).postDelayed(r, 500);
    }

    public static class Sdk extends HcdrBaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            final TextView t = text(this, "双录示例：调用 openDR");
            later(() -> {
                IHcdrCallback cb = (result, errCode, errMsg) -> {
                    Start.say("callback: errCode=" + errCode + " errMsg=" + errMsg + " result=" + result);
                    t.setText("errCode " + errCode + "\n" + errMsg + "\n" + result);
                    Start.done = true;
                };
                try {
                    if (prod()) new ProdHcdrAPI(this).openDR(Start.params(), cb);
                    else new TestHcdrAPI(this).openDR(Start.params(), cb);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        }
    }

    public static class Web extends Activity {
        WebView wv;
        String loaded;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            wv = new WebView(this);
            wv.setId(R.id.webview);
            wv.getSettings().setJavaScriptEnabled(true);
            wv.addJavascriptInterface(prod() ? new ProdHcdrJsAPI(this) : new TestHcdrJsAPI(this), "HcdrJsAPI");
            wv.addJavascriptInterface(new TestJsAPI(this), "JsAPI");
            setContentView(wv);
            later(() -> js("HcdrJsAPI", "openDR", params(false)));
            watch();
        }

        String params(boolean order) {
            try {
                JSONObject p = Start.params();
                return order ? new JSONObject().put("orgCode", p.optString("orgCode")).put("orderId", p.optString("orderId")).toString() : p.toString();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /** the page's script: what the WebView loads is printed */
        void watch() {
            String u = shadowOf(wv).getLastLoadedUrl();
            if (u != null && !u.equals(loaded)) {
                Start.say("webview loads: " + u);
                Start.done = true;
            }
            loaded = u;
            if (!isDestroyed()) new Handler(Looper.getMainLooper()).postDelayed(this::watch, 100);
        }

        /** a call of the page's script on an interface added to the WebView */
        void js(String name, String method, String... args) {
            try {
                Object o = shadowOf(wv).getJavascriptInterface(name);
                Class<?>[] types = new Class<?>[args.length];
                Arrays.fill(types, String.class);
                // The method is found by name through reflection and invoked at once on the
                // calling (main) thread, with no check for @JavascriptInterface. A real WebView
                // lets page script reach only annotated methods (API 17 and later) and runs them
                // on its own background thread.
                Method m = o.getClass().getMethod(method, types);
                Start.say("page calls " + name + "." + method + Arrays.toString(args));
                m.invoke(o, (Object[]) args);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            String r = data == null ? null : data.getStringExtra("result");
            Start.say("page receives: requestCode " + requestCode + ", resultCode " + resultCode + ", result " + r);
            if (r == null) {
                Start.done = true;
                return;
            }
            js("JsAPI", "showToast", "双录完成");
            js("HcdrJsAPI", "downloadDRVideo", params(true), "app.onDRVideo");
        }
    }

    public static class Light extends PageBaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            final TextView t = text(this, "轻应用页面：调用 openDR");
            HybridCore.getInstance().getPageManager().setCurrentActivity(this);
            later(() -> {
                IPluginCallback cb = new IPluginCallback() {
                    @Override
                    public void sendSuccessInfoJavascript(JSONObject result) {
                        Start.say("plugin success: " + result);
                        t.setText("success\n" + result);
                        Start.done = true;
                    }

                    @Override
                    public void sendFailInfoJavascript(JSONObject result, String code, String msg) {
                        Start.say("plugin fail: " + code + " " + msg + " " + result);
                        t.setText("fail " + code + "\n" + msg);
                        Start.done = true;
                    }
                };
                try {
                    if (prod()) {
                        ProdLightJSAPI api = new ProdLightJSAPI();
                        api.setPluginCallback(cb);
                        api.openDR(Start.params());
                    } else {
                        TestLightJSAPI api = new TestLightJSAPI();
                        api.setPluginCallback(cb);
                        api.openDR(Start.params());
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        }

        @Override
        protected void onResume() {
            super.onResume();
            HybridCore.getInstance().getPageManager().setCurrentActivity(this);
        }
    }
}
