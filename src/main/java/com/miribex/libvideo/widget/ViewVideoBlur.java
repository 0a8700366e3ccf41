/*
 * Inflates the blur layout into itself and forwards slider and button events to one listener.
 * Slider changes go out only when the user makes them, so setCurrentRatio moves the slider without
 * a callback; a touch on the slider reports onBlurTrackingTouch and the none button reports
 * onBlurClose. Without a listener no events are sent.
 */
package com.miribex.libvideo.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.miribex.libvideo.R;

/**
 * Blur bar: a 0-100 slider for the blur strength and a "none" button for a plain background.
 * Only the user's changes are reported.
 */
public class ViewVideoBlur extends RelativeLayout {
    private SeekBar seekBar;
    private OnVideoBlurAdjustViewListener mListener;

    public ViewVideoBlur(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_video_blur, this, true);
        seekBar = (SeekBar) findViewById(R.id.blur_seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                // fromUser filters out the change that setProgress in setCurrentRatio triggers.
                if (fromUser && mListener != null)
                    mListener.onBlurProgressChange(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
                if (mListener != null)
                    mListener.onBlurTrackingTouch();
            }

            // Release of the slider is not reported; the last onBlurProgressChange already holds
            // the final value.
            @Override
            public void onStopTrackingTouch(SeekBar s) {
            }
        });
        findViewById(R.id.blur_none).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onBlurClose();
            }
        });
    }

    public void setOnVideoBlurAdjustViewListener(OnVideoBlurAdjustViewListener l) {
        mListener = l;
    }

    /**
     * SeekBar clamps a value outside its range to the nearest end.
     */
    public void setCurrentRatio(int ratio) {
        seekBar.setProgress(ratio);
    }

    public interface OnVideoBlurAdjustViewListener {
        void onBlurTrackingTouch();

        void onBlurProgressChange(int blurRatio);

        void onBlurClose();
    }
}
