/*
 * Builds the list of background groups and a table of page counts per group. In mode 0 three
 * built-in asset groups come first, then one icon entry per material whose content exists. For
 * each material whose content directory can be listed, a page count is appended after three seeded
 * values. The page-count table is static and is cleared and refilled by each construction, so
 * getPagerCount reflects the most recently built manager.
 */
package com.miribex.libbecollage.resource.background;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.onlinestore.resource.WBMaterialRes;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

public class BgGroupManager implements WBManager {
    private Context mContext;
    private List<WBRes> resList = new ArrayList<WBRes>();
    /**
     * Shared by all instances; index i is read as the page count of group i, seeded with 3, 2, 2
     * for the first three.
     */
    private static List<Integer> pagerCounts = new ArrayList<Integer>();
    private int mMode;

    public BgGroupManager(Context context, int mode, List<WBMaterialRes> wbRes) {
        mContext = context;
        mMode = mode;
        resList.clear();
        pagerCounts.clear();
        pagerCounts.add(3);
        pagerCounts.add(2);
        pagerCounts.add(2);
        if(mMode == 0) {
            resList.add(initAssetItem(mContext, "gradient", "bg/total/gradient.png", "bg/total/grid.png"));
            resList.add(initAssetItem(mContext, "color", "bg/total/color.png", "bg/total/color.png"));
            resList.add(initAssetItem(mContext, "dot", "bg/total/basic.png", "bg/total/basic.png"));
        }
        if (wbRes != null) {
            for (WBMaterialRes m : wbRes) {
                bgGroupResListAdapter(m);
                File file = new File(m.getContentFilePath());
                // File.list gives null when the path is not a readable directory, and then no page
                // count is added for this material.
                String[] names = file.list();
                if (names != null) {
                    // one page holds ten numbered items; round up
                    int sum = 0;
                    for (String name : names) {
                        // Only names made wholly of digits count as items.
                        if (isNumeric(name))
                            sum++;
                    }
                    // Example: 23 numeric names give 2.3, truncated to 2, then raised to 3 because
                    // 2.3 > 2; exactly 20 stays at 2.
                    float fpCount = ((float) sum) / ((float) 10);
                    int pCount = (int) fpCount;
                    if (fpCount > pCount) {
                        pCount++;
                    }
                    pagerCounts.add(pCount);
                }
            }
        }
    }
    /**
     * Walks from the last character backwards and stops at the first non-digit; returns true only
     * when all characters are digits.
     */
    private boolean isNumeric(String str) {
        int i = str.length();
        do {
            if (--i < 0)
                return true;
        } while (Character.isDigit(str.charAt(i)));
        return false;
    }

    private void bgGroupResListAdapter(WBMaterialRes res) {
        if (res.isContentExist()) {
            // Icon and image both point at the same group_icon.pdata inside the material's content
            // folder.
            BgRes bgRes = initAssetItem(mContext, res.getUniqueName() + "_group_icon", res.getContentFilePath() + "/group_icon.pdata", res.getContentFilePath() + "/group_icon.pdata");
            // Replaces the ASSERT location initAssetItem set with CACHE; this must come after that
            // call or it would be overwritten.
            bgRes.setImageType(WBRes.LocationType.CACHE);
            bgRes.setIconType(WBRes.LocationType.CACHE);
            resList.add(bgRes);
        }
    }

    protected BgRes initAssetItem(Context cotext, String name, String iconName, String imageName) {
        BgRes item = new BgRes();
        item.setContext(mContext);
        item.setName(name);
        item.setIconFileName(iconName);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setImageFileName(imageName);
        item.setImageType(WBRes.LocationType.ASSERT);
        return item;
    }

    protected BgRes initAssetItem(String name, WBImageRes.FitType type, String iconName, String imageName) {
        BgRes item = new BgRes();
        item.setContext(mContext);
        item.setName(name);
        item.setIconFileName(iconName);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setImageFileName(imageName);
        item.setImageType(WBRes.LocationType.ASSERT);
        item.setScaleType(type);
        return item;
    }


    public static int getPagerCount(int mode) {
        // The argument is used as an index; indexes past the table fall back to 2 pages, so with
        // six entries getPagerCount(7) returns 2.
        return pagerCounts.size() > mode ? pagerCounts.get(mode) : 2;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int pos) {
        // Throws for an index outside the list; there is no null fallback as in AdjustModeManager.
        return resList.get(pos);
    }

    @Override
    public WBRes getRes(String name) {
        WBRes res = null;
        for (int i = 0; i < resList.size(); i++) {
            WBRes r = resList.get(i);
            // Exact, case-sensitive comparison; the first match wins, and null is returned when
            // nothing matches.
            if (r.getName().compareTo(name) == 0) {
                res = r;
                break;
            }
        }
        return res;
    }

    @Override
    public boolean isRes(String name) {
        // Answers false for every name, regardless of getRes(String).
        return false;
    }

    public int getMode() {
        return mMode;
    }
}
