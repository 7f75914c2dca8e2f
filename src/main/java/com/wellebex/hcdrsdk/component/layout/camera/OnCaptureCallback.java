package com.wellebex.hcdrsdk.component.layout.camera;

import android.graphics.Bitmap;

/**
 * 拍照结果（主线程）：data 为 JPEG 数据，bitmap 为转正后的图片；没拍到时 data 为空、bitmap 为 null。
 */
public interface OnCaptureCallback {
    void onCapture(byte[] data, Bitmap bitmap);
}
