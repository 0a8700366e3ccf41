package com.miribex.bestsquare.res;

import android.graphics.drawable.GradientDrawable;

import org.aurona.lib.resource.WBRes;

/**
 * A gradient background. Each getGradientDrawable call builds a new drawable from the current
 * colours, because the auto gradient's colours change with the photo.
 */
public class BestGradientRes extends WBRes {
	private int[] colors;
	private GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TL_BR;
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
		GradientDrawable drawable = new GradientDrawable(orientation, colors);
		drawable.setGradientType(graType);
		return drawable;
	}
}
