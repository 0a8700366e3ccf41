/*
 * Robolectric tests of the collage flow: picking photos in CollagePhotoSelector, building the
 * collage in CollageActivity, saving it and reaching SquareShareActivity, plus the toast for an
 * empty selection and the confirmation on back. Photos are written as solid-colour 300x240 JPEGs
 * in DCIM/Camera and registered with HostMediaStore, so pixel colours in the saved collage show
 * which photo landed where. waitFor and waitForNext come from SquareFlowTest.
 */
package com.QuadeMex.PhotoEditor.activity;

import static com.QuadeMex.PhotoEditor.activity.SquareFlowTest.waitFor;
import static com.QuadeMex.PhotoEditor.activity.SquareFlowTest.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.QuadeMex.PhotoEditor.R;
import com.QuadeMex.PhotoEditor.host.HostMediaStore;
import com.miribex.libbecollage.view.TemplateView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollageFlowTest {

    /**
     * Installs the host media store before writing files; colours become p0.jpg, p1.jpg and so on,
     * added in order, so the last colour is the newest.
     */
    private static CollagePhotoSelector selectorWithPhotos(int... colors) throws Exception {
        HostMediaStore.install();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        for (int i = 0; i < colors.length; i++) {
            Bitmap b = Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888);
            b.eraseColor(colors[i]);
            File f = new File(dir, "p" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            HostMediaStore.addImage(f);
        }
        return Robolectric.setupActivity(CollagePhotoSelector.class);
    }

    /**
     * A tolerance under 30 per channel absorbs JPEG loss: a pixel of 230,10,10 still counts as
     * red.
     */
    private static boolean near(int expected, int px) {
        return Math.abs(Color.red(px) - Color.red(expected)) < 30 && Math.abs(Color.green(px) - Color.green(expected)) < 30
                && Math.abs(Color.blue(px) - Color.blue(expected)) < 30;
    }

    @Test
    public void pickedPhotosBecomeSavedCollageOnShareScreen() throws Exception {
        CollagePhotoSelector selector = selectorWithPhotos(Color.RED, Color.BLUE);
        GridView grid = selector.findViewById(org.aurona.lib.R.id.aurona_selector_grid);
        grid.performItemClick(null, 1, 1); // the red photo (the grid lists the newest first)
        // Red is picked first and blue second, the order the pixel checks below rely on.
        grid.performItemClick(null, 0, 2);
        selector.findViewById(org.aurona.lib.R.id.aurona_selector_done).performClick();
        Intent edit = shadowOf(selector).getNextStartedActivity();
        assertEquals(new ComponentName(selector, CollageActivity.class), edit.getComponent());
        ArrayList<String> uris = edit.getStringArrayListExtra("uris");
        // Both picks reach the collage as uri strings under the uris extra.
        assertEquals(2, uris.size());

        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class, edit).setup().get();
        TemplateView view = collage.findViewById(R.id.templateView);
        // Polls until the template view's bitmaps are set before sharing.
        waitFor(() -> view.bmps != null);
        collage.findViewById(R.id.collage_top_share).performClick();
        Intent share = waitForNext(collage);
        assertEquals(new ComponentName(collage, SquareShareActivity.class), share.getComponent());
        File saved = new File(Uri.parse(share.getStringExtra("uri")).getPath());
        // The file must sit in a SquareVideo folder and be named SquareVideo_ followed by digits
        // and .jpg.
        assertEquals("SquareVideo", saved.getParentFile().getName());
        assertTrue(saved.getName().matches("SquareVideo_\\d+\\.jpg"));
        Bitmap out = BitmapFactory.decodeFile(saved.getPath());
        // The expected width is the library's image size for the middle quality setting.
        int size = com.miribex.libbecollage.SysConfig.getImageQuality("middle");
        assertEquals(size, out.getWidth());
        // Samples at a quarter and three quarters of the width on the middle row: the first picked
        // photo fills the left side and the second the right.
        assertTrue(near(Color.RED, out.getPixel(size / 4, out.getHeight() / 2)));
        assertTrue(near(Color.BLUE, out.getPixel(size * 3 / 4, out.getHeight() / 2)));

        SquareShareActivity shareScreen = Robolectric.buildActivity(SquareShareActivity.class, share).setup().get();
        // The share screen must accept the intent without finishing itself.
        assertTrue(!shareScreen.isFinishing());
    }

    @Test
    public void doneWithoutPhotoAsksForOne() throws Exception {
        CollagePhotoSelector selector = selectorWithPhotos(Color.GREEN);
        // With nothing picked, Done starts no screen and shows the library's none-selected toast.
        selector.findViewById(org.aurona.lib.R.id.aurona_selector_done).performClick();
        assertNull(shadowOf(selector).getNextStartedActivity());
        assertEquals(selector.getString(org.aurona.lib.R.string.aurona_selector_none), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeLeavingTheCollage() throws Exception {
        // An empty uris list is enough to start the collage screen for the back test.
        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class,
                new Intent().putStringArrayListExtra("uris", new ArrayList<String>())).setup().get();
        collage.onBackImpl();
        // The positive answer keeps the screen open and the negative one lets it finish; the
        // looper is idled so the dialog's action runs before each check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!collage.isFinishing());
        collage.onBackImpl();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(collage.isFinishing());
    }
}
