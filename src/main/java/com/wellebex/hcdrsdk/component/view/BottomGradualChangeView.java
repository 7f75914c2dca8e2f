/*
 * Draws a bottom-of-page gradient by installing a drawable resource as the view's background
 * inside onDraw, so the view paints nothing itself and the gradient comes entirely from the
 * background.
 */
package com.wellebex.hcdrsdk.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.hcdrsdk.R;

/**
 * Page Bottom Gradual Change View
 */
public class BottomGradualChangeView extends View {

    public BottomGradualChangeView(Context context) {
        super(context);
    }

    public BottomGradualChangeView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getResources().getDrawable(R.drawable.hcdr_bottom_gradual_change_style);
        // setBackground only exists from Jelly Bean (API 16), so older devices use the deprecated
        // setBackgroundDrawable instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }
    }

}
