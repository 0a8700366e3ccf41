/*
 * Home screen that shows a splash image over the home layout and fades it out shortly after the
 * first resume. Four buttons open the gallery picker, take a camera shot to a fixed file on
 * external storage, show the rate dialog, or open an Instagram profile. Picked or captured images
 * are passed as a uri string extra to SquareActivityNew. The top picture is loaded in onStart and
 * freed in onStop and onDestroy. initView sizes the top area and, on short screens, shrinks the
 * buttons.
 */
package com.miribex.bestsquare.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miribex.bestsquare.rate.BestRateAgent;
import com.miribex.libbestsquare.R;

import java.io.File;

import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.io.CameraTakenUri;
import org.aurona.lib.share.ShareOtherApp;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class HomeActivity extends FragmentActivityTemplate {

    private FrameLayout ly_top;
    private ImageView img_home_square;
    private ImageView img_home_camera;
    private ImageView img_home_rate;
    private ImageView img_home_follow;
    private ImageView img_top;
    private FrameLayout ly_startpage;
    private ImageView vw_startpage;
    /**
     * Top picture, reloaded on every onStart and recycled in onStop and onDestroy.
     */
    Bitmap bmpBg;
    Bitmap startpageBitmap;
    Handler handler = new Handler();

    /**
     * True until the first onResume; it chooses between the delayed fade and hiding the splash at
     * once.
     */
    private boolean isCreate = true;
    private boolean isShareBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreate = true;
        setContentView(R.layout.activity_home);
        try {
            // Loads and initialises the AsyncTask class on this thread; any failure is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored
        }
        initView();

        // check if new activity create from share activity
        // when back button clicked
        isShareBack = getIntent().getBooleanExtra("backhome", false);

        // When arriving with "backhome", the splash is hidden and its image is never loaded.
        if (isShareBack) {
            vw_startpage.setVisibility(View.INVISIBLE);
        } else {
            // The view is cleared before any old splash bitmap is recycled.
            vw_startpage.setImageBitmap(null);
            if (startpageBitmap != null && !startpageBitmap.isRecycled()) {
                startpageBitmap.recycle();
                startpageBitmap = null;
            }

            startpageBitmap = BitmapUtil.getImageFromAssetsFile(getResources(),
                    "img_startpage.jpg");
            vw_startpage.setImageBitmap(startpageBitmap);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Releases any previous top picture before loading a new one; this pairs with the recycle
        // in onStop.
        img_top.setImageBitmap(null);
        if (bmpBg != null && !bmpBg.isRecycled()) {
            bmpBg.recycle();
            bmpBg = null;
        }
        bmpBg = BitmapUtil.getImageFromAssetsFile(getResources(),
                "home_main_pic.jpg");
        img_top.setImageBitmap(bmpBg);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Frees both bitmaps and deletes the temporary camera capture file.
        img_top.setImageBitmap(null);
        if (bmpBg != null && !bmpBg.isRecycled()) {
            bmpBg.recycle();
        }
        bmpBg = null;
        vw_startpage.setImageBitmap(null);
        if (startpageBitmap != null && !startpageBitmap.isRecycled()) {
            startpageBitmap.recycle();
        }
        startpageBitmap = null;

        // Deletion failures are swallowed so teardown always completes.
        try {
            File photoFile = new File(Environment
                    .getExternalStorageDirectory().getPath()
                    + "/.tmpb/capture.jpg");
            if (photoFile != null && photoFile.exists()) {
                photoFile.delete();
            }

        } catch (Exception e) {

        } catch (Throwable e) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only bmpBg is reloaded in onStart, not the splash bitmap; after the first onResume, the
        // splash view stays invisible anyway.
        img_top.setImageBitmap(null);
        if (bmpBg != null && !bmpBg.isRecycled()) {
            bmpBg.recycle();
        }
        bmpBg = null;
        vw_startpage.setImageBitmap(null);
        if (startpageBitmap != null && !startpageBitmap.isRecycled()) {
            startpageBitmap.recycle();
        }
        startpageBitmap = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume, waits 1600ms, then fades the splash from opaque to clear over
        // 800ms. The parent keeps drawing a child that has an animation attached, so the fade
        // shows even though visibility is set right away.
        if (isCreate) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AlphaAnimation myAnimation_Alpha = new AlphaAnimation(1.0f, 0.0f);
                    myAnimation_Alpha.setDuration(800);
                    vw_startpage.startAnimation(myAnimation_Alpha);
                    vw_startpage.setVisibility(View.INVISIBLE);
                }
            }, 1600);
        } else {
            vw_startpage.setVisibility(View.INVISIBLE);
        }
        // Later resumes, such as returning from the editor, hide the splash immediately.
        isCreate = false;
    }


    /**
     * Tries the market scheme, falls back to the Play web page when nothing handles it, and
     * ignores other exceptions. An exception from the fallback startActivity is not caught by the
     * next catch clause.
     */
    protected void loadAppStore(String appid) {
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + appid));
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("http://play.google.com/store/apps/details?id="
                            + appid));
            startActivity(marketIntent);
        } catch (Exception e) {

        }
    }

    public void initView() {
        ly_top = findViewById(R.id.ly_top);
        // Top area keeps a 720:450 ratio; a 1080px-wide screen gives a height of 675.
        int width = ScreenInfoUtil.screenWidth(this);
        int height = (int) ((width * 450f) / 720f);
        RelativeLayout.LayoutParams ly_top_layout = (RelativeLayout.LayoutParams) ly_top
                .getLayoutParams();
        ly_top_layout.height = height;
        ly_top.setLayoutParams(ly_top_layout);

        img_top = findViewById(R.id.img_top);
        img_home_square = findViewById(R.id.img_home_square);
        img_home_square.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent innerIntent = new Intent();
                innerIntent.setType("image/*");
                innerIntent.setAction(Intent.ACTION_GET_CONTENT);
                // Any image type; the result arrives in onActivityResult under SIZE_PICK_IMAGE.
                startActivityForResult(innerIntent, SIZE_PICK_IMAGE);
            }
        });

        img_home_camera = findViewById(R.id.img_home_camera);
        img_home_camera.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // Nothing happens when external storage is not mounted.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/");
                    dir.mkdirs();

                    // The camera writes to .tmpb/capture.jpg, the same path that onActivityResult
                    // rebuilds and onDestroy deletes.
                    mCurrentPhotoFile = new File(dir, "capture.jpg");
                    Uri newImageUri;

                    newImageUri = Uri.fromFile(mCurrentPhotoFile);

                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            newImageUri);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            newImageUri);
                    startActivityForResult(intent, CAMERA_WITH_DATA);
                }
            }
        });

        img_home_rate = findViewById(R.id.img_home_rate);
        img_home_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Errors from the rate dialog are printed and not rethrown.
                    BestRateAgent.showDialog(HomeActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        img_home_follow = findViewById(R.id.img_home_follow);
        img_home_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If Instagram is installed, the link is aimed at its package; if that fails, or
                // the app is absent, the same link is opened without a package so any handler can
                // take it.
                boolean isInstall = ShareOtherApp
                        .isInstagramInstall(HomeActivity.this);
                if (isInstall) {

                    try {
                        Intent followIntent = new Intent(
                                Intent.ACTION_VIEW)
                                .setData(Uri
                                        .parse("http://instagram.com/_u/exampleapp"));
                        followIntent.setPackage("com.instagram.android");
                        startActivity(followIntent);
                    } catch (Exception e) {
                        // No Instagram app was found
                        Uri uri = Uri.parse("http://instagram.com/_u/exampleapp");
                        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(likeIng);
                    }

                } else {
                    Uri uri = Uri.parse("http://instagram.com/_u/exampleapp");
                    Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(likeIng);
                }
            }
        });

        ly_startpage = findViewById(R.id.ly_startpage);
        vw_startpage = findViewById(R.id.vw_startpage);

        // Compact check: itemHeight = (screenHeight - top height - 75dp) / 2 and lastHeight =
        // (itemHeight - 75dp) / 2. At 3x density with a top height of 675, a 1920px screen gives
        // 510 and 142.5 (no change). A 1600px screen gives 350 and 62.5, which is below 105
        // (35dp), so the buttons shrink to 50dp.
        int screenHeight = ScreenInfoUtil.screenHeight(this);

        float itemHeight = (screenHeight - height - ScreenInfoUtil.dip2px(this,
                75)) / 2f;

        float lastHeight = (itemHeight - ScreenInfoUtil.dip2px(this, 75)) / 2.0f;

        if (lastHeight < ScreenInfoUtil.dip2px(this, 35)) {

            FrameLayout ly_container = findViewById(R.id.ly_container);
            RelativeLayout.LayoutParams ly_p = (RelativeLayout.LayoutParams) ly_container
                    .getLayoutParams();
            ly_p.bottomMargin = ScreenInfoUtil.dip2px(this, 20);
            ly_p.topMargin = ScreenInfoUtil.dip2px(this, 0);

            int buttonSize = ScreenInfoUtil.dip2px(this, 50);

            int bottomMargin = ScreenInfoUtil.dip2px(this, 10);
            RelativeLayout.LayoutParams ly_img_home_camera = (RelativeLayout.LayoutParams) img_home_camera
                    .getLayoutParams();
            ly_img_home_camera.width = buttonSize;
            ly_img_home_camera.height = buttonSize;
            ly_img_home_camera.bottomMargin = bottomMargin;

            RelativeLayout.LayoutParams ly_img_home_gallery = (RelativeLayout.LayoutParams) img_home_square
                    .getLayoutParams();
            ly_img_home_gallery.width = buttonSize;
            ly_img_home_gallery.height = buttonSize;
            ly_img_home_gallery.bottomMargin = bottomMargin;

            RelativeLayout.LayoutParams ly_img_home_rate = (RelativeLayout.LayoutParams) img_home_rate
                    .getLayoutParams();
            ly_img_home_rate.width = buttonSize;
            ly_img_home_rate.height = buttonSize;
            ly_img_home_rate.bottomMargin = bottomMargin;

            RelativeLayout.LayoutParams ly_img_home_follow = (RelativeLayout.LayoutParams) img_home_follow
                    .getLayoutParams();
            ly_img_home_follow.width = buttonSize;
            ly_img_home_follow.height = buttonSize;
            ly_img_home_follow.bottomMargin = bottomMargin;
        }

    }

    /**
     * Request codes, matched in onActivityResult.
     */
    static final int SIZE_PICK_IMAGE = 1;
    private static final int CAMERA_WITH_DATA = 2;
    /**
     * Set when the camera button is pressed; onActivityResult builds the path again instead of
     * reading this field.
     */
    private File mCurrentPhotoFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SIZE_PICK_IMAGE: {

                    // Prefers the returned data Uri. When that is absent and extras exist,
                    // CameraTakenUri derives one; if that also fails, a toast is shown and the
                    // case ends.
                    Uri uri = data.getData();
                    if (uri == null && data.getExtras() != null) {
                        uri = CameraTakenUri.uriFromCamera(data);
                        if (uri != null) {
                        } else {
                            Toast.makeText(this, "image load error",
                                    Toast.LENGTH_LONG).show();
                            break;
                        }
                    }

                    // The editor receives the image as a string extra named "uri".
                    if (uri != null) {

                        Intent mIntent = new Intent(HomeActivity.this,
                                com.QuadeMex.PhotoEditor.activity.SquareActivityNew.class);
                        mIntent.putExtra("uri", uri.toString());
                        startActivity(mIntent);
                    }

                    break;
                }
                case CAMERA_WITH_DATA: {

                    // Ignores the returned intent and uses the fixed capture file the camera was
                    // told to write.
                    File photoFile = new File(Environment
                            .getExternalStorageDirectory().getPath()
                            + "/.tmpb/capture.jpg");
                    Uri newImageUri;
                    newImageUri = Uri.fromFile(photoFile);

                    if (newImageUri == null) {
                        Toast.makeText(this, "image load error",
                                Toast.LENGTH_LONG).show();
                        break;
                    }

                    if (newImageUri != null) {
                        Intent mIntent = new Intent(HomeActivity.this,
                                com.QuadeMex.PhotoEditor.activity.SquareActivityNew.class);
                        mIntent.putExtra("uri", newImageUri.toString());
                        startActivity(mIntent);
                    }

                    break;
                }
            }
        }
    }

    /**
     * Same market-then-web fallback as loadAppStore, for an arbitrary package name.
     */
    public void downloadOtherApp(String packageName) {
        try {
            String launchPackage = "market://details?id=" + packageName;
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(launchPackage));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // send to Google Play website
            String suri = "http://play.google.com/store/apps/details?id="
                    + packageName;
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(suri)));
        } catch (Exception e) {
        }
    }

}
