/*
 * Builds a horizontally scrolling row of text buttons, one for each tool item except Template and
 * except any item the hosting TemplateCollageActivity asks to hide. Each created button is kept in
 * an EnumMap under its item, and a click reports that item to the listener. The selection setters
 * recolor buttons through that map, so calls for items without a button do nothing.
 */
package com.miribex.libbecollage.widget.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miribex.libbecollage.R;
import com.miribex.libbecollage.activity.TemplateCollageActivity;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.aurona.lib.sysutillib.ScreenInfoUtil;

/**
 * The editor's bottom tool bar: one 65 dp button per tool in a scrolling row (@id/bottom_button_fl),
 * without the tools the hosting activity lists in getBottomBarUnShowItems().
 */
public class ViewTemplateBottomBar extends FrameLayout {
    public enum TemplateBottomItem {
        Template, Adjust, Background, label, Frame, Sticker, Common
    }

    public interface OnTemplateBottomBarItemClickListener {
        void OnTemplateBottomBarItemClick(TemplateBottomItem itemId);
    }

    /**
     * Label resources by item ordinal. The 0 for Template is never read because that item never
     * gets a button.
     */
    private static final int[] LABELS = {0, R.string.collage_adjust, R.string.collage_background, R.string.collage_label,
            R.string.collage_frame, R.string.collage_sticker, R.string.collage_common};
    private final Map<TemplateBottomItem, TextView> buttons = new EnumMap<TemplateBottomItem, TextView>(TemplateBottomItem.class);
    private OnTemplateBottomBarItemClickListener mListener;

    public ViewTemplateBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF303030);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        // Lets the row span the whole bar when its buttons are narrower than the screen. Six
        // visible buttons need 6 × 65 = 390 dp before scrolling starts.
        scroll.setFillViewport(true);
        LinearLayout row = new LinearLayout(context);
        row.setId(R.id.bottom_button_fl);
        // With any other context, such as a wrapped one, nothing is hidden besides Template.
        List<TemplateBottomItem> hidden = context instanceof TemplateCollageActivity
                ? ((TemplateCollageActivity) context).getBottomBarUnShowItems() : null;
        for (final TemplateBottomItem item : TemplateBottomItem.values()) {
            if (item == TemplateBottomItem.Template || (hidden != null && hidden.contains(item))) {
                continue;
            }
            TextView b = new TextView(context);
            b.setText(LABELS[item.ordinal()]);
            b.setGravity(Gravity.CENTER);
            b.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnTemplateBottomBarItemClick(item);
                    }
                }
            });
            row.addView(b, new LinearLayout.LayoutParams(ScreenInfoUtil.dip2px(context, 65), LayoutParams.MATCH_PARENT));
            buttons.put(item, b);
        }
        scroll.addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Gives every button the white unselected color, since the TextViews start with the
        // theme's default text color.
        resetSelectorStat();
    }

    public void setOnTemplateBottomBarItemClickListener(OnTemplateBottomBarItemClickListener l) {
        mListener = l;
    }

    public void setInSelectorStat(TemplateBottomItem item, boolean selected) {
        TextView b = buttons.get(item);
        if (b != null) {
            b.setTextColor(getResources().getColor(selected ? R.color.selected_color : R.color.white));
        }
    }

    public void resetSelectorStat() {
        // Walks only the created buttons, so hidden items are skipped.
        for (TemplateBottomItem item : buttons.keySet()) {
            setInSelectorStat(item, false);
        }
    }

    public void fitforPad() {
        for (TextView b : buttons.values()) {
            // setTextSize with a plain number is in sp, so every button label becomes 18 sp.
            b.setTextSize(18);
        }
    }
}
