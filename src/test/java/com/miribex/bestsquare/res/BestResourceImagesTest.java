/*
 * Checks how a BestLeakRes set up by hand builds its icon and decodes its image. The icon is
 * expected to blend the leak colour over a grey base with a screen blend. The image is expected to
 * be decoded at reduced size on the narrow test screen.
 */
package com.miribex.bestsquare.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.aurona.lib.resource.WBRes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BestResourceImagesTest {

    @Test
    public void leakIconScreensLeakOverDemoAndImageIsHalvedOnNarrowScreen() {
        BestLeakRes res = new BestLeakRes();
        res.setContext(RuntimeEnvironment.getApplication());
        res.setName("L01");
        res.setIconFileName("");
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setImageFileName("leak/img_leak01.png");
        res.setImageType(WBRes.LocationType.ASSERT);

        // The icon is built again on each call, so two calls give two distinct bitmaps, each 8 px
        // wide.
        Bitmap icon = res.getIconBitmap();
        assertNotSame(icon, res.getIconBitmap());
        assertEquals(8, icon.getWidth());
        // (4, 4) is the centre of the 8 px icon, where the blend is sampled.
        int px = icon.getPixel(4, 4);
        // SCREEN of red 100 over grey 40: 40 + 100 - 40 * 100 / 255 = 124; green and blue stay 40.
        assertTrue(Math.abs(Color.red(px) - 124) <= 2);
        assertEquals(40, Color.green(px));

        // The test screen is narrower than 600px, so the 16px image is decoded at half size.
        Bitmap image = res.getLocalImageBitmap();
        // Half of the 16 px image gives 8 px.
        assertEquals(8, image.getWidth());
        // The pixel at (2, 2) keeps the plain rgb(100, 0, 0) with no blend applied.
        assertEquals(Color.rgb(100, 0, 0), image.getPixel(2, 2));
    }
}
