/*
 * Builds a bottom sticker picker: a row of tabs, one per sticker group plus a close tab, above a
 * horizontal list of the chosen group's stickers. Tapping a group tab calls show, which reads that
 * group's stickers through its manager into a fresh LocalCollageAdapter and disposes of the
 * previous adapter. Taps on list items and on the close tab go to the registered
 * OnStickerChooseListener, and nothing is reported while none is set. The constructor shows the
 * EMOJI group at once, so the list has an adapter as soon as the view exists.
 */
package com.miribex.libbecollage.widget.sticker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miribex.libbecollage.R;
import com.miribex.libbecollage.widget.background.LocalCollageAdapter;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.sticker.enumoperations.StickerTypeOperation;
import org.aurona.lib.sticker.enumoperations.StickerTypeOperation.StickerType;
import org.aurona.lib.sticker.resource.manager.CommonStickersManager;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

/**
 * The sticker picker: a tab per sticker group over the group's stickers; a tap reports the sticker.
 */
public class StickerBarView extends LinearLayout {
    /**
     * Receives the picker's two outcomes: the close tab, and a tapped sticker given as the
     * adapter's WBRes at that position.
     */
    public interface OnStickerChooseListener {
        void onStickerClose();

        void onStickerChoose(WBRes res);
    }

    private final WBHorizontalListView list;
    private LocalCollageAdapter adapter;
    /**
     * Null until setOnStickerChooseListener is called; every callback checks it, so taps before
     * then are dropped.
     */
    private OnStickerChooseListener mListener;

    public StickerBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        setBackgroundColor(0x99000000);
        LinearLayout tabs = new LinearLayout(context);
        tabs.setBackgroundColor(0xFF303030);
        // Three group tabs in this fixed order, each labelled with its enum constant's name and
        // given weight 1; the close tab added after them has the same weight, so each of the four
        // takes a quarter of the width.
        for (final StickerType type : new StickerType[]{StickerType.EMOJI, StickerType.HEART, StickerType.CUTE}) {
            tabs.addView(label(context, type.name(), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    show(type);
                }
            }), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        tabs.addView(label(context, getResources().getString(R.string.collage_close), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onStickerClose();
                }
            }
        }), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(context, 40)));
        list = new WBHorizontalListView(context);
        list.setId(R.id.collage_list);
        list.setBackgroundColor(0xFF252525);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (mListener != null) {
                    // The position indexes the adapter current at tap time, which holds the group
                    // last passed to show.
                    mListener.onStickerChoose((WBRes) adapter.getItem(pos));
                }
            }
        });
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenInfoUtil.dip2px(context, 100)));
        show(StickerType.EMOJI);
    }

    private static TextView label(Context context, String text, OnClickListener l) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        t.setTextColor(Color.WHITE);
        t.setOnClickListener(l);
        return t;
    }

    /**
     * A new manager is built and initialised on every call before it is read, and the stickers are
     * copied into an array in the manager's index order.
     */
    private void show(StickerType type) {
        CommonStickersManager manager = new StickerTypeOperation(getContext()).getCommonStickerManagerByStickType(type);
        manager.setContext(getContext());
        manager.init();
        WBRes[] res = new WBRes[manager.getCount()];
        for (int i = 0; i < res.length; i++) {
            res[i] = manager.getRes(i);
        }
        // The old adapter is detached and disposed of only after the new stickers are read; a new
        // adapter is made on every tab tap, even for the group already shown.
        dispose();
        adapter = new LocalCollageAdapter(getContext(), res, 0);
        list.setAdapter(adapter);
    }

    public void setOnStickerChooseListener(OnStickerChooseListener l) {
        mListener = l;
    }

    /**
     * Detaches the adapter from the list before disposing of it, so the list stops using it first.
     * A second call does nothing because adapter is nulled, and the list stays empty until show
     * runs again.
     */
    public void dispose() {
        if (adapter != null) {
            list.setAdapter(null);
            adapter.dispose();
            adapter = null;
        }
    }
}
