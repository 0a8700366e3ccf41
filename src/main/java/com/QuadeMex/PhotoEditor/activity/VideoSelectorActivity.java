/*
 * Runs the app's home screen: a startup image that slides away, four entry tiles that open other
 * screens or apps, a native ad strip and a dynamic recommendation tile. onCreate finds the views,
 * starts the native ad and prepares the icon folder. onStart loads the two asset bitmaps that
 * onStop recycles. onResume plays the splash animation once and refreshes recommendation data
 * before filling the recommendation tile. Each bitmap is held in a field so its ImageView can be
 * cleared before the bitmap is recycled, and every tile click reports an analytics event naming
 * the tile.
 */
package com.QuadeMex.PhotoEditor.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.QuadeMex.PhotoEditor.R;
import com.QuadeMex.PhotoEditor.util.ConnectAppUtil;
import com.duapps.ad.AbsInterstitialListener;
import com.duapps.ad.InterstitialAd;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.io.FileManager;
import org.aurona.lib.recapp.RecommendAppButtonItem_Dynamic;
import org.aurona.lib.reqdata.RecButtonData_Dynamic;
import org.aurona.lib.reqdata.RecData_Dynamic2;
import org.aurona.lib.share.ShareOtherApp;
import org.aurona.lib.sysutillib.ScreenInfoUtil;
import org.aurona.libdap_ad.view.viewDuAdNativeNoProgress;

/**
 * 启动页面的activity
 */

public class VideoSelectorActivity extends FragmentActivityTemplate
{
    private ImageView img_home;

    static final int SIZE_PICK_IMAGE = 1;
    private static final int CAMERA_WITH_DATA = 2;

    ImageView btn_native_delete;
    View ly_home_nativead;
    viewDuAdNativeNoProgress mNative;

    private static final int CACHESZIE = 2;

    Handler handler = new Handler();

    /**
     * Stays true until the first onResume finishes, so the splash animation runs only on the first
     * resume after creation.
     */
    private boolean isCreate = true;

    /**
     * Read from the "backhome" extra in onCreate; when true the splash image is hidden at once and
     * the slide animation is skipped.
     */
    private boolean isShareBack = false;

    /**
     * Loaded from assets in onStart and recycled in onStop; kept as a field so the next load can
     * release the previous copy.
     */
    private Bitmap startpageBitmap;

    private ImageView vw_startpage;

    /**
     * Same lifecycle as startpageBitmap: loaded in onStart, recycled and nulled in onStop.
     */
    private Bitmap home_bitmap;

    private View ly_startpage;

    private ImageView img_rec;
    private TextView txt_rec;

    private View ly_rec;

    /**
     * Passed as the ad id to the InterstitialAd constructor in getIAD.
     */
    private static final int PID = 11717;

    /**
     * Folder holding the recommendation icon files. It is set in onCreate, and onResume relies on
     * that having run first.
     */
    private String mRecFolder = "";

    /**
     * Circular copy of the recommendation icon shown in img_rec; it is recycled when replaced and
     * again in onDestroy.
     */
    Bitmap recBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initView();
        initNative();
        isShareBack = getIntent().getBooleanExtra("backhome", false);
        if (isShareBack)
        {
            vw_startpage.setVisibility(View.INVISIBLE);
        }

        // Recommendation icons live in a hidden folder on external storage; mkdirs creates any
        // missing parents and its result is not checked.
        File dir = new File(Environment.getExternalStorageDirectory().getPath()+"/.videocreator/rec_button");
        if(!dir.exists())
        {
            dir.mkdirs();
        }
        mRecFolder = dir.getPath();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        if (isCreate && !isShareBack)
        {
            // With a screen height of 1920 the layer moves from 0 to -1920 px over 1000 ms,
            // starting 3000 ms after this first resume.
            final int height = ScreenInfoUtil.screenHeight(this);

            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    TranslateAnimation myAnimation_Translate = new TranslateAnimation(
                            0.0f, 0, 0.0f, 0 - height);
                    myAnimation_Translate.setDuration(1000);
                    ly_startpage.startAnimation(myAnimation_Translate);
                    // Hidden right after the animation starts, so the layer stays gone once the
                    // slide ends instead of snapping back.
                    ly_startpage.setVisibility(View.INVISIBLE);
                }
            }, 3000);
            // Shown immediately so the splash covers the home screen during the 3 s delay before
            // it slides out.
            ly_startpage.setVisibility(View.VISIBLE);
        }
        else
        {
            ly_startpage.setVisibility(View.INVISIBLE);
        }
        isCreate = false;

        // The tile is filled from whatever getButtonItemList returns at this point, which comes
        // before the second loadRecData call. Any exception here is dropped so the home screen
        // still appears.
        try
        {
            RecData_Dynamic2.loadRecData("android_VideoCreator",this);
            RecButtonData_Dynamic.setFolder(mRecFolder);
            setRecommendButton();
            RecButtonData_Dynamic.loadRecData("android_VideoCreator", this);

        }
        catch (Exception e)
        {
        }
    }

    private InterstitialAd iad;

    /**
     * Lazily creates one interstitial per activity; onStop and onDestroy only act on iad when it
     * has been created.
     */
    private InterstitialAd getIAD()
    {
        if (iad == null)
        {
            iad = new InterstitialAd(this, PID, InterstitialAd.Type.SCREEN);
        }
        return iad;
    }

    private void showAsPopup()
    {
        getIAD().setInterstitialListener(new AbsInterstitialListener()
        {
            @Override
            public void onAdFail(int errcode)
            {
                vw_startpage.setVisibility(View.INVISIBLE);
            }

            /**
             * ad's resource is loaded we should showing ad at this time
             */
            @Override
            public void onAdReceive()
            {
                try
                {
                    iad.show();
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (iad != null)
                            {
                                iad.close();
                            }
                            vw_startpage.setVisibility(View.INVISIBLE);
                        }
                    }, 3500);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    vw_startpage.setVisibility(View.INVISIBLE);
                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                    vw_startpage.setVisibility(View.INVISIBLE);
                }
            }
        });
        iad.load();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // The view is cleared before recycling so it never tries to draw a recycled bitmap.
        img_home.setImageBitmap(null);
        if (home_bitmap != null && !home_bitmap.isRecycled())
        {
            home_bitmap.recycle();
            home_bitmap = null;
        }
        // Reloaded each time the activity becomes visible, because onStop released the previous
        // copy.
        home_bitmap = BitmapUtil.getImageFromAssetsFile(this.getResources(),
                "img_home.jpg");
        img_home.setImageBitmap(home_bitmap);

        vw_startpage.setImageBitmap(null);
        if (startpageBitmap != null && !startpageBitmap.isRecycled())
        {
            startpageBitmap.recycle();
        }
        startpageBitmap = null;
        startpageBitmap = BitmapUtil.getImageFromAssetsFile(
                this.getResources(), "img_startpage.jpg");
        vw_startpage.setImageBitmap(startpageBitmap);
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        img_home.setImageBitmap(null);
        if (home_bitmap != null && !home_bitmap.isRecycled())
        {
            home_bitmap.recycle();
            home_bitmap = null;
        }
        vw_startpage.setImageBitmap(null);
        if (startpageBitmap != null && !startpageBitmap.isRecycled())
        {
            startpageBitmap.recycle();
        }
        startpageBitmap = null;
        // Errors from closing the ad are ignored so onStop always completes.
        try
        {
            if (iad != null)
            {
                iad.close();
            }

        }
        catch (Exception e)
        {
        }
    }

    public void initView()
    {

        img_home = (ImageView) findViewById(R.id.home_image);

        RelativeLayout rl_image = (RelativeLayout) findViewById(R.id.rl_image);
        // Sizes the banner area to the full screen width at an 8:5 ratio; a 1080 px wide screen
        // gives 1080 * 5 / 8 = 675 px of height. The existing params object is changed in place.
        int screenWidth = ScreenInfoUtil.screenWidth(this);
        RelativeLayout.LayoutParams rl_image_par = (RelativeLayout.LayoutParams) rl_image
                .getLayoutParams();
        rl_image_par.width = screenWidth;
        rl_image_par.height = screenWidth * 5 / 8;

        View rl_square = findViewById(R.id.img_square);
        rl_square.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(VideoSelectorActivity.this, PhotoSelectorActivity.class);
                startActivity(intent);

                // Logs the "home_item_click" event with the tile's name and a count of 1; the
                // other tiles follow the same pattern.
                Map<String, String> map = new HashMap<String, String>();
                map.put("home_item_click", "square");
                MobclickAgent.onEventValue(VideoSelectorActivity.this, "home_item_click", map, 1);

            }
        });

        View rl_video = findViewById(R.id.img_video);
        rl_video.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(VideoSelectorActivity.this, VideoMainSelectorActivity.class);
                startActivity(intent);

                Map<String, String> map = new HashMap<String, String>();
                map.put("home_item_click", "video");
                MobclickAgent.onEventValue(VideoSelectorActivity.this, "home_item_click", map, 1);

            }
        });

        img_rec = (ImageView)findViewById(R.id.img_mirror);
        txt_rec = (TextView)findViewById(R.id.txt_rec);
        View rl_collage = findViewById(R.id.img_collage);
        rl_collage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoSelectorActivity.this, CollagePhotoSelector.class);
                startActivity(intent);

                Map<String, String> map = new HashMap<String, String>();
                map.put("home_item_click", "collage");
                MobclickAgent.onEventValue(VideoSelectorActivity.this, "home_item_click", map, 1);

            }
        });

        ly_rec = findViewById(R.id.img_mirror);
        ly_rec.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // setRecommendButton sets the tag only when an icon was decoded. A null tag means
                // no recommendation is shown, so the click falls back to LoadMirror.
                if(v.getTag() != null)
                {
                    RecommendAppButtonItem_Dynamic selectItme = (RecommendAppButtonItem_Dynamic)v.getTag();
                    String pkgName = selectItme.getBeRecAppPackageName();
                    if(HasInstallTheApp(pkgName))
                    {
                        try
                        {
                            // Launches the recommended app's start activity explicitly in a new
                            // task; any failure, such as a missing activity, sends the user to the
                            // store page instead.
                            Intent mIntent = new Intent();
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ComponentName comp = new ComponentName(pkgName, selectItme.getBeRecAppStartActivity());
                            mIntent.setComponent(comp);
                            mIntent.setAction(Intent.ACTION_VIEW);
                            startActivity(mIntent);
                        }
                        catch(Exception e)
                        {
                            downloadOtherApp(VideoSelectorActivity.this,pkgName);
                        }
                    }
                    else
                    {
                        downloadOtherApp(VideoSelectorActivity.this,pkgName);
                    }
                }
                else
                {
                    LoadMirror();
                }

                Map<String, String> map = new HashMap<String, String>();
                map.put("home_item_click", "mirror");
                MobclickAgent.onEventValue(VideoSelectorActivity.this, "home_item_click",
                        map, 1);

            }
        });


        vw_startpage = (ImageView) findViewById(R.id.vw_startpage);

        ly_startpage = findViewById(R.id.ly_startpage);
    }

    protected void initNative()
    {
        ly_home_nativead = findViewById(R.id.ly_home_nativead);
        btn_native_delete = (ImageView) findViewById(R.id.btn_native_delete);
        btn_native_delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closing hides the ad row and, on API levels above ICE_CREAM_SANDWICH,
                // unregisters the native view; all errors are swallowed.
                ly_home_nativead.setVisibility(View.INVISIBLE);
                try
                {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    {
                        if (mNative != null)
                        {
                            mNative.unRegisterNative();
                        }
                    }
                }
                catch (Exception e)
                {
                }
                catch (Throwable e)
                {
                }
            }
        });

        try
        {
            mNative = (viewDuAdNativeNoProgress) findViewById(R.id.du_native);
            mNative.setOnNativeLoadAllCompleteListener(new viewDuAdNativeNoProgress.OnNativeLoadAllCompleteListener()
            {
                @Override
                public void onNativeLoaded()
                {
                    // The container and close button become visible only after an ad has loaded.
                    ly_home_nativead.setVisibility(View.VISIBLE);
                    btn_native_delete.setVisibility(View.VISIBLE);
                }

                @Override
                public void onNativeClicked()
                {
                    // Clicking the ad hides and unregisters it in the same way as the close
                    // button.
                    ly_home_nativead.setVisibility(View.INVISIBLE);
                    try
                    {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                        {
                            if (mNative != null)
                            {
                                mNative.unRegisterNative();
                            }
                        }
                    }
                    catch (Exception e)
                    {
                    }
                    catch (Throwable e)
                    {
                    }
                }
            });
            // 加载广告数据
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                // Ads load only on API levels above ICE_CREAM_SANDWICH; older devices hide the
                // view instead.
                mNative.setPID(16647);
                mNative.loadNativeAd();
            }
            else
            {
                mNative.setVisibility(View.INVISIBLE);
            }
        }
        catch (Exception e)
        {
        }
        catch (Throwable e)
        {
        }
    }

    /**
     * Fallback for the recommendation tile: opens a fixed activity of a fixed package through
     * ConnectAppUtil when it is installed, or sends the user to download it, then logs a
     * "HomeButton" event.
     */
    protected void LoadMirror()
    {
        String packagename = "com.playnote.spider.solitaire";
        boolean isInstall = false;
        isInstall = ConnectAppUtil.checkApkExist(this, packagename);

        if (isInstall)
        {
            final String MainActivity = "com.playnote.spider.solitaire.activity.HomeActivity";
            ConnectAppUtil.openOtherApp(this, packagename, MainActivity);
        }
        else
        {
            ConnectAppUtil.downloadOtherApp(this, packagename);
        }

        Map<String, String> mp = new HashMap<String, String>();
        mp.put("video", "video");
        MobclickAgent.onEventValue(this, "HomeButton", mp, 1);
    }

    /**
     * Chooses the first item whose package isAvailable reports false, or the first item when all
     * report true. For example, [A available, B not] picks B, and [A, B] both available picks A.
     * The tag is reset first so a failed icon decode leaves the tile in fallback mode.
     */
    private void setRecommendButton()
    {

        List<RecommendAppButtonItem_Dynamic> lstAppButtonItem_Dynamics = RecButtonData_Dynamic.getButtonItemList(this);
        RecommendAppButtonItem_Dynamic selectItme = null;

        ly_rec.setTag(null);

        if(lstAppButtonItem_Dynamics != null && lstAppButtonItem_Dynamics.size() > 0)
        {
            for(RecommendAppButtonItem_Dynamic item : lstAppButtonItem_Dynamics)
            {
                if(!RecButtonData_Dynamic.isAvailable(item.getBeRecAppPackageName(),this))
                {
                    selectItme = item;
                    break;
                }

            }

            if(selectItme == null)
            {
                selectItme = lstAppButtonItem_Dynamics.get(0);
            }

            String stricon = selectItme.getIconPath();
            String nameString = FileManager.getFileName(stricon);

            // Reads the file named getFileName(iconPath) plus ".pdata" inside mRecFolder; if
            // decoding returns null, the tile's image, text and tag stay unchanged.
            Bitmap bitmap = BitmapFactory.decodeFile(mRecFolder + "/" + nameString + ".pdata");

            if (bitmap != null)
            {
                // The old circle bitmap is detached from the view before it is recycled, so the
                // view never draws a recycled bitmap.
                if(recBitmap != null && !recBitmap.isRecycled())
                {
                    img_rec.setImageBitmap(null);
                    recBitmap.recycle();
                    recBitmap = null;
                }
                // Makes a circle whose diameter is the icon width; the decoded source bitmap is
                // recycled afterwards because only the circle copy is displayed.
                recBitmap = BitmapUtil.createCircleImage(bitmap, bitmap.getWidth());
                img_rec.setImageBitmap(recBitmap);
                bitmap.recycle();
                txt_rec.setText(selectItme.getBeRecAppName());
                ly_rec.setTag(selectItme);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.rec_button_anim);
                img_rec.startAnimation(animation);
            }
        }

    }

    /**
     * A null package name counts as not installed, so the click handler goes to the store page.
     */
    private boolean HasInstallTheApp(String packageName)
    {
        if(packageName == null)
            return false;
        else
            return ShareOtherApp.isAppInstall(this,packageName);
    }

    /**
     * Tries the market: scheme first, and opens the web store page when no app can handle that
     * scheme; any other exception is dropped.
     */
    private void downloadOtherApp(Context context,String pkg)
    {
        try
        {
            String url = "market://details?id="+pkg;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }
        catch(ActivityNotFoundException e)
        {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="+pkg)));
        }
        catch(Exception e)
        {

        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Clears the view before recycling so nothing draws the freed bitmap.
        if(recBitmap != null && !recBitmap.isRecycled())
        {
            img_rec.setImageBitmap(null);
            recBitmap.recycle();
        }
        recBitmap = null;

        // Errors from destroying the interstitial are ignored so teardown finishes.
        try
        {
            if (iad != null)
            {
                iad.destory();
            }
        }
        catch (Exception e)
        {
        }
    }

}
