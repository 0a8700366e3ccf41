/*
 * Exercises the BestSquare share screen and the home screen's rate dialog under Robolectric.
 * openShare hands the result bitmap to ShareActivity through BeSquareApplication's static swap
 * slot, and the activity empties that slot when it takes the bitmap. The share tests cover saving
 * to Pictures/BestSquare, sending to Instagram or a chooser, and Home with and without a save,
 * checking started intents, alert dialogs and shared preferences. The rate tests follow the
 * dialog's two-step "like then rate" path and its "not liked" path through the "rate" preferences.
 */
package com.miribex.bestsquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.bestsquare.activity.HomeActivity;
import com.miribex.bestsquare.activity.ShareActivity;
import com.miribex.bestsquare.application.BeSquareApplication;
import com.miribex.libbestsquare.R;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareScreenTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** The editor's result as BeSquareActivity hands it over: through BeSquareApplication, no extras. */
    private ActivityController<ShareActivity> openShare(Bitmap result) {
        // The slot must be filled before setup, because the activity reads it while it is created.
        BeSquareApplication.setSwapBitmap(result);
        return Robolectric.buildActivity(ShareActivity.class, new Intent(ctx, ShareActivity.class)).setup();
    }

    private static Bitmap result(int color) {
        Bitmap b = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    private static Bitmap decode(File f) throws Exception {
        try (FileInputStream in = new FileInputStream(f)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * The results are flat colours saved as JPEG, so a per-channel tolerance under 8 is enough.
     */
    private static void assertNear(int expected, int px) {
        assertTrue(Math.abs(Color.red(px) - Color.red(expected)) < 8 && Math.abs(Color.green(px) - Color.green(expected)) < 8
                && Math.abs(Color.blue(px) - Color.blue(expected)) < 8);
    }

    /**
     * Gives up quietly after 200 rounds of 25 ms and runs posted main-looper work in each round;
     * the assertions that follow catch a timeout.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void cameraRollSavesTheResultAsJpeg() throws Exception {
        Bitmap bmp = result(Color.rgb(200, 40, 40));
        ActivityController<ShareActivity> c = openShare(bmp);
        ShareActivity a = c.get();
        assertSame(bmp, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.img_mirror)).getDrawable()).getBitmap());
        assertNull(BeSquareApplication.getSwapBitmap());
        assertEquals("Camera Roll", ((TextView) a.findViewById(R.id.txt_save)).getText().toString());

        a.findViewById(R.id.layout_save).performClick();
        final File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BestSquare");
        // The save-success alert is the signal that the file has been written.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        File[] files = dir.listFiles();
        // The BestSquare directory must hold exactly this one save.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("BestSquare_\\d+\\.jpg"));
        Bitmap saved = decode(files[0]);
        assertEquals(120, saved.getWidth());
        assertNear(Color.rgb(200, 40, 40), saved.getPixel(60, 60));
        assertEquals(ctx.getString(R.string.photo_save_success),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Saved: Home goes straight back, without asking.
        a.findViewById(R.id.vHome).performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(new ComponentName(ctx, HomeActivity.class), home.getComponent());
        assertTrue(home.getBooleanExtra("backhome", false));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Destroying the screen recycles the bitmap it took, so the activity owns the result once
        // the hand-over is done.
        c.pause().stop().destroy();
        assertTrue(bmp.isRecycled());
    }

    @Test
    public void shareButtonsSendTheResultToTheirApp() throws Exception {
        ShareActivity a = openShare(result(Color.BLUE)).get();

        // Without the Instagram package installed, the button shows an alert and starts nothing.
        a.findViewById(R.id.layout_instagram).performClick();
        assertEquals("Need Install Instagram!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Registering a package named com.instagram.android lets the screen's package check find
        // the app.
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.instagram.android";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        shadowOf(ctx.getPackageManager()).installPackage(pi);
        a.findViewById(R.id.layout_instagram).performClick();
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.instagram.android", send.getPackage());
        assertEquals("#BestSquare", send.getStringExtra(Intent.EXTRA_TEXT));
        // The stream extra is a file uri; decoding its path confirms that the shared file holds
        // the result.
        File sent = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertNear(Color.BLUE, decode(sent).getPixel(5, 5));

        a.findViewById(R.id.layout_more).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(inner.getPackage());
        assertEquals("BestSquare", inner.getStringExtra(Intent.EXTRA_SUBJECT));
        // The "More" choice is stored as the last share app in the "Setting" preferences.
        assertEquals("More", ctx.getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("ImgShareApp", null));
    }

    @Test
    public void homeBeforeSavingAsksFirst() {
        ShareActivity a = openShare(result(Color.GREEN)).get();
        // Before any save, Home only asks to confirm and starts nothing until the positive button
        // is pressed.
        a.findViewById(R.id.vHome).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ctx.getString(R.string.quit_string), shadowOf(quit).getMessage().toString());
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the work posted by the positive button start HomeActivity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(new ComponentName(ctx, HomeActivity.class), home.getComponent());
        assertTrue(home.getBooleanExtra("backhome", false));

        a.findViewById(R.id.vBack).performClick();
        assertTrue(a.isFinishing());
    }

    private Dialog openRateDialog() {
        // The dialog opens from the home screen's rate image and first asks whether the user likes
        // the app (rate_like).
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.img_home_rate).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(ctx.getString(R.string.rate_like), ((TextView) d.findViewById(R.id.tips)).getText().toString());
        return d;
    }

    private String rate(String key) {
        return ctx.getSharedPreferences("rate", Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void rateDialogLikeThenRateOpensTheStore() {
        Dialog d = openRateDialog();
        // The first right press records "liked", keeps the dialog open and switches the texts to
        // the five-star request.
        d.findViewById(R.id.rightbutton).performClick();
        assertTrue(d.isShowing());
        assertEquals("true", rate("liked"));
        assertEquals(ctx.getString(R.string.rate_5stars), ((TextView) d.findViewById(R.id.tips)).getText().toString());
        assertEquals(ctx.getString(R.string.rate_5stars_right), ((TextView) d.findViewById(R.id.rightbuttonText)).getText().toString());

        // The second press closes the dialog, records "rated" and opens the store page for this
        // package; the intent is started through the application, so the application's shadow
        // records it.
        d.findViewById(R.id.rightbutton).performClick();
        assertFalse(d.isShowing());
        assertEquals("true", rate("rated"));
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + ctx.getPackageName(), market.getDataString());
    }

    @Test
    public void rateDialogNotLikedClosesAndRestartsTheCount() {
        Dialog d = openRateDialog();
        // The left press closes the dialog, records "notLiked" and resets "keyusecount" to the
        // string "0", leaving "liked" unset.
        d.findViewById(R.id.leftbutton).performClick();
        assertFalse(d.isShowing());
        assertEquals("true", rate("notLiked"));
        assertEquals("0", rate("keyusecount"));
        assertNull(rate("liked"));
    }
}
