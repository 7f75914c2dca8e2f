/*
 * Draws a horizontal row of numbered circles for a step sequence, with the current step in blue
 * and the other steps in white. The setters only store values. onDraw fills defaults for any that
 * are still zero, rebuilds the paints from the resulting radius and clamps currentNum into
 * 1..totalNum. It then picks a window of at most lineNum consecutive steps that keeps the current
 * step near the middle and lays the circles out symmetrically around the view centre.
 */
package com.wellebex.hcdrsdk.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

/**
 * Step Circle Progress.
 */
public class NumCircleProgressBarView extends View {

    private Paint checkedPaint;
    private Paint checkedTextPaint;
    private Paint uncheckedPaint;
    private Paint uncheckedTextPaint;
    private int currentNum = 0;
    private int totalNum = 0;
    /**
     * Maximum number of circles shown at once; 0 means onDraw uses 5.
     */
    private int lineNum = 0;
    /**
     * Circle radius in pixels and also the text size. A value of 0 makes onDraw derive it once
     * from the view size, and the result is then kept.
     */
    private int radius = 0;
    /*
     Gap on each side of a circle
     */
    private int space = 0;

    public NumCircleProgressBarView(Context context) {
        super(context);
    }

    public NumCircleProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Text size depends on radius, so onDraw calls this only after radius is settled.
     */
    private void initPaint() {
        checkedPaint = new Paint();
        checkedPaint.setAntiAlias(true);
        checkedPaint.setColor(Color.BLUE);

        checkedTextPaint = new Paint();
        checkedTextPaint.setColor(Color.WHITE);
        checkedTextPaint.setTextSize(radius);
        checkedTextPaint.setTextAlign(Paint.Align.CENTER);

        uncheckedPaint = new Paint();
        uncheckedPaint.setAntiAlias(true);
        uncheckedPaint.setColor(Color.WHITE);

        uncheckedTextPaint = new Paint();
        uncheckedTextPaint.setColor(Color.GRAY);
        uncheckedTextPaint.setTextSize(radius);
        uncheckedTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        Point center = new Point(width / 2, height / 2);
        //Move the center to the middle
        canvas.translate(center.x, center.y);
        //Canvas background color
        canvas.drawColor(Color.TRANSPARENT);
        if (lineNum == 0) {
            lineNum = 5;
        }
        if (radius == 0) {
            // radius is computed before space gets its default, so when both are unset it uses
            // space 0. For a 1000x200 view with lineNum 5, this gives (200 - 0) / 10 = 20.
            radius = (Math.min(width, height) - 2 * lineNum * space) / (2 * lineNum);
        }
        if (space == 0) {
            space = 10;
        }
        initPaint();

        // With totalNum 0, currentNum becomes 1 here and then 0 below. stopIndex is then 0, so
        // nothing is drawn.
        if (currentNum < 1) {
            currentNum = 1;
        }
        if (currentNum > totalNum) {
            currentNum = totalNum;
        }
        //First step shown
        int initIndex = currentNum;
        //Place the current step in the middle of the row
        initIndex -= lineNum / 2;
        //Keep the last row of steps within totalNum
        if ((initIndex + lineNum) > totalNum) {
            // With totalNum 10, lineNum 5 and currentNum 9, initIndex becomes 7, and 7+5 > 10
            // resets it to 6, showing steps 6..10.
            initIndex = totalNum - lineNum + 1;
        }
        // When totalNum is below lineNum, the line above goes under 1 (totalNum 3 gives -1), so
        // the window starts at step 1.
        if (initIndex < 1) {
            initIndex = 1;
        }
        //Draw at most lineNum circles
        int stopIndex = totalNum > lineNum ? lineNum : totalNum;
        int i = 0;
        while (i < stopIndex) {
            if (currentNum == (initIndex + i)) {
                //The current step is drawn with the checked paints.
                float cx = (i * 2 * (radius + space) + (1 - stopIndex) * (radius + space));
                canvas.drawCircle(cx, 0, radius, checkedPaint);
                // The baseline sits radius/3 below the centre, which roughly centres the digits
                // vertically in the circle.
                canvas.drawText(String.valueOf(initIndex + i), cx, radius / 3, checkedTextPaint);
            } else {
                //Other steps are drawn with the unchecked paints.
                float cx = (i * 2 * (radius + space) + (1 - stopIndex) * (radius + space));
                canvas.drawCircle(cx, 0, radius, uncheckedPaint);
                canvas.drawText(String.valueOf(initIndex + i), cx, radius / 3, uncheckedTextPaint);
            }
            i++;
        }
    }

    /**
     * None of the setters calls invalidate, so a new value takes effect on the next onDraw.
     */
    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setSpace(int space) {
        this.space = space;
    }
}
