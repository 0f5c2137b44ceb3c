/*
 * Draws RecentColors into a bitmap and checks the colour at chosen pixels: the newest colour comes
 * first, the squares are as tall as the view, and the gaps and the rest of the view show the
 * background.
 */
package com.pellania.changebgofvideo;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecentColorsTest {

    @Test
    public void drawsNewestColourFirstInSquaresWithGaps() {
        // Built with no attributes; the colour list is set directly.
        RecentColors view = new RecentColors(RuntimeEnvironment.getApplication(), null);
        view.setColors(new ArrayList<>(Arrays.asList(Color.RED, Color.GREEN)));
        // A height of 40 gives the squares their 40 px side.
        view.layout(0, 0, 200, 40);
        Bitmap bitmap = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        // 40 px squares with a 4 px gap: newest (green) at 0..39, gap at 40..43, red at 44..83.
        assertEquals(Color.GREEN, bitmap.getPixel(20, 20));
        assertEquals(0xFF333333, bitmap.getPixel(42, 20));
        assertEquals(Color.RED, bitmap.getPixel(60, 20));
        // The two squares end at x 83, so x 150 shows only the dark background.
        assertEquals(0xFF333333, bitmap.getPixel(150, 20));
    }
}
