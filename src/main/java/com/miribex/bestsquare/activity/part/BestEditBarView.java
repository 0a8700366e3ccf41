/*
 * A bottom edit bar that hosts a BestToolsView and forwards its tool taps to OnEditBarViewListener
 * as this class's own action codes. init sizes the root to the larger of the given bar height and
 * 130dp, and gives the function area that height minus 30dp. The close button reports
 * onEditBarDisappear, leaving it to the listener to hide the bar.
 */
package com.miribex.bestsquare.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.miribex.bestsquare.view.BestToolsView;
import com.miribex.libbestsquare.R;

import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class BestEditBarView extends RelativeLayout implements BestToolsView.OnToolsClickedListener {
    /**
     * Action codes passed to onEditItemClick; ToolsClicked translates BestToolsView's EDIT_
     * constants into these values.
     */
    public static final int SCALE = 1;
    public static final int RIGHT90 = 2;
    public static final int MIRRORH = 3;
    public static final int MIRRORV = 4;
    public static final int ZOOMIN = 5;
    public static final int ZOOMOUT = 6;

    private BestToolsView editToolView;

    public BestEditBarView(Context context, int barHeight) {
        super(context);
        // mBarHeight and mContext are set before init, which reads both to size the layout.
        mBarHeight = barHeight;
        mContext = context;
        init(context);
    }

    public BestEditBarView(Context context, AttributeSet attrs, int barHeight) {
        super(context, attrs);
        mBarHeight = barHeight;
        mContext = context;
        init(context);
    }

    private Context mContext;
    int mBarHeight = 0;
    /**
     * Root height minus 30dp, computed in init and given to the function area.
     */
    private int lastHeight = 0;

    private void init(Context context) {
        LayoutInflater li = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_selector_edit, this, true);

        RelativeLayout ly_root = (RelativeLayout) findViewById(R.id.ly_root);
        RelativeLayout.LayoutParams layoutPar = (RelativeLayout.LayoutParams) ly_root
                .getLayoutParams();
        // The root is at least 130dp tall. At density 2.0, 130dp is 260px, so a barHeight of 200
        // gives 260 and a barHeight of 300 gives 300. Subtracting 30dp (60px) then makes
        // lastHeight 200 or 240.
        int height = ScreenInfoUtil.dip2px(mContext, 130);
        if (mBarHeight > height) {
            layoutPar.height = mBarHeight;
        } else {
            layoutPar.height = height;
        }
        lastHeight = layoutPar.height
                - ScreenInfoUtil.dip2px(mContext, 30);
        // The empty listener makes the root clickable, so taps on empty parts of the bar do not
        // fall through to the views beneath.
        ly_root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        RelativeLayout function_area = (RelativeLayout) findViewById(R.id.function_area);
        RelativeLayout.LayoutParams functionAreaPar = (RelativeLayout.LayoutParams) function_area
                .getLayoutParams();
        functionAreaPar.height = lastHeight;

        editToolView = (BestToolsView)findViewById(R.id.editToolView);
        // Registers this bar, so BestToolsView taps arrive in ToolsClicked.
        editToolView.setOnToolsClickedListener(this);

        View layout_close = findViewById(R.id.layout_close);
        layout_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onEditBarDisappear();
                }
            }
        });
    }

    private OnEditBarViewListener mListener;

    public void setOnSizeEditBarViewListener(OnEditBarViewListener listener) {
        mListener = listener;
    }

    public interface OnEditBarViewListener {
        public void onEditItemClick(int pos);

        public void onEditBarDisappear();

        public void onCornorProgressChange(int progress);
    }

    // Maps tool modes reported by BestToolsView to this bar's edit actions
    @Override
    public void ToolsClicked(int mode) {
        // With no listener a tap is dropped, and a mode outside the six cases produces no call.
        if(mListener!=null){
            switch(mode){
                case BestToolsView.EDIT_SCALE:
                    mListener.onEditItemClick(SCALE);
                    break;
                case BestToolsView.EDIT_RIGHT90:
                    mListener.onEditItemClick(RIGHT90);
                    break;
                case BestToolsView.EDIT_MIRRORH:
                    mListener.onEditItemClick(MIRRORH);
                    break;
                case BestToolsView.EDIT_MIRRORV:
                    mListener.onEditItemClick(MIRRORV);
                    break;
                case BestToolsView.EDIT_ZOOMIN:
                    mListener.onEditItemClick(ZOOMIN);
                    break;
                case BestToolsView.EDIT_ZOOMOUT:
                    mListener.onEditItemClick(ZOOMOUT);
                    break;
            }
        }
    }

    /**
     * Disposes the tool view but keeps the reference and leaves mListener set.
     */
    public void dispose() {
        if (editToolView != null) {
            editToolView.dispose();
        }
    }
}
