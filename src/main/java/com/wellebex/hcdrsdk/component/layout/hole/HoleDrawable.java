/*
 * Draws a wrapped drawable, cuts a transparent hole in the shape of a path, and outlines that hole
 * with a blue stroke. The owner supplies the path through setSrcPath. Draw uses whichever path is
 * current at that moment. Alpha and color filter are passed to the wrapped drawable, and opacity
 * is read from it.
 */
package com.wellebex.hcdrsdk.component.layout.hole;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HoleDrawable extends Drawable {

    private Drawable innerDrawable;
    private Paint srcPaint;
    /**
     * A placeholder square from (100,100) to (200,200) is cut until another path is set. A null or
     * empty path draws the wrapped drawable with no hole.
     */
    private Path srcPath = new Path();
    private int strokeWidth = 20;

    public HoleDrawable(@NonNull Drawable innerDrawable) {
        this.innerDrawable = innerDrawable;
        srcPath.addRect(100, 100, 200, 200, Path.Direction.CW);
        srcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        srcPaint.setColor(Color.WHITE);
    }

    public void setSrcPath(Path path) {
        this.srcPath = path;

    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Bounds are copied on each draw, so the wrapped drawable follows this one's size.
        innerDrawable.setBounds(getBounds());
        if (srcPath != null && !srcPath.isEmpty()) {
            // The offscreen layer limits the CLEAR below to the wrapped drawable's pixels. Painted
            // straight onto the canvas, it would also erase what lies under this drawable.
            // restoreToCount then blends the layer back.
            int count = canvas.saveLayer(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(), srcPaint, Canvas.ALL_SAVE_FLAG);
            innerDrawable.draw(canvas);
            //挖选区
            srcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            srcPaint.setColor(Color.WHITE);
            srcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPath(srcPath, srcPaint);
            srcPaint.setXfermode(null);
            // The stroke is centred on the path edge, so half of it covers the cleared area and
            // half lies over the inner drawable.
            srcPaint.setStrokeWidth(strokeWidth);
            srcPaint.setStyle(Paint.Style.STROKE);
            srcPaint.setColor(Color.BLUE);
            canvas.drawPath(srcPath, srcPaint);
            canvas.restoreToCount(count);
        } else {
            innerDrawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        innerDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        innerDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return innerDrawable.getOpacity();
    }
}
