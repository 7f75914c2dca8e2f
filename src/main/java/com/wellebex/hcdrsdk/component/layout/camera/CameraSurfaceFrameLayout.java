/*
 * Embeds a full-size SurfaceView and ties one camera's lifetime to window attachment and to the
 * surface's lifetime. openCamera is called from both onAttachedToWindow and surfaceCreated. The
 * first call that finds no camera opens one, and preview starts only once a surface holder is also
 * present, whichever event comes last. surfaceDestroyed and onDetachedFromWindow both release the
 * camera, so a recreated surface opens it again, and CameraHelper reads the camera and its
 * orientation through package-private getters.
 */
package com.wellebex.hcdrsdk.component.layout.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * 前置摄像头预览（竖屏）。挂到窗口时打开摄像头，Surface 建好后开始预览，Surface 销毁或离开窗口时释放；
 * 打不开摄像头时只是没有预览。
 */
public class CameraSurfaceFrameLayout extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * Null while no camera is held; CameraHelper treats null as nothing to capture with.
     */
    private Camera camera;
    /**
     * Filled by openFrontCamera and reused for both the display rotation and the picture rotation.
     */
    private final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    /**
     * Non-null only between surfaceCreated and surfaceDestroyed.
     */
    private SurfaceHolder surfaceHolder;

    public CameraSurfaceFrameLayout(Context context) {
        this(context, null);
    }

    public CameraSurfaceFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    Camera getCamera() {
        return camera;
    }

    /**
     * 竖屏时照片需顺时针旋转的角度。
     */
    int getPictureRotation() {
        return cameraInfo.orientation;
    }

    private void openCamera() {
        // An already-open camera is reused, so calls from both attach and surface creation open it
        // only once.
        if (camera == null) {
            camera = CameraHelper.openFrontCamera(cameraInfo);
        }
        if (camera != null && surfaceHolder != null) {
            try {
                // 前置摄像头预览是镜像的，角度按镜像换算
                int degrees = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                        ? (360 - cameraInfo.orientation % 360) % 360 : cameraInfo.orientation;
                // Example: a front camera with orientation 270 gives (360-270)%360 = 90, and
                // orientation 0 gives 0 rather than 360; a back camera uses its orientation as it
                // is.
                camera.setDisplayOrientation(degrees);
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
            } catch (Exception e) {
                // Preview setup failures are only logged; the camera stays held with no preview.
                e.printStackTrace();
            }
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                // stopPreview runs before release; if either throws, the field is still cleared
                // below, so a later open starts fresh.
                camera.stopPreview();
                camera.release();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            camera = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        openCamera();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases even when the surface was not destroyed first; if it already was, releaseCamera
        // does nothing.
        releaseCamera();
        super.onDetachedFromWindow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Stored before openCamera so that call can attach the preview to it.
        surfaceHolder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // 页面不可见时释放摄像头，别的页面（录制页）才能打开
        surfaceHolder = null;
        releaseCamera();
    }
}
