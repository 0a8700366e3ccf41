/*
 * Checks CollageBackgroundView made with the one-argument constructor. Measured at 720 px wide,
 * its list container must get a height. The colour layout must be visible again after a back click
 * followed by a second initColorAdapter. Also checks that BgGroupManager in mode 1 keeps its mode
 * and lists no groups.
 */
package com.miribex.libbecollage.widget.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.miribex.libbecollage.R;
import com.miribex.libbecollage.resource.background.BgGroupManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollageBackgroundViewTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void panelFromTheOneArgumentConstructorShowsItsListsAndColoursAgain() {
        CollageBackgroundView panel = new CollageBackgroundView(ctx);
        // The exact width and unspecified height let the panel take its own wrapped height.
        panel.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(panel.findViewById(R.id.horizontalListView1_container).getMeasuredHeight() > 0);

        panel.initColorAdapter();
        // The back click comes between the two initColorAdapter calls; the second call must show
        // color_layout again.
        panel.findViewById(R.id.ly_back).performClick();
        panel.initColorAdapter();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.color_layout).getVisibility());
    }

    @Test
    public void groupManagerOfAnotherModeLeavesOutTheBuiltInGroups() {
        // Mode 1 with a null last argument leaves out the built-in groups, so the count is 0.
        BgGroupManager manager = new BgGroupManager(ctx, 1, null);
        assertEquals(1, manager.getMode());
        assertEquals(0, manager.getCount());
    }
}
