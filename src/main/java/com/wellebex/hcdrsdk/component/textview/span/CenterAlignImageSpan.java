package com.wellebex.hcdrsdk.component.textview.span;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan that centers its drawable vertically on the text.
 */
public class CenterAlignImageSpan extends ImageSpan
{
    public CenterAlignImageSpan(Bitmap b) {
        super(b);
    }

    public CenterAlignImageSpan(Drawable b) {
        super(b);
    }
    /**
     * Centres the drawable on the midpoint of ascent and descent, not on the baseline. For y=100,
     * ascent -40, descent 10 the text middle is 85, so a 30 px icon gets its top at 70.
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        //image to draw
        Drawable b = getDrawable();
        // compute font metrics
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        //The position of the image in the middle of the font
        int transY = (y +fm.descent + y + fm.ascent) / 2   - b.getBounds().bottom/2;
        // Save and restore keep the translation from moving later drawing on the canvas.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
