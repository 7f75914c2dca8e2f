/*
 * Checks the record screen after the ready screen has stored the order's data: recordScreen opens
 * the order, waits until the ready screen has loaded, closes it, and starts the record screen with
 * the stream address. Tests shape each clip's length, load delay or failure through
 * ShadowMediaPlayer, tap the item buttons, and poll the backend's answers with waitFor. Scores and
 * counters are read through the activity's getters. The @Before method clears the double-tap
 * guard, which is static, so one test's last tap cannot block the next test's first tap.
 */
package com.wellebex.hcdrsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.wellebex.hcdrsdk.R;
import com.wellebex.hcdrsdk.Rig;
import com.wellebex.hcdrsdk.constant.Constant;
import com.wellebex.hcdrsdk.model.DrScoreCollectModel;
import com.wellebex.hcdrsdk.utils.ButtonUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The record screen: its script flow to the 1003 result, the items' audio, the HQA score, the face checks' stop and
 * the phone calls.
 */
public class RecordScreenTest extends Rig {

    /** the record screen after the ready screen has stored the order's token, scripts, HQA switches and rules */
    private HcdrRecordVideoActivity recordScreen(String orderId) throws Exception {
        Intent in = openDR(orderId);
        // The ready screen is closed before recording starts, so only the record screen is
        // running.
        close(loaded(in));
        return record(in);
    }

    /** the double-tap guard is static and each test's clock starts over, so the last test's tap is forgotten */
    @Before
    public void forgetTheLastTap() {
        ButtonUtils.isFastDoubleClick(0, 0);
    }

    @Test
    public void scriptFlowEndsWith1003AndTheVideo() throws Exception {
        String orderId = order();
        HcdrRecordVideoActivity a = recordScreen(orderId);
        tap(a, R.id.IdentifyButton);
        // the question plays, the answer is recorded and recognised, and only then the read item comes
        assertEquals("1/1", ((TextView) a.findViewById(R.id.text_view_question_speech_craft_num)).getText().toString().trim());
        tap(a, R.id.ReadOutButton);
        tap(a, R.id.CompleteHcdrButton);
        // The wait ends on the success dialog's title, for up to 20 s, while the recording is
        // finished and uploaded.
        waitFor("the video", () -> dialog() != null && "录制成功".equals(text(dialog(), R.id.title)), 20000);
        // The positive button finishes the screen with its result.
        dialog().findViewById(R.id.positiveButton).performClick();

        assertTrue(a.isFinishing());
        assertEquals(Constant.RecordAnswerResultCode, shadowOf(a).getResultCode());
        // The result is a JSON string held in the intent's "result" extra.
        JSONObject result = new JSONObject(shadowOf(a).getResultIntent().getStringExtra("result"));
        assertEquals(Constant.FinishStatus.FinishInNormal.getCode(), result.getString("isSuccess"));
        assertEquals("1", result.getString("isOwner"));
        assertEquals(orderId, result.getString("orderId"));
        // The video URL is built from the backend's host and the order id.
        assertEquals("http://127.0.0.1:18080/videos/" + orderId + ".flv", result.getString("videoUrl"));
        // The locally stored recording must exist and be non-empty.
        assertTrue(new File(result.getString("storagePath")).length() > 0);
        // no face check failed on the way, so the ending page scores the recording as perfect
        assertEquals(Constant.QaResultStatus.PERFECT_PASS.getDisplay(), a.getDrScoreCollect().getQaResult());
    }

    @Test
    public void itemAudioLoadsWithoutHoldingTheScreenAndAQuestionWhoseAudioFailsIsStillAnswered() throws Exception {
        // the identify item's audio takes 5 s to load; the question's cannot be loaded at all
        DataSource identifyAudio = DataSource.toDataSource("http://127.0.0.1:18080/audio/3.wav");
        // Only the identify item's clip gets a 5000 ms load delay. Every source lasts 1000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, ds.equals(identifyAudio) ? 5000 : 0));
        // Setting 4.wav as a source throws, so the question's clip never plays.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://127.0.0.1:18080/audio/4.wav"), new IOException("unreachable"));
        Intent in = openDR(order());
        close(loaded(in));
        List<MediaPlayer> players = new ArrayList<>();
        // Players are collected in the order they are created, and the first one created on the
        // record screen is the one checked below.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        long before = SystemClock.uptimeMillis();
        HcdrRecordVideoActivity a = record(in);
        // Starting the screen took less than the 5 s load on the uptime clock, so it did not wait
        // for the audio.
        assertTrue(SystemClock.uptimeMillis() - before < 5000);
        // After 5.5 s the delayed load has finished and the first clip is playing.
        idle(5500);
        assertTrue(players.get(0).isPlaying());

        tap(a, R.id.IdentifyButton);
        // the answer is recorded without the question's audio, recognised, and the read item comes
        waitFor("the read item", () -> a.findViewById(R.id.ReadOutLayout).isShown(), 30000);
    }

    @Test
    public void leavingAnIdentifyItemStopsItsAudioAndItsHighlighting() throws Exception {
        // the identify item's audio outlasts its 3 s wait, and the statement follows it
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        Intent in = openDR(order());
        close(loaded(in));
        app.getSharedPreferences("SharedPreferencesStorageInfo", Context.MODE_PRIVATE).edit()
                .putString("QuestionSpeechCraftList", "[]").putString("ReadSpeechCraftList", "[]").commit();
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        HcdrRecordVideoActivity a = record(in);
        TextView identify = a.findViewById(R.id.text_view_identify_speech_craft);
        // The identify text is captured before the tap, so any later highlighting would show as a
        // change.
        String shown = identify.getText().toString();

        tap(a, R.id.IdentifyButton);
        assertTrue(a.findViewById(R.id.StatementLayout).isShown());
        idle(2000);
        // After two more seconds the first player has stopped, and the identify text still shows
        // no highlighting.
        assertFalse(players.get(0).isPlaying());
        assertEquals(shown, identify.getText().toString());
    }

    @Test
    public void theClosedScreenNoLongerHearsCalls() throws Exception {
        HcdrRecordVideoActivity a = recordScreen(order());
        TelephonyManager phone = (TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // The screen follows the phone's call state while it is open.
        assertTrue(a.isPhoneCall());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        close(a);

        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // After close, a new off-hook state no longer reaches the screen, so isPhoneCall stays
        // false.
        assertFalse(a.isPhoneCall());
    }

    @Test
    public void hqaScorePassesPerfectlyImperfectlyOrFailsAndForcedFinishFails() throws Exception {
        HcdrRecordVideoActivity a = recordScreen(order());
        DrScoreCollectModel collect = a.getDrScoreCollect();
        // With no deductions the score is 100 and the pass is perfect.
        a.calculateHqaScore();
        // compareTo ignores scale, so 100 and 100.00 count as equal.
        assertEquals(0, new BigDecimal(100).compareTo(collect.getDoingScore()));
        assertEquals(Constant.QaResultStatus.PERFECT_PASS.getDisplay(), collect.getQaResult());

        a.getFaceOutOfScreenDrScoreDetail().setDeductScore(new BigDecimal(30));
        a.getFaceCompareDrScoreDetail().setDeductScore(new BigDecimal(10));
        a.calculateHqaScore();
        // 100 − 30 − 10 = 60 still passes, but imperfectly.
        assertEquals(0, new BigDecimal(60).compareTo(collect.getDoingScore()));
        assertEquals(Constant.QaResultStatus.IMPERFECT_PASS.getDisplay(), collect.getQaResult());

        a.getLivingThingCheckDrScoreDetail().setDeductScore(new BigDecimal("0.5"));
        a.calculateHqaScore();
        // One more deduction of 0.5 gives 59.5, which fails, so the pass line lies above 59.5 and
        // at or below 60.
        assertEquals(0, new BigDecimal("59.5").compareTo(collect.getDoingScore()));
        assertEquals(Constant.QaResultStatus.FAILED.getDisplay(), collect.getQaResult());

        a.getLivingThingCheckDrScoreDetail().setDeductScore(BigDecimal.ZERO);
        // With the liveness deduction back at zero the score would be 60 again, yet a forced
        // finish sets it to 0 and marks it failed.
        a.upload_hqa_doing_score("1");
        assertEquals("1", collect.getIsForceFinish());
        assertEquals(0, BigDecimal.ZERO.compareTo(collect.getDoingScore()));
        assertEquals(Constant.QaResultStatus.FAILED.getDisplay(), collect.getQaResult());
    }

    @Test
    public void consecutiveLivenessFailuresStopTheRecording() throws Exception {
        HcdrRecordVideoActivity a = recordScreen(order());
        // P0001: liveness deducts 5 a failure and stops after 3 failures in a row
        String[] frames = {"bad", "bad", face(), "bad", "bad"};
        for (int i = 0; i < frames.length; i++) {
            livenessCheck(a, frames[i], i + 1);
        }
        // The pass reset the run, so only the last two failures count as consecutive.
        assertEquals(2, a.getLivingThingCheckContinueFailTimes());
        // Four failures at 5 each give 20.
        assertEquals(0, new BigDecimal(20).compareTo(a.getLivingThingCheckDrScoreDetail().getDeductScore()));
        assertTrue(dialog() == null || !"录制中断".equals(text(dialog(), R.id.title)));

        livenessCheck(a, "bad", 6);
        // The sixth check is the third failure in a row, and it stops the recording with this
        // dialog.
        waitFor("the stop", () -> dialog() != null && "录制中断".equals(text(dialog(), R.id.title)), 10000);
        assertTrue(text(dialog(), R.id.message).contains("活体检测为非真人操作"));
        assertTrue(a.isRecordFinish());
        // After the stop, liveness deducts the full 100, the finish counts as forced, and the
        // score drops to 0.
        assertEquals(0, new BigDecimal(100).compareTo(a.getLivingThingCheckDrScoreDetail().getDeductScore()));
        assertEquals("1", a.getDrScoreCollect().getIsForceFinish());
        assertEquals(0, BigDecimal.ZERO.compareTo(a.getDrScoreCollect().getDoingScore()));
    }

    private static void livenessCheck(HcdrRecordVideoActivity a, String picture, int nth) {
        a.living_thing_check(picture);
        // Waiting until the backend's nth answer has been counted keeps the checks strictly one
        // after another, so the failure run is counted in order.
        waitFor("liveness answer " + nth, () -> a.getLivingThingCheckDrScoreDetail().getQaSumTimes() == nth, 10000);
    }

    private static String face() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 64×48 RGB image is encoded as JPEG and then as Base64, the form
        // living_thing_check takes.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
