// Stand-in for the maker's base library class org.aurona.instafilter.resource.GPUFilterRes, written
// from its callers: a filter item whose icon is its look applied to a thumbnail of the shared
// source (setSRC), or of its icon file when no source is set.
package org.aurona.instafilter.resource;

import android.graphics.Bitmap;

import org.aurona.instafilter.GPUFilter;
import org.aurona.lib.filter.gpu.GPUFilterType;
import org.aurona.lib.resource.WBImageRes;

public class GPUFilterRes extends WBImageRes {
    private static final int ICON_SIZE = 150;
    private GPUFilterType filterType = GPUFilterType.NOFILTER;
    private Bitmap src;

    /** The source is shared and owned by the caller. */
    public void setSRC(Bitmap src) { this.src = src; }
    public GPUFilterType getFilterType() { return filterType; }
    public void setFilterType(GPUFilterType filterType) { this.filterType = filterType; }

    /** A new bitmap each call, or null when there is nothing to filter. */
    @Override
    public Bitmap getIconBitmap() {
        Bitmap base = src;
        boolean own = base == null || base.isRecycled();
        if (own) base = super.getIconBitmap();
        if (base == null) return null;
        int w = base.getWidth(), h = base.getHeight(), max = Math.max(w, h);
        Bitmap thumb = max > ICON_SIZE
                ? Bitmap.createScaledBitmap(base, Math.max(1, w * ICON_SIZE / max), Math.max(1, h * ICON_SIZE / max), true)
                : base;
        Bitmap icon = GPUFilter.filterForType(context, thumb, filterType);
        if (thumb != base) thumb.recycle();
        if (own) base.recycle();
        return icon;
    }
}
