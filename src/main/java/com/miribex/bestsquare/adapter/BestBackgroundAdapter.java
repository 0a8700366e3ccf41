/*
 * Fills a list or grid with one square item per background resource held by the shared
 * BestCommonIconManager, drawing each item as a solid color, a gradient or an icon bitmap. getView
 * inflates or reuses a row, binds the resource at its position, and for selectpos alone hides the
 * plain image and shows the selected copy and the selection frame. Every holder it creates or
 * reuses is kept in holderArr so dispose() can clear and recycle the bitmaps in their image views.
 * setSelectpos runs dispose() before notifyDataSetChanged() so every visible row is bound again.
 * The reset methods change resources in place, so their effect shows on the next bind.
 */
package com.miribex.bestsquare.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miribex.bestsquare.manager.BestCommonIconManager;
import com.miribex.bestsquare.res.BestGradientRes;
import com.miribex.libbestsquare.R;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBRes;

public class BestBackgroundAdapter extends BaseAdapter {
    private BestCommonIconManager mBackgroundManager;
    private Context mContext;
    /**
     * Compared directly with getView's position, so a value outside 0..getCount()-1 leaves no row
     * drawn as selected.
     */
    private int selectpos = 0;// 默认开始选择背景。
    private LayoutInflater mInflater;
    /**
     * Pixel height given to each row's ly_item when the row is inflated; reused rows keep the
     * height they already have.
     */
    private int mBarHeight;

    private List<Holder> holderArr = new ArrayList<Holder>();

    public BestBackgroundAdapter(Context context, int barHeight) {
        mContext = context;
        mBackgroundManager = BestCommonIconManager
                .getSigletonInstance(context);
        mBarHeight = barHeight;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * The three resources are looked up by name and used at once, so the manager must hold "blur",
     * "doubleblur" and "mosaic"; only their icon file names change.
     */
    public void resetSpecialResManager() {
    	if(mBackgroundManager!=null){
	    	WBRes blurres = mBackgroundManager.getRes("blur");
	    	blurres.setIconFileName("bg/img_common_blur.png");
	    	WBRes dblurres = mBackgroundManager.getRes("doubleblur");
	    	dblurres.setIconFileName("bg/img_common_double_blur.png");
	    	WBRes mosaicres = mBackgroundManager.getRes("mosaic");
	    	mosaicres.setIconFileName("bg/img_common_mosaic.png");
    	}
    }

    /**
     * Writes the color into the resource itself; null or any other resource type is ignored, and
     * the row shows the new color only once it is bound again.
     */
    public void resetImagePixelResManager(WBRes res, int pixelColor) {
    	if(res!=null&&res instanceof WBColorRes){
    		WBColorRes wbcolorres = (WBColorRes) res;
    		wbcolorres.setColorValue(pixelColor);
    	}
    }
    /**
     * Gives a gradient resource a two-stop array {color1, color2}; non-gradient or null resources
     * are left alone, and rows show the change on their next bind.
     */
    public void resetImagePixelGradientResManager(WBRes res, int color1, int color2) {
    	if(res!=null&&res instanceof BestGradientRes){
    		BestGradientRes gradientRes = (BestGradientRes) res;
    		gradientRes.setColors(new int[] { color1, color2 });
    	}
    }

    public int getSelectpos() {
        return selectpos;
    }

    /**
     * dispose() recycles the bitmaps of all tracked rows before notifyDataSetChanged(), so each
     * visible row must be rebound and reload its icon.
     */
    public void setSelectpos(int pos) {

        selectpos = pos;
        dispose();
        notifyDataSetChanged();

    }

    /**
     * Stores the position without disposing or notifying; rows change only when the list next
     * binds them.
     */
    public void setSelectposNotNotify(int pos) {

        selectpos = pos;
    }

    /**
     * The context argument is used only when no manager is held yet, to fetch the shared instance.
     */
    public BestCommonIconManager getBackgroundManager(Context context) {
        if (mBackgroundManager == null) {
            mBackgroundManager = BestCommonIconManager
                    .getSigletonInstance(context);
        }
        return mBackgroundManager;
    }

    /**
     * Recycles each tracked holder's image bitmaps, then forgets the holders; the views keep their
     * holders as tags, and getView tracks them again on reuse.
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
        // With no manager the adapter reports zero items and getView is not asked for rows.
        return (mBackgroundManager != null) ? mBackgroundManager.getCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No item objects or distinct ids are exposed, so callers work with positions only.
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
            convertView = mInflater.inflate(R.layout.adapter_background_item,
                    parent, false);

            // The row height is fixed only here, at inflation, from mBarHeight.
            ViewGroup ly_item = (ViewGroup) convertView.findViewById(R.id.ly_item);
            ViewGroup.LayoutParams ly_item_par = ly_item.getLayoutParams();
            ly_item_par.height = mBarHeight;
            ly_item.setLayoutParams(ly_item_par);

            ImageView imageView = (ImageView) convertView.findViewById(R.id.img_main);
            ImageView selectView = (ImageView) convertView.findViewById(R.id.img_select);
            ImageView selectImage = (ImageView) convertView.findViewById(R.id.img_selected);
            holder = new Holder();
            holder.imageView = imageView;
            holder.selectView = selectView;
            holder.selectImage = selectImage;

            convertView.setTag(holder);
            // Newly inflated rows are recorded here; reused ones below once dispose() forgot them.
            holderArr.add(holder);

        } else {
            holder = (Holder) convertView.getTag();
            // A reused row that dispose() has forgotten is tracked again.
            if (holder != null && !holderArr.contains(holder)) {
                holderArr.add(holder);
            }
        }

        // A reused view without a Holder tag cannot be bound, so null is returned for it.
        if (holder == null) {
            convertView = null;
        } else {
            if (mBackgroundManager != null) {
                // Recycles the bitmaps this row showed for its previous position before the new
                // resource is bound.
                holder.dispose();
                WBRes posRes = mBackgroundManager.getRes(position);
                if (posRes instanceof WBColorRes) {
                    WBColorRes bgColorRes = (WBColorRes) posRes;
                    holder.imageView.setBackgroundColor(bgColorRes
                            .getColorValue());
                    holder.selectImage.setBackgroundColor(bgColorRes.getColorValue());
                } else if (posRes instanceof BestGradientRes) {
                	BestGradientRes gradientRes = (BestGradientRes) posRes;
                	Drawable drawable = gradientRes.getGradientDrawable();

                	drawable.setBounds(0, 0, holder.imageView.getWidth(), holder.imageView.getHeight());
                	// A new drawable from the gradient's constant state is given to both views
                	// instead of the resource's own drawable.
                	GradientDrawable bgDrawable = (GradientDrawable) drawable.getConstantState().newDrawable();
                	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) 
                    {
                		holder.imageView.setBackground(bgDrawable);               
                		holder.selectImage.setBackground(bgDrawable);
                		
                    } else {
                    	holder.imageView.setBackgroundDrawable(bgDrawable);      
                		holder.selectImage.setBackgroundDrawable(bgDrawable);
                    }

                } else {

                    // Any resource that is neither color nor gradient shows its icon bitmap in
                    // both image views.
                    holder.imageView.setImageBitmap(posRes.getIconBitmap());
                    holder.selectImage.setImageBitmap(posRes.getIconBitmap());
                }

                // The selected row shows selectImage and the frame in place of imageView; every
                // other row shows the reverse, so a reused row drops an old selection.
                if (position == selectpos) {
                    holder.selectView.setVisibility(View.VISIBLE);
                    holder.imageView.setVisibility(View.INVISIBLE);
                    holder.selectImage.setVisibility(View.VISIBLE);
                } else {
                    holder.selectView.setVisibility(View.INVISIBLE);
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.selectImage.setVisibility(View.INVISIBLE);
                }
            }

        }

        return convertView;
    }

    /**
     * Caches a row's three image views, found once when the row is inflated.
     */
    private static class Holder {
        public ImageView imageView;
        public ImageView selectView;
        public ImageView selectImage;

        /**
         * Expects any image drawable to be a BitmapDrawable; background colors and gradients are
         * untouched, as only the image drawable is read.
         */
        private void recycleImageView(ImageView view) {

            if (view != null) {
                Drawable drawable = view.getDrawable();
                // The image is cleared before its bitmap is recycled so the view no longer draws
                // it.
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
