/*
 * Shadow settings panel with two seek bars inflated from a layout, one for a shadow color index
 * and one for a shadow amount. User drags are reported to an OnCropSeekBarChangeListener as type 1
 * (color) or type 2 (value) with the new progress. The shadowcolor and shadowvalue fields track
 * each bar's last progress. The setters and reset move the bars from code, and the shared
 * seekbarTouched flag decides whether those moves also reach the listener.
 */
package com.miribex.libbecollage.widget.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.miribex.libbecollage.R;

public class ViewShadowBar extends RelativeLayout
{
    static String TAG = "ViewShadowBarView";
    private View resize_function_layout;
    int mode = 1;
    int shadowcolor = 0;
    int shadowvalue = 10;

    private SeekBar seekBarShadowColor;
    private SeekBar seekBarShadowValue;
    /**
     * Set true on the first drag of either bar and never cleared here. Until then
     * onProgressChanged reports nothing, so setProgress calls made before any drag stay silent,
     * while later ones are forwarded.
     */
    private boolean seekbarTouched = false;

    public interface OnCropSeekBarChangeListener
    {
        /**
         * type is 1 for the color bar and 2 for the value bar.
         */
        public abstract void progressChanged(int type, int progress);
    }

    public ViewShadowBar(Context context)
    {
        super(context);
        init(context);
    }

    public ViewShadowBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.collage_view_shadow_bar, this, true);

        resize_function_layout = findViewById(R.id.layout_resize);
        resize_function_layout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.v(TAG, "resize_function_layout");
            }
        });

        seekBarShadowColor = (SeekBar) findViewById(R.id.seekbarcolor);
        seekBarShadowColor.setOnSeekBarChangeListener(new OnSeekBarCornerChangeListener());
        seekBarShadowValue = (SeekBar) findViewById(R.id.seekbarvalue);
        seekBarShadowValue.setOnSeekBarChangeListener(new OnSeekBarCornerChangeListener());

    }

    /**
     * One instance is created per bar, and the bar is told apart by comparing identity with the
     * two fields.
     */
    class OnSeekBarCornerChangeListener implements SeekBar.OnSeekBarChangeListener
    {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            // Only report changes once the user has started dragging a bar
            if (mListener != null && seekbarTouched)
            {
                if(seekBar == seekBarShadowColor){
                    mListener.progressChanged(1, progress);
                    shadowcolor = progress;
                }else if(seekBar == seekBarShadowValue){
                    mListener.progressChanged(2, progress);
                    shadowvalue = progress;
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
            seekbarTouched = true;

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {

        }
    }

    /**
     * Restores color 0 and value 10. After a drag, these setProgress calls fire onProgressChanged
     * only for a bar whose progress actually changes, e.g. value 40 to 10 sends progressChanged(2,
     * 10).
     */
    public void reset(){
        shadowcolor = 0;
        seekBarShadowColor.setProgress(0);
        shadowvalue = 10;
        seekBarShadowValue.setProgress(shadowvalue);
    }

    public void setShadowColorValue(int colorindex){
        shadowcolor = colorindex;
        seekBarShadowColor.setProgress(colorindex);
    }

    public void setShadowValue(int value){
        shadowvalue = value;
        seekBarShadowValue.setProgress(value);
    }
    /**
     * Only the value bar is enabled or disabled; the color bar is left as it is.
     */
    public void setEnable(Boolean enabled){
        seekBarShadowValue.setEnabled(enabled);
    }

    public OnCropSeekBarChangeListener mListener;

    public void setOnSeekBarChangeListener(OnCropSeekBarChangeListener l)
    {
        mListener = l;
    }

}
