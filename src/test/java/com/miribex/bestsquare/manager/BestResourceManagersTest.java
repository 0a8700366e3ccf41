/*
 * Checks the border list that BestBorderManager builds: twelve entries, "ori" first, and the entry
 * at index 2 with its name and show text. That entry's icon and image are then loaded and checked
 * against known colours.
 */
package com.miribex.bestsquare.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BestResourceManagersTest {

    @Test
    public void borderManagerListsBordersWhoseIconAndImageLoadFromAssets() {
        BestBorderManager manager = new BestBorderManager(RuntimeEnvironment.getApplication());
        assertEquals(12, manager.getCount());
        assertEquals("ori", manager.getRes(0).getName());
        WBRes res = manager.getRes(2);
        assertEquals("img_border_bd_02", res.getName());
        assertEquals("F02", res.getShowText());

        Bitmap icon = res.getIconBitmap();
        Bitmap icon2 = res.getIconBitmap();
        // Each getIconBitmap call returns a new bitmap rather than a cached one.
        assertNotSame(icon, icon2);
        assertEquals(Color.rgb(200, 40, 40), icon.getPixel(8, 8));

        Bitmap image = ((WBImageRes) res).getLocalImageBitmap();
        // The border image keeps its 32 px width when decoded, and its pixels carry the blue
        // colour rgb(40, 40, 200).
        assertEquals(32, image.getWidth());
        assertEquals(Color.rgb(40, 40, 200), image.getPixel(5, 5));
    }
}
