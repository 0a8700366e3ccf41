/*
 * Customizes the square photo editor from BeSquareActivity. It crops the chosen image at a size
 * large enough for the view, places an AdMob banner, preloads an interstitial, saves the result
 * and opens the share screen, and asks before leaving. On a confirmed exit, a counter stored with
 * StoreUtil decides whether the preloaded interstitial is shown before the activity finishes. Ad
 * loads, shares and back presses that show an ad are logged to Umeng under "square_top_event".
 * isClose and the handler make sure the delayed ad display finishes the activity only once.
 */
package com.QuadeMex.PhotoEditor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.QuadeMex.PhotoEditor.R;
import com.miribex.bestsquare.activity.BeSquareActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.aurona.lib.activity.ProcessDialogFragment;
import org.aurona.lib.bitmap.AsyncBitmapCropExecute;
import org.aurona.lib.bitmap.OnBitmapCropListener;
import org.aurona.lib.bitmap.output.save.SaveDIR;
import org.aurona.lib.bitmap.output.save.SaveDoneListener;
import org.aurona.lib.bitmap.output.save.SaveToSD;
import org.aurona.lib.store.StoreUtil;
import org.aurona.lib.sysutillib.ScreenInfoUtil;
import org.aurona.lib.sysutillib.SysInfoUtil;

public class SquareActivityNew extends BeSquareActivity {

	@Override
	protected void beginCropPic() {
		// isCropedImage stops a repeated call from cropping the image again.
		if (!isCropedImage) {
			showProcessDialog();
			// The crop size is the larger of the container width and the "high" quality value. For
			// example, a 720 px container with a "high" value of 960 crops at 960, while a 1080 px
			// container keeps 1080.
			int quality = containerWidth;
			if(SysConfig.getImageQuality("high") > containerWidth){
				quality = SysConfig.getImageQuality("high");
			}
			else quality = containerWidth;
			// With no imageUri, only a toast is shown and no crop starts. A finished crop is
			// handed to cropFinished.
			if(imageUri==null)
				Toast.makeText(this, "The image does not exist!", Toast.LENGTH_LONG).show();
			else
			AsyncBitmapCropExecute.asyncBitmapCrop(this, imageUri, quality, new OnBitmapCropListener() {
				
				@Override
				public void onBitmapCropFinish(Bitmap bitmap) {
					cropFinished(bitmap);
				}
			});
		}
	}
	@Override
	protected void withoutAdView() {
		// With no banner, both image containers get a 50 dp top margin, converted to pixels for
		// this screen's density by dip2px.
		LinearLayout ad_banner = (LinearLayout) findViewById(R.id.ad_banner);
		ad_banner.setVisibility(View.GONE);
		RelativeLayout img_container = (RelativeLayout) findViewById(R.id.img_container); 
		RelativeLayout.LayoutParams ly=(RelativeLayout.LayoutParams) img_container.getLayoutParams();
		ly.topMargin=ScreenInfoUtil.dip2px(this, 50);
		img_container.setLayoutParams(ly);
		RelativeLayout img_container_dragsnapview = (RelativeLayout) findViewById(R.id.img_container_dragsnapview); 
		RelativeLayout.LayoutParams ly_dragsnapview=(RelativeLayout.LayoutParams) img_container_dragsnapview.getLayoutParams();
		ly_dragsnapview.topMargin=ScreenInfoUtil.dip2px(this, 50);
		img_container_dragsnapview.setLayoutParams(ly_dragsnapview);
	}
	@Override
	protected void loadAdView() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("square_top_event", "loadAd");
		MobclickAgent.onEventValue(this, "square_top_event", map, 1);
		// Ads are requested only when isWebViewMayNotOpen returns false. The interstitial is
		// loaded ahead of time, so displayInterstitial can check on exit whether it is ready.
		if(!SysInfoUtil.isWebViewMayNotOpen(this)){
			LoadInterstitialAD();
			LinearLayout ad_view = (LinearLayout) findViewById(R.id.ad_banner);
			loadAdmobAd(ad_view);
		}
	}
	private AdView adView;
	private void loadAdmobAd(ViewGroup containerView){
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
		adView.setAdSize(AdSize.BANNER);
		containerView.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.setAdListener(new com.google.android.gms.ads.AdListener(){

			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}
			
		});
		adView.loadAd(adRequest);
	}
	private Bitmap bmp;
	@Override
	public void getResultBitmapSuccess(Bitmap bitmap) {
		bmp=bitmap;
		// Saves the result as JPEG in the app's pictures directory. On success the saved Uri goes
		// to SquareShareActivity as "uri". Both outcomes recycle the bitmap, clear bmp and dismiss
		// the progress dialog.
		SaveToSD.saveImage(this, bmp, SaveDIR.PICTURESAPPDIR,Bitmap.CompressFormat.JPEG, 
				new SaveDoneListener(){

					@Override
					public void onSavingException(Exception e) {
						if (bmp != null && !bmp.isRecycled())
							bmp.recycle();
						bmp = null;
						dismissProcessDialog();
					}

					@Override
					public void onSaveDone(String imgPath, Uri uri) {
						if(uri != null)
						{
							Intent intent = new Intent(SquareActivityNew.this,SquareShareActivity.class);
							intent.putExtra("uri", uri.toString());
							startActivity(intent);
						}
						if (bmp != null && !bmp.isRecycled()) {
							bmp.recycle();
						}
						bmp = null;
						dismissProcessDialog();							
					}			
				});
		// Logged right after saveImage is called, whatever the outcome of the save.
		Map<String, String> map = new HashMap<String, String>();
		map.put("square_top_event", "share");
		MobclickAgent.onEventValue(this, "square_top_event", map, 1);
	}

	@Override
	protected void getResultBitmap() {
		// Asks mainView for the output bitmap at the "high" quality size, passing dragSnapView
		// along.
		mainView.getSizeBitmap(SysConfig.getImageQuality("high"), dragSnapView);
	}
	@Override
	public void onBackImpl() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.com_back_title));
		builder.setMessage(getResources().getString(R.string.com_back_message));
		// As in the collage screen, the positive button only closes the dialog and the negative
		// button performs the exit.
		builder.setPositiveButton(getResources().getString(R.string.com_back_canel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				 dialog.dismiss();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.com_back_yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// isClose is reset so displayInterstitial can finish the activity for this exit.
				isClose = false;
				ShowInterstitialAD();
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	// Interstitial
		InterstitialAd interstitial;

		private void LoadInterstitialAD() {
			// Create the interstitial.
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000003");
			AdRequest adRequest = new AdRequest.Builder().build();
			// Begin loading your interstitial.
			interstitial.loadAd(adRequest);
			interstitial.setAdListener(new AdListener() {
				public void onAdLoaded() {
					
				}
			});
		}
		// Shows the interstitial only every third back press; the other times the activity just finishes
		private void ShowInterstitialAD() {
			// The "pop" value under "AdmobPop" cycles from "0" to "1" to "2" and back to "0", and
			// the ad is shown only on the "2" step. A missing or unknown value is stored as "2",
			// so on a fresh install the first exit only finishes and the second shows the ad.
			String strvalue = StoreUtil.get(this, "AdmobPop", "pop");
			if (strvalue != null && strvalue.compareTo("2") == 0) {
				StoreUtil.save(this, "AdmobPop", "pop", "0");
				displayInterstitial();
				Map<String, String> map = new HashMap<String, String>();
				map.put("square_top_event", "back");
				MobclickAgent.onEventValue(SquareActivityNew.this, "square_top_event", map, 1);
			} else if (strvalue != null && strvalue.compareTo("0") == 0) {
				StoreUtil.save(this, "AdmobPop", "pop", "1");
				finish();
			} else {
				StoreUtil.save(this, "AdmobPop", "pop", "2");
				finish();
			}
		}
		Handler handler = new Handler();
		boolean isClose = false;
		public void displayInterstitial() {
			try {
				showAdsProcessDialog();
				// A loaded ad is shown 800 ms after the "Showing Ads" dialog appears; the dialog
				// is then dismissed and the activity finishes. If the ad is not ready, the
				// activity finishes at once.
				if (interstitial != null && interstitial.isLoaded()) {
					handler.postDelayed(new Runnable() {
						public void run() {
							dismissProcessDialog();
							interstitial.show();
							// isClose makes finish run only once across the delayed path and the
							// immediate paths.
							if (!isClose) {
								finish();
							}
							isClose = true;
						}
					}, 800);
				} else {
					if (!isClose) {
						finish();
					}
					isClose = true;
				}
			} catch (Exception e1) {
				// Any Exception or other Throwable from the ad path still ends the activity, so an
				// error there still closes the screen.
				if (!isClose) {
					finish();
				}
				isClose = true;
			} catch (Throwable e1) {
				if (!isClose) {
					finish();
				}
				isClose = true;
			}
		}
		public void showAdsProcessDialog(){
			try {
				// Same replacement logic as in CollageActivity. Any current dialog is removed in a
				// back-stacked transaction, and a new ProcessDialogFragment with the "Showing Ads"
				// text is shown under the tag "process". Exceptions are swallowed.
				if(dlg != null)
				{
					FragmentManager manager = getSupportFragmentManager();
					
					FragmentTransaction ft = manager.beginTransaction();
					ft.remove(dlg);
					ft.addToBackStack(null);
					ft.commit();
					dlg = null;
				}
				if(dlg == null)
				{
				dlg = new ProcessDialogFragment();
				Bundle args = new Bundle();
				args.putString("text", "Showing Ads \u2026......");
				dlg.setArguments(args);
				
				}
			dlg.show(getSupportFragmentManager(), "process"); 
			} catch (Exception e) {
			}
		}
}
