/*
 * Light sensor helpers, plus a static running sum and sample count that listeners add to and
 * getLightAvgLux divides. The totals are shared across the process, and nothing here resets them,
 * so a new measurement needs both set back to zero first.
 */
package com.wellebex.hcdrsdk.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 光线传感器：注册/注销监听，调用方累加 totalLux 与 totalCount
 */
public class LightSensorUtil {
    public static float totalLux = 0.0f;
    public static int totalCount = 0;

    /**
     * 平均亮度（lux），无采样时为 0
     */
    public static float getLightAvgLux() {
        // Example: a totalLux of 900 over 3 samples gives 300 lux.
        return totalCount == 0 ? 0 : totalLux / totalCount;
    }

    public static SensorManager getSenosrManager(Context context) {
        return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static void registerLightSensor(SensorManager sensorManager, SensorEventListener listener) {
        if (sensorManager == null || listener == null) return;
        // A device without a light sensor gets no registration and no error.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (sensor != null) {
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public static void unregisterLightSensor(SensorManager sensorManager, SensorEventListener listener) {
        if (sensorManager != null && listener != null) {
            // Removes the listener from every sensor it was registered for.
            sensorManager.unregisterListener(listener);
        }
    }
}
