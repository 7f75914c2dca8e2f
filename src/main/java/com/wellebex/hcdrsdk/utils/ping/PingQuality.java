/*
 * Grades carry int codes from 0 to 6, and getQualityInt maps a grade's name back to its code.
 */
package com.wellebex.hcdrsdk.utils.ping;

/**
 * 网络质量等级，数值越大越差；QUALITY_DOWN 表示完全没有回应
 */
public enum PingQuality {
    QUALITY_UNKNOWN(0), QUALITY_EXCELLENT(1), QUALITY_GOOD(2), QUALITY_POOR(3), QUALITY_BAD(4), QUALITY_VBAD(5), QUALITY_DOWN(6);

    private final int value;

    PingQuality(int value) {
        this.value = value;
    }

    /**
     * 等级名称对应的数值，未知名称为 QUALITY_UNKNOWN 的值
     */
    public static int getQualityInt(String name) {
        for (PingQuality quality : values()) {
            // Exact, case-sensitive match on the constant name: "QUALITY_BAD" gives 4, while null
            // or "quality_bad" give 0.
            if (quality.name().equals(name)) return quality.value;
        }
        return QUALITY_UNKNOWN.value;
    }
}
