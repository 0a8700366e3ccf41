/*
 * Shows a horizontal list of background choices and reports taps on them. A tap fetches the
 * resource at that position from the adapter's background manager. It sorts the resource as pure
 * color, gradient, or anything else as image, and passes that code and the resource to the
 * listener if one is set. It then scrolls the list toward the item and marks it selected.
 * reloadData rewrites the adapter's automatic color and gradient entries from a photo's colors.
 */
package com.miribex.bestsquare.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.bestsquare.adapter.BestBackgroundAdapter;
import com.miribex.bestsquare.manager.BestCommonIconManager;
import com.miribex.bestsquare.res.BestGradientRes;
import com.miribex.libbestsquare.R;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class BestBackgroundBarView extends FrameLayout {
	private WBHorizontalListView toolView;
	protected BestBackgroundAdapter backgroundBarAdapter;
	public BestBackgroundBarView(Context context,
			AttributeSet attrs,int barHeight) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_background, this, true);
		mContext = context;
		toolView = (WBHorizontalListView) findViewById(R.id.horizontalListView1);
		mBarHeight = barHeight;
		backgroundBarAdapter = new BestBackgroundAdapter(context,mBarHeight);

		// -1 starts the bar with no item highlighted; resetSelectPos uses the same value to clear
		// the highlight.
		backgroundBarAdapter.setSelectpos(-1);
		setAdapter();

	}

	private void setAdapter() {

		toolView.setAdapter(backgroundBarAdapter);
		toolView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				handleClick(position);
			}

		});

	}

	/**
	 * Type codes passed to OnBackgroundClickedListener; handleClick sends only these three values.
	 */
	public static final int BACKGROUND_PURE_COLOR = 2;
	public static final int BACKGROUND_GRADIENT_COLOR = 5;
	public static final int BACKGROUND_IMAGE = 6;
	
	public interface OnBackgroundClickedListener{
		void BackgroundClicked(int type,WBRes res);
	}
	
	public OnBackgroundClickedListener mListener;
	
	public void setOnBackgroundClickedListener(OnBackgroundClickedListener listener){
		mListener = listener;
	}
	
	public Context mContext;
	public void handleClick(int pos){
		WBRes res = backgroundBarAdapter.getBackgroundManager(mContext).getRes(pos);
		if(res instanceof WBColorRes){
			if(mListener != null){
				mListener.BackgroundClicked(BACKGROUND_PURE_COLOR, res);
			}
		}else if(res instanceof BestGradientRes){
			if(mListener != null){
				mListener.BackgroundClicked(BACKGROUND_GRADIENT_COLOR, res);
			}
		}else{
			if(mListener!= null){
				mListener.BackgroundClicked(BACKGROUND_IMAGE, res);
			}
		}
		// Each item is taken to be 80 dp wide for the scroll math below.
		int itemwidth = 80;
		if(toolView != null){
			// The item's left edge minus half of (screen width less one item) puts the item's
			// center at the screen center. With 160 px items on a 1080 px screen, pos 5 gives 800
			// + (160 - 1080) / 2 = 340, so the item's center at 880 lands at 880 - 340 = 540.
			int x = (ScreenInfoUtil.dip2px(mContext, itemwidth) * pos) + (ScreenInfoUtil.dip2px(mContext, itemwidth) - ScreenInfoUtil.screenWidth(mContext))/2;
			toolView.scrollTo(x);
		}
		backgroundBarAdapter.setSelectpos(pos);
	

	}

	public void dispose() {

		if (toolView != null) {
			toolView.setAdapter(null);
			toolView = null;
		}
		if (backgroundBarAdapter != null) {
			backgroundBarAdapter.dispose();
			backgroundBarAdapter = null;
		}

	}


	/**
	 * A null or recycled bitmap leaves every automatic entry as it was. When Palette finds the
	 * light muted, muted and dark muted swatches, they recolor auto_bg1, auto_bg2 and auto_bg3. A
	 * missing swatch leaves its entry unchanged.
	 */
	public void reloadData(Bitmap bmp){
		if(bmp!= null && !bmp.isRecycled()){
			BestCommonIconManager manager = BestCommonIconManager.getSigletonInstance(mContext);
			Palette p = Palette.generate(bmp);
			Palette.Swatch pswatch = p.getLightMutedSwatch();
			if(pswatch != null){
				WBRes res = manager.getRes("auto_bg1");
				setPicturePixelColorResManager(res,pswatch.getRgb());
			}
			
			pswatch = p.getMutedSwatch();
			if(pswatch != null){
				WBRes res = manager.getRes("auto_bg2");
				setPicturePixelColorResManager(res,pswatch.getRgb());
			}
			
			pswatch = p.getDarkMutedSwatch();
			if(pswatch != null){
				WBRes res = manager.getRes("auto_bg3");
				setPicturePixelColorResManager(res,pswatch.getRgb());
			}
			
			WBRes  res = manager.getRes("auto_gradient");
			Bitmap ratioBmp = BitmapUtil.sampeMinZoomFromBitmap(bmp,16);
			if(ratioBmp !=  null && !ratioBmp.isRecycled()){
				// The pixels one in from the top-left and bottom-right corners become the
				// gradient's two end colors, so the sampled bitmap must be at least 2 by 2 pixels.
				int color1 = ratioBmp.getPixel(1, 1);
				int color2 = ratioBmp.getPixel(ratioBmp.getWidth() - 2, ratioBmp.getHeight() - 2);
				setPicturePixelGradientColorResManager(res, color1, color2);
				// The sampled bitmap is recycled only when it is a separate object from bmp, so
				// the caller's bitmap stays usable.
				if(ratioBmp != bmp){
					if(ratioBmp != null && !ratioBmp.isRecycled()){
						ratioBmp.recycle();
					}
				}
			}
		}

	}
	// Colors that are almost black or almost white are ignored
	public void setPicturePixelColorResManager(WBRes res,int pixelColor){
		// Almost means every channel within 20 of 0, or of 255.
		int r = Color.red(pixelColor), g = Color.green(pixelColor), b = Color.blue(pixelColor);
		if(!(r <= 20 && g <= 20 && b <= 20) && !(r >= 235 && g >= 235 && b >= 235)){
			backgroundBarAdapter.resetImagePixelResManager(res, pixelColor);
		}
		
	}

	public void setPicturePixelGradientColorResManager(WBRes res,int pixelColor1,int pixelColor2){
		backgroundBarAdapter.resetImagePixelGradientResManager(res, pixelColor1, pixelColor2);
	}
	/**
	 * Calls the adapter's dispose and then asks the list to rebind its items from the same
	 * adapter.
	 */
	public void updateIcon(){
		backgroundBarAdapter.dispose();
		backgroundBarAdapter.notifyDataSetChanged();
				
	}
	public void resetSpecialResManager(){
		backgroundBarAdapter.resetSpecialResManager();
	}
	/**
	 * Clears the highlight and redraws. It does nothing once dispose has cleared the adapter.
	 */
	public void resetSelectPos(){
        if(backgroundBarAdapter != null){
            backgroundBarAdapter.setSelectpos(-1);
            updateIcon();
        }

    }
	private int mBarHeight;
}
