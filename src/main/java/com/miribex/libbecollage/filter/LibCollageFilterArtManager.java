package com.miribex.libbecollage.filter;

import android.content.Context;

import org.aurona.photoeditor.manager.FilterArtManager;

/**
 * The filter looks offered by the collage's filter bars; item 0 is the original.
 */
public class LibCollageFilterArtManager extends FilterArtManager {
    public LibCollageFilterArtManager(Context context) {
        super(context);
    }
}
