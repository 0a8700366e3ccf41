/*
 * Supplies a fixed, index-addressed list of border resources to code that reads through the
 * WBManager interface. The constructor fills the list once through initResources. That method
 * builds two entries with withAssetNinePitchBorderRes, which have an icon and every piece path
 * null. It then builds ten image-based entries with initBorderRes from numbered asset files.
 * Callers use getCount and getRes(int); lookup by name returns nothing, since getRes(String)
 * returns null and isRes returns false for every input.
 */
package com.miribex.bestsquare.manager;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.border.res.WBBorderRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;
import org.aurona.photoeditor.res.BorderWBImageRes;

public class BestBorderManager implements WBManager {
    private Context mContext;
    /**
     * Holds entries in build order, so a position passed to getRes(int) matches the order
     * initResources adds them: the two plain entries first, then indices 02 to 11.
     */
    private List<BorderWBImageRes> mFrameBorderResList;


    public BestBorderManager(Context context) {
        mFrameBorderResList = new ArrayList<BorderWBImageRes>();
        mContext = context;
        // The list is complete once the constructor returns and no other method adds to it, so
        // getCount is 12 from the start.
        initResources();
    }

    @Override
    public int getCount() {
        return mFrameBorderResList.size();
    }

    @Override
    public WBRes getRes(int pos) {
        // Delegates to ArrayList.get, so a pos outside 0 to getCount()-1 throws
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

        BorderWBImageRes border ;

        border = withAssetNinePitchBorderRes("ori","F01","border/border00/icon.png",null,null,null,null, null,null,null,null);
        mFrameBorderResList.add(border);

        border = withAssetNinePitchBorderRes("res_new","F20", "border/border00/icon.png",null,null,null,null, null,null,null,null);
        mFrameBorderResList.add(border);

        // Runs for i = 2 through 11, adding ten entries after the two above.
        for(int i =2 ;i<12;i++){
            // two-digit, zero-padded index
            String num = "0" + i;
            // Keeps only the last two characters of the padded text: i = 7 gives "07", and i = 10
            // gives "010", trimmed to "10".
            num = num.substring(num.length() - 2, num.length());
            String iconFile = "border/icon" + num + ".png";
                String imageFile = "border/" + num + ".png";

                // For num "05" this yields name img_border_bd_05, show text F05, icon
                // border/icon05.png and image border/05.png. Every entry gets outer margin 0,
                // outer color -1, outer alpha 0, inside margin 0, inside color parsed from #f5f5f5
                // and inside alpha 255.
                border = initBorderRes("img_border_bd_" + num, "F" + num, iconFile, imageFile, 0, -1, 0, 0, Color.parseColor("#f5f5f5"), 255);
                mFrameBorderResList.add(border);
        }
    }



    /**
     * Builds an IMAGE-type border whose icon and image both come from assets, with margin, color
     * and alpha set separately for the outer and inside parts.
     */
    private BorderWBImageRes initBorderRes(String name,String showText,String icon,String image,int outMargin,int outColor,int outAlpha,int insideMargin,int insideColor,int insideAlpha){


        BorderWBImageRes border = new BorderWBImageRes();
        border.setContext(mContext);
        border.setName(name);
        border.setShowText(showText);

        //icon
        border.setIconType(WBRes.LocationType.ASSERT);
        border.setIconFileName(icon);

        //image
        border.setImageType(WBRes.LocationType.ASSERT);
        border.setImageFileName(image);

        border.setBorderType(WBBorderRes.BorderType.IMAGE);
        border.setOutMargin(outMargin);
        border.setOutAlpha(outAlpha);
        border.setOutColor(outColor);
        border.setInsideMargin(insideMargin);
        border.setInsideColor(insideColor);
        border.setInsideAlpha(insideAlpha);
        border.setIsShowText(true);

        return border;
    }


    /**
     * Builds an entry with an asset icon plus eight piece paths, four sides and four corners; both
     * callers pass null for all eight, leaving only the icon and the show text set.
     */
    private BorderWBImageRes withAssetNinePitchBorderRes(String name,String showText,String icon,String left,
                                                         String right,String top,String bottom,String leftTop,String leftBottom,String rightTop,String rightBottom){
        BorderWBImageRes border = new BorderWBImageRes();
        border.setContext(mContext);
        border.setName(name);
        border.setShowText(showText);
        //icon
        border.setIconType(WBRes.LocationType.ASSERT);
        border.setIconFileName(icon);
        border.setLeftUri(left);
        border.setRightUri(right);
        border.setTopUri(top);
        border.setBottomUri(bottom);
        border.setLeftTopCornorUri(leftTop);
        border.setLeftBottomCornorUri(leftBottom);
        border.setRightTopCornorUri(rightTop);
        border.setRightBottomCornorUri(rightBottom);
        border.setIsShowText(true);
        return border;
    }
}
