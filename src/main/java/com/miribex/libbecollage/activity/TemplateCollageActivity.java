/*
 * Runs a collage editor: it reads image URIs from the launching intent, crops them off the UI
 * thread to a size that shrinks as the image count grows, and lays the results into a TemplateView
 * using the first template of a TemplateManager. The bottom bar opens one editing panel at a time
 * inside ly_sub_function, and resetBottomBar tears the current panel down before another opens.
 * The cropped bitmaps in mSrcBitmaps feed the blurred background, the GPU filter chain and the
 * collage, and are recycled in onDestroy. Sharing renders the collage and hands the bitmap to the
 * overridable onShareClick hook.
 */
package com.miribex.libbecollage.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.libbecollage.R;
import com.miribex.libbecollage.SysConfig;
import com.miribex.libbecollage.bitmap.AsyncBitmapsCrop;
import com.miribex.libbecollage.filter.LibCollageFilterBarView;
import com.miribex.libbecollage.frame.res.FrameBorderRes;
import com.miribex.libbecollage.manager.resource.TemplateManager;
import com.miribex.libbecollage.manager.resource.TemplateRes;
import com.miribex.libbecollage.resource.background.BgRes;
import com.miribex.libbecollage.resource.background.GradientRes;
import com.miribex.libbecollage.view.TemplateView;
import com.miribex.libbecollage.widget.background.CollageBackgroundView;
import com.miribex.libbecollage.widget.collage.CommonBarView;
import com.miribex.libbecollage.widget.collage.OnKeyDownViewAction;
import com.miribex.libbecollage.widget.collage.TemplateTopBar;
import com.miribex.libbecollage.widget.collage.TemplateTopBar.TemplateTopBarType;
import com.miribex.libbecollage.widget.collage.ViewShadowBar;
import com.miribex.libbecollage.widget.collage.ViewTemplateAdjust;
import com.miribex.libbecollage.widget.collage.ViewTemplateAdjust.ADJUST_MODE;
import com.miribex.libbecollage.widget.collage.ViewTemplateBg;
import com.miribex.libbecollage.widget.collage.ViewTemplateBottomBar;
import com.miribex.libbecollage.widget.collage.ViewTemplateBottomBar.TemplateBottomItem;
import com.miribex.libbecollage.widget.collage.ViewTemplateFilter;
import com.miribex.libbecollage.widget.collage.ViewTemplateFrame;
import com.miribex.libbecollage.widget.collage.ViewTemplateHorizonList;
import com.miribex.libbecollage.widget.gradient.GradientBarView;
import com.miribex.libbecollage.widget.sticker.StickerBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.aurona.instafilter.GPUFilter;
import org.aurona.instafilter.resource.GPUFilterRes;
import org.aurona.instatextview.resource.FontRes;
import org.aurona.instatextview.resource.manager.FontManager;
import org.aurona.instatextview.textview.AndroidBug5497Workaround;
import org.aurona.instatextview.textview.InstaTextView;
import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.bitmap.BitmapCrop;
import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.bitmap.multi.BitmapDbUtil;
import org.aurona.lib.filter.cpu.normal.FastBlurFilter;
import org.aurona.lib.filter.gpu.GPUFilterType;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBImageRes.FitType;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.WBRes.LocationType;
import org.aurona.lib.sticker.enumoperations.StickerTypeOperation;
import org.aurona.lib.sticker.enumoperations.StickerTypeOperation.StickerType;
import org.aurona.lib.sticker.resource.manager.CommonStickersManager;
import org.aurona.lib.sysutillib.ScreenInfoUtil;
import org.aurona.lib.widget.colorgradient.ColorGradientDialogView;

/**
 * Besides driving the editor, the activity is its own listener for three sources: TemplateView
 * asks it to host a filter panel (addFilterBar, removeFilterBar), the common tool bar reports tool
 * taps (CommonClicked), and the template strip reports template choices (onTemplateChanged).
 */
public class TemplateCollageActivity extends FragmentActivityTemplate implements TemplateView.onFilterClickListener, CommonBarView.OnCommonClickedListener,
        ViewTemplateHorizonList.OnTemplateChangedListener{
    /**
     * 滤镜返回码
     */
    static final int FILTER_REQUEST_CODE = 0x123;
    /**
     * Set to "FrameUse_" plus the resource name when a frame is picked; onTopShareClick checks it
     * before rendering the output.
     */
    private String useFrameString = "";
    /**
     * Set to "template_" plus the resource name in onTemplateChanged and checked in the same way
     * as useFrameString when sharing.
     */
    private String useTemplateString = "";
    /**
     * In initView this first holds the usable width in pixels; changeScale later fits the collage
     * box inside screenWidth by screenHeight.
     */
    protected int screenWidth;
    /**
     * In initView this first holds the usable height in pixels, then is overwritten with
     * screenWidth, so every later changeScale call works inside a screenWidth square.
     */
    protected int screenHeight;
    /**
     * Pixel height left for the template strip under the square collage area; computed in
     * initGlobalScreenData and read by onTemplateItemClicked.
     */
    int toolbarHeight;
    /**
     * Shadow on or off as chosen in the common bar; resetPic clears it and onTemplateChanged
     * pushes it to TemplateView again after a new layout.
     */
    private boolean isUseShadow = false;
    // 图片质量
    int sys_img_quality = 960;

    //Label
    private InstaTextView instaTextView;
    /**
     * Created on demand by onBottomCommonClick; a non-null value means the common bar is open, so
     * a second tap on its bottom item closes it.
     */
    private CommonBarView common_bar;
    TemplateRes mTemplateRes;


    /**
     * onActivityResult compares the request code with this value and handles the sticker result
     * only when it matches and the result is RESULT_OK.
     */
    private int STICKER_REQUEST_CODE = 0x123;

    /**
     * Parsed from the "uris" string list extra; its size picks the crop size and, for more than
     * one image, the TemplateManager built in initView.
     */
    List<Uri> uris;
    private View collage_image_container;

    /**
     * Non-null only while the filter panel is open; onFilterItemClicked uses that to toggle the
     * panel.
     */
    private LibCollageFilterBarView mFilteBar;
    /**
     * Preview image handed to the filter panel; the activity owns it and recycles it in
     * resetBottomBar and onDestroy.
     */
    private Bitmap mFilterShowBitmap;

    /**
     * True while a bottom panel is open; the back key then closes the panel instead of asking
     * whether to leave.
     */
    protected boolean isBottomOperationViewShow = false;

    int intCollageIndex = 0;
    /**
     * Rendered share output owned by the activity; the previous bitmap is recycled before a new
     * render, and onDestroy recycles the last one.
     */
    Bitmap shareBitmap = null;

    /**
     * Last frame picked; onResume re-adds it and changeScale re-adds it at the new container size.
     */
    FrameBorderRes borderRes = null;
    private ViewTemplateHorizonList tmplateHorizonListView;
    private SeekBar blurSeekBar;
    private SeekBar shadowSeekBar;
    private ViewShadowBar shadowColorSeekBar;
    private TextView adjust_value;
    private ViewTemplateFrame mViewTplFrame;
    private ViewTemplateBg mViewTplBg;
    private ViewTemplateFilter mViewTplFilter;
    private ViewTemplateAdjust mViewTplAdjust;
    RelativeLayout ly_common_bar;
    private View mViewBack;
    private StickerBarView mViewStickerBar;
    private CollageBackgroundView mViewbgBar;
    private FrameLayout ly_sub_function;

    /**
     * Height in pixels of the collage box handed to TemplateView.setCollageStyle; set in initView
     * and changeScale.
     */
    int containerHeight = 0;

    /**
     * When set, gets the back key before the panel-closing logic; resetBottomBar clears it.
     */
    OnKeyDownViewAction mViewOnKeyDownAction;

    private FrameLayout seekbarlayout;

    /**
     * Height-to-width ratio of the collage box: 1 gives a square, 0.75 a box three quarters as
     * tall as it is wide.
     */
    float screenscale = 1.0f;
    /**
     * Width in pixels of the collage box; set in initView and changeScale, and
     * initGlobalScreenData overwrites it (but not containerHeight) with the side of the square
     * container.
     */
    private int containerWidth;

    /**
     * Length in milliseconds of the panel slide-ins and the fades of the adjust value label.
     */
    int animationDuration = 300;

    boolean sharing = false;
    private TemplateView tlView;
    private TextView txtmessage;

    /**
     * Where an ad banner goes; onCreate lays out for NoAD or TopAD and has no branch for BottomAD.
     */
    public enum EnumAd {
        TopAD,
        BottomAD,
        NoAD
    }

    private EnumAd adSetting = EnumAd.TopAD;

    /**
     * Returns NoAD whatever adSetting holds, so onCreate runs withoutAdView and initView reserves
     * no ad height unless a subclass overrides this.
     */
    public EnumAd getAdSetting() {
        return EnumAd.NoAD;
    }

    /**
     * Bottom margin in dp given to ly_sub_function while the common bar is open and when the
     * gradient bar closes; fitforPad raises it to 80.
     */
    private int mBottomBarHeightDp = 50;

    /**
     * Set by onActivityResult and consumed once by onResume, which reopens the sticker panel and
     * clears the flag.
     */
    private boolean updateStickerBarFlag; //mViewStickerBar
    /**
     * Same pattern as updateStickerBarFlag, but onResume reopens the background panel.
     */
    private boolean updatebgBarFlag; //mViewbgBar
    private ViewTemplateBottomBar viewTemplateBottomBar1;
    protected TemplateTopBar viewTemplateTopBar;
    LinearLayout linear_layout;
    /**
     * False until the blur button is first tapped; that tap restarts the cycle at 1, and
     * resetBlurBtn only swaps the icon, so later taps carry on from the current step.
     */
    private boolean isBlur = false;
    /**
     * Current step of the blur button, cycling 1, 2, 3, 1 and choosing both the icon asset and the
     * blur strength in blurBtnClick.
     */
    private int index = 0;

    /**
     * Cropped source images, null until the crop succeeds; the filter chain replaces entries in
     * place with filtered results, and onDestroy recycles and clears the list.
     */
    private List<Bitmap> mSrcBitmaps;

    /**
     * Position last chosen in the background panel, handed back to the panel when it reopens; -1
     * until something is chosen.
     */
    private int mCurBgPos = -1;

    /**
     * Last snapped value of the scale slider; 36 is the 1:1 stop of getScaleText, giving 36 *
     * 1.2152778 / 100 + 0.5625 = 1.0 in the adjust panel's scale formula.
     */
    private int mCurScaleValue = 36;
    ImageView img_blur;

    /**
     * Index of the next bitmap in the AsyncLoopGpuFilter chain; it must be reset to 0 before each
     * run, since the chain stops once it reaches the list size.
     */
    int mCurrentFilterProcessPos = 0;

    /**
     * Main-thread handler used by changeScale to post its delayed frame re-add.
     */
    Handler handler = new Handler();

    /**
     * Blur slider progress from 0 to 100, kept so the slider and the background keep their
     * strength when reopened; default 20 gives radius 11 in setBlurBackground.
     */
    int mBlurProgress = 20;
    private TemplateManager mtlManager;

    int mShadowProgress = 0;
    /**
     * Shadow slider progress (slider max 25), kept so the slider reopens at the same place.
     */
    int mShadowValue = 10;

    /**
     * With numerator, the ratio shown in the adjust value label as "numerator:denominator"; both
     * are written only by getScaleText.
     */
    private int denominator = 1;
    private int numerator = 0;

    /**
     * Pixel height of the editing panels (toolbarHeight plus 60dp), computed in
     * initGlobalScreenData and also passed to TemplateView as its filter bar height.
     */
    int bottomBarAllHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView adds content, or the
        // framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.collage_activity_template);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SysConfig.getDeviceMemoryInfo(this);

        // The launcher must pass the "uris" extra; each string is parsed into a Uri in the same
        // order, and that order is the order of the images in the collage.
        List<String> string_uris = getIntent().getStringArrayListExtra("uris");
        uris = new ArrayList<Uri>();
        for (int i = 0; i < string_uris.size(); i++) {
            uris.add(Uri.parse(string_uris.get(i)));
        }

        // Every font known to FontManager is loaded once and registered on InstaTextView before
        // any text label can be added.
        List<Typeface> tfList = new LinkedList<Typeface>();
        FontManager fManager = new FontManager();
        int count = fManager.getCount();
        for (int i = 0; i < count; i++) {
            FontRes res = fManager.getRes(i);
            tfList.add(res.getFontTypeface(this));
        }
        InstaTextView.setTfList(tfList);
        // initView must run before the crop starts, since the crop callback needs tlView,
        // mtlManager and the container size it sets up.
        initView();
        LinearLayout adBanner = (LinearLayout) findViewById(R.id.ad_banner);
        // The banner container is emptied here; only the TopAD branch below tries to fill it
        // again.
        adBanner.removeAllViews();
        // Size is chosen by image count and memory class; for example four images on a device not
        // flagged low-memory are cropped at 600, two on a low-memory device at 600.
        final int cropSize = getCollageCropSize(sys_img_quality, uris.size());
        // Crops run asynchronously; the start callback shows the progress dialog and both the
        // success and the failure callbacks close it.
        AsyncBitmapsCrop.AsyncBitmapCropExecute(this, uris, cropSize, new AsyncBitmapsCrop.OnBitmapCropListener() {
            @Override
            public void onBitmapCropStart() {
                showProcessDialog();
            }

            @Override
            public void onBitmapCropSuccess(List<Bitmap> bmps) {
                mSrcBitmaps = bmps;
                // A null or empty result leaves the editor without images and only shows the toast
                // below.
                if (mSrcBitmaps != null && mSrcBitmaps.size() >= 1) {
                    // The single-image TemplateManager is built here rather than in initView
                    // because it needs the cropped image's width and height; a null or zero-width
                    // bitmap falls back to the count-only constructor.
                    if (mSrcBitmaps.size() == 1) {
                        if (bmps.get(0) != null && bmps.get(0).getWidth() > 0) {
                            mtlManager = new TemplateManager(TemplateCollageActivity.this, mSrcBitmaps.size(), bmps.get(0).getWidth(), bmps.get(0).getHeight());
                        } else {
                            mtlManager = new TemplateManager(TemplateCollageActivity.this, mSrcBitmaps.size());
                        }
                    }

                    // Images are laid out with the first template before the template strip opens,
                    // so the strip starts from the layout already shown.
                    withTemplateAndCollage();
                    onTemplateItemClicked();
                } else {
                    Toast.makeText(TemplateCollageActivity.this, "Image is not exist!", Toast.LENGTH_LONG).show();
                }
                dismissProcessDialog();
            }

            @Override
            public void onBitmapCriopFaile() {
                dismissProcessDialog();
            }
        });

        //Instatext
        instaTextView = (InstaTextView) findViewById(R.id.instaTextView);
        AndroidBug5497Workaround.assistActivity(this);
        instaTextView.getShowTextView().setStickerCanvasView(tlView.getSfcView_faces());
        tlView.addStickerStateCallSpreader(instaTextView.getShowTextView());

        // getAdSetting returns NoAD in this class, so this branch is taken unless a subclass
        // returns TopAD.
        if (getAdSetting() == EnumAd.NoAD) {
            withoutAdView();
        } else if (getAdSetting() == EnumAd.TopAD) {
            resizeToTopAd();
            loadAdView(adBanner);
        }

        fitBottomBar();

        // Runs last in onCreate: it resizes the collage container, computes toolbarHeight and
        // bottomBarAllHeight, and tells TemplateView the filter bar height.
        initGlobalScreenData();
    }

    /**
     * Acts only when isPadScreen is true and the ad setting is TopAD; it gives both bars 80dp,
     * moves the seek bar and ad banner, and records the taller bottom bar in mBottomBarHeightDp.
     */
    private void fitforPad() {
        if (isPadScreen() && getAdSetting() == EnumAd.TopAD) {
            FrameLayout.LayoutParams lf_viewTemplateTopBar = (FrameLayout.LayoutParams) viewTemplateTopBar.getLayoutParams();
            lf_viewTemplateTopBar.height = ScreenInfoUtil.dip2px(this, 80);
            viewTemplateTopBar.fitforPad();

            RelativeLayout.LayoutParams lf_viewTemplateBottomBar1 = (RelativeLayout.LayoutParams) viewTemplateBottomBar1.getLayoutParams();
            lf_viewTemplateBottomBar1.height = ScreenInfoUtil.dip2px(this, 80);
            viewTemplateBottomBar1.fitforPad();

            RelativeLayout.LayoutParams lf_seekbarlayout = (RelativeLayout.LayoutParams) seekbarlayout.getLayoutParams();
            lf_seekbarlayout.bottomMargin = ScreenInfoUtil.dip2px(this, 180);

            View ad_banner = findViewById(R.id.ad_banner);
            RelativeLayout.LayoutParams lf_ad_banner = (RelativeLayout.LayoutParams) ad_banner.getLayoutParams();
            lf_ad_banner.topMargin = ScreenInfoUtil.dip2px(this, 80);
            lf_ad_banner.height = ScreenInfoUtil.dip2px(this, 100);

            this.mBottomBarHeightDp = 80;
        }
    }

    /**
     * Gives the bottom button row a minimum width of six 65dp buttons (390dp), or the full screen
     * width when the screen is wider; for example a 360dp screen gets 390dp and a 411dp screen
     * gets its own width.
     */
    private void fitBottomBar() {
        ly_common_bar = (RelativeLayout) findViewById(R.id.ly_common_bar);
        linear_layout = (LinearLayout) findViewById(R.id.bottom_button_fl);
        int screenWidthDp = ScreenInfoUtil.screenWidthDp(this);
        if(screenWidthDp > 6 * 65){
            linear_layout.setMinimumWidth(ScreenInfoUtil.screenWidth(this));
        }else{
            linear_layout.setMinimumWidth(ScreenInfoUtil.dip2px(this, 6 * 65));
        }
    }

    /**
     * Hook called 100 ms after the share render finishes; this version only closes the progress
     * dialog opened by onTopShareClick, and an override receives the rendered bitmap.
     */
    public void onShareClick(Bitmap result) {
        dismissProcessDialog();
    }

    /**
     * Ad hook: returns false and loads nothing here.
     */
    public boolean loadAdView(LinearLayout adBanner) {
        return false;
    }

    /**
     * Pad hook: false here, so fitforPad does nothing unless a subclass returns true.
     */
    public boolean isPadScreen() {
        return false;
    }

    /**
     * Hook for bottom items to hide; returns null here.
     */
    public List<TemplateBottomItem> getBottomBarUnShowItems() {
        return null;
    }

    /**
     * onActivityResult runs before onResume when a launched screen returns, so the flags it sets
     * are acted on here, each once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The frame and gradient background are pushed to TemplateView again on every resume.
        if (borderRes != null) {
            tlView.addFrame(borderRes);
        }
        tlView.updateGradientBackground();
        // Rotation is re-applied only once the crop has produced images and a template manager
        // exists.
        if (mSrcBitmaps != null && mtlManager != null && tlView != null) {
            tlView.setRotationDegree(tlView.getRotaitonDegree());
        }

        if (updateStickerBarFlag) {
            resetBottomBar();
            onStickerItemClicked();
            updateStickerBarFlag = false;
        }
        if (updatebgBarFlag) {
            resetBottomBar();
            onTemplateBgItemClicked();
            updatebgBarFlag = false;
        }
    }

    /**
     * The result depends only on imageNum and SysConfig.isLowMemoryDevice: one image gets 960 (800
     * on low memory), nine get 400 (260), and any count outside 1 to 9, zero included, gets 612.
     */
    public int getCollageCropSize(int sys_img_quality, int imageNum) {
        boolean isNotLowMemory = true;
        if (SysConfig.isLowMemoryDevice) {
            isNotLowMemory = false;
        }

        int cropResolution;

        switch (imageNum) {
            case 1:
                if (isNotLowMemory) {
                    cropResolution = 960;
                } else {
                    cropResolution = 800;
                }
                break;
            case 2:
                if (isNotLowMemory) {
                    cropResolution = 800;
                } else {
                    cropResolution = 600;
                }
                break;
            case 3:
                if (isNotLowMemory) {
                    cropResolution = 700;
                } else {
                    cropResolution = 500;
                }
                break;

            case 4:
                if (isNotLowMemory) {
                    cropResolution = 600;
                } else {
                    cropResolution = 400;
                }
                break;
            case 5:
                if (isNotLowMemory) {
                    cropResolution = 520;
                } else {
                    cropResolution = 340;
                }
                break;
            case 6:
                if (isNotLowMemory) {
                    cropResolution = 460;
                } else {
                    cropResolution = 300;
                }
                break;
            case 7:
                if (isNotLowMemory) {
                    cropResolution = 450;
                } else {
                    cropResolution = 300;
                }
                break;
            case 8:
                if (isNotLowMemory) {
                    cropResolution = 430;
                } else {
                    cropResolution = 280;
                }
                break;
            case 9:
                if (isNotLowMemory) {
                    cropResolution = 400;
                } else {
                    cropResolution = 260;
                }
                break;
            default:
                //超过9张
                cropResolution = 612;
                break;
        }

        return cropResolution;
    }

    protected void initView() {
        ly_sub_function = (FrameLayout) findViewById(R.id.ly_sub_function);
        seekbarlayout = (FrameLayout) findViewById(R.id.seekbarlayout);
        // For more than one image the manager is built from the URI count; the single-image case
        // waits for the crop so it can use the image size.
        if (uris.size() > 1) {
            mtlManager = new TemplateManager(this, uris.size());
        }

        viewTemplateBottomBar1 = (ViewTemplateBottomBar) findViewById(R.id.viewTemplateBottomBar1);

        // Each bottom item calls its panel method; items not checked here are ignored.
        viewTemplateBottomBar1.setOnTemplateBottomBarItemClickListener(new ViewTemplateBottomBar.OnTemplateBottomBarItemClickListener() {
            @Override
            public void OnTemplateBottomBarItemClick(TemplateBottomItem itemId) {
                if (itemId == TemplateBottomItem.Adjust) {
                    onAdjustItemClicked();
                } else if (itemId == TemplateBottomItem.Background) {
                    onTemplateBgItemClicked();
                } else if (itemId == TemplateBottomItem.label) {
                    onLabelItemClicked();
                } else if (itemId == TemplateBottomItem.Frame) {
                    onFrameItemClicked();
                } else if (itemId == TemplateBottomItem.Sticker) {
                    onStickerItemClicked();
                } else if (itemId == TemplateBottomItem.Common) {
                    onBottomCommonClick();
                }
            }
        });

        viewTemplateTopBar = (TemplateTopBar) findViewById(R.id.templateTopBar);
        // Only the share item of the top bar is handled.
        viewTemplateTopBar.setOnTemplateTopBarListener(new TemplateTopBar.OnTemplateTopBarListener() {
            @Override
            public void onTopItemClick(TemplateTopBarType itemId) {
                if (itemId == TemplateTopBar.TemplateTopBarType.TOP_SHARE) {
                    onTopShareClick();
                }
            }
        });
        mViewBack = findViewById(R.id.ly_back_container);
        mViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackImpl();
            }
        });

        tlView = (TemplateView) findViewById(R.id.templateView);
        tlView.setFilterOnClickListener(this);

        txtmessage = (TextView) findViewById(R.id.txtmessage);
        // The swap hint is hidden for a single image, as there is nothing to swap with.
        if (uris != null && uris.size() == 1) {
            txtmessage.setVisibility(View.INVISIBLE);
        }
        // A tap on an image hides the swap hint.
        tlView.mItemlistener = new TemplateView.OnItemClickListener() {
            @Override
            public void ItemClick(View vw, String strfilename) {
                txtmessage.setVisibility(View.INVISIBLE);
            }
        };
        // A long press shows the swap message, but only when the collage holds more than one
        // image.
        tlView.mItemLonglistener = new TemplateView.OnItemLongClickListener() {
            @Override
            public void ItemLongClick(View vw, int mode, String strfilename) {
                String strmsg = getString(R.string.exchangeimage);
                txtmessage.setText(strmsg);
                if (uris == null || uris.size() == 1) {
                    return;
                }
                txtmessage.setVisibility(View.VISIBLE);
            }
        };
        collage_image_container = findViewById(R.id.collage_image_container);
        adjust_value = (TextView) findViewById(R.id.adjust_value);
        // Height reserved for bars: 180dp, plus 50dp with ads, plus 110dp on a pad; for example a
        // 640dp phone without ads keeps 460dp for the collage.
        int useHeightDp = 180;
        if (getAdSetting() != EnumAd.NoAD) {
            useHeightDp += 50;
        }
        if (SysConfig.isPadScreenMode(this)) {
            useHeightDp += 110;
        }
        screenHeight = ScreenInfoUtil.dip2px(this, ScreenInfoUtil.screenHeightDp(this) - useHeightDp);
        screenWidth = ScreenInfoUtil.screenWidth(this);
        // The collage box is a square whose side is the smaller of usable height and width; for
        // example width 1080px and usable height 1380px give a 1080 by 1080 box.
        if (screenHeight > (int) (screenWidth + 0.5f)) {
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) tlView.getLayoutParams();
            ly.width = screenWidth;
            ly.height = (int) (screenWidth + 0.5f);
            screenscale = 1f;
            containerWidth = ly.width;
            containerHeight = ly.height;
        } else {
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) tlView.getLayoutParams();
            ly.width = (int) (screenHeight + 0.5f);
            ly.height = screenHeight;
            screenscale = 1f;
            containerWidth = ly.width;
            containerHeight = ly.height;
        }
        // From here on screenHeight equals screenWidth, so changeScale fits every aspect ratio
        // inside a square of the screen width.
        screenHeight = screenWidth;

        // blur
        View ly_blur = findViewById(R.id.ly_blur);
        img_blur = (ImageView) findViewById(R.id.img_blur);

        // The blur button starts with its neutral icon.
        resetBlurBtn();
        ly_blur.setOnClickListener(new View.OnClickListener() {

            // The first tap starts the cycle at 1; later taps step 2, 3, then back to 1, loading
            // the matching icon asset and applying the blur strength for that step.
            @Override
            public void onClick(View v) {
                if (!isBlur) {
                    isBlur = true;
                    index = 0;
                }
                index++;
                if (index > 3) {
                    index = 1;
                }
                img_blur.setImageBitmap(BitmapDbUtil.getImageFromAssetsFile(TemplateCollageActivity.this, "bg/img_common_blur_" + index + ".png"));
                blurBtnClick(index);
            }
        });
    }

    /**
     * Sets the container's bottom margin to height plus 100dp when ads show, or plus 50dp when
     * they do not, and on a pad adds 30dp below and 80dp above.
     */
    protected void changeViewHeight(int height) {
        RelativeLayout.LayoutParams lf_image = (RelativeLayout.LayoutParams) collage_image_container.getLayoutParams();
        if (SysConfig.isShowAd(this)) {
            if (lf_image != null) {
                lf_image.bottomMargin = ScreenInfoUtil.dip2px(this, height + 100);
            }
        } else {
            if (lf_image != null) {
                lf_image.bottomMargin = ScreenInfoUtil.dip2px(this, height + 50);
            }
        }
        if (SysConfig.isPadScreenMode(this)) {
            lf_image.bottomMargin += ScreenInfoUtil.dip2px(this, 30);
            lf_image.topMargin += ScreenInfoUtil.dip2px(this, 80);
        }
        collage_image_container.setLayoutParams(lf_image);
    }

    /**
     * Lifts the seek bar layer to 105dp above the bottom, puts the banner 50dp below the top and
     * makes it visible.
     */
    protected void resizeToTopAd() {
        View ly_seekbar = findViewById(R.id.seekbarlayout);

        RelativeLayout.LayoutParams lf_ly_seekbar = (RelativeLayout.LayoutParams) ly_seekbar.getLayoutParams();
        if (lf_ly_seekbar != null) {
            lf_ly_seekbar.bottomMargin = ScreenInfoUtil.dip2px(this, 105);
        }
        ly_seekbar.setLayoutParams(lf_ly_seekbar);

        View ad_banner = findViewById(R.id.ad_banner);
        RelativeLayout.LayoutParams lf_ad_banner = (RelativeLayout.LayoutParams) ad_banner.getLayoutParams();
        if (lf_ad_banner != null) {
            lf_ad_banner.topMargin = ScreenInfoUtil.dip2px(this, 50);
        }
        ad_banner.setVisibility(View.VISIBLE);
    }

    /**
     * Layout without ads: the collage container ends 130dp above the bottom, the seek bar layer
     * sits 120dp up and the bottom bar 70dp up; the banner is made invisible, which keeps its
     * space in the layout.
     */
    protected void withoutAdView() {
        RelativeLayout.LayoutParams lf_image = (RelativeLayout.LayoutParams) collage_image_container.getLayoutParams();
        if (lf_image != null) {
            lf_image.bottomMargin = ScreenInfoUtil.dip2px(this, 130);
        }

        View ly_seekbar = findViewById(R.id.seekbarlayout);

        RelativeLayout.LayoutParams lf_ly_seekbar = (RelativeLayout.LayoutParams) ly_seekbar.getLayoutParams();
        if (lf_ly_seekbar != null) {
            lf_ly_seekbar.bottomMargin = ScreenInfoUtil.dip2px(this, 120);
        }
        ly_seekbar.setLayoutParams(lf_ly_seekbar);

        View viewTemplateBottomBar1 = findViewById(R.id.viewTemplateBottomBar1);
        RelativeLayout.LayoutParams lf_viewTemplateBottomBar1 = (RelativeLayout.LayoutParams) viewTemplateBottomBar1.getLayoutParams();
        if (lf_viewTemplateBottomBar1 != null) {
            lf_viewTemplateBottomBar1.bottomMargin = ScreenInfoUtil.dip2px(this, 70);
        }

        View ad_banner = findViewById(R.id.ad_banner);
        ad_banner.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns false; no banner is loaded here.
     */
    public boolean loadAdmobNormalAd(LinearLayout adBanner) {
        return false;
    }

    /**
     * Falls back to a manager built from the bitmap count if none exists yet, then lays the images
     * out with the manager's first template.
     */
    private void withTemplateAndCollage() {
        if (mtlManager == null) {
            mtlManager = new TemplateManager(this, mSrcBitmaps.size());
        }

        TemplateRes tlRes = mtlManager.getRes(0);

        if (tlRes == null) {
            HashMap<String, String> TemName = new HashMap<String, String>();
            TemName.put("TemplateResIsNull", "TemplateResIsNull_" + mSrcBitmaps.size());
        }
        // When the manager has no first template the view is left without images.
        if (tlRes != null) {
            if (mSrcBitmaps.size() > 0) {
                // The image count is set before the style so the layout is built for that many
                // images, then the bitmaps are handed over.
                tlView.imagecount = mSrcBitmaps.size();
                tlView.setCollageStyle(tlRes, containerHeight, containerWidth);
                tlView.setBitmapList(mSrcBitmaps);
                tlView.setCollageImages(mSrcBitmaps, true);
            }
        }
    }

    /**
     *
     * 切换模版
     */
    @Override
    public void onTemplateChanged(Bitmap bmp, WBRes res) {
        // Applies the new layout at the current container size; rotation goes back to 0 and the
        // current shadow flag is pushed again after the layout is rebuilt.
        tlView.resetPopupWindow();
        TemplateRes tlRes = (TemplateRes) res;
        useTemplateString = "template_" + res.getName();
        tlView.setCollageStyle(tlRes, containerHeight, containerWidth);
        tlView.setRotationDegree(0);
        tlView.setShadow(isUseShadow);
    }

    /**
     * Central teardown called before any panel opens: it empties ly_sub_function and the seek bar
     * layer, disposes and drops every panel, recycles the filter preview and clears the bottom bar
     * highlight, so only one panel is ever open through these methods.
     */
    public void resetBottomBar() {
        tlView.resetPopupWindow();
        ly_sub_function.removeAllViews();
        mGradientBarView = null;
        seekbarlayout.removeAllViews();
        blurSeekBar = null;
        shadowColorSeekBar = null;
        if (mViewTplAdjust != null) {
            mViewTplAdjust = null;
        }

        // The template strip lives in ly_common_bar, not ly_sub_function, so it is not removed; it
        // is only made visible again after the adjust panel hid it.
        if (tmplateHorizonListView != null) {
            tmplateHorizonListView.setVisibility(View.VISIBLE);
        }

        if (mViewTplBg != null) {
            mViewTplBg.dispose();
            mViewTplBg = null;
        }

        if (mViewTplFrame != null) {
            mViewTplFrame.dispose();
            mViewTplFrame = null;
        }

        if (mViewStickerBar != null) {
            mViewStickerBar.dispose();
            mViewStickerBar = null;
        }

        if (mViewbgBar != null) {
            mViewbgBar.dispose();
            mViewbgBar = null;
        }

        if (common_bar != null) {
            common_bar = null;
        }

        if (mViewTplFilter != null) {
            mViewTplFilter.dispose();
            mViewTplFilter = null;
        }

        if (mFilteBar != null) {
            mFilteBar.dispose();
            mFilteBar = null;
        }

        if (mFilterShowBitmap != null && mFilterShowBitmap.isRecycled() == false) {
            mFilterShowBitmap.recycle();
        }
        mFilterShowBitmap = null;

        viewTemplateBottomBar1.resetSelectorStat();
        isBottomOperationViewShow = false;
        mViewOnKeyDownAction = null;
    }

    /**
     * 底部工具栏点击
     */
    public void onTemplateItemClicked() {
        // The strip is added to ly_common_bar, outside the area resetBottomBar empties, and is
        // sized to toolbarHeight.
        resetBottomBar();
        isBottomOperationViewShow = true;
        viewTemplateBottomBar1.setInSelectorStat(TemplateBottomItem.Template, true);
        tmplateHorizonListView = new ViewTemplateHorizonList(this, null);
        RelativeLayout.LayoutParams lf = (RelativeLayout.LayoutParams) tmplateHorizonListView.getLayoutParams();
        int height = toolbarHeight;
        if (lf == null) {
            lf = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        }
        tmplateHorizonListView.setLayoutParams(lf);
        ly_common_bar.addView(tmplateHorizonListView);
        tmplateHorizonListView.setHeight(toolbarHeight);
        tmplateHorizonListView.setManager(mtlManager);
        tmplateHorizonListView.setOnTemplateChangedListener(this);
    }

    /**
     * Tapping Adjust while its panel is open closes it; otherwise any other panel closes and the
     * adjust panel opens.
     */
    public void onAdjustItemClicked() {
        if (mViewTplAdjust != null) {
            // 隐藏
            resetBottomBar();
            viewTemplateBottomBar1.setInSelectorStat(TemplateBottomItem.Adjust, false);
        } else {
            resetBottomBar();
            if (tmplateHorizonListView != null) {
                // The template strip is hidden while the adjust panel is shown; resetBottomBar
                // makes it visible again.
                tmplateHorizonListView.setVisibility(View.INVISIBLE);
            }
            isBottomOperationViewShow = true;
            viewTemplateBottomBar1.setInSelectorStat(TemplateBottomItem.Adjust, true);
            mViewTplAdjust = new ViewTemplateAdjust(this, bottomBarAllHeight);
            RelativeLayout.LayoutParams lf = (RelativeLayout.LayoutParams) mViewTplAdjust.getLayoutParams();
            int height = bottomBarAllHeight;
            if (lf == null) {
                lf = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            }
            mViewTplAdjust.setLayoutParams(lf);
            // The panel slides up from one panel height below its resting place.
            TranslateAnimation myAnimation_Translate = new TranslateAnimation(0, 0, height, 0);
            myAnimation_Translate.setDuration(animationDuration);
            ly_sub_function.addView(mViewTplAdjust);
            // The panel opens on the outer-width slider, seeded from the view's current outer
            // width.
            mViewTplAdjust.setOuterValue((int) tlView.getOuterWidth());
            mViewTplAdjust.mListener = new ViewTemplateAdjust.OnCropSeekBarChangeListener() {

                @Override
                public void progressChanged(ViewTemplateAdjust.ADJUST_MODE mode, int progress) {
                    tlView.resetPopupWindow();
                    // Outer mode passes the progress and twice the progress with -1 in the inner
                    // slot, inner mode the mirror; for progress 5 outer gives (5, -1, 10) and
                    // inner (5, 10, -1). Rotation is re-applied after each layout change.
                    if (mode == ViewTemplateAdjust.ADJUST_MODE.OUTER) {
                        int progressDp = progress;
                        adjust_value.setText(String.valueOf(progress));
                        tlView.Changelayout(progressDp, -1, progressDp * 2);
                        tlView.setRotationDegree(tlView.getRotaitonDegree());
                    } else if (mode == ViewTemplateAdjust.ADJUST_MODE.INNER) {
                        int progressDp = progress;
                        adjust_value.setText(String.valueOf(progress));
                        tlView.Changelayout(progressDp, progressDp * 2, -1);

                        tlView.setRotationDegree(tlView.getRotaitonDegree());
                    } else if (mode == ViewTemplateAdjust.ADJUST_MODE.CORNER) {
                        adjust_value.setText(String.valueOf(progress));
                        // Corner progress is taken as dp and converted to pixels before it reaches
                        // the view.
                        int progressDp = ScreenInfoUtil.dip2px(TemplateCollageActivity.this, progress);
                        tlView.changeCornerRadius(progressDp);
                    } else if (mode == ViewTemplateAdjust.ADJUST_MODE.ROTATION) {
                        // Slider values map to degrees as progress minus 15, so 20 gives 5
                        // degrees; values 13 to 17 all give 0.
                        int progressDp = progress;
                        adjust_value.setText(String.valueOf(progress));

                        // snap to zero rotation near the middle of the bar
                        if (progress >= 13 && progress <= 17) {
                            progressDp = 15;
                        }
                        tlView.setRotationDegree(progressDp - 15);
                    } else if (mode == ViewTemplateAdjust.ADJUST_MODE.SHADOW) {
                        adjust_value.setText(String.valueOf(progress));
                        // Progress 0 turns the shadow off; otherwise the integer progress / 5
                        // becomes the shadow value, so 12 gives 2 and 4 gives 0 with the shadow
                        // still on.
                        if (progress == 0) {
                            tlView.setShadow(false);
                        } else {
                            tlView.setShadow(true);
                            progress = progress / 5;
                            tlView.setShadowValue(progress);
                        }
                    } else {
                        // Any other mode is scale: getScaleText snaps progress to a stop and sets
                        // the label pair, and the stop maps linearly from 9/16 at 0 to 16/9 at
                        // 100; for example 60 snaps to 63, giving 63 * 1.2152778 / 100 + 0.5625 =
                        // about 1.328.
                        progress = getScaleText(progress);
                        adjust_value.setText(String.valueOf(numerator) + ":" + String.valueOf(denominator));

                        float scale = progress * 1.2152778f / 100 + 0.5625f;
                        changeScale(scale);
                        // The SCALE case of onAdjustModeChanged reads it back to restore the
                        // slider position.
                        mCurScaleValue = progress;
                    }

                }

                @Override
                public void onFilterBarDisappear() {
                    resetBottomBar();
                }

                @Override
                public void onAdjustModeChanged(ADJUST_MODE mode) {
                    // Switching slider mode seeds the slider from the view's current value;
                    // rotation adds 15 back to undo the minus-15 mapping, and scale uses
                    // mCurScaleValue.
                    switch (mode) {
                        case OUTER: {
                            mViewTplAdjust.setOuterValue((int) tlView.getOuterWidth());
                        }
                        break;
                        case INNER: {
                            mViewTplAdjust.setInnerValue((int) tlView.getInnerWidth());
                        }
                        break;
                        case CORNER: {
                            mViewTplAdjust.setCornerValue((int) tlView.getRadius());
                        }
                        break;
                        case ROTATION: {
                            mViewTplAdjust.setRotationValue(tlView.getRotaitonDegree() + 15);
                        }
                        break;
                        case SHADOW: {
                            mViewTplAdjust.setShadowValue(tlView.getShadowValue());
                        }
                        break;
                        case SCALE: {
                            mViewTplAdjust.setScaleValue(mCurScaleValue);
                        }
                        break;
                        default: {
                        }
                        break;
                    }
                }

                @Override
                public void onTrackingStart() {
                    // The value label fades in as a drag starts.
                    AlphaAnimation a = new AlphaAnimation(0.0F, 1.0F);
                    a.setDuration(animationDuration);
                    adjust_value.setVisibility(View.VISIBLE);
                    adjust_value.startAnimation(a);
                }

                @Override
                public void onTrackingStop() {
                    // The label fades out when the drag stops and is marked invisible at once; the
                    // running fade still plays.
                    AlphaAnimation a = new AlphaAnimation(1.0F, 0.0F);
                    a.setDuration(animationDuration);
                    adjust_value.startAnimation(a);
                    adjust_value.setVisibility(View.INVISIBLE);
                }

            };
            mViewTplAdjust.startAnimation(myAnimation_Translate);
        }
    }

    /**
     * Toggle like the adjust panel: a second tap closes the background panel.
     */
    public void onTemplateBgItemClicked() {
        if (mViewbgBar != null) {
            resetBottomBar();
            viewTemplateBottomBar1.setInSelectorStat(TemplateBottomItem.Background, false);
        } else {
            resetBottomBar();
            viewTemplateBottomBar1.setInSelectorStat(TemplateBottomItem.Background, true);
            isBottomOperationViewShow = true;
            mViewbgBar = new CollageBackgroundView(this, null, bottomBarAllHeight);
            // mSrcBitmaps is null until the crop succeeds and may be empty; then the colours stay.
            mViewbgBar.reloadData(mSrcBitmaps != null && mSrcBitmaps.size() > 0 ? mSrcBitmaps.get(0) : null);
            // The last chosen position is shown as selected again.
            mViewbgBar.setPos(mCurBgPos);
            int height = bottomBarAllHeight;
            TranslateAnimation myAnimation_Translate = new TranslateAnimation(0, 0, height, 0);
            myAnimation_Translate.setDuration(animationDuration);
            ly_sub_function.addView(mViewbgBar);
            mViewbgBar.setOnNewBgItemClickListener(new CollageBackgroundView.OnNewBgItemClickListener() {

                /**
                 *
                 * 选择背景
                 */
                @Override
                public void onBgChanged(WBRes res, int position) {
                    // Any background choice replaces a blurred background, so the blur icon
                    // returns to its neutral state.
                    resetBlurBtn();
                    mCurBgPos = position;
                    // Types are tested in this order and the first match wins.
                    if (res instanceof WBColorRes) {
                        WBColorRes colorRes = (WBColorRes) res;
                        tlView.resetPopupWindow();
                        tlView.setBackgroundColor(colorRes.getColorValue());
                    } else if (res instanceof GradientRes) {
                        GradientRes gRes = (GradientRes) res;
                        tlView.resetPopupWindow();
                        tlView.setViewGradientBackground(gRes.getGradientDrawable());
                    } else if (res instanceof WBImageRes) {
                        // Image backgrounds are copied into a new BgRes bound to this activity;
                        // only the ASSERT and CACHE locations and the TITLE and SCALE fit types
                        // are carried over, others keep the BgRes defaults.
                        WBImageRes imgRes = (WBImageRes) res;
                        WBImageRes wbImageRes = new BgRes();
                        wbImageRes.setContext(TemplateCollageActivity.this);
                        wbImageRes.setImageFileName(imgRes.getImageFileName());
                        if (imgRes.getImageType() == LocationType.ASSERT) {
                            wbImageRes.setImageType(LocationType.ASSERT);
                        } else if (imgRes.getImageType() == LocationType.CACHE) {
                            wbImageRes.setImageType(LocationType.CACHE);
                        }
                        if (imgRes.getFitType() == FitType.TITLE) {
                            wbImageRes.setScaleType(FitType.TITLE);
                        } else if (imgRes.getFitType() == FitType.SCALE) {
                            wbImageRes.setScaleType(FitType.SCALE);
                        }
                        tlView.setBackground(1, wbImageRes);
                    }
                }

                @Override
                public void onBgImageSeekbarChanged(float value) {
                }

                @Override
                public void onBgClosed() {
                    resetBottomBar();
                }
            });
            mViewbgBar.startAnimation(myAnimation_Translate);
        }
    }

    /**
     * Unlike the other panels this is not a toggle: each tap reopens the sticker panel at full
     * screen height, sliding it up from below.
     */
    public void onStickerItemClicked() {
        resetBottomBar();
        viewTemplateBottomBar1.setInSelectorStat(TemplateBottomItem.Sticker, true);
        isBottomOperationViewShow = true;
        mViewStickerBar = new StickerBarView(this, null);
        RelativeLayout.LayoutParams lf = (RelativeLayout.LayoutParams) mViewStickerBar.getLayoutParams();
        int height = ScreenInfoUtil.screenHeight(this);
        if (lf == null) {
            lf = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        }
        mViewStickerBar.setLayoutParams(lf);

        TranslateAnimation myAnimation_Translate = new TranslateAnimation(0, 0, height, 0);
        myAnimation_Translate.setDuration(animationDuration);

        ly_sub_function.addView(mViewStickerBar);
        mViewStickerBar.setOnStickerChooseListener(new StickerBarView.OnStickerChooseListener() {

            @Override
            public void onStickerClose() {
                if (mViewStickerBar != null) {
                    ly_sub_function.removeView(mViewStickerBar);
                    mViewStickerBar.dispose();
                }
                mViewStickerBar = null;
                viewTemplateBottomBar1.setInSelectorStat(TemplateBottomItem.Sticker, false);
            }

            @Override
            public void onStickerChoose(WBRes res) {
                WBImageRes imgRes = (WBImageRes) res;
                imgRes.getImageBitmap(TemplateCollageActivity.this, new WBImageRes.OnResImageLoadListener() {
                    @Override
                    public void onImageLoadFinish(Bitmap bitmap) {
                        // At eight stickers or more the new one is refused with a toast and the
                        // panel stays open.
                        if (tlView.getStickerCount() >= 8) {
                            String toastText = TemplateCollageActivity.this.getResources().getString(R.string.max_sticker_toast);
                            Toast.makeText(TemplateCollageActivity.this, toastText, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // After a successful add the panel is removed and disposed and the bottom
                        // item loses its highlight.
                        tlView.addSticker(bitmap);
                        if (mViewStickerBar != null) {
                            ly_sub_function.removeView(mViewStickerBar);
                            mViewStickerBar.dispose();
                        }
                        mViewStickerBar = null;
                        viewTemplateBottomBar1.setInSelectorStat(TemplateBottomItem.Sticker, false);
                    }

                    @Override
                    public void onImageLoadFaile() {
                        if (mViewStickerBar != null) {
                            ly_sub_function.removeView(mViewStickerBar);
                            mViewStickerBar.dispose();
                        }
                        mViewStickerBar = null;
                        viewTemplateBottomBar1.setInSelectorStat(TemplateBottomItem.Sticker, false);
                        Toast.makeText(TemplateCollageActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        mViewStickerBar.startAnimation(myAnimation_Translate);
    }

    /**
     * Adds a text label at once; the bottom item is highlighted for 500 ms and then cleared, and
     * any exception from that delayed reset is printed and swallowed.
     */
    public void onLabelItemClicked() {
        resetBottomBar();

        viewTemplateBottomBar1.setInSelectorStat(TemplateBottomItem.label, true);
        if (instaTextView != null) {
            instaTextView.addText();
        }
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    viewTemplateBottomBar1.setInSelectorStat(TemplateBottomItem.label, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    /**
     *
     * GPU滤镜机制递归处理，每进行一次就回调一次值<br>
     */
    public void AsyncLoopGpuFilter(final List<Bitmap> bmps, final GPUFilterRes res) {
        if (mCurrentFilterProcessPos >= bmps.size()) {
            dismissProcessDialog();
        } else {
            // The caller passes mSrcBitmaps itself, so each run filters the bitmaps left by the
            // previous run.
            Bitmap bmp = bmps.get(mCurrentFilterProcessPos);
            GPUFilterType type = res.getFilterType();
            GPUFilter.asyncFilterForType(this, bmp, type, new OnPostFilteredListener() {

                @Override
                public void postFiltered(Bitmap result) {
                    tlView.setViewBitmapWithKeepStat(mCurrentFilterProcessPos, result);
                    Bitmap bmp = mSrcBitmaps.get(mCurrentFilterProcessPos);
                    if (bmp != null && !bmp.isRecycled()) {
                        bmp.recycle();
                    }
                    mSrcBitmaps.set(mCurrentFilterProcessPos, result);
                    mCurrentFilterProcessPos++;
                    AsyncLoopGpuFilter(bmps, res);
                }
            });
        }

    }

    /**
     * Toggle: opens a 70dp filter panel previewing the assets image, or closes it when already
     * open.
     */
    public void onFilterItemClicked() {
        if (mFilteBar != null) {
            resetBottomBar();
        } else {
            resetBottomBar();
            mFilterShowBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "filter/mm.jpg");
            mFilteBar = new LibCollageFilterBarView(this, mFilterShowBitmap);
            mFilteBar.setOnFilterBarViewListener(new LibCollageFilterBarView.OnFilterBarViewListener() {
                @Override
                public void onFilterBarDisappear() {
                }

                @Override
                public void resourceFilterChanged(WBRes res, String type, int count, int pos) {
                    // The chain index is reset before the dialog opens and the chain starts on
                    // every source bitmap.
                    mCurrentFilterProcessPos = 0;
                    GPUFilterRes gpuRes = (GPUFilterRes) res;
                    showProcessDialog();
                    AsyncLoopGpuFilter(mSrcBitmaps, gpuRes);

                }
            });
            RelativeLayout.LayoutParams lf = (RelativeLayout.LayoutParams) mFilteBar.getLayoutParams();
            int height = ScreenInfoUtil.dip2px(this, 70);
            if (lf == null) {
                lf = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            }
            mFilteBar.setLayoutParams(lf);
            ly_sub_function.addView(mFilteBar);
        }
    }

    /**
     * Toggle like the adjust panel; the frame panel slides up at bottomBarAllHeight.
     */
    public void onFrameItemClicked() {
        if (mViewTplFrame != null) {
            // 隐藏
            resetBottomBar();
            viewTemplateBottomBar1.setInSelectorStat(TemplateBottomItem.Frame, false);
        } else {
            resetBottomBar();
            viewTemplateBottomBar1.setInSelectorStat(TemplateBottomItem.Frame, true);
            isBottomOperationViewShow = true;
            mViewTplFrame = new ViewTemplateFrame(this, null, bottomBarAllHeight);
            RelativeLayout.LayoutParams lf = (RelativeLayout.LayoutParams) mViewTplFrame.getLayoutParams();
            int height = bottomBarAllHeight;
            if (lf == null) {
                lf = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            }
            mViewTplFrame.setLayoutParams(lf);
            TranslateAnimation myAnimation_Translate = new TranslateAnimation(0, 0, height, 0);
            myAnimation_Translate.setDuration(animationDuration);
            ly_sub_function.addView(mViewTplFrame);
            mViewTplFrame.setOnTemplateFrameSeletorListener(new ViewTemplateFrame.OnTemplateFrameSeletorListener() {

                @Override
                public void onFrameChange(WBRes res) {
                    tlView.resetPopupWindow();
                    // A null resource is ignored; otherwise the frame is kept in borderRes so
                    // onResume and changeScale can re-add it.
                    if (res != null) {
                        borderRes = (FrameBorderRes) res;
                        tlView.addFrame(borderRes);
                        useFrameString = "FrameUse_" + res.getName();
                    }
                }

                @Override
                public void onFrameCancel() {
                    resetBottomBar();
                }
            });
            mViewTplFrame.startAnimation(myAnimation_Translate);
        }
    }

    /**
     * Toggle: a second tap closes the common bar; otherwise the bar is created after the reset and
     * wired back to CommonClicked.
     */
    public void onBottomCommonClick() {
        if (common_bar != null) {
            resetBottomBar();
            common_bar = null;
        } else {
            resetBottomBar();
            if (common_bar == null) {
                common_bar = new CommonBarView(this);
                common_bar.setOnCommonClickedListener(this);
            }
            isBottomOperationViewShow = true;
            RelativeLayout.LayoutParams lf = (RelativeLayout.LayoutParams) common_bar.getLayoutParams();
            if (lf == null) {
                lf = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }

            // The bar is added and animated only when not already a child, and ly_sub_function is
            // lifted mBottomBarHeightDp above the bottom.
            int idx = ly_sub_function.indexOfChild(common_bar);
            if (idx < 0) {
                int height = ScreenInfoUtil.dip2px(this, 70);
                TranslateAnimation myAnimation_Translate = new TranslateAnimation(0, 0, height, 0);
                myAnimation_Translate.setDuration(animationDuration);
                ly_sub_function.addView(common_bar, lf);

                RelativeLayout.LayoutParams lf_sub_function = (RelativeLayout.LayoutParams) ly_sub_function.getLayoutParams();
                lf_sub_function.bottomMargin = ScreenInfoUtil.dip2px(this, mBottomBarHeightDp);
                common_bar.startAnimation(myAnimation_Translate);
            }
            viewTemplateBottomBar1.setInSelectorStat(TemplateBottomItem.Common, true);
        }
    }

    /**
     * Teardown order: sticker callbacks are detached and the view reset, then the view's bitmaps,
     * the share output, the filter preview and the sources are recycled, panels are disposed and
     * only then is the superclass called.
     */
    @Override
    protected void onDestroy() {
        if (tlView != null) {
            tlView.clearStickerStateCallSpreader();
            tlView.restCollageViewAndClearBitmap();
            if (tlView.bmps != null) {
                for (int i = 0; i < tlView.bmps.size(); i++) {
                    Bitmap bmp_t = tlView.bmps.get(i);
                    if (bmp_t != null) {
                        // The isRecycled checks let a bitmap that is held both by the view and by
                        // mSrcBitmaps be recycled once without error.
                        if (bmp_t.isRecycled() == false) {
                            bmp_t.recycle();
                        }
                    }
                }

            }
        }

        if (shareBitmap != null) {
            if (shareBitmap.isRecycled() == false) {
                shareBitmap.recycle();
            }
            shareBitmap = null;
        }

        if (mFilterShowBitmap != null && mFilterShowBitmap.isRecycled() == false) {
            mFilterShowBitmap.recycle();
        }
        mFilterShowBitmap = null;
        if (mSrcBitmaps != null) {
            for (int i = 0; i < mSrcBitmaps.size(); i++) {
                if (mSrcBitmaps.get(i) != null && mSrcBitmaps.get(i).isRecycled() == false) {
                    mSrcBitmaps.get(i).recycle();
                }
            }
            mSrcBitmaps.clear();
            mSrcBitmaps = null;
        }

        resetBottomBar();
        super.onDestroy();
    }

    /**
     * The back key goes first to the text editor, then to a panel's key action, then closes an
     * open panel, and only with nothing open asks whether to leave; the method returns false in
     * every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (instaTextView == null || !instaTextView.backKey()) {
                if (mViewOnKeyDownAction == null || !mViewOnKeyDownAction.onMyKeyDown(keyCode, event)) {
                    if (isBottomOperationViewShow == true) {
                        resetBottomBar();
                    } else {
                        onBackImpl();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Opens the progress dialog, which stays up until onShareClick closes it.
     */
    private void onTopShareClick() {
        showProcessDialog();
        sharing = true;

        if (useFrameString != null && useFrameString != "") {
            HashMap<String, String> FrameName = new HashMap<String, String>();
            FrameName.put("FrameUse", useFrameString);
        }
        if (useTemplateString != null && useTemplateString != "") {
            HashMap<String, String> TemName = new HashMap<String, String>();
            TemName.put("TemplateUse", useTemplateString);
        }

        // Output size comes from SysConfig's "middle" quality.
        int squaresize = SysConfig.getImageQuality("middle");

        // Any earlier output is recycled before rendering, so only one share bitmap is held at a
        // time.
        if (shareBitmap != null) {
            if (shareBitmap.isRecycled() == false) {
                shareBitmap.recycle();
            }
            shareBitmap = null;
        }
        tlView.getOutputImage(squaresize, new TemplateView.onOutputImageListener() {

            @Override
            public void onOutputImageFinish(Bitmap bmp) {
                shareBitmap = bmp;
                // onShareClick here only closes the dialog; subclasses override it and get the rendered bitmap
                // 100 ms after output finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onShareClick(shareBitmap);
                    }
                }, 100);
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A sticker pick counts only with RESULT_OK and the sticker request code.
        if (resultCode == RESULT_OK && requestCode == STICKER_REQUEST_CODE) {
            onStickerPickReturn(data);
        }

        // Both flags are cleared on every result and then set by the matching result code, so at
        // most one pending reopen is recorded per result and onResume acts on it.
        updatebgBarFlag = false;
        updateStickerBarFlag = false;
        if (resultCode == 256) {
            updateStickerBarFlag = true;
        }
        if (resultCode == 257) {
            updatebgBarFlag = true;
        }
    }

    /**
     *
     * 获取到所需贴图之后的回调<br>
     *
     * @param data
     */
    private void onStickerPickReturn(Intent data) {
        // Any open panel closes first; missing or empty extras then end the call without a
        // message.
        resetBottomBar();
        String stickerResName = data.getStringExtra("stickerResName");
        String stickerType = data.getStringExtra("stickerType");
        if (stickerResName == null || stickerResName.length() <= 0 || stickerType == null || stickerType.length() <= 0) {
            return;
        }
        int intStickerType = 0;
        try {
            // The type must parse to 1, 2 or 3 (EMOJI, HEART, CUTE); 0 returns silently, while any
            // other number or an unparsable string shows a failure toast.
            intStickerType = Integer.valueOf(stickerType);
            if (intStickerType == 0) {
                return;
            }
        } catch (Exception e) {
            Toast.makeText(this, "Sticker Add faile !", Toast.LENGTH_LONG).show();
            return;
        }
        StickerType type = StickerType.EMOJI;
        if (intStickerType == 1) {
            type = StickerType.EMOJI;
        } else if (intStickerType == 2) {
            type = StickerType.HEART;
        } else if (intStickerType == 3) {
            type = StickerType.CUTE;
        } else {
            Toast.makeText(this, "Sticker Add faile !", Toast.LENGTH_LONG).show();
            return;
        }
        StickerTypeOperation sto = new StickerTypeOperation(this);

        // The manager is given this context and initialised before the resource is looked up by
        // name; the sticker is added when its image loads.
        CommonStickersManager manager = sto.getCommonStickerManagerByStickType(type);
        if (manager != null) {
            manager.setContext(this);
            manager.init();
            WBImageRes res = manager.getRes(stickerResName);
            res.getImageBitmap(this, new WBImageRes.OnResImageLoadListener() {
                @Override
                public void onImageLoadFinish(Bitmap bitmap) {
                    tlView.addSticker(bitmap);
                }

                @Override
                public void onImageLoadFaile() {
                    Toast.makeText(TemplateCollageActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * TemplateView hands over its filter panel; it is centred at bottomBarAllHeight in
     * ly_sub_function, which drops to the bottom edge, and slides up.
     */
    @Override
    public void addFilterBar(RelativeLayout layout) {
        FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) layout.getLayoutParams();
        if (lf == null) {
            lf = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bottomBarAllHeight);
        }
        lf.height = bottomBarAllHeight;
        lf.gravity = Gravity.CENTER;
        layout.setLayoutParams(lf);

        ly_sub_function.addView(layout);
        RelativeLayout.LayoutParams lf_sub_function = (RelativeLayout.LayoutParams) ly_sub_function.getLayoutParams();
        lf_sub_function.bottomMargin = ScreenInfoUtil.dip2px(this, 0);

        TranslateAnimation animation = new TranslateAnimation(0, 0, bottomBarAllHeight, 0);
        animation.setDuration(animationDuration);
        layout.startAnimation(animation);
    }

    @Override
    public void removeFilterBar(RelativeLayout layout) {
        ly_sub_function.removeView(layout);
        resetBottomBar();
    }

    /**
     * As screenHeight equals screenWidth, a scale below 1 keeps full width and shortens the box,
     * and otherwise full height is kept and the box narrows; with width 1080, 0.75 gives 1080 by
     * 810 and 4/3 gives 810 by 1080.
     */
    public void changeScale(float scale) {
        screenscale = scale;
        if (screenHeight > (int) (screenWidth * screenscale + 0.5f)) {
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) tlView.getLayoutParams();
            ly.width = screenWidth;
            ly.height = (int) (screenWidth * screenscale + 0.5f);
            containerWidth = ly.width;
            containerHeight = ly.height;
        } else {
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) tlView.getLayoutParams();
            ly.width = (int) (screenHeight / screenscale + 0.5f);
            ly.height = screenHeight;
            containerWidth = ly.width;
            containerHeight = ly.height;
        }
        // The current layout is rebuilt at the new box size, with null given in the template slot,
        // and rotation is re-applied.
        tlView.setCollageStyle(null, containerHeight, containerWidth);
        tlView.setRotationDegree(tlView.getRotaitonDegree());
        // The frame is re-added at the new size, and rotation applied once more, 10 ms later on
        // the main handler, after the layout change has been requested.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (borderRes != null) {
                    tlView.addFrame(borderRes, containerWidth, containerHeight);
                }
                tlView.setRotationDegree(tlView.getRotaitonDegree());
            }

        }, 10);
    }

    /**
     * Any open slider is removed first, so each tool starts from an empty seek bar layer.
     */
    @Override
    public void CommonClicked(int mode) {
        if (blurSeekBar != null) {
            blurSeekBar.destroyDrawingCache();
            seekbarlayout.removeView(blurSeekBar);
            blurSeekBar = null;
        }
        if (shadowSeekBar != null) {
            shadowSeekBar.destroyDrawingCache();
            seekbarlayout.removeView(shadowSeekBar);
            shadowSeekBar = null;
        }
        if (shadowColorSeekBar != null) {
            shadowColorSeekBar.destroyDrawingCache();
            seekbarlayout.removeView(shadowColorSeekBar);
            shadowColorSeekBar = null;
        }
        if (mode == 0) {
            resetPic();
        }
        // Cycles 1, 4/3, 3/4, 1 by exact float match; any other ratio, such as about 1.328 from
        // the adjust slider, goes back to 1.
        if (mode == 1) {
            if (screenscale == 1) {
                changeScale(1.3333334f);
            } else if (screenscale == 1.3333334f) {
                changeScale(0.75f);
            } else {
                changeScale(1f);
            }
        } else if (mode == 2) {
            if (blurSeekBar == null) {
                blurSeekBar = new SeekBar(this);
                blurSeekBar.setMax(100);
                blurSeekBar.setProgress(mBlurProgress);
                blurSeekBar.setThumb(getResources().getDrawable(R.drawable.collage_xml_seekthumb));
                blurSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.collage_xml_seekbar));
                blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The stored progress is updated and the blur applied only when the drag
                        // ends.
                        mBlurProgress = blurSeekBar.getProgress();
                        float ratio = (blurSeekBar.getProgress()) / 100f;
                        setBlurBackground(ratio);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        float ratio = (blurSeekBar.getProgress()) / 100f;
                        // While dragging, only a return to 0 is applied at once, giving the
                        // unblurred background.
                        if (ratio == 0) {
                            setBlurBackground(ratio);
                        }
                    }
                });

            }

            RelativeLayout.LayoutParams lf2 = (RelativeLayout.LayoutParams) blurSeekBar.getLayoutParams();
            if (lf2 == null) {
                lf2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            int idx2 = seekbarlayout.indexOfChild(blurSeekBar);
            if (idx2 < 0) {
                seekbarlayout.addView(blurSeekBar, lf2);
            }
            // Opening the blur tool applies the stored strength straight away.
            setBlurBackground(mBlurProgress / 100f);
        } else if (mode == 3) {
            onCommonGradientColorClickImpl();
        } else if (mode == 4) {
            // Mode 4 toggles the shadow; turning it on shows a 0 to 25 slider that applies each
            // change live, and turning it off leaves no slider since all were removed above.
            if (isUseShadow == false) {
                isUseShadow = true;
                if (shadowSeekBar == null) {
                    shadowSeekBar = new SeekBar(this);
                    shadowSeekBar.setMax(25);
                    shadowSeekBar.setProgress(mShadowValue);
                    shadowSeekBar.setThumb(getResources().getDrawable(R.drawable.collage_xml_seekthumb));
                    shadowSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.collage_xml_seekbar));

                    shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            mShadowValue = progress;
                            tlView.setShadowValue(progress);
                        }
                    });

                }

                RelativeLayout.LayoutParams lf2 = (RelativeLayout.LayoutParams) shadowSeekBar.getLayoutParams();
                if (lf2 == null) {
                    lf2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                }
                int idx2 = seekbarlayout.indexOfChild(shadowSeekBar);
                if (idx2 < 0) {
                    seekbarlayout.addView(shadowSeekBar, lf2);
                }
                tlView.setShadow(isUseShadow);
            } else {
                isUseShadow = false;
                tlView.setShadow(isUseShadow);
            }
        }
    }

    /**
     * Values 5 and 6 share one colour; any value outside 0 to 6 keeps the starting colour, which
     * is also the colour for 4.
     */
    private void setShadowColor(int value) {
        int color = Color.rgb(0xF9, 0xEA, 0x00);
        if (value == 5 || value == 6) {
            color = Color.rgb(0x0D, 0x0D, 0x0D);
        } else if (value == 4) {
            color = Color.rgb(0xF9, 0xEA, 0x00);
        } else if (value == 3) {
            color = Color.rgb(0xE5, 0x99, 0xEC);
        } else if (value == 2) {
            color = Color.rgb(0x69, 0xFA, 0xF5);
        } else if (value == 1) {
            color = Color.rgb(0x8E, 0xA6, 0xD6);
        } else if (value == 0) {
            color = Color.rgb(0xFB, 0x7B, 0x9B);
        }
        tlView.setShadow(isUseShadow, color);
    }

    /**
     * The first source is centre-cropped to 300 by 300 and blurred with radius ratio times 55, so
     * 0.2 gives 11 and 0.6 gives 33; ratio 0 uses the crop unblurred, and with no sources nothing
     * changes.
     */
    private void setBlurBackground(float ratio) {
        if (mSrcBitmaps != null && mSrcBitmaps.size() > 0) {
            Bitmap bgBitmap = BitmapCrop.cropCenterScaleBitmap(mSrcBitmaps.get(0), 300, 300);
            Log.i("blur", "BlurStart");
            if (ratio != 0) {
                bgBitmap = FastBlurFilter.blur(bgBitmap, (int) (ratio * 55), true);
            }
            Log.i("blur", "BlurEnd");
            if (bgBitmap != null && !bgBitmap.isRecycled()) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bgBitmap);
                drawable.setDither(true);
                tlView.setBackgroundBitmapDrawable(drawable, bgBitmap);
            }
        }
    }

    /**
     * Turns the shadow off and sets a white background; other settings stay.
     */
    private void resetPic() {
        isUseShadow = false;
        tlView.setShadow(isUseShadow);
        tlView.setBackgroundColor(Color.WHITE);
    }

    /**
     * Opens the gradient bar only when none is showing, and drops ly_sub_function's bottom margin
     * to 0 while it is open.
     */
    protected void onCommonGradientColorClickImpl() {
        if (mGradientBarView == null) {
            mGradientBarView = new GradientBarView(this, null);
            mGradientBarView.setOnGradientBgChangedListener(new GradientBarView.OnGradientBgChangedListener() {
                @Override
                public void onGradientResourceChanged(WBRes res) {
                    tlView.resetPopupWindow();
                    GradientRes gradientRes = (GradientRes) res;
                    tlView.setViewGradientBackground(gradientRes.getGradientDrawable());
                }

                @Override
                public void onGradientBackOnClick() {
                    // Back restores the common bar margin and removes the gradient bar.
                    if (mGradientBarView != null) {
                        RelativeLayout.LayoutParams lf_sub_function =
                                (RelativeLayout.LayoutParams) ly_sub_function.getLayoutParams();
                        lf_sub_function.bottomMargin = ScreenInfoUtil.dip2px(TemplateCollageActivity.this, mBottomBarHeightDp);
                        ly_sub_function.removeView(mGradientBarView);
                        ly_sub_function.removeView(mGradientBarView);
                        mGradientBarView = null;
                    }
                }

                @Override
                public void onGradientSeekbarChanged(float value) {
                    // The slider value becomes the view's hue and the images are reprocessed at
                    // once.
                    tlView.setHueValue(value);
                    tlView.handleImage();
                }

                @Override
                public void onGradientResourceChangedByPressItem(WBRes res) {
                    tlView.resetPopupWindow();
                    GradientRes gradientRes = (GradientRes) res;
                    tlView.setViewGradientBackground(gradientRes.getGradientDrawable());
                }
            });
            ScreenInfoUtil.dip2px(TemplateCollageActivity.this, 120);
            ly_sub_function.addView(mGradientBarView);
            RelativeLayout.LayoutParams lf_sub_function =
                    (RelativeLayout.LayoutParams) ly_sub_function.getLayoutParams();
            lf_sub_function.bottomMargin = 0;
        }
    }

    private GradientBarView mGradientBarView;
    ColorGradientDialogView colorGradientView;
    AlertDialog colorGradientDialog;

    /**
     * The dialog is built once and reused; later openings only refresh its gradient, OK applies
     * the gradient and Cancel does nothing.
     */
    protected void onColorPickDialog() {
        if (colorGradientDialog == null) {
            colorGradientView = new ColorGradientDialogView(this, new int[]{getResources().getColor(R.color.collage_gradient_start_color),
                    getResources().getColor(R.color.collage_gradient_end_color)});
            colorGradientDialog = new AlertDialog.Builder(this)
                    .setTitle(null)
                    .setView(colorGradientView)
                    .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            tlView.resetPopupWindow();
                            tlView.setViewGradientBackground(colorGradientView.getGradientDrawable());
                        }
                    })
                    .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .create();

        } else {
            colorGradientView.updateGradient();
        }
        colorGradientDialog.show();
    }

    /**
     * Asks before leaving: the positive button, labelled as cancel, only closes the dialog, and
     * the negative one, labelled as yes, finishes the activity.
     */
    protected void onBackImpl() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.com_back_title));
        builder.setMessage(getResources().getString(R.string.com_back_message));

        builder.setPositiveButton(getResources().getString(R.string.com_back_canel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.com_back_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                TemplateCollageActivity.this.finish();
            }
        });
        builder.create().show();
    }

    /**
     *
     * 初始化全局屏幕参数<br>
     */
    public void initGlobalScreenData() {
        int screenWidth = ScreenInfoUtil.screenWidth(this);
        int screenHeightDp = ScreenInfoUtil.screenHeightDp(this);
        // Height left for the square: the screen height minus 230dp of bars when the screen is at
        // least 640dp tall, else minus 180dp.
        int lastHeight = 0;
        if (screenHeightDp >= 640) {
            lastHeight = ScreenInfoUtil.dip2px(this, screenHeightDp - 50 - 50 - 70 - 60);
        } else {
            lastHeight = ScreenInfoUtil.dip2px(this, screenHeightDp - 50 - 70 - 60);
        }

        FrameLayout img_container = (FrameLayout) findViewById(R.id.collage_image_container);
        // The container becomes a centred square whose side is the smaller of that height and the
        // screen width; for a 360 by 640dp screen at density 3 the side is 1080px.
        if (lastHeight > screenWidth) {
            RelativeLayout.LayoutParams ly = (RelativeLayout.LayoutParams) img_container.getLayoutParams();
            ly.width = screenWidth;
            ly.height = screenWidth;
            ly.addRule(RelativeLayout.CENTER_IN_PARENT);
            containerWidth = screenWidth;
        } else {
            RelativeLayout.LayoutParams ly = (RelativeLayout.LayoutParams) img_container.getLayoutParams();
            ly.width = lastHeight;
            ly.height = lastHeight;
            ly.addRule(RelativeLayout.CENTER_IN_PARENT);
            containerWidth = lastHeight;
        }

        // toolbarHeight is what remains under the square, and bottomBarAllHeight adds 60dp; in the
        // example above 480dp is 1440px, minus 1080 leaves 360, plus 180 gives 540.
        if (screenHeightDp >= 640) {
            toolbarHeight = ScreenInfoUtil.dip2px(this, screenHeightDp - 50 - 50 - 60) - containerWidth;
            bottomBarAllHeight = toolbarHeight + ScreenInfoUtil.dip2px(this, 60);
        } else {
            toolbarHeight = ScreenInfoUtil.dip2px(this, screenHeightDp - 50 - 60) - containerWidth;
            bottomBarAllHeight = toolbarHeight + ScreenInfoUtil.dip2px(this, 60);
        }


        tlView.setFilterBarHeight(bottomBarAllHeight);
    }

    /**
     *
     * 模糊背景按钮点击<br>
     *
     * @param specialIndex
     */
    private void blurBtnClick(int specialIndex) {
        int value = 60;
        if (specialIndex == 1) {
            value = 10;
        } else if (specialIndex == 2) {
            value = 30;
        }
        setBlurBackground(value / 100f);
    }

    /**
     *
     * 恢复模糊按钮状态<br>
     *
     */
    private void resetBlurBtn() {
        // Restores the neutral blur icon without touching isBlur or index.
        img_blur.setImageBitmap(BitmapDbUtil.getImageFromAssetsFile(this, "bg/img_common_blur.png"));
    }

    /**
     *
     * 获取比例字符串<br>
     *
     * @param value
     * @return
     */
    public int getScaleText(int value) {

        int stop;
        int denominator_1, numerator_1;
        if (value >= 0 && value < 2) {
            stop = 0;
            denominator_1 = 9;
            numerator_1 = 16;
        } else if (value >= 2 && value < 7) {
            stop = 5;
            denominator_1 = 5;
            numerator_1 = 8;
        } else if (value >= 7 && value < 12) {
            stop = 10;
            denominator_1 = 11;
            numerator_1 = 16;
        } else if (value >= 12 && value < 18) {
            stop = 15;
            denominator_1 = 3;
            numerator_1 = 4;
        } else if (value >= 18 && value < 23) {
            stop = 20;
            denominator_1 = 13;
            numerator_1 = 16;
        } else if (value >= 23 && value < 28) {
            stop = 25;
            denominator_1 = 7;
            numerator_1 = 8;
        } else if (value >= 28 && value < 33) {
            stop = 30;
            denominator_1 = 15;
            numerator_1 = 16;
        } else if (value >= 33 && value < 40) {
            stop = 36;
            denominator_1 = 1;
            numerator_1 = 1;
        } else if (value >= 40 && value < 49) {
            stop = 45;
            denominator_1 = 10;
            numerator_1 = 9;
        } else if (value >= 49 && value < 58) {
            stop = 54;
            denominator_1 = 11;
            numerator_1 = 9;
        } else if (value >= 58 && value < 68) {
            stop = 63;
            denominator_1 = 4;
            numerator_1 = 3;
        } else if (value >= 68 && value < 77) {
            stop = 72;
            denominator_1 = 13;
            numerator_1 = 9;
        } else if (value >= 77 && value < 86) {
            stop = 81;
            denominator_1 = 14;
            numerator_1 = 9;
        } else if (value >= 86 && value < 95) {
            stop = 90;
            denominator_1 = 5;
            numerator_1 = 3;
        } else {
            stop = 100;
            denominator_1 = 16;
            numerator_1 = 9;
        }

        denominator = numerator_1;
        numerator = denominator_1;

        return stop;
    }

}
