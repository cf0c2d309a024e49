/*
 * Checks three Helper bitmap functions on small in-memory bitmaps, comparing sizes and single
 * pixels with no layout or files involved.
 */
package com.miverio.mynameringtonemaker;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.miverio.mynameringtonemaker.service.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void resizeFitsInsideAndKeepsTheAspectRatio() {
        Bitmap wide = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        // The scale is min(200/400, 200/100) = 0.5, so 400x100 becomes 200x50.
        Bitmap fitted = Helper.getBitmapResize(context, wide, 200, 200);
        assertEquals(200, fitted.getWidth());
        assertEquals(50, fitted.getHeight());
        // The scale is min(200/30, 150/90) ≈ 1.667, so 30x90 becomes 50x150.
        Bitmap tall = Helper.getBitmapResize(context, Bitmap.createBitmap(30, 90, Bitmap.Config.ARGB_8888), 200, 150);
        assertEquals(50, tall.getWidth());
        assertEquals(150, tall.getHeight());
    }

    @Test
    public void maskKeepsTheSourceOnlyWhereTheMaskIsOpaque() {
        Bitmap src = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.RED);
        // The mask differs in size from the source, so the scaling is exercised too; only (3,4) is
        // opaque.
        Bitmap mask = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        mask.setPixel(3, 4, Color.BLACK);
        Bitmap masked = Helper.makeMaskImage(src, mask);
        assertEquals(40, masked.getWidth());
        assertEquals(Color.RED, masked.getPixel(3, 4));
        // DST_IN keeps the scaled red only where the mask has alpha, so a transparent mask pixel
        // stays transparent.
        assertEquals(Color.TRANSPARENT, masked.getPixel(5, 4));
    }

    @Test
    public void gradientRunsFromStartToEndColour() {
        Bitmap gradient = Helper.getGradientBitmap(context, Color.RED, Color.BLUE);
        int start = gradient.getPixel(0, 0), end = gradient.getPixel(gradient.getWidth() - 1, gradient.getHeight() - 1);
        // A tolerance of 3 allows the corner pixels to sit slightly inside the gradient's ends.
        assertEquals(255, Color.red(start), 3);
        assertEquals(0, Color.blue(start), 3);
        assertEquals(0, Color.red(end), 3);
        assertEquals(255, Color.blue(end), 3);
    }
}
