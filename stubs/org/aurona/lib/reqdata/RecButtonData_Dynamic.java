// Stand-in for the maker's base library class org.aurona.lib.reqdata.RecButtonData_Dynamic,
// written from its callers. Its data comes from the maker's server, which can't be had: it loads
// nothing and lists no item.
package org.aurona.lib.reqdata;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import org.aurona.lib.otherapp.OtherApp;
import org.aurona.lib.recapp.RecommendAppButtonItem_Dynamic;

public class RecButtonData_Dynamic {
    public static void setFolder(String iconFolder) {
    }

    public static void loadRecData(String appTag, Context context) {
    }

    public static List<RecommendAppButtonItem_Dynamic> getButtonItemList(Context context) {
        return new ArrayList<RecommendAppButtonItem_Dynamic>();
    }

    // Available means already installed.
    public static boolean isAvailable(String packageName, Context context) {
        return OtherApp.isInstalled(context, packageName);
    }
}
