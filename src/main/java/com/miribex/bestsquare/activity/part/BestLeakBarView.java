/*
 * A bottom bar listing light-leak overlays from BestLeakResManager and reporting the tapped one
 * through OnLeakChangeListener. The constructors store the starting selection and the bar height,
 * then init inflates the layout, sizes the root and function area, wires the close button and
 * fills the list last. A tap marks the item and scrolls it to the screen centre. It then passes
 * the item's WBImageRes and position to leakClicked. dispose detaches and disposes the adapter.
 */
package com.miribex.bestsquare.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.miribex.bestsquare.adapter.BestLeakAdapter;
import com.miribex.bestsquare.manager.BestLeakResManager;
import com.miribex.libbestsquare.R;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class BestLeakBarView extends RelativeLayout implements
        AdapterView.OnItemClickListener{

    SeekBar alphaBar;

    protected WBHorizontalListView hrzListView;
    BestLeakAdapter scrollBarAdapter;

    ImageView TopBgChange;
    boolean isTopMode = true;
    private Context mContext;

    private int mCurrentSelectedPos = 0;
    int mBarHeight = 0;  private int lastHeight = 0;

    public BestLeakBarView(Context context, int currentSelectedPos, int barHeight) {
        super(context);
        mContext = context;
        mCurrentSelectedPos = currentSelectedPos;
        mBarHeight = barHeight;
        init(context);
    }

    public BestLeakBarView(Context context, AttributeSet attrs, int currentSelectedPos,int barHeight) {
        super(context, attrs);
        mContext = context;
        mCurrentSelectedPos = currentSelectedPos;
        mBarHeight = barHeight;
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater li = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_square_leak, this, true);
        RelativeLayout ly_root = (RelativeLayout) findViewById(R.id.ly_root);
        RelativeLayout.LayoutParams layoutPar = (RelativeLayout.LayoutParams) ly_root
                .getLayoutParams();
        // The root gets the larger of barHeight and 130dp, and the function area gets that height
        // minus 30dp.
        int height = ScreenInfoUtil.dip2px(mContext, 130);
        if (mBarHeight > height) {
            layoutPar.height = mBarHeight;
        } else {
            layoutPar.height = height;
        }
        // lastHeight has to be set before setLeakAdapter runs at the end of init, because the
        // adapter is built with it; an earlier call would pass 0.
        lastHeight = layoutPar.height
                - ScreenInfoUtil.dip2px(mContext, 30);
        ly_root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        RelativeLayout bg_function_area = (RelativeLayout) findViewById(R.id.bg_function_area);
        RelativeLayout.LayoutParams functionAreaPar = (RelativeLayout.LayoutParams) bg_function_area
                .getLayoutParams();
        functionAreaPar.height = lastHeight;

        hrzListView = (WBHorizontalListView) findViewById(R.id.horizontalListView2);

        View layout_close = findViewById(R.id.layout_close);
        layout_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if(mListener!=null){
                    // The bar does not hide itself on close; the listener decides.
                    mListener.onLeakBarCancel();
                }
            }
        });

        // Runs last, after hrzListView is found and lastHeight is set, since setAdapter uses both.
        setLeakAdapter();
    }

    public void setHueProgress(int value) {
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The selection and scroll position change before the listener is told about the tap.
        scrollBarAdapter.setSelectpos(pos);
        if (hrzListView != null) {
            // Scroll so the selected item is centered on screen
            int itemWidth = ScreenInfoUtil.dip2px(mContext, 80);
            int screenWidth = ScreenInfoUtil.screenWidth(mContext);
            int centerOffset = (itemWidth - screenWidth) / 2;
            int itemLeft = itemWidth * pos;
            // Centres item pos. For example, at density 3.0 on a 1440px screen, itemWidth is 240
            // and centerOffset is (240-1440)/2 = -600. For pos 4, itemLeft is 960 and scroll is
            // 360, so the item's centre at 1080 sits 720px into the view, the middle of the
            // screen.
            int scroll = itemLeft + centerOffset;
            hrzListView.scrollTo(scroll);
        }
        // Relies on every resource from BestLeakResManager being a WBImageRes.
        final WBImageRes res = (WBImageRes) scrollBarAdapter.getItem(pos);
        if (mListener != null) {
            mListener.leakClicked(res, pos);
        }
    }

    public void setLeakAdapter() {
        BestLeakResManager leakManager = new BestLeakResManager(mContext);
        // Resources are initialised before setAdapter reads the manager's count and items.
        leakManager.initResource();
        setAdapter(leakManager);
    }

    OnLeakChangeListener mListener;

    public void setOnLeakChangeListener(OnLeakChangeListener listener) {
        mListener = listener;
    }

    public interface OnLeakChangeListener {
        public void progressChanged(int progress, int value);

        public void leakClicked(WBImageRes res, int position);

        public void onLeakBarCancel();
    }

    public interface OnCropSeekBarChangeListener {
        public void progressChanged(int progress, int value);
    }

    /**
     * Public, so callers can install another manager's resources; copies them by index so position
     * i holds getRes(i). It replaces scrollBarAdapter and makes this bar the click handler.
     */
    public void setAdapter(WBManager manager) {
        int count = manager.getCount();
        WBRes[] leakResArray = new WBRes[count];
        for (int i = 0; i < count; i++) {
            leakResArray[i] = manager.getRes(i);
        }

        scrollBarAdapter = new BestLeakAdapter(mContext, leakResArray, lastHeight);
        hrzListView.setAdapter(scrollBarAdapter);

        hrzListView.setOnItemClickListener(this);
    }

    /**
     * Detaches the list before disposing the adapter and nulls both fields, so a second call does
     * nothing; onItemClick uses both fields and should not run afterwards.
     */
    public void dispose() {
        if (hrzListView != null) {
            hrzListView.setAdapter(null);
            hrzListView = null;
        }
        if (scrollBarAdapter != null) {
            scrollBarAdapter.dispose();
            scrollBarAdapter = null;
        }
    }

}
