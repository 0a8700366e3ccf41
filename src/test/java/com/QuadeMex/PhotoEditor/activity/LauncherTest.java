/*
 * Robolectric tests of the launcher, VideoSelectorActivity: each mode button starts its own
 * screen, the splash hides after three seconds, and the mirror button opens a game or its store
 * page. click performs a click and returns the intent it started, which each test checks by
 * component, action or data.
 */
package com.QuadeMex.PhotoEditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.QuadeMex.PhotoEditor.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Returns null if the click started nothing; getNextStartedActivity also takes the intent off
     * the queue, so each click is checked against its own intent.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void buttonsOpenTheirScreens() {
        VideoSelectorActivity home = Robolectric.setupActivity(VideoSelectorActivity.class);
        // Parallel arrays: the screen expected for the button at the same index.
        Class<?>[] screens = {PhotoSelectorActivity.class, VideoMainSelectorActivity.class, CollagePhotoSelector.class};
        int[] buttons = {R.id.img_square, R.id.img_video, R.id.img_collage};
        for (int i = 0; i < buttons.length; i++) {
            Intent next = click(home, buttons[i]);
            assertEquals(new ComponentName(home, screens[i]), next.getComponent());
            // Starting each screen with the real intent checks that it does not finish itself on
            // launch.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void splashSlidesAwayAfterThreeSeconds() {
        VideoSelectorActivity home = Robolectric.setupActivity(VideoSelectorActivity.class);
        View splash = home.findViewById(R.id.ly_startpage);
        assertEquals(View.VISIBLE, splash.getVisibility());
        // 2.9 s keeps the splash shown and 200 ms more, 3.1 s in all, must have hidden it, so the
        // switch falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(View.VISIBLE, splash.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.INVISIBLE, splash.getVisibility());
    }

    @Test
    public void mirrorButtonWithoutRecommendationOpensTheGameOrItsStorePage() {
        VideoSelectorActivity home = Robolectric.setupActivity(VideoSelectorActivity.class);
        // Without the game installed, the click sends a view intent for its store page.
        Intent store = click(home, R.id.img_mirror);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.playnote.spider.solitaire"), store.getData());

        PackageInfo game = new PackageInfo();
        game.packageName = "com.playnote.spider.solitaire";
        // Once the package manager knows the game, the same button launches its home screen
        // explicitly and with FLAG_ACTIVITY_NEW_TASK set.
        shadowOf(home.getPackageManager()).installPackage(game);
        Intent open = click(home, R.id.img_mirror);
        assertEquals(new ComponentName("com.playnote.spider.solitaire",
                "com.playnote.spider.solitaire.activity.HomeActivity"), open.getComponent());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
