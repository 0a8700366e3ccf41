/*
 * Shows five tappable items (reset, scale, blur, gradient, shadow) inflated from a layout, and
 * forwards each tap to one registered listener as a COMMON_* mode code. Both constructors run
 * init, which wires every item before any listener can be set, so taps made before registration
 * are dropped.
 */
package com.miribex.libbecollage.widget.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.miribex.libbecollage.R;

public class CommonBarView extends RelativeLayout{
	
	/**
	 * Mode codes passed to CommonClicked; init binds each one to exactly one item.
	 */
	public final static int COMMON_RESET = 0;
	public final static int COMMON_SCALE = 1;
	public final static int COMMON_BLUR = 2;
	public final static int COMMON_GRADIENT = 3;
	public final static int COMMON_SHADOW = 4;
	
	private View item_reset;
	private View item_scale;
	private View item_blur;
	private View item_gradient;
	private View item_shadow;
	
	public interface OnCommonClickedListener {
		public abstract void CommonClicked(int mode);
	}
	
	public CommonBarView(Context context)
	{
		super(context);
		init(context);
	}
	public CommonBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * A null listener means taps are ignored.
	 */
	public OnCommonClickedListener mListener;
	public void setOnCommonClickedListener(OnCommonClickedListener mListener) {
		this.mListener = mListener;
	}

	
	private void init(Context context) {
		LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.collage_view_template_common, this, true);
		
		item_reset = findViewById(R.id.item_reset);
		setItemOnClickListener(item_reset,COMMON_RESET);
		
		item_scale = findViewById(R.id.item_scale);
		setItemOnClickListener(item_scale,COMMON_SCALE);

		item_blur = findViewById(R.id.item_blur);
		setItemOnClickListener(item_blur,COMMON_BLUR);

		item_gradient = findViewById(R.id.item_gradient);
		setItemOnClickListener(item_gradient,COMMON_GRADIENT);

		item_shadow = findViewById(R.id.item_shadow);
		setItemOnClickListener(item_shadow,COMMON_SHADOW);

	}


	/**
	 * The mode is captured per item, but mListener is read at tap time, so swapping the listener
	 * later affects every item without rewiring.
	 */
	private void setItemOnClickListener(View v,final int mode){
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mListener != null){
					mListener.CommonClicked(mode);
				}
			}
		});
	}
	
}
