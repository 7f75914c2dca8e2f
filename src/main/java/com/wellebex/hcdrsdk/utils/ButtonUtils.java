/*
 * Debounces clicks using one shared static record of the last accepted button and its time on the
 * elapsed-realtime clock, which keeps counting through sleep and ignores wall-clock changes.
 */
package com.wellebex.hcdrsdk.utils;

import android.os.SystemClock;

/**
 * 防止按钮连续点击
 */
public class ButtonUtils {
    private static int lastButtonId;
    /**
     * -1 means that no click has been accepted yet.
     */
    private static long lastClickTime = -1;

    /**
     * 同一按钮距上次有效点击不足 diff 毫秒时返回 true（该次点击不记录）
     */
    public static boolean isFastDoubleClick(int buttonId, long diff) {
        long time = SystemClock.elapsedRealtime();
        // Example with diff 500: button A at 1000 ms passes, at 1300 ms is blocked and not
        // recorded, and at 1600 ms passes because 600 ms have gone by since 1000. A different id
        // always passes.
        if (lastClickTime >= 0 && lastButtonId == buttonId && time - lastClickTime < diff) {
            return true;
        }
        lastButtonId = buttonId;
        lastClickTime = time;
        return false;
    }
}
