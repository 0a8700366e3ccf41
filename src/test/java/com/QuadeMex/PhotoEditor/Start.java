/*
 * Robolectric test that walks the app from its launcher through each of its three pickers to the
 * matching editor, saving a 720x1280 PNG of every screen reached. Media files named in the photos
 * and videos properties are added to HostMediaStore before the launcher starts. For each launcher
 * button the test opens the picker from the started intent, picks from its grid and, when the
 * picker starts another screen, opens and shoots that too; an empty grid skips the editor.
 */
package com.QuadeMex.PhotoEditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.GridView;

import com.QuadeMex.PhotoEditor.activity.VideoSelectorActivity;
import com.QuadeMex.PhotoEditor.host.HostMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the program in its host, Robolectric, with the real application. The photo and
 * video files named by -Dphotos=a.jpg,b.jpg and -Dvideos=c.mp4 are put into the device's media
 * store; each screen reached is written as a PNG under target/start/.
 * mvn test -Dtest=Start -Dphotos=... -Dvideos=...
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Relative to the working directory the test runs in.
     */
    private static final File OUT = new File("target/start");

    private static void shoot(Activity activity, String name) throws Exception {
        // Runs pending main-looper tasks so the drawing reflects posted updates.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // Forces an exact 720x1280 layout, the same size as the bitmap drawn into.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        OUT.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(OUT, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: wrote " + new File(OUT, name + ".png").getAbsolutePath());
    }

    @Test
    public void start() throws Exception {
        // Marks external storage as mounted before the media store is installed and filled.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HostMediaStore.install();
        // An unset property splits into one empty string, which the isEmpty check skips; files are
        // added by absolute path.
        for (String f : System.getProperty("photos", "").split(","))
            if (!f.isEmpty())
                HostMediaStore.addImage(new File(f).getAbsoluteFile());
        for (String f : System.getProperty("videos", "").split(","))
            if (!f.isEmpty())
                HostMediaStore.addVideo(new File(f).getAbsoluteFile());
        VideoSelectorActivity home = Robolectric.buildActivity(VideoSelectorActivity.class).setup().get();
        // Advances four seconds of simulated time, past the launcher's splash, which LauncherTest
        // shows hiding after three.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        shoot(home, "launcher");
        // The three arrays are parallel: button, picker shot name and editor shot name share an
        // index.
        int[] buttons = {R.id.img_square, R.id.img_collage, R.id.img_video};
        String[] names = {"photo_selector", "collage_selector", "video_selector"};
        String[] editors = {"square_editor", "collage_editor", "video_editor"};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Activity picker = open(shadowOf(home).getNextStartedActivity());
            shoot(picker, names[i]);
            GridView grid = picker.findViewById(org.aurona.lib.R.id.aurona_selector_grid);
            int count = grid.getAdapter().getCount();
            if (count == 0)
                continue;
            // the square and video pickers take one tap; the collage picker takes up to 9, then Done
            for (int k = 0; k < (i == 1 ? Math.min(count, 9) : 1); k++)
                grid.performItemClick(null, k, k);
            // Only the collage picker needs Done; the other two start their editor from the single
            // tap.
            if (i == 1)
                picker.findViewById(org.aurona.lib.R.id.aurona_selector_done).performClick();
            Intent next = shadowOf(picker).getNextStartedActivity();
            // No started intent means the picker stayed put, so only its own shot is written.
            if (next != null)
                shoot(open(next), editors[i]);
        }
    }

    private static Activity open(Intent intent) throws Exception {
        // The screen class is looked up by name from the intent's component, and the intent itself
        // is passed so the screen gets its extras.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Robolectric never gives a TextureView a surface: the host hands the video editor's one over
        View texture = activity.findViewById(com.miribex.libvideo.R.id.video_texture);
        // Only a screen holding this id as a TextureView gets the surface; elsewhere findViewById
        // gives null or another view and the step is skipped.
        if (texture instanceof TextureView)
            ((TextureView) texture).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 100, 100);
        // Sleeps real time in 100 ms steps, three seconds in all, idling the looper after each so
        // results posted from worker threads are handled.
        for (int i = 0; i < 30; i++) { // let the screen's background loading finish
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }
}
