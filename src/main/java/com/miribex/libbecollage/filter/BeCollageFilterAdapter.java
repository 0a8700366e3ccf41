/*
 * Supplies filter preview rows to a list, one per GPUFilterRes. getView inflates or reuses a row,
 * recycles its old bitmaps, loads the icon asynchronously and records which position each row view
 * shows. setSelectpos uses that position-to-view map to move the selected markers (frame, image,
 * label) without rebinding. dispose recycles bitmaps for every row ever created.
 */
package com.miribex.libbecollage.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.libbecollage.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aurona.instafilter.resource.GPUFilterRes;
import org.aurona.lib.resource.WBAsyncPostIconListener;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class BeCollageFilterAdapter extends BaseAdapter{

	/**
	 * The three mCurSelected fields hold the marker views now shown as selected; setSelectpos
	 * hides them before pointing at a new row's markers.
	 */
	ImageView mCurSelectedItem;
	private ImageView mCurSelectedImg;
	private TextView mCurSelectedTxt;
	/** 上下文 */
	private Context mContext;
	/** 资源数组 */
	private GPUFilterRes[] mResArray;

	/**
	 * Every holder created, kept so dispose can reach rows the list no longer shows.
	 */
	private List<Holder> holderArr = new ArrayList<Holder>();
	private int selectpos = 0;
	
	/**
	 * Holds the last view bound to each position. A reused row is listed only under the position
	 * it shows now.
	 */
	HashMap<Integer, View> posViewMap = new HashMap<Integer, View>();

	/** 子view的高度 */
	private int mBarHeight;
   public int getSelectpos() {
		return selectpos;
	}

	/**
	 * The position is always stored, but markers change at once only if that position currently
	 * has a bound row; otherwise getView shows them when the row is next bound.
	 */
	public void setSelectpos(int pos) {
		this.selectpos = pos; 
		View sel_View = posViewMap.get(pos);
		if(sel_View!=null){
			Holder hd = (Holder) sel_View.getTag();
			ImageView img_v=hd.selectView;
			ImageView img_s=hd.selectImage;
			TextView txt_s=hd.txt_selected;
			if(img_v!=mCurSelectedItem){
				if(mCurSelectedItem!=null){
					mCurSelectedItem.setVisibility(View.INVISIBLE);
					mCurSelectedItem.invalidate();
					mCurSelectedImg.setVisibility(View.INVISIBLE);
					mCurSelectedImg.invalidate();
					mCurSelectedTxt.setVisibility(View.INVISIBLE);
					mCurSelectedTxt.invalidate();
					
				}
				mCurSelectedItem = img_v;
				mCurSelectedImg = img_s;
				mCurSelectedTxt = txt_s;
				
			}
			if(mCurSelectedItem != null)
			{
				mCurSelectedItem.setVisibility(View.VISIBLE);
				mCurSelectedItem.invalidate();

				mCurSelectedImg.setVisibility(View.VISIBLE);
				mCurSelectedImg.invalidate();
				 
				mCurSelectedTxt.setVisibility(View.VISIBLE);
				mCurSelectedTxt.invalidate();
				
			}
		};
	}

	/** 布局填充器 */
	private LayoutInflater mInflater;

	/**
	 * 构造
	 * 
	 * @param context
	 *            上下文
	 * @param resArray
	 *            资源数组
	 * @param barHeight
	 *            view的高度
	 */
	public BeCollageFilterAdapter(Context context, GPUFilterRes[] resArray,
			int barHeight) {
		mContext = context;
		mBarHeight = barHeight;
		mResArray = resArray;
		
		// Rows are never shorter than 100dp, so a small bar height is raised to that minimum.
		if(mBarHeight < ScreenInfoUtil.dip2px(mContext, 100))
		{
			mBarHeight = ScreenInfoUtil.dip2px(mContext, 100);
		}
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void dispose() {
		Holder holder = null;
		for (int i = 0; i < holderArr.size(); i++) {
			holder = holderArr.get(i);
			holder.dispose();
		}
		holderArr.clear();
	}

	@Override
	public int getCount() {
		// A null resource array gives an empty list.
		return mResArray != null ? mResArray.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return mResArray != null ? mResArray[position] : null;
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
        if (convertView == null) {
        	convertView = mInflater.inflate(R.layout.adapter_filter_item, parent,  
                    false); 
        	ViewGroup ly_item = (ViewGroup) convertView.findViewById(R.id.ly_item);
        	ViewGroup.LayoutParams ly_item_par = ly_item.getLayoutParams();
        	ly_item_par.height = mBarHeight;
        	ly_item.setLayoutParams(ly_item_par);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.img_main);
			ImageView selectView = (ImageView) convertView.findViewById(R.id.img_select);
			TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			ImageView selectImage = (ImageView) convertView.findViewById(R.id.img_selected);
			TextView txt_selected = (TextView) convertView.findViewById(R.id.txt_selected);
			holder = new Holder();
			holder.imageView = imageView;
			holder.selectView = selectView;
			holder.txt_name = txt_name;
			holder.selectImage = selectImage;
			holder.txt_selected = txt_selected;
			convertView.setTag(holder);
			holderArr.add(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if(holder == null){
			convertView = null;
		}else{
			if (mResArray != null) {
				// Recycles the bitmaps from the item this row showed before, before the new item
				// is bound.
				holder.dispose();
				final WBRes posRes = mResArray[position];
				posRes.setContext(mContext);
				final Holder iconHolder = holder;
				// The resource is stored as the image tag so the async callback can check whether
				// the row still shows the item it loaded.
				holder.imageView.setTag(posRes);
				posRes.getAsyncIconBitmap(new WBAsyncPostIconListener() {

					@Override
					public void postIcon(Bitmap icon) {
						// An icon that arrives after the row was bound to another item is dropped.
						if (icon != null && iconHolder.imageView.getTag() == posRes) {
							iconHolder.imageView.setImageBitmap(icon);
							iconHolder.selectImage.setImageBitmap(icon);
						}
					}
				});
				
				holder.txt_name.setText(posRes.getShowText());
				holder.txt_selected.setText(posRes.getShowText());
				// The row bound at the selected position also becomes the current selection, so
				// setSelectpos can hide its markers later.
				if(position == this.selectpos)
				{
					holder.selectView.setVisibility(View.VISIBLE);
					holder.selectImage.setVisibility(View.VISIBLE);
					holder.txt_selected.setVisibility(View.VISIBLE);
					mCurSelectedItem = holder.selectView;
					mCurSelectedImg = holder.selectImage;
					mCurSelectedTxt = holder.txt_selected;
				}
				else
				{
					holder.selectView.setVisibility(View.INVISIBLE);
					holder.selectImage.setVisibility(View.INVISIBLE);
					holder.txt_selected.setVisibility(View.INVISIBLE);
				}
			}
			
			// Removes the row from any old position before mapping it to its new one, so a row
			// reused from position 2 to position 10 is found only under 10.
			posViewMap.values().remove(convertView);
			posViewMap.put(position, convertView);
		}

		return convertView;
	}
	private static class Holder {
		public ImageView imageView;
		public ImageView selectView;
		public TextView txt_name;
		
		public ImageView selectImage;
		public TextView txt_selected; 
		/**
		 * Clears the view before recycling its bitmap so the view does not keep drawing the
		 * recycled bitmap; the drawable must be a BitmapDrawable for the cast.
		 */
		private void recycleImageView(ImageView imageView) {
			if (imageView != null) {
				Drawable drawable = imageView.getDrawable();
				imageView.setImageBitmap(null);
				if (drawable != null) {
					BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
						bitmapDrawable.setCallback(null);
					Bitmap bitmap = bitmapDrawable.getBitmap();
					if (bitmap != null && !bitmap.isRecycled())
						bitmap.recycle();
				}
			}
			
		}
		/**
		 * Recycles the three image views; the text views need nothing released.
		 */
		public void dispose(){
			recycleImageView(imageView);
			recycleImageView(selectView);
			recycleImageView(selectImage);
		}
	  
	}
}
