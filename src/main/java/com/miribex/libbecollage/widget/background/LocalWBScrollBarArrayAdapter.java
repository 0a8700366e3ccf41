/*
 * Passes the context and resource array unchanged to WBScrollBarArrayAdapter and adds no behavior
 * of its own, so only the class type differs.
 */
package com.miribex.libbecollage.widget.background;

import android.content.Context;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.widget.WBScrollBarArrayAdapter;

/**
 * Icon strip adapter of the background panel.
 */
public class LocalWBScrollBarArrayAdapter extends WBScrollBarArrayAdapter {
    public LocalWBScrollBarArrayAdapter(Context context, WBRes[] resArray) {
        super(context, resArray);
    }
}
