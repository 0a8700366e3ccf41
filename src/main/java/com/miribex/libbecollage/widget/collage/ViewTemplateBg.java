package com.miribex.libbecollage.widget.collage;

import android.content.Context;
import android.view.View;

/**
 * Former background panel; the activity only disposes it.
 */
public class ViewTemplateBg extends View {
    public ViewTemplateBg(Context context) {
        super(context);
    }

    public void dispose() {
    }
}
