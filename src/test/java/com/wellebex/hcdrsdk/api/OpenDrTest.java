/*
 * Drives openDR through three entry points and checks what each hands back: the native TestHcdrAPI
 * with an IHcdrCallback, the page-script TestHcdrJsAPI and the hybrid-plugin TestLightJSAPI. Each
 * path starts the ready screen for a result. The test then feeds activity results back up the
 * chain by hand, because Robolectric does not pass them between activities. Native and refusal
 * results collect in the shared got list, one formatted line per callback, so each assertion
 * compares the whole sequence. The page-script path also fetches a video link and reads the answer
 * out of the javascript: URL loaded into the page's WebView.
 */
package com.wellebex.hcdrsdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.wellebex.HCDR.JSAPI.TestLightJSAPI;
import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.gmubase.manager.HybridCore;
import com.wellebex.gmubase.widget.PageBaseActivity;
import com.wellebex.hcdrsdk.R;
import com.wellebex.hcdrsdk.Rig;
import com.wellebex.hcdrsdk.activity.HcdrReadyActivity;
import com.wellebex.hcdrsdk.api.test.TestHcdrAPI;
import com.wellebex.hcdrsdk.api.test.TestHcdrJsAPI;
import com.wellebex.hcdrsdk.constant.Constant;
import com.wellebex.hcdrsdk.constant.HttpConstant;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The four ways in: native API, page script API, hybrid plugin; and what openDR refuses. */
public class OpenDrTest extends Rig {
    /**
     * Holds one entry per callback in arrival order; each test starts with it empty because JUnit
     * 4 builds a new instance for every test method.
     */
    private final List<String> got = new ArrayList<>();
    /**
     * Formats a callback as "code msg", adding " result" only when a result is present, so a
     * refusal with a null result has no trailing space.
     */
    private final IHcdrCallback callback = (result, code, msg) -> got.add(code + " " + msg + (result == null ? "" : " " + result));

    /** a web page hosting the script APIs */
    public static class Page extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            WebView wv = new WebView(this);
            // The fixed id lets the video step find this WebView again with findViewById and read
            // the last URL loaded into it.
            wv.setId(R.id.webview);
            setContentView(wv);
        }
    }

    /**
     * Activity results in these tests carry their JSON payload as the "result" string extra.
     */
    private static Intent result(String json) {
        return new Intent().putExtra("result", json);
    }

    @Test
    public void nativeCallbackGetsTheRecordScreensResult() throws Exception {
        String orderId = order();
        Host host = start(Host.class, new Intent());
        new TestHcdrAPI(host).openDR(params(orderId), callback);
        ShadowActivity.IntentForResult opened = shadowOf(host).getNextStartedActivityForResult();
        // 1000 is the request code openDR starts the ready screen with; the host's result is later
        // fed back under the same opened.requestCode.
        assertEquals(1000, opened.requestCode);
        // Starting the ready screen from the captured intent checks that the order id, customer
        // name and environment profile from params arrive as its fields.
        HcdrReadyActivity ready = start(HcdrReadyActivity.class, opened.intent);
        assertEquals(orderId, ready.getOrderId());
        assertEquals("张三", ready.getCustName());
        assertEquals(HttpConstant.EnvironmentProfile.TEST.getCode(), ready.getEnvProfile());

        // the record screen ends with 1003; the ready screen hands the result on as 1002
        String json = "{\"isSuccess\":\"1\",\"isOwner\":\"1\",\"orderId\":\"" + orderId + "\"}";
        shadowOf(ready).callOnActivityResult(Constant.RecordReadyRequestCode, Constant.RecordAnswerResultCode, result(json));
        assertTrue(ready.isFinishing());
        assertEquals(Constant.RecordReadyResultCode, shadowOf(ready).getResultCode());
        // The ready screen's result code and intent are passed to the host by hand; this is what
        // reaches the API's callback.
        shadowOf(host).callOnActivityResult(opened.requestCode, shadowOf(ready).getResultCode(), shadowOf(ready).getResultIntent());
        assertEquals(1, got.size());
        // On success the callback gets code 0000, its message and the ready screen's JSON as the
        // result.
        assertEquals("0000 操作成功！ " + new JSONObject(json), got.get(0));
    }

    @Test
    public void pageScriptOpensTheReadyScreenAndGetsTheVideo() throws Exception {
        String orderId = order();
        Page page = start(Page.class, new Intent());
        TestHcdrJsAPI api = new TestHcdrJsAPI(page);
        // The script API takes its parameters as a JSON string rather than an object.
        api.openDR(params(orderId).toString());
        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(HcdrReadyActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(1000, opened.requestCode);
        assertEquals(orderId, opened.intent.getStringExtra("orderId"));
        assertEquals(HttpConstant.EnvironmentProfile.TEST.getCode(), opened.intent.getStringExtra("envProfile"));

        // downloadDRVideo answers into the page's function with the backend's whole answer
        String[] done = finishedOrder();
        // done[0] is the finished order id and done[1] its access token; the token goes into the
        // SDK's preferences before the download is asked for.
        page.getSharedPreferences(Constant.SP_STORAGE_INFO, 0).edit().putString(Constant.SP_Access_Token, done[1]).commit();
        api.downloadDRVideo(new JSONObject().put("orgCode", ORG).put("orderId", done[0]).toString(), "app.onDRVideo");
        WebView wv = page.findViewById(R.id.webview);
        // The answer arrives asynchronously, so the test polls for up to 15 seconds until the
        // WebView has loaded a URL.
        waitFor("the page callback", () -> shadowOf(wv).getLastLoadedUrl() != null, 15000);
        String js = shadowOf(wv).getLastLoadedUrl();
        String head = "javascript:(function(){var callback = \"app.onDRVideo\"";
        assertTrue(js, js.startsWith(head));
        // Cuts the text between "callback(" (9 characters) and the closing ")})()". The argument
        // is a quoted JSON string, so JSONTokener first yields a String, which is then parsed as
        // an object; for example, callback("{\"code\":\"0000\"}")})() gives {"code":"0000"}.
        String arg = js.substring(js.lastIndexOf("callback(") + 9, js.length() - ")})()".length());
        JSONObject answer = new JSONObject((String) new JSONTokener(arg).nextValue());
        assertEquals("0000", answer.getString("code"));
        assertEquals("http://127.0.0.1:18080/videos/" + done[0] + ".flv", answer.getJSONObject("data").getString("videoUrl"));
    }

    @Test
    public void hybridPluginCallbackGetsTheResult() throws Exception {
        String orderId = order();
        PageBaseActivity page = start(PageBaseActivity.class, new Intent());
        // TestLightJSAPI is built without an activity, so the current page is registered first;
        // the ready screen is then expected to be started from that page.
        HybridCore.getInstance().getPageManager().setCurrentActivity(page);
        TestLightJSAPI api = new TestLightJSAPI();
        api.setPluginCallback(new IPluginCallback() {
            @Override
            public void sendSuccessInfoJavascript(JSONObject result) {
                got.add("success " + result);
            }

            @Override
            public void sendFailInfoJavascript(JSONObject result, String code, String msg) {
                got.add(code + " " + msg);
            }
        });
        api.openDR(params(orderId));
        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(HcdrReadyActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(HttpConstant.EnvironmentProfile.TEST.getCode(), opened.intent.getStringExtra("envProfile"));
        String json = "{\"orderId\":\"" + orderId + "\"}";
        // With RecordReadyResultCode the plugin reports success with the result JSON unchanged,
        // without a code or message.
        shadowOf(page).callOnActivityResult(opened.requestCode, Constant.RecordReadyResultCode, result(json));
        assertEquals(List.of("success " + json), got);
    }

    @Test
    public void openDrRefusesMissingInputAndNonJsonResults() throws Exception {
        Host host = start(Host.class, new Intent());
        TestHcdrAPI api = new TestHcdrAPI(host);
        // A null callback has nowhere to report, so the refusal shows a toast and nothing reaches
        // got.
        api.openDR(params(order()), null);
        assertTrue(ShadowToast.showedToast("尚未定义回调方法！"));
        // Each of these calls adds exactly one 9999 line, in the order the assertion lists: null
        // params, null activity, then orgCode, orderId and productCode each removed in turn from
        // otherwise valid params.
        api.openDR(null, callback);
        new TestHcdrAPI(null).openDR(params(order()), callback);
        for (String key : new String[]{"orgCode", "orderId", "productCode"}) {
            JSONObject p = params(order());
            p.remove(key);
            api.openDR(p, callback);
        }
        assertEquals(List.of("9999 参数对象为空！", "9999 页面对象为空！", "9999 机构编号为空！", "9999 双录订单为空！", "9999 产品编号为空！"), got);
        // None of the refused calls started the ready screen.
        assertNull(shadowOf(host).getNextStartedActivityForResult());

        got.clear();
        api.openDR(params(order()), callback);
        ShadowActivity.IntentForResult opened = shadowOf(host).getNextStartedActivityForResult();
        // A result code of 0 with no intent produces no callback at all.
        shadowOf(host).callOnActivityResult(opened.requestCode, 0, null);
        assertTrue(got.isEmpty());
        // A ready result whose payload is not JSON is reported as 10002, with the parse message
        // appended.
        shadowOf(host).callOnActivityResult(opened.requestCode, Constant.RecordReadyResultCode, result("not json"));
        assertEquals(1, got.size());
        assertTrue(got.get(0), got.get(0).startsWith("10002 参数格式不正确:"));
    }
}
