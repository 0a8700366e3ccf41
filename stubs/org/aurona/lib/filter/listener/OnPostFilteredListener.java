// Stand-in for the maker's base library interface org.aurona.lib.filter.listener.OnPostFilteredListener:
// receives a filtered bitmap on the main thread.
package org.aurona.lib.filter.listener;

import android.graphics.Bitmap;

public interface OnPostFilteredListener {
    void postFiltered(Bitmap bitmap);
}
