/*
 * Supplies fixed-height list items that each show one WBRes icon, and marks one position as
 * selected by swapping three image views: the selection frame and the selected image are shown and
 * the plain icon is hidden. posViewMap ties each position to the view last bound to it, so
 * setSelectpos can restyle an on-screen item directly, while getView applies the stored selectpos
 * whenever an item is bound. Every holder inflated is kept in holderArr so dispose can recycle the
 * bitmaps of all items. Each rebind recycles the bitmaps a reused view was showing before it loads
 * new ones.
 */
package com.miribex.libbecollage.widget.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miribex.libbecollage.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class LocalCollageAdapter extends BaseAdapter {
    /**
     * Item height in pixels, never below 100 dp.
     */
    private int mBarHeight;
    private Context mContext;
    private WBRes[] mResArray;
    private LayoutInflater mInflater;
    private List<Holder> holderArr = new ArrayList<Holder>();
    /**
     * Position drawn as selected; it starts at 0, so the first item is highlighted when it is
     * first bound.
     */
    private int selectpos = 0;
    public int getSelectpos() {
        return selectpos;
    }

    public void setSelectpos(int selectpos) {
        this.selectpos = selectpos;
        // Off-screen or never-bound positions have no entry, so only selectpos is stored and
        // getView draws the highlight when that position is bound.
        View sel_View = posViewMap.get(selectpos);
        if (sel_View != null) {
            Holder hd = (Holder) sel_View.getTag();
            ImageView  img_v = hd.selectView;
            ImageView img_s = hd.selectImage;
            ImageView img_i = hd.imageView;
            // Selecting the item that is already current skips the reset and only reapplies the
            // selected state.
            if (img_v != mCurSelectedItem) {
                if (mCurSelectedItem != null) {
                    // The previous item returns to its plain look: frame and selected image
                    // hidden, icon shown.
                    mCurSelectedItem.setVisibility(View.INVISIBLE);
                    mCurSelectedItem.invalidate();

                    mCurSelectedImg.setVisibility(View.INVISIBLE);
                    mCurSelectedImg.invalidate();

                    mCurSelectedIcon.setVisibility(View.VISIBLE);
                    mCurSelectedIcon.invalidate();
                }
                mCurSelectedItem = img_v;
                mCurSelectedImg = img_s;
                mCurSelectedIcon = img_i;
            }

            if (mCurSelectedItem != null) {
                mCurSelectedItem.setVisibility(View.VISIBLE);
                mCurSelectedItem.invalidate();

                mCurSelectedImg.setVisibility(View.VISIBLE);
                mCurSelectedImg.invalidate();

                mCurSelectedIcon.setVisibility(View.INVISIBLE);
                mCurSelectedIcon.invalidate();
            }
        }
    }

    /**
     * Views of the item currently drawn as selected, set here or by getView when it binds
     * selectpos.
     */
    ImageView mCurSelectedItem;
    ImageView mCurSelectedImg;
    ImageView mCurSelectedIcon;
    /**
     * Holds the last view bound for each position. A reused view leaves its old position.
     */
    HashMap<Integer, View> posViewMap = new HashMap<Integer, View>();

    public LocalCollageAdapter(Context context, WBRes[] resArray, int barheight) {
        mContext = context;
        mBarHeight = barheight;
        mResArray = resArray;
        // Example at density 2: 100 dp is 200 px, so a barheight of 150 becomes 200 while 260 is
        // kept.
        if (mBarHeight < ScreenInfoUtil.dip2px(mContext, 100)) {
            mBarHeight = ScreenInfoUtil.dip2px(mContext, 100);
        }
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void dispose() {
        // Recycles the bitmaps of every item ever inflated, including views no longer on screen,
        // then forgets the holders.
        for (int i = 0; i < holderArr.size(); i++) {
            Holder holder = holderArr.get(i);
            holder.dispose();
        }
        holderArr.clear();
    }

    public int getCount() {
        return mResArray != null ? mResArray.length : 0;
    }

    public Object getItem(int position) {
        // A position outside the array throws ArrayIndexOutOfBoundsException.
        return mResArray != null ? mResArray[position] : null;
    }

    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.collage_template_collage_item, parent, false);
            ViewGroup ly_item = ((ViewGroup) convertView.findViewById(R.id.ly_item));
            ViewGroup.LayoutParams ly_item_par = ly_item.getLayoutParams();
            // Each new item is forced to mBarHeight whatever height its layout file gives.
            ly_item_par.height = mBarHeight;
            ly_item.setLayoutParams(ly_item_par);

            ImageView iv = (ImageView) convertView.findViewById(R.id.img_main);
            ImageView selectview = (ImageView) convertView.findViewById(R.id.img_select);
            ImageView imageSelected = (ImageView) convertView.findViewById(R.id.img_selected);
            holder = new Holder();
            holder.imageView = iv;
            holder.selectView = selectview;
            holder.selectImage = imageSelected;
            convertView.setTag(holder);
            holderArr.add(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if (holder == null) {
            convertView = null;
        } else {
            if (mResArray != null) {
                // The reused view's previous bitmaps are recycled before new ones are loaded for
                // this position.
                holder.dispose();
                WBRes posRes = mResArray[position];
                // The context is set before getIconBitmap so the resource loads with this
                // adapter's context.
                posRes.setContext(mContext);
                holder.imageView.setImageBitmap(posRes.getIconBitmap());
                holder.selectImage.setImageBitmap(posRes.getIconBitmap());
                if (position == selectpos) {
                    holder.selectView.setVisibility(View.VISIBLE);
                    holder.selectImage.setVisibility(View.VISIBLE);
                    holder.imageView.setVisibility(View.INVISIBLE);
                    // Binding the selected position makes this item current, so a later
                    // setSelectpos knows which views to reset.
                    mCurSelectedItem = holder.selectView;
                    mCurSelectedImg = holder.selectImage;
                    mCurSelectedIcon = holder.imageView;
                } else {
                    holder.selectView.setVisibility(View.INVISIBLE);
                    holder.selectImage.setVisibility(View.INVISIBLE);
                    holder.imageView.setVisibility(View.VISIBLE);
                }

            }
            // Removing by value first keeps at most one entry per view; for example, a view bound
            // to 0 and reused for 7 moves from key 0 to key 7, so setSelectpos(0) then finds
            // nothing until 0 is bound again.
            posViewMap.values().remove(convertView);
            posViewMap.put(position, convertView);
        }
        return convertView;
    }

    private static class Holder {
        public ImageView imageView;
        public ImageView selectView;
        public ImageView selectImage;

        private void recycleImageView(ImageView iv) {
            if (iv != null) {
                Drawable drawable = iv.getDrawable();
                // The drawable is detached from the view before its bitmap is recycled, so the
                // view does not draw a recycled bitmap.
                iv.setImageBitmap(null);
                if (drawable != null) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    bitmapDrawable.setCallback(null);
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    if (bitmap != null) {
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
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
}
