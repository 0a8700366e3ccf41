// Stand-in for the maker's base library interface org.aurona.lib.bitmap.OnBitmapCropListener,
// written from its callers: receives the decoded bitmap, or null on failure.
package org.aurona.lib.bitmap;

import android.graphics.Bitmap;

public interface OnBitmapCropListener {
    void onBitmapCropFinish(Bitmap bitmap);
}
