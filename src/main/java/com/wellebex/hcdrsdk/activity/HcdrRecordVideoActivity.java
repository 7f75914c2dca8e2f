/*
 * Runs one recording session screen. onCreate reads order parameters from the Intent and HQA
 * settings from SharedPreferences, registers phone and network observers, then builds
 * HcdrRecordVideoUI and starts streaming. Phone calls, backgrounding, network loss and timeouts
 * lead to modal dialogs that pause, stop or end the session, and each dialog first closes
 * competing dialogs and the shared countdown. Server calls are asynchronous OkHttp posts whose
 * bearer token is read from SharedPreferences when each request is built. Face and liveness
 * replies update per-item score details, which upload_hqa_doing_score turns into a score. Polling,
 * notice_dr_complete and a result dialog end the session with either a JSON result or a refresh
 * code.
 */
package com.wellebex.hcdrsdk.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.hcdrsdk.R;
import com.wellebex.hcdrsdk.android.MyActivityManager;
import com.wellebex.hcdrsdk.component.dialog.AlertDialogConfirm;
import com.wellebex.hcdrsdk.component.dialog.AlertDialogConfirmCountDownTime;
import com.wellebex.hcdrsdk.component.dialog.AlertDialogSingleBtnConfirm;
import com.wellebex.hcdrsdk.constant.Constant;
import com.wellebex.hcdrsdk.constant.FaceWarnEdgePriorityEnum;
import com.wellebex.hcdrsdk.constant.MemoryStorageConstant;
import com.wellebex.hcdrsdk.listener.StopHcdrCallback;
import com.wellebex.hcdrsdk.model.DrRuleModel;
import com.wellebex.hcdrsdk.model.DrScoreCollectModel;
import com.wellebex.hcdrsdk.model.DrScoreDetailModel;
import com.wellebex.hcdrsdk.model.DrScoreModel;
import com.wellebex.hcdrsdk.model.HqaConfigModel;
import com.wellebex.hcdrsdk.ui.HcdrRecordVideoUI;
import com.wellebex.hcdrsdk.utils.AppUtils;
import com.wellebex.hcdrsdk.utils.Base64Utils;
import com.wellebex.hcdrsdk.utils.EnvironmentBuilder;
import com.wellebex.hcdrsdk.utils.JsonUtils;
import com.wellebex.hcdrsdk.utils.OkHttpUtils;
import com.wellebex.hcdrsdk.utils.ResUtil;
import com.wellebex.hcdrsdk.utils.network.NetStateChangeObserver;
import com.wellebex.hcdrsdk.utils.network.NetworkChangeReceiver;
import com.wellebex.hcdrsdk.utils.network.NetworkUtils;
import com.wellebex.hcdrsdk.utils.network.WeakNetMonitor;
import com.wellebex.hcdrsdk.utils.ping.PingQuality;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Fields are written on the main thread by lifecycle methods, dialogs and listeners, and on OkHttp
 * callback threads by face-check counters, score details, videoUrl and storagePath. Every dialog
 * method returns early while hcdrRecordVideoUI is null, which holds until the end of onCreate.
 */
public class HcdrRecordVideoActivity extends AppCompatActivity {

    //页面总控制
    private HcdrRecordVideoUI hcdrRecordVideoUI;

    //测评主要参数
    private String orgCode;
    /**
     * Sent as orderId in every request, and also under the drId key in the three face checks and
     * the HQA upload. It is echoed back in the activity result.
     */
    private String orderId;
    private String productCode;
    /**
     * Read from the Intent, but used in this class only through its getter and setter.
     */
    private String streamUrl;
    /**
     * Passed to every EnvironmentBuilder URL getter, so it decides the URL each request is posted
     * to.
     */
    private String envProfile;
    /**
     * Forwarded unchanged in the start and speech-answer requests and returned in the activity
     * result.
     */
    private String extraJson;
    private String risk;
    private String investorType;

    //后台返回信息
    private String drId;
    private String drState;
    /**
     * Set together with storagePath from the polling reply once videoState is "0". Until then both
     * are null, and Gson's default settings leave null map values out of the result JSON.
     */
    private String videoUrl;
    private String storagePath;

    //系统环境信息
    private EnvironmentBuilder environmentBuilder;
    /**
     * Both phone fields are created in onCreate only when null and registered for
     * LISTEN_CALL_STATE. onDestroy detaches the same listener instance with LISTEN_NONE.
     */
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;

    /**
     * Obtained as a singleton with this screen's observer. It is started in onCreate and stopped
     * in onDestroy, both through helpers that skip a null monitor.
     */
    WeakNetMonitor weakNetMonitor;
    /**
     * Kept in a field because unRegisterObserver in onDestroy needs the same instance that was
     * registered.
     */
    NetStateChangeObserver netStateChangeObserver = null;

    //APP运行状态
    private boolean isPhoneCall = false;
    /**
     * Latches onStop's pause handling so it runs once per trip to the background; onResume clears
     * it.
     */
    private boolean isBackground = false;
    /**
     * Changed only through setRecordFinish in this class. While it is true, the recognize-failure
     * and pause dialogs are skipped, onStop shows no dialog, and face-check replies stop recording
     * errors.
     */
    private boolean isRecordFinish = false;

    //当前问题相关
    private int currentSpeechCraftContinueRecognizeFailureTimes = 0;

    //AI识别相关
    private boolean faceInScreenCheck = false;
    private boolean faceCompareCheck = false;
    private boolean livingThingCheck = false;

    //弹框相关
    private AlertDialogSingleBtnConfirm alertDialogSingleBtnConfirm;
    /**
     * While either generate-result dialog is showing, alert_dialog_record_pause and
     * alert_dialog_rtmp_stop_failure return without doing anything. This keeps an interruption
     * dialog from covering a final result.
     */
    private AlertDialogSingleBtnConfirm hcdrVideoGenerateSuccessAlertDialogConfirm;
    private AlertDialogConfirm hcdrVideoGenerateFailAlertDialogConfirm;
    /**
     * The 6-second timer belonging to whichever countdown dialog was built last. Every
     * interruption dialog cancels it before building its own, and onDestroy cancels it too.
     */
    private CountDownTimer dialogCountDownTimer;
    /**
     * alertDialogConfirmCountDownTime holds the pause or close-confirm dialog. alertDialogConfirm
     * is shared by the recognize-failure, stop-failure and timeout dialogs, so showing one of
     * those replaces the previous one.
     */
    private AlertDialogConfirmCountDownTime alertDialogConfirmCountDownTime;
    private AlertDialogConfirm alertDialogConfirm;

    //HQA问题跟踪
    private DrScoreModel drScore;
    /**
     * Per-item rules giving the deduction per error and the consecutive-failure count that ends
     * the session. onCreate gives any rule without a deduction a value of 2.
     */
    private DrRuleModel faceOutOfScreenDrRule;
    private DrRuleModel faceCompareDrRule;
    private DrRuleModel livingThingCheckDrRule;
    /**
     * Session summary filled by upload_hqa_doing_score. A forced finish gets score 0 and FAILED; a
     * normal finish gets calculateHqaScore's result.
     */
    private DrScoreCollectModel drScoreCollect;
    /**
     * Per-item running totals. qaSumTimes counts checks answered with "0000", qaErrorTimes counts
     * failed ones, and deductScore holds the rule deduction times qaErrorTimes.
     */
    private DrScoreDetailModel livingThingCheckDrScoreDetail;
    private DrScoreDetailModel faceCompareDrScoreDetail;
    private DrScoreDetailModel faceOutOfScreenDrScoreDetail;
    /**
     * Consecutive failure streaks, each reset to 0 by a passing result for its own item. Reaching
     * the rule's continueFailExitTimes stops the session.
     */
    private int faceOutOfScreenContinueFailTimes = 0;
    private int faceCompareContinueFailTimes = 0;
    private int livingThingCheckContinueFailTimes = 0;

    //人脸照片信息
    private String myselfPicStr = "";

    /**
     * Reads all Intent extras and registers the phone and network listeners before super.onCreate.
     * It then sets the layout and loads HQA config, rules and score bounds. Only after that does
     * it create HcdrRecordVideoUI and start streaming, so every score field exists before
     * streaming begins.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Missing extras come back as null, are stored that way, and later go into request maps
        // unchanged.
        Intent it = getIntent();
        this.orgCode = it.getStringExtra("orgCode");
        this.orderId = it.getStringExtra("orderId");
        this.productCode = it.getStringExtra("productCode");
        this.streamUrl = it.getStringExtra("streamUrl");
        this.envProfile = it.getStringExtra("envProfile");
        this.extraJson = it.getStringExtra("extraJson");
        this.risk = it.getStringExtra("risk");
        this.investorType = it.getStringExtra("investorType");
        // Read from a shared in-memory map. A null here makes face_compare return early for the
        // whole session unless setMyselfPicStr changes it.
        this.myselfPicStr = MemoryStorageConstant.StringMap.get("myselfPicStr");

        environmentBuilder = new EnvironmentBuilder(this);

        // Any requested orientation other than landscape is forced to portrait; landscape is left
        // as it is.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Null-guarded. On a fresh onCreate both phone fields start null, so both are always
        // created here.
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        }

        if (phoneStateListener == null) {
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    // Only the change to ringing opens a dialog: the pause dialog if the camera is
                    // still usable, otherwise the stop-failure dialog. Off-hook keeps isPhoneCall
                    // true, and idle clears it so resuming is allowed again.
                    super.onCallStateChanged(state, incomingNumber);
                    //state 当前状态 incomingNumber,电话号码
                    if (state == TelephonyManager.CALL_STATE_RINGING) {
                        //电话等待接听
                        isPhoneCall = true;
                        if (hcdrRecordVideoUI != null && hcdrRecordVideoUI.isCameraCanUse()) {
                            alert_dialog_record_pause();
                        } else {
                            alert_dialog_rtmp_stop_failure("非常抱歉，双录服务已经中断，为了保证双录内容的连续有效性请重新开始录制。");
                        }
                    } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                        //电话接听
                        isPhoneCall = true;
                    } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                        //电话挂断
                        isPhoneCall = false;
                    }
                }
            };
        }
        //注册电话状态监听
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // 注册网络状态变化广播接收者
        NetworkChangeReceiver.registerReceiver(this);
        // 设置网络状态变化监听器
        netStateChangeObserver = new NetStateChangeObserver() {
            // Receives quality levels from the weak-network monitor, which was given this
            // observer.
            @Override
            public void onWeakNet(int quality) {
                // Only the QUALITY_VBAD and QUALITY_DOWN levels raise a warning; other levels are
                // ignored. The toast goes through runOnUiThread so it shows on the main thread
                // whichever thread delivers the callback.
                if (quality == PingQuality.getQualityInt("QUALITY_VBAD") || quality == PingQuality.getQualityInt("QUALITY_DOWN")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(HcdrRecordVideoActivity.this, "当前网络状态不佳", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

            // Reconnecting over Wi-Fi or mobile data does nothing here. A session stopped by a
            // disconnect stays stopped until the user picks restart or end.
            @Override
            public void onWifiConnect() {

            }

            @Override
            public void onMobileConnect() {

            }

            @Override
            public void onDisconnect() {
                // Losing the network stops recording outright through the stop-failure dialog
                // instead of pausing it.
                alert_dialog_rtmp_stop_failure("非常抱歉，网络发生错误导致双录服务中止，请检查你的网络。");
            }

        };
        // The same observer is registered with NetworkChangeReceiver and handed to WeakNetMonitor,
        // so connectivity changes and quality reports reach one handler.
        NetworkChangeReceiver.registerObserver(netStateChangeObserver);
        weakNetMonitor = WeakNetMonitor.getInstance(netStateChangeObserver);
        this.startWeakNetMonitor();

        // super.onCreate runs only after the listeners above are registered. The window flag and
        // layout calls follow it.
        super.onCreate(savedInstanceState);

        // 允许绘制系统栏背景
        Window window = getWindow();
        // Lets the window draw the system bar backgrounds, and is set before setContentView.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        );
        setContentView(R.layout.activity_hcdr_record_video);

        //获取sp工具类
        SharedPreferences sp = getSharedPreferences("SharedPreferencesStorageInfo", MODE_PRIVATE);

        // A missing key falls back to "[]". An empty list leaves all three check flags false.
        String hqaConfigListStr = sp.getString("HqaConfigList", "[]");
        // Gson returns null for empty input, and the check below treats null like an empty list.
        List<HqaConfigModel> hqaConfigModelList = new Gson().fromJson(hqaConfigListStr, new TypeToken<List<HqaConfigModel>>() {
        }.getType());

        // Entries are matched by item code and unknown codes are skipped. Because a flag is only
        // ever set to true, a duplicate entry can turn a check on but never off.
        if (hqaConfigModelList != null && hqaConfigModelList.size() > 0) {
            for (HqaConfigModel hqaConfigModel : hqaConfigModelList) {
                if (Constant.HqaItem.FaceOutOfScreen.getCode().equals(hqaConfigModel.getItemCode())) {
                    if ("1".equals(hqaConfigModel.getIsSelect())) {
                        faceInScreenCheck = true;
                    }
                } else if (Constant.HqaItem.FaceCompare.getCode().equals(hqaConfigModel.getItemCode())) {
                    if ("1".equals(hqaConfigModel.getIsSelect())) {
                        faceCompareCheck = true;
                    }
                } else if (Constant.HqaItem.LivingThingCheck.getCode().equals(hqaConfigModel.getItemCode())) {
                    if ("1".equals(hqaConfigModel.getIsSelect())) {
                        livingThingCheck = true;
                    }
                }
            }
        }

        // A missing key falls back to "{}". Any bound still null after parsing is defaulted below.
        String drScoreObjectStr = sp.getString("DrScoreObject", "{}");
        DrScoreModel drScoreModel = new Gson().fromJson(drScoreObjectStr, DrScoreModel.class);

        if (drScoreModel != null) {
            this.drScore = drScoreModel;
        }
        // Defaults are max 100 and min 60. With no server config, a score from 60 to 99 is an
        // imperfect pass, 100 is a perfect pass, and anything below 60 fails.
        if (this.drScore == null) this.drScore = new DrScoreModel();
        if (this.drScore.getMaxScore() == null)
            this.drScore.setMaxScore(new BigDecimal(100));
        if (this.drScore.getMinScore() == null)
            this.drScore.setMinScore(new BigDecimal(60));

        // Rules are matched by item code like the config list. When codes repeat, the last
        // matching rule wins.
        String drRuleListStr = sp.getString("DrRuleList", "[]");
        List<DrRuleModel> drRuleList = new Gson().fromJson(drRuleListStr, new TypeToken<List<DrRuleModel>>() {
        }.getType());

        if (drRuleList != null && drRuleList.size() > 0) {
            for (DrRuleModel drRuleModel : drRuleList) {
                if (Constant.HqaItem.FaceOutOfScreen.getCode().equals(drRuleModel.getItemCode())) {
                    this.faceOutOfScreenDrRule = drRuleModel;
                } else if (Constant.HqaItem.FaceCompare.getCode().equals(drRuleModel.getItemCode())) {
                    this.faceCompareDrRule = drRuleModel;
                } else if (Constant.HqaItem.LivingThingCheck.getCode().equals(drRuleModel.getItemCode())) {
                    this.livingThingCheckDrRule = drRuleModel;
                }
            }
        }

        // A missing rule becomes a blank DrRuleModel whose deduction defaults to 2 per error. Its
        // continueFailExitTimes is not defaulted here.
        if (this.faceOutOfScreenDrRule == null) this.faceOutOfScreenDrRule = new DrRuleModel();
        if (this.faceOutOfScreenDrRule.getDeductScore() == null)
            this.faceOutOfScreenDrRule.setDeductScore(new BigDecimal(2));

        if (this.faceCompareDrRule == null) this.faceCompareDrRule = new DrRuleModel();
        if (this.faceCompareDrRule.getDeductScore() == null)
            this.faceCompareDrRule.setDeductScore(new BigDecimal(2));

        if (this.livingThingCheckDrRule == null) this.livingThingCheckDrRule = new DrRuleModel();
        if (this.livingThingCheckDrRule.getDeductScore() == null)
            this.livingThingCheckDrRule.setDeductScore(new BigDecimal(2));

        // A fresh summary for this session. Its score and result are filled only when
        // upload_hqa_doing_score runs.
        this.drScoreCollect = new DrScoreCollectModel();

        // Each detail starts with zero checks and zero errors. deductScore is not set until the
        // first error for that item.
        this.faceOutOfScreenDrScoreDetail = new DrScoreDetailModel();
        this.faceOutOfScreenDrScoreDetail.setItemCode(Constant.HqaItem.FaceOutOfScreen.getCode());
        this.faceOutOfScreenDrScoreDetail.setQaSumTimes(0);
        this.faceOutOfScreenDrScoreDetail.setQaErrorTimes(0);
        this.faceOutOfScreenContinueFailTimes = 0;

        this.faceCompareDrScoreDetail = new DrScoreDetailModel();
        this.faceCompareDrScoreDetail.setItemCode(Constant.HqaItem.FaceCompare.getCode());
        this.faceCompareDrScoreDetail.setQaSumTimes(0);
        this.faceCompareDrScoreDetail.setQaErrorTimes(0);
        this.faceCompareContinueFailTimes = 0;

        this.livingThingCheckDrScoreDetail = new DrScoreDetailModel();
        this.livingThingCheckDrScoreDetail.setItemCode(Constant.HqaItem.LivingThingCheck.getCode());
        this.livingThingCheckDrScoreDetail.setQaSumTimes(0);
        this.livingThingCheckDrScoreDetail.setQaErrorTimes(0);
        this.livingThingCheckContinueFailTimes = 0;

        // Created last so the flags, rules and score details above exist before streaming starts
        // on the next line.
        hcdrRecordVideoUI = new HcdrRecordVideoUI(this);

        hcdrRecordVideoUI.startStreaming();

    }

    /**
     * Registers this activity as current with MyActivityManager on every resume and clears the
     * background latch. It does not restart recording; that is left to the pause dialog's continue
     * button.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MyActivityManager.getInstance().setCurrentActivity(this);

        if (this.isBackground) {
            Log.i("RecordAnswer.onResume()", "APP从后台唤醒，进入前台");
            isBackground = false;
        }
    }

    /**
     * Runs the pause sequence once per trip to the background. It freezes the countdown and calls
     * mediaCloseWithoutStreaming. Then, unless the recording is finished, it shows the pause
     * dialog, or the stop-failure dialog when the camera can no longer be used.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (!this.isBackground) {
            Log.i("RecordAnswer.onStop()", "APP从前台切换到后台");
            this.isBackground = true;

            //应用进入后台，停止工作
            hcdrRecordVideoUI.countdownTimePause();
            //手动关闭摄像头音频资源
            hcdrRecordVideoUI.mediaCloseWithoutStreaming();

            if (!this.isRecordFinish) {
                if (hcdrRecordVideoUI != null && hcdrRecordVideoUI.isCameraCanUse()) {
                    alert_dialog_record_pause();
                } else {
                    alert_dialog_rtmp_stop_failure("非常抱歉，双录服务已经中断，为了保证双录内容的连续有效性请重新开始录制。");
                }
            }

        }
    }

    /**
     * Destroys the UI first, then undoes each registration made in onCreate: phone listener,
     * network receiver and observer, weak-net monitor, and finally the dialog timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (hcdrRecordVideoUI != null) {
            hcdrRecordVideoUI.destroy();
        }

        // 注销电话状态监听
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        // 注销网络状态变化广播
        NetworkChangeReceiver.unRegisterReceiver(this);
        NetworkChangeReceiver.unRegisterObserver(netStateChangeObserver);
        stopWeakNetMonitor();
        if (dialogCountDownTimer != null) {
            dialogCountDownTimer.cancel();
        }
    }

    /**
     * A null status or owner becomes an empty string. For example, ending from the pause dialog
     * passes FinishNotInNormal with a null owner, giving "isOwner":"". Null videoUrl and
     * storagePath are dropped by Gson, so they appear only after polling has set them.
     */
    public void finishAndReturnActivityResult(Constant.FinishStatus isSuccess, Constant.MyselfOrNot isOwner) {
        Map<String, String> map = new HashMap<>();
        map.put("isSuccess", isSuccess == null ? "" : isSuccess.getCode());
        map.put("isOwner", isOwner == null ? "" : isOwner.getCode());
        map.put("videoUrl", videoUrl);
        map.put("storagePath", storagePath);
        map.put("orderId", orderId);
        map.put("productCode", productCode);
        map.put("extraJson", extraJson);
        Gson gson = new Gson();
        String result = gson.toJson(map);

        Intent intent = new Intent();
        intent.putExtra("result", result);
        // RecordAnswerResultCode tells the caller that a "result" JSON string is attached. The
        // refresh path uses RecordVideoRefreshReadyActivityCode with an empty Intent instead.
        setResult(Constant.RecordAnswerResultCode, intent);
        finish();
    }

    /**
     * Used by the restart buttons of the stop-failure, timeout, timed-out countdown and
     * generate-failure dialogs, each only after confirming the network is available.
     */
    public void finishAndRefreshParentActivity() {
        setResult(Constant.RecordVideoRefreshReadyActivityCode, new Intent());
        finish();
    }

    /**
     * Both monitor helpers do nothing while weakNetMonitor is null.
     */
    public void startWeakNetMonitor() {
        if (weakNetMonitor != null) {
            weakNetMonitor.startMonitor();
        }
    }

    public void stopWeakNetMonitor() {
        if (weakNetMonitor != null) {
            weakNetMonitor.stopMonitor();
        }
    }



    /**
     * Shown after an answer is not recognised. It replaces any open confirm or countdown dialog,
     * cancels the countdown timer, and is skipped once the recording is finished.
     */
    public void alert_dialog_recognize_failure() {
        if (hcdrRecordVideoUI == null) return;

        if (this.isRecordFinish) return;

        if (this.alertDialogConfirm != null && this.alertDialogConfirm.isShowing()) {
            this.alertDialogConfirm.dismiss();
        }

        if (this.alertDialogConfirmCountDownTime != null && this.alertDialogConfirmCountDownTime.isShowing()) {
            this.alertDialogConfirmCountDownTime.dismiss();
        }

        if (this.dialogCountDownTimer != null) {
            this.dialogCountDownTimer.cancel();
        }

        AlertDialogConfirm.Builder builder = new AlertDialogConfirm.Builder(this);

        builder.setImage(R.drawable.img_recognize_failure2);

        builder.setTitle("识别失败");

        // With the counter at 0 or 1 the user retries the answer; at 2 or more the question is
        // reread. For example, the first miss makes the counter 1 and offers a retry, and the
        // second makes it 2 and offers a reread.
        if (this.currentSpeechCraftContinueRecognizeFailureTimes < 2) {
            builder.setMessage("抱歉 ，系统没有识别你的回答，请到较为安静的环境，保持声音清晰");
            builder.setPositiveButton("重新回答", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Records a new answer to the same question through countTimeRecordAudio,
                    // keeping the miss counter as it is.
                    hcdrRecordVideoUI.countTimeRecordAudio();
                }
            });
        } else {
            builder.setMessage("抱歉 ，系统连续两次没有识别你的回答，请重新读题");
            builder.setPositiveButton("重新读题", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Reset before replaying, so the next miss on the reread question starts again
                    // in the retry branch.
                    currentSpeechCraftContinueRecognizeFailureTimes = 0;
                    hcdrRecordVideoUI.showCurrentQuestionSpeechCraft();
                }
            });
        }

        builder.setNegativeButton("结束录制", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Media is closed before the dialog goes away, and the result is FinishNotInNormal
                // with no owner.
                hcdrRecordVideoUI.mediaClose();
                dialog.dismiss();
                finishAndReturnActivityResult(Constant.FinishStatus.FinishNotInNormal, null);
            }
        });
        // Back and outside touches cannot cancel it, so only the buttons leave it. The isFinishing
        // check avoids showing a dialog on an activity that is already closing.
        this.alertDialogConfirm = builder.create();
        this.alertDialogConfirm.setCancelable(false);
        this.alertDialogConfirm.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            this.alertDialogConfirm.show();
        }
    }

    /**
     * Pauses rather than stops: the countdown is frozen, mediaCloseWithoutStreaming is called, and
     * a dialog gives the user six seconds to continue. It does nothing when a generate-result
     * dialog is showing or the recording is finished.
     */
    public void alert_dialog_record_pause() {
        if (hcdrRecordVideoUI == null) return;

        if (this.isRecordFinish) return;

        if (this.hcdrVideoGenerateSuccessAlertDialogConfirm != null && this.hcdrVideoGenerateSuccessAlertDialogConfirm.isShowing()) {
            return;
        }

        if (this.hcdrVideoGenerateFailAlertDialogConfirm != null && this.hcdrVideoGenerateFailAlertDialogConfirm.isShowing()) {
            return;
        }

        // Open dialogs are dismissed and the old timer cancelled before a new countdown dialog is
        // built, because both are kept in single fields that are about to be overwritten.
        if (this.alertDialogConfirm != null && this.alertDialogConfirm.isShowing()) {
            this.alertDialogConfirm.dismiss();
        }

        if (this.alertDialogConfirmCountDownTime != null && this.alertDialogConfirmCountDownTime.isShowing()) {
            this.alertDialogConfirmCountDownTime.dismiss();
        }

        if (this.dialogCountDownTimer != null) {
            this.dialogCountDownTimer.cancel();
        }

        /** ----------------------------------------------
         * 录制暂停
         * ---------------------------------------------- */

        hcdrRecordVideoUI.countdownTimePause();
        hcdrRecordVideoUI.mediaCloseWithoutStreaming();

        AlertDialogConfirmCountDownTime.Builder builder = new AlertDialogConfirmCountDownTime.Builder(this);

        builder.setImage(R.drawable.img_record_pause2);

        builder.setTitle("录制暂停");

        builder.setMessage("抱歉, 系统监测到双录被中断, 已暂停录制, 请在倒计时结束前点击“继续录制”。");

        builder.setPositiveButton("继续录制", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Resuming is refused while a call is active. The dialog stays open and, since
                // nothing cancels it on this branch, its timer keeps running.
                if (isPhoneCall) {
                    Toast.makeText(HcdrRecordVideoActivity.this, "请先挂断电话！", Toast.LENGTH_SHORT).show();
                } else {
                    // builder.onDestroy runs before dismiss on both buttons. The continue path
                    // then restarts the countdown and calls currentSpeechCraft.
                    builder.onDestroy();
                    dialog.dismiss();
                    /** ----------------------------------------------
                     * 重置计时器，继续录制
                     * ---------------------------------------------- */
                    hcdrRecordVideoUI.countdownTimeReStart();
                    hcdrRecordVideoUI.currentSpeechCraft();
                }
            }
        });

        builder.setNegativeButton("结束录制", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                /** ----------------------------------------------
                 * 结束录制
                 * ---------------------------------------------- */
                hcdrRecordVideoUI.mediaClose();
                builder.onDestroy();
                dialog.dismiss();
                finishAndReturnActivityResult(Constant.FinishStatus.FinishNotInNormal, null);
            }
        });

        // 6000 ms in total, ticking every 1000 ms. onTick shows whole seconds left using integer
        // division; for example, 4999 ms left shows 4.
        this.dialogCountDownTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                ((TextView) HcdrRecordVideoActivity.this.alertDialogConfirmCountDownTime.findViewById(R.id.message)).setText(String.format("抱歉, 系统监测到双录被中断, 已暂停录制, 请在倒计时结束前点击“继续录制”。（%sS）", millisUntilFinished / 1000));

            }

            @Override
            public void onFinish() {
                // When the six seconds run out, media is closed fully and the same dialog is
                // relabelled as stopped, rather than a new dialog being shown.
                hcdrRecordVideoUI.mediaClose();
                ((TextView) HcdrRecordVideoActivity.this.alertDialogConfirmCountDownTime.findViewById(R.id.title)).setText("录制停止");
                ((TextView) HcdrRecordVideoActivity.this.alertDialogConfirmCountDownTime.findViewById(R.id.message)).setText("非常抱歉，本次录制暂停超时，已停止录制，为了信息的准确性，请重新录制。");
                TextView reRecordButton = HcdrRecordVideoActivity.this.alertDialogConfirmCountDownTime.findViewById(R.id.positiveButton);
                reRecordButton.setText("重新录制");
                // The positive button is rebound so it restarts instead of resuming. It calls a
                // DialogInterface listener directly with this dialog and BUTTON_POSITIVE, and
                // finishes with the refresh code only when the network is available.
                reRecordButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogInterface.OnClickListener onConfirmListener;
                        onConfirmListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (NetworkUtils.checkNetworkAvailable(HcdrRecordVideoActivity.this)) {
                                    builder.onDestroy();
                                    dialog.dismiss();
                                    finishAndRefreshParentActivity();
                                } else {
                                    Toast.makeText(HcdrRecordVideoActivity.this, "终端网络异常！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        };
                        onConfirmListener.onClick(HcdrRecordVideoActivity.this.alertDialogConfirmCountDownTime, DialogInterface.BUTTON_POSITIVE);
                    }
                });

            }
        };
        // The timer is handed to the builder and is not started in this method.
        builder.setCountDownTimer(this.dialogCountDownTimer);

        // The field is assigned before show because onTick and onFinish look up their views
        // through alertDialogConfirmCountDownTime.
        this.alertDialogConfirmCountDownTime = builder.create();
        this.alertDialogConfirmCountDownTime.setCancelable(false);
        this.alertDialogConfirmCountDownTime.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            this.alertDialogConfirmCountDownTime.show();
        }
    }

    /**
     * Stops recording fully with mediaClose and offers restart or end. Unlike the pause dialog it
     * is not skipped when isRecordFinish is set, but it still does nothing while a generate-result
     * dialog is showing.
     */
    public void alert_dialog_rtmp_stop_failure(String message) {
        if (hcdrRecordVideoUI == null) return;

        if (this.hcdrVideoGenerateSuccessAlertDialogConfirm != null && this.hcdrVideoGenerateSuccessAlertDialogConfirm.isShowing()) {
            return;
        }

        if (this.hcdrVideoGenerateFailAlertDialogConfirm != null && this.hcdrVideoGenerateFailAlertDialogConfirm.isShowing()) {
            return;
        }

        if (this.alertDialogConfirm != null && this.alertDialogConfirm.isShowing()) {
            this.alertDialogConfirm.dismiss();
        }

        if (this.alertDialogConfirmCountDownTime != null && this.alertDialogConfirmCountDownTime.isShowing()) {
            this.alertDialogConfirmCountDownTime.dismiss();
        }

        if (this.dialogCountDownTimer != null) {
            this.dialogCountDownTimer.cancel();
        }

        //录制停止
        hcdrRecordVideoUI.mediaClose();

        AlertDialogConfirm.Builder builder = new AlertDialogConfirm.Builder(this);

        builder.setImage(R.drawable.img_system_prompting2);

        builder.setTitle("录制中断");

        builder.setMessage(message);

        builder.setPositiveButton("重新录制", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Restart needs an available network; otherwise a toast appears and the dialog
                // stays open.
                if (NetworkUtils.checkNetworkAvailable(HcdrRecordVideoActivity.this)) {
                    dialog.dismiss();
                    finishAndRefreshParentActivity();
                } else {
                    Toast.makeText(HcdrRecordVideoActivity.this, "终端网络异常！", Toast.LENGTH_SHORT).show();
                }
            }

        });

        builder.setNegativeButton("结束录制", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finishAndReturnActivityResult(Constant.FinishStatus.FinishNotInNormal, null);
            }
        });

        this.alertDialogConfirm = builder.create();
        this.alertDialogConfirm.setCancelable(false);
        this.alertDialogConfirm.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            this.alertDialogConfirm.show();
        }
    }

    /**
     * Shown when the session time runs out. It replaces other confirm and countdown dialogs,
     * cancels the timer and closes media, and does not check the generate-result dialogs.
     */
    public void alert_dialog_time_out_finish() {
        if (hcdrRecordVideoUI == null) return;

        if (this.alertDialogConfirm != null && this.alertDialogConfirm.isShowing()) {
            this.alertDialogConfirm.dismiss();
        }

        if (this.alertDialogConfirmCountDownTime != null && this.alertDialogConfirmCountDownTime.isShowing()) {
            this.alertDialogConfirmCountDownTime.dismiss();
        }

        if (this.dialogCountDownTimer != null) {
            this.dialogCountDownTimer.cancel();
        }

        //录制停止
        hcdrRecordVideoUI.mediaClose();

        AlertDialogConfirm.Builder builder = new AlertDialogConfirm.Builder(this);

        builder.setImage(R.drawable.img_system_prompting2);

        builder.setTitle("系统提示");

        builder.setMessage("抱歉，本次在线双录已超时，请重新开始双录；感谢您对我们业务的信任与支持！");

        builder.setPositiveButton("重新录制", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (NetworkUtils.checkNetworkAvailable(HcdrRecordVideoActivity.this)) {
                    dialog.dismiss();
                    finishAndRefreshParentActivity();
                } else {
                    Toast.makeText(HcdrRecordVideoActivity.this, "终端网络异常！", Toast.LENGTH_SHORT).show();
                }
            }

        });
        builder.setNegativeButton("结束录制", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finishAndReturnActivityResult(Constant.FinishStatus.FinishNotInNormal, null);
            }
        });
        this.alertDialogConfirm = builder.create();
        this.alertDialogConfirm.setCancelable(false);
        this.alertDialogConfirm.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            this.alertDialogConfirm.show();
        }
    }

    /**
     * Asks the user to confirm closing. It pauses like alert_dialog_record_pause with the same
     * six-second countdown, but continuing is allowed even during a call.
     */
    public void alert_dialog_close_confirm() {
        if (hcdrRecordVideoUI == null) return;

        if (this.alertDialogConfirm != null && this.alertDialogConfirm.isShowing()) {
            this.alertDialogConfirm.dismiss();
        }

        if (this.alertDialogConfirmCountDownTime != null && this.alertDialogConfirmCountDownTime.isShowing()) {
            this.alertDialogConfirmCountDownTime.dismiss();
        }

        if (this.dialogCountDownTimer != null) {
            this.dialogCountDownTimer.cancel();
        }

        /** ----------------------------------------------
         * 录制暂停
         * ---------------------------------------------- */
        hcdrRecordVideoUI.countdownTimePause();
        hcdrRecordVideoUI.mediaCloseWithoutStreaming();

        AlertDialogConfirmCountDownTime.Builder builder = new AlertDialogConfirmCountDownTime.Builder(this);

        builder.setImage(R.drawable.img_system_prompting2);

        builder.setTitle("系统提示");

        builder.setMessage("关闭后，录制将结束，你确定要结束双录吗？");

        builder.setPositiveButton("继续录制", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.onDestroy();
                dialog.dismiss();
                /** ----------------------------------------------
                 * 重置计时器，继续录制
                 * ---------------------------------------------- */
                hcdrRecordVideoUI.countdownTimeReStart();
                hcdrRecordVideoUI.currentSpeechCraft();
            }
        });
        builder.setNegativeButton("结束录制", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                /** ----------------------------------------------
                 * 结束录制
                 * ---------------------------------------------- */
                hcdrRecordVideoUI.mediaClose();
                builder.onDestroy();
                dialog.dismiss();
                finishAndReturnActivityResult(Constant.FinishStatus.FinishNotInNormal, null);
            }
        });
        // Same 6000/1000 ms schedule as the pause dialog. When time is up, this confirm dialog
        // switches to the stopped state with a restart button.
        this.dialogCountDownTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                ((TextView) HcdrRecordVideoActivity.this.alertDialogConfirmCountDownTime.findViewById(R.id.message)).setText(String.format("关闭后，录制将结束，你确定要结束双录吗？（%sS）", millisUntilFinished / 1000));

            }

            @Override
            public void onFinish() {
                hcdrRecordVideoUI.mediaClose();
                ((TextView) HcdrRecordVideoActivity.this.alertDialogConfirmCountDownTime.findViewById(R.id.title)).setText("录制停止");
                ((TextView) HcdrRecordVideoActivity.this.alertDialogConfirmCountDownTime.findViewById(R.id.message)).setText("非常抱歉，本次录制暂停超时，已停止录制，为了信息的准确性，请重新录制。");
                TextView reRecordButton = HcdrRecordVideoActivity.this.alertDialogConfirmCountDownTime.findViewById(R.id.positiveButton);
                reRecordButton.setText("重新录制");
                reRecordButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogInterface.OnClickListener onConfirmListener;
                        onConfirmListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (NetworkUtils.checkNetworkAvailable(HcdrRecordVideoActivity.this)) {
                                    builder.onDestroy();
                                    dialog.dismiss();
                                    finishAndRefreshParentActivity();
                                } else {
                                    Toast.makeText(HcdrRecordVideoActivity.this, "终端网络异常！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        };
                        onConfirmListener.onClick(HcdrRecordVideoActivity.this.alertDialogConfirmCountDownTime, DialogInterface.BUTTON_POSITIVE);
                    }
                });

            }
        };
        builder.setCountDownTimer(this.dialogCountDownTimer);

        this.alertDialogConfirmCountDownTime = builder.create();
        this.alertDialogConfirmCountDownTime.setCancelable(false);
        this.alertDialogConfirmCountDownTime.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            this.alertDialogConfirmCountDownTime.show();
        }
    }

    /**
     * Shown when detection passes. It enqueues the stop request without a callback and a
     * normal-finish HQA upload, then closes media. The submit button calls notice_dr_complete with
     * Myself.
     */
    public void alert_dialog_record_success() {
        if (hcdrRecordVideoUI == null) return;

        if (this.alertDialogSingleBtnConfirm != null && this.alertDialogSingleBtnConfirm.isShowing()) {
            this.alertDialogSingleBtnConfirm.dismiss();
        }

        // Both requests are asynchronous, so media closes without waiting for either reply.
        this.stop_hcdr(null);
        this.upload_hqa_doing_score("0");
        hcdrRecordVideoUI.mediaClose();

        AlertDialogSingleBtnConfirm.Builder builder = new AlertDialogSingleBtnConfirm.Builder(this);

        builder.setImage(R.drawable.img_record_success2);

        builder.setTitle("检测通过");

        builder.setMessage("恭喜您, 视频检测通过");

        builder.setGravity(Gravity.CENTER);

        builder.setButton("提交", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (NetworkUtils.checkNetworkAvailable(HcdrRecordVideoActivity.this)) {
                    dialog.dismiss();
                    notice_dr_complete(Constant.MyselfOrNot.Myself);
                } else {
                    Toast.makeText(HcdrRecordVideoActivity.this, "终端网络异常！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        this.alertDialogSingleBtnConfirm = builder.create();
        this.alertDialogSingleBtnConfirm.setCancelable(false);
        this.alertDialogSingleBtnConfirm.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            this.alertDialogSingleBtnConfirm.show();
        }
    }

    /**
     * Follows the pass dialog's steps, but its single button calls notice_dr_complete with
     * NotMyself instead of finishing. What the user sees next depends on that notice's reply.
     */
    public void alert_dialog_record_failure() {

        if (hcdrRecordVideoUI == null) return;

        if (this.alertDialogSingleBtnConfirm != null && this.alertDialogSingleBtnConfirm.isShowing()) {
            this.alertDialogSingleBtnConfirm.dismiss();
        }

        this.stop_hcdr(null);
        this.upload_hqa_doing_score("0");
        //录制停止
        hcdrRecordVideoUI.mediaClose();

        AlertDialogSingleBtnConfirm.Builder builder = new AlertDialogSingleBtnConfirm.Builder(this);

        builder.setImage(R.drawable.img_record_failure2);

        builder.setTitle("检测未达标");

        builder.setMessage("抱歉, 当前视频录制未达标, 请保证以下要点:\n" +
                "1.能够听请话术和回答\n" +
                "2.面部无遮挡，未离开过视频画面\n" +
                "3.录制的视频未出现颠倒、模糊、卡顿、黑屏");

        builder.setGravity(Gravity.LEFT);

        builder.setButton("重新录制", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (NetworkUtils.checkNetworkAvailable(HcdrRecordVideoActivity.this)) {
                    dialog.dismiss();
                    notice_dr_complete(Constant.MyselfOrNot.NotMyself);
                } else {
                    Toast.makeText(HcdrRecordVideoActivity.this, "终端网络异常！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        this.alertDialogSingleBtnConfirm = builder.create();
        this.alertDialogSingleBtnConfirm.setCancelable(false);
        this.alertDialogSingleBtnConfirm.setCanceledOnTouchOutside(false);

        if (!isFinishing()) {
            this.alertDialogSingleBtnConfirm.show();
        }
    }

    /**
     * Shown when notice_dr_complete reports success and the video is marked generated. It clears
     * both generate-result dialogs and stops the progress task. Its button finishes with
     * FinishInNormal and Myself.
     */
    public void alert_dialog_video_generate_success() {
        if (hcdrRecordVideoUI == null) return;

        if (this.hcdrVideoGenerateSuccessAlertDialogConfirm != null && this.hcdrVideoGenerateSuccessAlertDialogConfirm.isShowing()) {
            this.hcdrVideoGenerateSuccessAlertDialogConfirm.dismiss();
        }
        if (this.hcdrVideoGenerateFailAlertDialogConfirm != null && this.hcdrVideoGenerateFailAlertDialogConfirm.isShowing()) {
            this.hcdrVideoGenerateFailAlertDialogConfirm.dismiss();
        }

        hcdrRecordVideoUI.progressBarTaskCancel();
        TextView progress_bar_txt = findViewById(R.id.progress_bar_txt);
        progress_bar_txt.setText("视频文件生成成功");

        AlertDialogSingleBtnConfirm.Builder builder = new AlertDialogSingleBtnConfirm.Builder(this);

        builder.setImage(R.drawable.img_record_success2);

        builder.setTitle("录制成功");

        builder.setMessage("恭喜您，视频录制成功");

        builder.setGravity(Gravity.CENTER);

        builder.setButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (NetworkUtils.checkNetworkAvailable(HcdrRecordVideoActivity.this)) {
                    dialog.dismiss();
                    finishAndReturnActivityResult(Constant.FinishStatus.FinishInNormal, Constant.MyselfOrNot.Myself);
                } else {
                    Toast.makeText(HcdrRecordVideoActivity.this, "终端网络异常！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        this.hcdrVideoGenerateSuccessAlertDialogConfirm = builder.create();
        this.hcdrVideoGenerateSuccessAlertDialogConfirm.setCancelable(false);
        this.hcdrVideoGenerateSuccessAlertDialogConfirm.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            this.hcdrVideoGenerateSuccessAlertDialogConfirm.show();
        }

    }

    /**
     * A showing success dialog takes precedence, so a failure arriving after it is ignored. An
     * earlier failure dialog is replaced by the new one.
     */
    public void alert_dialog_video_generate_failure() {
        if (hcdrRecordVideoUI == null) return;

        if (this.hcdrVideoGenerateSuccessAlertDialogConfirm != null && this.hcdrVideoGenerateSuccessAlertDialogConfirm.isShowing()) {
            return;
        }
        if (this.hcdrVideoGenerateFailAlertDialogConfirm != null && this.hcdrVideoGenerateFailAlertDialogConfirm.isShowing()) {
            this.hcdrVideoGenerateFailAlertDialogConfirm.dismiss();
        }

        hcdrRecordVideoUI.progressBarTaskCancel();
        TextView progress_bar_txt = findViewById(R.id.progress_bar_txt);
        progress_bar_txt.setText("视频文件生成失败");

        AlertDialogConfirm.Builder builder = new AlertDialogConfirm.Builder(this);

        builder.setImage(R.drawable.img_record_failure2);

        builder.setTitle("录制失败");

        builder.setMessage("抱歉，您的视频录制失败，请您重新录制");

        builder.setPositiveButton("重新录制", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (NetworkUtils.checkNetworkAvailable(HcdrRecordVideoActivity.this)) {
                    dialog.dismiss();
                    finishAndRefreshParentActivity();
                } else {
                    Toast.makeText(HcdrRecordVideoActivity.this, "终端网络异常！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("结束录制", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finishAndReturnActivityResult(Constant.FinishStatus.FinishNotInNormal, null);
            }
        });

        this.hcdrVideoGenerateFailAlertDialogConfirm = builder.create();
        this.hcdrVideoGenerateFailAlertDialogConfirm.setCancelable(false);
        this.hcdrVideoGenerateFailAlertDialogConfirm.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            this.hcdrVideoGenerateFailAlertDialogConfirm.show();
        }
    }

    /** ----------------------------------------------
     * 业务主要方法
     * 刷新token
     * 获取话术回答
     * 开始双录
     * 结束双录
     * 轮询录制结果
     * 完结录制任务
     * AI智能识别：面部离框识别、人脸对比识别、活体检测
     * HQA评价计算
     * HQA评价上传
     * ---------------------------------------------- */
    /**
     * 刷新token
     */
    private void reload_oauth2_token() {
        // Posts org, order, product, terminal, package name and device id to the token URL, with
        // no Authorization header. The reply's data.appAccessToken replaces access_token in
        // SharedPreferences, where each later request reads it when built.
        Map<String, String> map = new HashMap<>();
        map.put("orgCode", this.orgCode);
        map.put("orderId", this.orderId);
        map.put("productCode", this.productCode);
        map.put("terminal", "Android");
        map.put("appid", AppUtils.getAppPacakgeName(this));
        map.put("devId", AppUtils.getDeviceId(HcdrRecordVideoActivity.this));

        //创建Gson对象
        Gson gson = new Gson();
        //将Map对象转换为Json字符串
        String json = gson.toJson(map);

        RequestBody requestBody = RequestBody.create(OkHttpUtils.MEDIA_TYPE_JSON, json);

        // postAsyn reports through MyNetCall. Non-200 replies are passed over without a message;
        // only replies that lack data or are not JSON, and transport failures, show a toast.
        OkHttpUtils.getInstance().postAsyn(environmentBuilder.getOauth2TokenUrl(this.envProfile), requestBody, new OkHttpUtils.MyNetCall() {
                      @Override
                      public void success(Call call, Response response) throws IOException {
                          if (response.code() == HttpURLConnection.HTTP_OK) {
                              String result = response.body().string();
                              //判断结果是不是json
                              if (JsonUtils.isJson(result)) {
                                  JSONObject jsonObj = JSON.parseObject(result);
                                  //判断解析结果
                                  if (jsonObj != null) {
                                      // 获取其中的字段的值
                                      String code = jsonObj.getString("code");
                                      String msg = jsonObj.getString("msg");
                                      JSONObject data = jsonObj.getJSONObject("data");

                                      //判断数据是否正确
                                      if (data == null) {
                                          //提示系统异常
                                          runOnUiThread(new Runnable() {
                                              public void run() {
                                                  Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2000", Toast.LENGTH_LONG).show();
                                              }
                                          });
                                      } else {
                                          String accessToken = data.getString("appAccessToken");
                                          SharedPreferences sp = getSharedPreferences("SharedPreferencesStorageInfo", MODE_PRIVATE);
                                          SharedPreferences.Editor editor = sp.edit();
                                          editor.putString("access_token", accessToken);
                                          // commit writes synchronously on the callback thread, so
                                          // the new token is stored before this callback returns.
                                          editor.commit();
                                      }
                                  } else {
                                      //提示系统异常
                                      runOnUiThread(new Runnable() {
                                          public void run() {
                                              Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2000", Toast.LENGTH_LONG).show();
                                          }
                                      });
                                  }

                              } else {
                                  //提示系统异常
                                  runOnUiThread(new Runnable() {
                                      public void run() {
                                          Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2000", Toast.LENGTH_LONG).show();
                                      }
                                  });
                              }
                          }
                      }

                      @Override
                      public void failed(Call call, IOException e) {
                          //提示系统异常
                          runOnUiThread(new Runnable() {
                              public void run() {
                                  Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-1001", Toast.LENGTH_LONG).show();
                              }
                          });
                      }
                  }
        );
    }

    /**
     * 获取话术回答
     */
    public void get_speechcraft_answer() {
        //获取sp中的token
        SharedPreferences sp = getSharedPreferences("SharedPreferencesStorageInfo", MODE_PRIVATE);
        // Sends the recorded answer for the current question, then acts on the verdict. A result
        // of 1 resets the miss counter, highlights keywords and shows the success dialog. A result
        // of 0 raises the counter and shows the failure dialog.
        final String accessToken = sp.getString("access_token", "");

        Map<String, String> map = new HashMap<>();
        map.put("orgCode", this.orgCode);
        map.put("orderId", this.orderId);
        map.put("productCode", this.productCode);
        map.put("risk", this.risk);
        map.put("investorType", this.investorType);
        map.put("extraJson", this.extraJson);
        map.put("speechCraftId", String.valueOf(hcdrRecordVideoUI.getCurrentSpeechCraft().getSpeechCraftId()));
        map.put("speechCraftType", "0");
        // The whole answer file is read and Base64-encoded on the calling thread before the
        // request is queued.
        map.put("speechCraftAudio", Base64Utils.fileToBase64(hcdrRecordVideoUI.getAudioAnswerFile()));

        //创建Gson对象
        Gson gson = new Gson();
        //将Map对象转换为Json字符串
        String json = gson.toJson(map);
        //创建RequestBody对象
        RequestBody requestBody = RequestBody.create(OkHttpUtils.MEDIA_TYPE_JSON, json);

        // The token is read as this request is built, so a refresh started by an earlier 401 is
        // used only if it has already finished.
        Request request = new Request.Builder().post(requestBody).url(environmentBuilder.getGetSpeechcraftAnswerUrl(this.envProfile))
                .addHeader("Authorization", "Bearer " + accessToken)
                .build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

                if (response.code() == HttpURLConnection.HTTP_OK) {
                    String result = response.body().string();
                    //判断结果是不是json
                    if (JsonUtils.isJson(result)) {
                        JSONObject jsonObj = JSON.parseObject(result);
                        //判断解析结果
                        if (jsonObj != null) {
                            // 获取其中的字段的值
                            String code = jsonObj.getString("code");
                            String msg = jsonObj.getString("msg");
                            JSONObject data = jsonObj.getJSONObject("data");

                            //判断数据是否正确
                            if (data == null) {
                                //提示系统异常
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2019", Toast.LENGTH_LONG).show();
                                    }
                                });
                            } else {
                                final int speechCraftResult = data.getIntValue("speechCraftResult");
                                final String speechCraftText = data.getString("speechCraftText");

                                //渲染相关页面
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Any speechCraftResult other than 0 or 1 leaves the
                                        // screen unchanged.
                                        if (speechCraftResult == 1) {
                                            currentSpeechCraftContinueRecognizeFailureTimes = 0;
                                            hcdrRecordVideoUI.speechcraft_options_keywords_highlight();
                                            hcdrRecordVideoUI.alert_dialog_recognize_success();
                                        } else if (speechCraftResult == 0) {
                                            currentSpeechCraftContinueRecognizeFailureTimes++;
                                            alert_dialog_recognize_failure();
                                        }
                                    }
                                });
                            }
                        } else {
                            //提示系统异常
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2019", Toast.LENGTH_LONG).show();
                                    // Parse failures, non-200 replies and transport errors show
                                    // the failure dialog without raising the counter, so they
                                    // never move the user to the reread branch on their own.
                                    alert_dialog_recognize_failure();
                                }
                            });
                        }

                    } else {
                        //提示系统异常
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2019", Toast.LENGTH_LONG).show();
                                alert_dialog_recognize_failure();
                            }
                        });
                    }

                } else {
                    // A 401 starts an asynchronous token refresh and still reports this answer as
                    // unrecognised. The retry happens only when the user answers again.
                    if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        reload_oauth2_token();
                    }
                    //提示识别失败
                    runOnUiThread(new Runnable() {
                        public void run() {
                            alert_dialog_recognize_failure();
                        }
                    });
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                //提示系统异常
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-1001", Toast.LENGTH_LONG).show();
                        alert_dialog_recognize_failure();
                    }
                });
            }
        });
    }

    /**
     * 开始双录
     */
    public void start_hcdr() {
        //获取sp中的token
        SharedPreferences sp = getSharedPreferences("SharedPreferencesStorageInfo", MODE_PRIVATE);
        // Reports the session start with device and app details. The data of a successful reply is
        // not used. Only missing data, non-JSON bodies and transport failures raise a toast, and a
        // non-200 reply is passed over.
        final String accessToken = sp.getString("access_token", "");

        Map<String, String> map = new HashMap<>();
        map.put("orgCode", this.orgCode);
        map.put("orderId", this.orderId);
        map.put("productCode", this.productCode);
        map.put("terminal", "Android");
        map.put("devId", AppUtils.getDeviceId(this));
        map.put("hcdrVersion", ResUtil.getString(this, "app_version"));
        map.put("deviceBrand", AppUtils.getDeviceBrand());
        map.put("deviceModel", AppUtils.getSystemModel());
        map.put("operatingSystem", AppUtils.getOperatingSystemVersion());
        map.put("extraJson", this.extraJson);

        //创建Gson对象
        Gson gson = new Gson();
        //将Map对象转换为Json字符串
        String json = gson.toJson(map);

        //创建RequestBody对象
        RequestBody requestBody = RequestBody.create(OkHttpUtils.MEDIA_TYPE_JSON, json);

        Request request = new Request.Builder().post(requestBody).url(environmentBuilder.getStartHcdrUrl(this.envProfile))
                .addHeader("Authorization", "Bearer " + accessToken)
                .build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

                if (response.code() == HttpURLConnection.HTTP_OK) {
                    String result = response.body().string();
                    //判断结果是不是json
                    if (JsonUtils.isJson(result)) {
                        JSONObject jsonObj = JSON.parseObject(result);
                        //判断解析结果
                        if (jsonObj != null) {
                            // 获取其中的字段的值
                            String code = jsonObj.getString("code");
                            String msg = jsonObj.getString("msg");
                            JSONObject data = jsonObj.getJSONObject("data");

                            //判断数据是否正确
                            if (data == null) {
                                //提示系统异常
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2008", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                        } else {
                            //提示系统异常
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2008", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } else {
                        //提示系统异常
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2008", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                //提示系统异常
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-1001", Toast.LENGTH_LONG).show();

                    }
                });
            }
        });
    }

    /**
     * 结束双录
     */
    public void stop_hcdr(final StopHcdrCallback stopHcdrCallback) {
        //获取sp中的token
        SharedPreferences sp = getSharedPreferences("SharedPreferencesStorageInfo", MODE_PRIVATE);
        // Tells the server to stop recording for this order. The optional callback gets onSuccess
        // on any 200 reply, before the body is checked, and onFailure on a non-200 reply or
        // transport error. It runs on the OkHttp callback thread, so callers post their own UI
        // work.
        final String accessToken = sp.getString("access_token", "");

        //创建请求体
        Map<String, String> map = new HashMap<>();
        map.put("orgCode", this.orgCode);
        map.put("orderId", this.orderId);

        //创建Gson对象
        Gson gson = new Gson();
        //将Map对象转换为Json字符串
        String json = gson.toJson(map);
        //创建RequestBody对象
        RequestBody requestBody = RequestBody.create(OkHttpUtils.MEDIA_TYPE_JSON, json);

        Request request = new Request.Builder().post(requestBody).url(environmentBuilder.getStopHcdrUrl(this.envProfile))
                .addHeader("Authorization", "Bearer " + accessToken)
                .build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

                if (response.code() == HttpURLConnection.HTTP_OK) {
                    if (stopHcdrCallback != null) {
                        stopHcdrCallback.onSuccess();
                    }
                    String result = response.body().string();
                    //判断结果是不是json
                    if (JsonUtils.isJson(result)) {
                        JSONObject jsonObj = JSON.parseObject(result);
                        //判断解析结果
                        if (jsonObj != null) {
                            // 获取其中的字段的值
                            String code = jsonObj.getString("code");
                            String msg = jsonObj.getString("msg");
                            JSONObject data = jsonObj.getJSONObject("data");

                            //判断数据是否正确
                            if (data == null) {
                                //提示系统异常
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2009", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                        } else {
                            //提示系统异常
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2009", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } else {
                        //提示系统异常
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2009", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                } else {
                    if (stopHcdrCallback != null) {
                        stopHcdrCallback.onFailure();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // On a transport failure both the callback and a toast fire.
                if (stopHcdrCallback != null) {
                    stopHcdrCallback.onFailure();
                }
                //提示系统异常
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-1001", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * 轮询录制结果
     */
    public void polling_dr_video_storage_info() {

        //获取sp中的token
        SharedPreferences sp = getSharedPreferences("SharedPreferencesStorageInfo", MODE_PRIVATE);
        // Asks for the video storage state until HcdrRecordVideoUI's polling flag is set. After
        // each reply or failure it sleeps 100 ms on the OkHttp callback thread and sends the next
        // request from there, so one request is in flight at a time.
        final String accessToken = sp.getString("access_token", "");

        final int pollingTime = 100;

        Map<String, String> map = new HashMap<>();
        map.put("orgCode", this.orgCode);
        map.put("orderId", this.orderId);

        //创建Gson对象
        Gson gson = new Gson();
        //将Map对象转换为Json字符串
        String json = gson.toJson(map);
        //创建RequestBody对象
        RequestBody requestBody = RequestBody.create(OkHttpUtils.MEDIA_TYPE_JSON, json);

        Request request = new Request.Builder().post(requestBody).url(environmentBuilder.getDrVideoStorageInfoUrl(this.envProfile))
                .addHeader("Authorization", "Bearer " + accessToken)
                .build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

                if (response.code() == HttpURLConnection.HTTP_OK) {
                    String result = response.body().string();
                    //判断结果是不是json
                    if (JsonUtils.isJson(result)) {
                        JSONObject jsonObj = JSON.parseObject(result);
                        //判断解析结果
                        if (jsonObj != null) {
                            // 获取其中的字段的值
                            String code = jsonObj.getString("code");
                            String msg = jsonObj.getString("msg");
                            JSONObject data = jsonObj.getJSONObject("data");

                            //判断数据是否正确
                            if (data == null) {
                                //提示系统异常
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2009", Toast.LENGTH_LONG).show();
                                    }
                                });
                            } else {
                                String videoState = data.getString("videoState");

                                // Only videoState "0" counts as ready; any other value just leads
                                // to the next round.
                                if ("0".equals(videoState)) {
                                    // Both values are written on the callback thread before the UI
                                    // work is posted, so the result built later already contains
                                    // them.
                                    HcdrRecordVideoActivity.this.videoUrl = data.getString("videoUrl");
                                    HcdrRecordVideoActivity.this.storagePath = data.getString("storagePath");

                                    //渲染相关页面
                                    runOnUiThread(new Runnable() {
                                        // Setting pollingFinish ends further rounds.
                                        // drVideoGenerate lets a successful notice_dr_complete
                                        // show the success dialog.
                                        public void run() {
                                            if (hcdrRecordVideoUI != null) {
                                                hcdrRecordVideoUI.setPollingFinish(true);
                                                hcdrRecordVideoUI.setDrVideoGenerate(true);
                                            }
                                            notice_dr_complete(Constant.MyselfOrNot.Myself);
                                        }
                                    });
                                }
                            }

                        } else {
                            //提示系统异常
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2009", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } else {
                        //提示系统异常
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2009", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
                try {
                    Thread.sleep(pollingTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Checked after the sleep; a null UI also ends the loop.
                if (hcdrRecordVideoUI != null && !hcdrRecordVideoUI.isPollingFinish()) {
                    polling_dr_video_storage_info();
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                //提示系统异常
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-1001", Toast.LENGTH_LONG).show();
                    }
                });

                try {
                    Thread.sleep(pollingTime);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                if (hcdrRecordVideoUI != null && !hcdrRecordVideoUI.isPollingFinish()) {
                    polling_dr_video_storage_info();
                }
            }
        });
    }

    /**
     * 完结录制任务
     *
     * @param isOwner 是否本人
     */
    public void notice_dr_complete(final Constant.MyselfOrNot isOwner) {
        //获取sp中的token
        SharedPreferences sp = getSharedPreferences("SharedPreferencesStorageInfo", MODE_PRIVATE);
        // Reports the outcome with isOwner's code. noticeResult 1 shows the success dialog only if
        // the video is already marked generated. A 0 result, missing data, non-JSON bodies and
        // transport errors show the failure dialog. Non-200 replies and other result values show
        // nothing.
        final String accessToken = sp.getString("access_token", "");

        Map<String, String> map = new HashMap<>();
        map.put("orgCode", this.orgCode);
        map.put("orderId", this.orderId);
        map.put("isOwner", isOwner.getCode());

        //创建Gson对象
        Gson gson = new Gson();
        //将Map对象转换为Json字符串
        String json = gson.toJson(map);
        //创建RequestBody对象
        RequestBody requestBody = RequestBody.create(OkHttpUtils.MEDIA_TYPE_JSON, json);

        Request request = new Request.Builder().post(requestBody).url(environmentBuilder.getNoticeDrCompleteUrl(this.envProfile))
                .addHeader("Authorization", "Bearer " + accessToken)
                .build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

                if (response.code() == HttpURLConnection.HTTP_OK) {
                    String result = response.body().string();
                    //判断结果是不是json
                    if (JsonUtils.isJson(result)) {
                        JSONObject jsonObj = JSON.parseObject(result);
                        //判断解析结果
                        if (jsonObj != null) {
                            // 获取其中的字段的值
                            String code = jsonObj.getString("code");
                            String msg = jsonObj.getString("msg");
                            JSONObject data = jsonObj.getJSONObject("data");

                            //判断数据是否正确
                            if (data == null) {
                                //提示系统异常
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        alert_dialog_video_generate_failure();
                                        Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2020", Toast.LENGTH_LONG).show();
                                    }
                                });
                            } else {
                                int noticeResult = data.getIntValue("noticeResult");
                                //视频被成功提交
                                if (noticeResult == 1) {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            // When called from alert_dialog_record_success, this
                                            // flag is set only if polling has already found the
                                            // video; otherwise a result of 1 shows nothing.
                                            if (hcdrRecordVideoUI != null && hcdrRecordVideoUI.isDrVideoGenerate()) {
                                                alert_dialog_video_generate_success();
                                            }
                                        }
                                    });
                                } else if (noticeResult == 0) {
                                    //视频未达到提交标准
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            alert_dialog_video_generate_failure();
                                        }
                                    });
                                }
                            }

                        } else {
                            //提示系统异常
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    alert_dialog_video_generate_failure();
                                    Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2020", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } else {
                        //提示系统异常
                        runOnUiThread(new Runnable() {
                            public void run() {
                                alert_dialog_video_generate_failure();
                                Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2020", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                //提示系统异常
                runOnUiThread(new Runnable() {
                    public void run() {
                        alert_dialog_video_generate_failure();
                        Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-1001", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * 面部离框识别
     */
    public void face_out_of_screen(String curPicStr) {

        //获取sp中的token
        SharedPreferences sp = getSharedPreferences("SharedPreferencesStorageInfo", MODE_PRIVATE);
        // Sends the current frame for an in-frame check. A "0000" reply counts one check. A face
        // out of frame adds an error, recomputes the item's deduction and may stop the session. A
        // face in frame resets the streak, updates the warning and, if enabled, chains into
        // face_compare with the same frame.
        final String accessToken = sp.getString("access_token", "");

        Map<String, String> map = new HashMap<>();
        map.put("orgCode", this.orgCode);
        map.put("orderId", this.orderId);
        // drId carries orderId here, as in the other face checks and the HQA upload.
        map.put("drId", this.orderId);
        map.put("productCode", this.productCode);
        map.put("curPicStr", curPicStr);

        //创建Gson对象
        Gson gson = new Gson();
        //将Map对象转换为Json字符串
        String json = gson.toJson(map);
        //创建RequestBody对象
        RequestBody requestBody = RequestBody.create(OkHttpUtils.MEDIA_TYPE_JSON, json);

        Request request = new Request.Builder().post(requestBody).url(environmentBuilder.getFaceOutOfScreenUrl(this.envProfile))
                .addHeader("Authorization", "Bearer " + accessToken)
                .build();
        // Face requests use OkHttpUtils.getFaceAiOkHttpClient instead of the shared client used by
        // the other calls.
        OkHttpUtils.getFaceAiOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

                if (response.code() == HttpURLConnection.HTTP_OK) {
                    String result = response.body().string();
                    //判断结果是不是json
                    if (JsonUtils.isJson(result)) {
                        JSONObject jsonObj = JSON.parseObject(result);
                        //判断解析结果
                        if (jsonObj != null) {
                            // 获取其中的字段的值
                            String code = jsonObj.getString("code");
                            String msg = jsonObj.getString("msg");
                            if ("0000".equals(code)) {

                                // Counted before the data check, so a "0000" reply without data
                                // still adds one check.
                                faceOutOfScreenDrScoreDetail.setQaSumTimes(faceOutOfScreenDrScoreDetail.getQaSumTimes() + 1);

                                JSONObject data = jsonObj.getJSONObject("data");
                                //判断数据是否正确
                                if (data == null) {
                                    //提示系统异常
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2021", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                } else {
                                    int faceOutOfScreen = data.getIntValue("faceOutOfScreen");
                                    if (faceOutOfScreen == 1) {

                                        // Once the recording is finished, an out-of-frame result
                                        // counts as a check but adds no error and shows no
                                        // warning.
                                        if (isRecordFinish) return;

                                        if (hcdrRecordVideoUI != null) {
                                            hcdrRecordVideoUI.showFaceCheckResult(FaceWarnEdgePriorityEnum.FaceOutOfScreen);
                                        }

                                        faceOutOfScreenDrScoreDetail.setQaErrorTimes(faceOutOfScreenDrScoreDetail.getQaErrorTimes() + 1);
                                        // The deduction is recomputed, not added to: rule
                                        // deduction times total errors. For example, 2 × 3 errors
                                        // = 6.
                                        faceOutOfScreenDrScoreDetail.setDeductScore(faceOutOfScreenDrRule.getDeductScore().multiply(new BigDecimal(faceOutOfScreenDrScoreDetail.getQaErrorTimes())));

                                        faceOutOfScreenContinueFailTimes++;

                                        // Exact equality: with a limit of 3, the stop fires on the
                                        // third consecutive miss. Misses after that do not fire
                                        // again unless a pass resets the streak.
                                        if (faceOutOfScreenContinueFailTimes == faceOutOfScreenDrRule.getContinueFailExitTimes()) {
                                            stop_hcdr(new StopHcdrCallback() {
                                                @Override
                                                public void onSuccess() {
                                                    // After a successful stop, the item's deduction
                                                    // becomes 100 and the upload runs as a forced
                                                    // finish, which reports score 0 and FAILED whatever
                                                    // the details hold.
                                                    faceOutOfScreenDrScoreDetail.setDeductScore(new BigDecimal(100));
                                                    upload_hqa_doing_score("1");
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            alert_dialog_rtmp_stop_failure("非常抱歉，人脸频繁离框导致双录服务中止，请保持人脸持续在框。");
                                                        }
                                                    });
                                                }

                                                // If the stop request fails, the stop-failure dialog
                                                // opens with a timeout message and nothing is
                                                // uploaded.
                                                @Override
                                                public void onFailure() {
                                                    //提示系统异常
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            alert_dialog_rtmp_stop_failure("非常抱歉，接口请求超时，双录结束失败。请在良好的网络环境下，重新进行双录。");
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    } else {
                                        // Comparison runs only after an in-frame result and only
                                        // when enabled, so there are never more comparisons than
                                        // in-frame passes.
                                        if (isFaceCompareCheck()) {
                                            face_compare(myselfPicStr, curPicStr);
                                        }
                                        if (hcdrRecordVideoUI != null) {
                                            hcdrRecordVideoUI.showFaceCheckResult(FaceWarnEdgePriorityEnum.FaceInScreen);
                                        }
                                        // A pass resets only this item's streak; errors and
                                        // deductions already recorded stay.
                                        faceOutOfScreenContinueFailTimes = 0;
                                    }
                                }
                            } else {
                                //提示系统异常
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2021", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        } else {
                            //提示系统异常
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2021", Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                    } else {
                        //提示系统异常
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2021", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } else {
                    // A non-200 reply only triggers a token refresh on 401. The frame is neither
                    // counted nor retried.
                    if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        reload_oauth2_token();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                //提示系统异常
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-1001", Toast.LENGTH_LONG).show();
                    }
                });

            }
        });
    }

    /**
     * 人脸对比识别
     */
    public void face_compare(String myselfPic, String curPic) {

        // Compares the reference photo with the current frame, returning at once when there is no
        // reference photo. A "0000" reply counts one check. A different person adds an error and
        // may stop the session; a match resets the streak.
        if (myselfPic == null || "".equals(myselfPic)) {
            return;
        }

        //获取sp中的token
        SharedPreferences sp = getSharedPreferences("SharedPreferencesStorageInfo", MODE_PRIVATE);
        final String accessToken = sp.getString("access_token", "");

        Map<String, String> map = new HashMap<>();
        map.put("orgCode", this.orgCode);
        map.put("orderId", this.orderId);
        map.put("drId", this.orderId);
        map.put("productCode", this.productCode);
        map.put("myselfPicStr", myselfPic);
        map.put("curPicStr", curPic);

        //创建Gson对象
        Gson gson = new Gson();
        //将Map对象转换为Json字符串
        String json = gson.toJson(map);
        //创建RequestBody对象
        RequestBody requestBody = RequestBody.create(OkHttpUtils.MEDIA_TYPE_JSON, json);

        Request request = new Request.Builder().post(requestBody).url(environmentBuilder.getFaceCompareUrl(this.envProfile))
                .addHeader("Authorization", "Bearer " + accessToken)
                .build();
        OkHttpUtils.getFaceAiOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

                if (response.code() == HttpURLConnection.HTTP_OK) {
                    String result = response.body().string();
                    //判断结果是不是json
                    if (JsonUtils.isJson(result)) {
                        JSONObject jsonObj = JSON.parseObject(result);
                        //判断解析结果
                        if (jsonObj != null) {
                            // 获取其中的字段的值
                            String code = jsonObj.getString("code");
                            String msg = jsonObj.getString("msg");
                            if ("0000".equals(code)) {

                                faceCompareDrScoreDetail.setQaSumTimes(faceCompareDrScoreDetail.getQaSumTimes() + 1);

                                JSONObject data = jsonObj.getJSONObject("data");
                                //判断是否同一人
                                if (data.getIntValue("isSamePerson") == 0) {

                                    if (isRecordFinish) return;

                                    if (hcdrRecordVideoUI != null) {
                                        hcdrRecordVideoUI.showFaceCheckResult(FaceWarnEdgePriorityEnum.NotSamePerson);
                                    }

                                    faceCompareDrScoreDetail.setQaErrorTimes(faceCompareDrScoreDetail.getQaErrorTimes() + 1);
                                    // Same recomputation as the in-frame check. For example, a
                                    // deduction of 2 and 4 errors gives 8.
                                    faceCompareDrScoreDetail.setDeductScore(faceCompareDrRule.getDeductScore().multiply(new BigDecimal(faceCompareDrScoreDetail.getQaErrorTimes())));

                                    faceCompareContinueFailTimes++;

                                    // The same exact-equality rule as the in-frame streak applies.
                                    // On a successful stop, this item's deduction becomes 100
                                    // before the forced upload.
                                    if (faceCompareContinueFailTimes == faceCompareDrRule.getContinueFailExitTimes()) {
                                        stop_hcdr(new StopHcdrCallback() {
                                            @Override
                                            public void onSuccess() {
                                                faceCompareDrScoreDetail.setDeductScore(new BigDecimal(100));
                                                upload_hqa_doing_score("1");
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        alert_dialog_rtmp_stop_failure("非常抱歉，人脸相似度比对为非同一个人操作，请确保视频录制为本人操作。");
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFailure() {
                                                //提示系统异常
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        alert_dialog_rtmp_stop_failure("非常抱歉，接口请求超时，双录结束失败。请在良好的网络环境下，重新进行双录。");
                                                    }
                                                });
                                            }
                                        });
                                    }
                                } else {
                                    if (hcdrRecordVideoUI != null) {
                                        hcdrRecordVideoUI.showFaceCheckResult(FaceWarnEdgePriorityEnum.SamePerson);
                                    }
                                    faceCompareContinueFailTimes = 0;
                                }

                            } else {
                                //提示系统异常
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2022", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        } else {
                            //提示系统异常
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2022", Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                    } else {
                        //提示系统异常
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2022", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } else {
                    if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        reload_oauth2_token();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                //提示系统异常
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-1001", Toast.LENGTH_LONG).show();
                    }
                });

            }
        });
    }

    /**
     * 活体检测
     */
    public void living_thing_check(String curPicStr) {

        //获取sp中的token
        SharedPreferences sp = getSharedPreferences("SharedPreferencesStorageInfo", MODE_PRIVATE);
        // Sends the current frame for a liveness check, handled like face_out_of_screen with two
        // differences. A non-living result shows its warning for 3 seconds before switching back
        // to the living state. No further check is chained.
        final String accessToken = sp.getString("access_token", "");

        Map<String, String> map = new HashMap<>();
        map.put("orgCode", this.orgCode);
        map.put("orderId", this.orderId);
        map.put("drId", this.orderId);
        map.put("productCode", this.productCode);
        map.put("curPicStr", curPicStr);

        //创建Gson对象
        Gson gson = new Gson();
        //将Map对象转换为Json字符串
        String json = gson.toJson(map);
        //创建RequestBody对象
        RequestBody requestBody = RequestBody.create(OkHttpUtils.MEDIA_TYPE_JSON, json);

        Request request = new Request.Builder().post(requestBody).url(environmentBuilder.getLivingThingCheckUrl(this.envProfile))
                .addHeader("Authorization", "Bearer " + accessToken)
                .build();
        OkHttpUtils.getFaceAiOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

                if (response.code() == HttpURLConnection.HTTP_OK) {
                    String result = response.body().string();
                    //判断结果是不是json
                    if (JsonUtils.isJson(result)) {
                        JSONObject jsonObj = JSON.parseObject(result);
                        //判断解析结果
                        if (jsonObj != null) {
                            // 获取其中的字段的值
                            String code = jsonObj.getString("code");
                            String msg = jsonObj.getString("msg");
                            if ("0000".equals(code)) {

                                livingThingCheckDrScoreDetail.setQaSumTimes(livingThingCheckDrScoreDetail.getQaSumTimes() + 1);

                                JSONObject data = jsonObj.getJSONObject("data");
                                //判断数据是否正确
                                if (data == null) {
                                    //提示系统异常
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2029", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                } else {
                                    int isLivingThing = data.getIntValue("isLivingThing");
                                    if (isLivingThing == 0) {

                                        if (isRecordFinish) return;

                                        if (hcdrRecordVideoUI != null) {
                                            hcdrRecordVideoUI.showFaceCheckResult(FaceWarnEdgePriorityEnum.NotLivingPerson);
                                            // The reset is posted to the main looper after 3000 ms
                                            // and runs unconditionally, even if a later result has
                                            // already changed the warning.
                                            final Handler handler = new Handler(Looper.getMainLooper());
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hcdrRecordVideoUI.showFaceCheckResult(FaceWarnEdgePriorityEnum.LivingPerson);
                                                }
                                            }, 3000);
                                        }

                                        livingThingCheckDrScoreDetail.setQaErrorTimes(livingThingCheckDrScoreDetail.getQaErrorTimes() + 1);
                                        livingThingCheckDrScoreDetail.setDeductScore(livingThingCheckDrRule.getDeductScore().multiply(new BigDecimal(livingThingCheckDrScoreDetail.getQaErrorTimes())));

                                        livingThingCheckContinueFailTimes++;

                                        // Same stop rule: the stop fires when the liveness streak
                                        // equals the rule's continueFailExitTimes, and a
                                        // successful stop sets this item's deduction to 100 before
                                        // a forced upload.
                                        if (livingThingCheckContinueFailTimes == livingThingCheckDrRule.getContinueFailExitTimes()) {
                                            stop_hcdr(new StopHcdrCallback() {
                                                @Override
                                                public void onSuccess() {
                                                    livingThingCheckDrScoreDetail.setDeductScore(new BigDecimal(100));
                                                    upload_hqa_doing_score("1");
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            alert_dialog_rtmp_stop_failure("非常抱歉，活体检测为非真人操作，请确保视频录制为真人录制。");
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onFailure() {
                                                    //提示系统异常
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            alert_dialog_rtmp_stop_failure("非常抱歉，接口请求超时，双录结束失败。请在良好的网络环境下，重新进行双录。");
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    } else {
                                        if (hcdrRecordVideoUI != null) {
                                            hcdrRecordVideoUI.showFaceCheckResult(FaceWarnEdgePriorityEnum.LivingPerson);
                                        }
                                        livingThingCheckContinueFailTimes = 0;
                                    }
                                }
                            } else {
                                //提示系统异常
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2029", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        } else {
                            //提示系统异常
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2029", Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                    } else {
                        //提示系统异常
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2029", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } else {
                    if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        reload_oauth2_token();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                //提示系统异常
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-1001", Toast.LENGTH_LONG).show();
                    }
                });

            }
        });
    }

    /**
     * HQA评价上传
     */
    public void upload_hqa_doing_score(final String isForceFinish) {

        //获取sp中的token
        SharedPreferences sp = getSharedPreferences("SharedPreferencesStorageInfo", MODE_PRIVATE);
        // Builds the HQA summary and sends it with the details of enabled checks only.
        // isForceFinish "1" forces score 0 and FAILED, and "0" computes the score from the three
        // details. Any other value sends the summary with whatever score and result it already
        // held.
        final String accessToken = sp.getString("access_token", "");

        this.drScoreCollect.setIsForceFinish(isForceFinish);
        if ("1".equals(this.drScoreCollect.getIsForceFinish())) {
            this.drScoreCollect.setDoingScore(new BigDecimal(0));
            this.drScoreCollect.setQaResult(Constant.QaResultStatus.FAILED.getDisplay());
        } else if ("0".equals(this.drScoreCollect.getIsForceFinish())) {
            calculateHqaScore();
        }

        // Disabled checks are left out of the list, but calculateHqaScore still subtracts the
        // deductions of all three items.
        List<DrScoreDetailModel> drScoreDetailList = new ArrayList<>();
        
        if (isFaceInScreenCheck()) {
            drScoreDetailList.add(this.faceOutOfScreenDrScoreDetail);
        }
        if (isFaceCompareCheck()) {
            drScoreDetailList.add(this.faceCompareDrScoreDetail);
        }
        if (isLivingThingCheck()) {
            drScoreDetailList.add(this.livingThingCheckDrScoreDetail);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("orgCode", this.orgCode);
        map.put("orderId", this.orderId);
        map.put("drId", this.orderId);
        // Gson serialises the model objects in the Object map together with the plain strings.
        map.put("drScoreCollect", this.drScoreCollect);
        map.put("drScoreDetailList", drScoreDetailList);

        //创建Gson对象
        Gson gson = new Gson();
        //将Map对象转换为Json字符串
        String json = gson.toJson(map);
        //创建RequestBody对象
        RequestBody requestBody = RequestBody.create(OkHttpUtils.MEDIA_TYPE_JSON, json);

        Request request = new Request.Builder().post(requestBody).url(environmentBuilder.getUploadHqaDoingScoreUrl(this.envProfile))
                .addHeader("Authorization", "Bearer " + accessToken)
                .build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

                if (response.code() == HttpURLConnection.HTTP_OK) {
                    String result = response.body().string();
                    //判断结果是不是json
                    if (JsonUtils.isJson(result)) {
                        JSONObject jsonObj = JSON.parseObject(result);
                        //判断解析结果
                        if (jsonObj != null) {
                            // 获取其中的字段的值
                            String code = jsonObj.getString("code");
                            String msg = jsonObj.getString("msg");

                            // Only a code other than "0000" raises a toast. Non-200 replies are
                            // passed over, and a successful upload needs no follow-up.
                            if (!"0000".equals(code)) {
                                //提示系统异常
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2026", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                        } else {
                            //提示系统异常
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2026", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } else {
                        //提示系统异常
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-2026", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                //提示系统异常
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(HcdrRecordVideoActivity.this, "系统异常：DR-1001", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * HQA评价计算
     */
    public void calculateHqaScore() {
        // Score is max minus the three deductions, then it is classified: below min is FAILED,
        // from min up to just below max is IMPERFECT_PASS, and equal to max is PERFECT_PASS. With
        // the defaults, 100 - 6 - 2 - 4 = 88 gives IMPERFECT_PASS, while 100 - 30 - 10 - 4 = 56
        // gives FAILED.
        if (this.drScore == null) return;

        if (this.faceOutOfScreenDrScoreDetail == null) return;
        if (this.faceOutOfScreenDrScoreDetail == null) return;

        BigDecimal doingScore = this.drScore.getMaxScore()
                .subtract(this.faceOutOfScreenDrScoreDetail.getDeductScore())
                .subtract(this.faceCompareDrScoreDetail.getDeductScore())
                .subtract(this.livingThingCheckDrScoreDetail.getDeductScore());

        this.drScoreCollect.setDoingScore(doingScore);

        // BigDecimal.compareTo returns -1, 0 or 1, so == -1 means less than and > -1 means at
        // least. A score above max matches no branch and leaves qaResult unchanged.
        if (doingScore.compareTo(this.drScore.getMinScore()) == -1) {
            this.drScoreCollect.setQaResult(Constant.QaResultStatus.FAILED.getDisplay());
        } else if (doingScore.compareTo(this.drScore.getMinScore()) > -1 && doingScore.compareTo(this.drScore.getMaxScore()) == -1) {
            this.drScoreCollect.setQaResult(Constant.QaResultStatus.IMPERFECT_PASS.getDisplay());
        } else if (doingScore.compareTo(this.drScore.getMaxScore()) == 0) {
            this.drScoreCollect.setQaResult(Constant.QaResultStatus.PERFECT_PASS.getDisplay());
        }
    }

    public HcdrRecordVideoUI getHcdrRecordVideoUI() {
        return hcdrRecordVideoUI;
    }

    public void setHcdrRecordVideoUI(HcdrRecordVideoUI hcdrRecordVideoUI) {
        this.hcdrRecordVideoUI = hcdrRecordVideoUI;
    }

    /**
     * Exposes the call flag that blocks resuming from the pause dialog.
     */
    public boolean isPhoneCall() {
        return isPhoneCall;
    }

    public void setPhoneCall(boolean phoneCall) {
        isPhoneCall = phoneCall;
    }

    public boolean isBackground() {
        return isBackground;
    }

    public void setBackground(boolean background) {
        isBackground = background;
    }

    public boolean isRecordFinish() {
        return isRecordFinish;
    }

    /**
     * Within this class, this setter is the only place that changes the flag checked by the
     * recognize-failure and pause dialogs, onStop and the face callbacks.
     */
    public void setRecordFinish(boolean recordFinish) {
        isRecordFinish = recordFinish;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getEnvProfile() {
        return envProfile;
    }

    public void setEnvProfile(String envProfile) {
        this.envProfile = envProfile;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    public String getRisk() {
        return risk;
    }

    public void setRisk(String risk) {
        this.risk = risk;
    }

    public String getInvestorType() {
        return investorType;
    }

    public void setInvestorType(String investorType) {
        this.investorType = investorType;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getDrId() {
        return drId;
    }

    public void setDrId(String drId) {
        this.drId = drId;
    }

    public String getDrState() {
        return drState;
    }

    public void setDrState(String drState) {
        this.drState = drState;
    }

    public DrScoreModel getDrScore() {
        return drScore;
    }

    public void setDrScore(DrScoreModel drScore) {
        this.drScore = drScore;
    }

    public DrRuleModel getFaceOutOfScreenDrRule() {
        return faceOutOfScreenDrRule;
    }

    public void setFaceOutOfScreenDrRule(DrRuleModel faceOutOfScreenDrRule) {
        this.faceOutOfScreenDrRule = faceOutOfScreenDrRule;
    }

    public DrRuleModel getFaceCompareDrRule() {
        return faceCompareDrRule;
    }

    public void setFaceCompareDrRule(DrRuleModel faceCompareDrRule) {
        this.faceCompareDrRule = faceCompareDrRule;
    }

    public DrRuleModel getLivingThingCheckDrRule() {
        return livingThingCheckDrRule;
    }

    public void setLivingThingCheckDrRule(DrRuleModel livingThingCheckDrRule) {
        this.livingThingCheckDrRule = livingThingCheckDrRule;
    }

    public boolean isFaceInScreenCheck() {
        return faceInScreenCheck;
    }

    public void setFaceInScreenCheck(boolean faceInScreenCheck) {
        this.faceInScreenCheck = faceInScreenCheck;
    }

    /**
     * face_out_of_screen reads this flag to decide whether an in-frame result chains into
     * face_compare.
     */
    public boolean isFaceCompareCheck() {
        return faceCompareCheck;
    }

    public void setFaceCompareCheck(boolean faceCompareCheck) {
        this.faceCompareCheck = faceCompareCheck;
    }

    public boolean isLivingThingCheck() {
        return livingThingCheck;
    }

    public void setLivingThingCheck(boolean livingThingCheck) {
        this.livingThingCheck = livingThingCheck;
    }

    public DrScoreCollectModel getDrScoreCollect() {
        return drScoreCollect;
    }

    public void setDrScoreCollect(DrScoreCollectModel drScoreCollect) {
        this.drScoreCollect = drScoreCollect;
    }

    public DrScoreDetailModel getFaceOutOfScreenDrScoreDetail() {
        return faceOutOfScreenDrScoreDetail;
    }

    public void setFaceOutOfScreenDrScoreDetail(DrScoreDetailModel faceOutOfScreenDrScoreDetail) {
        this.faceOutOfScreenDrScoreDetail = faceOutOfScreenDrScoreDetail;
    }

    public DrScoreDetailModel getFaceCompareDrScoreDetail() {
        return faceCompareDrScoreDetail;
    }

    public void setFaceCompareDrScoreDetail(DrScoreDetailModel faceCompareDrScoreDetail) {
        this.faceCompareDrScoreDetail = faceCompareDrScoreDetail;
    }

    public DrScoreDetailModel getLivingThingCheckDrScoreDetail() {
        return livingThingCheckDrScoreDetail;
    }

    public void setLivingThingCheckDrScoreDetail(DrScoreDetailModel livingThingCheckDrScoreDetail) {
        this.livingThingCheckDrScoreDetail = livingThingCheckDrScoreDetail;
    }

    /**
     * These streak accessors expose the counters compared against each rule's
     * continueFailExitTimes. Setting a counter changes how many more misses are needed before the
     * exact-equality stop fires.
     */
    public int getFaceOutOfScreenContinueFailTimes() {
        return faceOutOfScreenContinueFailTimes;
    }

    public void setFaceOutOfScreenContinueFailTimes(int faceOutOfScreenContinueFailTimes) {
        this.faceOutOfScreenContinueFailTimes = faceOutOfScreenContinueFailTimes;
    }

    public int getFaceCompareContinueFailTimes() {
        return faceCompareContinueFailTimes;
    }

    public void setFaceCompareContinueFailTimes(int faceCompareContinueFailTimes) {
        this.faceCompareContinueFailTimes = faceCompareContinueFailTimes;
    }

    public int getLivingThingCheckContinueFailTimes() {
        return livingThingCheckContinueFailTimes;
    }

    public void setLivingThingCheckContinueFailTimes(int livingThingCheckContinueFailTimes) {
        this.livingThingCheckContinueFailTimes = livingThingCheckContinueFailTimes;
    }

    public String getMyselfPicStr() {
        return myselfPicStr;
    }

    /**
     * A new reference photo affects only later face_compare calls started from face_out_of_screen.
     */
    public void setMyselfPicStr(String myselfPicStr) {
        this.myselfPicStr = myselfPicStr;
    }
}
