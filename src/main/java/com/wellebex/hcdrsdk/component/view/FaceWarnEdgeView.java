/*
 * Paints a red glow along all four edges of the view as a face detection warning. Each edge is a
 * strokeWidth-thick rectangle filled by a linear gradient that is red at the outer border and
 * fades to transparent toward the inside. One Paint is reused, with its shader replaced before
 * each rectangle. The canvas is translated before the bottom and right edges so that their
 * gradients and rectangles can be built from a local origin of (0, 0).
 */
package com.wellebex.hcdrsdk.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.hcdrsdk.R;

/**
 * Red gradient edges shown as a face detection warning.
 */
public class FaceWarnEdgeView extends View {

    private Paint paint = new Paint();
    /**
     * Thickness in pixels of each edge band and also the length of each gradient; CLAMP keeps the
     * end colour beyond that length.
     */
    private int strokeWidth =60;
    private LinearGradient backGradient;
    private int colorStart;
    private int colorEnd;

    public FaceWarnEdgeView(Context context) {
        super(context);
    }

    public FaceWarnEdgeView(Context context, AttributeSet attrs) {
        super(context, attrs,0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The view itself adds no fill, so only the four gradient bands show over whatever lies
        // beneath it.
        setBackgroundColor(Color.TRANSPARENT);

        int width = getWidth();
        int height = getHeight();

        //Draw the top gradient edge.
        colorStart = getResources().getColor(R.color.face_warn_red);
        colorEnd = getResources().getColor(R.color.transparent);

        // Vertical gradient from y=0 to y=strokeWidth, red on the top row and transparent 60 px
        // down.
        backGradient = new LinearGradient(0, 0, 0, strokeWidth,
                new int[]{colorStart, colorEnd}, null, Shader.TileMode.CLAMP);
        paint.setShader(backGradient);
        canvas.drawRect(0, 0, width, strokeWidth, paint);

        //Draw the left gradient edge.
        colorStart = getResources().getColor(R.color.face_warn_red);
        colorEnd = getResources().getColor(R.color.transparent);

        // Horizontal version of the top band, red at x=0 and fading toward x=strokeWidth.
        backGradient = new LinearGradient(0, 0, strokeWidth, 0,
                new int[]{colorStart, colorEnd}, null, Shader.TileMode.CLAMP);
        paint.setShader(backGradient);
        canvas.drawRect(0, 0, strokeWidth, height, paint);

        //Draw the bottom gradient edge.
        Point bottomOffset = new Point(0, height-strokeWidth);
        // Translations add up, so from here on the origin is (0, height-strokeWidth) and the band
        // below covers the last strokeWidth rows.
        canvas.translate(bottomOffset.x, bottomOffset.y);//move to bottom
        // Colours are swapped relative to the top band, so red lands on the outer, bottom edge.
        colorStart = getResources().getColor(R.color.transparent);
        colorEnd = getResources().getColor(R.color.face_warn_red);

        backGradient = new LinearGradient(0, 0, 0, strokeWidth,
                new int[]{colorStart, colorEnd}, null, Shader.TileMode.CLAMP);
        paint.setShader(backGradient);
        canvas.drawRect(0, 0, width, strokeWidth, paint);

        //Draw the right gradient edge.
        Point rightOffset = new Point(width-strokeWidth, strokeWidth-height);
        // Added to the previous shift, this moves the origin to (width-strokeWidth, 0). For a
        // 1080x1920 view, (0, 1860) plus (1020, -1860) gives (1020, 0), so the band covers the
        // rightmost 60 px from top to bottom.
        canvas.translate(rightOffset.x, rightOffset.y);//move to right
        colorStart = getResources().getColor(R.color.transparent);
        colorEnd = getResources().getColor(R.color.face_warn_red);

        backGradient = new LinearGradient(0, 0, strokeWidth, 0,
                new int[]{colorStart, colorEnd}, null, Shader.TileMode.CLAMP);
        paint.setShader(backGradient);
        canvas.drawRect(0, 0, strokeWidth, height, paint);
    }
}
