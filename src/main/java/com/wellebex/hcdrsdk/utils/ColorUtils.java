/*
 * Picks a color at percent along evenly spaced color stops and drops alpha. A percent that equals
 * a stop's position returns that stop, and a percent between two stops interpolates each channel
 * linearly. For example, {black, white} at 0.5 gives 0 - (0 - 255) * 0.5 * 1 = 127.5, which
 * truncates to gray (127, 127, 127). A percent outside 0 to 1 matches nothing and yields black.
 */
package com.wellebex.hcdrsdk.utils;

import android.graphics.Color;

public class ColorUtils {
    public static int getCurrentColor(float percent, int[] selector){
        float[][] rgbs = new float[selector.length][3];
        for(int i = 0 ; i < selector.length ; i++){
            rgbs[i][0] = (selector[i] & 0x00FF0000) >> 16;
            rgbs[i][1] = (selector[i] & 0x0000FF00) >> 8;
            rgbs[i][2] = (selector[i] & 0x000000FF) >> 0;
        }
        float[] newColor = new float[3];
        for(int type = 0 ; type < 3 ; type++) {
            for (int pos = 0; pos < rgbs.length; pos++) {
                if (rgbs.length == 1 || percent == pos / (rgbs.length - 1.0f)) {
                    newColor = rgbs[pos];
                } else if (pos + 1 < rgbs.length && percent > pos / (rgbs.length - 1.0f) && percent < (pos + 1.0f) / (rgbs.length - 1)) {
                    // 在相邻两个颜色之间线性插值
                    newColor[type] = rgbs[pos][type] - (rgbs[pos][type] - rgbs[pos + 1][type]) * (percent - pos / (rgbs.length - 1.0f)) * (rgbs.length - 1);
                }
            }
        }
        return Color.rgb((int) newColor[0], (int) newColor[1], (int) newColor[2]);
    }
}
