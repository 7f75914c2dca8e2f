/*
 * Drives the on-screen script of a recorded, streamed session. It loads four JSON item lists from
 * SharedPreferences and walks them in a fixed order (identify, question, read, statement) using
 * one 1-based counter. For each item it shows one layout and hides the others. Each item type
 * combines MediaPlayer playback with a timed text highlight, microphone recording to a temporary
 * AAC file with a decibel wave, or a plain button; clicks or recorder timeouts call
 * nextSpeechCraft to advance. A page countdown triggers randomly spaced screenshots that the
 * activity checks for faces, and showFaceCheckResult shows or hides a warning border according to
 * a shared static priority. Once the counter passes the last item, the activity's stop call leads
 * to the ending page, which stops all media and runs a ten-second progress task while the activity
 * polls for the video.
 */
package com.wellebex.hcdrsdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.hcdrsdk.R;
import com.wellebex.hcdrsdk.activity.HcdrRecordVideoActivity;
import com.wellebex.hcdrsdk.component.button.TimeButton;
import com.wellebex.hcdrsdk.component.media.CountTimeMediaRecorder;
import com.wellebex.hcdrsdk.component.textview.CountTimeTextView;
import com.wellebex.hcdrsdk.component.view.FaceWarnEdgeView;
import com.wellebex.hcdrsdk.component.view.VoiceWave;
import com.wellebex.hcdrsdk.constant.Constant;
import com.wellebex.hcdrsdk.constant.FaceWarnEdgePriorityEnum;
import com.wellebex.hcdrsdk.listener.HcdrRtmpStreamConnectionListener;
import com.wellebex.hcdrsdk.listener.MyCountTimeMediaRecorderListener;
import com.wellebex.hcdrsdk.listener.MyCountTimeTextViewListener;
import com.wellebex.hcdrsdk.listener.StopHcdrCallback;
import com.wellebex.hcdrsdk.model.SpeechCraftModel;
import com.wellebex.hcdrsdk.utils.ButtonUtils;
import com.wellebex.hcdrsdk.utils.ImageUtils;
import com.wellebex.hsyydr.component.view.StreamLiveCameraView;
import com.wellebex.hsyydr.component.view.config.StreamAVOption;
import com.wellebex.hsyydr.listener.RESScreenShotListener;
import com.liys.view.LineProView;

import java.io.File;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the views, players, recorder and counters for one HcdrRecordVideoActivity. Callbacks from
 * the stop request, the screenshots and the recognize dialog timer re-enter through
 * currentSpeechCraft, nextSpeechCraft or runOnUiThread, and they all change the same shared
 * fields.
 */
public class HcdrRecordVideoUI implements View.OnClickListener {
    /**
     * The stream URL is read first because initStream passes it to the stream options and to the
     * connection listener. init runs before initStream, so item 1 is already shown, and may
     * already be playing or recording, before the camera view is set up. With all four lists
     * empty, init reaches the stop request from inside this constructor.
     */
    public HcdrRecordVideoUI(HcdrRecordVideoActivity activity) {
        this.activity = activity;
        rtmpUrl = activity.getStreamUrl();
        init();   //初始化页面控件
        initStream();     //初始化流页面控件
    }

    /**
     * Loads the four lists, shows item 1 and configures the page countdown. Each list is read with
     * "[]" as its default, so a missing key gives an empty list and a total of 0. The totals, not
     * the lists, decide which page currentSpeechCraft shows.
     */
    private void init() {
        if (activity == null) {
            return;
        }

        closeConfirmImageView = activity.findViewById(R.id.img_close);
        closeConfirmImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.alert_dialog_close_confirm();
            }
        });

        // All four lists come from this one private preferences file, and fastjson parses each
        // entry into SpeechCraftModel.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("SharedPreferencesStorageInfo", Context.MODE_PRIVATE);
        String identifySpeechCraftListJson = sharedPreferences.getString("IdentifySpeechCraftList", "[]");
        identifySpeechCraftList = JSONArray.parseArray(identifySpeechCraftListJson, SpeechCraftModel.class);
        // A null parse result and an empty list both give a total of 0, which gives that item type
        // an empty range in currentSpeechCraft, so it is skipped.
        if (identifySpeechCraftList != null && identifySpeechCraftList.size() > 0) {
            identifyTotalNum = identifySpeechCraftList.size();
        } else {
            identifyTotalNum = 0;
        }

        String questionSpeechCraftListJson = sharedPreferences.getString("QuestionSpeechCraftList", "[]");
        questionSpeechCraftList = JSONArray.parseArray(questionSpeechCraftListJson, SpeechCraftModel.class);
        if (questionSpeechCraftList != null && questionSpeechCraftList.size() > 0) {
            questionTotalNum = questionSpeechCraftList.size();
        } else {
            questionTotalNum = 0;
            // Only the question and statement lists raise a toast when they are empty; empty
            // identify and read lists are skipped silently.
            Toast.makeText(activity, "问答类话术为空！", Toast.LENGTH_LONG).show();
        }

        String readSpeechCraftListJson = sharedPreferences.getString("ReadSpeechCraftList", "[]");
        readSpeechCraftList = JSONArray.parseArray(readSpeechCraftListJson, SpeechCraftModel.class);
        if (readSpeechCraftList != null && readSpeechCraftList.size() > 0) {
            readTotalNum = readSpeechCraftList.size();
        } else {
            readTotalNum = 0;
        }

        String statementSpeechCraftListJson = sharedPreferences.getString("StatementSpeechCraftList", "[]");
        statementSpeechCraftList = JSONArray.parseArray(statementSpeechCraftListJson, SpeechCraftModel.class);
        if (statementSpeechCraftList != null && statementSpeechCraftList.size() > 0) {
            statementTotalNum = statementSpeechCraftList.size();
        } else {
            statementTotalNum = 0;
            Toast.makeText(activity, "声明类话术为空！", Toast.LENGTH_LONG).show();
        }

        // currentNum is 1-based over the identify, question, read and statement lists laid end to
        // end; currentSpeechCraft maps it to a list and an index.
        currentNum = 1;
        currentSpeechCraft();

        //录制计时器初始化
        countdownTimeTextView = activity.findViewById(R.id.txt_countdown_time);
        //录制超时时间
        countdownTimeTextView.setTimeOut(25 * 60 * 1000);
        //预警超时时间
        countdownTimeTextView.setWarningTimeOut(5 * 60 * 1000);    //离超时还剩5分钟时开始预警提示
        // This listener blinks the recording icon, triggers the randomly spaced face screenshots
        // and forwards the warning and timeout events to the activity.
        countdownTimeTextView.setMyCountTimeTextViewListener(new MyCountTimeTextViewListener() {
            // Target tick count for the next screenshot, either 2 or 3. It is drawn once when the
            // listener is built and drawn again after each screenshot result.
            int randomTimeSpace = getRandomTimeSpace();

            @Override
            public void onTiming(long elapsedSeconds) {
                // The icon view is looked up again on every tick and stored in the field before
                // its drawable is swapped.
                recordingImageView = activity.findViewById(R.id.img_record);
                // Picks one of the two recording icons by whether the elapsed second count is
                // even or odd.
                if (elapsedSeconds % 2 == 0) {
                    recordingImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_recording));
                } else {
                    recordingImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.img_recording2));
                }

                // qaSecondTimeCount counts ticks since the last screenshot; with a target of 3,
                // the capture is requested on the third tick. Until the screenshot callback resets
                // the count, it keeps rising past the target, so the equality test cannot request
                // a second capture while one is pending.
                qaSecondTimeCount++;
                if (qaSecondTimeCount == randomTimeSpace && activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The capture is requested on the UI thread, and its result arrives in
                            // the listener below, which does the face check and resets the cycle.
                            streamLiveCameraView.takeScreenShot(new RESScreenShotListener() {
                                @Override
                                public void onScreenShotResult(Bitmap bitmap) {
                                    // Frames taken while the activity reports being in the
                                    // background are not checked, but the counter is still reset
                                    // below, so the cycle goes on.
                                    if (!activity.isBackground()) {
                                        faceBitmap = ImageUtils.imageScale(bitmap, 800);   //压缩面部图片分辨率
                                        String faceBase64ImgStr = ImageUtils.bitmapToBase64(faceBitmap);

                                        // The two checks exclude each other: the on-screen check
                                        // wins when both flags are set, and no check runs when
                                        // both are off.
                                        if (activity.isFaceInScreenCheck()) {
                                            activity.face_out_of_screen(faceBase64ImgStr);
                                        } else if (activity.isFaceCompareCheck()) {
                                            activity.face_compare(activity.getMyselfPicStr(), faceBase64ImgStr);
                                        }
                                    }

                                    qaSecondTimeCount = 0;
                                    randomTimeSpace = getRandomTimeSpace();    //重新产生一个随机时间间隔，使得下次截屏和人脸检测的时间间隔不固定
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onTimeOutWarning() {
                Toast.makeText(activity, "离本次录制还有5分钟，请尽快完成录制！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onTimeOutFinish() {
                // The timeout goes to the activity's dialog; no media is stopped in this class at
                // that point.
                activity.alert_dialog_time_out_finish();
            }
        });
        countdownTimeTextView.onCreate();

        // The warning border starts hidden; in this class only showFaceCheckResult makes it
        // visible again.
        faceWarnEdgeView = activity.findViewById(R.id.face_warn_edge_view);
        faceWarnEdgeView.setVisibility(View.GONE);
    }

    /**
     * Builds the stream options from the URL read in the constructor, binds the camera view with a
     * starting zoom of 0 and attaches a connection listener. Streaming itself begins only when
     * startStreaming is called.
     */
    private void initStream() {
        streamAVOption = new StreamAVOption();
        streamAVOption.streamUrl = rtmpUrl;
        streamLiveCameraView = activity.findViewById(R.id.stream_live_camera_view);
        streamLiveCameraView.init(activity, streamAVOption);
        streamLiveCameraView.setZoomByPercent(0); //设置镜头初始距离 (0-1)f

        streamLiveCameraView.addStreamStateListener(new HcdrRtmpStreamConnectionListener(activity, rtmpUrl));
    }

    /**
     * Both startStreaming and stopStreaming check isStreaming first, so repeated calls neither
     * start a second stream nor stop an idle one.
     */
    public void startStreaming() {
        if (!streamLiveCameraView.isStreaming()) {
            streamLiveCameraView.startStreaming(rtmpUrl);
        }
    }

    public void stopStreaming() {
        if (streamLiveCameraView.isStreaming()) {
            streamLiveCameraView.stopStreaming();
        }
    }

    //显示人脸回脸检测结果
    public void showFaceCheckResult(FaceWarnEdgePriorityEnum faceWarnEdgePriorityEnum) {
        // Runs on the UI thread. The static currentFaceWarnEdgePriority holds the priority of the
        // warning now shown and is shared by all instances. A show request wins only if its
        // priority is at least the current one. A hide request works only if it carries exactly
        // the current priority, and it then restores the Reset priority. Example: while a
        // priority-3 warning shows, a priority-2 show is ignored and a priority-2 hide does
        // nothing; only a hide with priority 3 clears the border.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Operate values other than these two strings leave the border and text
                    // untouched.
                    if ("ShowFaceWarnEdgeView".equals(faceWarnEdgePriorityEnum.getOperate())) {
                        if (FaceWarnEdgePriorityEnum.currentFaceWarnEdgePriority <= faceWarnEdgePriorityEnum.getPriority()) {
                            FaceWarnEdgeView edgeView = activity.findViewById(R.id.face_warn_edge_view);
                            edgeView.setVisibility(View.VISIBLE);

                            TextView textView = activity.findViewById(R.id.txt_face_check_warn);
                            textView.setText(faceWarnEdgePriorityEnum.getPrompt());
                            textView.setVisibility(View.VISIBLE);

                            FaceWarnEdgePriorityEnum.currentFaceWarnEdgePriority = faceWarnEdgePriorityEnum.getPriority();
                        }
                    } else if ("HideFaceWarnEdgeView".equals(faceWarnEdgePriorityEnum.getOperate())) {
                        if (FaceWarnEdgePriorityEnum.currentFaceWarnEdgePriority == faceWarnEdgePriorityEnum.getPriority()) {
                            FaceWarnEdgeView edgeView = activity.findViewById(R.id.face_warn_edge_view);
                            edgeView.setVisibility(View.GONE);

                            TextView textView = activity.findViewById(R.id.txt_face_check_warn);
                            textView.setText(faceWarnEdgePriorityEnum.getPrompt());
                            textView.setVisibility(View.GONE);

                            FaceWarnEdgePriorityEnum.currentFaceWarnEdgePriority = FaceWarnEdgePriorityEnum.Reset.getPriority();
                        }
                    }
                }
            });
        }
    }

    /**
     * Advances to the next item. For identify, question and read items, with the activity's
     * liveness flag set, a camera screenshot is scaled, Base64-encoded and sent to
     * living_thing_check. Statement items get no check. The capture is asynchronous, so currentNum
     * has already moved on, and the next page is built, before the screenshot result arrives.
     */
    public void nextSpeechCraft() {
        if (activity != null && activity.isLivingThingCheck() && (Constant.SpeechCraftType.Identify.getCode().equals(currentSpeechCraft.getSpeechCraftType()) || Constant.SpeechCraftType.Question.getCode().equals(currentSpeechCraft.getSpeechCraftType()) || Constant.SpeechCraftType.Read.getCode().equals(currentSpeechCraft.getSpeechCraftType()))) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    streamLiveCameraView.takeScreenShot(new RESScreenShotListener() {
                        @Override
                        public void onScreenShotResult(Bitmap bitmap) {
                            faceBitmap = ImageUtils.imageScale(bitmap, 800);   //压缩面部图片分辨率
                            String faceBase64ImgStr = ImageUtils.bitmapToBase64(faceBitmap);

                            activity.living_thing_check(faceBase64ImgStr);
                        }
                    });
                }
            });
        }

        // Stepping past the last item makes currentSpeechCraft send the stop request instead of
        // showing a page.
        currentNum++;
        currentSpeechCraft();
    }

    /**
     * Maps currentNum to a list and an index by subtracting the sizes of the earlier lists.
     * Example with 2 identify, 3 question, 1 read and 1 statement items: numbers 1 to 2 show
     * identify indexes 0 to 1; numbers 3 to 5 show question indexes 0 to 2, with
     * questionCurrentNum 1 to 3; number 6 shows read index 0; number 7 shows statement index 0;
     * number 8 calls stop_hcdr.
     */
    public void currentSpeechCraft() {
        if (currentNum <= identifyTotalNum) {  //轻识 -- 告知类
            if (identifySpeechCraftList != null && identifySpeechCraftList.size() > 0) {
                currentSpeechCraft = identifySpeechCraftList.get(currentNum - 1);
                showCurrentIdentifySpeechCraft();
            }
        } else if (currentNum <= (identifyTotalNum + questionTotalNum)) {  //问答类
            // questionCurrentNum is the 1-based position within the question list and is shown as
            // the counter on the question page.
            questionCurrentNum = currentNum - identifyTotalNum;
            if (questionSpeechCraftList != null && questionSpeechCraftList.size() > 0) {
                currentSpeechCraft = questionSpeechCraftList.get(currentNum - identifyTotalNum - 1);
                showCurrentQuestionSpeechCraft();
            }
        } else if (currentNum <= (identifyTotalNum + questionTotalNum + readTotalNum)) {  //朗读类
            if (readSpeechCraftList != null && readSpeechCraftList.size() > 0) {
                currentSpeechCraft = readSpeechCraftList.get(currentNum - identifyTotalNum - questionTotalNum - 1);
                showCurrentReadSpeechCraft();
            }
        } else if (currentNum <= (identifyTotalNum + questionTotalNum + readTotalNum + statementTotalNum)) {  //声明类
            if (statementSpeechCraftList != null && statementSpeechCraftList.size() > 0) {
                currentSpeechCraft = statementSpeechCraftList.get(currentNum - identifyTotalNum - questionTotalNum - readTotalNum - 1);
                showCurrentStatementSpeechCraft();
            }
        } else {
            //调用停止双录API
            activity.stop_hcdr(new StopHcdrCallback() {
                // Reached through the stop request made once currentNum exceeds the sum of the
                // four totals. Both outcomes switch to the UI thread before touching views,
                // because nothing here fixes the thread the callback runs on.
                @Override
                public void onSuccess() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showEndingPage(); //显示结束页面
                        }
                    });
                }

                @Override
                public void onFailure() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.alert_dialog_rtmp_stop_failure("非常抱歉，接口请求超时，双录结束失败。请在良好的网络环境下，重新进行双录。");
                        }
                    });
                }
            });
        }
    }

    /**
     * Shows the identify layout, hides the other four and, depending on audioPlay, either plays
     * the item audio with the highlight or records the microphone while the user speaks. In this
     * class the page advances on an IdentifyButton click, which onClick handles.
     */
    public void showCurrentIdentifySpeechCraft() {
        identifyLayout = activity.findViewById(R.id.IdentifyLayout);
        identifyLayout.setVisibility(View.VISIBLE);

        speechCraftScrollView = activity.findViewById(R.id.scroll_view_identify_speech_craft);
        if (speechCraftScrollView != null) {
            // Each new item starts scrolled to the top, because the highlight task scrolls this
            // same view down during playback.
            speechCraftScrollView.fullScroll(ScrollView.FOCUS_UP);
        }

        //语音话术播放
        if (!"1".equals(currentSpeechCraft.getAudioPlay())) {
            // A null audioPlay, or any value other than "1", takes this recording branch.
            // stopPlayAudio first ends the previous item's audio so that playback and recording do
            // not overlap.
            stopPlayAudio();   //停止上一个音频播放
            //录制音频
            try {
                // Records 16 kHz AAC from the microphone into a new temporary file and replaces
                // audioAnswerFile. A failure at any step is only logged, and the wave is then not
                // made visible here.
                mediaRecorder = new CountTimeMediaRecorder();
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mediaRecorder.setAudioSamplingRate(16000);
                audioAnswerFile = File.createTempFile("record_", ".aac");   //创建临时文件
                mediaRecorder.setOutputFile(audioAnswerFile.getAbsolutePath());
                mediaRecorder.prepare();
                mediaRecorder.start();

                //音波振动
                updateVoiceWave();
                voiceWave = activity.findViewById(R.id.videoView);
                voiceWave.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // playAudio starts the highlight on the identify scroll and text views once the audio
            // is prepared; the wave stays hidden because nothing is recorded.
            playAudio();
            voiceWave = activity.findViewById(R.id.videoView);
            voiceWave.setVisibility(View.GONE);
        }

        // The hint is cleared but kept visible for each identify item.
        hintTextView = activity.findViewById(R.id.txt_identify_hint);
        hintTextView.setText("");
        hintTextView.setVisibility(View.VISIBLE);

        identifySpeechCraftTextView = activity.findViewById(R.id.text_view_identify_speech_craft);
        String currentSpeechCraftString = currentSpeechCraft.getSpeechCraftContent();
        currentSpeechCraftSpannableString = new SpannableString(currentSpeechCraftString);
        // Keyword format is "key=color,key=color|key=color,...". The part before the first '|'
        // colors the content, and the part after it colors the options in
        // speechcraft_options_keywords_highlight. Each key is matched as plain text and every
        // match gets the color. The color goes through Color.parseColor, so it must be a
        // form that method accepts, such as "#FF0000". Entries without '=' are skipped; in "a=b=c"
        // only a and b are used.
        if (currentSpeechCraft.getSpeechCraftKeyword() != null && !"".equals(currentSpeechCraft.getSpeechCraftKeyword())) {
            String speechCraftKeyword = currentSpeechCraft.getSpeechCraftKeyword();
            String[] parts = speechCraftKeyword.split("\\|");

            if (parts.length >= 1) {
                String[] keys = parts[0].split(",");

                for (String entry : keys) {
                    String[] keyAndColor = entry.split("=");
                    if (keyAndColor.length >= 2) {
                        String key = keyAndColor[0];
                        String color = keyAndColor[1];

                        Pattern pattern = Pattern.compile(Pattern.quote(key));
                        Matcher matcher = pattern.matcher(currentSpeechCraftString);
                        int start;
                        int end;
                        while (matcher.find()) {
                            start = matcher.start();
                            end = matcher.end();
                            currentSpeechCraftSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }
        // The spannable stays in currentSpeechCraftSpannableString so that the highlight task can
        // add its blue span on top of these keyword colors.
        identifySpeechCraftTextView.setText(currentSpeechCraftSpannableString);

        // The read page reuses the same TimeButton field, so onClick and the close methods act on
        // whichever button was bound last.
        countDownTimeButton = activity.findViewById(R.id.IdentifyButton);
        countDownTimeButton.setOnClickListener(HcdrRecordVideoUI.this);
        // The countdown is waitTime seconds; for example, a waitTime of 8 sets 8 * 1000 = 8000 ms.
        countDownTimeButton.setTextDoing("下一步").setTextDone("下一步").setTimeOut(currentSpeechCraft.getWaitTime() * 1000);
        countDownTimeButton.onCreate();

        //其他页面隐藏
        questionLayout = activity.findViewById(R.id.QuestionLayout);
        questionLayout.setVisibility(View.GONE);

        readOutLayout = activity.findViewById(R.id.ReadOutLayout);
        readOutLayout.setVisibility(View.GONE);

        statementLayout = activity.findViewById(R.id.StatementLayout);
        statementLayout.setVisibility(View.GONE);

        endingLayout = activity.findViewById(R.id.EndingLayout);
        endingLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the question layout and calls playAudioAndAnswer, which plays the question and then
     * records an answer that the activity submits when the recorder's timeout fires.
     */
    public void showCurrentQuestionSpeechCraft() {
        questionLayout = activity.findViewById(R.id.QuestionLayout);
        questionLayout.setVisibility(View.VISIBLE);

        playAudioAndAnswer();

        questionSpeechCraftNumTextView = activity.findViewById(R.id.text_view_question_speech_craft_num);
        // For the second of five questions, this builds "<p><big>2</big>/5</p>", so Html.fromHtml
        // shows the current number larger than the total.
        String html = String.format("<p><big>%s</big>/%s</p>", questionCurrentNum, questionTotalNum);
        questionSpeechCraftNumTextView.setText(Html.fromHtml(html));

        questionSpeechCraftTextView = activity.findViewById(R.id.text_view_question_speech_craft);
        String currentSpeechCraftString = currentSpeechCraft.getSpeechCraftContent();
        currentSpeechCraftSpannableString = new SpannableString(currentSpeechCraftString);
        // Same key=color format as on the identify page; only the part before the first '|' colors
        // the question content.
        if (currentSpeechCraft.getSpeechCraftKeyword() != null && !"".equals(currentSpeechCraft.getSpeechCraftKeyword())) {
            String speechCraftKeyword = currentSpeechCraft.getSpeechCraftKeyword();
            String[] parts = speechCraftKeyword.split("\\|");

            if (parts.length >= 1) {
                String[] keys = parts[0].split(",");

                for (String entry : keys) {
                    String[] keyAndColor = entry.split("=");
                    if (keyAndColor.length >= 2) {
                        String key = keyAndColor[0];
                        String color = keyAndColor[1];

                        Pattern pattern = Pattern.compile(Pattern.quote(key));
                        Matcher matcher = pattern.matcher(currentSpeechCraftString);
                        int start;
                        int end;
                        while (matcher.find()) {
                            start = matcher.start();
                            end = matcher.end();
                            currentSpeechCraftSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }
        questionSpeechCraftTextView.setText(currentSpeechCraftSpannableString);

        // The options are first shown without colors; speechcraft_options_keywords_highlight
        // redraws this view using the keyword part after the '|'.
        bottomTextView = activity.findViewById(R.id.txt_bottom);
        String bottomStr = currentSpeechCraft.getSpeechCraftOptions();
        SpannableString bottomSpannableString = new SpannableString(bottomStr);
        bottomTextView.setText(bottomSpannableString);
        bottomTextView.setGravity(Gravity.CENTER);
        bottomTextView.setVisibility(View.VISIBLE);

        // The wave is hidden at level 0 until countTimeRecordAudio starts the answer recording and
        // shows it again.
        voiceWave = activity.findViewById(R.id.videoView);
        voiceWave.setDecibel(0);
        voiceWave.setVisibility(View.GONE);

        //其他页面隐藏
        identifyLayout = activity.findViewById(R.id.IdentifyLayout);
        identifyLayout.setVisibility(View.GONE);

        readOutLayout = activity.findViewById(R.id.ReadOutLayout);
        readOutLayout.setVisibility(View.GONE);

        statementLayout = activity.findViewById(R.id.StatementLayout);
        statementLayout.setVisibility(View.GONE);

        endingLayout = activity.findViewById(R.id.EndingLayout);
        endingLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the read layout, plays a fixed prompt sound and at once starts recording the
     * microphone to a new temporary file. In this class the recording is stopped by the
     * ReadOutButton click or by one of the close methods. Unlike the identify page's per-item
     * waitTime, the button countdown here is fixed at 11 * 1000 = 11000 ms.
     */
    public void showCurrentReadSpeechCraft() {
        readOutLayout = activity.findViewById(R.id.ReadOutLayout);
        readOutLayout.setVisibility(View.VISIBLE);

        hintTextView = activity.findViewById(R.id.txt_read_out_hint);
        hintTextView.setText("请朗读以下内容，尽量吐词清晰，语速均匀：");
        hintTextView.setVisibility(View.VISIBLE);
        // The prompt sound plays while the microphone recording below starts. stopPlayAudio
        // releases hintSoundPlayer together with mediaPlayer.
        stopPlayAudio();   //停止上一个音频播放
        hintSoundPlayer = MediaPlayer.create(activity, R.raw.readout_hint);
        hintSoundPlayer.start();

        // Same key=color format as on the identify page, applied to the text to be read aloud.
        readOutSpeechCraftTextView = activity.findViewById(R.id.text_view_read_out_speech_craft);
        String currentSpeechCraftString = currentSpeechCraft.getSpeechCraftContent();
        currentSpeechCraftSpannableString = new SpannableString(currentSpeechCraftString);
        if (currentSpeechCraft.getSpeechCraftKeyword() != null && !"".equals(currentSpeechCraft.getSpeechCraftKeyword())) {
            String speechCraftKeyword = currentSpeechCraft.getSpeechCraftKeyword();
            String[] parts = speechCraftKeyword.split("\\|");

            if (parts.length >= 1) {
                String[] keys = parts[0].split(",");

                for (String entry : keys) {
                    String[] keyAndColor = entry.split("=");
                    if (keyAndColor.length >= 2) {
                        String key = keyAndColor[0];
                        String color = keyAndColor[1];

                        Pattern pattern = Pattern.compile(Pattern.quote(key));
                        Matcher matcher = pattern.matcher(currentSpeechCraftString);
                        int start;
                        int end;
                        while (matcher.find()) {
                            start = matcher.start();
                            end = matcher.end();
                            currentSpeechCraftSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }
        readOutSpeechCraftTextView.setText(currentSpeechCraftSpannableString);

        countDownTimeButton = activity.findViewById(R.id.ReadOutButton);
        countDownTimeButton.setOnClickListener(HcdrRecordVideoUI.this);
        countDownTimeButton.setTextDoing("朗读完毕").setTextDone("朗读完毕").setTimeOut(11 * 1000);
        countDownTimeButton.onCreate();

        //朗读录制
        try {
            // A setup failure is only logged; the page stays shown without a running recorder, and
            // the button still advances.
            mediaRecorder = new CountTimeMediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioSamplingRate(16000);
            audioAnswerFile = File.createTempFile("record_", ".aac");   //创建临时文件
            mediaRecorder.setOutputFile(audioAnswerFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();

            //音波振动
            updateVoiceWave();
            voiceWave = activity.findViewById(R.id.videoView);
            voiceWave.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //其他页面隐藏
        identifyLayout = activity.findViewById(R.id.IdentifyLayout);
        identifyLayout.setVisibility(View.GONE);

        questionLayout = activity.findViewById(R.id.QuestionLayout);
        questionLayout.setVisibility(View.GONE);

        statementLayout = activity.findViewById(R.id.StatementLayout);
        statementLayout.setVisibility(View.GONE);

        endingLayout = activity.findViewById(R.id.EndingLayout);
        endingLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the statement layout with no audio and no recording. A CompleteHcdrButton click
     * advances, and after the last statement item that leads to the stop request in
     * currentSpeechCraft.
     */
    public void showCurrentStatementSpeechCraft() {
        statementLayout = activity.findViewById(R.id.StatementLayout);
        statementLayout.setVisibility(View.VISIBLE);

        hintTextView = activity.findViewById(R.id.txt_statement_hint);
        hintTextView.setText("录制声明：");
        hintTextView.setVisibility(View.VISIBLE);

        // Same key=color format as on the other pages, applied to the statement text.
        statementSpeechCraftTextView = activity.findViewById(R.id.text_view_statement_speech_craft);
        String currentSpeechCraftString = currentSpeechCraft.getSpeechCraftContent();
        currentSpeechCraftSpannableString = new SpannableString(currentSpeechCraftString);
        if (currentSpeechCraft.getSpeechCraftKeyword() != null && !"".equals(currentSpeechCraft.getSpeechCraftKeyword())) {
            String speechCraftKeyword = currentSpeechCraft.getSpeechCraftKeyword();
            String[] parts = speechCraftKeyword.split("\\|");

            if (parts.length >= 1) {
                String[] keys = parts[0].split(",");

                for (String entry : keys) {
                    String[] keyAndColor = entry.split("=");
                    if (keyAndColor.length >= 2) {
                        String key = keyAndColor[0];
                        String color = keyAndColor[1];

                        Pattern pattern = Pattern.compile(Pattern.quote(key));
                        Matcher matcher = pattern.matcher(currentSpeechCraftString);
                        int start;
                        int end;
                        while (matcher.find()) {
                            start = matcher.start();
                            end = matcher.end();
                            currentSpeechCraftSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }
        statementSpeechCraftTextView.setText(currentSpeechCraftSpannableString);

        // This page uses a plain Button, so countDownTimeButton still refers to the button of the
        // last identify or read page.
        completeHcdrButton = activity.findViewById(R.id.CompleteHcdrButton);
        completeHcdrButton.setOnClickListener(HcdrRecordVideoUI.this);

        voiceWave = activity.findViewById(R.id.videoView);
        voiceWave.setVisibility(View.GONE);

        //其他页面隐藏
        identifyLayout = activity.findViewById(R.id.IdentifyLayout);
        identifyLayout.setVisibility(View.GONE);

        questionLayout = activity.findViewById(R.id.QuestionLayout);
        questionLayout.setVisibility(View.GONE);

        readOutLayout = activity.findViewById(R.id.ReadOutLayout);
        readOutLayout.setVisibility(View.GONE);

        endingLayout = activity.findViewById(R.id.EndingLayout);
        endingLayout.setVisibility(View.GONE);
    }

    /**
     * Passes "0" to upload_hqa_doing_score when the on-screen face check is on. It then closes all
     * media before showing the ending layout, so the stream, players and recorder are already
     * stopped when the progress task begins.
     */
    public void showEndingPage() {
        if (activity.isFaceInScreenCheck()) {
            activity.upload_hqa_doing_score("0");
        }

        mediaClose();

        endingLayout = activity.findViewById(R.id.EndingLayout);
        endingLayout.setVisibility(View.VISIBLE);
        //进度条
        progressBarTxt = activity.findViewById(R.id.progress_bar_txt);
        lineProView = activity.findViewById(R.id.line_pro_view);

        // A new ProgressBarTask is created each time because an AsyncTask can be executed only
        // once; keeping it in the field lets progressBarTaskCancel reach it.
        progressBarTask = new ProgressBarTask();
        progressBarTask.execute();

        identifyLayout = activity.findViewById(R.id.IdentifyLayout);
        identifyLayout.setVisibility(View.GONE);

        questionLayout = activity.findViewById(R.id.QuestionLayout);
        questionLayout.setVisibility(View.GONE);

        readOutLayout = activity.findViewById(R.id.ReadOutLayout);
        readOutLayout.setVisibility(View.GONE);

        statementLayout = activity.findViewById(R.id.StatementLayout);
        statementLayout.setVisibility(View.GONE);
    }

    /**
     * 开始轻识和问答的类的话术内容高亮和滚动
     */
    public void startLightShowScrollTask(final int scrollViewId, final int textViewId) {
        // Must be called after mediaPlayer is prepared, because the timer length comes from
        // getDuration(); both callers start it from onPrepared. Every 100 ms it colors the played
        // share of the content blue and scrolls in step with playback. onFinish colors the whole
        // content and scrolls to the end.
        lightShowCountDownTimer = new CountDownTimer(mediaPlayer.getDuration(), 100) {   //这里根据情况调整，最小间隔越大，滚动越卡顿
            @Override
            public void onTick(long millisUntilFinished) {
                //问答类的话术内容
                String questionContentStr = currentSpeechCraft.getSpeechCraftContent() != null ? currentSpeechCraft.getSpeechCraftContent() : "";
                String questionOptionsStr = currentSpeechCraft.getSpeechCraftOptions() != null ? currentSpeechCraft.getSpeechCraftOptions() : "";


                if (mediaPlayer != null) {
                    // questionSpeechCraftTextView is reassigned to the given id, so on the
                    // identify page it points at the identify text view until another page sets
                    // it.
                    questionSpeechCraftTextView = activity.findViewById(textViewId);

                    // The played share is measured over the content plus the options, but only the
                    // content is colored. Example: 60 content characters and 40 option characters
                    // give a total of 100. At 30000 of 60000 ms, 50 characters turn blue; at 45000
                    // ms the result of 75 is capped at 60, so the content is fully blue after 60%
                    // of the audio.
                    int totalTextLength = questionContentStr.length() + questionOptionsStr.length();
                    int playedLength = totalTextLength * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
                    int contentLength = questionContentStr.length();
                    playedLength = playedLength < contentLength ? playedLength : contentLength;     //防止数组越位的情况

                    currentSpeechCraftSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4A94FA")), 0, playedLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //从第一个字开始染成蓝色，按正常语速
                    questionSpeechCraftTextView.setText(currentSpeechCraftSpannableString);
                }

                speechCraftScrollView = activity.findViewById(scrollViewId);
                if (speechCraftScrollView != null) {
                    // Posted to the scroll view's queue so that the heights are read in a later
                    // pass than the setText call. Example: with a 1200 px text, a 400 px scroll
                    // view and playback halfway through, scrollY is (1200 - 400) * 1/2 = 400. Text
                    // that fits the view is not scrolled.
                    speechCraftScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            int scrollViewHeight = speechCraftScrollView.getHeight();
                            int textViewHeight = questionSpeechCraftTextView.getHeight();

                            if (textViewHeight > scrollViewHeight && mediaPlayer != null) {
                                int scrollY = (textViewHeight - scrollViewHeight) * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
                                speechCraftScrollView.scrollTo(0, scrollY);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                // Runs only if the timer reaches the audio's duration; onCompletion or
                // stopPlayAudio cancel the timer first in the other cases, and then this final
                // coloring is skipped.
                String questionContentStr = currentSpeechCraft.getSpeechCraftContent() != null ? currentSpeechCraft.getSpeechCraftContent() : "";    //问答类的话术内容

                questionSpeechCraftTextView = activity.findViewById(textViewId);

                currentSpeechCraftSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4A94FA")), 0, questionContentStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //全部染成蓝色
                questionSpeechCraftTextView.setText(currentSpeechCraftSpannableString);

                speechCraftScrollView = activity.findViewById(scrollViewId);
                if (speechCraftScrollView != null) {
                    speechCraftScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            int scrollViewHeight = speechCraftScrollView.getHeight();
                            int textViewHeight = questionSpeechCraftTextView.getHeight();

                            if (textViewHeight > scrollViewHeight) {
                                speechCraftScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        }
                    });
                }
            }
        };
        lightShowCountDownTimer.start();
    }

    /**
     * 停止轻识和问答的类的话术内容高亮和滚动
     */
    public void stopLightShowTask() {
        // Only cancels the timer; the field keeps the old instance, and a later start creates a
        // new one.
        if (lightShowCountDownTimer != null) {
            lightShowCountDownTimer.cancel();
        }
    }

    /**
     * Colors the options text using the keyword part after the first '|', in the same key=color
     * format as the content. Example: the keyword "a=#FF0000|yes=#00FF00" turns every "yes" in the
     * options green. With no '|', or no keyword at all, the plain options text is shown; null
     * options become empty text.
     */
    public void speechcraft_options_keywords_highlight() {
        bottomTextView = activity.findViewById(R.id.txt_bottom);
        String bottomStr = currentSpeechCraft.getSpeechCraftOptions() != null ? currentSpeechCraft.getSpeechCraftOptions() : "";
        SpannableString bottomSpannableString = new SpannableString(bottomStr);
        if (currentSpeechCraft.getSpeechCraftKeyword() != null && !"".equals(currentSpeechCraft.getSpeechCraftKeyword())) {
            String speechCraftKeyword = currentSpeechCraft.getSpeechCraftKeyword();
            String[] parts = speechCraftKeyword.split("\\|");

            if (parts.length >= 2) {
                String[] keys = parts[1].split(",");

                for (String entry : keys) {
                    String[] keyAndColor = entry.split("=");
                    if (keyAndColor.length >= 2) {
                        String key = keyAndColor[0];
                        String color = keyAndColor[1];

                        Pattern pattern = Pattern.compile(Pattern.quote(key));
                        Matcher matcher = pattern.matcher(bottomStr);
                        int start;
                        int end;
                        while (matcher.find()) {
                            start = matcher.start();
                            end = matcher.end();
                            bottomSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }
        bottomTextView.setText(bottomSpannableString);
        bottomTextView.setGravity(Gravity.CENTER);
        bottomTextView.setVisibility(View.VISIBLE);
    }

    /**
     * 播放音频话术内容
     */
    public void playAudio() {
        // The audio URL is prepared in the background, and playing and highlighting start once it
        // is ready. Audio that fails to load plays nothing and starts no highlighting.
        stopPlayAudio();   //停止上一个音频播放

        // Each call builds a fresh player after stopPlayAudio has released the previous one, so
        // only one item player exists at a time.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(currentSpeechCraft.getSpeechCraftAudioUrl());
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // The parameter shadows the field, so start acts on the prepared player that
                    // fired the callback.
                    mediaPlayer.start();

                    //内容高亮和滚动
                    startLightShowScrollTask(R.id.scroll_view_identify_speech_craft, R.id.text_view_identify_speech_craft);
                }
            });
            // prepareAsync returns at once, and start and the highlight run in onPrepared. The
            // completion listener registered next matters only once playback ends.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Stops the highlight timer when playback ends, so the full coloring in
                    // onFinish runs only if the timer ends first.
                    stopLightShowTask();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放音频话术内容，播放完后进行录制
     */
    public void playAudioAndAnswer() {
        stopPlayAudio();   //停止上一个音频播放

        // Same preparation as playAudio, but it highlights the question views, and playback ending
        // or failing leads to the answer recording.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(currentSpeechCraft.getSpeechCraftAudioUrl());
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // The parameter shadows the field; the highlight then targets the question
                    // scroll and text views.
                    mediaPlayer.start();

                    //内容高亮和滚动
                    startLightShowScrollTask(R.id.scroll_view_question_speech_craft, R.id.text_view_question_speech_craft);
                }
            });
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    stopLightShowTask();
                    // The answer recording starts only after the question audio has finished. A
                    // failed prepare or playback also ends here, as no error listener is set.
                    countTimeRecordAudio();   //录制回答
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Audio that cannot be loaded is skipped, and the answer is recorded at once.
            countTimeRecordAudio();   //录制回答
        }
    }

    /**
     * 停止音频播放
     */
    public void stopPlayAudio() {
        // Each player is stopped, released and set to null, so a repeated call only cancels the
        // highlight timer again.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (hintSoundPlayer != null) {
            hintSoundPlayer.stop();
            hintSoundPlayer.release();
            hintSoundPlayer = null;
        }

        stopLightShowTask();   //停止高亮和滚动换行
    }

    /*
     * 录制音频回答
     */
    public void countTimeRecordAudio() {
        // Records a 16 kHz AAC answer into a new temporary file with a timeout of 4000. When the
        // timeout fires, the listener stops the recording, hides the wave and asks the activity to
        // submit the answer; the file stays reachable through getAudioAnswerFile.
        try {
            mediaRecorder = new CountTimeMediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);   //默认麦克风
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioSamplingRate(16000);
            mediaRecorder.setTimeOut(4000);
            mediaRecorder.setMyCountTimeMediaRecorderListener(new MyCountTimeMediaRecorderListener() {
                @Override
                public void onCountTimePeriod(long secondsUntilFinished) {

                }

                @Override
                public void onTimeOutFinish() {
                    // stopRecordAudio detaches this listener before stopping, so this timeout
                    // handler runs at most once per recorder.
                    stopRecordAudio();   //停止录音

                    voiceWave = activity.findViewById(R.id.videoView);
                    voiceWave.setVisibility(View.GONE);

                    activity.get_speechcraft_answer();  //提交语音接口
                }
            });

            audioAnswerFile = File.createTempFile("record_", ".aac");   //创建临时文件
            mediaRecorder.setOutputFile(audioAnswerFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();   // Recording is now started

            //音波振动
            updateVoiceWave();
            voiceWave = activity.findViewById(R.id.videoView);
            voiceWave.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaRecorder.onCreate();
    }

    /**
     * Divisor for the amplitude before the logarithm; at 1, the decibel value is 20 * log10 of the
     * raw amplitude.
     */
    private int BASE = 1;// 这个值越大，音波振动越不明显
    /**
     * Delay in milliseconds between two wave samples, passed to postDelayed.
     */
    private int SPACE = 200;// 间隔取样时间
    /**
     * Created together with this object on the constructing thread's looper; updateVoiceWave
     * reposts its runnable here.
     */
    private final Handler voiceWaveHandler = new Handler();
    private Runnable updateVoiceWaveRunnable = new Runnable() {
        @Override
        public void run() {
            updateVoiceWave();
        }
    };

    /*
     * 更新音波
     */
    private void updateVoiceWave() {
        // Samples the recorder every SPACE ms while mediaRecorder is non-null. Once
        // stopRecordAudio sets it to null, the next run posts nothing and the loop ends. Example:
        // an amplitude of 1000 gives 20 * log10(1000) = 60; 32767 gives about 90.3, truncated to
        // 90.
        if (mediaRecorder != null) {
            int ratio = mediaRecorder.getMaxAmplitude() / BASE;
            int db = 0;    // 分贝
            // Ratios of 0 and 1 keep db at 0, which also avoids taking log10 of 0.
            if (ratio > 1)
                db = (int) (20 * Math.log10(ratio));
            Log.i("tan6458", "分贝值：" + db);
            final int finalDb = db;
            // The decibel level is handed to the wave view on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    voiceWave = activity.findViewById(R.id.videoView);
                    voiceWave.setDecibel(finalDb);
                }
            });
            voiceWaveHandler.postDelayed(updateVoiceWaveRunnable, SPACE);
        }
    }

    /*
     * 停止录制音频
     */
    public void stopRecordAudio() {
        if (mediaRecorder != null) {
            try {
                // The listener is detached first so a pending timeout cannot stop or submit a
                // second time. Exceptions from stop(), which MediaRecorder throws when too little
                // was recorded, are logged, and the recorder is still released.
                mediaRecorder.setMyCountTimeMediaRecorderListener(null);
                mediaRecorder.stop();
                mediaRecorder.release();
                mediaRecorder = null;
            } catch (Exception e) {
                e.printStackTrace();
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }
    }

    /**
     * Stops audio, recording, the button countdown and both timers, and dismisses the recognize
     * dialog. It leaves the stream and the page countdown running and does not mark the recording
     * finished.
     */
    public void mediaCloseWithoutStreaming() {
        stopPlayAudio();
        stopRecordAudio();

        if (countDownTimeButton != null) {
            countDownTimeButton.onDestroy();
        }

        if (recognizeSuccessCountDownTimer != null) {
            recognizeSuccessCountDownTimer.cancel();
        }

        if (lightShowCountDownTimer != null) {
            lightShowCountDownTimer.cancel();
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Full stop used by the ending page. Marking the recording finished also makes
     * alert_dialog_recognize_success return early; then the stream, the media, both countdown
     * views, the timers and the activity's weak-network monitor are stopped. The recognize dialog
     * is not dismissed here.
     */
    public void mediaClose() {
        activity.setRecordFinish(true);  //防止视频录制结束后，弹出提示对话框

        stopStreaming();

        stopPlayAudio();

        stopRecordAudio();

        if (countdownTimeTextView != null) {
            countdownTimeTextView.onDestroy();
        }

        if (countDownTimeButton != null) {
            countDownTimeButton.onDestroy();
        }

        if (recognizeSuccessCountDownTimer != null) {
            recognizeSuccessCountDownTimer.cancel();
        }

        if (lightShowCountDownTimer != null) {
            lightShowCountDownTimer.cancel();
        }

        if (activity != null) {
            activity.stopWeakNetMonitor();  //停止双录弱网监测
        }
    }

    /**
     * Unlike mediaClose, this tears down the camera view itself and clears every pending wave
     * update from voiceWaveHandler. It does not mark the recording finished or stop the network
     * monitor. It needs initStream to have run, because streamLiveCameraView is used without a
     * null check.
     */
    public void destroy() {
        streamLiveCameraView.destroy();  //停止推流

        stopPlayAudio();

        stopRecordAudio();

        if (countdownTimeTextView != null) {
            countdownTimeTextView.onDestroy();
        }

        if (countDownTimeButton != null) {
            countDownTimeButton.onDestroy();
        }

        if (recognizeSuccessCountDownTimer != null) {
            recognizeSuccessCountDownTimer.cancel();
        }

        if (lightShowCountDownTimer != null) {
            lightShowCountDownTimer.cancel();
        }

        voiceWaveHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns false when no camera view is bound, otherwise whatever the view reports.
     */
    public boolean isCameraCanUse() {
        if (streamLiveCameraView != null) {
            return streamLiveCameraView.isCameraCanUse();
        } else {
            return false;
        }
    }

    //问答类，一段时间后截屏和人脸检测
    private int qaSecondTimeCount = 0;
    /**
     * Last scaled screenshot; both the periodic face check and the liveness capture overwrite it.
     */
    private Bitmap faceBitmap;

    //获取2-3的随机整数
    public int getRandomTimeSpace() {
        // nextInt(2) yields 0 or 1, so the result is 2 or 3.
        Random random = new Random();
        return random.nextInt(2) + 2;
    }

    //识别成功弹窗
    private Dialog dialog;

    /**
     * Built once with this object and restarted by each call to alert_dialog_recognize_success.
     * During its 1000 ms run it sets the message, then dismisses the dialog and advances with
     * nextSpeechCraft. dialogMessageTextView must be set before start, and the alert method does
     * that.
     */
    private CountDownTimer recognizeSuccessCountDownTimer = new CountDownTimer(1 * 1000, 1 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            dialogMessageTextView.setText("即将进入下一题。");
        }

        @Override
        public void onFinish() {
            // Dismisses whatever dialog the field holds when the timer finishes, then moves to the
            // next item.
            dialog.dismiss();

            nextSpeechCraft();
        }
    };

    /**
     * Returns early once the activity is finishing or the recording is marked finished, so no
     * advance happens after mediaClose. A dialog that is still showing is dismissed before the new
     * one replaces it in the field.
     */
    public void alert_dialog_recognize_success() {
        if (activity == null || activity.isFinishing() || activity.isRecordFinish()) {
            return;
        }

        View dialogView = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_recognize_success, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.show();
        //让弹框的长宽时屏幕的宽高乘以系数
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();  //取得屏幕的宽
        // The integer division runs first: a screen 1080 wide gives 1080 / 10 * 7 = 756, and a
        // screen 2340 high gives 2340 / 10 * 3 = 702.
        params.width = display.getWidth() / 10 * 7;
        params.height = display.getHeight() / 10 * 3;
        dialog.getWindow().setAttributes(params);

        dialogMessageTextView = dialogView.findViewById(R.id.dialog_message_txt);
        dialogMessageTextView.setGravity(Gravity.CENTER);

        // Started only after the dialog is shown and its message view is found, because onTick
        // writes to that view.
        recognizeSuccessCountDownTimer.start();
    }

    @Override
    public void onClick(View view) {
        int buttonId = view.getId();

        // Clicks that ButtonUtils.isFastDoubleClick reports for this button id within a 3000
        // window are dropped before anything is stopped.
        if (ButtonUtils.isFastDoubleClick(buttonId, 3000)) {
            return;//防止连续点击
        }

        if (buttonId == R.id.IdentifyButton) {   //轻识类
            // The button countdown, the item audio with its highlighting and any running recording
            // are stopped before advancing, so the next item starts with no player or recorder active.
            countDownTimeButton.onDestroy();
            stopPlayAudio();
            stopRecordAudio();

            nextSpeechCraft();
        } else if (buttonId == R.id.ReadOutButton) {   //朗读类
            // Only the button countdown and the reading recording are stopped before advancing.
            countDownTimeButton.onDestroy();
            stopRecordAudio();

            nextSpeechCraft();
        } else if (buttonId == R.id.CompleteHcdrButton) {   //声明类
            // No media runs on the statement page, so the click only advances; after the last item
            // this sends the stop request through currentSpeechCraft.
            nextSpeechCraft();
        }
    }

    /**
     * Set only in the constructor; several methods still check it for null before use.
     */
    private HcdrRecordVideoActivity activity;

    private ImageView closeConfirmImageView;
    private StreamAVOption streamAVOption;
    private StreamLiveCameraView streamLiveCameraView;
    /**
     * Package-private; copied from activity.getStreamUrl() and passed to the stream options, to
     * startStreaming and to the connection listener.
     */
    String rtmpUrl;

    //页面倒计时控件
    private CountTimeTextView countdownTimeTextView;
    //倒计时封装按钮
    private TimeButton countDownTimeButton;
    //控制视频文件录制过程中图标显眼否
    private ImageView recordingImageView;

    /**
     * Parsed in init and not changed afterwards; indexes into these lists come only from
     * currentSpeechCraft.
     */
    private List<SpeechCraftModel> identifySpeechCraftList;
    private List<SpeechCraftModel> questionSpeechCraftList;
    private List<SpeechCraftModel> readSpeechCraftList;
    private List<SpeechCraftModel> statementSpeechCraftList;

    //当前话术序号
    private int currentNum;
    /**
     * The totals are the list sizes fixed in init; their running sums set the ranges in
     * currentSpeechCraft.
     */
    private int identifyTotalNum;

    private int questionCurrentNum;
    private int questionTotalNum;

    private int readTotalNum;
    private int statementTotalNum;

    /**
     * Set by currentSpeechCraft and read by the pages, the highlight task, the options highlight
     * and the getter. It is null until a page is shown and keeps the last item once the stop
     * request is made.
     */
    private SpeechCraftModel currentSpeechCraft;
    /**
     * Shared by the page that built it and the highlight task, which adds spans to this same
     * object.
     */
    private SpannableString currentSpeechCraftSpannableString;   //可变字符串

    //音频播放
    private MediaPlayer hintSoundPlayer;   //提示音
    /**
     * Item audio. playAudio and playAudioAndAnswer replace it, and stopPlayAudio sets it to null;
     * the highlight tick checks for that.
     */
    private MediaPlayer mediaPlayer;
    //音频录制
    private CountTimeMediaRecorder mediaRecorder;        //计时器录音
    //数据存储
    private File audioAnswerFile;    //音频文件
    //波形动态效果
    private VoiceWave voiceWave;

    //人脸警示边框
    private FaceWarnEdgeView faceWarnEdgeView;
    //识别成功弹窗文本
    private TextView dialogMessageTextView;

    //轻识类
    private RelativeLayout identifyLayout;
    /**
     * Shared by the identify, read and statement pages, each of which binds it to its own view.
     */
    private TextView hintTextView;
    private TextView identifySpeechCraftTextView;

    //问答类
    private RelativeLayout questionLayout;
    private TextView questionSpeechCraftNumTextView;
    private TextView questionSpeechCraftTextView;
    /**
     * Rebound by the identify page and by each highlight tick to the scroll view of the current
     * page.
     */
    private ScrollView speechCraftScrollView;
    private TextView bottomTextView;

    //朗读类
    private RelativeLayout readOutLayout;
    private TextView readOutSpeechCraftTextView;

    //声明类
    private RelativeLayout statementLayout;
    private TextView statementSpeechCraftTextView;
    private Button completeHcdrButton;

    //结束页面
    private LinearLayout endingLayout;
    private TextView progressBarTxt;
    private LineProView lineProView;
    private ProgressBarTask progressBarTask;
    private CountDownTimer lightShowCountDownTimer;   //话术内容滚动

    /**
     * Fills the progress bar over progressBarDuration in 100 steps while the activity polls. If
     * the loop runs to the end, it marks polling finished with no video, so onPostExecute shows
     * the returned text and the generate-failure dialog. If cancel(true) interrupts the sleep,
     * null is returned and, per AsyncTask, onCancelled runs instead of onPostExecute.
     */
    class ProgressBarTask extends AsyncTask<Void, Integer, String> {

        //执行线程任务前的操作
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both flags are cleared before polling starts, so the check in onPostExecute reads
            // values set during this run.
            progressBarTxt.setText("加载中");
            setPollingFinish(false);
            setDrVideoGenerate(false);
            activity.polling_dr_video_storage_info();
        }

        //执行线程任务
        @Override
        protected String doInBackground(Void... voids) {
            int progressNumber = 1;
            try {
                while (progressNumber <= 100) {
                    publishProgress(progressNumber);            //更新进度
                    // With 10000 ms in total, each step sleeps 100 ms, about 10 s in all.
                    Thread.sleep(progressBarDuration / 100L);
                    progressNumber++;
                }
                setPollingFinish(true);
                setDrVideoGenerate(false);
                return "视频文件生成失败";
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        //更新进度
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            lineProView.setProgress(values[0]);   //progress value 0-100

            // Example: at value 37 the remaining time is 10000 - 3700 = 6300 ms, shown as 6 s by
            // the integer division; at 100 it shows 0 s.
            long remainingTime = progressBarDuration - (progressBarDuration * values[0] / 100L);
            progressBarTxt.setText("视频文件生成中（" + remainingTime / 1000L + "s）");
        }

        //结束执行后的操作
        @Override
        protected void onPostExecute(String text) {
            super.onPostExecute(text);
            if (text != null) {
                progressBarTxt.setText(text);
            }

            // The failure dialog needs both conditions; the end of the loop in doInBackground sets
            // exactly these values.
            if (isPollingFinish() && isDrVideoGenerate() == false) {
                activity.alert_dialog_video_generate_failure();
            }
        }

        //取消执行时的操作
        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled task shows a full bar instead of the text and dialog from onPostExecute.
            lineProView.setProgress(100.0);
        }
    }

    //取消线程
    public void progressBarTaskCancel() {
        // Cancelling interrupts the sleeping worker. The field is cleared, so a second call does
        // nothing.
        if (progressBarTask != null && !progressBarTask.isCancelled()) {
            progressBarTask.cancel(true);
            progressBarTask = null;
        }
    }

    /**
     * Both methods delegate to the page countdown view and need init to have bound it.
     */
    public void countdownTimePause() {
        countdownTimeTextView.onPause();
    }

    public void countdownTimeReStart() {
        countdownTimeTextView.onReStart();
    }

    public SpeechCraftModel getCurrentSpeechCraft() {
        return currentSpeechCraft;
    }

    public File getAudioAnswerFile() {
        return audioAnswerFile;
    }

    /**
     * The getter and setter expose the tick counter used by the screenshot cycle in init's
     * listener.
     */
    public int getQaSecondTimeCount() {
        return qaSecondTimeCount;
    }

    public void setQaSecondTimeCount(int qaSecondTimeCount) {
        this.qaSecondTimeCount = qaSecondTimeCount;
    }

    /**
     * 10000 ms in total; both the sleep per step and the remaining-time text are derived from it.
     */
    private long progressBarDuration = 1 * 10000;   //单位：毫秒
    /**
     * Starts true. onPreExecute sets it to false, and the end of the loop in doInBackground sets
     * it to true again.
     */
    private boolean pollingFinish = true;   //轮询结果完成

    public boolean isPollingFinish() {
        return pollingFinish;
    }

    public void setPollingFinish(boolean pollingFinish) {
        this.pollingFinish = pollingFinish;
    }

    /**
     * Cleared both before polling and at the end of the loop; the failure dialog appears only
     * while it is false.
     */
    private boolean drVideoGenerate = false;   //双录视频是否已经生成

    public boolean isDrVideoGenerate() {
        return drVideoGenerate;
    }

    public void setDrVideoGenerate(boolean drVideoGenerate) {
        this.drVideoGenerate = drVideoGenerate;
    }

}
