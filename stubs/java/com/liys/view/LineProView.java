// Stand-in for com.liys.view.LineProView (liys progress views, not on Maven Central): a plain horizontal progress line.
package com.liys.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LineProView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double progress;

    public LineProView(Context context) {
        this(context, null);
    }

    public LineProView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineProView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** progress 0..100, clamped */
    public void setProgress(double progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth(), y = h / 2;
        paint.setStrokeWidth(h);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(y, y, w - y, y, paint);
        if (progress > 0) {
            paint.setColor(Color.rgb(0x3A, 0x7B, 0xF6));
            canvas.drawLine(y, y, y + (float) ((w - h) * progress / 100), y, paint);
        }
    }
}
