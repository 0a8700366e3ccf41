// Stand-in for the maker's base library interface org.aurona.lib.resource.WBAsyncPostIconListener,
// written from its callers: receives an icon on the main thread.
package org.aurona.lib.resource;

import android.graphics.Bitmap;

public interface WBAsyncPostIconListener {
    void postIcon(Bitmap bitmap);
}
