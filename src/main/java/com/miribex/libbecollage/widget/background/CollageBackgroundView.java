/*
 * Hosts a two-row background picker: a horizontal list of background images and, shown on demand,
 * a horizontal list of background colours, each backed by its own NewBgAdapter. Taps in either
 * list are passed to the OnNewBgItemClickListener as the tapped WBRes and its position, and the
 * close control reports onBgClosed. initColorAdapter slides the colour row in, and the back
 * control hides it and shows the image list again. reloadData takes colours from a bitmap with the
 * support Palette and pushes them into the image adapter's automatic entries. dispose detaches and
 * clears both adapters and leaves them null until they are rebuilt.
 */
package com.miribex.libbecollage.widget.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.libbecollage.R;
import com.miribex.libbecollage.widget.collage.OnKeyDownViewAction;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class CollageBackgroundView extends FrameLayout implements OnKeyDownViewAction {
    /**
     * Image-list adapter, created in init through initBgAdapter, replaced by each later
     * initBgAdapter call and set to null by dispose.
     */
    private NewBgAdapter mBgAdapter;
    /**
     * Colour-list adapter, created on the first initColorAdapter call and set to null by dispose.
     */
    private NewBgAdapter mBgColorAdapter;

    private OnNewBgItemClickListener mListener;

    private WBHorizontalListView BgImageView;//背景图布局

    private WBHorizontalListView BgColorView;//背景色布局
    private LocalWBScrollBarArrayAdapter scrollBarAdapter;
    private int mHeight;
    private View color_layout;

    private int currentY;
    private int mAnimationDuration = 300;
    private Context mContext;

    public void setOnNewBgItemClickListener(
            OnNewBgItemClickListener listener) {
        this.mListener = listener;
    }
    private View ly_back;
    public CollageBackgroundView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public CollageBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public CollageBackgroundView(Context context, AttributeSet attrs, int height) {
        super(context, attrs);
        mContext = context;
        mHeight = height;
        init(context);
    }

    /**初始化view*/
    private void init(Context context) {
        LayoutInflater li =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.collage_view_image_bg_view, this, true);

        BgImageView = (WBHorizontalListView) findViewById(R.id.horizontalListView1);
        BgImageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The listener and the adapter must both be present; after dispose the adapter is
                // null, so taps are ignored.
                if (mListener != null && mBgAdapter != null) {
                    if (BgImageView != null) {
                        // scroll so that the tapped item is centred on screen
                        int x = ScreenInfoUtil.dip2px(mContext, 80) * position + (ScreenInfoUtil.dip2px(mContext, 80) - ScreenInfoUtil.screenWidth(mContext)) / 2;
                        // Worked example with an item width of 240 px and a 1080 px screen:
                        // position 5 gives 240*5 + (240-1080)/2 = 780, so the item spanning
                        // 1200..1440 has its centre, 1320, at the middle of the screen (780+540).
                        BgImageView.scrollTo(x);
                    }
                    // The highlight is moved before the listener is told, so the adapter's
                    // selection already matches when the listener runs.
                    mBgAdapter.setSelectedPos(position);
                    mListener.onBgChanged((WBRes) mBgAdapter.getItem(position), position);
                }
            }
        });
        initBgAdapter();

        BgColorView = (WBHorizontalListView) findViewById(R.id.horizontalListView2);
        BgColorView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (mListener != null && mBgColorAdapter != null) {
                    // Unlike the image list, colour taps neither scroll nor mark a selection; they
                    // only notify the listener.
                    mListener.onBgChanged((WBRes) mBgColorAdapter.getItem(position), position);
                }
            }
        });

        color_layout = findViewById(R.id.color_layout);

        ly_back = findViewById(R.id.ly_back);
        ly_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only swaps visibility; the colour adapter stays in place, so a later
                // initColorAdapter reuses it.
                color_layout.setVisibility(INVISIBLE);
                BgImageView.setVisibility(VISIBLE);
            }
        });

        View layout_close = findViewById(R.id.layout_close);
        layout_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBgClosed();
                }
            }
        });
        // mHeight is nonzero here only through the three-argument constructor; otherwise the
        // container keeps its layout height. setHeight after construction does not reach it.
        View containerView = findViewById(R.id.horizontalListView1_container);
        LayoutParams lf = (LayoutParams) containerView.getLayoutParams();
        if (mHeight != 0) {
            lf.height = mHeight;
        }
    }

    /**初始化背景图的适配器*/
    public void initBgAdapter() {
        // clearAll is called on the previous adapter before a fresh one takes its place in the
        // list.
        if (mBgAdapter != null) {
            mBgAdapter.clearAll();
        }
        mBgAdapter = new NewBgAdapter(mContext, 1);
        mBgAdapter.setSize(60, 48, 8);
        BgImageView.setAdapter(mBgAdapter);
    }

    /**初始化背景色的适配器*/
    public void initColorAdapter() {
        // The slide starts at the right screen edge and stops 90 dp from the left; Y stays at
        // currentY, so only the horizontal position moves.
        int startX = ScreenInfoUtil.screenWidth(mContext);
        int endX = ScreenInfoUtil.dip2px(mContext, 90);
        TranslateAnimation animation = new TranslateAnimation(startX, endX, currentY, currentY);
        animation.setDuration(mAnimationDuration);
        // The adapter is built once; later calls only make the row visible and replay the slide.
        if (mBgColorAdapter == null) {
            mBgColorAdapter = new NewBgAdapter(mContext, 0);
            mBgColorAdapter.setSize(60, 48, 8);
            BgColorView.setAdapter(mBgColorAdapter);
        }
        color_layout.setVisibility(VISIBLE);
        color_layout.startAnimation(animation);
    }

    public void dispose() {
        // The list is detached from its adapter before clearAll, so it no longer reads items from
        // the cleared adapter.
        if (mBgColorAdapter != null) {
            BgColorView.setAdapter(null);
            mBgColorAdapter.clearAll();//清除对象
        }
        // Nulling both adapters lets initColorAdapter build a new colour adapter on its next call,
        // and makes the tap handlers and setPos skip their work.
        mBgColorAdapter = null;

        if (mBgAdapter != null) {
            BgImageView.setAdapter(null);
            mBgAdapter.clearAll();//清除对象
        }
        mBgAdapter = null;
    }

    @Override
    public boolean onMyKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key unhandled, so the caller processes it as usual.
        return false;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    /**设置图片的改变的添的资源管理器*/
    public void setPicturePixelColorResManager(WBRes ires, int colorpixel) {

        // ignore colours too close to pure black or pure white: every channel within 20 of 0 or 255
        int r = Color.red(colorpixel), g = Color.green(colorpixel), b = Color.blue(colorpixel);
        // Example: 0xFF101010 (16,16,16) is skipped as near black, while 0xFF101080 passes because
        // blue is 128.
        if ((r <= 20 && g <= 20 && b <= 20) || (r >= 235 && g >= 235 && b >= 235)) {
            return;
        }
        mBgAdapter.resetImagePixelResManager(ires, colorpixel);
    }

    public void setPicturePixelGradientColorResManager(WBRes ires, int colorpixel1, int colorpixel2) {
        // Unlike the single-colour path, the two gradient colours are passed on without the
        // black-and-white filter.
        mBgAdapter.resetImagePixelGradientResManager(ires, colorpixel1, colorpixel2);
    }

    public void reloadData(Bitmap bmp) {
        // A null or recycled bitmap leaves every automatic entry unchanged.
        if(bmp!=null&&!bmp.isRecycled())
        {
            NewBgIconManager iconmanager = NewBgIconManager.getSigletonInstance(mContext);

            // Palette.generate runs synchronously on the calling thread.
            Palette palette = Palette.generate(bmp);
            int color;
            // The light muted, muted and dark muted swatches feed auto_bg1, auto_bg2 and auto_bg3
            // in that order; a swatch that Palette does not find leaves its entry unchanged.
            Palette.Swatch swatch = palette.getLightMutedSwatch();
            if (swatch != null) {
                WBRes ires = iconmanager.getRes("auto_bg1");
                color = swatch.getRgb();
                setPicturePixelColorResManager(ires, color);
            }
            swatch = palette.getMutedSwatch();
            if (swatch != null) {
                WBRes ires = iconmanager.getRes("auto_bg2");
                color = swatch.getRgb();
                setPicturePixelColorResManager(ires, color);
            }
            swatch = palette.getDarkMutedSwatch();
            if (swatch != null) {
                WBRes ires = iconmanager.getRes("auto_bg3");
                color = swatch.getRgb();
                setPicturePixelColorResManager(ires, color);
            }

            WBRes ires = iconmanager.getRes("auto_gradient");
            Bitmap iconbmp = BitmapUtil.sampeMinZoomFromBitmap(bmp, 16);

            if(iconbmp!=null&&!iconbmp.isRecycled()) {
                // The two gradient colours are read one pixel in from the top-left and
                // bottom-right corners of the reduced bitmap; getPixel throws if that bitmap is
                // narrower or shorter than 2 pixels.
                int pixel1 = (iconbmp.getPixel(1, 1));
                int pixel2 = (iconbmp.getPixel(iconbmp.getWidth() - 2, iconbmp.getHeight() - 2));
                setPicturePixelGradientColorResManager(ires, pixel1, pixel2);

                // Only a bitmap distinct from the input is recycled; when the reduction returned
                // bmp itself, the caller's bitmap stays usable.
                if (iconbmp != bmp) {
                    if (iconbmp != null && !iconbmp.isRecycled()) {
                        iconbmp.recycle();
                    }
                }
            }
        }
    }

    /**
     * Callbacks from the picker, such as a chosen background with its list position and the close
     * control.
     */
    public interface OnNewBgItemClickListener {
        public void onBgChanged(WBRes res, int position);

        public void onBgClosed();

        public void onBgImageSeekbarChanged(float progress);
    }

    public void setPos(int pos) {
        // Only moves the image-list highlight; the listener is not notified.
        if (mBgAdapter != null) {
            mBgAdapter.setSelectedPos(pos);
        }
    }
}
