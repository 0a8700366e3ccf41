/*
 * Keeps an ordered list of background choices and serves it through the WBManager interface: two
 * plain colors, three resource colors, one two-color gradient and seventeen asset images. The
 * constructor calls CreatImageResList, which resets the list and fills it through the
 * initAssetItem overloads and initGradientItem, so all entries exist as soon as an instance does.
 * getSigletonInstance caches the first instance built in a static field and returns it afterward.
 * Callers read entries by position or by exact name; isRes answers false for every name.
 */
package com.miribex.bestsquare.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.miribex.bestsquare.res.BestGradientRes;
import com.miribex.libbestsquare.R;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

public class BestCommonIconManager implements WBManager {
    /**
     * Set on the first getSigletonInstance call and reused from then on; the Context passed in
     * that call is the one every entry keeps.
     */
    private static BestCommonIconManager instance = null;
    private Context mContext;
    List<WBRes> resList = new ArrayList<WBRes>();
    public static final int BASAIC=0xff00;
    public static final int OTHER=0xff01;

    public BestCommonIconManager(Context context) {
        mContext = context;
        CreatImageResList();
    }

    /**
     * Lazy and unsynchronized: the first call builds the instance, and any later call returns it
     * and ignores its own context argument.
     */
    public static BestCommonIconManager getSigletonInstance(Context context) {
        if (instance == null) {
            instance = new BestCommonIconManager(context);
        }
        return instance;

    }

    /**
     * create asset image item
     */
    protected WBImageRes initAssetItem(String name, WBImageRes.FitType type, String icon, String image) {
        WBImageRes item = new WBImageRes();
        item.setContext(mContext);
        item.setName(name);
        item.setIconFileName(icon);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setImageFileName(image);
        item.setImageType(WBRes.LocationType.ASSERT);
        item.setScaleType(type);
        return item;
    }

    /**
     * Differs from the four-argument overload in taking the image location type from the caller
     * and in tagging the item with manager name ImageManager; the icon is still read from assets.
     */
    protected WBImageRes initAssetItem(String name, WBImageRes.FitType type, String icon, String image,
                                       WBRes.LocationType imgLocalType) {
        WBImageRes item = new WBImageRes();
        item.setContext(mContext);
        item.setName(name);
        item.setIconFileName(icon);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setImageFileName(image);
        item.setImageType(imgLocalType);
        item.setManagerName("ImageManager");
        item.setScaleType(type);
        return item;
    }

    /**
     * create solid color item
     */
    protected WBColorRes initAssetItem(String name, int color) {
        WBColorRes item = new WBColorRes();
        item.setContext(mContext);
        item.setName(name);
        item.setColorValue(color);
        return item;
    }

    /**
     * create GradientItem background res
     */
    protected BestGradientRes initGradientItem(String name, String icon, int color1, int color2,
                                               GradientDrawable.Orientation orenation, int type) {
        // color1 and color2 are color resource ids, not color values; both are resolved through
        // the context's Resources into the two-element array the gradient uses.
        int[] mcolors = {mContext.getResources().getColor(color1), mContext.getResources().getColor(color2)};
        BestGradientRes item = new BestGradientRes();
        item.setContext(mContext);
        item.setName(name);
        item.setIconFileName(icon);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setColors(mcolors);
        item.setOrientation(orenation);
        item.setGraType(type);
        return item;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int pos) {
        // Delegates to ArrayList.get, so a position outside 0 to getCount()-1 throws
        // IndexOutOfBoundsException.
        return resList.get(pos);
    }

    @Override
    public WBRes getRes(String name) {
        // Linear scan returning the first entry whose name equals the argument exactly, or null
        // when none does; String.compareTo throws NullPointerException for a null argument.
        WBRes res = null;
        for (int i = 0; i < resList.size(); i++) {
            WBRes r = resList.get(i);
            if (r.getName().compareTo(name) == 0) {
                res = r;
                break;
            }
        }
        return res;
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }

    private void CreatImageResList() {
        // Clearing first means a second call rebuilds the list rather than appending duplicates.
        resList.clear();
        //basaic bg
        resList.add( initAssetItem("white", Color.WHITE));
        resList.add( initAssetItem("black", Color.BLACK));

        resList.add(initAssetItem("auto_bg1",mContext.getResources().getColor(R.color.size_p1)));
        resList.add(initAssetItem("auto_bg2", mContext.getResources().getColor(R.color.size_p2)));
        resList.add(initAssetItem("auto_bg3",mContext.getResources().getColor(R.color.size_p3)));
        // The gradient entry has an empty icon path and runs top-left to bottom-right between the
        // two color resources.
        resList.add(initGradientItem("auto_gradient", "", R.color.com_bg_gradient_26_2,
                R.color.com_bg_gradient_26_1, GradientDrawable.Orientation.TL_BR, 0));
        // Adds entries 1 to 17, each named by its bare number: i = 5 gives icon bg/icon/5.jpg and
        // image bg/img/5.jpg, scaled with FitType.SCALE. With the six entries above, the list
        // holds 23 entries.
        for (int i = 1; i < 18; i++) {
            String name = String.valueOf(i);
            String content = String.valueOf(i);
            content +=".jpg";
            resList.add( initAssetItem(name, WBImageRes.FitType.SCALE, "bg/icon/"+content, "bg/img/"+content));

        }

    }
}
