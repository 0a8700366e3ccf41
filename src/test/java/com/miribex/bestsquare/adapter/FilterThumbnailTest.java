/*
 * Robolectric tests for two row adapters. The first test builds one filter item per entry of
 * FilterArtManager, all pointing at one solid-colour source bitmap. It then checks the thumbnails
 * the filter adapter draws for those rows, and what happens to them when a row view is rebound.
 * The second test binds a leak adapter row to one position, reuses that view for another, and
 * checks how selection treats it.
 */
package com.miribex.bestsquare.adapter;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.miribex.bestsquare.manager.BestLeakResManager;
import com.miribex.libbestsquare.R;

import org.aurona.instafilter.resource.GPUFilterRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.photoeditor.manager.FilterArtManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterThumbnailTest {

    /**
     * Reads the bitmap shown in a row's img_main view; the cast fails with ClassCastException
     * unless the adapter set a BitmapDrawable there.
     */
    private static Bitmap icon(View row) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.img_main)).getDrawable()).getBitmap();
    }

    @Test
    public void filterRowsShowFilteredThumbnailsOfTheSharedSource() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The source is one uniform colour, so a single sample pixel such as (10, 10) stands for
        // the whole thumbnail.
        Bitmap src = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        new Canvas(src).drawColor(Color.rgb(200, 60, 40));
        // As BestFilterBarView does: every item of FilterArtManager previews the same source.
        FilterArtManager manager = new FilterArtManager(ctx);
        GPUFilterRes[] items = new GPUFilterRes[manager.getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = (GPUFilterRes) manager.getRes(i);
            // Every item holds the same src instance, so anything the adapter recycles must be its
            // own copy and not this bitmap.
            items[i].setSRC(src);
        }
        BestFilterAdapter adapter = new BestFilterAdapter(ctx, items, 0);
        FrameLayout parent = new FrameLayout(ctx);

        View original = adapter.getView(0, null, parent);
        View other = adapter.getView(2, null, parent);
        // Position 0 is expected to be the unfiltered "Original" entry, and position 2 is a filter
        // whose output looks grey.
        Bitmap ori = icon(original), filtered = icon(other);
        assertEquals("Original", ((TextView) original.findViewById(R.id.txt_name)).getText().toString());
        // The thumbnail must be a separate bitmap from src, or recycling it on rebind would also
        // recycle the shared source.
        assertNotSame(src, ori);
        assertEquals(Color.rgb(200, 60, 40), ori.getPixel(10, 10));
        int p = filtered.getPixel(10, 10);
        // The filtered pixel must differ from the untouched colour rgb(200, 60, 40) that the
        // original row keeps.
        assertNotEquals(ori.getPixel(10, 10), p);
        assertEquals(Color.red(p), Color.green(p)); // the grey look

        // Rebinding a row recycles its old icon; the shared source stays usable.
        adapter.getView(1, other, parent);
        // The bitmap that row 2 displayed is recycled once the same view shows item 1.
        assertTrue(filtered.isRecycled());
        assertFalse(src.isRecycled());
        // The icon now shown for position 1 is a fresh filtered bitmap, again unlike the original
        // colour.
        assertNotEquals(ori.getPixel(10, 10), icon(other).getPixel(10, 10));
    }

    @Test
    public void leakRowReusedForAnotherItemIsNotSelectedByItsOldPosition() {
        Context ctx = RuntimeEnvironment.getApplication();
        BestLeakResManager manager = new BestLeakResManager(ctx);
        manager.initResource();
        WBRes[] items = new WBRes[manager.getCount()];
        for (int i = 0; i < items.length; i++)
            items[i] = manager.getRes(i);
        // The trailing 0 is passed just as in the filter adapter above.
        BestLeakAdapter adapter = new BestLeakAdapter(ctx, items, 0);
        FrameLayout parent = new FrameLayout(ctx);
        // The view is first bound to position 1 and then reused for position 5, as a recycling
        // list would do.
        View row = adapter.getView(1, null, parent);
        adapter.getView(5, row, parent);
        // Selecting position 1 must not mark this view, because it now shows item 5.
        adapter.setSelectpos(1);
        // INVISIBLE rather than GONE is what the adapter uses for an unselected row.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.img_select).getVisibility());
    }
}
