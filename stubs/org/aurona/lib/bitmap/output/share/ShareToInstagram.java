// Stand-in for the maker's base library class org.aurona.lib.bitmap.output.share.ShareToInstagram,
// written from its callers: sends an image Uri to com.instagram.android, with the default tag
// when withTag is set.
package org.aurona.lib.bitmap.output.share;

import android.app.Activity;
import android.net.Uri;

public class ShareToInstagram {
    public static void shareImageFromUri(Activity activity, Uri uri, boolean withTag) {
        ShareToNoTagApp.send(activity, "com.instagram.android", uri,
                withTag ? ShareTag.getDefaultTag(activity) : null);
    }
}
