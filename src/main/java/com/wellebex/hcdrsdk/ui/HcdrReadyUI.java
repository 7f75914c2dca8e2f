/*
 * Runs the screen shown before recording, as a chain of steps driven by callbacks and delayed
 * runnables. The camera check runs first, and the microphone check starts from its callback. The
 * noise and light checks start together, then either a face capture step or a spoken-prompt step
 * follows. That leads to a countdown button that fetches stream info and opens
 * HcdrRecordVideoActivity. The prompt list, the 1-based currentNum cursor and the single
 * MediaPlayer are state shared by nextSpeechCraft, playAudio and the player's completion listener.
 * destroy must run when the screen ends, to cancel pending delayed steps and release the player,
 * sound meter, sensor listener and check views.
 */
package com.wellebex.hcdrsdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.hcdrsdk.R;
import com.wellebex.hcdrsdk.activity.HcdrReadyActivity;
import com.wellebex.hcdrsdk.activity.HcdrRecordVideoActivity;
import com.wellebex.hcdrsdk.component.button.PeriodOnceClickButton;
import com.wellebex.hcdrsdk.component.button.TimeButton;
import com.wellebex.hcdrsdk.component.layout.camera.CameraHelper;
import com.wellebex.hcdrsdk.component.layout.camera.CameraSurfaceFrameLayout;
import com.wellebex.hcdrsdk.component.layout.camera.OnCaptureCallback;
import com.wellebex.hcdrsdk.component.textview.HardwareCheckTextView;
import com.wellebex.hcdrsdk.constant.Constant;
import com.wellebex.hcdrsdk.constant.MemoryStorageConstant;
import com.wellebex.hcdrsdk.listener.GetStreamInfoCallBack;
import com.wellebex.hcdrsdk.model.SpeechCraftModel;
import com.wellebex.hcdrsdk.utils.HardwareUtils;
import com.wellebex.hcdrsdk.utils.ImageUtils;
import com.wellebex.hcdrsdk.utils.LightSensorUtil;
import com.wellebex.hcdrsdk.utils.SoundMeterUtil;
import com.wellebex.hcdrsdk.utils.network.NetworkUtils;
import com.wellebex.loading.dialog.DialogLoadingBlackBgHelper;

import java.io.IOException;
import java.util.List;

/**
 * <p>Description: 双录准备页面UI</p>
 */
public class HcdrReadyUI implements View.OnClickListener {

    // 环境检测失败提示的消息码
    private static final int checkTipWarnCode = 100;

    /**
     * Host activity. It supplies every view lookup, dialog, network call and the flags that choose
     * the next step.
     */
    private HcdrReadyActivity activity;
    /**
     * Carries every delayed step: the 500 ms hop after the hardware checks, and the 1000 ms and
     * 2000 ms hops after the environment checks. destroy clears it and sets it to null, which
     * cancels any step still pending.
     */
    private Handler delayHandler = null;

    /**
     * Both default to true and are set only by the check listeners. The microphone's after-check
     * callback moves on only when both are true, so one failure leaves the flow on the hardware
     * checks.
     */
    private boolean isCameraCanUse = true;
    private boolean isMicrophoneCanUse = true;
    private HardwareCheckTextView cameraCheckTextView;
    private HardwareCheckTextView microphoneCheckTextView;

    /**
     * Set to false whenever a clip starts loading, and to true by nextSpeechCraft once currentNum
     * passes totalNum.
     */
    private boolean isMediaPlayFinish = false;

    /**
     * Parsed from the JSON stored under LeadSpeechCraftList. It may be empty, in which case
     * totalNum is 0.
     */
    private List<SpeechCraftModel> speechCraftList;

    private TextView topTextView;
    private TextView mainTextView;
    private TextView bottomTextView;

    private Dialog loadingDialog;

    /**
     * 1-based position of currentSpeechCraft: prompt k sits at list index k - 1. init sets it to
     * 1, and nextSpeechCraft increments it before reading.
     */
    private int currentNum;
    /**
     * When this is 0 (empty list), the first nextSpeechCraft call reads nothing and only marks
     * playback finished.
     */
    private int totalNum;
    /**
     * Not null after init: an empty SpeechCraftModel is used when the stored list is empty.
     */
    private SpeechCraftModel currentSpeechCraft;

    private TimeButton canListenBtn;
    private TimeButton startRecordCountdownBtn;

    private PeriodOnceClickButton faceIdentityVerificationBtn;

    /**
     * At most one player exists, because playAudio calls stopPlayAudio, which stops, releases and
     * nulls the previous one before creating the next.
     */
    private MediaPlayer mediaPlayer;

    private CameraSurfaceFrameLayout cameraSurfaceFrameLayout;

    /**
     * Created anew on each lightAndNoiseCheck call. It is released by the noise check's
     * after-check callback, and again by stopHardwareCheck, which does not null it.
     */
    private SoundMeterUtil soundMeterUtil;
    private HardwareCheckTextView noiseCheckTextView;
    private HardwareCheckTextView lightCheckTextView;
    /**
     * Warning view that the main-looper handler shows on a failed environment check and hides 2000
     * ms later.
     */
    private TextView check_tip;
    private ImageView closeConfirmImageView;
    /**
     * Receives checkTipWarnCode from both environment-check callbacks. stopHardwareCheck drops its
     * pending messages and sets it to null.
     */
    private Handler environmentCheckHandler;

    /**
     * Base64 text of the most recent face capture; it holds the initial value until a capture has
     * been taken.
     */
    private String myselfPicStr = "";

    /**
     * Holds the latest average reading; a value of at most 65 passes the noise check.
     */
    private double noiseLevel;// 环境噪音分贝值

    /**
     * Kept because the same manager is needed to unregister lightSensorListener later.
     */
    private SensorManager sensorManager;// 声明传感器管理器对象

    /**
     * Building this object starts the flow: the prompts are loaded, the camera preview layout is
     * handed to CameraHelper, and the camera check begins at once.
     */
    public HcdrReadyUI(HcdrReadyActivity activity) {
        noiseLevel = 0.0;
        this.activity = activity;
        this.delayHandler = new Handler();
        // Empties the shared string map each time this screen is built, so entries from an earlier
        // run are not carried into this one.
        MemoryStorageConstant.StringMap.clear();
        // Bound to the main looper, so the tip's visibility changes happen on the UI thread
        // whichever thread sends checkTipWarnCode.
        this.environmentCheckHandler = new Handler(activity.getMainLooper()) {
            // 子类必须重写此方法，接受数据
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Any failed environment check shows the tip. After 2000 ms the tip and both check
                // views are hidden and the flow moves on anyway, so a failure here does not block
                // the user. A second failure while the tip shows queues no second step.
                if (msg.what == checkTipWarnCode && check_tip.getVisibility() != View.VISIBLE) {
                    check_tip.setVisibility(View.VISIBLE);
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            check_tip.setVisibility(View.GONE);
                            noiseCheckTextView.setVisibility(View.GONE);
                            lightCheckTextView.setVisibility(View.GONE);
                            check_tip.setVisibility(View.GONE);
                            myselfCheckOrSoundCheck() ;
                        }
                    }, 2000);
                }
            }
        };
        // init runs before the checks because later steps read totalNum, currentNum and
        // currentSpeechCraft, which it sets.
        this.init();
        cameraSurfaceFrameLayout = activity.findViewById(R.id.camera_surface_frame_layout);
        // The preview layout is registered with CameraHelper before cameraAndMicrophoneCheck,
        // whose camera listener queries the same CameraHelper instance.
        CameraHelper.getInstance().setMaskSurfaceView(cameraSurfaceFrameLayout);
        this.cameraAndMicrophoneCheck();
    }

    /**
     * 初始化相关
     */
    private void init() {
        if (this.activity != null) {
            // Reads from private storage. A missing key falls back to "[]", which parses to an
            // empty list.
            SharedPreferences sharedPreferences = activity.getSharedPreferences("SharedPreferencesStorageInfo", Context.MODE_PRIVATE);
            String speechCraftStr = sharedPreferences.getString("LeadSpeechCraftList", "[]");
            this.speechCraftList = JSONArray.parseArray(speechCraftStr, SpeechCraftModel.class);
            // Starts at 1 to pair with index 0 below. For example, a three-item list gives
            // totalNum 3 with item 0 current.
            this.currentNum = 1;
            if (this.speechCraftList != null && this.speechCraftList.size() > 0) {
                this.totalNum = this.speechCraftList.size();
                this.currentSpeechCraft = this.speechCraftList.get(0);
            } else {
                this.totalNum = 0;
                this.currentSpeechCraft = new SpeechCraftModel();
            }
            this.closeConfirmImageView = this.activity.findViewById(R.id.img_close);
            // The close icon only asks the activity for a close confirmation; it does not stop any
            // check itself.
            this.closeConfirmImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.alert_dialog_close_confirm();
                }
            });
        }
    }

    /**
     * 检测摄像头和麦克风
     */
    private void cameraAndMicrophoneCheck() {
        if (this.activity != null) {
            // While the checks run, the bottom button row and the prompt texts are hidden and only
            // the privacy notice shows.
            LinearLayout bottomLinearLayout = this.activity.findViewById(R.id.botton_linear_layout);
            bottomLinearLayout.setVisibility(View.GONE);

            this.topTextView = this.activity.findViewById(R.id.txt_top);
            this.topTextView.setVisibility(View.GONE);
            this.mainTextView = this.activity.findViewById(R.id.txt_main);
            this.mainTextView.setVisibility(View.GONE);
            this.bottomTextView = this.activity.findViewById(R.id.txt_bottom);
            this.bottomTextView.setText(Html.fromHtml("<p>根据监管要求，购买该产品必须进行录音录像，录制<br />视频属于你的个人信息，本机构承诺为您保护隐私</p>"));
            this.bottomTextView.setGravity(Gravity.CENTER);

            this.cameraCheckTextView = this.activity.findViewById(R.id.txt_camera_check);
            this.cameraCheckTextView.setVisibility(View.VISIBLE);
            this.cameraCheckTextView.initializeAttrs();
            this.cameraCheckTextView.setOriginalText("摄像头检测");
            // The listener decides pass or fail; HardwareCheckTextView then calls the after-check
            // callback, which starts the microphone check, so the two run one after the other.
            this.cameraCheckTextView.setMyHardwareCheckTextViewListener(new HardwareCheckTextView.MyHardwareCheckTextViewListener() {
                @Override
                public void check() {
                    // Stored in a field rather than a local because the microphone's after-check
                    // callback reads it to decide whether to continue.
                    isCameraCanUse = CameraHelper.getInstance().isCameraCanUse();
                    if (isCameraCanUse) {
                        cameraCheckTextView.checkSuccess();
                    } else {
                        cameraCheckTextView.checkFailure();
                    }
                }
            });
            this.cameraCheckTextView.setMyHardwareAfterCheckCallback(new HardwareCheckTextView.MyHardwareAfterCheckCallback() {
                @Override
                public void callback() {
                    microphoneCheckTextView.start();
                }
            });
            // Kicks off the chain. The microphone view's listener and callback are set below,
            // before the camera callback calls start on it.
            this.cameraCheckTextView.start();

            this.microphoneCheckTextView = this.activity.findViewById(R.id.txt_microphone_check);
            this.microphoneCheckTextView.setVisibility(View.VISIBLE);
            this.microphoneCheckTextView.initializeAttrs();
            this.microphoneCheckTextView.setOriginalText("麦克风检测");
            this.microphoneCheckTextView.setMyHardwareCheckTextViewListener(new HardwareCheckTextView.MyHardwareCheckTextViewListener() {
                @Override
                public void check() {
                    // Uses HardwareUtils on the activity; the result feeds the same two-flag
                    // decision as the camera.
                    isMicrophoneCanUse = HardwareUtils.getMicrophoneAvailable(activity);
                    if (isMicrophoneCanUse) {
                        microphoneCheckTextView.checkSuccess();
                    } else {
                        microphoneCheckTextView.checkFailure();
                    }
                }
            });
            this.microphoneCheckTextView.setMyHardwareAfterCheckCallback(new HardwareCheckTextView.MyHardwareAfterCheckCallback() {
                @Override
                public void callback() {
                    // Only a double success posts the next step. If either check failed, nothing
                    // is posted and both check views stay on screen.
                    if (isCameraCanUse && isMicrophoneCanUse) {
                        // After 500 ms both hardware views are hidden and the environment checks
                        // begin.
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 摄像头的检测延时 500ms 后再关闭
                                if (null != cameraCheckTextView) {
                                    cameraCheckTextView.setVisibility(View.GONE);
                                }
                                // 麦克风的检测延时 500ms 后再关闭
                                if (null != microphoneCheckTextView) {
                                    microphoneCheckTextView.setVisibility(View.GONE);
                                }
                                lightAndNoiseCheck();
                            }
                        }, 500);
                    }
                }
            });
        }
    }

    /**
     * 光线和声音的监测
     */
    public void lightAndNoiseCheck() {
        // Public, but in this class reached only from the 500 ms step after the hardware checks.
        // Each environment check that fails sends checkTipWarnCode, whose handler moves on after
        // 2000 ms. Only the case where both pass takes the 1000 ms path.
        if (this.activity != null) {
            LinearLayout bottomLinearLayout = this.activity.findViewById(R.id.botton_linear_layout);
            bottomLinearLayout.setVisibility(View.GONE);

            this.topTextView = this.activity.findViewById(R.id.txt_top);
            this.topTextView.setVisibility(View.GONE);
            this.mainTextView = this.activity.findViewById(R.id.txt_main);
            this.mainTextView.setVisibility(View.GONE);
            this.bottomTextView = this.activity.findViewById(R.id.txt_bottom);
            this.bottomTextView.setText(Html.fromHtml("<p>根据监管要求，购买该产品必须进行录音录像，录制<br />视频属于你的个人信息，本机构承诺为您保护隐私</p>"));
            this.bottomTextView.setGravity(Gravity.CENTER);

            // Looked up here, before either environment check can report, because the handler
            // reads check_tip when a failure message arrives.
            this.check_tip = this.activity.findViewById(R.id.check_tip);

            this.noiseCheckTextView = this.activity.findViewById(R.id.txt_sound_check);
            this.noiseCheckTextView.setVisibility(View.VISIBLE);
            this.noiseCheckTextView.initializeAttrs();
            this.noiseCheckTextView.setOriginalText("环境噪音检测");
            this.noiseCheckTextView.setMyHardwareCheckTextViewListener(new HardwareCheckTextView.MyHardwareCheckTextViewListener() {
                @Override
                public void check() {
                    // 底层获取的环境音的强度
                    noiseLevel = soundMeterUtil.getSoundAvgDb();
                    // The bound is inclusive: an average of 65 passes, while 65.1 fails.
                    if (noiseLevel <= 65) {
                        noiseCheckTextView.checkSuccess();
                    } else {
                        noiseCheckTextView.checkFailure();
                    }
                }
            });
            this.noiseCheckTextView.setMyHardwareAfterCheckCallback(new HardwareCheckTextView.MyHardwareAfterCheckCallback() {
                @Override
                public void callback() {
                    // 一个检错失败，发送检测提醒
                    if (!noiseCheckTextView.isCheckSuccess()) {
                        // A noise failure alone is enough to send the message; the light callback
                        // adds its own message only for a light failure.
                        environmentCheckHandler.sendEmptyMessage(checkTipWarnCode);
                    }
                    if (soundMeterUtil != null) {
                        // 释放分贝检测资源
                        soundMeterUtil.destory();
                    }
                }
            });

            // Created and started before noiseCheckTextView.start because the noise listener reads
            // soundMeterUtil when the check runs.
            soundMeterUtil = new SoundMeterUtil(activity);
            soundMeterUtil.start();
            this.noiseCheckTextView.start();

            this.lightCheckTextView = this.activity.findViewById(R.id.txt_light_check);
            this.lightCheckTextView.setVisibility(View.VISIBLE);
            this.lightCheckTextView.initializeAttrs();
            this.lightCheckTextView.setOriginalText("环境亮度检测");
            this.lightCheckTextView.setMyHardwareCheckTextViewListener(new HardwareCheckTextView.MyHardwareCheckTextViewListener() {
                @Override
                public void check() {
                    // Reads LightSensorUtil's result, which lightSensorListener feeds through the
                    // static totalLux and totalCount.
                    float lightIntensity = LightSensorUtil.getLightAvgLux();
                    // Both bounds are inclusive: 5 and 10000 pass, while 4.9 and 10000.5 fail.
                    if (lightIntensity >= 5 && lightIntensity <= 10000) {
                        lightCheckTextView.checkSuccess();
                    } else {
                        lightCheckTextView.checkFailure();
                    }
                }
            });
            this.lightCheckTextView.setMyHardwareAfterCheckCallback(new HardwareCheckTextView.MyHardwareAfterCheckCallback() {
                @Override
                public void callback() {
                    // 一个检错失败，发送检测提醒
                    if (!lightCheckTextView.isCheckSuccess()) {
                        // Example: noise at 70 fails and light at 300 passes. The noise callback
                        // sends the message, the branch below is skipped, and the handler's 2000
                        // ms step alone moves the flow on.
                        environmentCheckHandler.sendEmptyMessage(checkTipWarnCode);
                    }
                    // 两个都检测成功，延迟1秒，关闭两个检测布局
                    else if (noiseCheckTextView.isCheckSuccess() && lightCheckTextView.isCheckSuccess()) {
                        // Both passed, so after 1000 ms the views are hidden and the flow moves to
                        // face capture or prompt playback. When either failed, this path is not
                        // taken and the handler's path applies instead.
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (null != noiseCheckTextView) {
                                    noiseCheckTextView.setVisibility(View.GONE);
                                }
                                if (null != lightCheckTextView) {
                                    lightCheckTextView.setVisibility(View.GONE);
                                }
                                if (check_tip != null) {
                                    check_tip.setVisibility(View.GONE);
                                }
                                myselfCheckOrSoundCheck();
                            }
                        }, 1000);
                    }
                    // Runs on every outcome, so the sensor stops feeding the totals once the light
                    // result is read.
                    LightSensorUtil.unregisterLightSensor(sensorManager, lightSensorListener);
                }
            });

            sensorManager = LightSensorUtil.getSenosrManager(activity);// 获取传感器管理器
            // The listener is registered before the check starts so readings can accumulate.
            LightSensorUtil.registerLightSensor(sensorManager, lightSensorListener); //注册传感器
            // The totals are static fields on LightSensorUtil. They are reset here so a repeated
            // check does not include readings from an earlier run.
            LightSensorUtil.totalLux = 0.0f; //初始化亮度总值为0
            LightSensorUtil.totalCount = 0; //初始化次数总值为0
            this.lightCheckTextView.start();
        }
    }

    /**
     * 声明传感器的监听器对象
     */
    private SensorEventListener lightSensorListener = new SensorEventListener() {
        // Adds each light reading to the shared totals; events from other sensor types are
        // ignored.
        @Override
        public void onSensorChanged(SensorEvent event) {
            //当前传感器事件为光线传感器
            if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                // For Sensor.TYPE_LIGHT, values[0] holds the illuminance in lux.
                float value = event.values[0];//values为float类型的数组
                LightSensorUtil.totalLux = LightSensorUtil.totalLux + value;
                LightSensorUtil.totalCount = LightSensorUtil.totalCount + 1;
            }
        }

        // Accuracy changes do not affect the totals.
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Shows the face-capture prompt with the customer name and ID number in a blue font. It then
     * shows only the face-capture button in the bottom row.
     */
    private void myselfCheck() {
        if (this.activity != null) {
            this.cameraCheckTextView = this.activity.findViewById(R.id.txt_camera_check);
            this.cameraCheckTextView.setVisibility(View.GONE);
            this.microphoneCheckTextView = this.activity.findViewById(R.id.txt_microphone_check);
            this.microphoneCheckTextView.setVisibility(View.GONE);

            this.mainTextView = this.activity.findViewById(R.id.txt_main);
            this.mainTextView.setVisibility(View.GONE);
            String speechCraftContent = "<p>拍摄您本人人脸，请正对手机，光线充足<br /><font color='#4A94FA'>%s、%s</font></p>";
            // If the name or ID is null or empty, the activity shows its end-recording dialog and
            // the prompt drops both placeholders. String.format then ignores the two extra
            // arguments.
            if (activity.getCustName() == null || "".equals(activity.getCustName()) || activity.getIdNo() == null || "".equals(activity.getIdNo())) {
                activity.customer_alert_dialog_finish("结束录制", "投资者姓名或身份证号码解析异常。");
                speechCraftContent = "<p>拍摄您本人人脸，请正对手机，光线充足</p>";
            }
            speechCraftContent = String.format(speechCraftContent, activity.getCustName(), activity.getIdNo());
            this.topTextView = this.activity.findViewById(R.id.txt_top);
            this.topTextView.setText(Html.fromHtml(speechCraftContent));
            this.topTextView.setTextSize(14);
            this.topTextView.setGravity(Gravity.CENTER);
            this.topTextView.setVisibility(View.VISIBLE);
            // Swaps the bottom row to the face button; a tap on it reaches onClick, which disables
            // it and takes the picture.
            myselfCheckBtnSetEnable();
        }
    }

    /**
     * 判断进入本人识别还是回音检测
     */
    private void myselfCheckOrSoundCheck() {
        // runOnUiThread runs the step at once when already on the UI thread and posts it
        // otherwise. The activity's isMyselfIdentityCheck flag chooses between face capture and
        // the first spoken prompt.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 开启了本人人脸核验进入本人人脸核验
                if (activity.isMyselfIdentityCheck()) {
                    myselfCheck();
                }
                //没有开启本人人脸核验进入的是回音检测。
                else {
                    soundCheck();
                }
            }
        });
    }

    /**
     * 本人人脸核验
     */
    private void faceIdentityVerification() {
        // The loading dialog opened here is not closed in this method. The capture callback passes
        // the Base64 image to the activity's verification call.
        startDialogLoading("身份核验中");
        CameraHelper.getInstance().tackPicture(new OnCaptureCallback() {
            @Override
            public void onCapture(byte[] data, Bitmap bitmap) {
                if (activity != null) {
                    // The Base64 text is kept in myselfPicStr as well as being passed to the
                    // activity.
                    myselfPicStr = ImageUtils.bitmapToBase64(bitmap);
                    activity.myself_identity_verification(myselfPicStr);
                }
            }
        });

    }

    /**
     * Shows and plays prompt 1 (currentNum 1, index 0). Its completion listener does not advance,
     * so the flow waits for the "can listen" button, whose click calls recordReady.
     */
    public void soundCheck() {
        if (this.activity != null) {
            this.cameraCheckTextView = this.activity.findViewById(R.id.txt_camera_check);
            this.cameraCheckTextView.setVisibility(View.GONE);
            this.microphoneCheckTextView = this.activity.findViewById(R.id.txt_microphone_check);
            this.microphoneCheckTextView.setVisibility(View.GONE);
            this.showCurrentSpeechCraft();
            this.playAudio();
            // Shows the bottom row with only the "can listen" button.
            canListenBtnSetEnable();
        }
    }

    /**
     * Advances to prompt 2 and replaces the bottom button with the start countdown button. With
     * totalNum 0 or 1, nothing is left to play, so nextSpeechCraft only marks playback finished.
     */
    private void recordReady() {
        if (this.activity != null) {
            this.cameraCheckTextView = this.activity.findViewById(R.id.txt_camera_check);
            this.cameraCheckTextView.setVisibility(View.GONE);
            this.microphoneCheckTextView = this.activity.findViewById(R.id.txt_microphone_check);
            this.microphoneCheckTextView.setVisibility(View.GONE);
            this.nextSpeechCraft();
            countdownBtnInit();
            this.bottomTextView = this.activity.findViewById(R.id.txt_bottom);
            this.bottomTextView.setText(Html.fromHtml("<p>开始后将同时录音、录像 、录屏，所有数据将会根据<br />监管要求进行保存备份</p>"));
            this.bottomTextView.setGravity(Gravity.CENTER);
        }
    }

    /**
     * 下一段话术
     */
    public void nextSpeechCraft() {
        // Trace with totalNum 3: recordReady raises it from 1 to 2 and plays index 1. That clip's
        // completion raises it to 3 and plays index 2. The last completion raises it to 4, which
        // exceeds 3, so the flag is set to true.
        this.currentNum++;
        if (this.currentNum <= this.totalNum) {
            this.currentSpeechCraft = this.speechCraftList.get(this.currentNum - 1);
            this.showCurrentSpeechCraft();
            this.playAudio();
        } else {
            // Past the last prompt, no clip plays and the flag tells callers the prompts are done.
            this.setMediaPlayFinish(true);
        }
    }

    /**
     * 展示当前的话术
     */
    public void showCurrentSpeechCraft() {
        // Builds HTML for the main text: a plain paragraph, or one wrapped in the prompt's font
        // colour when one is set. Keyword colours are then applied to the result.
        this.topTextView = this.activity.findViewById(R.id.txt_top);
        this.topTextView.setVisibility(View.GONE);
        this.mainTextView = this.activity.findViewById(R.id.txt_main);
        String speechCraftContent = String.format("<p>%s</p>", this.currentSpeechCraft.getSpeechCraftContent());

        //如果话术设置了字体颜色，修改话术字体颜色
        if (this.currentSpeechCraft.getSpeechCraftFontColor() != null
                && !"".equals(this.currentSpeechCraft.getSpeechCraftFontColor())) {
            speechCraftContent = String.format("<p><font color='%s'>%s</font></p>",
                    this.currentSpeechCraft.getSpeechCraftFontColor(), this.currentSpeechCraft.getSpeechCraftContent());
        }

        //如果话术设置了关键字颜色，修改话术内容中关键字字体颜色。
        if (this.currentSpeechCraft.getSpeechCraftKeyword() != null
                && !"".equals(this.currentSpeechCraft.getSpeechCraftKeyword())) {
            // Only the part before the first '|' is read, as a comma list of keyword=color pairs.
            // Example: "risk=#FF0000,term=#00AA00|rest" colours the words risk and term.
            String[] speechCraftKeywordArray = this.currentSpeechCraft.getSpeechCraftKeyword().split("\\|");
            // A keyword value made only of '|' characters splits to an empty array, and this guard
            // skips it.
            if (speechCraftKeywordArray.length >= 1) {
                String[] keywordArry = speechCraftKeywordArray[0].split(",");
                for (String keywordColorStr : keywordArry) {
                    String[] keywordColorArry = keywordColorStr.split("=");
                    // An entry without '=' splits to one element and is skipped; any text after a
                    // second '=' is ignored.
                    if (keywordColorArry.length >= 2) {
                        String keyword = keywordColorArry[0];
                        String color = keywordColorArry[1];
                        if (this.currentSpeechCraft.getSpeechCraftFontColor() != null && !"".equals(this.currentSpeechCraft.getSpeechCraftFontColor())) {
                            // With a base colour, the keyword's span closes the outer font, opens
                            // its own colour, then reopens the base colour. Text after the keyword
                            // keeps the base colour this way. The keyword is matched as plain
                            // text, and every occurrence is wrapped.
                            speechCraftContent = speechCraftContent.replace(keyword,
                                    String.format("</font><font color='%s'>%s</font><font color='%s'>", color, keyword, this.currentSpeechCraft.getSpeechCraftFontColor()));
                        } else {
                            // Without a base colour, only the keyword is wrapped. Example:
                            // "<p>risk level</p>" with risk=#FF0000 becomes "<p><font
                            // color='#FF0000'>risk</font> level</p>".
                            speechCraftContent = speechCraftContent.replace(keyword,
                                    String.format("<font color='%s'>%s</font>", color, keyword));
                        }
                    }
                }
            }
        }

        // Html.fromHtml turns the font tags into coloured spans before the text is shown.
        this.mainTextView.setText(Html.fromHtml(speechCraftContent));
        this.mainTextView.setGravity(Gravity.CENTER);
        this.mainTextView.setVisibility(View.VISIBLE);
    }

    /**
     * 播放当前的音频引导
     */
    public void playAudio() {
        // The network is checked before each clip. When it is down, the activity shows its
        // disconnect dialog, and no player is created or stopped.
        if (!NetworkUtils.checkNetworkAvailable(activity)) {
            activity.alert_dialog_network_disconnect("非常抱歉，网络发生错误导致双录服务中止，请检查你的网络。");
        } else {
            // Releases the previous clip so only the new one plays.
            stopPlayAudio();
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(this.currentSpeechCraft.getSpeechCraftAudioUrl());
                // The URL is prepared in the background, and the clip plays once it is ready.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Prompt 1 waits for the "can listen" button. Every later prompt chains to
                        // the next on completion until nextSpeechCraft runs past totalNum.
                        if (currentNum != 1) {
                            nextSpeechCraft();
                        }
                    }
                });
                // Set back to false once a clip is loading. If setting its URL throws, the flag
                // keeps its old value.
                this.setMediaPlayFinish(false);
            } catch (IOException e) {
                // An IOException from setDataSource is only printed; no clip is prepared and no
                // completion arrives to advance the list.
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止并释放当前的音频引导
     */
    public void stopPlayAudio() {
        // The field is nulled after release, so a second call does nothing.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    /**
     * 停止硬件及环境检测，释放相关资源
     */
    public void stopHardwareCheck() {
        // 摄像头检测资源释放
        if (this.cameraCheckTextView != null) {
            // The camera and microphone views are always set by the constructor. The noise and
            // light fields below stay null until lightAndNoiseCheck has run.
            this.cameraCheckTextView.destroy();
        }
        // 麦克风检测资源释放
        if (this.microphoneCheckTextView != null) {
            this.microphoneCheckTextView.destroy();
        }
        // 噪音检测资源释放
        if (this.noiseCheckTextView != null) {
            this.noiseCheckTextView.destroy();
        }
        // 分贝检测资源释放
        if (this.soundMeterUtil != null) {
            // soundMeterUtil is never nulled, so this also runs when the noise callback already
            // called destory.
            this.soundMeterUtil.destory();
        }
        // 光线检测资源释放
        if (this.lightCheckTextView != null) {
            this.lightCheckTextView.destroy();
        }
        // 关闭光线传感器的注册
        LightSensorUtil.unregisterLightSensor(sensorManager, lightSensorListener);

        //将handler的消息和Callback都清空
        if (environmentCheckHandler != null) {
            // Drops any queued checkTipWarnCode, so no tip or 2000 ms step is started from it
            // afterwards.
            environmentCheckHandler.removeCallbacksAndMessages(null);
            environmentCheckHandler = null;
        }
    }

    /**
     * 释放资源
     */
    public void destroy() {
        // Cleared first, so no pending 500, 1000 or 2000 ms step runs after the checks and the
        // player are released.
        if (this.delayHandler != null) {
            this.delayHandler.removeCallbacksAndMessages(null);
            this.delayHandler = null;
        }
        this.stopHardwareCheck();
        this.stopPlayAudio();

        if (this.startRecordCountdownBtn != null) {
            // Only the start countdown button gets onDestroy here; it is null until
            // countdownBtnInit or canListenBtnSetEnable has looked it up.
            this.startRecordCountdownBtn.onDestroy();
        }
        if (this.activity != null) {
            // Also stops the activity's network monitor as part of leaving this screen.
            this.activity.stopWeakNetMonitor();
        }
    }

    /**
     * 按钮点击事件处理
     */
    @Override
    public void onClick(View view) {
        // The start-button guards run in order (permission, network, whether recording again is
        // allowed, prompt data complete), and each failure returns before any loading dialog is
        // shown.
        if (view.getId() == R.id.countdown_btn_start_record) {
            // 先验证权限
            if (!activity.checkPermission()) {
                // Permission is requested and this tap ends; the user must tap again after
                // granting.
                activity.requestPermission();
                return;
            }
            if (!NetworkUtils.checkNetworkAvailable(activity)) {
                Toast.makeText(activity, "终端网络异常！", Toast.LENGTH_SHORT).show();
                return;
            }
            // 已完成双录则不允许重新录制
            if (!activity.isCanRecoradAgain()) {
                activity.customer_alert_dialog_dismiss("关闭", "您已完成当前产品的双录，不需要重新录制。");
                return;
            }
            if (activity.isOtherSpeechCraftNotWhole()) {
                activity.customer_alert_dialog_dismiss("确定", "初始化话术数据还没有完成，请稍后重试！");
                return;
            }
            // 显示提交中弹窗
            startDialogLoading("");
            // 请求推流信息
            activity.get_stream_info(new GetStreamInfoCallBack() {
                @Override
                public void onSuccess() {
                    // Moved to the UI thread for the view and activity changes. The loading dialog
                    // is closed before either branch runs.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 关闭loading弹窗
                            stopDialogLoading();
                            // 获取流推流地址失败
                            if (activity.getStreamUrl() == null || "".equals(activity.getStreamUrl())) {
                                // A null or empty stream URL counts as failure: only a toast shows
                                // and the screen stays as it is.
                                Toast.makeText(activity, "系统异常：DR-2030", Toast.LENGTH_SHORT).show();
                            }
                            // 获取推流地址成功
                            else {
                                Intent intent = new Intent();
                                intent.putExtra("orgCode", activity.getOrgCode());
                                intent.putExtra("orderId", activity.getOrderId());
                                intent.putExtra("productCode", activity.getProductCode());
                                intent.putExtra("streamUrl", activity.getStreamUrl());
                                intent.putExtra("envProfile", activity.getEnvProfile());
                                intent.putExtra("extraJson", activity.getExtraJson());
                                intent.putExtra("risk", activity.getRisk());
                                intent.putExtra("investorType", activity.getInvestorType());
                                intent.setClass(activity, HcdrRecordVideoActivity.class);
                                // The recording activity's result comes back with
                                // Constant.RecordReadyRequestCode.
                                activity.startActivityForResult(intent, Constant.RecordReadyRequestCode);
                                countdownBtnSetDisable();
                                // After the next activity starts, the start button is dimmed and
                                // this screen's handlers, player and checks are released.
                                destroy();
                            }
                        }
                    });
                }

                // Re-enables the start button so the user can retry the stream request.
                @Override
                public void onFailure() {
                    // 获取流推流地址 失败
                    countdownBtnSetEnable();
                }
            });
        } else if (view.getId() == R.id.btn_can_listen) {
            // Disabled before recordReady, so a second tap cannot advance the prompts again.
            canListenBtnSetDisable();
            this.recordReady();
        } else if (view.getId() == R.id.face_identity_verification) {
            // The button switches to its after-click state before the picture is taken.
            myselfCheckBtnSetDisable();
            faceIdentityVerification();
        }
    }

    /**
     * 本地加载弹窗
     */
    public void startDialogLoading(String hintValue) {
        // Each call replaces loadingDialog, so stopDialogLoading closes only the dialog from the
        // latest call.
        loadingDialog = DialogLoadingBlackBgHelper.createLoadingDialog(activity, hintValue);
    }

    /**
     * 本地弹窗关闭
     */
    public void stopDialogLoading() {
        DialogLoadingBlackBgHelper.closeDialog(loadingDialog);
    }

    public void canListenBtnSetEnable() {
        // Each of the three setup methods shows the bottom row with one button and hides the other
        // two; this one leaves only "can listen".
        LinearLayout bottomLinearLayout = activity.findViewById(R.id.botton_linear_layout);
        bottomLinearLayout.setVisibility(View.VISIBLE);
        startRecordCountdownBtn = activity.findViewById(R.id.countdown_btn_start_record);
        startRecordCountdownBtn.setVisibility(View.GONE);
        faceIdentityVerificationBtn = activity.findViewById(R.id.face_identity_verification);
        faceIdentityVerificationBtn.setVisibility(View.GONE);
        canListenBtn = activity.findViewById(R.id.btn_can_listen);
        // The same label is used before and after the timer runs.
        canListenBtn.setTextDoing("OK，我能听到").setTextDone("OK，我能听到").setTimeOut(1000);
        canListenBtn.setOnClickListener(this);
        // onCreate is called after the label, time-out and listener are set.
        canListenBtn.onCreate();
        canListenBtn.setVisibility(View.VISIBLE);
    }

    public void canListenBtnSetDisable() {
        this.canListenBtn = activity.findViewById(R.id.btn_can_listen);
        this.canListenBtn.setBackgroundResource(R.drawable.time_button_style);
        // An alpha of 100 out of 255 shows the disabled button at about 39% opacity.
        this.canListenBtn.getBackground().setAlpha(100);//0~255透明度值
        this.canListenBtn.setEnabled(false);
    }

    // 设置底部UI
    public void myselfCheckBtnSetEnable() {
        // Bottom row with only the face-capture button, in its before-click state.
        LinearLayout bottomLinearLayout = activity.findViewById(R.id.botton_linear_layout);
        bottomLinearLayout.setVisibility(View.VISIBLE);
        this.startRecordCountdownBtn = activity.findViewById(R.id.countdown_btn_start_record);
        this.startRecordCountdownBtn.setVisibility(View.GONE);
        this.canListenBtn = activity.findViewById(R.id.btn_can_listen);
        this.canListenBtn.setVisibility(View.GONE);
        this.faceIdentityVerificationBtn = activity.findViewById(R.id.face_identity_verification);
        this.faceIdentityVerificationBtn.setOnClickListener(this);
        this.faceIdentityVerificationBtn.setBeforeClick("采集本人人脸");
        this.faceIdentityVerificationBtn.beforeClick();
        this.faceIdentityVerificationBtn.setVisibility(View.VISIBLE);
    }

    public void myselfCheckBtnSetDisable() {
        // Switches the face button to its after-click state with the same label; the listener is
        // set again on it.
        this.faceIdentityVerificationBtn = activity.findViewById(R.id.face_identity_verification);
        this.faceIdentityVerificationBtn.setOnClickListener(this);
        this.faceIdentityVerificationBtn.setAfterClick("采集本人人脸");
        this.faceIdentityVerificationBtn.afterClick();
        this.faceIdentityVerificationBtn.setVisibility(View.VISIBLE);
    }

    public void countdownBtnInit() {
        // Bottom row with only the start countdown button; it is wired to this class's onClick.
        LinearLayout bottomLinearLayout = activity.findViewById(R.id.botton_linear_layout);
        bottomLinearLayout.setVisibility(View.VISIBLE);
        this.canListenBtn = activity.findViewById(R.id.btn_can_listen);
        this.canListenBtn.setVisibility(View.GONE);
        this.faceIdentityVerificationBtn = activity.findViewById(R.id.face_identity_verification);
        this.faceIdentityVerificationBtn.setVisibility(View.GONE);
        this.startRecordCountdownBtn = activity.findViewById(R.id.countdown_btn_start_record);
        // The same label is used before and after the timer runs.
        this.startRecordCountdownBtn.setTextDoing("准备好了，开始回答").setTextDone("准备好了，开始回答").setTimeOut(9000);
        this.startRecordCountdownBtn.setOnClickListener(this);
        this.startRecordCountdownBtn.onCreate();
        this.startRecordCountdownBtn.setVisibility(View.VISIBLE);
    }

    public void countdownBtnSetEnable() {
        // Full alpha of 255 restores the normal look after a failed stream request.
        this.startRecordCountdownBtn = activity.findViewById(R.id.countdown_btn_start_record);
        this.startRecordCountdownBtn.setBackgroundResource(R.drawable.time_button_style);
        this.startRecordCountdownBtn.getBackground().setAlpha(255);//0~255透明度值
        this.startRecordCountdownBtn.setEnabled(true);
    }

    public void countdownBtnSetDisable() {
        // Dimmed to alpha 100 and disabled once the recording activity has been started.
        this.startRecordCountdownBtn = activity.findViewById(R.id.countdown_btn_start_record);
        this.startRecordCountdownBtn.setBackgroundResource(R.drawable.time_button_style);
        this.startRecordCountdownBtn.getBackground().setAlpha(100);//0~255透明度值
        this.startRecordCountdownBtn.setEnabled(false);
    }

    public boolean isMediaPlayFinish() {
        // Becomes true after the last prompt has been passed and false again when a new clip
        // starts loading.
        return isMediaPlayFinish;
    }

    public void setMediaPlayFinish(boolean mediaPlayFinish) {
        isMediaPlayFinish = mediaPlayFinish;
    }
}
