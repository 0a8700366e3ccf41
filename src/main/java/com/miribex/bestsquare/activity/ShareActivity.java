/*
 * Shows the finished image handed over through BeSquareApplication's swap bitmap and lets the user
 * save it to the pictures folder or pass it to Instagram, Facebook or other apps through
 * ShareOtherApp. onCreate takes the bitmap, then initView binds the views and SetShareLayout fills
 * four share slots, tagging each with an English app name that ShareLayoutOnClickListener
 * dispatches on. The blnShareClicked flag ignores further taps until the current share or save
 * finishes, and the chosen app name is persisted with BestStoreUtil. A successful save sets
 * isSaved, which lets Home skip the quit prompt. onDestroy recycles the bitmap and clears the swap
 * slot.
 */
package com.miribex.bestsquare.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.bestsquare.application.BeSquareApplication;
import com.miribex.bestsquare.application.BestSysConfig;
import com.miribex.bestsquare.rate.BestStoreUtil;
import com.miribex.libbestsquare.R;

import java.util.Locale;

import org.aurona.lib.activity.ProcessDialogFragment;
import org.aurona.lib.bitmap.output.save.SaveDIR;
import org.aurona.lib.bitmap.output.save.SaveDoneListener;
import org.aurona.lib.bitmap.output.save.SaveToSD;
import org.aurona.lib.share.ShareOtherApp;

public class ShareActivity extends BestFullSizeScreenActivity {

	View bt_back;
	View bt_home;
	
	RelativeLayout layout_save,layout_instagram,layout_facebook,layout_more;
	ImageView img_save,img_instagram,img_facebook,img_more;
	ImageView img_share;
	TextView tx_save_photo;
	TextView txt_save,txt_instagram,txt_facebook,txt_more;
	
	String filename;
	
	/**
	 * The progress dialog fragment currently shown, or null; showProcessDialog replaces it and
	 * dismissProcessDialog clears it.
	 */
	ProcessDialogFragment dlg;

	/**
	 * Owned by this activity once taken from the application, and recycled in onDestroy, so no
	 * other screen may keep drawing it after this one closes.
	 */
	Bitmap shareBitmap = null;

	int intImageQuality = 960;

	String mImageRate = "middle";

	/**
	 * Set at the start of a tap and reset when the share returns or the save callback fires; while
	 * true, every share slot ignores clicks.
	 */
	boolean blnShareClicked = false;

	private long lastLoadAdTime = Long.MAX_VALUE;

	Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
	/**
	 * Holds the tag of the last tapped slot, or the name restored from storage by SetShareLayout
	 * until a slot is tapped.
	 */
	String mshareApp = "INSTAGRAM";
	
	/**
	 * Becomes true only after a save reports success; read by the Home button to decide whether to
	 * confirm leaving.
	 */
	private boolean isSaved = false;

	boolean isShowPreview = false;
	Handler handler = new Handler();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_share);
		// finish() only schedules closing, so the rest of onCreate still runs with a null or
		// recycled bitmap; initView checks for null before showing it.
		shareBitmap = BeSquareApplication.getSwapBitmap();
		if (shareBitmap == null || shareBitmap.isRecycled()) {
			this.finish();
		}
		BeSquareApplication.setOnlyNullNotRecycle();
		
		initView();
		nativeView = (RelativeLayout)findViewById(R.id.nativeView);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The view is detached from the bitmap before it is recycled, so it never tries to draw a
		// recycled bitmap.
		img_share.setImageBitmap(null);
		if (shareBitmap != null && !shareBitmap.isRecycled()) {
			shareBitmap.recycle();
		}
		shareBitmap = null;
		// Clears the shared slot so the application no longer refers to the bitmap that was just
		// recycled.
		BeSquareApplication.setSwapBitmap(null);
		if (nativeView != null) {
			nativeView.removeAllViews();
		}
		if (facebookNativeView != null) {
			facebookNativeView.removeAllViews();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen with no confirmation, unlike Home when the image is unsaved;
		// false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return false;
	}

	private void initView() {
		
		img_share = (ImageView) findViewById(R.id.img_mirror);

		bt_back = (View) this.findViewById(R.id.vBack);
		bt_back.setOnClickListener(new BtnBackOnClickListener());

		bt_home = (View) this.findViewById(R.id.vHome);
		bt_home.setOnClickListener(new BtnHomeOnClickListener());

        layout_save = (RelativeLayout)findViewById(R.id.layout_save);
        layout_save.setOnClickListener(new ShareLayoutOnClickListener());
        layout_instagram = (RelativeLayout)findViewById(R.id.layout_instagram);
        layout_instagram.setOnClickListener(new ShareLayoutOnClickListener());
        layout_facebook = (RelativeLayout)findViewById(R.id.layout_facebook);
        layout_facebook.setOnClickListener(new ShareLayoutOnClickListener());
        layout_more = (RelativeLayout)findViewById(R.id.layout_more);
        layout_more.setOnClickListener(new ShareLayoutOnClickListener());

        img_save = (ImageView)findViewById(R.id.img_save);
        img_instagram = (ImageView)findViewById(R.id.img_instagram);
        img_facebook = (ImageView)findViewById(R.id.img_facebook);
        img_more = (ImageView) findViewById(R.id.img_more);

        
        txt_save = (TextView)findViewById(R.id.txt_save);
        txt_instagram = (TextView)findViewById(R.id.txt_instagram);
        txt_facebook = (TextView)findViewById(R.id.txt_facebook);
        txt_more = (TextView)findViewById(R.id.txt_more);
        if (shareBitmap != null) {
			img_share.setImageBitmap(shareBitmap);
		}

		// Labels only, used in the Chinese locale: the first entry comes from a string resource
		// and the rest are literals; the tags set on the slots come from cnCorrespondingentxts
		// instead.
		cnsharetxts = new String[]{getResources().getString(R.string.cameraroll), "Instagram", "Facebook", "More", "TWITTER", "LINE"};

		// Must run after all the views above are bound, because it writes icons, labels and tags
		// into them.
		SetShareLayout();
	}

	protected void showProcessDialog() {

		try {
			// Any earlier dialog is removed first so that at most one fragment tagged "process" is
			// shown; exceptions from the fragment manager are swallowed, so a failure leaves no
			// dialog.
			if (dlg != null) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.remove(dlg);
				ft.addToBackStack(null);
				ft.commit();
				dlg = null;
			}
			if (dlg == null) {
				dlg = new ProcessDialogFragment();
				Bundle b = new Bundle();
				b.putString("text", getResources().getString(R.string.dlg_processing));
				dlg.setArguments(b);
			}
			dlg.show(getSupportFragmentManager(), "process");
		} catch (Exception e) {
		}
	}

	protected void dismissProcessDialog() {
		try {
			if (dlg != null) {
				// Dismissing with state loss allowed lets this run after the activity state has
				// been saved without throwing.
				dlg.dismissAllowingStateLoss();
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.remove(dlg);
				ft.addToBackStack(null);
				ft.commit();
				dlg = null;
			}
			
		} catch (Exception e) {
		}
	}

	/**
	 * Confirmation used only when the image has not been saved; "yes" returns to HomeActivity the
	 * same way the Home button does for a saved image.
	 */
	public void showQuitDialog() {
		AlertDialog.Builder build = new AlertDialog.Builder(ShareActivity.this);
		build.setTitle(R.string.tips);
		build.setMessage(R.string.quit_string);
		build.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setClass(ShareActivity.this, HomeActivity.class);
				// CLEAR_TOP pops the activities above an existing HomeActivity so it comes back to
				// the front, and the "backhome" extra is passed along with it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("backhome", true);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		build.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		build.show();
	}

	protected class BtnHomeOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Skips the prompt once the image is safely stored, since leaving then loses nothing.
			if(isSaved){
				Intent intent = new Intent();
				intent.setClass(ShareActivity.this, HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("backhome", true);
				startActivity(intent);
			}else{
				showQuitDialog();
			}
		}

	}

	protected class BtnBackOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ShareActivity.this.finish();
		}

	}

	String[] cnsharetxts;
	
	protected class ShareLayoutOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (!blnShareClicked) {
				blnShareClicked = true;
				intImageQuality = BestSysConfig.getImageQuality("high");
				if (v.getTag() != null) {
					// The tag holds the English app name set in SetShareLayout
					mshareApp = v.getTag().toString();
					// Tags are matched by reference with ==; this works because each tag is one of
					// the string literals from the arrays below, and equal literals are interned
					// to one object, so a tag built at runtime would match no branch.
					if (mshareApp == "Camera Roll") {
						// Saving shows no progress dialog and leaves blnShareClicked set; the flag
						// is reset in SavePhoto's callbacks instead.
						SavePhoto();
					} else {
						showProcessDialog();
						
	                    ShareOtherApp.SetShareText("#BestSquare");

						// A missing Facebook or Instagram app is reported with an alert dialog
						// rather than a toast.
						if (mshareApp == "Facebook") {
							boolean isInstall = ShareOtherApp.isFacebookInstall(ShareActivity.this);
							if (isInstall) {
								ShareOtherApp.shareFacebook(ShareActivity.this, shareBitmap, 0);
								
							} else {
								showAlert(ShareActivity.this, "", "Need Install Facebook!", "OK");
							}
						} else if (mshareApp == "Instagram") {
							boolean isInstall = ShareOtherApp.isInstagramInstall(ShareActivity.this);
							if (isInstall) {
								ShareOtherApp.toInstagram(ShareActivity.this, shareBitmap, 0);
							} else {
								showAlert(ShareActivity.this, "", "Need Install Instagram!", "OK");
							}
						} else if (mshareApp == "TWITTER") {
							boolean isInstall = ShareOtherApp.isTwitterInstall(ShareActivity.this);
							if (isInstall) {
								ShareOtherApp.shareTwitter(ShareActivity.this, shareBitmap, 0);
							} else {
								Toast.makeText(ShareActivity.this, "Need Install Twitter!", Toast.LENGTH_LONG).show();
							}
						} else if (mshareApp == "LINE") {
							boolean isInstall = ShareOtherApp.isLineInstall(ShareActivity.this);
							if (isInstall) {
								ShareOtherApp.shareLine(ShareActivity.this, shareBitmap, 0);
							} else {
								Toast.makeText(ShareActivity.this, "Need Install Line!", Toast.LENGTH_LONG).show();
							}
						} else if (mshareApp == "WEIBO") {
							boolean isInstall = ShareOtherApp.isSinaInstall(ShareActivity.this);
							if (isInstall) {
								ShareOtherApp.shareSina(ShareActivity.this, shareBitmap, 0);
							} else {
								Toast.makeText(ShareActivity.this, "Need Install Weibo!", Toast.LENGTH_LONG).show();
							}
						} else if (mshareApp == "TUMBLR") {
							boolean isInstall = ShareOtherApp.isTumblrInstall(ShareActivity.this);
							if (isInstall) {
								ShareOtherApp.shareTumblr(ShareActivity.this, shareBitmap, 0);
							} else {
								Toast.makeText(ShareActivity.this, "Need Install Tumblr!", Toast.LENGTH_LONG).show();
							}
						} else if (mshareApp == "WHATSAPP") {
							boolean isInstall = ShareOtherApp.isWhatsAppInstall(ShareActivity.this);
							if (isInstall) {
								ShareOtherApp.shareWhatsApp(ShareActivity.this, shareBitmap, 0);
							} else {
								Toast.makeText(ShareActivity.this, "Need Install WhatsApp!", Toast.LENGTH_LONG).show();
							}
						} else if (mshareApp == "QQ") {
							boolean isInstall = ShareOtherApp.isQQInstall(ShareActivity.this);
							if (isInstall) {
								ShareOtherApp.shareQQ(ShareActivity.this, shareBitmap, 0);
							} else {
								Toast.makeText(ShareActivity.this, "Need Install QQ!", Toast.LENGTH_LONG).show();
							}
						} else if (mshareApp == "QZONE") {
							boolean isInstall = ShareOtherApp.isQQZoneInstall(ShareActivity.this);
							if (isInstall) {
								ShareOtherApp.shareQQZone(ShareActivity.this, shareBitmap, 0);
							} else {
								Toast.makeText(ShareActivity.this, "Need Install Qzone!", Toast.LENGTH_LONG).show();
							}
						} else if (mshareApp == "More") {
							// The first argument is passed as null while the bitmap goes last,
							// unlike the other calls, where it comes second.
							ShareOtherApp.toOtherApp(ShareActivity.this, null, "BestSquare", "#BestSquare", shareBitmap);
						}
						// The dialog is dismissed and the flag reset as soon as the share call
						// returns, whether or not the target app was installed.
						dismissProcessDialog();
						
						blnShareClicked = false;

						// Stores the tapped name even when the app was missing; SetShareLayout
						// reads it back into mshareApp on the next visit.
						BestStoreUtil.save(BeSquareApplication.getContext(), "Setting", "ImgShareApp", mshareApp);
					}
				}
			}
		}

	}
	
	
	
	/**
	 * Outside the Chinese locale this array serves as both the visible labels and the slot tags.
	 */
	String[] ensharetxts = {"Camera Roll", "Instagram", "Facebook", "More", "TWITTER", "LINE"};
	/**
	 * Keeps the slot tags in English under the Chinese locale, so the click handler matches the
	 * same names in every language.
	 */
	String[] cnCorrespondingentxts = {"Camera Roll", "Instagram", "Facebook", "More", "TWITTER", "LINE"};
	
	
	/**
	 * Four drawables for the four slots in layout order; the length of this array sets how many
	 * slots SetShareLayout fills.
	 */
	int[] enshareimgs = {R.drawable.shareapp_save, R.drawable.shareapp_instagram, R.drawable.shareapp_facebook, R.drawable.shareapp_more};
	int[] cnshareimgs = {R.drawable.shareapp_save, R.drawable.shareapp_instagram, R.drawable.shareapp_facebook, R.drawable.shareapp_more};
	
	private void SetShareLayout() {
		int[] shareimgs;
		String[] sharetxts;
		String[] Correspondingentxts;
		// Only the language code is compared, so every Chinese region uses the cn arrays, and
		// every other language uses the en arrays.
		if(Locale.getDefault().getLanguage().compareTo("zh")==0){
			shareimgs = cnshareimgs;
			sharetxts = cnsharetxts;
			Correspondingentxts = cnCorrespondingentxts;
		}
		else{
			shareimgs = enshareimgs;
			sharetxts = ensharetxts;
			Correspondingentxts = ensharetxts;
		}
		String strvalue = BestStoreUtil.get(BeSquareApplication.getContext(), "Setting", "ImgShareApp");
		if (strvalue != null) {
			mshareApp = strvalue;
		}
		
		int size;
		// With four entries here every branch below runs, filling save, Instagram, Facebook and
		// More with indexes 0 to 3; a shorter array would leave the later slots unset.
		size = enshareimgs.length;
		getResources();
		if( size > 0 ){
			img_save.setImageResource(shareimgs[0]);
			img_save.setVisibility(View.VISIBLE);
			txt_save.setText(sharetxts[0]);
			// The tag is what ShareLayoutOnClickListener reads; here slot 0 gets "Camera Roll",
			// which leads to SavePhoto.
			layout_save.setTag(Correspondingentxts[0]);
		}
		if( size > 1 ){
			img_instagram.setImageResource(shareimgs[1]);
			img_instagram.setVisibility(View.VISIBLE);
			txt_instagram.setText(sharetxts[1]);
			layout_instagram.setTag(Correspondingentxts[1]);
		}
		if( size > 2 ){
			img_facebook.setImageResource(shareimgs[2]);
			img_facebook.setVisibility(View.VISIBLE);
			txt_facebook.setText(sharetxts[2]);
			layout_facebook.setTag(Correspondingentxts[2]);
		}
		if( size > 3 ){
			img_more.setImageResource(shareimgs[3]);
			img_more.setVisibility(View.VISIBLE);
			txt_more.setText(sharetxts[3]);
			layout_more.setTag(Correspondingentxts[3]);
		}
		
		
	}

	private void SavePhoto() {
		// Writes the bitmap as JPEG into the app's folder under the pictures directory, using
		// "BestSquare" as the name argument, and reports back through the listener below.
		SaveToSD.saveImage(ShareActivity.this, shareBitmap, SaveDIR.PICTURESAPPDIR, "BestSquare", Bitmap.CompressFormat.JPEG,
				new SaveDoneListener() {

					@Override
					public void onSavingException(Exception e) {
						// On failure the flag is reset so the user can tap again, and the alert's
						// button uses the photo_save_ok string as its label.
						dismissProcessDialog();
						blnShareClicked = false;

						showAlert(ShareActivity.this, "", ShareActivity.this.getResources().getString(R.string.photo_save_fail),
								ShareActivity.this.getResources().getString(R.string.photo_save_ok));
					}

					@Override
					public void onSaveDone(String filepath, Uri fileUri) {
						// Marked as saved even when no Uri comes back; the success alert appears
						// only when the Uri is present.
						isSaved = true;
						if (fileUri != null) {
							showAlert(ShareActivity.this, "", ShareActivity.this.getResources().getString(R.string.photo_save_success),
									ShareActivity.this.getResources().getString(R.string.photo_save_ok));
						}
						blnShareClicked = false;

						dismissProcessDialog();
					}
				});
	}

	/**
	 * The positive button's listener does nothing, so tapping it just closes the dialog through
	 * AlertDialog's default dismissal.
	 */
	public static void showAlert(Context context, String title, String msg, String confirmStr) {
		new AlertDialog.Builder(context).setIcon(R.drawable.ic_launcher).setTitle(title).setMessage(msg)
				.setPositiveButton(confirmStr, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}
	
	private RelativeLayout nativeView;
	private ViewGroup facebookNativeView;
	
	public void displayInterstitial() {
	}

}
