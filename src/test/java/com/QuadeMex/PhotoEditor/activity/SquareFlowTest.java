/*
 * Drives the square photo editor end to end under Robolectric. Before each test a generated photo
 * is written to DCIM and registered in HostMediaStore. Each flow then picks the photo in
 * PhotoSelectorActivity (by a grid tap or a camera result), loads it in SquareActivityNew, saves
 * it with OK and opens SquareShareActivity on the saved file. The helpers waitFor, waitForNext and
 * settle sleep in real time and run the main looper over and over, so work that finishes elsewhere
 * and posts back can land before the test renders a view or presses OK. Results are checked by
 * rendering views or decoding files and comparing sampled pixels with a loose per-channel
 * tolerance.
 */
package com.QuadeMex.PhotoEditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.QuadeMex.PhotoEditor.R;
import com.QuadeMex.PhotoEditor.host.HostMediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SquareFlowTest {
    /**
     * Content uri of the image row that putPhoto adds; edit checks that the editor intent names
     * exactly this uri.
     */
    private Uri photo;

    /** A 400x300 JPEG on the device, red on the left, blue on the right, yellow checks along top and bottom. */
    @Before
    public void putPhoto() throws Exception {
        // The red and blue halves meet at x=200, so the points sampled at a quarter and three
        // quarters of the width sit well inside one colour each.
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        Canvas c = new Canvas(b);
        c.drawRect(200, 0, 400, 300, paint(Color.BLUE));
        // Each step of 40 draws one 20-pixel yellow square per row y. The offset y % 40 is 0 for
        // rows 0 and 240 and 20 for rows 20 and 260, so the rows alternate into checks. For
        // example, x=40 and y=20 fills 60..80 by 20..40. Rows 40 to 240 stay plain, so the
        // mid-height samples at y=150 hit pure red or blue.
        for (int x = 0; x < 400; x += 40)
            for (int y : new int[]{0, 20, 240, 260})
                c.drawRect(x + y % 40, y, x + y % 40 + 20, y + 20, paint(Color.YELLOW));
        // cameraPhotoOpensInTheEditor copies this same path, so both tests start from the same
        // picture; mkdirs creates DCIM/Camera if it is missing.
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/photo.jpg");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // install clears the store's rows, so it must run before addImage; the photo then gets id
        // 1 in every test.
        HostMediaStore.install();
        photo = HostMediaStore.addImage(f);
    }

    private static Paint paint(int color) {
        Paint p = new Paint();
        p.setColor(color);
        return p;
    }

    /**
     * Up to 400 rounds, each sleeping 20 ms of real time and moving the main looper's clock 20 ms
     * ahead so delayed posts run. If done is still false after about 8 seconds, the assertion
     * fails the test.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; !done.call(); i++) {
            assertTrue(i < 400);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static Intent waitForNext(Activity a) throws Exception {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand out the intent it found, since a lambda
        // cannot assign to a captured local.
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Each channel must lie within 39 of the expected value. For example, a JPEG red of (230, 10,
     * 5) passes against (255, 0, 0) because the differences are 25, 10 and 5.
     */
    private static boolean near(int expected, int px) {
        return Math.abs(Color.red(px) - Color.red(expected)) < 40 && Math.abs(Color.green(px) - Color.green(expected)) < 40
                && Math.abs(Color.blue(px) - Color.blue(expected)) < 40;
    }

    /** The editor opened as the photo selector opens it, with the picture loaded. */
    private SquareActivityNew openEditor() throws Exception {
        PhotoSelectorActivity selector = Robolectric.setupActivity(PhotoSelectorActivity.class);
        // Position 0 is the one image putPhoto registered; edit then checks that the editor was
        // started on it.
        GridView grid = selector.findViewById(org.aurona.lib.R.id.aurona_selector_grid);
        grid.performItemClick(null, 0, 1);
        return edit(selector, photo);
    }

    /** The selector has opened the editor on the given picture, which the editor shows. */
    private static SquareActivityNew edit(PhotoSelectorActivity selector, Uri picture) throws Exception {
        // The selector must pass the picture as a string extra "uri" and finish itself once it
        // hands over to the editor.
        Intent edit = shadowOf(selector).getNextStartedActivity();
        assertEquals(new ComponentName(selector, SquareActivityNew.class), edit.getComponent());
        assertEquals(picture.toString(), edit.getStringExtra("uri"));
        assertTrue(selector.isFinishing());
        SquareActivityNew editor = Robolectric.buildActivity(SquareActivityNew.class, edit).setup().get();
        View main = editor.findViewById(R.id.imgMain);
        // Loading counts as done once the sample point in the red half no longer renders pure
        // white.
        waitFor(() -> render(main).getPixel(main.getWidth() / 4, main.getHeight() / 2) != Color.WHITE);
        return editor;
    }

    /**
     * The view must already have a size, because Bitmap.createBitmap rejects a zero width or
     * height.
     */
    private static Bitmap render(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    @Test
    public void cameraPhotoOpensInTheEditor() throws Exception {
        PhotoSelectorActivity selector = Robolectric.setupActivity(PhotoSelectorActivity.class);
        selector.findViewById(org.aurona.lib.R.id.aurona_selector_camera).performClick();
        Intent capture = shadowOf(selector).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The test writes the "captured" photo to the file the selector looks for under .tmpb. It
        // then returns RESULT_OK with an empty intent, so the selector has to find the picture by
        // that path, not from result data.
        File taken = new File(Environment.getExternalStorageDirectory(), ".tmpb/capture.jpg");
        Files.copy(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/photo.jpg").toPath(),
                taken.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(selector).receiveResult(capture, Activity.RESULT_OK, new Intent());
        SquareActivityNew editor = edit(selector, Uri.fromFile(taken));
        Bitmap shown = render(editor.findViewById(R.id.imgMain));
        assertTrue(near(Color.RED, shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2)));
        assertTrue(near(Color.BLUE, shown.getPixel(shown.getWidth() * 3 / 4, shown.getHeight() / 2)));
    }

    /** OK: the result is saved as a JPEG and the share screen is opened on it. */
    private static Bitmap ok(SquareActivityNew editor, Intent[] share) throws Exception {
        // The share intent's "uri" extra holds a file uri. Its path is decoded back into a bitmap,
        // and decodeFile returns null for anything that is not a readable image. Callers that also
        // need the intent pass a one-element array to receive it.
        editor.findViewById(R.id.vOk).performClick();
        Intent next = waitForNext(editor);
        assertEquals(new ComponentName(editor, SquareShareActivity.class), next.getComponent());
        if (share != null)
            share[0] = next;
        Bitmap saved = BitmapFactory.decodeFile(Uri.parse(next.getStringExtra("uri")).getPath());
        assertNotNull(saved);
        return saved;
    }

    @Test
    public void pickedPhotoIsSavedAsSquareJpegAndShown() throws Exception {
        SquareActivityNew editor = openEditor();
        Intent[] share = new Intent[1];
        Bitmap saved = ok(editor, share);
        // The saved picture is a square whose side is SysConfig's "high" size, with the photo's
        // red-left and blue-right layout kept inside it.
        int size = SysConfig.getImageQuality("high");
        assertEquals(size, saved.getWidth());
        assertEquals(size, saved.getHeight());
        assertTrue(near(Color.RED, saved.getPixel(size / 4, size / 2)));
        assertTrue(near(Color.BLUE, saved.getPixel(size * 3 / 4, size / 2)));
        File file = new File(Uri.parse(share[0].getStringExtra("uri")).getPath());
        assertTrue(file.getName().endsWith(".jpg"));

        SquareShareActivity shareScreen = Robolectric.buildActivity(SquareShareActivity.class, share[0]).setup().get();
        ImageView preview = shareScreen.findViewById(R.id.share_top_preview);
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertTrue(near(Color.RED, shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2)));
        assertTrue(near(Color.BLUE, shown.getPixel(shown.getWidth() * 3 / 4, shown.getHeight() / 2)));
        // Save on the share screen reports the path of the file OK already wrote, as "SaveTo:"
        // plus that path.
        shareScreen.findViewById(R.id.share_save).performClick();
        assertEquals("SaveTo:" + file.getPath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareHomeReturnsToTheLauncherWithoutSplash() throws Exception {
        // The share screen can be opened directly; it needs only the "uri" string extra.
        Intent share = new Intent().putExtra("uri", photo.toString());
        SquareShareActivity shareScreen = Robolectric.buildActivity(SquareShareActivity.class, share).setup().get();
        shareScreen.findViewById(R.id.share_home).performClick();
        Intent home = shadowOf(shareScreen).getNextStartedActivity();
        assertEquals(new ComponentName(shareScreen, VideoSelectorActivity.class), home.getComponent());
        assertTrue(home.getBooleanExtra("backhome", false));
        // Home must clear the back stack up to VideoSelectorActivity and set "backhome". A
        // launcher started with that intent keeps its start page invisible.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        VideoSelectorActivity launcher = Robolectric.buildActivity(VideoSelectorActivity.class, home).setup().get();
        assertEquals(View.INVISIBLE, launcher.findViewById(R.id.ly_startpage).getVisibility());

        shareScreen.findViewById(R.id.share_back).performClick();
        assertTrue(shareScreen.isFinishing());
    }

    @Test
    public void shareScreenWithoutPictureCloses() {
        assertTrue(Robolectric.buildActivity(SquareShareActivity.class, new Intent()).setup().get().isFinishing());
    }

    /**
     * Depth-first search that checks the root itself first; it returns the first view of the type,
     * or null if there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null)
                    return t;
            }
        return null;
    }

    private static void pickItem(AdapterView<?> list, int pos) {
        // The adapter's real item id is passed so listeners that read the id see the same value a
        // touch would give.
        list.performItemClick(null, pos, list.getAdapter().getItemId(pos));
    }

    private static AdapterView<?> toolList(Activity a, int id) {
        // The search is limited to the vw_tool container, so it returns null when that tool's bar
        // is not open; the "edit" case relies on this.
        return a.findViewById(R.id.vw_tool).findViewById(id);
    }

    /**
     * Samples every 8th pixel in both directions and counts the samples that are not near. For a
     * 720 by 720 result that is 90 × 90 = 8100 samples, so the threshold of 50 used below is well
     * under 1%. b must be at least as large as a.
     */
    private static int diff(Bitmap a, Bitmap b) {
        int n = 0;
        for (int y = 0; y < a.getHeight(); y += 8)
            for (int x = 0; x < a.getWidth(); x += 8)
                if (!near(a.getPixel(x, y), b.getPixel(x, y)))
                    n++;
        return n;
    }

    @Test
    public void everyToolChangesTheResult() throws Exception {
        SquareActivityNew e = openEditor();
        Bitmap last = ok(e, null);
        // The tools pile up in this order, and each saved result is compared with the save made
        // just before it.
        String[] tools = {"background", "blur", "mosaic", "double blur", "filter", "sticker", "frame", "edit", "caption", "light leak"};
        for (String tool : tools) {
            switch (tool) {
                case "background":
                    pickItem(e.findViewById(R.id.horizontalListView1), 3);
                    break;
                case "blur":
                    e.findViewById(R.id.v_blur).performClick();
                    break;
                case "mosaic":
                    e.findViewById(R.id.v_mosaic).performClick();
                    break;
                case "double blur":
                    e.findViewById(R.id.v_dblur).performClick();
                    break;
                case "filter":
                    e.findViewById(R.id.v_filter).performClick();
                    pickItem(toolList(e, R.id.filter_listview), 3);
                    break;
                case "sticker":
                    e.findViewById(R.id.v_sticker).performClick();
                    pickItem(find(e.findViewById(R.id.vw_tool), GridView.class), 0);
                    break;
                case "frame":
                    e.findViewById(R.id.v_frame).performClick();
                    pickItem(toolList(e, R.id.horizontalListView22), 3);
                    break;
                case "edit":
                    e.findViewById(R.id.v_edit).performClick();
                    assertNull(toolList(e, R.id.horizontalListView22)); // the open frame bar closed first
                    e.findViewById(R.id.item_right90).performClick();
                    break;
                case "caption":
                    e.findViewById(R.id.v_tag).performClick();
                    ((EditText) e.findViewById(R.id.edit_tag_text)).setText("Hello square");
                    e.findViewById(R.id.btn_done).performClick();
                    break;
                case "light leak":
                    e.findViewById(R.id.v_lightleak).performClick();
                    pickItem(toolList(e, R.id.horizontalListView2), 2);
                    break;
            }
            // The tool's work and its progress dialog must finish first, or OK could save the
            // picture without the tool's change.
            settle(e);
            Bitmap now = ok(e, null);
            // The tool's name is the failure message, so a failure names the tool that left the
            // result unchanged.
            assertTrue(tool, diff(last, now) > 50);
            last = now;
        }
        // Back while typing a caption commits it as Done does; its key-up finds the bar closed.
        e.findViewById(R.id.v_tag).performClick();
        EditText caption = e.findViewById(R.id.edit_tag_text);
        caption.setText("Back again");
        caption.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        caption.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle(e);
        assertTrue(diff(last, ok(e, null)) > 50);
    }

    /** The editor has finished the tool's work and closed its progress dialog. */
    private static void settle(SquareActivityNew e) throws Exception {
        // The first idle runs whatever the tap posted, such as showing the dialog. Each round then
        // commits pending fragment transactions so that findFragmentByTag sees "process" added or
        // removed.
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fm = e.getSupportFragmentManager();
        waitFor(() -> {
            fm.executePendingTransactions();
            return fm.findFragmentByTag("process") == null;
        });
    }

    @Test
    public void doubleBlurShrinkIsUndoneByTheNextEffectOrBackground() throws Exception {
        SquareActivityNew e = openEditor();
        e.findViewById(R.id.v_blur).performClick();
        settle(e);
        Bitmap blur = ok(e, null);
        e.findViewById(R.id.v_dblur).performClick();
        settle(e);
        e.findViewById(R.id.v_blur).performClick();
        settle(e);
        // Blur after double blur must come within 20 differing samples of blur alone.
        assertTrue(diff(blur, ok(e, null)) < 20);

        pickItem(e.findViewById(R.id.horizontalListView1), 3);
        settle(e);
        Bitmap background = ok(e, null);
        e.findViewById(R.id.v_dblur).performClick();
        settle(e);
        // Picking the same background after double blur must likewise give back the earlier
        // background result.
        pickItem(e.findViewById(R.id.horizontalListView1), 3);
        settle(e);
        assertTrue(diff(background, ok(e, null)) < 20);
    }

    @Test
    public void editorWithoutPhotoSaysSoAndCloses() {
        // With no "uri" extra, the editor shows two toasts and finishes during setup.
        SquareActivityNew editor = Robolectric.buildActivity(SquareActivityNew.class, new Intent()).setup().get();
        assertTrue(editor.isFinishing());
        assertTrue(ShadowToast.showedToast("load image failed"));
        assertEquals("The image does not exist!", ShadowToast.getTextOfLatestToast());
    }
}
