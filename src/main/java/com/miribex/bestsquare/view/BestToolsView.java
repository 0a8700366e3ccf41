/*
 * Inflates a row of six tool buttons, maps each button to a mode constant and reports taps through
 * one listener. The scale button also flips its own icon between two drawables on each tap,
 * decoding the new bitmap and recycling the old one, with a flag tracking which icon shows. The
 * row's minimum width comes from the screen width, so the buttons keep at least a fixed size. A
 * listener must be set before taps do anything, because a tap with no listener is ignored, icon
 * change included.
 */
package com.miribex.bestsquare.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miribex.libbestsquare.R;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class BestToolsView extends LinearLayout {


    /**
     * False while the toback icon shows; the first scale tap loads tofill and sets this to true.
     */
    private boolean isShowTofill = false;

    private ImageView img_item_scale;

    public BestToolsView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public static final int EDIT_SCALE = 1;
    public static final int EDIT_RIGHT90 = 2;
    public static final int EDIT_MIRRORH = 5;
    public static final int EDIT_MIRRORV = 6;
    public static final int EDIT_ZOOMIN = 7;
    public static final int EDIT_ZOOMOUT = 8;

    public OnToolsClickedListener mListener;

    public interface OnToolsClickedListener {
        public void ToolsClicked(int mode);
    }

    public void setOnToolsClickedListener(OnToolsClickedListener listener) {
        mListener = listener;
    }

    private Context mContext;
    private View item_zoomin;
    private View item_zoomout;
    private View item_mirrorV;
    private View item_mirrorH;
    private View item_right90;
    private View item_scale;
    private Bitmap editScaleBitmap;

    public BestToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_tools, this, true);

        item_scale = findViewById(R.id.item_scale);
        setItemOnClickListener(item_scale, EDIT_SCALE);
        img_item_scale = (ImageView) findViewById(R.id.img_item_scale);
        // editScaleBitmap is still null here, so this only clears the image view before the first
        // icon is loaded.
        dispose();
        editScaleBitmap = BitmapUtil.getImageFromResourceFile(mContext.getResources(),
                R.drawable.img_common_toback);
        img_item_scale.setImageBitmap(editScaleBitmap);
        item_right90 = findViewById(R.id.item_right90);
        setItemOnClickListener(item_right90, EDIT_RIGHT90);
        item_mirrorH = findViewById(R.id.item_mirrorH);
        setItemOnClickListener(item_mirrorH, EDIT_MIRRORH);
        item_mirrorV = findViewById(R.id.item_mirrorV);
        setItemOnClickListener(item_mirrorV, EDIT_MIRRORV);
        item_zoomin = findViewById(R.id.item_zoomin);
        setItemOnClickListener(item_zoomin, EDIT_ZOOMIN);
        item_zoomout = findViewById(R.id.item_zoomout);
        setItemOnClickListener(item_zoomout, EDIT_ZOOMOUT);

        LinearLayout btnsLayout = (LinearLayout) findViewById(R.id.layout_pager);
        int sW = ScreenInfoUtil.screenWidthDp(getContext());
        // Six buttons at 55 dp each need 330 dp. On a 360 dp screen the row gets the full screen
        // width in pixels; on a 320 dp screen it gets 330 dp converted to pixels, which is wider
        // than the screen.
        int count = 6;
        int len = count * 55;
        if (sW > len) {
            btnsLayout.setMinimumWidth(ScreenInfoUtil.screenWidth(getContext()));
        } else {
            btnsLayout.setMinimumWidth(ScreenInfoUtil.dip2px(getContext(), len));
        }
    }

    private void setItemOnClickListener(View v, final int mode) {
        v.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // With no listener the tap does nothing, so the scale icon is not toggled either.
                if (mListener != null) {
                    if (mode == EDIT_SCALE) {
                        // The view drops its reference before the recycle, so it never draws a
                        // recycled bitmap.
                        img_item_scale.setImageBitmap(null);
                        if (editScaleBitmap != null && !editScaleBitmap.isRecycled()) {
                            editScaleBitmap.recycle();
                            editScaleBitmap = null;
                        }

                        if (isShowTofill) {
                            editScaleBitmap = BitmapUtil.getImageFromResourceFile(mContext.getResources(),
                                    R.drawable.img_common_toback);
                            isShowTofill = false;
                        } else {
                            editScaleBitmap = BitmapUtil.getImageFromResourceFile(mContext.getResources(),
                                    R.drawable.img_common_tofill);
                            isShowTofill = true;
                        }

                        // This check keeps a null or recycled result out of the image view, which
                        // then stays cleared.
                        if (editScaleBitmap != null && !editScaleBitmap.isRecycled()) {
                            img_item_scale.setImageBitmap(editScaleBitmap);
                        }
                    }
                    mListener.ToolsClicked(mode);
                }
            }
        });
    }

    /**
     * Detaches and recycles the scale icon bitmap; when no bitmap is loaded, it only clears the
     * image view.
     */
    public void dispose() {
        img_item_scale.setImageBitmap(null);
        if (editScaleBitmap != null && !editScaleBitmap.isRecycled()) {
            editScaleBitmap.recycle();
            editScaleBitmap = null;
        }
    }

}
