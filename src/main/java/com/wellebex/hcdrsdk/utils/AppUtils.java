/*
 * Static lookups of the package name, the Android ID from secure settings, and the Build brand,
 * model and release version; nothing is cached.
 */
package com.wellebex.hcdrsdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 应用与设备信息
 */
public class AppUtils {

    public static String getAppPacakgeName(Context context) {
        return context.getPackageName();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getOperatingSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
