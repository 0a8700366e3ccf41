// Stand-in for the maker's base library class
// org.aurona.lib.widget.colorgradient.ColorGradientDialogView, written from its callers: a preview
// of a two-colour gradient above two colour strips that pick its start and end colours.
package org.aurona.lib.widget.colorgradient;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

import org.aurona.lib.widget.colorgallery.ColorGalleryView;
import org.aurona.lib.widget.listener.OnColorChangedListener;

public class ColorGradientDialogView extends LinearLayout {
    private final int[] colors;
    private final android.view.View preview;

    public ColorGradientDialogView(Context context, int[] colors) {
        super(context);
        this.colors = colors.clone();
        setOrientation(VERTICAL);
        int h = (int) (80 * getResources().getDisplayMetrics().density);
        preview = new android.view.View(context);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, h));
        for (int i = 0; i < 2; i++) {
            final int which = i;
            ColorGalleryView gallery = new ColorGalleryView(context, null);
            addView(gallery, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            gallery.setListener(new OnColorChangedListener() {
                boolean first = true;

                public void onColorChanged(int color) {
                    if (first) {
                        first = false;
                        return;
                    }
                    ColorGradientDialogView.this.colors[which] = color;
                    updateGradient();
                }
            });
        }
        updateGradient();
    }

    public GradientDrawable getGradientDrawable() {
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors.clone());
    }

    public void updateGradient() {
        preview.setBackground(getGradientDrawable());
    }
}
