/*
 * Process-wide camera helper. A preview layout is registered through setMaskSurfaceView, and the
 * helper then reuses that layout's open camera both for the availability check and for taking
 * pictures. Capture results pass through deliver, which decodes the JPEG, rotates it by the
 * preview's picture rotation and calls the callback on the main thread. openFrontCamera is the
 * shared opener that the preview layout also uses.
 */
package com.wellebex.hcdrsdk.component.layout.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

/**
 * 摄像头帮助类（单例）：持有预览控件，检查摄像头能否打开，拍照。
 */
public class CameraHelper {

    /**
     * Created lazily by getInstance; the synchronized creation gives one instance per process.
     */
    private static CameraHelper instance;

    /**
     * Results are posted to the main looper, so callbacks may touch views whatever thread the
     * camera callback ran on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until a layout is registered; while null, capture reports an empty result.
     */
    private CameraSurfaceFrameLayout maskSurfaceView;

    private CameraHelper() {
    }

    public static synchronized CameraHelper getInstance() {
        if (instance == null) {
            instance = new CameraHelper();
        }
        return instance;
    }

    public void setMaskSurfaceView(CameraSurfaceFrameLayout maskSurfaceView) {
        this.maskSurfaceView = maskSurfaceView;
    }

    /**
     * 预览已打开摄像头即可用；否则试着打开一次再释放。
     */
    public boolean isCameraCanUse() {
        // A camera already held by the preview counts as usable, instead of being opened a second
        // time.
        if (maskSurfaceView != null && maskSurfaceView.getCamera() != null) {
            return true;
        }
        Camera camera = openFrontCamera(new Camera.CameraInfo());
        if (camera == null) {
            return false;
        }
        // The probe camera is released at once so the preview can open it later.
        camera.release();
        return true;
    }

    /**
     * 用预览中的摄像头拍照，结果总在主线程交给 callback（拍不到时 data 为空、bitmap 为 null）。
     */
    public void tackPicture(final OnCaptureCallback callback) {
        Camera camera = maskSurfaceView != null ? maskSurfaceView.getCamera() : null;
        if (camera == null) {
            deliver(callback, new byte[0], 0);
            return;
        }
        // Read before capturing, so the rotation belongs to the camera used for this shot.
        final int rotation = maskSurfaceView.getPictureRotation();
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    try {
                        camera.startPreview();   // 拍照后预览会停止，重新开始
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    // Null data from the camera is swapped for an empty array, so deliver and the
                    // callback never see null.
                    deliver(callback, data != null ? data : new byte[0], rotation);
                }
            });
        } catch (RuntimeException e) {
            e.printStackTrace();
            // A thrown capture reports an empty result with no rotation.
            deliver(callback, new byte[0], 0);
        }
    }

    private void deliver(final OnCaptureCallback callback, final byte[] data, final int rotation) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // An empty array decodes to null, which gives the "no picture" result.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null && rotation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    // Example: orientation 270 on a 640x480 JPEG gives a 480x640 bitmap turned 270
                    // degrees clockwise; filter=true smooths the resampling.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                callback.onCapture(data, bitmap);
            }
        });
    }

    /**
     * 打开前置摄像头，没有前置时打开默认（后置）摄像头；打不开返回 null。info 带回所开摄像头的朝向和角度。
     */
    static Camera openFrontCamera(Camera.CameraInfo info) {
        // Each camera's info is read into info in turn, so on a front match info describes the
        // camera just opened; any RuntimeException from the camera service becomes a null return.
        try {
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return Camera.open(i);
                }
            }
            return Camera.open();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
