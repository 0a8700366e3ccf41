/*
 * A bottom panel with a seek bar for blur strength and a confirm button. The starting progress and
 * the panel height come from the constructor. The listener hears of a close when the button is
 * tapped. It gets the new progress only when the user lets go of the seek bar, not on each step.
 */
package com.miribex.bestsquare.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.miribex.libbestsquare.R;

public class BestBlurAdjustView extends RelativeLayout {

	public BestBlurAdjustView(Context context, int seekbarProgress,int barHeight) {
		super(context);
		mContext = context;
		blurProgress = seekbarProgress;
		mBarHeight = barHeight;
		init(context);
	}

	public BestBlurAdjustView(Context context, AttributeSet attrs,
			int seekbarProgress,int barHeight) {
		super(context, attrs);
		mContext = context;
		blurProgress = seekbarProgress;
		mBarHeight = barHeight;
		init(context);
	}

	/**
	 * Field initializers run before the constructor body, so both constructors replace this 20
	 * with their own value before init reads it.
	 */
	int blurProgress = 20;
	SeekBar blurSeekBar;
	int mBarHeight = 0;
	private void init(Context context) {
		mContext = context;

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_blur_adjust, this, true);
		RelativeLayout root_blur_adjust = (RelativeLayout) findViewById(R.id.root_blur_adjust);
		RelativeLayout.LayoutParams layoutPar = (RelativeLayout.LayoutParams) root_blur_adjust
				.getLayoutParams();
		// Both constructors set mBarHeight before calling init, so the root takes the caller's
		// height.
		layoutPar.height = mBarHeight;
		
		// An empty handler still makes the root clickable, so taps on the panel are consumed
		// instead of reaching views beneath it.
		root_blur_adjust.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		View imgOK = findViewById(R.id.img_common_ok);

		imgOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mListener != null) {
					mListener.onBlurAdJustViewClosedClicked();
				}

			}
		});

		blurSeekBar = (SeekBar) findViewById(R.id.blurSeekBar);
		blurSeekBar.setProgress(blurProgress);
		blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// With no listener set, blurProgress is not updated either and keeps its last
				// reported value.
				if (mListener != null) {
					blurProgress = blurSeekBar.getProgress();
					mListener.onBlurAdJustViewpPogressChanged(blurProgress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

			}
		});

	}

	public interface OnBlurAdjustViewListener {
		public void onBlurAdJustViewClosedClicked();

		public void onBlurAdJustViewpPogressChanged(int progress);
	}

	private Context mContext;
	OnBlurAdjustViewListener mListener;

	public void setOnBlurAdjustViewListener(OnBlurAdjustViewListener l) {
		this.mListener = l;
	}

}
