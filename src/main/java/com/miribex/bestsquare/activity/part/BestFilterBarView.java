/*
 * A bottom filter bar listing every filter from FilterArtManager as a thumbnail, with all
 * thumbnails rendered from one demo bitmap in assets, and reporting picks through
 * OnFilterBarViewListener. The constructor stores the starting selection and the bar height, then
 * init sizes the layout, wires item and close taps and builds BestFilterAdapter. A tap reports the
 * filter and its position to the listener, then marks that item selected and scrolls it to the
 * centre of the screen. dispose releases the list, the adapter and the shared demo bitmap, in that
 * order.
 */
package com.miribex.bestsquare.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.miribex.bestsquare.adapter.BestFilterAdapter;
import com.miribex.libbestsquare.R;

import org.aurona.instafilter.resource.GPUFilterRes;
import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.sysutillib.ScreenInfoUtil;
import org.aurona.photoeditor.manager.FilterArtManager;

public class BestFilterBarView extends RelativeLayout {

    protected BestFilterAdapter filterAdapter;
    protected WBHorizontalListView filterListView;
    private Context mContext;
    private FilterArtManager mFilterArtManager;
    /**
     * Starts from the constructor argument and is updated on every tap.
     */
    private int mCurrentSelectedPos = 0;
    int mBarHeight = 0;
    private int lastHeight = 0;
    private View bg;

    public BestFilterBarView(Context context, int currentSelectedPos, int barHeight) {
        super(context);
        mContext = context;
        mCurrentSelectedPos = currentSelectedPos;
        mBarHeight = barHeight;
        init(context);
    }

    private OnFilterBarViewListener mListener;

    public void setOnFilterBarViewListener(OnFilterBarViewListener listener) {
        mListener = listener;
    }

    public interface OnFilterBarViewListener {
        public void resourceFilterChanged(WBRes resource, int position);

        public void onFilterBarDisappear();
    }


    private void init(Context context) {
        LayoutInflater li = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_size_filter, this, true);

        RelativeLayout ly_root = (RelativeLayout) findViewById(R.id.ly_root);
        RelativeLayout.LayoutParams layoutPar = (RelativeLayout.LayoutParams) ly_root
                .getLayoutParams();
        // Same sizing rule as the other bars: the root gets the larger of barHeight and 130dp. For
        // example, at density 3.0, 130dp is 390px, so a barHeight of 300 gives 390, and lastHeight
        // is 390 minus 90 = 300.
        int height = ScreenInfoUtil.dip2px(mContext, 130);
        if (mBarHeight > height) {
            layoutPar.height = mBarHeight;
        } else {
            layoutPar.height = height;
        }
        lastHeight = layoutPar.height
                - ScreenInfoUtil.dip2px(mContext, 30);
        // The empty listener consumes taps on the bar so they do not reach views underneath.
        ly_root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        RelativeLayout function_area = (RelativeLayout) findViewById(R.id.function_area);
        RelativeLayout.LayoutParams functionAreaPar = (RelativeLayout.LayoutParams) function_area
                .getLayoutParams();
        functionAreaPar.height = lastHeight;

        mFilterArtManager = new FilterArtManager(getContext());
        filterListView = (WBHorizontalListView) findViewById(R.id.filter_listview);
        filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                // Taps are ignored once filterAdapter has been nulled by dispose.
                if (filterAdapter != null) {
                    WBRes res = (WBRes) filterAdapter.getItem(pos);
                    // Every adapter item comes from the GPUFilterRes array built below, so this
                    // cast holds for any position.
                    GPUFilterRes filterRes = (GPUFilterRes) res;
                    if (mListener != null) {
                        // The listener is told about the pick before the selection mark and the
                        // scroll position change.
                        mListener.resourceFilterChanged(filterRes, pos);
                    }
                    mCurrentSelectedPos = pos;
                    filterAdapter.setSelectpos(pos);
                    if (filterListView != null) {
                        // Scroll so the selected item is centered on screen
                        int itemWidth = ScreenInfoUtil.dip2px(mContext, 80);
                        int screenWidth = ScreenInfoUtil.screenWidth(mContext);
                        int centerOffset = (itemWidth - screenWidth) / 2;
                        int itemLeft = itemWidth * pos;
                        // Centres item pos. For example, at density 2.0 on a 1080px screen,
                        // itemWidth=160 and centerOffset=(160-1080)/2=-460. For pos 5, itemLeft=800
                        // and scroll=340, which puts the item's centre at 880, 540px into the view.
                        int scroll = itemLeft + centerOffset;
                        filterListView.scrollTo(scroll);
                    }
                }

            }
        });

        int count = mFilterArtManager.getCount();
        GPUFilterRes[] arrayFilterGPU = new GPUFilterRes[count];
        // One demo bitmap is loaded and set as the source of every filter resource, so each
        // thumbnail previews its filter on the same image; dispose recycles it.
        mSrcBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "filter/img_filter_demo.png");
        for (int i = 0; i < count; i++) {
            arrayFilterGPU[i] = (GPUFilterRes) mFilterArtManager
                    .getRes(i);
            arrayFilterGPU[i].setSRC(mSrcBitmap);
        }
        if (filterAdapter == null) {
            // The adapter gets lastHeight, the function-area height, and starts with the
            // constructor's selection marked.
            filterAdapter = new BestFilterAdapter(getContext(), arrayFilterGPU, lastHeight);
            filterAdapter.setSelectpos(mCurrentSelectedPos);
        }
        filterListView.setAdapter(filterAdapter);



        View layout_close = findViewById(R.id.layout_close);
        layout_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The bar does not remove itself; closing it is left to the listener.
                if(mListener!=null){
                    mListener.onFilterBarDisappear();
                }
            }
        });

    }

    protected Bitmap mSrcBitmap;

    /**
     * The list is detached before the adapter is disposed, and the bitmap is recycled last, after
     * the adapter that displayed thumbnails from it is gone. Fields are nulled, so a second call
     * does nothing.
     */
    public void dispose() {
        if (filterListView != null) {
            filterListView.setAdapter(null);
            filterListView = null;
        }
        if (filterAdapter != null) {
            filterAdapter.dispose();
            filterAdapter = null;
        }

        if (mSrcBitmap != null && !mSrcBitmap.isRecycled()) {
            mSrcBitmap.recycle();
            mSrcBitmap = null;
        }
    }
}
