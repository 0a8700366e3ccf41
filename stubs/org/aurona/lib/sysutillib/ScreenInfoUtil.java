// Stand-in for the maker's base library class org.aurona.lib.sysutillib.ScreenInfoUtil,
// written from its callers: the display's size in pixels and dp, and dp to px.
package org.aurona.lib.sysutillib;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenInfoUtil {
    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int screenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int screenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int screenWidthDp(Context context) {
        return (int) (screenWidth(context) / metrics(context).density);
    }

    public static int screenHeightDp(Context context) {
        return (int) (screenHeight(context) / metrics(context).density);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }
}
