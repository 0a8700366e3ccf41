/*
 * Lists an array of GPU filter resources as rows with an icon loaded asynchronously, a name and a
 * selected overlay made of a frame, an icon copy and a name copy. Unlike a full rebind, a
 * selection change is applied in place: getView records each bound view in posViewMap and the
 * selected row's views in the mCurSelected fields, and setSelectpos uses both to hide the old
 * overlay and show the new one. Each icon callback checks the image view's tag so that a row
 * reused for another filter ignores a late icon. dispose() recycles the image bitmaps of the
 * holders created by getView.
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
import android.widget.TextView;

import com.miribex.libbestsquare.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aurona.instafilter.resource.GPUFilterRes;
import org.aurona.lib.resource.WBAsyncPostIconListener;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class BestFilterAdapter extends BaseAdapter {
    private GPUFilterRes[] mResArray;
    private Context mContext;
    /**
     * Position whose overlay getView makes visible; setSelectpos also toggles rows already on
     * screen.
     */
    private int selectpos = 0;
    private LayoutInflater mInflater;
    private int mBarHeight;

    private List<Holder> holderArr = new ArrayList<Holder>();

    public BestFilterAdapter(Context context, GPUFilterRes[] gpuFilters, int barHeight) {
        mContext = context;
        mBarHeight = barHeight;
        mResArray = gpuFilters;
        // Rows are never shorter than the pixel size ScreenInfoUtil.dip2px gives for 100 dp.
        if (mBarHeight < ScreenInfoUtil.dip2px(mContext, 100)) {
            mBarHeight = ScreenInfoUtil.dip2px(mContext, 100);
        }
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getSelectpos() {
        return selectpos;
    }

    /**
     * These three fields hold the overlay views currently shown as selected; getView and
     * setSelectpos always set them together.
     */
    ImageView mCurSelectedItem;
    private ImageView mCurSelectedImg;
    private TextView mCurSelectedTxt;
    /**
     * Maps a position to the last view bound for it. A reused view is listed only under the
     * position it shows now.
     */
    HashMap<Integer,View> posViewMap = new HashMap<Integer,View>();
    /**
     * If no view is recorded for pos, only selectpos changes and the old overlay stays visible
     * until its row is bound again.
     */
    public void setSelectpos(int pos) {

        selectpos = pos;

        View sel_View = posViewMap.get(pos);
        if(sel_View != null)
        {
            Holder hd = (Holder) sel_View.getTag();
            ImageView img_v = hd.selectView;
            ImageView img_s = hd.selectImage;
            TextView txt_s = hd.txt_selected;
            // Views are compared by identity; when the same row is chosen again the hide step is
            // skipped and its overlay is only shown again.
            if(img_v != mCurSelectedItem)
            {
                // The three fields are set together, so a non-null frame means the image and text
                // views are set as well.
                if (mCurSelectedItem != null)
                {
                    mCurSelectedItem.setVisibility(View.INVISIBLE);
                    mCurSelectedItem.invalidate();

                    mCurSelectedImg.setVisibility(View.INVISIBLE);
                    mCurSelectedImg.invalidate();

                    mCurSelectedTxt.setVisibility(View.INVISIBLE);
                    mCurSelectedTxt.invalidate();
                }
                mCurSelectedItem = img_v;
                mCurSelectedImg = img_s;
                mCurSelectedTxt = txt_s;
            }

            if (mCurSelectedItem != null)
            {
                mCurSelectedItem.setVisibility(View.VISIBLE);
                mCurSelectedItem.invalidate();

                mCurSelectedImg.setVisibility(View.VISIBLE);
                mCurSelectedImg.invalidate();

                mCurSelectedTxt.setVisibility(View.VISIBLE);
                mCurSelectedTxt.invalidate();
            }

        }


    }

    /**
     * Recycles the tracked holders' image bitmaps and forgets them; getView adds a holder only
     * when it inflates a row, so rows reused later are not tracked again.
     */
    public void dispose() {
        for (int i = 0; i < holderArr.size(); ++i) {
            Holder holder = holderArr.get(i);
            holder.dispose();
        }
        holderArr.clear();

    }

    @Override
    public int getCount() {
        return (mResArray != null) ? mResArray.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the filter resource itself; position must lie in 0..length-1.
        return (mResArray != null) ? mResArray[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_filter_item,
                    parent, false);
            ViewGroup ly_item = (ViewGroup) convertView.findViewById(R.id.ly_item);
            ViewGroup.LayoutParams ly_item_par = ly_item.getLayoutParams();
            ly_item_par.height = mBarHeight;
            ly_item.setLayoutParams(ly_item_par);

            ImageView imageView = (ImageView) convertView
                    .findViewById(R.id.img_main);
            ImageView selectView = (ImageView) convertView
                    .findViewById(R.id.img_select);
            TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            ImageView selectImage = (ImageView) convertView.findViewById(R.id.img_selected);
            TextView txt_selected = (TextView) convertView.findViewById(R.id.txt_selected);
            holder = new Holder();
            holder.imageView = imageView;
            holder.selectView = selectView;
            holder.txt_name = txt_name;
            holder.selectImage = selectImage;
            holder.txt_selected = txt_selected;

            convertView.setTag(holder);
            holderArr.add(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        if (holder == null) {
            convertView = null;
        } else {
            if (mResArray != null) {
                // Recycles the previous icon bitmaps before a new one is requested for this
                // position.
                holder.dispose();
                final WBRes posRes = mResArray[position];
                final Holder iconHolder = holder;
                // The image view's tag is set before the request so the callback can tell whether
                // the row still shows this filter.
                posRes.setContext(mContext);
                holder.imageView.setTag(posRes);
                posRes.getAsyncIconBitmap(new WBAsyncPostIconListener() {
                    @Override
                    public void postIcon(Bitmap bmp) {
                        // A null bitmap leaves both image views empty, and an icon that arrives
                        // after the row was bound to another item is not shown.
                        if (bmp != null && iconHolder.imageView.getTag() == posRes) {
                            iconHolder.imageView.setImageBitmap(bmp);
                            iconHolder.selectImage.setImageBitmap(bmp);
                        }
                    }
                });
                // Both the normal and the selected name views get the filter's show text.
                holder.txt_name.setText(posRes.getShowText());
                holder.txt_selected.setText(posRes.getShowText());

                if (position == selectpos) {
                    holder.selectView.setVisibility(View.VISIBLE);
                    holder.selectImage.setVisibility(View.VISIBLE);
                    holder.txt_selected.setVisibility(View.VISIBLE);

                    // The selected row's overlay becomes the current selection so a later
                    // setSelectpos can hide it without a rebind.
                    mCurSelectedItem = holder.selectView;
                    mCurSelectedImg = holder.selectImage;
                    mCurSelectedTxt = holder.txt_selected;
                } else {
                    // Unselected rows hide all three overlay views, clearing any selection a
                    // reused row showed before.
                    holder.selectView.setVisibility(View.INVISIBLE);
                    holder.selectImage.setVisibility(View.INVISIBLE);
                    holder.txt_selected.setVisibility(View.INVISIBLE);
                }
            }
            // Recorded even when mResArray is null; a reused view leaves its old position.
            posViewMap.values().remove(convertView);
            posViewMap.put(position,convertView);
        }
        return convertView;
    }

    /**
     * Caches a row's views; dispose() recycles the bitmaps of the three image views and leaves the
     * text views alone.
     */
    private static class Holder {
        public ImageView imageView;
        public ImageView selectView;
        public ImageView selectImage;
        public TextView txt_name;
        public TextView txt_selected;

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
            recycleImageView(selectView);
            recycleImageView(selectImage);
        }

    }

}
