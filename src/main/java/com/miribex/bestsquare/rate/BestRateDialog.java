/*
 * Shows a two-button rating prompt in one of two modes: Like asks whether the user likes the app,
 * and Rate asks for a store rating. onCreate binds the views and click handlers.
 * requestViewsContent fills the texts, button images and title bitmap for the current mode. Button
 * clicks report the answer to BestRateAgent, which stores flags and closes the dialog. In Like
 * mode, a positive answer can switch the same dialog to Rate mode instead of closing it.
 */
package com.miribex.bestsquare.rate;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.libbestsquare.R;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class BestRateDialog extends AlertDialog {
	public enum Mode{
		Like,
		Rate
	}
	
	/**
	 * Read by requestViewsContent and both click handlers; the right button may change it from
	 * Like to Rate while the dialog is open.
	 */
	private Mode curMode = Mode.Like;
	
	private TextView tips;
	
	private TextView leftButtonText;
	private TextView rightButtonText;
	private ImageView leftButtonImage;
	private ImageView rightButtonImage;
	
	private Context mContext;
	
	private ImageView imageIcon;
	/**
	 * Kept so the previous title image can be recycled when requestViewsContent replaces it.
	 */
	private Bitmap titleBitmap;
	
	public BestRateDialog(Context context) {
		this(context,Mode.Like);
	}
	public BestRateDialog(Context context,Mode mode) {
		super(context,R.style.dialog);
		mContext = context;
		curMode = mode;
	}
	
	/**
	 * When true, liking moves straight to Rate mode, and the Rate tips use rate_5stars; dialogs
	 * built by BestRateAgent keep this default.
	 */
	private boolean isLikeRateShowSameTime = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_rate);
		
		// Screens wider than 500 dp get a fixed content width of 400 dp and a 400 by 88 dp banner
		// instead of the layout's own sizes.
		int width = ScreenInfoUtil.screenWidthDp(mContext);
		if(width > 500){
			View vpad = findViewById(R.id.rateContent);
			vpad.getLayoutParams().width = ScreenInfoUtil.dip2px(mContext, 400);
		}
		
		tips = (TextView)findViewById(R.id.tips);
		
		leftButtonText = (TextView)findViewById(R.id.leftbuttonText);
		rightButtonText = (TextView)findViewById(R.id.rightbuttonText);
		
		leftButtonImage = (ImageView)findViewById(R.id.leftbuttonImage);
		rightButtonImage = (ImageView)findViewById(R.id.rightbuttonImage);
		
		imageIcon = (ImageView)findViewById(R.id.imageIcon);
		if(width > 500){
			imageIcon.getLayoutParams().width = ScreenInfoUtil.dip2px(mContext, 400);
			imageIcon.getLayoutParams().height = ScreenInfoUtil.dip2px(mContext, 88);
		}
		View leftButton = findViewById(R.id.leftbutton);
		leftButton.setOnClickListener(new LeftButtonClick());
		View rightButton = findViewById(R.id.rightbutton);
		rightButton.setOnClickListener(new RightButtonClick());
		requestViewsContent();
		// Prevents the back key from dismissing it, so it closes through the buttons or
		// BestRateAgent.
		setCancelable(false);
	}
	
	
	//设置这个属性,有好评后，是否立即显示评分界面  默认是true
	public void setIsLikeRateShowSameTime(boolean isLikeRateShowSameTime){
		this.isLikeRateShowSameTime = isLikeRateShowSameTime;
	}
	
	/**
	 * Like mode shows the image buttons and hides the text ones; Rate mode does the reverse and
	 * sets their texts. In both modes, the banner is cleared and the old title bitmap is recycled
	 * before the new one loads.
	 */
	private void requestViewsContent() {
		if(curMode == Mode.Like){
			tips.setText(R.string.rate_like);
			
			leftButtonImage.setVisibility(View.VISIBLE);
			leftButtonText.setVisibility(View.INVISIBLE);
			
			rightButtonImage.setVisibility(View.VISIBLE);
			rightButtonText.setVisibility(View.INVISIBLE);
			
			imageIcon.setImageBitmap(null);
			if(titleBitmap != null && titleBitmap.isRecycled() == false){
				titleBitmap.recycle();
			}
			titleBitmap = null;
			titleBitmap = BitmapUtil.getImageFromResourceFile(mContext.getResources(), R.drawable.v_title_like);
			imageIcon.setImageBitmap(titleBitmap);
			
		}
		if(curMode == Mode.Rate){
			
			if(isLikeRateShowSameTime){
				tips.setText(R.string.rate_5stars);
			}else{
				tips.setText(R.string.rate_5stars_2);
			}
					
			
			leftButtonImage.setVisibility(View.INVISIBLE);
			rightButtonImage.setVisibility(View.INVISIBLE);
			
			leftButtonText.setText(R.string.rate_5stars_left);
			rightButtonText.setText(R.string.rate_5stars_right);
			
			leftButtonText.setVisibility(View.VISIBLE);
			rightButtonText.setVisibility(View.VISIBLE);
			
			imageIcon.setImageBitmap(null);
			if(titleBitmap != null && titleBitmap.isRecycled() == false){
				titleBitmap.recycle();
			}
			titleBitmap = null;
			titleBitmap = BitmapUtil.getImageFromResourceFile(mContext.getResources(), R.drawable.v_title_go);
			imageIcon.setImageBitmap(titleBitmap);
		}
	}

	private class LeftButtonClick implements android.view.View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Any left press restarts the use count, so the next prompt waits for fresh uses.
			BestRateAgent.resetCount(mContext);
			if(curMode == Mode.Like){
				BestRateAgent.notLike(mContext);
				BestRateAgent.cancelRateDialog();
			}
			else if(curMode == Mode.Rate){
				// later also closes the dialog through cancelRateDialog.
				BestRateAgent.later(mContext);
			} 
		}
	}
	
	private class RightButtonClick implements android.view.View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(curMode == Mode.Like){
				if(isLikeRateShowSameTime){
					// Switches this dialog to Rate mode in place; it stays open, and the liked
					// flag is saved after the views change.
					curMode = Mode.Rate;
					requestViewsContent();
					BestRateAgent.like(mContext);
				}else{
					BestRateAgent.like(mContext);
					BestRateAgent.cancelRateDialog();
				}
			}
			else if(curMode == Mode.Rate){
				BestRateAgent.rate(mContext);
			} 
		}
	}

}
