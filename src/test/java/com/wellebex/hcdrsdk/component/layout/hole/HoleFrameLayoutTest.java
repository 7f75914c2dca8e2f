package com.wellebex.hcdrsdk.component.layout.hole;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.wellebex.hcdrsdk.Rig;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The layout with a hole drawn into its background. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HoleFrameLayoutTest extends Rig {

    @Test
    public void drawsTheHoleWithoutABackgroundOfItsOwn() {
        HoleFrameLayout layout = new HoleFrameLayout(app);
        layout.layout(0, 0, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        // the default hole's blue outline, on its left edge
        assertEquals(Color.BLUE, bitmap.getPixel(100, 150));
    }
}
