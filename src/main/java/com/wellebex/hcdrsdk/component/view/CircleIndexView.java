/*
 * Draws a progress ring sized from the smaller side of the view: a full grey ring, a blue arc
 * whose sweep is proportional to index, and the number centered inside. updateIndex clamps and
 * stores the value, and invalidate triggers onDraw, which recomputes every size from the current
 * width and height.
 */
package com.wellebex.hcdrsdk.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 指数圆环：灰色底环上从顶部顺时针填充 index（0-100）对应的弧度，中间显示数字。
 */
public class CircleIndexView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int index;

    public CircleIndexView(Context context) {
        this(context, null);
    }

    public CircleIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(0xFF4A94FA);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void updateIndex(int index) {
        // Values outside 0-100 are clamped: 130 shows 100 and -5 shows 0.
        this.index = Math.max(0, Math.min(100, index));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The oval is inset by half the stroke so the stroke stays inside the view. Example: for
        // 200x300, size is 200, stroke 20 and radius 90, so the oval runs from x 10 to 190 and y
        // 60 to 240.
        float radius = (size - stroke) / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0xFFE5E5E5);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(0xFF4A94FA);
        // Starts at -90 degrees (twelve o'clock) and sweeps clockwise; index 75 sweeps 270
        // degrees.
        canvas.drawArc(oval, -90, 360f * index / 100, false, ringPaint);
        textPaint.setTextSize(size / 4);
        // ascent is negative, so subtracting half of ascent+descent from cy moves the baseline
        // down and centers the digits vertically.
        canvas.drawText(String.valueOf(index), cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
