/*
 * Offers the same page-facing recording and video-download calls as the production JavaScript
 * bridge, but against the test environment profile. openDR checks a JSON string from the page,
 * fills a reused Intent with its fields, makes sure camera, microphone and storage permissions are
 * held, and then starts HcdrReadyActivity for a result. downloadDRVideo sends orgCode and orderId
 * with a bearer token from preferences to the test download URL, then calls the page function
 * named by func with the response text. Problems are shown to the user as toasts.
 */
package com.wellebex.hcdrsdk.api.test;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.wellebex.hcdrsdk.R;
import com.wellebex.hcdrsdk.activity.HcdrReadyActivity;
import com.wellebex.hcdrsdk.constant.Constant;
import com.wellebex.hcdrsdk.constant.HttpConstant;
import com.wellebex.hcdrsdk.utils.EnvironmentBuilder;
import com.wellebex.hcdrsdk.utils.OkHttpUtils;
import com.wellebex.hcdrsdk.utils.permissions.PermissionCallBack;
import com.wellebex.hcdrsdk.utils.permissions.PermissionsHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class TestHcdrJsAPI {

    private Activity activity = null;
    /**
     * The same Intent is filled again on each openDR call, and extras from earlier calls remain
     * unless they are overwritten.
     */
    private Intent intent = new Intent();
    /**
     * The TEST profile code is passed to HcdrReadyActivity and used by EnvironmentBuilder to
     * choose the download URL.
     */
    private String envProfile = HttpConstant.EnvironmentProfile.TEST.getCode();

    public TestHcdrJsAPI(Activity aty) {
        this.activity = aty;
    }

    /**
     * 调用SDK进行视频见证
     * @param params 调用API参数
     */
    @JavascriptInterface
    public void openDR(String params) {
        if (activity == null) {
            Toast.makeText(activity, "页面对象为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        // When params is null, nothing happens and no toast is shown.
        if (params != null) {
            JSONObject paramObject;
            try {
                // getString throws for an absent key, so extraJson, risk, investorType, orgCode,
                // orderId and productCode must all be present. Otherwise the catch below prints
                // the trace and shows a toast.
                paramObject = new JSONObject(params);
                this.intent.putExtra("envProfile", this.envProfile);
                this.intent.putExtra("extraJson", paramObject.getString("extraJson"));
                this.intent.putExtra("risk", paramObject.getString("risk"));
                this.intent.putExtra("investorType", paramObject.getString("investorType"));
                String orgCode = paramObject.getString("orgCode");
                // The first empty value among orgCode, orderId and productCode stops the flow with
                // its own toast, and nothing is launched.
                if (orgCode == null || "".equals(orgCode)) {
                    Toast.makeText(activity, "机构编号为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                this.intent.putExtra("orgCode", orgCode);
                String orderId = paramObject.getString("orderId");
                if (orderId == null || "".equals(orderId)) {
                    Toast.makeText(activity, "双录订单为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                this.intent.putExtra("orderId", orderId);
                String product = paramObject.getString("productCode");
                if (product == null || "".equals(product)) {
                    Toast.makeText(activity, "产品编号为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                this.intent.putExtra("productCode", product);

                // The activity starts right away only if every permission is already held.
                // Otherwise the start is deferred to PermissionsHelper's success callback.
                if (checkPermission()) {
                    startDR();
                } else {
                    PermissionCallBack permissionCallBack = new PermissionCallBack() {
                        @Override
                        public void onSucessed(Bundle bundle) {
                            startDR();
                        }

                        @Override
                        public void onFailed(Bundle bundle) {
                            // A denial launches nothing and sends nothing back to the page.
                            Toast.makeText(activity, "拒绝权限后将不能进行双录，请开启存储、摄像头和麦克风权限后重试！", Toast.LENGTH_SHORT).show();
                        }
                    };

                    // The permission list matches the three that checkPermission tests.
                    PermissionsHelper.checkPermission(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionCallBack);
                }
            } catch (Exception exception) {
                // This covers malformed JSON, keys missing from getString, and failures while
                // launching on the direct path.
                exception.printStackTrace();
                Toast.makeText(activity, "双录异常：" + exception.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }

    }


    /**
     * 跳转至双录页面
     */
    private void startDR() {
        // The class is set only here, after all extras are written, whichever path reaches
        // startDR.
        this.intent.setClass(this.activity, HcdrReadyActivity.class);
        // The result is delivered to this activity's onActivityResult under OpenDrRequestCode.
        this.activity.startActivityForResult(this.intent, Constant.OpenDrRequestCode);
    }

    /**
     * 下载视频
     * @param params 接口参数，包括机构编号和双录单号
     * @param func 页面回调方法
     */
    @JavascriptInterface
    public void downloadDRVideo(String params, final String func) {
        // A null params string is ignored. orgCode and orderId must both be present and non-empty,
        // or the method stops before any network work.
        if (params != null) {
            JSONObject paramObject;
            try {
                paramObject = new JSONObject(params);
                String orgCode = paramObject.getString("orgCode");
                if (orgCode == null || "".equals(orgCode)) {
                    Toast.makeText(activity, "机构编号为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                String orderId = paramObject.getString("orderId");
                if (orderId == null || "".equals(orderId)) {
                    Toast.makeText(activity, "双录订单为空！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the two identifiers are sent. For instance, orgCode T1 and orderId 7
                // serialize to an object with exactly those two string members.
                Map<String, String> requestBody = new HashMap<>();
                requestBody.put("orgCode", orgCode);
                requestBody.put("orderId", orderId);

                Gson gson = new Gson();
                String json = gson.toJson(requestBody);

                SharedPreferences preferences = this.activity.getSharedPreferences("SharedPreferencesStorageInfo", Context.MODE_PRIVATE);
                // The stored token is read on every call. With no stored token the header becomes
                // "Bearer " followed by nothing.
                String accessToken = preferences.getString("access_token", "");

                RequestBody body = RequestBody.create(OkHttpUtils.MEDIA_TYPE_JSON, json);
                Request request = new Request.Builder()
                        .post(body)
                        .url(new EnvironmentBuilder(activity).getDownloadVideoUrl(envProfile))
                        .addHeader("Authorization", "Bearer " + accessToken)
                        .build();

                // Each download builds its own client, with connect and write limits of 10 seconds
                // and a read limit of 30 seconds.
                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();
                // The call runs asynchronously. Both callbacks arrive on an OkHttp thread and
                // switch to the UI thread before touching the WebView or a toast.
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The full body is passed on without checking the HTTP status code.
                        final String resultData = response.body().string();
                        // 将响应内容作为转义后的JS字符串传给页面回调
                        final String js = "var callback = " + JSONObject.quote(func)
                                + ".split('.').reduce(function(o, k){ return o == null ? o : o[k]; }, window);"
                                + " callback(" + JSONObject.quote(resultData) + ")";
                        // The script resolves func from window one dotted segment at a time, so
                        // "a.b" becomes window.a.b. It passes the body as a JS string literal, so
                        // JSON text reaches the page unparsed.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the view with id webview in this activity receives the
                                // callback script.
                                WebView webView = activity.findViewById(R.id.webview);
                                webView.loadUrl("javascript:(function(){" + js + "})()");
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call call, final IOException e) {
                        // On a network error or timeout, the user sees a toast and the page
                        // function is not called.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "接口调用失败：" + e.toString(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
            } catch (Exception exception) {
                // Failures before the request is sent, such as bad JSON or a missing key, produce
                // a toast and no page callback.
                exception.printStackTrace();
                Toast.makeText(activity, "接口调用失败：" + exception.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 权限验证
     */
    private boolean checkPermission() {
        // Returns true only when camera, audio recording and external-storage write are all
        // granted.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
