package com.miribex.bestsquare.lib.border;

import android.graphics.Bitmap;

/**
 * A frame bitmap and the insets, in pixels of that bitmap, of the opening the picture goes into.
 */
public class BestBorderReturns {
	private final Bitmap frameBitmap;
	private final int left, top, right, bottom;

	public BestBorderReturns(Bitmap frameBitmap, int left, int top, int right, int bottom) {
		this.frameBitmap = frameBitmap;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public Bitmap getFrameBitmap() {
		return frameBitmap;
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getRight() {
		return right;
	}

	public int getBottom() {
		return bottom;
	}
}
