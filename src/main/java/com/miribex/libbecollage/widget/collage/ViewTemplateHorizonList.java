/*
 * Shows a strip of collage templates whose adapter is rebuilt from a WBManager on each setManager
 * call. setHeight only stores a pixel size that is handed to the next adapter created, so it must
 * be called before setManager to take effect. A tap marks the item selected and reports its
 * resource, always with a null bitmap.
 */
package com.miribex.libbecollage.widget.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.libbecollage.R;
import com.miribex.libbecollage.widget.background.LocalCollageAdapter;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;
import org.aurona.lib.resource.widget.WBHorizontalListView;

/**
 * The strip of collage templates; a tap selects one and reports it.
 */
public class ViewTemplateHorizonList extends FrameLayout {
    public interface OnTemplateChangedListener {
        void onTemplateChanged(Bitmap bmp, WBRes res);
    }

    private final WBHorizontalListView list;
    private LocalCollageAdapter adapter;
    private int mHeight;
    private OnTemplateChangedListener mListener;

    public ViewTemplateHorizonList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF252525);
        list = new WBHorizontalListView(context);
        list.setId(R.id.collage_list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                adapter.setSelectpos(pos);
                if (mListener != null) {
                    mListener.onTemplateChanged(null, (WBRes) adapter.getItem(pos));
                }
            }
        });
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setHeight(int px) {
        mHeight = px;
    }

    public void setManager(WBManager manager) {
        // Copies every resource from the manager into an array in index order, so list positions
        // match manager indices.
        WBRes[] res = new WBRes[manager.getCount()];
        for (int i = 0; i < res.length; i++) {
            res[i] = manager.getRes(i);
        }
        if (adapter != null) {
            // The old adapter is detached from the list before it is disposed, so the list never
            // draws from a released adapter.
            list.setAdapter(null);
            adapter.dispose();
        }
        adapter = new LocalCollageAdapter(getContext(), res, mHeight);
        list.setAdapter(adapter);
    }

    public void setOnTemplateChangedListener(OnTemplateChangedListener l) {
        mListener = l;
    }
}
