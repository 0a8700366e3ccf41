/*
 * Inflates a mosaic adjustment bar with a seek bar and a confirm button, and forwards both to an
 * OnMosaicAdjustViewListener. The caller passes the starting progress and the bar height to the
 * constructor. init applies them to the inflated layout. The listener set afterwards gets a close
 * event from the confirm button, and the new progress only when a drag on the seek bar ends.
 */
package com.miribex.bestsquare.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.miribex.libbestsquare.R;

public class BestMosaicAdjustView extends RelativeLayout {
	public interface OnMosaicAdjustViewListener {
		// 菜单关闭按钮点击
		public void onMosaicAdJustViewClosedClicked();

		// 调整进度条改变时的回调
		public void onMosaicAdJustViewpPogressChanged(int wProgress);
	}

	private Context mContext;
	// View的高度
	int mBarHeight = 0;
	// 存储monsaic调整界面的数值
	int mosaicProgress = 2;
	private float mMosaicRatio = 0.1f;
	OnMosaicAdjustViewListener mListener;
	// 控件
	SeekBar mosaicSeekBar;


	public void setOnMosaicAdjustViewListener(OnMosaicAdjustViewListener listener) {
		mListener = listener;
	}

	/**
	 * Both constructors store progress and height before calling init, because init reads them to
	 * size the root and to seed the seek bar.
	 */
	public BestMosaicAdjustView(Context context, int seekbarProgress, int barHeight) {
		super(context);
		this.mContext = context;
		this.mosaicProgress = seekbarProgress;
		this.mBarHeight = barHeight;
		init(context);
	}

	public BestMosaicAdjustView(Context context, AttributeSet attrs, int seekbarProgress, int barHeight) {
		super(context, attrs);
		this.mContext = context;
		this.mosaicProgress = seekbarProgress;
		this.mBarHeight = barHeight;
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.view_mosaic_adjust, this, true);

		// 默认active，防止穿透
		RelativeLayout root_mosaic_adjust = (RelativeLayout) findViewById(R.id.root_mosaic_adjust);
		LayoutParams layoutPar = (LayoutParams) root_mosaic_adjust.getLayoutParams();
		// The height passed in by the caller replaces the height the layout file gave the root; a
		// caller passing 0 gets a zero-height root.
		layoutPar.height = this.mBarHeight;
		root_mosaic_adjust.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		View img_common_ok = findViewById(R.id.img_common_ok);
		img_common_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onMosaicAdJustViewClosedClicked();
				}
			}
		});

		mosaicSeekBar = (SeekBar) findViewById(R.id.mosaicSeekBar);
		// Seeds the bar with the constructor's value; no callback fires, since the change listener
		// is attached only afterwards.
		mosaicSeekBar.setProgress(mosaicProgress);
		mosaicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Progress is read and reported only when the finger lifts, so the listener gets
				// one value per drag instead of every step; mosaicProgress keeps the last reported
				// value.
				mosaicProgress = seekBar.getProgress();
				if (mListener != null) {
					mListener.onMosaicAdJustViewpPogressChanged(mosaicProgress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});

	}
}
