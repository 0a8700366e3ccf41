package com.miribex.bestsquare.manager;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.border.res.WBBorderRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;
import org.aurona.photoeditor.res.BorderWBImageRes;

/**
 * The constructor builds the whole border list. Name lookups are not supported: getRes(String)
 * always returns null and isRes always returns false.
 */
public class BestBorderManager implements WBManager {
    private Context mContext;
    private List<BorderWBImageRes> mFrameBorderResList;


    public BestBorderManager(Context context) {
        mFrameBorderResList = new ArrayList<BorderWBImageRes>();
        mContext = context;
        initResources();
    }

    @Override
    public int getCount() {
        return mFrameBorderResList.size();
    }

    @Override
    public WBRes getRes(int pos) {
        // pos must be between 0 and getCount()-1, otherwise the list throws
        // IndexOutOfBoundsException.
        return mFrameBorderResList.get(pos);
    }

    @Override
    public WBRes getRes(String name) {
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }

    private void initResources() {

        BorderWBImageRes bd1 ;

        // The first two entries share one icon and have no edge or corner images (all null).
        bd1 = withAssetNinePitchBorderRes("ori","F01","border/border00/icon.png",null,null,null,null, null,null,null,null);
        mFrameBorderResList.add(bd1);

        bd1 = withAssetNinePitchBorderRes("res_new","F20", "border/border00/icon.png",null,null,null,null, null,null,null,null);
        mFrameBorderResList.add(bd1);

        // Indices 2 through 11 give ten image borders, e.g. i=2 gives "02" and the name
        // img_border_bd_02, up to img_border_bd_11.
        for(int i =2 ;i<12;i++){
            // two-digit, zero-padded index
            String num = "0" + i;
            // Keeps the last two characters, so "02" stays "02" and "011" becomes "11". This is
            // only correct while i stays below 100.
            num = num.substring(num.length() - 2, num.length());
            String iconFile = "border/icon" + num + ".png";
                String imageFile = "border/" + num + ".png";

                // All ten share the same margins, colors and alphas. Only the name, label and
                // files differ.
                bd1 = iniBorderRes("img_border_bd_" + num, "F" + num, iconFile, imageFile, 0, -1, 0, 0, Color.parseColor("#f5f5f5"), 255);
                mFrameBorderResList.add(bd1);
        }
    }



    /**
     * Builds an image border whose icon and image both load from assets.
     */
    private BorderWBImageRes iniBorderRes(String name,String showText,String icon,String image,int outMargin,int outColor,int outAlpha,int insideMargin,int insideColor,int insideAlpha){


        BorderWBImageRes bd1 = new BorderWBImageRes();
        bd1.setContext(mContext);
        bd1.setName(name);
        bd1.setShowText(showText);

        //icon
        bd1.setIconType(WBRes.LocationType.ASSERT);
        bd1.setIconFileName(icon);

        //image
        bd1.setImageType(WBRes.LocationType.ASSERT);
        bd1.setImageFileName(image);

        bd1.setBorderType(WBBorderRes.BorderType.IMAGE);
        bd1.setOutMargin(outMargin);
        bd1.setOutAlpha(outAlpha);
        bd1.setOutColor(outColor);
        bd1.setInsideMargin(insideMargin);
        bd1.setInsideColor(insideColor);
        bd1.setInsideAlpha(insideAlpha);
        bd1.setIsShowText(true);

        return bd1;
    }


    private BorderWBImageRes withAssetNinePitchBorderRes(String name,String showText,String icon,String left,
                                                         String right,String top,String bottom,String leftTop,String leftBottom,String rightTop,String rightBottom){
        BorderWBImageRes bd1 = new BorderWBImageRes();
        bd1.setContext(mContext);
        bd1.setName(name);
        bd1.setShowText(showText);
        //icon
        bd1.setIconType(WBRes.LocationType.ASSERT);
        bd1.setIconFileName(icon);
        bd1.setLeftUri(left);
        bd1.setRightUri(right);
        bd1.setTopUri(top);
        bd1.setBottomUri(bottom);
        bd1.setLeftTopCornorUri(leftTop);
        bd1.setLeftBottomCornorUri(leftBottom);
        bd1.setRightTopCornorUri(rightTop);
        bd1.setRightBottomCornorUri(rightBottom);
        bd1.setIsShowText(true);
        return bd1;
    }
}
