// Stand-in for the maker's base library class org.aurona.lib.bitmap.output.share.ShareToFacebook,
// written from its callers: sends an image Uri with the default tag to com.facebook.katana.
package org.aurona.lib.bitmap.output.share;

import android.app.Activity;
import android.net.Uri;

public class ShareToFacebook {
    public static void shareImageFromUri(Activity activity, Uri uri) {
        ShareToNoTagApp.send(activity, "com.facebook.katana", uri, ShareTag.getDefaultTag(activity));
    }
}
