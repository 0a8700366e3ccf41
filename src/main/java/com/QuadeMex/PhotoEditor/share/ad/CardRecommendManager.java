/*
 * Builds the row maps that the card adapter displays, using the keys the adapter reads: appName,
 * packageName, startActivityName, type, txt_desc, txt_install, image_icon and image_main. Only the
 * Instabox entry is created here, and only when the host app's recommendation list includes that
 * package. After building, getData reorders the list so apps that are not installed come first,
 * followed by those already installed. An empty result comes back as null.
 */
package com.QuadeMex.PhotoEditor.share.ad;

import android.content.Context;

import com.QuadeMex.PhotoEditor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aurona.lib.otherapp.OtherApp;
import org.aurona.lib.packages.AppPackages;
import org.aurona.lib.share.ShareOtherApp;

public class CardRecommendManager {
    private Context mContext;
    private List<Map<String, String>> list;
    private List<String> packs;
    /**
     * The recommended package set is computed once, from the host app's own package name.
     */
    public CardRecommendManager(Context context) {

        this.mContext = context;
        list = new ArrayList<Map<String, String>>();
        packs = RecAppPacks.getPackages(context.getPackageName());
    }

    /**
     * The entry is appended to the list field, which keeps what earlier calls left in it. Returns
     * null when nothing was added.
     */
    public List<Map<String, String>> getData() {
        if (packs.contains(AppPackages.getInstaboxPackage())) {
            Map<String, String> map_instabox = new HashMap<String, String>();
            map_instabox.put("appName", AppPackages.getAppName(AppPackages.getInstaboxPackage()));
            map_instabox.put("packageName", AppPackages.getInstaboxPackage());
            map_instabox.put("startActivityName", AppPackages.getInstaboxStartPage());
            // "0" when installed and "1" when not, kept as text because the adapter parses it back
            // to an int.
            map_instabox.put("type",
                    String.valueOf(getInstallType(AppPackages.getInstaboxPackage())));
            // Index 5 selects the Instabox description string.
            map_instabox.put("txt_desc", getDescText(5));
            map_instabox.put("txt_install", getInstallText(AppPackages.getInstaboxPackage()));
            map_instabox.put("image_icon", "recommend/instabox_icon.png");
            map_instabox.put("image_main", "recommend/instabox_pic.jpg");
            list.add(map_instabox);
        }
        // The field is replaced by the ordered result, which is null when empty.
        list = orderByList(list);

        return list;
    }

    private List<Map<String, String>> orderByList(List<Map<String, String>> list) {

        // An empty or null input gives null, not an empty list.
        if (list == null || list.size() <= 0) {

            return null;
        }

        // Stable partition by install state, not-installed first. For example, [A not, B
        // installed, C not] becomes [A, C, B].
        List<Map<String, String>> installList = new ArrayList<Map<String, String>>();
        List<Map<String, String>> notInstallList = new ArrayList<Map<String, String>>();

        for (int i = 0; i < list.size(); i++) {
            Map<String, String> map = list.get(i);
            String packageName = String.valueOf(map.get("packageName"));

            if (HasInstallTheApp(packageName)) {
                installList.add(map);
            } else {
                notInstallList.add(map);
            }
        }

        // The same list object is emptied and refilled, so the caller's reference sees the new
        // order.
        list.clear();

        for (int i = 0; i < notInstallList.size(); i++) {

            list.add(notInstallList.get(i));

        }

        notInstallList.clear();

        for (int i = 0; i < installList.size(); i++) {

            list.add(installList.get(i));

        }

        installList.clear();

        return list;

    }

    /**
     * Maps indices 1 to 5 to recommendation strings; any other index gives "".
     */
    private String getDescText(int index) {
        String descText;
        switch (index) {
            case 1:
                descText = mContext.getResources().getString(R.string.recommend_instasquare);
                break;
            case 2:
                descText = mContext.getResources().getString(R.string.recommend_lidow);
                break;
            case 3:
                descText = mContext.getResources().getString(R.string.recommend_blendpic);
                break;
            case 4:
                descText = mContext.getResources().getString(R.string.recommend_photomirror);
                break;
            case 5:
                descText = mContext.getResources().getString(R.string.recommend_instabox);
                break;
            default:
                descText = "";
                break;
        }
        return descText;
    }

    private int getInstallType(String packageName) {

        // 0 means installed (the card opens the app) and 1 means not installed.
        return HasInstallTheApp(packageName) ? 0 : 1;
    }

    private boolean HasInstallTheApp(String packageName) {

        // A null package counts as not installed, without calling the library.
        if (packageName == null)
            return false;

        return ShareOtherApp.isAppInstall(mContext, packageName);
    }

    private String getInstallText(String packageName) {

        // The button label uses OtherApp.isInstalled, while type and ordering use
        // ShareOtherApp.isAppInstall, so the label and the type come from separate checks.
        return OtherApp.isInstalled(mContext, packageName) ? mContext.getResources().getString(R.string.recommend_open)
                : mContext.getResources().getString(R.string.recommend_install);
    }

}
