// Stand-in for the maker's base library class org.aurona.lib.bitmap.multi.BitmapDbUtil, written
// from its callers: asset and resource decoding through a Context, a fresh bitmap each call.
package org.aurona.lib.bitmap.multi;

import android.content.Context;
import android.graphics.Bitmap;
import org.aurona.lib.bitmap.BitmapUtil;

public class BitmapDbUtil {
    public static Bitmap getImageFromAssetsFile(Context context, String path) {
        return BitmapUtil.getImageFromAssetsFile(context.getResources(), path);
    }

    public static Bitmap getImageFromResourceFile(Context context, int id) {
        return BitmapUtil.getImageFromResourceFile(context.getResources(), id);
    }
}
