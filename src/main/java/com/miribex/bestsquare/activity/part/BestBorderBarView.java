/*
 * A frame picker bar whose height is at least 130 dp; the list's item height is that height minus
 * 30 dp. Tapping an item looks up its frame resource and decides by name whether it is one of four
 * special frames or a common one. A common frame is sent to the listener alone. Repeated taps on
 * the same special frame step through a table of companion border names, sending the frame with
 * the looked-up companion each time. The selected position and companion index persist across taps
 * and go to the adapter so it can draw the current state.
 */
package com.miribex.bestsquare.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.miribex.bestsquare.adapter.BestFrameAdapter;
import com.miribex.bestsquare.lib.border.BestTBorderRes;
import com.miribex.bestsquare.manager.BestFrameIconManager;
import com.miribex.libbestsquare.R;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class BestBorderBarView extends FrameLayout implements
        AdapterView.OnItemClickListener {

    View bg_function_area;
    View layout_mask;
    View layout_pager;
    View vTemplate;

    private WBHorizontalListView horizontalListView1;
    private BestFrameAdapter scrollBarAdapter;

    /**
     * Position of the last tapped item. mCurrentFrameIndex is the companion-table index for that
     * item, with -1 meaning no step has been taken yet.
     */
    private int mCurrentSelectedPos = 0;
    private int mCurrentFrameIndex = -1;

    private int topMargin = 0;
    int mBarHeight = 0;
    private int lastHeight = 0;

    public BestBorderBarView(Context context, int currentSelectedPos,int barHeight) {
        super(context);
        mContext = context;
        mCurrentSelectedPos = currentSelectedPos;
        mBarHeight = barHeight;
        init(context);
    }

    public BestBorderBarView(Context context, AttributeSet attrs,
                             int currentSelectedPos,int barHeight) {
        super(context, attrs);
        mContext = context;
        mCurrentSelectedPos = currentSelectedPos;
        mBarHeight = barHeight;
        init(context);
    }

    Context mContext;

    BestFrameIconManager mManager;

    private void init(Context context) {

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_selector_frame, this, true);
        RelativeLayout ly_root = (RelativeLayout) findViewById(R.id.ly_root);

        FrameLayout.LayoutParams layoutPar = (FrameLayout.LayoutParams) ly_root
                .getLayoutParams();
        // Example: at density 2 with a bar height of 200 px, the default is 260 px. The root is
        // then 260 px tall and lastHeight becomes 260 - 60 = 200 px.
        int defaultHeight = ScreenInfoUtil.dip2px(mContext, 130);
        if(mBarHeight > defaultHeight){
            layoutPar.height = mBarHeight;
        }else{
            layoutPar.height = defaultHeight;
        }
        
        lastHeight = layoutPar.height - ScreenInfoUtil.dip2px(mContext, 30);
        // An empty handler makes the root clickable, so taps on the bar are consumed instead of
        // reaching views beneath it.
        ly_root.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        RelativeLayout function_area = (RelativeLayout) findViewById(R.id.function_area);
        RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) function_area.getLayoutParams();
        par.height = lastHeight;
        

        View layout_close = findViewById(R.id.layout_close);
        layout_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBorderBarCancel();
                }

            }
        });
        // setBorderAdapter runs only after the list view is found, because it calls setAdapter on
        // horizontalListView1.
        mManager = BestFrameIconManager.getSigletonInstance(context);
        horizontalListView1 = (WBHorizontalListView) findViewById(R.id.horizontalListView22);
        setBorderAdapter();

    }

    public interface OnBorderChangedListener {
        public void onBorderChanged(BestTBorderRes res, BestTBorderRes withRes,int firstSelectedPos);

        public void onBorderBarCancel();

    }

    public OnBorderChangedListener mListener;

    public void setOnBorderChangedListener(OnBorderChangedListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the adapter with a new one that starts at the current selection and companion
     * index.
     */
    public void setManager(BestFrameIconManager manager) {
        this.mManager = manager;
        setBorderAdapter();
    }

    private void setBorderAdapter() {
        scrollBarAdapter = new BestFrameAdapter(this.getContext(), lastHeight);
        // The initial highlight is passed as FRAME_COMMON whatever the item actually is.
        scrollBarAdapter.setSelectpos(mCurrentSelectedPos, FRAME_TYPE.FRAME_COMMON, mCurrentFrameIndex);
        horizontalListView1.setAdapter(scrollBarAdapter);
        horizontalListView1.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        handleClick(position);
    }

    /**
     * The list drops its adapter before that adapter is disposed.
     */
    public void dispose() {
        if (mManager != null) {
            mManager = null;
        }
        if (horizontalListView1 != null) {
            horizontalListView1.setAdapter(null);
            horizontalListView1 = null;
        }
        if (scrollBarAdapter != null) {
            scrollBarAdapter.dispose();
        }
        scrollBarAdapter = null;

    }

    public enum FRAME_TYPE {
        FRAME_NONE,
        FRAME_SHADOW,
        FRAME_OVERLAY1,
        FRAME_OVERLAY2,
        FRAME_OVERLAY3,
        FRAME_COMMON
    }

    /**
     * Companion border names, one table per special frame. Index 0 is null, meaning the special
     * frame is sent with no companion. The other names are resolved through the frame manager at
     * tap time.
     */
    private String[] shadowWithResArray = new String[]{null,
            "border_black",
            "border_white",
            "b_13",
            "b_05",
            "b_01",
            "b_04",
            "b_15",
            "b_09"
    };

    private String[] overlay1WithResArray = new String[]{null,
            "border_black",
            "border_white",
            "b_01",
            "b_04",
            "b_15",
            "b_09"
    };

    private String[] overlay2WithResArray = new String[]{null,
            "border_black",
            "border_white",
            "b_13",
            "b_04",
            "b_15",
            "b_09"
    };

    private String[]  overlay3WithResArray = new String[]{null,
            "border_black",
            "border_white",
            "b_01",
            "b_04",
            "b_15",
            "b_09"
    };
    public void handleClick(int pos) {
        WBRes res = scrollBarAdapter.getFrameManager(mContext).getRes(pos);

        FRAME_TYPE type = getFrameTypeByRes(res);
        // Moving to a different item restarts the cycle, so the first tap on a special frame uses
        // table index 0.
        if (pos != mCurrentSelectedPos) {
            mCurrentFrameIndex = -1;
        }
        mCurrentSelectedPos = pos;
        if (type == FRAME_TYPE.FRAME_SHADOW) {
            handleSpecialClicked(shadowWithResArray, res);
        } else if (type == FRAME_TYPE.FRAME_OVERLAY1) {
            handleSpecialClicked(overlay1WithResArray, res);
        } else if (type == FRAME_TYPE.FRAME_OVERLAY2) {
            handleSpecialClicked(overlay2WithResArray, res);
        } else if (type == FRAME_TYPE.FRAME_OVERLAY3) {
            handleSpecialClicked(overlay3WithResArray, res);
        } else {
            handlerCommonClicked(res);
        }


        // The adapter gets the position, frame type and companion index together, after the
        // listener has been told.
        scrollBarAdapter.setSelectpos(pos, type, mCurrentFrameIndex);


    }

    /**
     * Names are compared ignoring case; any name other than these four counts as FRAME_COMMON.
     */
    private FRAME_TYPE getFrameTypeByRes(WBRes res) {
        if (res.getName().compareToIgnoreCase("border_shadow") == 0) {
            return FRAME_TYPE.FRAME_SHADOW;
        }
        if (res.getName().compareToIgnoreCase("border_overlay1") == 0) {
            return FRAME_TYPE.FRAME_OVERLAY1;
        }
        if (res.getName().compareToIgnoreCase("border_overlay2") == 0) {
            return FRAME_TYPE.FRAME_OVERLAY2;
        }
        if (res.getName().compareToIgnoreCase("border_overlay3") == 0) {
            return FRAME_TYPE.FRAME_OVERLAY3;
        }
        return FRAME_TYPE.FRAME_COMMON;

    }

    private void handlerCommonClicked(WBRes res) {

        if (mListener != null) {
            // A resource that is not a BestTBorderRes is not reported.
            if (res instanceof BestTBorderRes) {
                BestTBorderRes borderRes = (BestTBorderRes) res;
                mListener.onBorderChanged(borderRes, null, mCurrentSelectedPos);
            }
        }
    }

    // Each click on a special frame cycles to the next companion border in the array
    private void handleSpecialClicked(String[] specialWithResArray, WBRes res) {

        // Trace for the shadow table (9 entries): the first tap at a new position moves from -1 to
        // 0 and sends no companion, and the second sends border_black. After index 8, the next tap
        // wraps to 0 and again sends no companion.
        int tempIndex = mCurrentFrameIndex + 1;
        if (tempIndex >= specialWithResArray.length) {
            mCurrentFrameIndex = 0;
            if (mListener != null) {
                mListener.onBorderChanged((BestTBorderRes) res, null, mCurrentSelectedPos);
            }
        } else {
            mCurrentFrameIndex = mCurrentFrameIndex + 1;
            if (mListener != null) {
                BestTBorderRes withRes = null;
                // A null table entry sends the frame alone.
                if (specialWithResArray[mCurrentFrameIndex] == null) {
                    withRes = null;
                } else {
                    withRes = (BestTBorderRes) scrollBarAdapter.getFrameManager(mContext).getRes(
                            specialWithResArray[mCurrentFrameIndex]);
                }
                mListener.onBorderChanged((BestTBorderRes) res, withRes, mCurrentSelectedPos);

            }
        }
    }

}
