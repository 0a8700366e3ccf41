package com.miribex.libbecollage.resource.background;

import android.graphics.drawable.GradientDrawable;

import org.aurona.lib.resource.WBRes;

/**
 * A gradient background. getGradientDrawable builds a new drawable from the current colours on
 * every call, so colours changed at runtime show on the next call.
 */
public class GradientRes extends WBRes {
    private int[] colors;
    private GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
    private int graType = GradientDrawable.LINEAR_GRADIENT;

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setOrientation(GradientDrawable.Orientation orientation) {
        this.orientation = orientation;
    }

    public void setGraType(int graType) {
        this.graType = graType;
    }

    public GradientDrawable getGradientDrawable() {
        GradientDrawable d = new GradientDrawable(orientation, colors);
        d.setGradientType(graType);
        return d;
    }
}
