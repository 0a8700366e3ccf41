/*
 * Builds the list of frame borders, each drawn from a set of asset pieces, and serves it through
 * WBManager. The constructor creates all sixteen entries through borderresItem in a fixed order,
 * with show texts ORI and then A01 to A15, so positions in getRes(int) follow that order. The
 * first six entries carry only an icon, with empty piece paths and zero insets. The other ten name
 * eight asset pieces from their own folder, four sides and four corners. getSigletonInstance
 * caches one instance statically, and getRes(String) finds an entry by exact name.
 */
package com.miribex.bestsquare.manager;

import android.content.Context;

import com.miribex.bestsquare.lib.border.BestEResType;
import com.miribex.bestsquare.lib.border.BestTBorderRes;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

public class BestFrameIconManager implements WBManager {
    /**
     * Filled by the first getSigletonInstance call; the public constructor still lets other code
     * build separate instances.
     */
    private static BestFrameIconManager instance = null;
    /**
     * Package-visible list kept in the order the constructor adds entries; getRes(int) indexes it
     * directly.
     */
    List<BestTBorderRes> resList = new ArrayList<BestTBorderRes>();

    public BestFrameIconManager(Context context){

        // Entries without piece images pass empty strings, not null, for all eight piece paths and
        // 0 for all four inset values.
        BestTBorderRes tr = borderresItem(context,"b00","border/border00/icon.png","","","","","","","","",
                0,0,0,0,"ORI");
        resList.add(tr);

        BestTBorderRes tr_shadow = borderresItem(context,"border_shadow","border/border_shadow/icon.png","","","","","","","","",
                0,0,0,0,"A01");
        resList.add(tr_shadow);

        BestTBorderRes tr_feather = borderresItem(context,"border_feather","border/border_feather/icon.png","","","","","","","","",
                0,0,0,0,"A02");
        resList.add(tr_feather);

        BestTBorderRes tr_overlay1 = borderresItem(context,"border_overlay1","border/border_overlay1/icon.png","","","","","","","","",
                0,0,0,0,"A03");
        resList.add(tr_overlay1);

        BestTBorderRes tr_overlay2 = borderresItem(context,"border_overlay2","border/border_overlay2/icon.png","","","","","","","","",
                0,0,0,0,"A04");
        resList.add(tr_overlay2);

        BestTBorderRes tr_overlay3 = borderresItem(context,"border_overlay3","border/border_overlay3/icon.png","","","","","","","","",
                0,0,0,0,"A05");
        resList.add(tr_overlay3);

        // From here each entry passes its side pieces in l, r, t, b order and its corners in l-t,
        // r-t, l-b, r-b order, matching the lefttop, righttop, leftbottom, rightbottom parameters
        // of borderresItem.
        BestTBorderRes tr_black = borderresItem(context,"border_black","border/border_black/icon.png",
                "border/border_black/l.png",
                "border/border_black/r.png",
                "border/border_black/t.png",
                "border/border_black/b.png",
                "border/border_black/l-t.png",
                "border/border_black/r-t.png",
                "border/border_black/l-b.png",
                "border/border_black/r-b.png",
                8,8,8,8,"A06");
        resList.add(tr_black);

        BestTBorderRes tr_white = borderresItem(context,"border_white","border/border_white/icon.png",
                "border/border_white/l.png",
                "border/border_white/r.png",
                "border/border_white/t.png",
                "border/border_white/b.png",
                "border/border_white/l-t.png",
                "border/border_white/r-t.png",
                "border/border_white/l-b.png",
                "border/border_white/r-b.png",
                8,8,8,8,"A07");
        resList.add(tr_white);

        // Entry names do not follow folder names (b_13 uses border013, b_05 uses border05, b_02
        // uses border002), so name lookups must use the name string given here, not the folder.
        BestTBorderRes tr_13 = borderresItem(context,"b_13","border/border013/icon.png",
                "border/border013/l.png",
                "border/border013/r.png",
                "border/border013/t.png",
                "border/border013/b.png",
                "border/border013/l-t.png",
                "border/border013/r-t.png",
                "border/border013/l-b.png",
                "border/border013/r-b.png",
                8,8,8,8,"A08");
        resList.add(tr_13);

        BestTBorderRes tr_05 = borderresItem(context,"b_05","border/border05/icon.png",
                "border/border05/l.png",
                "border/border05/r.png",
                "border/border05/t.png",
                "border/border05/b.png",
                "border/border05/l-t.png",
                "border/border05/r-t.png",
                "border/border05/l-b.png",
                "border/border05/r-b.png",
                8,8,8,8,"A09");
        resList.add(tr_05);

        BestTBorderRes tr_02 = borderresItem(context,"b_02","border/border002/icon.png",
                "border/border002/l.png",
                "border/border002/r.png",
                "border/border002/t.png",
                "border/border002/b.png",
                "border/border002/l-t.png",
                "border/border002/r-t.png",
                "border/border002/l-b.png",
                "border/border002/r-b.png",
                8,8,8,8,"A10");
        resList.add(tr_02);

        BestTBorderRes tr_01 = borderresItem(context,"b_01","border/border01/icon.png",
                "border/border01/l.png",
                "border/border01/r.png",
                "border/border01/t.png",
                "border/border01/b.png",
                "border/border01/l-t.png",
                "border/border01/r-t.png",
                "border/border01/l-b.png",
                "border/border01/r-b.png",
                8,8,8,8,"A11");
        resList.add(tr_01);

        BestTBorderRes tr_04 = borderresItem(context,"b_04","border/border004/icon.png",
                "border/border004/l.png",
                "border/border004/r.png",
                "border/border004/t.png",
                "border/border004/b.png",
                "border/border004/l-t.png",
                "border/border004/r-t.png",
                "border/border004/l-b.png",
                "border/border004/r-b.png",
                8,8,8,8,"A12");
        resList.add(tr_04);

        BestTBorderRes tr_15 = borderresItem(context,"b_15","border/border015/icon.png",
                "border/border015/l.png",
                "border/border015/r.png",
                "border/border015/t.png",
                "border/border015/b.png",
                "border/border015/l-t.png",
                "border/border015/r-t.png",
                "border/border015/l-b.png",
                "border/border015/r-b.png",
                8,8,8,8,"A13");
        resList.add(tr_15);

        // The only entry whose four inset values are 18 instead of 8.
        BestTBorderRes tr_09 = borderresItem(context,"b_09","border/border009/icon.png",
                "border/border009/l.png",
                "border/border009/r.png",
                "border/border009/t.png",
                "border/border009/b.png",
                "border/border009/l-t.png",
                "border/border009/r-t.png",
                "border/border009/l-b.png",
                "border/border009/r-b.png",
                18,18,18,18,"A14");
        resList.add(tr_09);

        BestTBorderRes tr_16 = borderresItem(context,"b_16","border/border016/icon.png",
                "border/border016/l.png",
                "border/border016/r.png",
                "border/border016/t.png",
                "border/border016/b.png",
                "border/border016/l-t.png",
                "border/border016/r-t.png",
                "border/border016/l-b.png",
                "border/border016/r-b.png",
                8,8,8,8,"A15");
        resList.add(tr_16);
    }
    /**
     * Lazy and unsynchronized; later calls return the cached instance and ignore their context
     * argument.
     */
    public static BestFrameIconManager getSigletonInstance(Context context) {
        if (instance == null) {
            instance = new BestFrameIconManager(context);
        }
        return instance;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int pos) {
        // A pos outside 0 to 15 throws IndexOutOfBoundsException from ArrayList.get.
        return resList.get(pos);
    }

    @Override
    public WBRes getRes(String name) {
        // Linear scan for the first entry with an exactly equal name; returns null if none
        // matches, and a null argument makes compareTo throw.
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
        // Answers false for any name, even one that getRes(String) can find, such as b00.
        return false;
    }


    /**
     * Parameter order is sides (l, r, t, b) then corners (lefttop, righttop, leftbottom,
     * rightbottom). The corner setters below run left-top, left-bottom, right-top, right-bottom,
     * but each setter still receives its matching parameter.
     */
    private BestTBorderRes borderresItem(Context context, String name, String icon, String l, String r, String t, String b, String lefttop, String righttop, String leftbottom, String rightbottom, int px1, int py1, int px2, int py2, String showText) {
        BestTBorderRes border = new BestTBorderRes(context);
        border.setContext(context);
        // Marks the border's source as assets; the icon and image location types below are set to
        // ASSERT to match.
        border.setResType(BestEResType.ASSET);
        border.setName(name);
        border.setIconFileName(icon);
        border.setIconType(WBRes.LocationType.ASSERT);
        border.setImageType(WBRes.LocationType.ASSERT);
        border.setLeftUri(l);
        border.setRightUri(r);
        border.setTopUri(t);
        border.setBottomUri(b);
        border.setLeftTopCornorUri(lefttop);
        border.setLeftBottomCornorUri(leftbottom);
        border.setRightTopCornorUri(righttop);
        border.setRightBottomCornorUri(rightbottom);
        // px1, py1, px2 and py2 go to the InnerPx, InnerPy, InnerPx2 and InnerPy2 setters in that
        // order; the constructor passes four equal values per entry: 0, 8 or 18.
        border.setInnerPx(px1);
        border.setInnerPy(py1);
        border.setInnerPx2(px2);
        border.setInnerPy2(py2);
        // Show text is the short label passed last (ORI, or A01 to A15), and the text flag is
        // turned on for every entry.
        border.setShowText(showText);
        border.setIsShowText(true);
        return border;
    }
}
