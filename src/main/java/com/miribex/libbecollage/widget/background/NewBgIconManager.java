/*
 * Builds and serves a fixed, ordered catalog of 29 background resources: 5 solid colors, 7
 * two-color linear gradients and 17 asset-backed images. The constructor fills resList once.
 * getSigletonInstance hands out one shared instance, built with the Context of its first call.
 * Callers reach items by index or by name.
 */
package com.miribex.libbecollage.widget.background;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.miribex.libbecollage.R;
import com.miribex.libbecollage.resource.background.GradientRes;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

public class NewBgIconManager implements WBManager {
    public static final int BASAIC = 65280;
    public static final int OTHER = 65281;


    private Context mContext;
    /**
     * Created on the first getSigletonInstance call and kept afterwards.
     */
    private static NewBgIconManager instance = null;
    List<WBRes> resList = new ArrayList<WBRes>();



    /**
     * The constructor is public, so each direct call builds its own separate list outside the
     * shared instance.
     */
    public NewBgIconManager(Context context) {

        mContext = context;

        CreatImageResList();
    }

    /**
     * Only the first call's context is used; the context passed on later calls is ignored.
     */
    public static NewBgIconManager getSigletonInstance(Context context) {
        if (instance == null) {
            instance = new NewBgIconManager(context);
        }
        return instance;
    }

    /**
     * Both the icon and the full image are read from assets.
     */
    protected WBImageRes initAssetItem(String name, WBImageRes.FitType type, String iconFileName, String imageFileName) {
        WBImageRes newitem = new WBImageRes();
        newitem.setContext(mContext);
        newitem.setName(name);
        newitem.setIconFileName(iconFileName);
        newitem.setIconType(WBRes.LocationType.ASSERT);
        newitem.setImageFileName(imageFileName);
        newitem.setImageType(WBRes.LocationType.ASSERT);
        newitem.setScaleType(type);
        return newitem;
    }


    /**
     * Unlike the overload above, the caller picks where the image is loaded from, and the manager
     * name is set to "ImageManager".
     */
    protected WBImageRes initAssetItem(String name, WBImageRes.FitType type, String iconFileName, String imageFileName, WBRes.LocationType imgLocalType) {
        WBImageRes newitem = new WBImageRes();
        newitem.setContext(mContext);
        newitem.setName(name);
        newitem.setIconFileName(iconFileName);
        newitem.setIconType(WBRes.LocationType.ASSERT);
        newitem.setImageFileName(imageFileName);
        newitem.setImageType(imgLocalType);
        newitem.setManagerName("ImageManager");
        newitem.setScaleType(type);
        return newitem;
    }

    protected WBColorRes initAssetItem(String name, int color) {
        WBColorRes res = new WBColorRes();
        res.setContext(mContext);
        res.setName(name);
        res.setColorValue(color);
        return res;
    }

    /**
     * Both color ids are resolved to ARGB values now, so the gradient's colors are fixed when it
     * is created. color1id comes first in the array.
     */
    protected GradientRes initGradientItem(String name, String iconFileName,
                                           int color1id, int color2id,
                                           GradientDrawable.Orientation orient, int graType) {
        int[] colors = new int[]{
                mContext.getResources().getColor(color1id),
                mContext.getResources().getColor(color2id)};
        GradientRes res = new GradientRes();
        res.setContext(mContext);
        res.setName(name);
        res.setIconFileName(iconFileName);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setColors(colors);
        res.setOrientation(orient);
        res.setGraType(graType);

        return res;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int pos) {
        return resList.get(pos);
    }

    @Override
    public WBRes getRes(String name) {
        WBRes res = null;
        int size = resList.size();
        for (int i = 0; i < size; i++) {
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
        // Returns false for any name.
        return false;
    }

    /**
     * The list is cleared first so a second call rebuilds it rather than duplicating it; the order
     * added is the order the adapter shows.
     */
    private void CreatImageResList() {
        resList.clear();
        // Basic
        resList.add(initAssetItem("white", Color.WHITE));
        resList.add(initAssetItem("black", Color.BLACK));
        resList.add(initAssetItem("auto_bg1", mContext.getResources().getColor(R.color.size_p1)));
        resList.add(initAssetItem("auto_bg2", mContext.getResources().getColor(R.color.size_p2)));
        resList.add(initAssetItem("auto_bg3", mContext.getResources().getColor(R.color.size_p3)));
        // Each gradient passes its _2 color id before its _1 id.
        resList.add(initGradientItem("auto_gradient", "", R.color.collage_bg_gradient_26_2, R.color.collage_bg_gradient_26_1, GradientDrawable.Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT));

        resList.add(initGradientItem("gradient2", "", R.color.collage_bg_gradient_31_2, R.color.collage_bg_gradient_31_1, GradientDrawable.Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT));
        resList.add(initGradientItem("gradient3", "", R.color.collage_bg_gradient_32_2, R.color.collage_bg_gradient_32_1, GradientDrawable.Orientation.TR_BL, GradientDrawable.LINEAR_GRADIENT));
        resList.add(initGradientItem("gradient4", "", R.color.collage_bg_gradient_33_2, R.color.collage_bg_gradient_33_1, GradientDrawable.Orientation.TR_BL, GradientDrawable.LINEAR_GRADIENT));
        resList.add(initGradientItem("gradient5", "", R.color.collage_bg_gradient_34_2, R.color.collage_bg_gradient_34_1, GradientDrawable.Orientation.TR_BL, GradientDrawable.LINEAR_GRADIENT));
        resList.add(initGradientItem("gradient6", "", R.color.collage_bg_gradient_35_2, R.color.collage_bg_gradient_35_1, GradientDrawable.Orientation.TR_BL, GradientDrawable.LINEAR_GRADIENT));
        resList.add(initGradientItem("gradient7", "", R.color.collage_bg_gradient_36_2, R.color.collage_bg_gradient_36_1, GradientDrawable.Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT));

        String filefolder = "bg/icon/";
        String imagefolder = "bg/img/";
        String suffix = ".jpg";
        // Adds items "1" to "17". For example, i = 3 gives icon "bg/icon/3.jpg" and image
        // "bg/img/3.jpg", both asset paths, with FitType SCALE.
        for (int i = 1; i < 18; i++) {
            resList.add(initAssetItem(String.valueOf(i), WBImageRes.FitType.SCALE, filefolder
                    + String.valueOf(i) + suffix, imagefolder + String.valueOf(i) + suffix));

        }

    }
}
