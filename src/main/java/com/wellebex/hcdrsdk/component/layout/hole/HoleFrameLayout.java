/*
 * A frame layout whose background is a HoleDrawable, so that a circular hole is cut through the
 * background after each layout. initView wraps the background once at construction. onLayout then
 * recomputes the hole from the current size of the child with id hole_frameLayout.
 */
package com.wellebex.hcdrsdk.component.layout.hole;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.wellebex.hcdrsdk.R;

public class HoleFrameLayout extends FrameLayout {

    /**
     * This is the same object passed to setBackground, and resetBackgroundHoleArea changes its
     * path directly.
     */
    private HoleDrawable background;

    public HoleFrameLayout(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public HoleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public HoleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Wraps the background set from attributes, so it is still drawn outside the hole. Without
        // one, a transparent background is wrapped and only the hole's outline shows.
        Drawable inner = getBackground();
        background = new HoleDrawable(inner != null ? inner : new ColorDrawable(Color.TRANSPARENT));
        setBackground(background);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // This runs after the children are laid out, so the target's width and height are final
        // for this pass.
        resetBackgroundHoleArea();
    }

    private void resetBackgroundHoleArea() {
        View targetView = findViewById(R.id.hole_frameLayout);
        Path path = null;
        if (targetView != null) {
            path = new Path();
            int width = targetView.getWidth();
            int height = targetView.getHeight();
            // The centre is (width/2, height/3) and the radius is min/3, all using integer
            // division. A 300×600 child gives centre (150,200) and radius 100. Only the child's
            // size is used, so the circle is placed in this layout's own drawing coordinates.
            path.addCircle(width / 2, height / 3, Math.min(width, height) / 3,Path.Direction.CW);
        }
        // With no such child, the previous path stays in place, which is initially the placeholder
        // square.
        if (path != null) {
            background.setSrcPath(path);
        }
    }
}
