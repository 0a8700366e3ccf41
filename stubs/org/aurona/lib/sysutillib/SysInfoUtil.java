// Stand-in for the maker's base library class org.aurona.lib.sysutillib.SysInfoUtil, written from
// its callers: whether a WebView may fail to open (the device reports no WebView feature).
package org.aurona.lib.sysutillib;

import android.content.Context;
import android.content.pm.PackageManager;

public class SysInfoUtil {
    public static boolean isWebViewMayNotOpen(Context context) {
        return !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WEBVIEW);
    }
}
