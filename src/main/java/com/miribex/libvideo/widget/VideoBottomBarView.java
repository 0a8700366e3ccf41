/*
 * A bottom toolbar with six buttons. Cut, Layout, Blur and Background work as exclusive toggles:
 * clicking one highlights its icon, restores the others, and records it in bottomBarState;
 * clicking it again clears the state. Rotate and Flip only forward the click and never change the
 * state or the icons. Each click is reported to an OnVideoBottomBarItemClickListener with the item
 * that was clicked, even when that click turned its toggle off. The button row is given a minimum
 * width so all six buttons fit on narrow screens.
 */
package com.miribex.libvideo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miribex.libvideo.R;

import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class VideoBottomBarView extends LinearLayout {
    private ImageView img_cut;
    private ImageView img_layout;
    private ImageView img_bg;
    private ImageView img_blur_bg;
    private ImageView img_rotate;
    private ImageView img_flip;
    private Bitmap bt_cut;
    private Bitmap bt_layout;
    private Bitmap bt_blur_bg;
    private Bitmap bt_bg;
    private LinearLayout btnsLayout;

    private Context mContext;

    /**
     * The click handlers only ever store None, Cut, Layout, Blur or Background in bottomBarState.
     */
    public enum VideoBottomItem {
        None,//表示无状态
        Cut,
        Layout,
        Blur,
        Background,
        Flip,
        Rotate
    }

    /**
     * Public field, read and written by the click handlers to decide whether a click selects or
     * deselects.
     */
    public VideoBottomItem bottomBarState = VideoBottomItem.None;

    public VideoBottomBarView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public VideoBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    View ly_blur;

    OnVideoBottomBarItemClickListener mListener;

    public void setOnVideoBottomBarItemClickListener(OnVideoBottomBarItemClickListener onVideoBottomBarItemClickListener) {
        this.mListener = onVideoBottomBarItemClickListener;
    }

    /**
     * Sets the pressed icon for a toggle item and the normal icon for the other three. None, Flip
     * and Rotate restore all four. The parameter hides the field of the same name, so a call from
     * outside changes the icons but not bottomBarState.
     */
    public void TouchClicked(VideoBottomItem bottomBarState) {
        if (bottomBarState == VideoBottomItem.Cut) {
            img_cut.setImageResource(R.drawable.video_cut_press);
            resetOtherBitmap(bottomBarState);
        } else if (bottomBarState == VideoBottomItem.Layout) {
            img_layout.setImageResource(R.drawable.video_fitfull_press);
            resetOtherBitmap(bottomBarState);
        } else if (bottomBarState == VideoBottomItem.Blur) {
            img_blur_bg.setImageResource(R.drawable.video_blur_bg_press);
            resetOtherBitmap(bottomBarState);
        } else if (bottomBarState == VideoBottomItem.Background) {
            img_bg.setImageResource(R.drawable.video_bg_press);
            resetOtherBitmap(bottomBarState);
        } else
            resetAllStateNone();
    }

    /**
     * Restores only the four toggle icons; the rotate and flip icons are never changed.
     */
    public void resetAllStateNone() {
        img_cut.setImageResource(R.drawable.video_cut);
        img_layout.setImageResource(R.drawable.video_fitfull);
        img_blur_bg.setImageResource(R.drawable.video_blur_bg);
        img_bg.setImageResource(R.drawable.video_bg);
    }

    private void resetOtherBitmap(VideoBottomItem bottomBarState) {
        if (bottomBarState != VideoBottomItem.Cut)
            img_cut.setImageResource(R.drawable.video_cut);
        if (bottomBarState != VideoBottomItem.Layout)
            img_layout.setImageResource(R.drawable.video_fitfull);
        if (bottomBarState != VideoBottomItem.Blur)
            img_blur_bg.setImageResource(R.drawable.video_blur_bg);
        if (bottomBarState != VideoBottomItem.Background)
            img_bg.setImageResource(R.drawable.video_bg);
    }

    protected void initView() {
        LayoutInflater li = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_video_bottom_bar, this, true);
        img_cut = (ImageView) findViewById(R.id.img_cut);
        View ly_cut = findViewById(R.id.ly_cut);
        ly_cut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, a Cut click does nothing at all, and the state stays as it
                // was.
                if (mListener != null) {
                    if (bottomBarState != VideoBottomItem.Cut) {
                        bottomBarState = VideoBottomItem.Cut;
                        TouchClicked(bottomBarState);
                    } else {
                        bottomBarState = VideoBottomItem.None;
                        TouchClicked(bottomBarState);
                    }
                    // Reports Cut both when it is selected and when it is deselected; the listener
                    // can read bottomBarState to tell which.
                    mListener.OnVideoBottomBarItemClick(VideoBottomItem.Cut);
                }
            }
        });
        img_layout = (ImageView) findViewById(R.id.img_layout);
        View ly_layout = findViewById(R.id.ly_layout);
        ly_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    if (bottomBarState != VideoBottomItem.Layout) {
                        bottomBarState = VideoBottomItem.Layout;
                        TouchClicked(bottomBarState);
                    } else {
                        bottomBarState = VideoBottomItem.None;
                        TouchClicked(bottomBarState);
                    }
                    mListener.OnVideoBottomBarItemClick(VideoBottomItem.Layout);
                }
            }
        });
        img_blur_bg = (ImageView) findViewById(R.id.img_blur);
        ly_blur = findViewById(R.id.ly_blur);
        ly_blur.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    if (bottomBarState != VideoBottomItem.Blur) {
                        bottomBarState = VideoBottomItem.Blur;
                        TouchClicked(bottomBarState);
                    } else {
                        bottomBarState = VideoBottomItem.None;
                        TouchClicked(bottomBarState);
                    }
                    mListener.OnVideoBottomBarItemClick(VideoBottomItem.Blur);
                }
            }
        });
        img_bg = (ImageView) findViewById(R.id.img_bg);
        View ly_bg = findViewById(R.id.ly_bg);
        ly_bg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Unlike Cut, Layout and Blur, Background toggles its state and icon even when no
                // listener is set; only the callback needs one.
                if (bottomBarState != VideoBottomItem.Background) {
                    bottomBarState = VideoBottomItem.Background;
                    TouchClicked(bottomBarState);
                } else {
                    bottomBarState = VideoBottomItem.None;
                    TouchClicked(bottomBarState);
                }
                if (mListener != null)
                    mListener.OnVideoBottomBarItemClick(VideoBottomItem.Background);
            }
        });
        img_rotate = (ImageView) findViewById(R.id.img_rotate);
        View ly_rotate = findViewById(R.id.ly_rotate);
        ly_rotate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Rotate and Flip leave bottomBarState and all icons untouched.
                if (mListener != null)
                    mListener.OnVideoBottomBarItemClick(VideoBottomItem.Rotate);
            }
        });
        img_flip = (ImageView) findViewById(R.id.img_flip);
        View ly_flip = findViewById(R.id.ly_flip);
        ly_flip.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mListener != null)
                    mListener.OnVideoBottomBarItemClick(VideoBottomItem.Flip);
            }
        });

        // Six buttons at 56 dp need 336 dp. A screen wider than that, such as 360 dp, gives a
        // minimum width of the full screen in pixels. A 320 dp screen gets 336 dp in pixels, which
        // is wider than the screen.
        btnsLayout = (LinearLayout) findViewById(R.id.bottom_button_fl);
        int width = ScreenInfoUtil.screenWidthDp(getContext());
        //6指底部的按钮个数
        int buttonsWidthDp = 56 * 6;

        if (width > buttonsWidthDp) {
            btnsLayout.setMinimumWidth(ScreenInfoUtil.screenWidth(getContext()));
        } else {
            btnsLayout.setMinimumWidth(ScreenInfoUtil.dip2px(getContext(), buttonsWidthDp));
        }
    }

    /**
     * Returns the Blur item's view, which callers can use as the item clicked first.
     */
    public View getInitClickedItem() {
        return ly_blur;
    }

    public interface OnVideoBottomBarItemClickListener {
        void OnVideoBottomBarItemClick(VideoBottomItem id);
    }

}
