/*
 * Runs the preparation screen that comes before a dual recording, fed by order parameters read
 * from the launching Intent. startReady starts a chain of asynchronous requests: access token,
 * then the lead speech list, and only then builds HcdrReadyUI and fires six more requests at once
 * (four speech lists, HQA config, score rule). Responses arrive on OkHttp threads and write
 * SharedPreferences, volatile fields and an atomic counter, which the public getters expose.
 * Network loss, a restart result from the recording page, or a network retry in the dialog all run
 * startReady again, which discards the old UI and resets that state first.
 */
package com.wellebex.hcdrsdk.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.wellebex.hcdrsdk.R;
import com.wellebex.hcdrsdk.component.dialog.AlertDialogConfirm;
import com.wellebex.hcdrsdk.component.dialog.AlertDialogSingleBtnConfirm;
import com.wellebex.hcdrsdk.constant.Constant;
import com.wellebex.hcdrsdk.constant.ErrorCodeConstant;
import com.wellebex.hcdrsdk.constant.MemoryStorageConstant;
import com.wellebex.hcdrsdk.listener.GetStreamInfoCallBack;
import com.wellebex.hcdrsdk.ui.HcdrReadyUI;
import com.wellebex.hcdrsdk.utils.AppUtils;
import com.wellebex.hcdrsdk.utils.EnvironmentBuilder;
import com.wellebex.hcdrsdk.utils.JsonUtils;
import com.wellebex.hcdrsdk.utils.OkHttpUtils;
import com.wellebex.hcdrsdk.utils.network.NetStateChangeObserver;
import com.wellebex.hcdrsdk.utils.network.NetworkChangeReceiver;
import com.wellebex.hcdrsdk.utils.network.NetworkUtils;
import com.wellebex.hcdrsdk.utils.network.WeakNetMonitor;
import com.wellebex.hcdrsdk.utils.permissions.SimplePermissionsHelper;
import com.wellebex.hcdrsdk.utils.ping.PingQuality;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 双录准备页：取token与话术、硬件及环境检测（HcdrReadyUI）、本人核验，然后打开录制页（1001）。
 * 录制页返回1003时把结果以1002交给调用方，返回1004时重新开始准备流程。
 */
public class HcdrReadyActivity extends AppCompatActivity {

    /**
     * checkPermission needs all three granted, and requestPermission asks for all three in one
     * request.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    // 引导类以外的四类话术 + HQA配置 + 评分规则
    private static final int OTHER_DATA_NUM = 6;

    /**
     * Null until the lead speech list arrives and again right after startReady, so every UI-thread
     * callback checks it before use.
     */
    private HcdrReadyUI hcdrReadyUI;

    //测评主要参数
    private String orgCode;
    private String orderId;
    private String productCode;
    private String envProfile;
    private String extraJson;
    private String risk;
    private String investorType;
    /**
     * Empty by default; if extraJson parses but lacks a key, getString sets the field to null
     * instead.
     */
    private String custName = "";
    private String idNo = "";

    //后台返回信息（OkHttp线程写入）
    private volatile String streamUrl;
    /**
     * Written on OkHttp threads and read from getters, hence volatile; stays true unless the token
     * response reports the finished status.
     */
    private volatile boolean canRecoradAgain = true;
    private volatile boolean myselfIdentityCheck = false;
    /**
     * Counts only successful non-lead responses, so one failed request keeps it below
     * OTHER_DATA_NUM until startReady sets it back to 0.
     */
    private final AtomicInteger otherDataArrived = new AtomicInteger();

    private EnvironmentBuilder environmentBuilder;
    private WeakNetMonitor weakNetMonitor;
    private NetStateChangeObserver netStateChangeObserver;

    private AlertDialogConfirm alertDialogConfirm;
    private AlertDialogSingleBtnConfirm alertDialogSingleBtnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getStringExtra gives null for any extra the caller did not pass, and these nulls are
        // sent on to the request maps as they are.
        Intent it = getIntent();
        this.orgCode = it.getStringExtra("orgCode");
        this.orderId = it.getStringExtra("orderId");
        this.productCode = it.getStringExtra("productCode");
        this.envProfile = it.getStringExtra("envProfile");
        this.extraJson = it.getStringExtra("extraJson");
        this.risk = it.getStringExtra("risk");
        this.investorType = it.getStringExtra("investorType");
        // 客户姓名和证件号来自extraJson，解析不了时保持为空，由HcdrReadyUI的本人核验步骤结束录制
        try {
            // A null or unparsable extraJson either gives null or throws into the catch; both
            // leave custName and idNo at their empty defaults.
            JSONObject extra = JSON.parseObject(this.extraJson);
            if (extra != null) {
                this.custName = extra.getString("custName");
                this.idNo = extra.getString("idNo");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        environmentBuilder = new EnvironmentBuilder(this);
        // Orientation is locked before the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // 注册网络状态变化广播接收者，设置网络状态变化监听器（同录制页）
        NetworkChangeReceiver.registerReceiver(this);
        // Registered with NetworkChangeReceiver only inside startWeakNetMonitor and removed in
        // stopWeakNetMonitor; its callbacks post to the UI thread before touching views.
        netStateChangeObserver = new NetStateChangeObserver() {
            @Override
            public void onWeakNet(int quality) {
                // Only the two worst ping quality levels produce a toast; milder weak-net levels
                // are ignored.
                if (quality == PingQuality.getQualityInt("QUALITY_VBAD") || quality == PingQuality.getQualityInt("QUALITY_DOWN")) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(HcdrReadyActivity.this, "当前网络状态不佳", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

            @Override
            public void onWifiConnect() {
            }

            @Override
            public void onMobileConnect() {
            }

            @Override
            public void onDisconnect() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The dialog offers a retry that restarts the whole preparation only when
                        // the network is available again.
                        alert_dialog_network_disconnect("非常抱歉，网络发生错误导致双录服务中止，请检查你的网络。");
                    }
                });
            }
        };
        // The monitor reports to this observer; it is started and stopped together with the
        // observer registration.
        weakNetMonitor = WeakNetMonitor.getInstance(netStateChangeObserver);

        // Fields and listeners are ready before the layout is set and startReady issues the first
        // request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hcdr_ready);

        startReady();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the UI, then stops monitoring and unregisters the receiver, matching the
        // registerReceiver call in onCreate.
        if (hcdrReadyUI != null) {
            hcdrReadyUI.destroy();
        }
        stopWeakNetMonitor();
        NetworkChangeReceiver.unRegisterReceiver(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the recording page opened with this request code are handled.
        if (requestCode != Constant.RecordReadyRequestCode) return;
        // An answer result is passed to the caller unchanged under RecordReadyResultCode; a
        // missing data Intent sends a null result. The refresh code below restarts preparation,
        // and any other result code leaves this page as it is.
        if (resultCode == Constant.RecordAnswerResultCode) {
            // 录制结果原样交给调用方
            Intent intent = new Intent();
            intent.putExtra("result", data == null ? null : data.getStringExtra("result"));
            setResult(Constant.RecordReadyResultCode, intent);
            finish();
        } else if (resultCode == Constant.RecordVideoRefreshReadyActivityCode) {
            startReady();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the helper can invoke the callback passed in requestPermission.
        SimplePermissionsHelper.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 开始（或重新开始）准备流程：token -> 引导话术 -> 页面检测，同时加载其余话术、HQA配置、评分规则
     */
    private void startReady() {
        // Destroying the old UI first means a restart never leaves two HcdrReadyUI instances
        // alive.
        if (hcdrReadyUI != null) {
            hcdrReadyUI.destroy();
            hcdrReadyUI = null;
        }
        // Clears values from the previous round so a stale stream URL, finished flag or counter is
        // never read during the new one.
        streamUrl = null;
        canRecoradAgain = true;
        myselfIdentityCheck = false;
        otherDataArrived.set(0);
        // loadData true makes the token response go on to the lead speech list.
        startWeakNetMonitor();
        oauth2_token(true);
    }

    private void startWeakNetMonitor() {
        // Stopping first keeps repeated startReady calls from registering the same observer twice.
        stopWeakNetMonitor();
        NetworkChangeReceiver.registerObserver(netStateChangeObserver);
        weakNetMonitor.startMonitor();
    }

    public void stopWeakNetMonitor() {
        NetworkChangeReceiver.unRegisterObserver(netStateChangeObserver);
        if (weakNetMonitor != null) {
            weakNetMonitor.stopMonitor();
        }
    }

    /** ----------------------------------------------
     * 后台请求
     * ---------------------------------------------- */
    private abstract static class DataCall {
        /**
         * Called on an OkHttp thread, only with a non-null data object.
         */
        abstract void onData(JSONObject data);

        /**
         * Default no-op; called after a bad response (the error toast is already shown) or a
         * transport failure.
         */
        void onError() {
        }
    }

    private Map<String, String> baseMap() {
        // A new mutable map each call, so callers can add their own keys without affecting other
        // requests.
        Map<String, String> map = new HashMap<>();
        map.put("orgCode", this.orgCode);
        map.put("orderId", this.orderId);
        map.put("productCode", this.productCode);
        return map;
    }

    private void toastError(final String errCode) {
        // Posts to the UI thread, so OkHttp callbacks can call it directly.
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(HcdrReadyActivity.this, "系统异常：" + errCode, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 应答中的data，没有时提示错误码并返回null
     */
    private JSONObject parseData(Response response, String errCode) throws IOException {
        // Yields data only when the status is 200, the body passes JsonUtils.isJson and it holds a
        // "data" object; otherwise it toasts errCode and returns null. Example: a 401 returns null
        // with a toast, and post then fetches a new token.
        JSONObject data = null;
        if (response.code() == HttpURLConnection.HTTP_OK) {
            // string() consumes the body, so the response can be read only once, here.
            String result = response.body().string();
            if (JsonUtils.isJson(result)) {
                JSONObject jsonObj = JSON.parseObject(result);
                data = jsonObj == null ? null : jsonObj.getJSONObject("data");
            }
        }
        if (data == null) toastError(errCode);
        return data;
    }

    private void store(String... keyValues) {
        SharedPreferences.Editor editor = getSharedPreferences(Constant.SP_STORAGE_INFO, MODE_PRIVATE).edit();
        // Takes key/value pairs; a trailing key with no value is dropped. Example: three arguments
        // write pair 0-1, then i=2 fails 3<3.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            editor.putString(keyValues[i], keyValues[i + 1]);
        }
        // commit writes synchronously, so stored lists are in place before the counter moves or
        // HcdrReadyUI is built.
        editor.commit();
    }

    private static String arrayStr(JSONObject data, String key) {
        JSONArray array = data.getJSONArray(key);
        // A missing array is stored as "[]", so readers always get a JSON array string.
        return array == null ? "[]" : array.toJSONString();
    }

    /**
     * 带Bearer token的POST，data交给dataCall；401时刷新token
     */
    private void post(String url, Map<String, String> map, final String errCode, OkHttpClient client, final DataCall dataCall) {
        // Read at send time, so requests issued after oauth2_token stored a token carry it; before
        // that the header is "Bearer " with an empty token.
        String accessToken = getSharedPreferences(Constant.SP_STORAGE_INFO, MODE_PRIVATE).getString(Constant.SP_Access_Token, "");
        RequestBody requestBody = RequestBody.create(OkHttpUtils.MEDIA_TYPE_JSON, new Gson().toJson(map));
        Request request = new Request.Builder().post(requestBody).url(url)
                .addHeader("Authorization", "Bearer " + accessToken)
                .build();
        // enqueue runs the callbacks on an OkHttp thread, not the UI thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                JSONObject data = parseData(response, errCode);
                if (data != null) {
                    dataCall.onData(data);
                } else {
                    // A 401 only refreshes the token (without reloading data); this request itself
                    // still ends in onError.
                    if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        oauth2_token(false);
                    }
                    dataCall.onError();
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                toastError(ErrorCodeConstant.ERR_CODE_DR_1001);
                dataCall.onError();
            }
        });
    }

    /**
     * 获取token（存入access_token）和双录状态；loadData为true时接着加载引导话术
     */
    private void oauth2_token(final boolean loadData) {
        // The token request goes through postAsyn without an Authorization header, as no token
        // exists yet.
        Map<String, String> map = baseMap();
        map.put("terminal", "Android");
        map.put("appid", AppUtils.getAppPacakgeName(this));
        map.put("devId", AppUtils.getDeviceId(this));
        RequestBody requestBody = RequestBody.create(OkHttpUtils.MEDIA_TYPE_JSON, new Gson().toJson(map));
        OkHttpUtils.getInstance().postAsyn(environmentBuilder.getOauth2TokenUrl(this.envProfile), requestBody, new OkHttpUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                JSONObject data = parseData(response, ErrorCodeConstant.ERR_CODE_DR_2000);
                if (data == null) return;
                // Stored before the speech list request so that post reads the new token.
                store(Constant.SP_Access_Token, data.getString("appAccessToken"));
                // 已完成双录的订单不能重新录制
                canRecoradAgain = !Constant.DrStatus.DrFinish.getCode().equals(data.getString("drStatus"));
                // False when refreshing after a 401, so a token renewal does not restart data
                // loading.
                if (loadData) {
                    get_speechcraft_list(Constant.SpeechCraftType.Lead, Constant.SP_Lead_SpeechCraft_List);
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                toastError(ErrorCodeConstant.ERR_CODE_DR_1001);
            }
        });
    }

    /**
     * 获取一类话术存入spKey；引导话术到达后建页面（HcdrReadyUI构造时读取），再加载其余数据
     */
    private void get_speechcraft_list(final Constant.SpeechCraftType type, final String spKey) {
        Map<String, String> map = baseMap();
        map.put("risk", this.risk);
        map.put("investorType", this.investorType);
        map.put("extraJson", this.extraJson);
        map.put("speechCraftType", type.getCode());
        post(environmentBuilder.getGetDrSpeechcraftUrl(this.envProfile), map, ErrorCodeConstant.ERR_CODE_DR_2001, OkHttpUtils.getInstance().getOkHttpClient(), new DataCall() {
            @Override
            void onData(JSONObject data) {
                // Each speech type goes to its own key, and the store happens before any counting
                // or UI build.
                store(spKey, arrayStr(data, "speechCraftList"));
                // Non-lead types only count toward OTHER_DATA_NUM.
                if (type != Constant.SpeechCraftType.Lead) {
                    otherDataArrived.incrementAndGet();
                    return;
                }
                // The lead list is already committed, so the HcdrReadyUI constructor can read it;
                // nothing is built if the page is finishing.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (!isFinishing()) {
                            hcdrReadyUI = new HcdrReadyUI(HcdrReadyActivity.this);
                        }
                    }
                });
                // The six remaining requests start together, and only after the lead list
                // succeeds; if it fails, no UI is built and nothing else loads.
                get_speechcraft_list(Constant.SpeechCraftType.Identify, Constant.SP_Identify_SpeechCraft_List);
                get_speechcraft_list(Constant.SpeechCraftType.Question, Constant.SP_Question_SpeechCraft_List);
                get_speechcraft_list(Constant.SpeechCraftType.Read, Constant.SP_Read_SpeechCraft_List);
                get_speechcraft_list(Constant.SpeechCraftType.Statement, Constant.SP_Statement_SpeechCraft_List);
                get_hqa_config();
                get_hqa_score_rule();
            }
        });
    }

    private void get_hqa_config() {
        post(environmentBuilder.getGetHqaConfigUrl(this.envProfile), baseMap(), ErrorCodeConstant.ERR_CODE_DR_2002, OkHttpUtils.getInstance().getOkHttpClient(), new DataCall() {
            @Override
            void onData(JSONObject data) {
                JSONArray list = data.getJSONArray("hqaConfigList");
                boolean myselfCheck = false;
                // A missing list leaves the flag false. Example: one item with the
                // identity-verification code and isSelect "1" makes it true; isSelect "0" does
                // not.
                for (int i = 0; list != null && i < list.size(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    if (item != null && Constant.HqaItem.MyselfIdentityVerification.getCode().equals(item.getString("itemCode"))
                            && "1".equals(item.getString("isSelect"))) {
                        myselfCheck = true;
                    }
                }
                // Set before the counter is incremented, so the flag is final once the count
                // reaches OTHER_DATA_NUM.
                myselfIdentityCheck = myselfCheck;
                store(Constant.SP_Hqa_Config_List, arrayStr(data, "hqaConfigList"));
                otherDataArrived.incrementAndGet();
            }
        });
    }

    private void get_hqa_score_rule() {
        post(environmentBuilder.getGetHqaScoreRuleUrl(this.envProfile), baseMap(), ErrorCodeConstant.ERR_CODE_DR_2003, OkHttpUtils.getInstance().getOkHttpClient(), new DataCall() {
            @Override
            void onData(JSONObject data) {
                // Keeps only maxScore and minScore from the response, with their JSON types
                // unchanged.
                JSONObject drScore = new JSONObject();
                drScore.put("maxScore", data.get("maxScore"));
                drScore.put("minScore", data.get("minScore"));
                // Both keys go in one commit, so readers never see one without the other.
                store(Constant.SP_Dr_Score_Object, drScore.toJSONString(), Constant.SP_Dr_Rule_List, arrayStr(data, "drRuleList"));
                otherDataArrived.incrementAndGet();
            }
        });
    }

    /**
     * 获取推流地址
     */
    public void get_stream_info(final GetStreamInfoCallBack getStreamInfoCallBack) {
        post(environmentBuilder.getGetStreamInfoUrl(this.envProfile), baseMap(), ErrorCodeConstant.ERR_CODE_DR_2004, OkHttpUtils.getInstance().getOkHttpClient(), new DataCall() {
            @Override
            void onData(JSONObject data) {
                // Set before onSuccess so that the callback can read getStreamUrl. onSuccess runs
                // on the OkHttp thread, while onFailure below runs on the UI thread after the
                // loading dialog is stopped.
                streamUrl = data.getString("streamUrl");
                getStreamInfoCallBack.onSuccess();
            }

            @Override
            void onError() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (hcdrReadyUI != null) {
                            hcdrReadyUI.stopDialogLoading();
                        }
                        getStreamInfoCallBack.onFailure();
                    }
                });
            }
        });
    }

    /**
     * 本人身份核验：通过后保存本人照片（录制页人脸比对用）并进入回音检测，否则可重新采集
     */
    public void myself_identity_verification(final String myselfPicStr) {
        Map<String, String> map = baseMap();
        map.put("custName", this.custName);
        map.put("idNo", this.idNo);
        map.put("myselfPicStr", myselfPicStr);
        // Uses the face AI client, not the default OkHttp client used by the other requests.
        post(environmentBuilder.getMyselfIdentityVerificationAddressUrl(this.envProfile), map, ErrorCodeConstant.ERR_CODE_DR_2005, OkHttpUtils.getFaceAiOkHttpClient(), new DataCall() {
            @Override
            void onData(JSONObject data) {
                // A missing or different isMyself value counts as not the same person.
                boolean isMyself = Constant.MyselfOrNot.Myself.getCode().equals(data.getString("isMyself"));
                if (isMyself) {
                    // Kept in the process-wide map under "myselfPicStr" only when verification
                    // passes.
                    MemoryStorageConstant.StringMap.put("myselfPicStr", myselfPicStr);
                }
                // tell is true because the server did answer, so the user sees the re-capture
                // dialog.
                afterMyselfIdentityVerification(isMyself, true);
            }

            @Override
            void onError() {
                // The error toast is already shown, so no dialog here, only re-enabling the
                // capture button.
                afterMyselfIdentityVerification(false, false);
            }
        });
    }

    private void afterMyselfIdentityVerification(final boolean isMyself, final boolean tell) {
        // Runs on the UI thread and does nothing if the UI was torn down by a restart.
        runOnUiThread(new Runnable() {
            public void run() {
                if (hcdrReadyUI == null) return;
                hcdrReadyUI.stopDialogLoading();
                if (isMyself) {
                    hcdrReadyUI.soundCheck();
                } else {
                    if (tell) {
                        customer_alert_dialog_dismiss("重新采集", "本人身份核验未通过，请投资者本人正对手机，重新采集人脸。");
                    }
                    hcdrReadyUI.myselfCheckBtnSetEnable();
                }
            }
        });
    }

    /** ----------------------------------------------
     * 权限
     * ---------------------------------------------- */
    public boolean checkPermission() {
        // Returns false at the first permission not granted.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermission() {
        SimplePermissionsHelper.getInstance().requestPermission(this, PERMISSIONS, new SimplePermissionsHelper.IPermissionCallBack() {
            @Override
            public void passPermissons() {
            }

            @Override
            public void forbitPermissons() {
                Toast.makeText(HcdrReadyActivity.this, "拒绝权限后将不能进行双录，请开启存储、摄像头和麦克风权限后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** ----------------------------------------------
     * 弹框
     * ---------------------------------------------- */
    private void showConfirm(AlertDialogConfirm.Builder builder) {
        // Only one two-button dialog at a time: a showing one is dismissed before it is replaced.
        if (this.alertDialogConfirm != null && this.alertDialogConfirm.isShowing()) {
            this.alertDialogConfirm.dismiss();
        }
        this.alertDialogConfirm = builder.create();
        // Not cancelable by back or outside touch, so the user must pick a button.
        this.alertDialogConfirm.setCancelable(false);
        this.alertDialogConfirm.setCanceledOnTouchOutside(false);
        // Showing a dialog on a finishing activity's window can fail, so it is skipped.
        if (!isFinishing()) {
            this.alertDialogConfirm.show();
        }
    }

    private final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * finish without setResult gives the caller RESULT_CANCELED.
     */
    private final DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            finish();
        }
    };

    public void alert_dialog_close_confirm() {
        AlertDialogConfirm.Builder builder = new AlertDialogConfirm.Builder(this);
        builder.setImage(R.drawable.img_system_prompting2);
        builder.setTitle("系统提示");
        builder.setMessage("关闭后，双录将结束，你确定要结束双录吗？");
        // Positive keeps the recording going; negative closes the page.
        builder.setPositiveButton("继续双录", dismissListener);
        builder.setNegativeButton("结束双录", finishListener);
        showConfirm(builder);
    }

    public void alert_dialog_network_disconnect(String message) {
        AlertDialogConfirm.Builder builder = new AlertDialogConfirm.Builder(this);
        builder.setImage(R.drawable.img_system_prompting2);
        builder.setTitle("网络异常");
        builder.setMessage(message);
        builder.setPositiveButton("重新检测", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no network the dialog stays open and only a toast appears.
                if (NetworkUtils.checkNetworkAvailable(HcdrReadyActivity.this)) {
                    dialog.dismiss();
                    startReady();
                } else {
                    Toast.makeText(HcdrReadyActivity.this, "终端网络异常！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("结束录制", finishListener);
        showConfirm(builder);
    }

    /**
     * 单按钮提示，按钮结束本页
     */
    public void customer_alert_dialog_finish(String btnText, String message) {
        customerAlertDialog(btnText, message, finishListener);
    }

    /**
     * 单按钮提示，按钮只关闭弹框
     */
    public void customer_alert_dialog_dismiss(String btnText, String message) {
        customerAlertDialog(btnText, message, dismissListener);
    }

    private void customerAlertDialog(String btnText, String message, DialogInterface.OnClickListener listener) {
        // Tracked apart from alertDialogConfirm, so a single-button dialog only replaces another
        // single-button dialog.
        if (this.alertDialogSingleBtnConfirm != null && this.alertDialogSingleBtnConfirm.isShowing()) {
            this.alertDialogSingleBtnConfirm.dismiss();
        }
        AlertDialogSingleBtnConfirm.Builder builder = new AlertDialogSingleBtnConfirm.Builder(this);
        builder.setImage(R.drawable.img_system_prompting2);
        builder.setTitle("系统提示");
        builder.setMessage(message);
        builder.setGravity(Gravity.CENTER);
        builder.setButton(btnText, listener);
        this.alertDialogSingleBtnConfirm = builder.create();
        this.alertDialogSingleBtnConfirm.setCancelable(false);
        this.alertDialogSingleBtnConfirm.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            this.alertDialogSingleBtnConfirm.show();
        }
    }

    /** ----------------------------------------------
     * HcdrReadyUI读取的状态与参数
     * ---------------------------------------------- */
    public boolean isCanRecoradAgain() {
        return canRecoradAgain;
    }

    public boolean isOtherSpeechCraftNotWhole() {
        // True until all six non-lead responses of the current round have arrived.
        return otherDataArrived.get() < OTHER_DATA_NUM;
    }

    public boolean isMyselfIdentityCheck() {
        return myselfIdentityCheck;
    }

    public String getCustName() {
        return custName;
    }

    public String getIdNo() {
        return idNo;
    }

    /**
     * Null until get_stream_info succeeds in the current round.
     */
    public String getStreamUrl() {
        return streamUrl;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getEnvProfile() {
        return envProfile;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public String getRisk() {
        return risk;
    }

    public String getInvestorType() {
        return investorType;
    }
}
