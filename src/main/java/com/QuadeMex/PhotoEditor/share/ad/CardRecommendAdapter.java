/*
 * Backs a list of recommendation cards, each built from a string map, and can insert one outside
 * native ad view at a chosen adapter position. getView reuses row holders and recycles their
 * previous bitmaps. It sizes the main image from the screen width and loads the icon and main
 * images from asset paths in the map. It also wires the install button to the listener with the
 * map's type, package and activity name. Every inflated holder is kept in holderList, so
 * recycleAllBitmap can later free all bitmaps; that call also drops the data and the context.
 */
package com.QuadeMex.PhotoEditor.share.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.QuadeMex.PhotoEditor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class CardRecommendAdapter extends BaseAdapter {
    /**
     * Reference size of the main image; only the ratio matters, since the shown height is derived
     * as height * screenWidth / width.
     */
    private int width = 668;
    private int height = 334;
    /**
     * Screen width minus 50dp, set only by the two-argument constructor; it stays 0 with the
     * one-argument constructor.
     */
    private int screenWidth;
    private int actualHeight;
    private int flActualHeight;

    public interface OnInstallClickListener {
        public void operatorEvent(int type, String packageName, String startActivityName);
    }

    public final class ViewHolder {
        public ImageView img_icon;
        public ImageView img_main;
        public TextView desc;
        public RelativeLayout ly_main;
        public TextView title;
        public TextView install;

        public Bitmap mainBitmap;
        public Bitmap iconBitmap;
    }

    /**
     * Each holder inflated by getView is appended here and stays until recycleAllBitmap, so that
     * method can reach bitmaps of rows no longer on screen.
     */
    private List<ViewHolder> holderList = new ArrayList<ViewHolder>();
    private Context context;
    private List<Map<String, String>> list;
    /**
     * -1 means no ad slot; otherwise data rows at positions after this index are shifted back by
     * one when read from list.
     */
    private int AD_INDEX = -1;
    private boolean ad_first = false;

    private boolean isSetNativeAd = false;
    private View mNativeView = null;

    /**
     * Leaves list null, so getCount returns 0 and the adapter shows no rows.
     */
    public CardRecommendAdapter(Context context) {
        this.context = context;
    }

    /**
     * The view is returned as-is for position AD_INDEX, and getCount adds one row while a view is
     * held.
     */
    public void setNativeAdView(int AD_INDEX, View facebookNativeView) {
        isSetNativeAd = true;
        this.AD_INDEX = AD_INDEX;
        this.mNativeView = facebookNativeView;
    }

    /**
     * Clears the flag and the view, and AD_INDEX, so the data rows stop shifting.
     */
    public void detachNativeAdView() {
        isSetNativeAd = false;
        this.AD_INDEX = -1;
        this.mNativeView = null;
    }

    /**
     * Empties every map and the list, then frees each holder's bitmaps. The constructor stores the
     * list reference it was given, so any other code holding the same list or maps sees them
     * emptied. Afterwards getCount returns 0, and getView must not run again because context is
     * null.
     */
    public void recycleAllBitmap() {

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).clear();
            }
            list.clear();
            list = null;
        }
        context = null;
        for (int i = 0; i < holderList.size(); i++) {
            ViewHolder holder = holderList.get(i);
            // The ImageView is cleared before the bitmap is recycled, so the view no longer points
            // at a recycled bitmap when it next draws.
            holder.img_icon.setImageBitmap(null);
            if (holder.iconBitmap != null && !holder.iconBitmap.isRecycled()) {
                holder.iconBitmap.recycle();

            }

            holder.iconBitmap = null;

            holder.img_main.setImageBitmap(null);
            if (holder.mainBitmap != null && !holder.mainBitmap.isRecycled()) {
                holder.mainBitmap.recycle();

            }

            holder.mainBitmap = null;
        }

        holderList.clear();

    }

    public CardRecommendAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;

        // Card width in pixels: the screen width less a 50dp margin.
        this.screenWidth = ScreenInfoUtil.screenWidth(context) - ScreenInfoUtil.dip2px(context, 50);

        // Keeps the 668:334 ratio. For example, a 1080px screen with 50dp = 150px gives
        // screenWidth 930, rate 668/930 ≈ 0.718, and actualHeight about 465 (the cast truncates).
        float rate = width / (float) screenWidth;
        this.actualHeight = (int) (height / rate);

        this.flActualHeight = actualHeight;

        this.list = list;
    }

    private OnInstallClickListener mListener;

    public void setInstallClickListener(OnInstallClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        if (list != null) {
            // One extra row is counted for the ad view.
            return mNativeView != null ? list.size() + 1 : list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Indexes list with the raw adapter position, without the ad offset that getView applies.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView without a tag is set to null, so a fresh card row is inflated instead of
        // reading a null holder; a recycled ad view is one such case.
        if (position == AD_INDEX && isSetNativeAd) {
            return mNativeView;
        } else if (convertView != null && convertView.getTag() == null) {
            convertView = null;
        }

        ViewHolder holder;

        // New row: inflate the card layout, bind the holder, tag the view with it and record it
        // for recycleAllBitmap.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.view_card_recommend_item, parent, false);
            // find id
            holder = new ViewHolder();

            holder.img_icon = (ImageView) convertView
                    .findViewById(R.id.img_icon);
            holder.img_main = (ImageView) convertView
                    .findViewById(R.id.image_main);
            holder.desc = (TextView) convertView.findViewById(R.id.txt_Desc);
            holder.ly_main = (RelativeLayout) convertView
                    .findViewById(R.id.ly_main);
            holder.title = (TextView) convertView.findViewById(R.id.appName);
            holder.install = (TextView) convertView
                    .findViewById(R.id.txt_install);
            convertView.setTag(holder);
            holderList.add(holder);

        } else {

            // Reused row: its previous icon and main bitmaps are released before the new
            // position's images are loaded into it.
            holder = (ViewHolder) convertView.getTag();

            holder.img_icon.setImageBitmap(null);
            if (holder.iconBitmap != null && !holder.iconBitmap.isRecycled()) {
                holder.iconBitmap.recycle();

            }

            holder.iconBitmap = null;

            holder.img_main.setImageBitmap(null);
            if (holder.mainBitmap != null && !holder.mainBitmap.isRecycled()) {
                holder.mainBitmap.recycle();

            }

            holder.mainBitmap = null;

        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.img_main
                .getLayoutParams();
        lp.width = screenWidth;
        lp.height = flActualHeight;
        holder.img_main.setLayoutParams(lp);

        // Row height is the image height plus a fixed 120dp, so every card row has the same
        // height.
        int rowHeight = flActualHeight + ScreenInfoUtil.dip2px(context, 120);
        AbsListView.LayoutParams rowParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                rowHeight);
        convertView.setLayoutParams(rowParams);

        // Data index skips the ad row. With AD_INDEX 2, positions 0 and 1 read entries 0 and 1,
        // and positions 3 and 4 read entries 2 and 3. With AD_INDEX -1, the position is used
        // unchanged.
        final Map<String, String> map = list
                .get(position > AD_INDEX && AD_INDEX >= 0 ? position - 1 : position);

        Bitmap iconBt = null;
        // An OutOfMemoryError while decoding leaves the image empty instead of ending the app; a
        // missing key is passed on as the string "null".
        try {
            iconBt = BitmapUtil.getImageFromAssetsFile(context.getResources(),
                    String.valueOf(map.get("image_icon")));

        } catch (OutOfMemoryError e) {
            iconBt = null;
        }
        holder.iconBitmap = iconBt;
        holder.img_icon.setImageBitmap(iconBt);
        // String.valueOf turns a missing key into the text "null" rather than throwing.
        holder.desc.setText(String.valueOf(map.get("txt_desc")));
        holder.title.setText(String.valueOf(map.get("appName")));
        holder.install.setText(String.valueOf(map.get("txt_install")));

        Bitmap mainBt = null;
        try {
            mainBt = BitmapUtil.getImageFromAssetsFile(context.getResources(),
                    String.valueOf(map.get("image_main")));

        } catch (OutOfMemoryError e) {
            mainBt = null;
        }
        holder.mainBitmap = mainBt;
        holder.img_main.setImageBitmap(mainBt);

        // A new listener is set on each bind and captures this row's map, so a reused row always
        // reports its current entry.
        holder.install.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Parsed at click time; a missing or non-numeric "type" throws
                // NumberFormatException here.
                int type = Integer.valueOf(String.valueOf(map.get("type")));
                String packageName = String.valueOf(map.get("packageName"));
                String startActivityName = String.valueOf(map.get("startActivityName"));

                // With no listener set, the click does nothing.
                if (mListener != null) {

                    mListener.operatorEvent(type, packageName, startActivityName);
                }

            }
        });
        return convertView;
    }

}
