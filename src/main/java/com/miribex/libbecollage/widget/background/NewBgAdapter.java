/*
 * Supplies the cells of a background picker, one per resource taken in order from the shared
 * NewBgIconManager. Each cell shows a solid color, a gradient or an icon bitmap, with a cover and
 * a selection mark on top. initData, run by the constructor, clears old cells and copies every
 * manager resource into list. getView inflates or reuses a cell, fills it by resource kind and
 * records which view holds which position. setSelectedPos uses that record and the
 * current-selection fields to move the mark without rebinding, and clearAll recycles the bitmaps
 * of every holder made so far.
 */
package com.miribex.libbecollage.widget.background;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miribex.libbecollage.R;
import com.miribex.libbecollage.resource.background.GradientRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;
import org.aurona.lib.view.image.BorderImageView;

public class NewBgAdapter extends BaseAdapter {
    /**
     * Used for dp-to-px conversion, layout inflation and fetching the manager.
     */
    private Context mContext;

    /**
     * Holds the same objects the manager holds, so position i here is manager index i.
     */
    private List<WBRes> list = new ArrayList<WBRes>();
    /**
     * Every holder created by getView since the last clearAll, recycled or not, so clearAll can
     * release all their bitmaps.
     */
    private List<SelectViewHolder> holderList = new ArrayList<SelectViewHolder>();
    /**
     * An int field starts at 0, so the first item is drawn as selected until setSelectedPos is
     * called.
     */
    private int selectedPos;
    /**
     * The cover and mark now shown as selected; setSelectedPos hides these before showing the new
     * pair.
     */
    private BorderImageView curSelectCover;
    private ImageView curSelectImg;
    /**
     * Maps a position to the view most recently bound to it; setSelectedPos reads it.
     */
    private HashMap<Integer, View> holderHashMap = new HashMap<Integer, View>();
    /**
     * Sizes are stored in pixels, converted from dp by the setters below.
     */
    int actualWidth;
    int actualHeight;
    int padding;


    /**
     * Height starts at 50 dp converted to pixels; width and padding stay 0 until a setter runs.
     */
    public NewBgAdapter(final Context context, int border) {
        mContext = context;
        actualHeight = ScreenInfoUtil.dip2px(context, 50);
        initData(border);
    }

    /**
     * Arguments run height, width, padding, each in dp.
     */
    public void setSize(int resHeight, int resWidth, int resPadding) {
        actualHeight = ScreenInfoUtil.dip2px(mContext, resHeight);
        actualWidth = ScreenInfoUtil.dip2px(mContext, resWidth);
        padding = ScreenInfoUtil.dip2px(mContext, resPadding);
    }

    public void setHeight(int resHeight) {
        actualHeight = ScreenInfoUtil.dip2px(mContext, resHeight);
    }

    public void setWidth(int resWidth) {
        actualWidth = ScreenInfoUtil.dip2px(mContext, resWidth);
    }

    public void setPadding(int resPadding) {
        padding = ScreenInfoUtil.dip2px(mContext, resPadding);
    }

    /**
     * clearAll runs first, so calling this again reloads the list instead of appending a second
     * copy.
     */
    public void initData(int border) {
        clearAll();
        NewBgIconManager mBgManager = NewBgIconManager.getSigletonInstance(mContext);
        // With no manager the list stays empty and getCount returns 0.
        if (mBgManager != null) {
            // Find bg items
            int count = mBgManager.getCount();
            for (int i = 0; i < count; i++) {
                WBRes res = mBgManager.getRes(i);

                list.add(res);
            }
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself.
        return position;
    }


    /**
     * Cells still on screen keep their holders as tags, but their bitmaps are recycled here, so
     * they need rebinding before they draw again.
     */
    public void clearAll() {
        if (list != null) {
            list.clear();
        }

        for (int i = 0; i < holderList.size(); i++) {
            SelectViewHolder holder = holderList.get(i);
            // The icon's image is either null or a bitmap set by the image branch of getView,
            // because dispose clears it on every bind.
            BitmapDrawable drawable = (BitmapDrawable) holder.img_icon.getDrawable();
            if (drawable != null) {
                // Clears any color or gradient background left from getView.
                holder.img_icon.setBackgroundResource(0);
                drawable.setCallback(null);
                Bitmap bitmap = drawable.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

            }


            // The icon bitmap may already be recycled through the drawable above; the isRecycled
            // check keeps it from being recycled twice.
            holder.img_icon.setImageBitmap(null);
            if (holder.iconBitmap != null && !holder.iconBitmap.isRecycled()) {
                holder.iconBitmap.recycle();
            }
            holder.iconBitmap = null;
            holder.dispose();
        }
        holderList.clear();
    }

    /**
     * setBackground is reached only when the SDK check allows it, which is why the lint warning is
     * suppressed.
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectViewHolder holder = null;
        // Only a newly inflated cell gets a holder and joins holderList; a reused cell takes the
        // holder from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.collage_view_image_bg_icon_item, parent, false);
            holder = new SelectViewHolder();
            holder.img_icon = (BorderImageView) convertView.findViewById(R.id.img_icon);
            holder.img_covoer = (BorderImageView) convertView.findViewById(R.id.img_cover);
            holder.img_selected = (ImageView) convertView.findViewById(R.id.img_selected);
            holder.frameLayout = (View) convertView.findViewById(R.id.FrameLayout1);
            convertView.setTag(holder);
            holderList.add(holder);

        } else {
            holder = (SelectViewHolder) convertView.getTag();
        }

        // Releases the bitmap of the position this view showed before, so a reused cell never
        // keeps two bitmaps.
        holder.dispose();


        WBRes res = list.get(position);
        // Anything that is neither a color nor a gradient is treated as an image resource.
        if (res instanceof WBColorRes) {
            WBColorRes bgColorRes = (WBColorRes) res;
            ColorDrawable drawable = new ColorDrawable(bgColorRes.getColorValue());
            drawable.setBounds(0, 0, holder.img_icon.getWidth(), holder.img_icon.getHeight());
            // JELLY_BEAN is API 16, so API 17 and up use setBackground and older versions use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                holder.img_icon.setBackground(drawable);
                holder.img_covoer.setBackground(drawable);
            } else {
                holder.img_icon.setBackgroundDrawable(drawable);
                holder.img_covoer.setBackgroundDrawable(drawable);
            }

        } else if (res instanceof GradientRes) {
            GradientRes bgRes = (GradientRes) res;
            Drawable drawable = bgRes.getGradientDrawable();
            drawable.setBounds(0, 0, holder.img_icon.getWidth(), holder.img_icon.getHeight());
            // Both views get a new drawable built from the resource's constant state, not the
            // drawable getGradientDrawable returned.
            GradientDrawable dr2 = (GradientDrawable) drawable.getConstantState().newDrawable();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                holder.img_icon.setBackground(dr2);
                holder.img_covoer.setBackground(dr2);
            } else {
                holder.img_icon.setBackgroundDrawable(dr2);
                holder.img_covoer.setBackgroundDrawable(dr2);
            }
        } else {
            WBImageRes bgRes = (WBImageRes) res;
            // dispose has usually recycled this bitmap already through img_icon, so the isRecycled
            // check skips a second recycle.
            if (holder.iconBitmap != null && !holder.iconBitmap.isRecycled()) {
                holder.iconBitmap.recycle();
            }
            holder.img_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.iconBitmap = null;
            Bitmap iconBt = bgRes.getIconBitmap();
            holder.iconBitmap = iconBt;
            // The same bitmap is set on icon and cover, so the cover shows the picture behind the
            // selection mark.
            holder.img_icon.setImageBitmap(iconBt);
            holder.img_covoer.setImageBitmap(iconBt);
        }
        // The views of the selected row are remembered, so a later setSelectedPos can hide them
        // directly.
        if (position == selectedPos) {
            holder.img_covoer.setVisibility(View.VISIBLE);
            holder.img_selected.setVisibility(View.VISIBLE);
            curSelectCover = holder.img_covoer;
            curSelectImg = holder.img_selected;
        } else {
            holder.img_covoer.setVisibility(View.INVISIBLE);
            holder.img_selected.setVisibility(View.INVISIBLE);
        }
        holder.img_covoer.invalidate();
        holder.img_selected.invalidate();
        // A later getView for the same position replaces the stored view; a reused view leaves
        // its old position.
        holderHashMap.values().remove(convertView);
        holderHashMap.put(position, convertView);
        return convertView;
    }

    /**
     * If no view is recorded for the new position, only the index is stored and the next getView
     * draws the mark. Example: moving from 2 to 5 while 5 is bound hides the cover and mark of 2
     * and shows those of 5.
     */
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        View view = holderHashMap.get(selectedPos);
        if (view != null) {
            SelectViewHolder hds = (SelectViewHolder) view.getTag();
            BorderImageView img_c = hds.img_covoer;
            ImageView img_s = hds.img_selected;
            // When the same view already holds the selection, nothing is hidden, which keeps it
            // from flickering off and on.
            if (img_c != curSelectCover) {
                if (curSelectCover != null) {
                    curSelectCover.setVisibility(View.INVISIBLE);
                    curSelectCover.invalidate();
                    curSelectImg.setVisibility(View.INVISIBLE);
                    curSelectImg.invalidate();

                }
                curSelectCover = img_c;
                curSelectImg = img_s;
            }

            if (curSelectCover != null) {
                curSelectCover.setVisibility(View.VISIBLE);
                curSelectCover.invalidate();
                curSelectImg.setVisibility(View.VISIBLE);
                curSelectImg.invalidate();
            }
        }
    }

    /**
     * Views of one cell plus the image-resource bitmap last bound to it.
     */
    public final class SelectViewHolder {
        public BorderImageView img_icon;
        public BorderImageView img_covoer;
        public ImageView img_selected;
        /**
         * Set only by the image branch of getView; checked with isRecycled before any recycle.
         */
        public Bitmap iconBitmap;
        public View frameLayout;

        /**
         * The image is cleared from the view before its bitmap is recycled. The drawable must be a
         * BitmapDrawable, which holds because only setImageBitmap sets images here.
         */
        private void recycleImageView(ImageView imageView) {
            if (imageView != null) {
                Drawable drawable = imageView.getDrawable();
                imageView.setImageBitmap(null);

                if (drawable != null) {
                    BitmapDrawable bmDrawable = (BitmapDrawable) drawable;
                    bmDrawable.setCallback(null);
                    Bitmap bitmap = bmDrawable.getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }

        /**
         * For an image cell, icon and cover share one bitmap: the first call recycles it and the
         * second sees isRecycled and skips.
         */
        public void dispose() {
            recycleImageView(img_icon);
            recycleImageView(img_covoer);
            recycleImageView(img_selected);
        }
    }

    /**
     * Changes the color in place on the object the manager singleton also holds, so every user of
     * that manager sees it. Cells show it on their next getView; null or other types are ignored.
     */
    public void resetImagePixelResManager(WBRes res,int color){
        if(res!=null){
            if(res instanceof WBColorRes){
                WBColorRes colorRes=(WBColorRes)res;
                colorRes.setColorValue(color);
            }
        }
    }

    /**
     * Replaces both gradient colors in place on the shared object; cells pick them up on their
     * next getView.
     */
    public void resetImagePixelGradientResManager(WBRes res,int color1,int color2){
        if(res!=null){
            if(res instanceof GradientRes){
                GradientRes gradientRes=(GradientRes)res;
                gradientRes.setColors(new int[]{color1,color2});
            }
        }
    }
}
