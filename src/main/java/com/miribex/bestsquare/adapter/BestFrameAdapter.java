/*
 * Lists the frames held by the shared BestFrameIconManager, each row showing the frame's icon. The
 * selected row hides that icon and shows the selection frame and a cover: for shadow and overlay
 * frame types the cover image is cleared and a number image from assets shows the frame index plus
 * one, and for other types the cover repeats the icon. setSelectpos stores the position, type and
 * index, recycles the tracked holders' bitmaps and notifies so rows are bound again. Holders
 * created or reused by getView are kept in holderArr for dispose().
 */
package com.miribex.bestsquare.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.bestsquare.activity.part.BestBorderBarView;
import com.miribex.bestsquare.manager.BestFrameIconManager;
import com.miribex.libbestsquare.R;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class BestFrameAdapter extends BaseAdapter {
    private BestFrameIconManager mFrameManager;
    private Context mContext;
    private int selectpos = 0;
    private LayoutInflater mInflater;
    private int mBarHeight;

    private List<Holder> holderArr = new ArrayList<Holder>();

    public BestFrameAdapter(Context context, int barHeight) {
        mContext = context;
        mBarHeight = barHeight;
        mFrameManager = BestFrameIconManager.getSigletonInstance(context);
        // Rows are never shorter than the pixel size ScreenInfoUtil.dip2px gives for 100 dp.
        if (mBarHeight < ScreenInfoUtil.dip2px(mContext, 100)) {
            mBarHeight = ScreenInfoUtil.dip2px(mContext, 100);
        }
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Both stay null and 0 until setSelectpos; with a null type the selected row takes the branch
     * that copies the icon into the cover.
     */
    private BestBorderBarView.FRAME_TYPE mFrameType;
    private int mFrameIndex;
    public void resetSpecialResManager() {
    }

    public int getSelectpos() {
        return selectpos;
    }

    /**
     * dispose() before notifyDataSetChanged() recycles the shown bitmaps so each visible row
     * rebinds with the new type and index.
     */
    public void setSelectpos(int pos,BestBorderBarView.FRAME_TYPE type,int frameindex) {
        selectpos = pos;
        mFrameType = type;
        mFrameIndex = frameindex;
        dispose();
        notifyDataSetChanged();
    }

    /**
     * The context argument is used only when no manager is held yet.
     */
    public BestFrameIconManager getFrameManager(Context context) {
        if (mFrameManager == null) {
            mFrameManager = BestFrameIconManager.getSigletonInstance(context);
        }
        return mFrameManager;
    }

    public void dispose() {
        for (int i = 0; i < holderArr.size(); ++i) {
            Holder holder = holderArr.get(i);
            holder.dispose();
        }
        holderArr.clear();

    }

    @Override
    public int getCount() {
        // With no manager the list is empty.
        return (mFrameManager != null) ? mFrameManager.getCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_frame_item,
                    parent, false);
            ViewGroup ly_item = (ViewGroup) convertView.findViewById(R.id.ly_item);
            ViewGroup.LayoutParams ly_item_par = ly_item.getLayoutParams();
            ly_item.setLayoutParams(ly_item_par);
            ly_item_par.height = mBarHeight;

            ImageView imageView = (ImageView) convertView.findViewById(R.id.img_main);
            ImageView selectView = (ImageView) convertView.findViewById(R.id.img_select);
            ImageView imageCover = (ImageView) convertView.findViewById(R.id.img_cover);
            ImageView imageNumber = (ImageView) convertView.findViewById(R.id.img_number);
            holder = new Holder();
            holder.imageView = imageView;
            holder.selectView = selectView;
            holder.imageCover = imageCover;
            holder.imageNumber = imageNumber;

            convertView.setTag(holder);
            holderArr.add(holder);

        } else {
            holder = (Holder) convertView.getTag();
            // A reused row that dispose() has forgotten is tracked again.
            if (holder != null && !holderArr.contains(holder)) {
                holderArr.add(holder);
            }
        }

        if (holder == null) {
            convertView = null;
        } else {
            if (mFrameManager != null) {
                // Recycles only this row's icon and number bitmaps before binding the new frame.
                holder.dispose();
                WBRes posRes = mFrameManager.getRes(position);

            	// The icon is always set, and hidden below when the row is selected.
            	holder.imageView.setImageBitmap(posRes.getIconBitmap());
                if (position == selectpos) {
                	holder.imageView.setVisibility(View.INVISIBLE);

                    // Shadow and the three overlay types show a number badge instead of a cover
                    // copy of the icon.
                    if(mFrameType == BestBorderBarView.FRAME_TYPE.FRAME_SHADOW ||
                            mFrameType == BestBorderBarView.FRAME_TYPE.FRAME_OVERLAY1 ||
                            mFrameType == BestBorderBarView.FRAME_TYPE.FRAME_OVERLAY2 ||
                            mFrameType == BestBorderBarView.FRAME_TYPE.FRAME_OVERLAY3)
                    {
                        holder.imageCover.setImageBitmap(null);
                        // Only indexes 0..9 have a badge; for example mFrameIndex 2 loads
                        // "border/index/3.png", and any other index hides both badge and cover.
                        if(mFrameIndex<0||mFrameIndex>9){
                            holder.imageNumber.setVisibility(View.INVISIBLE);
                            holder.imageCover.setVisibility(View.INVISIBLE);
                        }else{
                            int num= mFrameIndex+1;
                            holder.imageNumber.setVisibility(View.VISIBLE);
                        	holder.imageNumber.setImageBitmap(BitmapUtil.getImageFromAssetsFile(mContext.getResources(), "border/index/"+num+".png"));
                            holder.imageCover.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // For other frame types the cover shows the frame's own icon.
                        holder.imageCover.setImageBitmap(posRes.getIconBitmap());
                        holder.imageCover.setVisibility(View.VISIBLE);
                    }
                
                	holder.selectView.setVisibility(View.VISIBLE);
                } else {
                	
                	holder.imageView.setVisibility(View.VISIBLE);
                	// Unselected rows hide the badge, cover and frame so a reused row drops an old
                	// selection.
                	holder.imageNumber.setVisibility(View.INVISIBLE);
                    holder.imageCover.setVisibility(View.INVISIBLE);
                    holder.selectView.setVisibility(View.INVISIBLE);
                }
            }

        }

        return convertView;
    }

    /**
     * dispose() recycles only imageView and imageNumber, so images in selectView and imageCover
     * are left in place.
     */
    private static class Holder {
        public ImageView imageView;
        public ImageView selectView;
        public ImageView imageCover;
        public ImageView imageNumber;
        public TextView txt_name;

        /**
         * Clears the image before recycling its bitmap and expects any image drawable to be a
         * BitmapDrawable.
         */
        private void recycleImageView(ImageView view) {

            if (view != null) {
                Drawable drawable = view.getDrawable();
                view.setImageBitmap(null);
                if (drawable != null) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    bitmapDrawable.setCallback(null);
                    Bitmap bt = bitmapDrawable.getBitmap();
                    if (bt != null && !bt.isRecycled()) {
                        bt.recycle();
                    }
                }
            }
        }

        public void dispose() {
            recycleImageView(imageView);
            recycleImageView(imageNumber);
        }

    }

}
