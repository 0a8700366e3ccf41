// Stand-in for the maker's base library class org.aurona.lib.resource.widget.WBScrollBarArrayAdapter,
// written from its callers: rows built in code, each showing the res icon (a swatch for colours)
// in a bordered image, the selected row highlighted.
package org.aurona.lib.resource.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.view.image.BorderImageView;

import java.util.ArrayList;
import java.util.List;

public class WBScrollBarArrayAdapter extends ArrayAdapter<WBRes> {
    private int viewWidthDp = 60, itemHeightDp = 60, imageWidthDp = 50, imageHeightDp = 50;
    private int selectPosition = -1;
    private final List<ImageView> images = new ArrayList<ImageView>();

    public WBScrollBarArrayAdapter(Context context, WBRes[] items) {
        super(context, 0, items);
    }

    public void setViewWidthDp(int dp) {
        viewWidthDp = dp;
    }

    public void setImageBorderViewLayout(int itemHeightDp, int imageWidthDp, int imageHeightDp) {
        this.itemHeightDp = itemHeightDp;
        this.imageWidthDp = imageWidthDp;
        this.imageHeightDp = imageHeightDp;
    }

    /** Highlights the row; rows are redrawn once the caller's click handling is done. */
    public void setSelectPosition(int pos) {
        selectPosition = pos;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    private int px(int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout row = (FrameLayout) convertView;
        ImageView img;
        if (row == null) {
            row = new FrameLayout(getContext());
            row.setLayoutParams(new ViewGroup.LayoutParams(px(viewWidthDp), px(itemHeightDp)));
            img = new BorderImageView(getContext(), null);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(img, new FrameLayout.LayoutParams(px(imageWidthDp), px(imageHeightDp), Gravity.CENTER));
            images.add(img);
        } else {
            img = (ImageView) row.getChildAt(0);
        }
        recycle(img);
        img.setImageBitmap(getItem(position).getIconBitmap());
        row.setBackgroundColor(position == selectPosition ? Color.rgb(255, 160, 0) : Color.TRANSPARENT);
        return row;
    }

    private static void recycle(ImageView img) {
        BitmapDrawable d = (BitmapDrawable) img.getDrawable();
        img.setImageBitmap(null);
        if (d != null && d.getBitmap() != null) d.getBitmap().recycle();
    }

    public void dispose() {
        for (ImageView img : images) recycle(img);
        images.clear();
    }
}
