/*
 * Supplies list cells that each show a resource's icon twice, once as the main image and once in a
 * selection overlay, and keeps one position highlighted. getView inflates or reuses a cell, sets
 * its height to the bar height, frees the bitmaps the reused holder still shows, binds the
 * resource at that position and records the cell in posViewMap. setSelectpos uses that map to move
 * the highlight straight onto a recorded cell. getView reapplies the highlight whenever the
 * selected position is bound again. Every holder created stays in holderArr until dispose recycles
 * the bitmaps of all of them.
 */
package com.miribex.bestsquare.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miribex.libbestsquare.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class BestLeakAdapter extends BaseAdapter
{
    private WBRes[] mResArray;
    private Context mContext;
    private int mBarHeight;
    private LayoutInflater mInflater;
    /**
     * Every holder created by getView, kept so dispose can reach cells that are no longer bound to
     * any position.
     */
    private List<Holder> holderArr = new ArrayList<Holder>();
    /**
     * Position whose overlay pair is shown; it starts at the first item.
     */
    private int selectpos = 0;

    public int getSelectpos()
    {
        return selectpos;
    }

    /**
     * If no cell is recorded for pos, only the field changes, and the highlight appears when
     * getView next binds that position. Otherwise the previous overlay pair is hidden, unless it
     * belongs to the same cell, and the new pair is shown.
     */
    public void setSelectpos(int pos)
    {
        this.selectpos = pos;
        View sel_View = posViewMap.get(pos);
        if(sel_View != null)
        {
            Holder hd = (Holder)sel_View.getTag();
            ImageView img_v = hd.selectView;
            ImageView img_s = hd.selectImage;
            if(img_v != mCurSelectedItem)
            {
                if(mCurSelectedItem != null)
                {
                    mCurSelectedItem.setVisibility(View.INVISIBLE);
                    mCurSelectedItem.invalidate();
                    mCurSelectedImg.setVisibility(View.INVISIBLE);
                    mCurSelectedImg.invalidate();
                }
                mCurSelectedItem = img_v;
                mCurSelectedImg = img_s;
            }
            if(mCurSelectedItem != null)
            {
                mCurSelectedItem.setVisibility(View.VISIBLE);
                mCurSelectedItem.invalidate();
                mCurSelectedImg.setVisibility(View.VISIBLE);
                mCurSelectedImg.invalidate();
            }
        }

    }

    /**
     * Overlay views of the cell currently highlighted; both are always assigned together, so a
     * null check on one covers the pair.
     */
    ImageView mCurSelectedItem;
    ImageView mCurSelectedImg;
    HashMap<Integer, View> posViewMap = new HashMap<Integer, View>();

    public BestLeakAdapter(Context context, WBRes[] resArray, int barHeight) {
        this.mContext = context;
        this.mBarHeight = barHeight;
        mResArray = resArray;
        // The bar is never shorter than 100dp: at a density of 2, a requested 150px becomes 200px.
        if(mBarHeight < ScreenInfoUtil.dip2px(mContext, 100))
        {
            mBarHeight = ScreenInfoUtil.dip2px(mContext, 100);
        }
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mResArray != null ? mResArray.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return mResArray != null ? mResArray[position] : null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    private static class Holder {
        public ImageView imageView;
        public ImageView selectView;
        public ImageView selectImage;

        /**
         * The image is cleared before its bitmap is recycled, so the view no longer holds a
         * recycled bitmap; any drawable present must be a BitmapDrawable for the cast to succeed.
         */
        private void recycleImageView(ImageView view) {
            if (view != null) {
                Drawable d = view.getDrawable();
                view.setImageBitmap(null);
                if (d != null) {
                    BitmapDrawable bd = (BitmapDrawable) d;
                    bd.setCallback(null);
                    Bitmap bmp = bd.getBitmap();
                    if (bmp != null && !bmp.isRecycled())
                    {
                        bmp.recycle();
                    }
                }
            }
        }

        public void dispose() {
            recycleImageView(imageView);
            recycleImageView(selectView);
            recycleImageView(selectImage);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_leak_item,
                    parent, false);
            ViewGroup ly_item = (ViewGroup) convertView
                    .findViewById(R.id.ly_item);
            // The height goes on the inner ly_item layout, once per inflated cell, and uses the
            // bar height clamped in the constructor.
            ViewGroup.LayoutParams ly_item_par = ly_item.getLayoutParams();
            ly_item_par.height = mBarHeight;
            ly_item.setLayoutParams(ly_item_par);

            ImageView imageView = (ImageView) convertView
                    .findViewById(R.id.img_main);
            ImageView selectView = (ImageView) convertView
                    .findViewById(R.id.img_select);
            ImageView selectImage = (ImageView) convertView
                    .findViewById(R.id.img_selected);

            holder = new Holder();
            holder.imageView = imageView;
            holder.selectView = selectView;
            holder.selectImage = selectImage;
            convertView.setTag(holder);
            holderArr.add(holder);
        } else {
            holder = ((Holder) convertView.getTag());
        }
        if (holder == null) {
            convertView = null;
        } else {
            if (mResArray != null) {
                // Recycles the bitmaps bound to the cell's previous position before new icons are
                // set.
                holder.dispose();
                WBRes posRes = mResArray[position];
                // The resource gets the context before its icon bitmap is requested.
                posRes.setContext(mContext);
                holder.imageView.setImageBitmap(posRes.getIconBitmap());
                holder.selectImage.setImageBitmap(posRes.getIconBitmap());
                if(position == selectpos)
                {
                    holder.selectView.setVisibility(View.VISIBLE);
                    holder.selectImage.setVisibility(View.VISIBLE);
                    // Binding the selected position makes this cell the one that setSelectpos
                    // hides at the next change.
                    mCurSelectedItem = holder.selectView;
                    mCurSelectedImg = holder.selectImage;
                }
                else
                {
                    holder.selectView.setVisibility(View.INVISIBLE);
                    holder.selectImage.setVisibility(View.INVISIBLE);
                }
            }

            // The map keeps the last view bound for each position; a reused view leaves its old one.
            posViewMap.values().remove(convertView);
            posViewMap.put(position, convertView);
        }


        return convertView;
    }

    /**
     * Afterwards holderArr is empty, so a second call recycles nothing until getView creates new
     * holders.
     */
    public void dispose() {
        for (int i = 0; i < holderArr.size(); i++) {
            Holder holder = holderArr.get(i);
            holder.dispose();
        }
        holderArr.clear();
    }
}
