/*
 * Robolectric end-to-end tests of the photo collage editor. Each test writes solid-colour PNG
 * photos to temp files and opens TemplateCollageActivity with their URIs. It waits for the
 * template view to load them, then drives the template, adjust, background, frame, sticker, text,
 * common-tool and filter panels through clicks and slider changes. After each step, save() renders
 * the share bitmap, and the test samples pixels or compares whole bitmaps. The static photo list,
 * the activity field and the main-looper clock are shared between the helpers.
 */
package com.miribex.libbecollage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.QuadeMex.PhotoEditor.host.HostMediaStore;
import com.miribex.libbecollage.R;
import com.miribex.libbecollage.SysConfig;
import com.miribex.libbecollage.view.TemplateView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollageEditorTest {
    /**
     * The colour at photo index i lets a pixel sampled in a cell show which photo that cell holds.
     */
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    /**
     * Holds the temp files from the last photos() call, so a test can also add them to the media
     * store.
     */
    static final ArrayList<File> files = new ArrayList<>();
    /**
     * Set by open() and used by every other helper.
     */
    TemplateCollageActivity act;

    /**
     * Writes n photos sized 240 px high and 300, 340 and 380 px wide for indexes 0, 1 and 2, each
     * filled with COLORS[i]. It returns their file URIs. n can be at most 3, because COLORS has
     * three entries.
     */
    static ArrayList<String> photos(int n) throws Exception {
        files.clear();
        ArrayList<String> uris = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Bitmap b = Bitmap.createBitmap(300 + 40 * i, 240, Bitmap.Config.ARGB_8888);
            b.eraseColor(COLORS[i]);
            File f = File.createTempFile("photo", ".png");
            try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
            files.add(f);
            uris.add(Uri.fromFile(f).toString());
        }
        return uris;
    }

    /**
     * Advances the main-looper clock by 400 ms and runs every task due by then, including delayed
     * posts.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); }

    /**
     * Photos load off the main thread, so this sleeps and idles up to 200 times, about 4 s, until
     * TemplateView.bmps is set. The final idle runs what loading posted back. If loading never
     * finishes, the loop just ends without failing.
     */
    void open(Intent intent) throws Exception {
        act = Robolectric.buildActivity(TemplateCollageActivity.class, intent).setup().get();
        TemplateView tv = act.findViewById(R.id.templateView);
        for (int i = 0; i < 200 && tv.bmps == null; i++) { Thread.sleep(20); idle(); }
        idle();
    }

    void open(int n) throws Exception {
        open(new Intent().putStringArrayListExtra("uris", photos(n)));
    }

    /**
     * Presses share and copies shareBitmap at once, before the looper runs, so the test keeps its
     * own bitmap. After idling, no fragment tagged "process" may remain.
     */
    Bitmap save() {
        act.findViewById(R.id.collage_top_share).performClick();
        Bitmap b = act.shareBitmap.copy(Bitmap.Config.ARGB_8888, false);
        idle();
        assertEquals(null, act.getSupportFragmentManager().findFragmentByTag("process"));
        return b;
    }

    void click(int id) { act.findViewById(id).performClick(); idle(); }

    /**
     * Clicks every child of the bottom bar whose text equals the label; each child must be a
     * TextView. An unknown label clicks nothing.
     */
    void bottom(String label) {
        ViewGroup row = act.findViewById(R.id.bottom_button_fl);
        for (int i = 0; i < row.getChildCount(); i++)
            if (((TextView) row.getChildAt(i)).getText().toString().equals(label)) row.getChildAt(i).performClick();
        idle();
    }

    /**
     * Uses the position as the item id and passes no view, so this only works with listeners that
     * do not read the clicked view.
     */
    void pick(View root, int listId, int pos) {
        AdapterView<?> list = root.findViewById(listId);
        list.performItemClick(null, pos, pos);
        idle();
    }

    /**
     * Calls the listener as a finger drag would, with fromUser true and then a stop-tracking
     * event. setProgress alone would not report a user change. This fails if the bar has no change
     * listener.
     */
    void slide(View root, int id, int progress) {
        SeekBar s = root.findViewById(id);
        s.setProgress(progress);
        shadowOf(s).getOnSeekBarChangeListener().onProgressChanged(s, progress, true);
        shadowOf(s).getOnSeekBarChangeListener().onStopTrackingTouch(s);
        idle();
    }

    /**
     * The container that holds whichever sub-panel the last bottom button opened.
     */
    View panel() { return act.findViewById(R.id.ly_sub_function); }

    @Test
    public void pickedPhotosReachEditorEachInItsCell() throws Exception {
        photos(3);
        HostMediaStore.install();
        for (File f : files) HostMediaStore.addImage(f);
        TemplateMultiPhotoSelectorActivity sel = Robolectric.buildActivity(TemplateMultiPhotoSelectorActivity.class).setup().get();
        GridView grid = sel.findViewById(org.aurona.lib.R.id.aurona_selector_grid);
        // Taps grid positions 2, 1 and 0, in that order, with ids 3, 2 and 1.
        for (int i = 2; i >= 0; i--) grid.performItemClick(null, i, 3 - i);
        sel.findViewById(org.aurona.lib.R.id.aurona_selector_done).performClick();
        Intent next = shadowOf(sel).getNextStartedActivity();
        assertEquals(TemplateCollageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getStringArrayListExtra("uris").size());

        open(next);
        Bitmap out = save();
        // The saved image width equals the "middle" quality setting.
        assertEquals(SysConfig.getImageQuality("middle"), out.getWidth());
        int w = out.getWidth(), y = out.getHeight() / 2;
        // Samples the centre of each third, at w/6, 3w/6 and 5w/6; with w = 600 these are 100, 300
        // and 500, expected red, green and blue.
        for (int i = 0; i < 3; i++) assertEquals(COLORS[i], out.getPixel(w * (2 * i + 1) / 6, y));
        // w/3 lies on the border between the first two cells, where a white gap is expected.
        assertEquals(Color.WHITE, out.getPixel(w / 3, y));
    }

    @Test
    public void templateAdjustAndSwapChangeTheCollage() throws Exception {
        open(2);
        Bitmap before = save();
        // Template 1 from the common bar stacks the two photos, red over green, sampled at a
        // quarter and three quarters of the height.
        pick(act.findViewById(R.id.ly_common_bar), R.id.collage_list, 1);
        Bitmap turned = save();
        assertEquals(Color.RED, turned.getPixel(turned.getWidth() / 2, turned.getHeight() / 4));
        assertEquals(Color.GREEN, turned.getPixel(turned.getWidth() / 2, turned.getHeight() * 3 / 4));

        bottom("Adjust");
        slide(panel(), R.id.collage_seekbar, 20);
        Bitmap wide = save();
        // Raising the adjust slider to 20 makes the point 30 px above the centre white, where the
        // turned collage showed red.
        assertEquals(Color.WHITE, wide.getPixel(wide.getWidth() / 2, wide.getHeight() / 2 - 30));
        assertEquals(Color.RED, turned.getPixel(wide.getWidth() / 2, wide.getHeight() / 2 - 30));
        pick(panel(), R.id.collage_list, 1);
        slide(panel(), R.id.collage_seekbar, 30);
        // Picking a template and a new slider value in the adjust panel must change the output
        // again.
        assertFalse(wide.sameAs(save()));

        ViewGroup tv = act.findViewById(R.id.templateView);
        // A long click on the first cell shows the swap message. The next click on another cell
        // swaps the two photos, so green moves to the top.
        tv.getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, act.findViewById(R.id.txtmessage).getVisibility());
        tv.getChildAt(1).performClick();
        Bitmap swapped = save();
        assertEquals(Color.GREEN, swapped.getPixel(swapped.getWidth() / 2, swapped.getHeight() / 4));
        assertFalse(before.sameAs(swapped));
    }

    @Test
    public void backgroundStickerAndTextChangeTheCollage() throws Exception {
        open(2);
        Bitmap before = save();
        bottom("Background");
        pick(panel(), R.id.horizontalListView1, 1);
        Bitmap black = save();
        // Background 1 paints the corner black.
        assertEquals(Color.BLACK, black.getPixel(2, 2));

        bottom("Frame");
        Adapter frames = ((AdapterView<?>) panel().findViewById(R.id.collage_list)).getAdapter();
        HashSet<Object> listed = new HashSet<>();
        // add returns false on a repeat, so this fails if the frame adapter lists the same item
        // twice.
        for (int i = 0; i < frames.getCount(); i++) assertTrue(listed.add(frames.getItem(i)));
        pick(panel(), R.id.collage_list, 1);
        Bitmap pieces = save();
        // Frame 1 draws a fixed colour at the top middle of the output.
        assertEquals(0xFFB41E4B, pieces.getPixel(pieces.getWidth() / 2, 2));
        pick(panel(), R.id.collage_list, 11);
        assertFalse(pieces.sameAs(save()));

        bottom("Sticker");
        pick(panel(), R.id.collage_list, 0);
        Bitmap sticker = save();
        // The sticker is checked on the centre pixel: black in the earlier output, anything else
        // once the sticker is placed.
        assertEquals(Color.BLACK, black.getPixel(black.getWidth() / 2, black.getHeight() / 2));
        assertTrue(Color.BLACK != sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2));

        bottom("Text");
        // Finds the first EditText inside the text view, then the button labelled with the
        // library's OK string.
        EditText edit = find(act.findViewById(R.id.instaTextView), EditText.class, null);
        edit.setText("Hello");
        find(act.findViewById(R.id.instaTextView), Button.class, act.getString(org.aurona.lib.R.string.instatext_ok)).performClick();
        idle();
        assertFalse(sticker.sameAs(save()));
        assertFalse(before.sameAs(black));
    }

    @Test
    public void commonToolsChangeTheCollage() throws Exception {
        open(2);
        Bitmap before = save();
        bottom("Common");
        click(R.id.item_shadow);
        Bitmap shadow = save();
        assertFalse(before.sameAs(shadow));
        click(R.id.item_blur);
        Bitmap blur = save();
        // After blur, the corner stays strongly red with little blue, so the background comes from
        // the red photo.
        assertTrue(Color.red(blur.getPixel(2, 2)) > 200 && Color.blue(blur.getPixel(2, 2)) < 60);
        click(R.id.item_gradient);
        ((ViewGroup) panel().findViewById(R.id.collage_list)).getChildAt(1).performClick();
        Bitmap gradient = save();
        assertFalse(blur.sameAs(gradient));
        slide(panel(), R.id.collage_seekbar, 300);
        assertFalse(gradient.sameAs(save()));
        click(R.id.item_reset);
        // Reset brings the corner back to white.
        assertEquals(Color.WHITE, save().getPixel(2, 2));
        click(R.id.item_scale);
        Bitmap tall = save();
        // The scale tool makes the output 4:3 tall, with a tolerance of 2 px for rounding.
        assertEquals(tall.getWidth() * 4 / 3, tall.getHeight(), 2);
        bottom("Common");
        // Pressing Common twice closes and reopens the panel; the gradient list must still appear
        // afterwards.
        bottom("Common");
        click(R.id.item_gradient);
        assertNotNull(panel().findViewById(R.id.collage_list));
    }

    @Test
    public void tappedPhotoGetsItsOwnFilter() throws Exception {
        open(2);
        ViewGroup tv = act.findViewById(R.id.templateView);
        // Tapping a photo cell opens the filter bar for that photo only.
        tv.getChildAt(0).performClick();
        View bar = act.findViewById(R.id.filter_listview);
        assertNotNull(bar);
        pick(panel(), R.id.filter_listview, 2);
        // Filtering runs on another thread, so this sleeps and idles ten times before saving.
        for (int i = 0; i < 10; i++) { Thread.sleep(20); idle(); }
        Bitmap out = save();
        int left = out.getPixel(out.getWidth() / 4, out.getHeight() / 2);
        assertTrue(left != Color.RED);
        // The second photo, in the right half, keeps its pure green.
        assertEquals(Color.GREEN, out.getPixel(out.getWidth() * 3 / 4, out.getHeight() / 2));
    }

    @Test
    public void emptyPickShowsItsMessage() throws Exception {
        // An empty URI list shows the "not exist" toast, and the editor's panels must still open.
        open(new Intent().putStringArrayListExtra("uris", new ArrayList<String>()));
        assertEquals("Image is not exist!", ShadowToast.getTextOfLatestToast());
        bottom("Background");
        assertNotNull(panel().findViewById(R.id.horizontalListView1));
    }

    /**
     * Depth-first search that returns the first view of the given type, checking each parent
     * before its children. A null text matches any view. A non-null text is compared through a
     * TextView cast, so the type must then be a TextView.
     */
    static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type, text);
                if (t != null) return t;
            }
        return null;
    }
}
