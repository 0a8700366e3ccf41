// Stand-in for the maker's base library class org.aurona.lib.bitmap.output.share.ShareToWeibo,
// written from its callers: sends an image Uri with the default tag to com.sina.weibo.
package org.aurona.lib.bitmap.output.share;

import android.app.Activity;
import android.net.Uri;

public class ShareToWeibo {
    public static void shareImageFromUri(Activity activity, Uri uri) {
        ShareToNoTagApp.send(activity, "com.sina.weibo", uri, ShareTag.getDefaultTag(activity));
    }
}
