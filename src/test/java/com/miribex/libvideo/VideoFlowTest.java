/*
 * End-to-end tests of the square video flow, run with the ffmpeg and ffprobe commands from the
 * host's PATH. Each test makes a clip with ffmpeg, adds it to HostMediaStore and taps it in the
 * picker. The picker's intent opens the editor, and the editor's share intent carries a
 * VideoConvertParam. Some tests only check that param; others open the share activity, let it
 * export, and inspect the output with ffprobe or raw frame dumps. FFmpegDeal.ffmpegPath is static,
 * so the test that changes it restores it in a finally block.
 */
package com.miribex.libvideo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.QuadeMex.PhotoEditor.activity.SquareVideoActivity;
import com.QuadeMex.PhotoEditor.activity.VideoMainSelectorActivity;
import com.QuadeMex.PhotoEditor.host.HostMediaStore;
import com.miribex.libvideo.activity.LibVideoShareActivity;
import com.miribex.libvideo.ffmpeg.VideoConvertParam;
import com.miribex.libvideo.jninative.FFmpegDeal;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.io.InputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoFlowTest {
    /**
     * Holds the clips and frame dumps; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs before each test: storage must read as mounted, and the host media store must be in
     * place before any clip is added.
     */
    @Before
    public void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HostMediaStore.install();
    }

    /**
     * Merges stderr into stdout and reads all output before waiting, so a full pipe cannot stall
     * the process. A nonzero exit fails the test with that output as the message.
     */
    private static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.waitFor());
        return out.trim();
    }

    private static String probe(File f, String entries) throws Exception {
        // Reports only the first video stream, as bare comma-separated values such as
        // "h264,640,640".
        return run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entries, "-of", "csv=p=0", f.getPath());
    }

    /** A test clip, and what the device's media framework reads from it. */
    private File clip(String name, double secs) throws Exception {
        return clip(name, secs, 0);
    }

    /**
     * Makes a 320x180, 25 fps test pattern with sine audio, cut to the shorter stream. A second
     * pass copies the streams unchanged and adds rotate metadata to the video stream; 90 makes the
     * clip read as portrait.
     */
    private File clip(String name, double secs, int rotation) throws Exception {
        File raw = new File(tmp.getRoot(), "raw-" + name), f = new File(tmp.getRoot(), name);
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=320x180:rate=25:duration=" + secs,
                "-f", "lavfi", "-i", "sine=duration=" + secs, "-shortest", "-pix_fmt", "yuv420p", raw.getPath());
        run("ffmpeg", "-y", "-loglevel", "error", "-i", raw.getPath(), "-c", "copy", "-metadata:s:v:0", "rotate=" + rotation, f.getPath());
        return f;
    }

    private static void idle() {
        // Runs every main-looper task that is due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        // A false result means the view had no click listener, which fails the test.
        assertTrue(a.findViewById(id).performClick());
        idle();
    }

    /** A finger drag across a view, from one x to another, at its middle height. */
    private static void drag(View v, float fromX, float toX) {
        // Down, a midpoint move, the end move and up, 50 ms apart, all sharing down time t and
        // meta state 0.
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, y, 0));
        idle();
    }

    /** Taps the clip, put in the media store, in the video picker. */
    private static VideoMainSelectorActivity pick(File f) {
        HostMediaStore.addVideo(f);
        VideoMainSelectorActivity sel = Robolectric.buildActivity(VideoMainSelectorActivity.class).setup().get();
        GridView grid = sel.findViewById(org.aurona.lib.R.id.aurona_selector_grid);
        // Passes a real row view and the adapter's own id, in case the item listener reads them.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, grid.getAdapter().getItemId(0));
        idle();
        return sel;
    }

    /** The editor opened from the picker; the player gets its surface as on a device. */
    private static SquareVideoActivity editor(File f) {
        Intent it = shadowOf(pick(f)).getNextStartedActivity();
        SquareVideoActivity a = Robolectric.buildActivity(SquareVideoActivity.class, it).setup().get();
        TextureView tv = a.findViewById(R.id.video_texture);
        // There is no real surface under Robolectric, so the listener is called by hand with a
        // 100x100 texture to start the player.
        tv.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 100, 100);
        idle();
        return a;
    }

    /** Drags the cut bar's thumbs to the given percents. */
    private static void cut(Activity a, int left, int right) {
        click(a, R.id.ly_cut);
        View bar = a.findViewById(R.id.seekbar);
        // th is a 12 dp thumb inset in px, and span is the width between the insets. With density
        // 1 and a 300 px bar, th = 12 and span = 276, so 25% lands at x = 81.
        float th = 12 * a.getResources().getDisplayMetrics().density, span = bar.getWidth() - 2 * th;
        drag(bar, th, th + left * span / 100);
        // The right thumb starts at th + span, the end of the track.
        drag(bar, th + span, th + right * span / 100);
    }

    private static Intent saveIntent(Activity a) {
        click(a, R.id.ly_share);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LibVideoShareActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static VideoConvertParam save(Activity a) {
        // Reads the convert parameters from the intent that share starts.
        return (VideoConvertParam) saveIntent(a).getSerializableExtra("param");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1200 rounds of 50 ms, about 60 s, idling each time; then asserts the condition.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void pickColour(Activity a, int index) {
        click(a, R.id.ly_bg);
        // The colour gallery's first child is the strip of swatches, and index picks one of them.
        ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.color_gallery_view)).getChildAt(0);
        strip.getChildAt(index).performClick();
        idle();
    }

    @Test
    public void pickingAClipOpensTheEditor() throws Exception {
        File f = clip("a.mp4", 2);
        VideoMainSelectorActivity sel = pick(f);
        Intent next = shadowOf(sel).getNextStartedActivity();
        assertEquals(SquareVideoActivity.class.getName(), next.getComponent().getClassName());
        Uri uri = next.getParcelableExtra("videoUri");
        assertEquals("content", uri.getScheme());
        // The picker finishes once it hands the clip to the editor.
        assertTrue(sel.isFinishing());
    }

    @Test
    public void clipUnderOneSecondIsRefused() throws Exception {
        // A 0.6 s clip is refused: no activity starts, a toast explains why, and the picker stays
        // open.
        VideoMainSelectorActivity sel = pick(clip("short.mp4", 0.6));
        assertNull(shadowOf(sel).getNextStartedActivity());
        assertEquals(sel.getString(R.string.video_great3), ShadowToast.getTextOfLatestToast());
        assertFalse(sel.isFinishing());
    }

    @Test
    public void editsReachTheConvertParam() throws Exception {
        SquareVideoActivity a = editor(clip("b.mp4", 4));
        cut(a, 25, 75);
        click(a, R.id.ly_layout);
        click(a, R.id.ly_full);
        click(a, R.id.ly_blur);
        View blur = a.findViewById(R.id.blur_seekbar);
        // Dragging from the left padding to the right padding edge moves the blur bar to its
        // maximum, expected as radius 52.
        drag(blur, blur.getPaddingLeft(), blur.getWidth() - blur.getPaddingRight());
        click(a, R.id.ly_rotate);
        click(a, R.id.ly_flip);
        VideoConvertParam p = save(a);
        // A 25-75% cut of a 4 s clip gives 1000 to 3000 ms, within 50 ms.
        assertEquals(1000, p.startMiSec, 50);
        assertEquals(3000, p.endMiSec, 50);
        assertTrue(p.cuted);
        assertNull(p.colorHex);
        assertEquals(52, p.blurRadius);
        assertEquals(90, p.rotate);
        assertTrue(p.vflip);
        assertTrue(p.filled);
        // Full layout scales the 320x180 frame to 640 high, so about 1138 wide. overlayX = (640 -
        // width) / 2, about -249, trims both sides equally.
        assertEquals(640, p.padScaleHeight);
        assertTrue(p.padScaleWidth > 1100);
        assertEquals((640 - p.padScaleWidth) / 2, p.overlayX);

        pickColour(a, 5);
        click(a, R.id.ly_layout);
        click(a, R.id.ly_original);
        p = save(a);
        // Swatch 5 gives the hex string f44336. Original layout fits the frame to 640 wide, so it
        // is 640x360.
        assertEquals("f44336", p.colorHex);
        assertTrue(p.originalFlag);
        assertEquals(640, p.padScaleWidth);
        assertEquals(360, p.padScaleHeight);

        click(a, R.id.ly_blur);
        // Choosing blur again clears the chosen colour.
        assertNull(save(a).colorHex);
    }

    @Test
    public void exportWritesTheCutSquareVideo() throws Exception {
        SquareVideoActivity a = editor(clip("c.mp4", 3));
        // A 20-70% cut of 3 s is 600 to 2100 ms, so the export must last about 1.5 s, within 0.1
        // s.
        cut(a, 20, 70);
        pickColour(a, 5);
        Intent it = saveIntent(a);
        VideoConvertParam p = (VideoConvertParam) it.getSerializableExtra("param");
        LibVideoShareActivity s = Robolectric.buildActivity(LibVideoShareActivity.class, it).setup().get();
        View path = s.findViewById(R.id.share_save_path);
        await(() -> path.getVisibility() == View.VISIBLE);
        assertEquals(100, ((android.widget.ProgressBar) s.findViewById(R.id.video_save_progress)).getProgress());
        File out = new File(p.outputFileName);
        assertEquals("h264,640,640", probe(out, "stream=codec_name,width,height"));
        assertEquals((p.endMiSec - p.startMiSec) / 1000.0, Double.parseDouble(probe(out, "stream=duration")), 0.1);
        // the band above the fitted 640x360 video has the chosen colour, 0xF44336
        File rgb = new File(tmp.getRoot(), "frame.rgb");
        run("ffmpeg", "-v", "error", "-i", out.getPath(), "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", rgb.getPath());
        byte[] px = Files.readAllBytes(rgb.toPath());
        // Byte offset of pixel (320, 40) in rgb24, at 3 bytes per pixel. A 360-high video centred
        // in 640 leaves bands of 140 rows, so row 40 is in the top band.
        int o = (40 * 640 + 320) * 3;
        // A tolerance of 12 per channel allows for colour loss in encoding.
        assertEquals(0xF4, px[o] & 0xff, 12);
        assertEquals(0x43, px[o + 1] & 0xff, 12);
        assertEquals(0x36, px[o + 2] & 0xff, 12);
    }

    @Test
    public void backWhileSavingCancelsAndDeletesThePartialFile() throws Exception {
        // A 30 s clip keeps the export running long enough to press back while it is still
        // writing.
        SquareVideoActivity a = editor(clip("d.mp4", 30));
        Intent it = saveIntent(a);
        File out = new File(((VideoConvertParam) it.getSerializableExtra("param")).outputFileName);
        LibVideoShareActivity s = Robolectric.buildActivity(LibVideoShareActivity.class, it).setup().get();
        // The output file existing means the export has started writing.
        await(out::exists);
        click(s, R.id.share_back);
        assertFalse(out.exists());
        assertTrue(s.isFinishing());
        // Result code 1006 with isSaved false; the default of true makes a missing extra fail.
        assertEquals(1006, shadowOf(s).getResultCode());
        assertFalse(shadowOf(s).getResultIntent().getBooleanExtra("isSaved", true));
    }

    @Test
    public void failedExportEndsAsStopped() throws Exception {
        SquareVideoActivity a = editor(clip("e.mp4", 2));
        Intent it = saveIntent(a);
        // A path that does not exist makes the export fail. The field is static, so it is reset in
        // finally for the other tests.
        FFmpegDeal.ffmpegPath = "/nonexistent/ffmpeg";
        try {
            LibVideoShareActivity s = Robolectric.buildActivity(LibVideoShareActivity.class, it).setup().get();
            await(s::isFinishing);
            assertFalse(shadowOf(s).getResultIntent().getBooleanExtra("isSaved", true));
        } finally {
            FFmpegDeal.ffmpegPath = "ffmpeg";
        }
    }

    @Test
    public void rotatedSourceIsExportedUpright() throws Exception {
        // The clip carries rotate=90, so it is read as 180x320 portrait.
        SquareVideoActivity a = editor(clip("r.mp4", 2, 90));
        pickColour(a, 5);
        Intent it = saveIntent(a);
        VideoConvertParam p = (VideoConvertParam) it.getSerializableExtra("param");
        LibVideoShareActivity s = Robolectric.buildActivity(LibVideoShareActivity.class, it).setup().get();
        await(() -> s.findViewById(R.id.share_save_path).getVisibility() == View.VISIBLE);
        File rgb = new File(tmp.getRoot(), "frame.rgb");
        run("ffmpeg", "-v", "error", "-i", p.outputFileName, "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", rgb.getPath());
        byte[] px = Files.readAllBytes(rgb.toPath());
        // the upright 360x640 video fills the middle column; the colour shows at its sides only
        assertEquals(0xF4, px[(320 * 640 + 40) * 3] & 0xff, 12);
        // Pixel (320, 40) lies inside the video, so its green must not be within 40 of the band
        // colour's 0x43.
        assertNotEquals(0x43, px[(40 * 640 + 320) * 3 + 1] & 0xff, 40);
    }
}
