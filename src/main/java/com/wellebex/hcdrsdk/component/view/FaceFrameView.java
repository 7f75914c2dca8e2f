package com.wellebex.hcdrsdk.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Frameview
 */
public class FaceFrameView extends View {
    private Paint paintLine;
    private Paint paintBezier;
    private Point leftTop;
    private Point rightTop;
    private Point startPoint;
    private Point endPoint;
    private Point leftBottom;
    private Point rightBottom;
    private int screenWidth;
    private int screenHeight;

    public FaceFrameView(Context context) {
        this(context, null);
    }

    public FaceFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //Set background
        setBackgroundColor(Color.parseColor("#99000000"));
        // Draws into a software layer so that CLEAR in paintBezier erases this view's own dimmed
        // pixels, leaving a transparent window inside the frame.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        paintBezier = new Paint();
        paintBezier.setStyle(Paint.Style.FILL);
        paintBezier.setColor(Color.TRANSPARENT);//Color of Paint is fully transparent.
        paintBezier.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paintLine = new Paint();
        paintLine.setStyle(Paint.Style.STROKE);
        paintLine.setColor(0xFF1D77EC);
        paintLine.setStrokeWidth(6);
        paintLine.setPathEffect(new DashPathEffect(new float[]{16, 8}, 0));
        // Uses screen metrics, not the view size, so the frame does not follow the view's size.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        //Scale the frame with the screen width.
        int stepLen = (int) (this.screenWidth / 5.5f);
        this.leftTop = new Point((int) (stepLen * 0.6f), (int) (stepLen * 0.4f));//Top-left control point of the upper curve
        this.rightTop = new Point(this.screenWidth - this.leftTop.x, leftTop.y);//Top-right control point of the upper curve
        this.startPoint = new Point(leftTop.x, (stepLen * 3));//Left joint of both curves
        this.endPoint = new Point(rightTop.x, startPoint.y);//Right joint of both curves
        this.leftBottom = new Point(leftTop.x, (int) (startPoint.y * 2.6f));//Bottom-left control point of the lower curve
        this.rightBottom = new Point(rightTop.x, leftBottom.y);//Bottom-right control point of the lower curve
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        Point offset = new Point(0, height / 20);
        // The shift applies to both curves, e.g. 96 px on a 1920 px canvas.
        canvas.translate(offset.x, offset.y);//move the canvas down by 1/20.
        //top half
        Path topPath = new Path();
        // Both curves share the same two joints. Each fill closes its open path with a straight
        // line between them, so the two clears together empty the whole face outline.
        topPath.moveTo(startPoint.x, startPoint.y);
        topPath.cubicTo(leftTop.x, leftTop.y, rightTop.x, rightTop.y, endPoint.x, endPoint.y);
        // Clears before stroking; the other order would erase the inner half of the dashed border.
        canvas.drawPath(topPath, paintBezier);//Clear the area inside the bezier curve
        canvas.drawPath(topPath, paintLine);//Draw a bezier curve of borders
        //Lower half
        Path bottomPath = new Path();
        bottomPath.moveTo(startPoint.x, startPoint.y);
        bottomPath.cubicTo(leftBottom.x, leftBottom.y, rightBottom.x, rightBottom.y, endPoint.x, endPoint.y);
        canvas.drawPath(bottomPath, paintBezier);//Clear the area inside the bezier curve
        canvas.drawPath(bottomPath, paintLine);//Draw a bezier curve of borders
    }
}
