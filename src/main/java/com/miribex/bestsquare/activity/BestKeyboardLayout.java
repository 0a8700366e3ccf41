package com.miribex.bestsquare.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout that reports the soft keyboard: the window resizes it when the keyboard opens or
 * closes, and a change of more than 100 dp counts as the keyboard.
 */
public class BestKeyboardLayout extends RelativeLayout {

	public interface onSizeChangedListener {
		void onSizeChanged(boolean showKeyboard, int w, int h, int listHeight);
	}

	private onSizeChangedListener mListener;
	private int keyboardHeight = 0;

	public BestKeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListener(onSizeChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener == null || oldh == 0)
			return;
		int limit = (int) (100 * getResources().getDisplayMetrics().density);
		if (oldh - h > limit) {
			keyboardHeight = oldh - h;
			mListener.onSizeChanged(true, w, h, keyboardHeight);
		} else if (h - oldh > limit) {
			mListener.onSizeChanged(false, w, h - keyboardHeight, keyboardHeight);
		}
	}
}
