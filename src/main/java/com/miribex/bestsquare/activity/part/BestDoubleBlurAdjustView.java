/*
 * A bottom panel with a seek bar for double-blur strength and a close button, both reported
 * through OnDoubleBlurAdjustViewListener. Each constructor stores the starting progress and the
 * bar height before calling init. init inflates the layout, applies the height and wires the
 * controls. The seek bar value is reported once per drag, when the finger lifts.
 */
package com.miribex.bestsquare.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.miribex.libbestsquare.R;

public class BestDoubleBlurAdjustView extends RelativeLayout {
    private Context mContext;
    /**
     * The default of 20 is replaced by seekbarProgress in both constructors; afterwards the field
     * holds the last value sent to the listener.
     */
    int blurProgress = 20;

    /**
     * Pixel height for the root layout; both constructors set it before init reads it, and a value
     * of 0 leaves the panel with zero height.
     */
    int mBarHeight = 0;

    public BestDoubleBlurAdjustView(Context context, int seekbarProgress, int barHeight) {
        super(context);
        mContext = context;
        blurProgress = seekbarProgress;
        mBarHeight = barHeight;
        init(context);
    }

    public BestDoubleBlurAdjustView(Context context, AttributeSet attrs, int seekbarProgress,int barHeight) {
        super(context, attrs);
        mContext = context;
        blurProgress = seekbarProgress;
        mBarHeight = barHeight;
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater li = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_doubule_blur_adjust, this, true);

        RelativeLayout root_doubleblur_adjust = (RelativeLayout)findViewById(R.id.root_doubleblur_adjust);
        RelativeLayout.LayoutParams layoutPar = (RelativeLayout.LayoutParams) root_doubleblur_adjust
                .getLayoutParams();
        // The height is written into the existing layout params while init runs, before the first
        // layout pass, so no further request is needed.
        layoutPar.height = mBarHeight;
        // Consume clicks so they don't reach views underneath
        root_doubleblur_adjust.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        View img_common_ok =(View) findViewById(R.id.img_common_ok);
        img_common_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel does not hide itself; closing it is left to the listener.
                if(mListener!=null){
                    mListener.onDoubleBlurAdJustViewClosedClicked();
                }
            }
        });


        blurSeekBar = (SeekBar) findViewById(R.id.blurSeekBar);
        // The seek bar starts at the progress given to the constructor.
        blurSeekBar.setProgress(blurProgress);
        blurSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if (mListener != null) {
                            // blurProgress is updated only when a listener exists, so it always
                            // matches the last value actually reported.
                            blurProgress = blurSeekBar.getProgress();
                            mListener.onDoubleBlurAdJustViewpPogressChanged(blurProgress);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    // Nothing is reported while dragging, so intermediate values never reach the
                    // listener.
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                    }
                });

    }

    /**
     * Assigned in init and read by the anonymous seek bar listener when a drag ends.
     */
    SeekBar blurSeekBar;

    OnDoubleBlurAdjustViewListener mListener;
    public void setOnDoubleBlurAdjustViewListener(OnDoubleBlurAdjustViewListener listener) {
        mListener = listener;
    }

    public interface OnDoubleBlurAdjustViewListener {
        public void onDoubleBlurAdJustViewpPogressChanged(int value);

        public void onDoubleBlurAdJustViewClosedClicked();
    }

}
