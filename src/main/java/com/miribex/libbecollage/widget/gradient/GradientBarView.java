/*
 * Builds a bar of gradient swatches above a row holding a back label and a hue slider. The
 * swatches come from the shared NewBgIconManager, filtered to GradientRes items. A tap on a swatch
 * reports it through onGradientResourceChanged and a long press through
 * onGradientResourceChangedByPressItem. The slider reports its offset from the centre, and only
 * while the user drags. The bar sets FrameLayout params on itself, which pin it 120 dp high to the
 * bottom of a FrameLayout parent.
 */
package com.miribex.libbecollage.widget.gradient;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miribex.libbecollage.R;
import com.miribex.libbecollage.resource.background.GradientRes;
import com.miribex.libbecollage.widget.background.NewBgIconManager;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

/**
 * The gradient bar of the Common tools: a row of gradients (tap or long press picks one), a hue
 * slider reporting degrees -180..180, and a back button. It sits 120 dp high at the bottom.
 */
public class GradientBarView extends LinearLayout {
    public interface OnGradientBgChangedListener {
        void onGradientResourceChanged(WBRes res);

        void onGradientBackOnClick();

        void onGradientSeekbarChanged(float value);

        void onGradientResourceChangedByPressItem(WBRes res);
    }

    private OnGradientBgChangedListener mListener;

    public GradientBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFF303030);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(context, 120), Gravity.BOTTOM));
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        LinearLayout row = new LinearLayout(context);
        row.setId(R.id.collage_list);
        NewBgIconManager manager = NewBgIconManager.getSigletonInstance(context);
        // Each swatch is a 56 dp square. The 8 margins on each side are in pixels, not dp.
        int side = ScreenInfoUtil.dip2px(context, 56);
        for (int i = 0; i < manager.getCount(); i++) {
            // Resources of any other type are skipped, so the swatches keep the manager's order
            // among gradients.
            if (!(manager.getRes(i) instanceof GradientRes)) {
                continue;
            }
            final GradientRes res = (GradientRes) manager.getRes(i);
            View v = new View(context);
            v.setBackground(res.getGradientDrawable());
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onGradientResourceChanged(res);
                    }
                }
            });
            v.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mListener != null) {
                        mListener.onGradientResourceChangedByPressItem(res);
                    }
                    // Returning true consumes the long press, so releasing the finger does not
                    // also fire the click listener.
                    return true;
                }
            });
            LayoutParams lp = new LayoutParams(side, side);
            lp.setMargins(8, 8, 8, 8);
            row.addView(v, lp);
        }
        scroll.addView(row);
        // Height 0 with weight 1 gives the swatch row whatever height the bottom row leaves.
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(context);
        back.setText(R.string.collage_back);
        back.setTextColor(getResources().getColor(R.color.white));
        back.setPadding(20, 10, 20, 10);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onGradientBackOnClick();
                }
            }
        });
        bottom.addView(back);
        SeekBar hue = new SeekBar(context);
        hue.setId(R.id.collage_seekbar);
        // A range of 0..360 starting at 180 puts the neutral hue in the middle of the track.
        hue.setMax(360);
        hue.setProgress(180);
        hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                if (fromUser && mListener != null) {
                    // Shifts progress to -180..180 degrees: progress 270 reports 90, progress 0
                    // reports -180 and the start position reports 0.
                    mListener.onGradientSeekbarChanged(progress - 180);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
            }
        });
        // The slider takes the width left beside the back label.
        bottom.addView(hue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnGradientBgChangedListener(OnGradientBgChangedListener l) {
        mListener = l;
    }
}
