/*
 * Builds a bar holding one right-aligned Save label and turns its taps into a TOP_SHARE callback.
 * The label is created in the constructor, so the bar also works when inflated from XML. The
 * listener may be set at any time, and taps made before that are ignored.
 */
package com.miribex.libbecollage.widget.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miribex.libbecollage.R;

import org.aurona.lib.sysutillib.ScreenInfoUtil;

/**
 * The editor's top bar: the Save button on the right reports TOP_SHARE.
 */
public class TemplateTopBar extends FrameLayout {
    public enum TemplateTopBarType {
        TOP_SHARE
    }

    public interface OnTemplateTopBarListener {
        void onTopItemClick(TemplateTopBarType itemId);
    }

    private final TextView save;
    private OnTemplateTopBarListener mListener;

    public TemplateTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        save = new TextView(context);
        save.setId(R.id.collage_top_share);
        save.setText(R.string.collage_save);
        save.setGravity(Gravity.CENTER);
        save.setTextColor(getResources().getColor(R.color.selected_color));
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTopItemClick(TemplateTopBarType.TOP_SHARE);
                }
            }
        });
        // The label is 70 dp wide and spans the bar's full height. The gravity in its FrameLayout
        // params keeps it at the right edge.
        addView(save, new LayoutParams(ScreenInfoUtil.dip2px(context, 70), LayoutParams.MATCH_PARENT, Gravity.RIGHT));
    }

    public void setOnTemplateTopBarListener(OnTemplateTopBarListener l) {
        mListener = l;
    }

    public void fitforPad() {
        // setTextSize with a plain number is in sp, so on large screens the label becomes 20 sp.
        save.setTextSize(20);
    }
}
