/*
 * Concrete collage screen: sharing the finished bitmap only writes a log line, and the banner-ad
 * hook loads nothing and returns false.
 */
package com.miribex.libbecollage;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.LinearLayout;

import com.miribex.libbecollage.activity.TemplateCollageActivity;

public class CollageActivity extends TemplateCollageActivity {

	@Override
	public void onShareClick(Bitmap result) {
        Log.i("Test", "save Picture");
	}

	@Override
	public boolean loadAdmobNormalAd(LinearLayout adBanner) {

		return false;
	}
	
	public final static String admob_id = "xxxx";

}
