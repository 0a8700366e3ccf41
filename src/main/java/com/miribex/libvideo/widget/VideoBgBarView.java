/*
 * A background panel with a blur button and a color gallery, both reporting to an
 * OnVideoBgListener. The first color change delivered while a listener is set is swallowed.
 * setPointTo moves the gallery to a given color when SysColors knows it.
 */
package com.miribex.libvideo.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.miribex.libvideo.R;

import org.aurona.lib.color.SysColors;
import org.aurona.lib.widget.colorgallery.ColorGalleryView;
import org.aurona.lib.widget.listener.OnColorChangedListener;

public class VideoBgBarView extends RelativeLayout {

    private ColorGalleryView color_gallery_view;
    /**
     * Set to true at the end of initView. It is cleared only by a color callback that arrives
     * while a listener is set.
     */
    private boolean isFirstEnter = false;

    private OnVideoBgListener mListener;

    private Context mContext;

    public VideoBgBarView(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public void setOnVideoBgListener(OnVideoBgListener listener) {
        mListener = listener;
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater li = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_video_bar_bg, this, true);
        View ly_blur_bg = findViewById(R.id.ly_blur_bg);
        ly_blur_bg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.setBlurBgFromColor();
            }
        });

        color_gallery_view = (ColorGalleryView) findViewById(R.id.color_gallery_view);
        color_gallery_view.setFocusable(true);
        color_gallery_view.setGalleryItemSize(10, 40, 0, true);
        color_gallery_view.setListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                if (mListener != null) {
                    // The first callback is dropped so that no color is applied without a user
                    // choice. If no listener was set yet, the flag stays set until one is.
                    if (isFirstEnter) {
                        isFirstEnter = false;
                    } else
                        mListener.setBgColor(color);
                }
            }
        });
        // Set after the gallery listener is attached, so it covers the first callback that
        // follows.
        isFirstEnter = true;
    }

    public void setPointTo(int color) {
        if (color_gallery_view != null) {
            // A position of -1 means the color is not in the gallery, and the pointer is left
            // where it is.
            int pos = SysColors.getPos(color);
            if (pos != -1) {
                color_gallery_view.setPointTo(pos);
            }
        }

    }

    public interface OnVideoBgListener {
        void setBlurBgFromColor();

        void setBgColor(int color);
    }

}
