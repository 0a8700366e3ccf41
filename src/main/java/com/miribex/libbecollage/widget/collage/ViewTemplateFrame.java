/*
 * Builds a dark panel with a close label above one horizontal list of frames. The frames are
 * gathered from a FrameBorderManager for each CollageType, in the enum's order. A tap marks the
 * item selected in the adapter and reports the resource at that position, and the close label
 * reports a cancel. dispose releases the adapter and can run more than once.
 */
package com.miribex.libbecollage.widget.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miribex.libbecollage.R;
import com.miribex.libbecollage.frame.res.FrameBorderManager;
import com.miribex.libbecollage.widget.background.LocalCollageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.widget.WBHorizontalListView;

/**
 * The Frame panel: the border frames, then the picture frames; a tap reports the frame.
 */
public class ViewTemplateFrame extends LinearLayout {
    public interface OnTemplateFrameSeletorListener {
        void onFrameChange(WBRes res);

        void onFrameCancel();
    }

    private final WBHorizontalListView list;
    private LocalCollageAdapter adapter;
    private OnTemplateFrameSeletorListener mListener;

    public ViewTemplateFrame(Context context, AttributeSet attrs, int height) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFF303030);
        TextView close = new TextView(context);
        close.setText(R.string.collage_close);
        close.setTextColor(getResources().getColor(R.color.white));
        close.setPadding(20, 10, 20, 10);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onFrameCancel();
                }
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0));
        ((LayoutParams) close.getLayoutParams()).gravity = Gravity.RIGHT;
        List<WBRes> frames = new ArrayList<WBRes>();
        for (FrameBorderManager.CollageType type : FrameBorderManager.CollageType.values()) {
            FrameBorderManager m = new FrameBorderManager(context, type);
            // Each manager's items keep their index order, so a list position maps to the combined
            // order of types, then indices.
            for (int i = 0; i < m.getCount(); i++) {
                frames.add(m.getRes(i));
            }
        }
        adapter = new LocalCollageAdapter(context, frames.toArray(new WBRes[0]), 0);
        list = new WBHorizontalListView(context);
        list.setId(R.id.collage_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                adapter.setSelectpos(pos);
                if (mListener != null) {
                    mListener.onFrameChange((WBRes) adapter.getItem(pos));
                }
            }
        });
        // Height 0 with weight 1 gives the list all the height left under the close label.
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setOnTemplateFrameSeletorListener(OnTemplateFrameSeletorListener l) {
        mListener = l;
    }

    public void dispose() {
        if (adapter != null) {
            // The list is detached first, so it stops asking the adapter for views before the
            // adapter releases its resources. Clearing the field makes a second call a no-op.
            list.setAdapter(null);
            adapter.dispose();
            adapter = null;
        }
    }
}
