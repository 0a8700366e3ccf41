// Stand-in for the maker's base library class org.aurona.lib.widget.colorgallery.ColorGalleryView,
// written from its callers: a horizontal strip of the SysColors palette. The selection (the
// initial one, setPointTo, or a tap) is reported once it settles, on the main thread.
package org.aurona.lib.widget.colorgallery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import org.aurona.lib.color.SysColors;
import org.aurona.lib.widget.listener.OnColorChangedListener;

public class ColorGalleryView extends HorizontalScrollView {
    private final LinearLayout strip;
    private OnColorChangedListener listener;
    private int selected;
    private boolean pending;
    private boolean frame;
    private final Runnable settle = new Runnable() {
        public void run() {
            pending = false;
            if (listener != null) listener.onColorChanged(SysColors.COLORS[selected]);
        }
    };

    public ColorGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        addView(strip);
        setGalleryItemSize(30, 40, 2, true);
    }

    private int px(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Cell width, height and spacing in dp; showFrame marks the selected cell with a frame. */
    public void setGalleryItemSize(int widthDp, int heightDp, int spaceDp, boolean showFrame) {
        strip.removeAllViews();
        for (int i = 0; i < SysColors.COLORS.length; i++) {
            final int index = i;
            View cell = new View(getContext());
            GradientDrawable d = new GradientDrawable();
            d.setColor(SysColors.COLORS[i]);
            cell.setBackground(d);
            cell.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    select(index);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(px(widthDp), px(heightDp));
            lp.rightMargin = px(spaceDp);
            strip.addView(cell, lp);
        }
        frame = showFrame;
        mark();
    }

    private void mark() {
        for (int i = 0; i < strip.getChildCount(); i++) {
            GradientDrawable d = (GradientDrawable) strip.getChildAt(i).getBackground();
            d.setStroke(frame && i == selected ? px(2) : 0, Color.rgb(255, 160, 0));
        }
    }

    private void select(int index) {
        selected = index;
        mark();
        if (!pending) {
            pending = true;
            post(settle);
        }
    }

    public void setListener(OnColorChangedListener listener) {
        this.listener = listener;
        select(selected);
    }

    public void setPointTo(int index) {
        select(index);
        final View cell = strip.getChildAt(index);
        post(new Runnable() {
            public void run() {
                smoothScrollTo(cell.getLeft() - (getWidth() - cell.getWidth()) / 2, 0);
            }
        });
    }
}
