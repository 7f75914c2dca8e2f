/*
 * Checks two devices by actually using them: the front camera is opened and released, and the
 * microphone records briefly to a cache file. Each check returns false when the platform throws,
 * so callers get a boolean instead of an exception.
 */
package com.wellebex.hcdrsdk.utils;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;

public class HardwareUtils {
    private static final String TAG = "HardwareUtils";


    /**
     * Opening is the test itself: Camera.open throws when the front camera is missing or busy, and
     * a null result is also treated as unusable. The camera is released at once so the probe does
     * not hold the device.
     */
    public static boolean isFrontCameraCanUse() {
        boolean isCanUse = true;
        Camera camera = null;
        try {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        } catch (Exception e) {
            isCanUse = false;
        }
        if (camera == null) {
            isCanUse = false;
        }
        if (isCanUse) {
            camera.release();
        }
        return isCanUse;
    }


    public static boolean getMicrophoneAvailable(Context context) {
        // Records about 300 ms of AAC audio at 16000 Hz and blocks the calling thread for that
        // time. A failure in any setup, start, sleep or stop step returns false, and release in
        // finally frees the recorder on both paths.
        final MediaRecorder recorder = new MediaRecorder();
        File audioFile = new File(context.getCacheDir(), "MediaUtil#micAvailTestFile");

        try {
            // The setters follow MediaRecorder's required order: audio source, then output format,
            // then encoder and output file, then prepare before start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(16000);
            recorder.setOutputFile(audioFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            Thread.sleep(300);
            recorder.stop();
        } catch (Exception exception) {
            Log.e(TAG, "麦克风检测异常！", exception);
            return false;
        } finally {
            recorder.release();
        }

        return true;
    }
}
