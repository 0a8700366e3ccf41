/*
 * Checks that the manifest's VideoCreatorApplication starts, registers itself as
 * BeSquareApplication's context and loads the app resources. It also checks that SysConfig's image
 * sizes follow the device memory class. qualityWithMemoryClass sets the shadow ActivityManager's
 * memory class and calls onCreate again, so the sizes are recomputed before getImageQuality reads
 * them.
 */
package com.QuadeMex.PhotoEditor.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.QuadeMex.PhotoEditor.R;
import com.QuadeMex.PhotoEditor.activity.SysConfig;
import com.miribex.bestsquare.application.BeSquareApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoCreatorApplicationTest {

    private int qualityWithMemoryClass(int memoryClass, String type) {
        VideoCreatorApplication app = (VideoCreatorApplication) RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setMemoryClass(memoryClass);
        // Running onCreate again is what makes the new memory class take effect.
        app.onCreate();
        return SysConfig.getImageQuality(type);
    }

    @Test
    public void startsWithManifestApplicationAndResources() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof VideoCreatorApplication);
        assertSame(app, BeSquareApplication.getContext());
        assertEquals("PhotoEditor", app.getString(R.string.app_name));
    }

    @Test
    public void imageQualityFollowsMemoryClass() {
        // Each memory class of 32, 48 and 64 gives its own trio of sizes for "high", "middle" and
        // "lower".
        assertEquals(720, qualityWithMemoryClass(32, "high"));
        assertEquals(600, qualityWithMemoryClass(32, "middle"));
        assertEquals(480, qualityWithMemoryClass(32, "lower"));
        assertEquals(960, qualityWithMemoryClass(48, "high"));
        assertEquals(800, qualityWithMemoryClass(48, "middle"));
        assertEquals(612, qualityWithMemoryClass(48, "lower"));
        assertEquals(1280, qualityWithMemoryClass(64, "high"));
        assertEquals(960, qualityWithMemoryClass(64, "middle"));
        assertEquals(800, qualityWithMemoryClass(64, "lower"));
        assertEquals(960, qualityWithMemoryClass(64, new String("high")));
    }
}
