package com.miribex.bestsquare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The caption layer over the square. Each caption is a full-width bar that can be dragged up and
 * down inside the square; a double tap hands it back for editing and a long press deletes it.
 * Touches off a caption are not taken, so they reach the canvas below.
 */
public class BestDragSnapView extends FrameLayout {

	public interface OnSnapListener {
		void doubleTapSnap(DragSnapTextView v);

		void longPressSnap();

		void onSnapViewDelete();

		void onDoubleTapToShowTagBar();
	}

	private OnSnapListener mListener;

	public BestDragSnapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSnapListener(OnSnapListener listener) {
		mListener = listener;
	}

	public void addSnapView(CharSequence text, int textColor, int backgroundColor) {
		final DragSnapTextView tv = new DragSnapTextView(getContext(), textColor, backgroundColor);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				float ty = tv.getTranslationY() - dy;
				float min = -tv.getTop(), max = getHeight() - tv.getBottom();
				tv.setTranslationY(Math.max(min, Math.min(max, ty)));
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (mListener != null)
					mListener.doubleTapSnap(tv);
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (removeTextView(tv) && mListener != null)
					mListener.longPressSnap();
			}
		});
		tv.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});
		addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
	}

	public boolean containsTextView(DragSnapTextView v) {
		return indexOfChild(v) >= 0;
	}

	public boolean removeTextView(DragSnapTextView v) {
		if (!containsTextView(v))
			return false;
		removeView(v);
		return true;
	}
}
