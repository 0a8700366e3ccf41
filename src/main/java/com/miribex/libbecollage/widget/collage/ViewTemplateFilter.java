package com.miribex.libbecollage.widget.collage;

import android.content.Context;
import android.view.View;

/**
 * Former filter panel; the activity only disposes it.
 */
public class ViewTemplateFilter extends View {
    public ViewTemplateFilter(Context context) {
        super(context);
    }

    public void dispose() {
    }
}
