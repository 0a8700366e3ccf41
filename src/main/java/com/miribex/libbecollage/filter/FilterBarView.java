/*
 * Filter bar that lists every filter from LibCollageFilterArtManager as a preview made from one
 * source bitmap. init inflates the layout, sizes it, fills a GPUFilterRes array and wraps it in a
 * BeCollageFilterAdapter. A tap reports the chosen filter to the listener, moves the selected
 * marker and scrolls that item toward the center. The close button only asks the listener to hide
 * the bar, and dispose detaches and frees the adapter's bitmaps.
 */
package com.miribex.libbecollage.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.miribex.libbecollage.R;

import org.aurona.instafilter.resource.GPUFilterRes;
import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class FilterBarView extends RelativeLayout {
	private Context mContext;

	private OnFilterBarViewListener mListener;

	private View bg;

	public interface OnFilterBarViewListener {

		public void onFilterBarDisappear();

		public void resourceFilterChanged(WBRes res, int pos);

	}
    /**The selected filter index in listview*/
	private int mCurrentSelectedPos = 0;
	
	/**
	 * Position, height and source bitmap are stored before init runs, because init reads all
	 * three.
	 */
	public FilterBarView(Context context,int pos,int height,Bitmap src) {
		super(context);
		mContext = context;
		this.mCurrentSelectedPos = pos;
		mBarHeight = height;
		mSrcBitmap = src;
		init(context);
	}

	public void setOnFilterBarViewListener(OnFilterBarViewListener l) {
		this.mListener = l;
	}


	private LibCollageFilterArtManager mFilterArtManager;
	protected Bitmap mSrcBitmap;
	int mBarHeight=0;
	private int lastHeight = 0;

	private void init(Context context) {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.view_size_filter, this, true);

		RelativeLayout ly_root = (RelativeLayout) findViewById(R.id.ly_root);
		RelativeLayout.LayoutParams layoutPar = (RelativeLayout.LayoutParams) ly_root
				.getLayoutParams();
		// The bar is at least 130dp tall, and the list area is 30dp shorter; for example, with
		// height 0 and density 2, the bar is 260px and the list area 200px.
		int height = ScreenInfoUtil.dip2px(mContext, 130);
		if(this.mBarHeight>height)
			layoutPar.height = this.mBarHeight;
		else
		{
			layoutPar.height = height;
		}
		this.lastHeight = layoutPar.height - ScreenInfoUtil.dip2px(mContext, 30);

		// swallow clicks so they do not reach views underneath
		ly_root.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		RelativeLayout function_area = (RelativeLayout) findViewById(R.id.function_area);
		RelativeLayout.LayoutParams functionAreaPar = (RelativeLayout.LayoutParams) function_area
				.getLayoutParams();
		functionAreaPar.height = this.lastHeight;

		// instantiate filter views
		mFilterArtManager = new LibCollageFilterArtManager(getContext());
		filterListView = (WBHorizontalListView) findViewById(R.id.filter_listview);
		filterListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {
						if(filterAdapter != null)
						{
							WBRes res = (WBRes)filterAdapter.getItem(pos);
							GPUFilterRes filterRes = (GPUFilterRes) res;
							if(mListener!=null)
			            		mListener.resourceFilterChanged(filterRes, pos);
							
							mCurrentSelectedPos = pos;
							filterAdapter.setSelectpos(pos);
							if(filterListView != null)
							{
								// Items are taken as 80dp wide, and x places the tapped item's
								// center at screen center; for example, with density 2, a 720px
								// screen and pos 5, x = 160*5 + (160-720)/2 = 520.
								int x = ScreenInfoUtil.dip2px(mContext, 80) * pos
										+ (ScreenInfoUtil.dip2px(mContext, 80) - ScreenInfoUtil
												.screenWidth(mContext)) / 2;
								filterListView.scrollTo(x);
							}
						}
					}

				});

		int count = this.mFilterArtManager.getCount();
		GPUFilterRes[] resArray = new GPUFilterRes[count];
		
		// Without a supplied bitmap, a demo image from assets is used for all previews.
		if(this.mSrcBitmap == null)
		{
			mSrcBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "filter/img_filter_demo.png");
		}

		// Each filter resource gets the same source bitmap to render its preview.
		for(int i=0;i<count;i++)
		{
			resArray[i] = (GPUFilterRes) mFilterArtManager.getRes(i);
			resArray[i].setSRC(mSrcBitmap);
		}

		if (filterAdapter == null)
		{
			filterAdapter = new BeCollageFilterAdapter(getContext(), resArray,
					this.lastHeight);
			this.filterAdapter.setSelectpos(mCurrentSelectedPos);
		}
		filterListView.setAdapter(filterAdapter); 
		View layout_close = findViewById(R.id.layout_close);
		layout_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener!=null)
					mListener.onFilterBarDisappear();
			}
		});
	}
    
	protected WBHorizontalListView filterListView;

	protected BeCollageFilterAdapter filterAdapter;
	
	/**
	 * The adapter is detached from the list before its bitmaps are recycled, so the list no longer
	 * holds rows that draw them.
	 */
	public void dispose(){
		if(filterListView!=null){
			filterListView.setAdapter(null);
			filterListView = null;
		}
		if(filterAdapter!=null){
			filterAdapter.dispose();
			filterAdapter = null;
		}
	}

}
