// Stand-in for the maker's base library class org.aurona.lib.bitmap.output.share.ShareTag,
// written from its callers: the default share text, "#" and the app label without spaces.
package org.aurona.lib.bitmap.output.share;

import android.content.Context;

public class ShareTag {
    public static String getDefaultTag(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return "#" + label.toString().replace(" ", "");
    }
}
