/*
 * Adapts FilterBarView to a listener that also receives a resource type name and the adapter's
 * item count with each pick, built over a given preview bitmap.
 */
package com.miribex.libbecollage.filter;

import android.content.Context;
import android.graphics.Bitmap;

import org.aurona.lib.resource.WBRes;

/**
 * Filter bar over a preview bitmap that reports picks with the resource type and count.
 */
public class LibCollageFilterBarView extends FilterBarView {
    public interface OnFilterBarViewListener {
        void onFilterBarDisappear();

        void resourceFilterChanged(WBRes res, String type, int count, int pos);
    }

    public LibCollageFilterBarView(Context context, Bitmap src) {
        super(context, 0, 0, src);
    }

    public void setOnFilterBarViewListener(final OnFilterBarViewListener l) {
        setOnFilterBarViewListener(new FilterBarView.OnFilterBarViewListener() {
            @Override
            public void onFilterBarDisappear() {
                l.onFilterBarDisappear();
            }

            @Override
            public void resourceFilterChanged(WBRes res, int pos) {
                // The type is always the fixed string "GPUFilterRes", and the count is read from
                // the superclass adapter at the moment of each pick.
                l.resourceFilterChanged(res, "GPUFilterRes", filterAdapter.getCount(), pos);
            }
        });
    }
}
