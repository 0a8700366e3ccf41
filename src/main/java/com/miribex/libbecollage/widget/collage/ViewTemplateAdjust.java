/*
 * Builds a dark panel with a row of mode tabs, a single slider shared by every mode and a close
 * label, and keeps one remembered value per adjust mode in an array indexed by mode ordinal.
 * Tapping a tab loads that mode's range and stored value into the slider and reports the new mode.
 * Dragging, when a listener is set, writes the new value into the array and reports it. The public
 * setters update the array and move the slider only when their mode is the one shown, and they
 * never reach the listener. After construction a posted task announces the starting mode, INNER.
 */
package com.miribex.libbecollage.widget.collage;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miribex.libbecollage.R;
import com.miribex.libbecollage.resource.background.AdjustModeAdapter;
import com.miribex.libbecollage.resource.background.AdjustModeManager;

import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

/**
 * The Adjust panel: mode tabs (border, corner, shadow, scale) over one slider. The slider reports
 * the user's moves for the current mode; the setters only move it.
 */
public class ViewTemplateAdjust extends LinearLayout {
    public enum ADJUST_MODE {
        OUTER, INNER, CORNER, ROTATION, SHADOW, SCALE
    }

    public interface OnCropSeekBarChangeListener {
        void progressChanged(ADJUST_MODE mode, int progress);

        void onFilterBarDisappear();

        void onAdjustModeChanged(ADJUST_MODE mode);

        void onTrackingStart();

        void onTrackingStop();
    }

    /**
     * Slider maximum per mode, by ordinal: 30 for OUTER, INNER, CORNER and ROTATION, 25 for SHADOW
     * and 100 for SCALE. Its length must match the enum's six values.
     */
    private static final int[] MAX = {30, 30, 30, 30, 25, 100};
    public OnCropSeekBarChangeListener mListener;
    /**
     * Last value per mode, indexed the same way as MAX. All values start at 0, so a mode that was
     * never set shows the slider at its left end.
     */
    private final int[] values = new int[MAX.length];
    private final SeekBar seekBar;
    private ADJUST_MODE mode = ADJUST_MODE.INNER;

    public ViewTemplateAdjust(Context context, int height) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFF303030);
        final AdjustModeManager manager = new AdjustModeManager(context);
        final AdjustModeAdapter adapter = new AdjustModeAdapter(context, manager, ScreenInfoUtil.dip2px(context, 40));
        WBHorizontalListView tabs = new WBHorizontalListView(context);
        tabs.setId(R.id.collage_list);
        tabs.setAdapter(adapter);
        tabs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                adapter.setSelectedPos(pos);
                // The mode comes from the tab's resource, so tab order follows the manager, not
                // the enum.
                setMode(manager.getRes(pos).getMode());
                if (mListener != null) {
                    mListener.onAdjustModeChanged(mode);
                }
            }
        });
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(context, 40)));

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        seekBar = new SeekBar(context);
        seekBar.setId(R.id.collage_seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                // Calls from setMode and setValue arrive with fromUser false, so only a drag
                // changes the stored value and reaches the listener.
                if (fromUser && mListener != null) {
                    values[mode.ordinal()] = progress;
                    mListener.progressChanged(mode, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
                if (mListener != null) {
                    mListener.onTrackingStart();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
                if (mListener != null) {
                    mListener.onTrackingStop();
                }
            }
        });
        row.addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(context);
        close.setText(R.string.collage_close);
        close.setTextColor(getResources().getColor(R.color.white));
        close.setPadding(20, 20, 20, 20);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onFilterBarDisappear();
                }
            }
        });
        row.addView(close);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Applies INNER's range and value to the new slider before the first layout.
        setMode(mode);
        // Posting defers the announcement until after the constructor returns, so a listener
        // assigned right after construction still receives the starting mode.
        post(new Runnable() {
            public void run() {
                if (mListener != null) {
                    mListener.onAdjustModeChanged(mode);
                }
            }
        });
    }

    private void setMode(ADJUST_MODE m) {
        mode = m;
        // Max is set before progress because setProgress clamps to the current max. Switching from
        // INNER (max 30) to SCALE with a stored 80 would otherwise show 30.
        seekBar.setMax(MAX[m.ordinal()]);
        seekBar.setProgress(values[m.ordinal()]);
    }

    private void setValue(ADJUST_MODE m, int v) {
        values[m.ordinal()] = v;
        // A value for a mode that isn't shown is only stored, and it appears the next time that
        // mode's tab is tapped.
        if (m == mode) {
            seekBar.setProgress(v);
        }
    }

    public void setOuterValue(int v) { setValue(ADJUST_MODE.OUTER, v); }
    public void setInnerValue(int v) { setValue(ADJUST_MODE.INNER, v); }
    public void setCornerValue(int v) { setValue(ADJUST_MODE.CORNER, v); }
    public void setRotationValue(int v) { setValue(ADJUST_MODE.ROTATION, v); }
    public void setShadowValue(int v) { setValue(ADJUST_MODE.SHADOW, v); }
    public void setScaleValue(int v) { setValue(ADJUST_MODE.SCALE, v); }
}
