/*
 * Bitmap helpers that encode a bitmap as Base64 JPEG text or scale it to a target width.
 */
package com.wellebex.hcdrsdk.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片处理
 */
public class ImageUtils {

    /**
     * JPEG 压缩后转 Base64（不换行），bitmap 为 null 时返回 null
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 out of 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 按宽度等比缩放
     */
    public static Bitmap imageScale(Bitmap bitmap, int width) {
        if (bitmap == null) return null;
        // Example: 1920x1080 scaled to width 480 gives 1080*480/1920 = 270; the height never drops
        // below 1.
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
