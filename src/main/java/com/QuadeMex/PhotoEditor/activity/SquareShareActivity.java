/*
 * Shows the image whose uri string arrives as the "uri" intent extra and offers buttons to save
 * it, share it to named apps or share it through any app. The activity closes itself when that
 * extra is missing or empty. The SysConfig.isLocal flag picks the layout once in initView: either
 * a large fixed square with the two brand buttons relabelled, or a small thumbnail that grows into
 * a centred overlay when tapped. The isShowPreview flag is shared by the thumbnail, the overlay
 * and the four action buttons, and each of those buttons collapses an open overlay before it acts.
 * onDestroy detaches the single preview bitmap from its views and recycles it.
 */
package com.QuadeMex.PhotoEditor.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.QuadeMex.PhotoEditor.R;

import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.bitmap.BitmapCrop;
import org.aurona.lib.bitmap.output.share.ShareToFacebook;
import org.aurona.lib.bitmap.output.share.ShareToInstagram;
import org.aurona.lib.bitmap.output.share.ShareToNoTagApp;
import org.aurona.lib.bitmap.output.share.ShareToWeibo;
import org.aurona.lib.packages.OtherAppPackages;
import org.aurona.lib.sysutillib.ScreenInfoUtil;
import org.aurona.libdap_ad.view.viewDuAdNativeNoProgress;

public class SquareShareActivity extends FragmentActivityTemplate {
    public static final int REBACKHOMEPAGE = 0x0111;
    /**
     * Parsed once in onCreate and reused by every crop and share call; it stays null if the
     * activity finishes early.
     */
    private Uri shareUri = null;
    /**
     * True from the moment the overlay starts growing until hidePreview begins shrinking it.
     */
    boolean isShowPreview = false;
    /**
     * Cleared on the first expand, so the larger crop at picWidth is made only once per activity.
     */
    boolean isFirstShowPreview = true;
    viewDuAdNativeNoProgress mNative;
    private ImageView picture_show;
    private Bitmap previewBitmap;
    /**
     * Side of the thumbnail in pixels, derived from the screen height in initView.
     */
    int previewWidth;
    /**
     * Side of the enlarged square in pixels: 90% of the screen width, capped by the screen height
     * in local mode.
     */
    int picWidth;
    private ImageView previewImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_share);
        String uri = this.getIntent().getStringExtra("uri");

        // A missing or empty extra closes the screen and returns before parsing, so Uri.parse
        // never receives null.
        if (shareUri == null) {
            if (uri == null || uri.equals("")) {
                finish();
                return;
            }
        }

        shareUri = Uri.parse(uri);
        // initView must run first because it sets picWidth, previewWidth and the bitmap that the
        // later click handlers depend on.
        initView();
        changeSize();
        loadNativeChart();
    }

    /**
     * Turns ads off through withoutAd when the screen is 480dp tall or less. If the class lookup
     * or any other step throws, ads are first forced off globally through SysConfig and then
     * withoutAd is called.
     */
    protected void dealAD() {
        try {
            Class.forName(
                    "android.os.AsyncTask");
            if (!SysConfig.isShowAd(this)) {
                withoutAd();
            }
        } catch (Throwable e) {
            SysConfig.forceNotShowAd();
            withoutAd();
        }
    }

    protected void withoutAd() {

    }

    public void initView() {
        View backBtn = findViewById(R.id.share_back);
        backBtn.setOnClickListener(new BtnBackOnClickListener());
        View homeBtn = findViewById(R.id.share_home);
        // Home reopens VideoSelectorActivity with FLAG_ACTIVITY_CLEAR_TOP, so an existing instance
        // in the task comes forward and the screens above it close.
        homeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SquareShareActivity.this, VideoSelectorActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("backhome", true);
                startActivity(intent);

            }
        });
        findViewById(R.id.share_save).setOnClickListener(new saveOnClickListener());
        findViewById(R.id.share_instagram).setOnClickListener(new instagramOnClickListener());
        findViewById(R.id.share_facebook).setOnClickListener(new facebookOnClickListener());
        findViewById(R.id.share_more).setOnClickListener(new moreOnClickListener());

        //set the picture width
        picWidth = ScreenInfoUtil.screenWidth(this);
        // Integer math, so a 1080px wide screen gives 1080 * 9 / 10 = 972.
        picWidth = picWidth * 9 / 10;
        previewImageView = (ImageView) findViewById(R.id.share_top_preview);
        // 150dp is taken off the screen height, and 5/11 of the rest minus 40dp becomes the
        // thumbnail side. For example, a 640dp tall screen gives 490 * 5 / 11 = 222, minus 40 =
        // 182dp, which dip2px turns into pixels.
        int withoutbarHeight = ScreenInfoUtil.screenHeightDp(this) - 150;
        int topHeight = withoutbarHeight * 5 / 11 - 40;
        previewWidth = ScreenInfoUtil.dip2px(this, topHeight + 0.5f);
        if (SysConfig.isLocal) {
            findViewById(R.id.top_preview).setVisibility(View.GONE);
            findViewById(R.id.share_imageview).setVisibility(View.VISIBLE);

            // Caps the square so that it and 180dp of surrounding controls fit the screen height;
            // for example, at 1280px tall and 3x density the cap is about 1280 - 540 = 740.
            int setimagewidth = ScreenInfoUtil.screenHeight(this) - ScreenInfoUtil.dip2px(this, 180);
            if (picWidth > setimagewidth)
                picWidth = setimagewidth;

            // Local mode crops straight at the final size, so there is no thumbnail stage and the
            // preview listeners are never attached.
            previewBitmap = BitmapCrop.CropItemImage(this, shareUri, picWidth);
            findViewById(R.id.share_imageview).getLayoutParams().height = picWidth;
            findViewById(R.id.share_imageview).getLayoutParams().width = picWidth;
            ((ImageView) findViewById(R.id.share_imageview)).setImageBitmap(previewBitmap);


            ((ImageView) findViewById(R.id.instagram_imageview)).setImageResource(R.drawable.btn_share_qq);
            ((ImageView) findViewById(R.id.facebook_imageview)).setImageResource(R.drawable.btn_share_weibo);

            ((TextView) findViewById(R.id.instagram_text)).setText(R.string.share_qq);
            ((TextView) findViewById(R.id.facebook_text)).setText(R.string.share_weibo);

        } else {
            // Starts with a small crop at thumbnail size; PreviewOnClickListener replaces it with
            // a picWidth crop on the first tap.
            previewBitmap = BitmapCrop.CropItemImage(this, shareUri, previewWidth);
            findViewById(R.id.top_preview).setOnClickListener(new PreviewOnClickListener());
            picture_show = (ImageView) findViewById(R.id.picture_show);
            picture_show.setOnClickListener(new HidePreviewOnClickListener());
            previewImageView.setImageBitmap(previewBitmap);
            // The overlay is a picWidth square centred in its FrameLayout, and the animation
            // offsets in PreviewOnClickListener and hidePreview are computed from that centred
            // position.
            FrameLayout.LayoutParams picture_showlayout = (FrameLayout.LayoutParams) picture_show.getLayoutParams();
            picture_showlayout.width = picWidth;
            picture_showlayout.height = picWidth;
            picture_showlayout.gravity = Gravity.CENTER;

            // On screens taller than 520dp the share button row gets a fixed 100dp height.
            if(ScreenInfoUtil.screenHeightDp(this)>520)
            {
                findViewById(R.id.share_container).getLayoutParams().height = ScreenInfoUtil.dip2px(this,100);
            }
        }

    }


    protected void changeSize() {

    }

    protected void loadAdView() {

    }

    /**
     * Opens the store listing for appid through the market scheme, falling back to the store web
     * page when no app handles that scheme; other exceptions are ignored.
     */
    protected void loadAppStore(String appid) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appid));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appid));
            startActivity(myIntent);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * Back returns to the editor that opened this screen.
     */
    private class BtnBackOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }

    private class PreviewOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A tap while the overlay is open or growing collapses it instead of expanding it.
            if (isShowPreview)// hide now
            {
                hidePreview();
                return;
            }
            if (isFirstShowPreview) {
                isFirstShowPreview = false;
                if (previewBitmap != null && !previewBitmap.isRecycled()) {
                    // The view drops the thumbnail before it is recycled, so it never draws a
                    // recycled bitmap. Afterwards both views share the new picWidth bitmap, which
                    // onDestroy recycles once.
                    previewImageView.setImageBitmap(null);
                    previewBitmap.recycle();
                }
                previewBitmap = BitmapCrop.CropItemImage(SquareShareActivity.this, shareUri, picWidth);
                previewImageView.setImageBitmap(previewBitmap);
                picture_show.setImageBitmap(previewBitmap);

            }

            // The starting scale is thumbnail side over overlay side, for example 486 / 972 = 0.5,
            // so the overlay first appears at thumbnail size. ScaleAnimation without a pivot
            // scales about the view's top-left corner.
            float thumbScale = 1.0f * previewWidth / picWidth * 1.0f;
            Animation scaleAnimation = new ScaleAnimation(thumbScale, 1.0f, thumbScale, 1.0f);
            scaleAnimation.setDuration(500);


            // Offsets are relative to the overlay's centred spot: toPoint is its top-left corner,
            // and formPoint moves that corner to a horizontally centred square 70dp from the top.
            // For example, width 1080, overlay 972 and thumbnail 486 give toPointX 54 and
            // formPointX 297 - 54 = 243.
            float toPointX = (ScreenInfoUtil.screenWidth(SquareShareActivity.this) - picWidth) / 2.0f;
            float toPointY = (ScreenInfoUtil.screenHeight(SquareShareActivity.this) - picWidth) / 2.0f;
            float formPointX = (ScreenInfoUtil.screenWidth(SquareShareActivity.this) - previewImageView.getHeight()) / 2.0f - toPointX;
            float formPointY = (ScreenInfoUtil.dip2px(SquareShareActivity.this, 70) - toPointY);
            Animation translateAnimation = new TranslateAnimation(formPointX, 0, formPointY, 0);
            translateAnimation.setDuration(500);

            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(translateAnimation);
            // fillAfter keeps the overlay at full size in place when the animation ends.
            animationSet.setFillAfter(true);
            picture_show.startAnimation(animationSet);
            picture_show.setVisibility(View.VISIBLE);

            // Set without waiting for the animation, so a second tap during growth starts the
            // shrink.
            isShowPreview = true;


        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (SysConfig.isLocal)
            ((ImageView) findViewById(R.id.share_imageview)).setImageBitmap(null);
        else {
            // the views are unset when the activity finished before initView ran
            if (previewImageView != null)
                previewImageView.setImageBitmap(null);
            if (picture_show != null)
                picture_show.setImageBitmap(null);
        }
        // Both views were detached from the bitmap above, so recycling it here leaves nothing
        // drawing it.
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
        }
        previewBitmap = null;
    }

    private class HidePreviewOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            hidePreview();
        }

    }

    private void hidePreview() {
        // Mirrors the expand animation with the same scale and offsets, run from full size back to
        // the thumbnail spot.
        float thumbScale = 1.0f * previewWidth / picWidth * 1.0f;
        Animation scaleAnimation = new ScaleAnimation(1.0f, thumbScale, 1.0f, thumbScale);
        scaleAnimation.setDuration(500);


        float toPointX = (ScreenInfoUtil.screenWidth(SquareShareActivity.this) - picWidth) / 2.0f;
        float toPointY = (ScreenInfoUtil.screenHeight(SquareShareActivity.this) - picWidth) / 2.0f;
        float formPointX = (ScreenInfoUtil.screenWidth(SquareShareActivity.this) - previewImageView.getHeight()) / 2.0f - toPointX;
        float formPointY = (ScreenInfoUtil.dip2px(SquareShareActivity.this, 70) - toPointY);
        Animation translateAnimation = new TranslateAnimation(0, formPointX, 0, formPointY);
        translateAnimation.setDuration(500);

        AnimationSet animationSet = new AnimationSet(true);
        // With fillAfter false the view returns to its untransformed full-size state after the
        // animation, so hiding it at the end avoids a flash of the large overlay.
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                picture_show.setVisibility(View.INVISIBLE);
            }
        });
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(false);
        picture_show.startAnimation(animationSet);


        // Cleared at once, so the thumbnail and the buttons can act again while the shrink is
        // still running.
        isShowPreview = false;
    }

    private class facebookOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isShowPreview)// hide now
            {
                hidePreview();
            }
            // In local mode this button was relabelled as Weibo in initView, so it shares there;
            // otherwise it shares to Facebook.
            if (SysConfig.isLocal) {
                ShareToWeibo.shareImageFromUri(SquareShareActivity.this, shareUri);
            } else {
                ShareToFacebook.shareImageFromUri(SquareShareActivity.this, shareUri);
            }
        }

    }

    private class instagramOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isShowPreview)// hide now
            {
                hidePreview();
            }
            // Matches the QQ relabelling in local mode, with QQ chosen by package through the
            // generic share call.
            if (SysConfig.isLocal) {
                ShareToNoTagApp.shareImageFromUri(SquareShareActivity.this, OtherAppPackages.qqPackage, shareUri);
            } else {
                ShareToInstagram.shareImageFromUri(SquareShareActivity.this, shareUri, true);
            }
        }

    }

    private class moreOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isShowPreview)// hide now
            {
                hidePreview();
            }
            // Shares the image without naming a target package.
            ShareToNoTagApp.shareImageFromUri(SquareShareActivity.this, shareUri);

        }
    }

    private class saveOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isShowPreview)// hide now
            {
                hidePreview();
            }
            // Only reports the image's path in a long toast.
            Toast.makeText(SquareShareActivity.this, "SaveTo:" + shareUri.getPath(), Toast.LENGTH_LONG).show();
        }
    }

    private void initRecommendView() {

    }

    private void loadNativeAd() {

    }

    /**
     * Loads the native ad into du_native on API levels above 14. Any failure, including a missing
     * view, is swallowed so the share screen still works without it.
     */
    private void loadNativeChart() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                try {
                    mNative = (viewDuAdNativeNoProgress) findViewById(R.id.du_native);
                    mNative.setOnNativeLoadAllCompleteListener(new viewDuAdNativeNoProgress.OnNativeLoadAllCompleteListener() {
                        @Override
                        public void onNativeLoaded() {

                        }

                        @Override
                        public void onNativeClicked() {

                        }
                    });
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        mNative.setPID(16645);

                        mNative.loadNativeAd();
                    } else
                        mNative.setVisibility(View.INVISIBLE);
                } catch (Exception ex1) {
                }
            } catch (Throwable e) {
            }
        }

    }

    /**
     * Starts the named activity of another package in a new task; nothing here catches the
     * exception if that app or activity is absent.
     */
    public void openOtherApp(String pkgname, String activityname) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName comp = new ComponentName(pkgname, activityname);
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
    }

    /**
     * Same store lookup with web fallback as loadAppStore, for a package name.
     */
    public void downloadOtherApp(String packagename) {
        try {
            String url = "market://details?id=" + packagename;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packagename));
            startActivity(myIntent);
        } catch (Exception ex) {

        }
    }

}
