/*
 * Customizes the template collage screen from its base activity. It hides the Frame tool, puts an
 * AdMob banner in the container the base class hands over, saves the finished collage and opens
 * the share screen, and asks before leaving. Ad loads, shares and confirmed exits are each logged
 * to Umeng as a "collage_top_event" whose value names the action. The isClose flag and the handler
 * belong to the interstitial path, so that its timed fallback finishes the activity only when the
 * load callback has not already done so.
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

import com.QuadeMex.PhotoEditor.R;
import com.miribex.libbecollage.activity.TemplateCollageActivity;
import com.miribex.libbecollage.widget.collage.ViewTemplateBottomBar;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aurona.lib.activity.ProcessDialogFragment;
import org.aurona.lib.bitmap.output.save.SaveDIR;
import org.aurona.lib.bitmap.output.save.SaveDoneListener;
import org.aurona.lib.bitmap.output.save.SaveToSD;

public class CollageActivity extends TemplateCollageActivity {

	/**
	 * Holds the collage bitmap from onShareClick until a save callback runs. Both callbacks
	 * recycle it and clear the field.
	 */
	Bitmap mShareBitmap;
	Handler handler = new Handler();
	boolean isClose = false;
	@Override
	public List<ViewTemplateBottomBar.TemplateBottomItem> getBottomBarUnShowItems() {
		// Tools in this list are left out of the template bottom bar; only Frame is hidden here.
		List<ViewTemplateBottomBar.TemplateBottomItem> unShowItems = new ArrayList<ViewTemplateBottomBar.TemplateBottomItem>();
		unShowItems.add(ViewTemplateBottomBar.TemplateBottomItem.Frame);
		return unShowItems;
	}

	@Override
	public boolean loadAdView(LinearLayout containerView) {
		// The container is made visible before the banner is added, and the load is then reported
		// to Umeng. The method returns true as soon as the request starts, whether or not an ad
		// arrives.
		containerView.setVisibility(View.VISIBLE);
		loadAdmobAd(containerView);
		Map<String, String> map = new HashMap<String, String>();
		map.put("collage_top_event", "loadAd");
		MobclickAgent.onEventValue(this, "collage_top_event", map, 1);
		return true;
	}

	private com.facebook.ads.AdView facebookBannerAdView;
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
	private void loadFacebookBanner(ViewGroup containerView){
		com.facebook.ads.AdSize adSize=com.facebook.ads.AdSize.BANNER_HEIGHT_50;
		boolean isPadScreen = false;
		if (isPadScreen) {
			adSize = com.facebook.ads.AdSize.BANNER_HEIGHT_90;
		}
		facebookBannerAdView = new com.facebook.ads.AdView(this, "000000000000000_000000000000000", adSize);
		facebookBannerAdView.setAdListener(new com.facebook.ads.AdListener() {
			@Override
			public void onAdLoaded(Ad ad) {
				// Ad loaded callback
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// Ad error callback
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
			}
		});
		// Request an ad
		facebookBannerAdView.loadAd();
		containerView.setVisibility(View.VISIBLE);
		containerView.addView(facebookBannerAdView);
	}
	@Override
	public EnumAd getAdSetting() {
		return EnumAd.TopAD;
	}

	@Override
	public boolean isPadScreen() {
		return SysConfig.isPadScreenMode(this);
	}

	@Override
	public void onShareClick(Bitmap presentBitmap) {
		mShareBitmap = presentBitmap;
		// Writes the bitmap as JPEG into the app's pictures directory. The listener then passes
		// the saved image's Uri to SquareShareActivity as the "uri" extra.
		SaveToSD.saveImage(this, mShareBitmap, SaveDIR.PICTURESAPPDIR, "SquareVideo",Bitmap.CompressFormat.JPEG,
				new SaveDoneListener() {

					@Override
					public void onSavingException(Exception e) {
						// A failed save recycles and clears the bitmap and dismisses the progress
						// dialog without opening the share screen.
						if (mShareBitmap != null && !mShareBitmap.isRecycled())
							mShareBitmap.recycle();
						mShareBitmap = null;
						dismissProcessDialog();
					}

					@Override
					public void onSaveDone(String imgPath, Uri uri) {
						// A null Uri skips the share screen, but the bitmap is still recycled and
						// the dialog dismissed below.
						if(uri != null)
						{
							Intent intent = new Intent(CollageActivity.this,SquareShareActivity.class);
							intent.putExtra("uri", uri.toString());
							startActivity(intent);
						}
						if (mShareBitmap != null && !mShareBitmap.isRecycled()) {
							mShareBitmap.recycle();
							mShareBitmap = null;
						}
						mShareBitmap = null;
						dismissProcessDialog();
					}
				});
		
		// The share event is logged right after saveImage is called, whatever the outcome of the
		// save.
		Map<String, String> map = new HashMap<String, String>();
		map.put("collage_top_event", "share");
		MobclickAgent.onEventValue(this, "collage_top_event", map, 1);

	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onBackImpl() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.com_back_title));
		builder.setMessage(getResources().getString(R.string.com_back_message));
		// The positive button only closes the dialog and keeps the user here; the negative button
		// below performs the exit.
		builder.setPositiveButton(getResources().getString(R.string.com_back_canel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				 dialog.dismiss();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.com_back_yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Confirming the exit logs a "back" event and finishes the activity directly.
				isClose = false;
				Map<String, String> map = new HashMap<String, String>();
				map.put("collage_top_event", "back");
				MobclickAgent.onEventValue(CollageActivity.this, "collage_top_event", map, 1);
				// Finish Activity
				dialog.dismiss();
				finish();
			}
		});
		builder.create().show();
	}
	// Interstitial
		InterstitialAd interstitial;

		/**
		 * Shows the "Showing Ads" dialog and loads a new interstitial. When it loads, it is
		 * displayed and the activity finishes. A 3000 ms timer finishes the activity instead if
		 * isClose is still false by then.
		 */
		private void ShowInterstitialAD() {
			// Create the interstitial.
			showAdsProcessDialog();
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000002");

			AdRequest adRequest = new AdRequest.Builder().build();

			// Begin loading your interstitial.
			interstitial.loadAd(adRequest);
			interstitial.setAdListener(new AdListener() {
				public void onAdLoaded() {
					displayInterstitial();
					dismissProcessDialog();
					isClose = true;
					finish();
				}

			});
			handler.postDelayed(new Runnable() {
				public void run() {
					// isClose is set by the load callback, so this fallback does nothing once the
					// ad path has run.
					if (!isClose) {
						dismissProcessDialog();
						isClose = true;
						finish();
					}
				}
			}, 3000);
		}
		public void displayInterstitial() {
			if (interstitial.isLoaded()) {
				interstitial.show();
			}
		}

		/**
		 * Replaces any current progress dialog with a new ProcessDialogFragment. The new dialog
		 * gets the "Showing Ads" text as its "text" argument and is shown with the tag "process".
		 * Any exception is swallowed, so a failed dialog does not stop the caller.
		 */
		public void showAdsProcessDialog() {
			try {
				if (dlg != null) {
					FragmentManager manager = getSupportFragmentManager();

					FragmentTransaction ft = manager.beginTransaction();
					// The old dialog is removed in its own back-stacked transaction and the field
					// is cleared. This makes the null check below always true, so a new fragment
					// is always built.
					ft.remove(dlg);
					ft.addToBackStack(null);
					ft.commit();
					dlg = null;
				}
				if (dlg == null) {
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
