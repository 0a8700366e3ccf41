/*
 * Builds a fixed, ordered list of frame-border resources once, at construction, and serves them by
 * position through the WBManager interface. The constructor stores the context and collage type,
 * then calls initResources, which fills the list from one of two catalogues: FRAME yields eight
 * entries (a plain "ori" entry plus image borders with gradient or solid backgrounds), while any
 * other type yields nine ("ori" plus borders assembled from eight edge and corner asset images).
 * Every entry comes from one of the private factory helpers. Each helper creates a FrameBorderRes,
 * sets the context, the name and an asset-located icon, then fills in the parts for its kind of
 * border. The list is only written during construction, so the order of the add calls in
 * initResources is the index order that getCount and getRes(int) expose.
 */
package com.miribex.libbecollage.frame.res;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.miribex.libbecollage.R;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

/**
 * Catalogue of borders addressed by position, from 0 to getCount() - 1. Name-based lookups are not
 * backed by the list.
 */
public class FrameBorderManager implements WBManager {

    /**
     * Written only by initResources during construction. An entry's position here is the index
     * callers pass to getRes(int).
     */
    private List<FrameBorderRes> mFrameBorderResList = new ArrayList<FrameBorderRes>();

    /**
     * Chooses which catalogue initResources builds: FRAME selects the image-border set, and
     * anything else selects the nine-piece set.
     */
    public enum CollageType {
        BASIC,
        FRAME,
    }

    /**
     * The constructor always overwrites this field. A null argument fails the FRAME comparison in
     * initResources and so gets the BASIC catalogue.
     */
    private CollageType collageType = CollageType.BASIC;

    /**
     * Used to resolve color resources in the FRAME branch and handed to every FrameBorderRes built
     * here.
     */
    private Context mContext;

    /**
     * mContext must be assigned before initResources runs, because the FRAME branch reads colors
     * through mContext.getResources(). A null context throws there, but the BASIC branch never
     * dereferences it.
     */
    public FrameBorderManager(Context context, CollageType _collageType) {
        mContext = context;
        this.collageType = _collageType;
        initResources();
    }

    @Override
    public int getCount() {
        // Fixed after construction: 8 for FRAME and 9 for any other type.
        return mFrameBorderResList.size();
    }

    @Override
    public WBRes getRes(int pos) {
        // pos must lie in [0, getCount()), or List.get throws IndexOutOfBoundsException. For
        // example, getRes(0) returns the "ori" entry in both catalogues.
        return mFrameBorderResList.get(pos);
    }

    @Override
    public WBRes getRes(String name) {
        // Every name yields null, because the list is never searched by name.
        return null;
    }

    @Override
    public boolean isRes(String name) {
        // Reports false for every name, consistent with getRes(String) never finding a match.
        return false;
    }

    /**
     * Called once from the constructor. Entries are appended in the order written, so moving a
     * block changes the index of every later entry.
     */
    private void initResources() {


        // The FRAME catalogue mixes gradient, solid-color and plain entries. All colors come from
        // color resources, not literals.
        if (this.collageType == CollageType.FRAME) {
            int defColor = mContext.getResources().getColor(R.color.bg_brown1);
            // All eight part paths are null, so this entry carries only its icon and a default
            // color. The 11-argument overload is chosen by the trailing int.
            FrameBorderRes frameRes = withAssetNinePitchBorderRes("ori", "border/border00/icon.png", null, null, null, null, null, null, null, null, defColor);
            mFrameBorderResList.add(frameRes);


            int gDefColor17 = mContext.getResources().getColor(R.color.collage_border_17);
            // Passing the same color as both start and end produces a two-entry gradient list of
            // one color, [c17, c17], which renders uniformly.
            frameRes = withAssetGradientImageBorderRes("img_border_bd_17", "border/scale/17/icon.png", "border/scale/17/b.png", gDefColor17, gDefColor17);
            mFrameBorderResList.add(frameRes);


            int gdefColor14 = mContext.getResources().getColor(R.color.collage_border_14);
            frameRes = withAssetGradientImageBorderRes("img_border_bd_14", "border/scale/14/icon.png", "border/scale/14/b.png", gdefColor14, gdefColor14);
            mFrameBorderResList.add(frameRes);


            int bgColor = mContext.getResources().getColor(R.color.collage_border_bg_1);
            // The four-argument int overload selects a NORMAL background with a single default
            // color instead of a gradient list.
            frameRes = withAssetGradientImageBorderRes("img_border_bd_01", "border/scale/1/icon.png", "border/scale/1/b.png", bgColor);
            mFrameBorderResList.add(frameRes);

            int gdefStartColor = mContext.getResources().getColor(R.color.collage_gradient_start_color);
            int gdefEndColor = mContext.getResources().getColor(R.color.collage_gradient_end_color);


            int gDefColor13 = mContext.getResources().getColor(R.color.collage_border_13);
            // Same pattern as entries 17 and 14: a gradient whose start and end colors are equal.
            frameRes = withAssetGradientImageBorderRes("img_border_bd_13", "border/scale/13/icon.png", "border/scale/13/b.png", gDefColor13, gDefColor13);
            mFrameBorderResList.add(frameRes);

            int gDefColor24Start = mContext.getResources().getColor(R.color.collage_border_24_start);
            int gDefColor24End = mContext.getResources().getColor(R.color.collage_border_24_end);
            // This is the only FRAME entry with distinct gradient colors. Its name is also the one
            // string the helper matches to choose TOP_BOTTOM orientation.
            frameRes = withAssetGradientImageBorderRes("img_border_bd_24", "border/scale/24/icon.png", "border/scale/24/b.png", gDefColor24Start, gDefColor24End);
            mFrameBorderResList.add(frameRes);

            int gdefColor26 = mContext.getResources().getColor(R.color.collage_border_26);
            // Entries 26 and 28 use the single-color NORMAL-background overload, like entry 01.
            frameRes = withAssetGradientImageBorderRes("img_border_bd_26", "border/scale/26/icon.png", "border/scale/26/b.png", gdefColor26);
            mFrameBorderResList.add(frameRes);

            int gdefColor28 = mContext.getResources().getColor(R.color.collage_border_28);
            frameRes = withAssetGradientImageBorderRes("img_border_bd_28", "border/scale/28/icon.png", "border/scale/28/b.png", gdefColor28);
            mFrameBorderResList.add(frameRes);


        } else {
            // Unlike the FRAME "ori" entry, this uses the 10-argument overload, so no default
            // color or background type is set.
            FrameBorderRes frameRes = withAssetNinePitchBorderRes("ori", "border/border00/icon.png", null, null, null, null, null, null, null, null);
            mFrameBorderResList.add(frameRes);

            // Each nine-piece entry points its eight parts at l, r, t, b and the four corner
            // images inside a folder named after the entry.
            frameRes = withAssetNinePitchBorderRes("border013", "border/border013/icon.png", "border/border013/l.png", "border/border013/r.png", "border/border013/t.png", "border/border013/b.png", "border/border013/l-t.png", "border/border013/l-b.png", "border/border013/r-t.png", "border/border013/r-b.png");
            mFrameBorderResList.add(frameRes);
            frameRes = withAssetNinePitchBorderRes("border05", "border/border05/icon.png", "border/border05/l.png", "border/border05/r.png", "border/border05/t.png", "border/border05/b.png", "border/border05/l-t.png", "border/border05/l-b.png", "border/border05/r-t.png", "border/border05/r-b.png");
            mFrameBorderResList.add(frameRes);
            frameRes = withAssetNinePitchBorderRes("border002", "border/border002/icon.png", "border/border002/l.png", "border/border002/r.png", "border/border002/t.png", "border/border002/b.png", "border/border002/l-t.png", "border/border002/l-b.png", "border/border002/r-t.png", "border/border002/r-b.png");

            mFrameBorderResList.add(frameRes);


            // This entry goes through the gradient nine-piece overload without colors. It
            // therefore gets a GRADIENT background type with an empty color list.
            frameRes = withAssetGradientNinePitchBorderRes("border01", "border/border01/icon.png", "border/border01/l.png", "border/border01/r.png", "border/border01/t.png", "border/border01/b.png", "border/border01/l-t.png", "border/border01/l-b.png", "border/border01/r-t.png", "border/border01/r-b.png");
            mFrameBorderResList.add(frameRes);
            frameRes = withAssetNinePitchBorderRes("border004", "border/border004/icon.png", "border/border004/l.png", "border/border004/r.png", "border/border004/t.png", "border/border004/b.png", "border/border004/l-t.png", "border/border004/l-b.png", "border/border004/r-t.png", "border/border004/r-b.png");

            mFrameBorderResList.add(frameRes);
            frameRes = withAssetNinePitchBorderRes("border015", "border/border015/icon.png", "border/border015/l.png", "border/border015/r.png", "border/border015/t.png", "border/border015/b.png", "border/border015/l-t.png", "border/border015/l-b.png", "border/border015/r-t.png", "border/border015/r-b.png");

            mFrameBorderResList.add(frameRes);
            frameRes = withAssetNinePitchBorderRes("border009", "border/border009/icon.png", "border/border009/l.png", "border/border009/r.png", "border/border009/t.png", "border/border009/b.png", "border/border009/l-t.png", "border/border009/l-b.png", "border/border009/r-t.png", "border/border009/r-b.png");

            mFrameBorderResList.add(frameRes);


            frameRes = withAssetNinePitchBorderRes("border016", "border/border016/icon.png", "border/border016/l.png", "border/border016/r.png", "border/border016/t.png", "border/border016/b.png", "border/border016/l-t.png", "border/border016/l-b.png", "border/border016/r-t.png", "border/border016/r-b.png");
            mFrameBorderResList.add(frameRes);
        }

    }


    /**
     * @name 边框的名称
     * @iconpath icon的URI
     * @g_start_color 渐变背景的起始颜色
     * @g_end_color 渐变背景的结束颜色
     */
    private FrameBorderRes withAssetGradientImageBorderRes(String name, String iconfilePath, String imagePath, int g_start_color, int g_end_color) {
        // Builds an IMAGE-type border: an icon plus one image asset, over a GRADIENT background
        // running from the first color to the second.
        FrameBorderRes frameBorder = new FrameBorderRes();

        frameBorder.setContext(mContext);
        frameBorder.setName(name);

        // The icon and the image are both marked as asset locations, so the paths are resolved
        // relative to the app's assets.
        frameBorder.setIconType(WBRes.LocationType.ASSERT);
        frameBorder.setIconFileName(iconfilePath);

        frameBorder.setImageType(WBRes.LocationType.ASSERT);
        frameBorder.setImageFileName(imagePath);
        //borderType为IMAGE
        frameBorder.setBorderType(FrameBorderRes.BorderType.IMAGE);

        frameBorder.setBackgroundType(FrameBorderRes.BackgroundType.GRADIENT);

        // Order is significant: index 0 holds the start color and index 1 the end color.
        List<Integer> gradientColorList = new ArrayList<Integer>();
        gradientColorList.add(g_start_color);
        gradientColorList.add(g_end_color);

        frameBorder.setGradientColorArray(gradientColorList);

        // Orientation is keyed on the exact name: compareTo returns 0 only for an identical
        // string. For example, "img_border_bd_24" gives TOP_BOTTOM and "img_border_bd_17" gives
        // LEFT_RIGHT, so renaming entry 24 would flip its gradient to horizontal.
        if (name.compareTo("img_border_bd_24") == 0) {
            frameBorder.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);

        } else {
            frameBorder.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        }

        return frameBorder;
    }

    /**
     * @name 边框的名称
     * @iconpath icon的URI
     */
    private FrameBorderRes withAssetGradientImageBorderRes(String name, String iconfilePath, String imagePath) {
        // Sets only the name, icon, image and IMAGE type, leaving background type, colors and
        // orientation untouched on the new object.
        FrameBorderRes frameBorder = new FrameBorderRes();

        frameBorder.setContext(mContext);
        frameBorder.setName(name);

        frameBorder.setIconType(WBRes.LocationType.ASSERT);
        frameBorder.setIconFileName(iconfilePath);

        frameBorder.setImageType(WBRes.LocationType.ASSERT);
        frameBorder.setImageFileName(imagePath);
        //borderType为IMAGE
        frameBorder.setBorderType(FrameBorderRes.BorderType.IMAGE);

        return frameBorder;
    }

    private FrameBorderRes withAssetGradientImageBorderRes(String name, String iconfilePath, String imagePath, String default_bg_image) {
        // Variant whose background is an image asset (BGIMAGE) rather than colors. Orientation is
        // still set by the same name check.
        FrameBorderRes frameBorder = new FrameBorderRes();

        frameBorder.setContext(mContext);
        frameBorder.setName(name);

        frameBorder.setIconType(WBRes.LocationType.ASSERT);
        frameBorder.setIconFileName(iconfilePath);

        frameBorder.setImageType(WBRes.LocationType.ASSERT);
        frameBorder.setImageFileName(imagePath);
        //borderType为IMAGE
        frameBorder.setBorderType(FrameBorderRes.BorderType.IMAGE);

        // The background path is stored as given. No location type is set for it here, unlike the
        // icon and the image.
        frameBorder.setBackgroundType(FrameBorderRes.BackgroundType.BGIMAGE);
        frameBorder.setBgAssetPath(default_bg_image);
        if (name.compareTo("img_border_bd_24") == 0) {
            frameBorder.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);

        } else {
            frameBorder.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        }

        return frameBorder;
    }

    /**
     * @param defaultColor 动态边框的颜色
     * @name 边框的名称
     * @iconpath icon的URI
     */
    private FrameBorderRes withAssetGradientImageBorderRes(String name, String iconfilePath, String imagePath, int defaultColor) {
        // Variant with a NORMAL background and one default color. No gradient list is created, yet
        // orientation is still chosen by the name check.
        FrameBorderRes frameBorder = new FrameBorderRes();

        frameBorder.setContext(mContext);
        frameBorder.setName(name);

        frameBorder.setIconType(WBRes.LocationType.ASSERT);
        frameBorder.setIconFileName(iconfilePath);

        frameBorder.setImageType(WBRes.LocationType.ASSERT);
        frameBorder.setImageFileName(imagePath);
        //borderType为IMAGE
        frameBorder.setBorderType(FrameBorderRes.BorderType.IMAGE);

        frameBorder.setBackgroundType(FrameBorderRes.BackgroundType.NORMAL);
        frameBorder.setDefaultColor(defaultColor);

        if (name.compareTo("img_border_bd_24") == 0) {
            frameBorder.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);

        } else {
            frameBorder.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        }

        return frameBorder;
    }

    /**
     * @name 边框的名称
     * @iconpath icon的URI
     * @l_image_path 左边边框的URI
     * @r_image_path 右边边框的URI
     * @t_image_path 上边边框的URI
     * @b_image_path 下边边框的URI
     * @lt_image_path 左上边框的URI
     * @lb_image_path 左下边框的URI
     * @rt_image_path 右上边框的URI
     * @rb_image_path 右下边框的URI
     */
    private FrameBorderRes withAssetGradientNinePitchBorderRes(String name, String iconfilePath, String l_image_path, String r_image_path, String t_image_path, String b_image_path, String lt_image_path, String lb_image_path, String rt_image_path, String rb_image_path) {
        // Nine-piece border: four edges and four corners, each given by its own path. Only the
        // icon receives an ASSERT location type in this method.
        FrameBorderRes frameBorder = new FrameBorderRes();

        frameBorder.setContext(mContext);
        frameBorder.setName(name);

        frameBorder.setIconType(WBRes.LocationType.ASSERT);
        frameBorder.setIconFileName(iconfilePath);


        // Corner and edge paths are stored exactly as passed, including null.
        frameBorder.setLeftUri(l_image_path);
        frameBorder.setRightUri(r_image_path);
        frameBorder.setTopUri(t_image_path);
        frameBorder.setBottomUri(b_image_path);
        frameBorder.setLeftTopCornorUri(lt_image_path);
        frameBorder.setLeftBottomCornorUri(lb_image_path);
        frameBorder.setRightTopCornorUri(rt_image_path);
        frameBorder.setRightBottomCornorUri(rb_image_path);

        // The background type is GRADIENT, but this overload has no color parameters.
        frameBorder.setBackgroundType(FrameBorderRes.BackgroundType.GRADIENT);

        // Zero colors: the list stays empty, so any gradient must take its colors from elsewhere.
        List<Integer> gradientColorList = new ArrayList<Integer>();
        frameBorder.setGradientColorArray(gradientColorList);

        return frameBorder;
    }

    /**
     * @name 边框的名称
     * @iconpath icon的URI
     * @l_image_path 左边边框的URI
     * @r_image_path 右边边框的URI
     * @t_image_path 上边边框的URI
     * @b_image_path 下边边框的URI
     * @lt_image_path 左上边框的URI
     * @lb_image_path 左下边框的URI
     * @rt_image_path 右上边框的URI
     * @rb_image_path 右下边框的URI
     */
    private FrameBorderRes withAssetGradientNinePitchBorderRes(String name, String iconfilePath, String l_image_path, String r_image_path, String t_image_path, String b_image_path, String lt_image_path, String lb_image_path, String rt_image_path, String rb_image_path, int g_start_color, int g_end_color) {
        // Same as the overload above, except that the GRADIENT list holds the start color at index
        // 0 and the end color at index 1.
        FrameBorderRes frameBorder = new FrameBorderRes();

        frameBorder.setContext(mContext);
        frameBorder.setName(name);

        frameBorder.setIconType(WBRes.LocationType.ASSERT);
        frameBorder.setIconFileName(iconfilePath);


        frameBorder.setLeftUri(l_image_path);
        frameBorder.setRightUri(r_image_path);
        frameBorder.setTopUri(t_image_path);
        frameBorder.setBottomUri(b_image_path);
        frameBorder.setLeftTopCornorUri(lt_image_path);
        frameBorder.setLeftBottomCornorUri(lb_image_path);
        frameBorder.setRightTopCornorUri(rt_image_path);
        frameBorder.setRightBottomCornorUri(rb_image_path);

        frameBorder.setBackgroundType(FrameBorderRes.BackgroundType.GRADIENT);

        List<Integer> gradientColorList = new ArrayList<Integer>();
        gradientColorList.add(g_start_color);
        gradientColorList.add(g_end_color);

        frameBorder.setGradientColorArray(gradientColorList);

        return frameBorder;
    }

    /**
     * @param defaultColor 动态边框的颜色
     * @name 边框的名称
     * @iconpath icon的URI
     * @l_image_path 左边边框的URI
     * @r_image_path 右边边框的URI
     * @t_image_path 上边边框的URI
     * @b_image_path 下边边框的URI
     * @lt_image_path 左上边框的URI
     * @lb_image_path 左下边框的URI
     * @rt_image_path 右上边框的URI
     * @rb_image_path 右下边框的URI
     */
    private FrameBorderRes withAssetNinePitchBorderRes(String name, String iconfilePath, String l_image_path, String r_image_path, String t_image_path, String b_image_path, String lt_image_path, String lb_image_path, String rt_image_path, String rb_image_path, int defaultColor) {
        // Nine-piece border with a default color and no background type set. In the FRAME
        // catalogue it is called with all eight part paths null.
        FrameBorderRes frameBorder = new FrameBorderRes();
        frameBorder.setContext(mContext);
        frameBorder.setName(name);

        frameBorder.setIconType(WBRes.LocationType.ASSERT);
        frameBorder.setIconFileName(iconfilePath);


        frameBorder.setLeftUri(l_image_path);
        frameBorder.setRightUri(r_image_path);
        frameBorder.setTopUri(t_image_path);
        frameBorder.setBottomUri(b_image_path);
        frameBorder.setLeftTopCornorUri(lt_image_path);
        frameBorder.setLeftBottomCornorUri(lb_image_path);
        frameBorder.setRightTopCornorUri(rt_image_path);
        frameBorder.setRightBottomCornorUri(rb_image_path);


        // This is the only setting that distinguishes this overload from the 10-argument one
        // below.
        frameBorder.setDefaultColor(defaultColor);


        return frameBorder;
    }

    /**
     * @return FrameBorderRes
     * @name 边框的名称
     * @iconpath icon的URI
     * @l_image_path 左边边框的URI
     * @r_image_path 右边边框的URI
     * @t_image_path 上边边框的URI
     * @b_image_path 下边边框的URI
     * @lt_image_path 左上边框的URI
     * @lb_image_path 左下边框的URI
     * @rt_image_path 右上边框的URI
     * @rb_image_path 右下边框的URI
     */
    private FrameBorderRes withAssetNinePitchBorderRes(String name, String iconfilePath, String l_image_path, String r_image_path, String t_image_path, String b_image_path, String lt_image_path, String lb_image_path, String rt_image_path, String rb_image_path) {
        // Plain nine-piece border: icon plus eight part paths, with neither background type nor
        // color. The BASIC catalogue builds most of its entries this way.
        FrameBorderRes frameBorder = new FrameBorderRes();

        frameBorder.setContext(mContext);
        frameBorder.setName(name);

        frameBorder.setIconType(WBRes.LocationType.ASSERT);
        frameBorder.setIconFileName(iconfilePath);


        frameBorder.setLeftUri(l_image_path);
        frameBorder.setRightUri(r_image_path);
        frameBorder.setTopUri(t_image_path);
        frameBorder.setBottomUri(b_image_path);
        frameBorder.setLeftTopCornorUri(lt_image_path);
        frameBorder.setLeftBottomCornorUri(lb_image_path);
        frameBorder.setRightTopCornorUri(rt_image_path);
        frameBorder.setRightBottomCornorUri(rb_image_path);

        return frameBorder;
    }

}
