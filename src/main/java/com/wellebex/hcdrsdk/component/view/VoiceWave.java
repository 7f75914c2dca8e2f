/*
 * Draws rounded vertical bars centered in the view, with heights that follow the last decibel
 * value set. setDecibel stores the value and invalidates, and onDraw maps it to a 0-1 level and
 * scales each bar by its weight in BAR_SCALES.
 */
package com.wellebex.hcdrsdk.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 音波：一排竖条，高度随 setDecibel 的分贝值变化（30 dB 以下最矮，90 dB 及以上最高），中间的条最高。
 */
public class VoiceWave extends View {

    /**
     * Height weight for each bar; the array length sets the number of bars.
     */
    private static final float[] BAR_SCALES = {0.3f, 0.5f, 0.7f, 0.9f, 1f, 0.9f, 0.7f, 0.5f, 0.3f};
    private static final int MIN_DB = 30;
    private static final int MAX_DB = 90;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int decibel;

    public VoiceWave(Context context) {
        this(context, null);
    }

    public VoiceWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF4A94FA);
    }

    public void setDecibel(int decibel) {
        this.decibel = decibel;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Linear mapping: 60 dB gives (60-30)/60 = 0.5, and values outside the range clamp to 0 or
        // 1.
        float level = Math.max(0f, Math.min(1f, (decibel - MIN_DB) / (float) (MAX_DB - MIN_DB)));
        float barWidth = getResources().getDisplayMetrics().density * 4;
        float minHeight = barWidth;
        // Bars and gaps are each one bar wide, so n bars span 2n-1 widths; 9 bars span 17.
        float left = (getWidth() - (2 * BAR_SCALES.length - 1) * barWidth) / 2;
        float cy = getHeight() / 2f;
        for (float scale : BAR_SCALES) {
            // Example: with height 100 px and density 2 (bar width 8 px), level 0.5 makes the
            // center bar 8 + 92*0.5 = 54 px tall; at level 0 every bar is a minHeight dot.
            float half = (minHeight + (getHeight() - minHeight) * level * scale) / 2;
            canvas.drawRoundRect(left, cy - half, left + barWidth, cy + half, barWidth / 2, barWidth / 2, paint);
            left += 2 * barWidth;
        }
    }
}
