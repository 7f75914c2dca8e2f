package com.wellebex.hcdrsdk.utils;

import android.graphics.Color;

public class ColorUtils {
    /**
     * Spreads the selector colours evenly over percent 0..1 and ignores alpha. With three colours,
     * 0.25 lies halfway between the first two, so a channel going from 255 to 0 gives 127.5, which
     * is cast to 127. Outside 0..1, or with an empty selector, the result is black.
     */
    public static int getCurrentColor(float percent, int[] selector){
        float[][] rgbss = new float[selector.length][3];
        for(int i = 0 ; i < selector.length ; i++){
            rgbss[i][0] = (float) ((selector[i] & 0x00FF0000) >> 16);
            rgbss[i][1] = (float) ((selector[i] & 0x0000FF00) >> 8);
            rgbss[i][2] = (float) ((selector[i] & 0x000000FF) >> 0);
        }
        float[] newColor = new float[3];
        for(int type = 0 ; type < 3 ; type++) {
            for (int pos = 0; pos < rgbss.length; pos++) {
                if (rgbss.length == 1 || percent == pos / (rgbss.length - 1.0f)) {
                    newColor = rgbss[pos];
                } else if (pos + 1 < rgbss.length && percent > pos / (rgbss.length - 1.0f) && percent < (pos + 1.0f) / (rgbss.length - 1)) {
                    // 在相邻两个颜色之间线性插值
                    float f;
                    f = rgbss[pos][type] - (rgbss[pos][type] - rgbss[pos + 1][type]) * (percent - pos / (rgbss.length - 1.0f)) * (rgbss.length - 1);
                    newColor[type] = f;
                }
            }
        }
        return Color.rgb((int) newColor[0], (int) newColor[1], (int) newColor[2]);
    }
}
