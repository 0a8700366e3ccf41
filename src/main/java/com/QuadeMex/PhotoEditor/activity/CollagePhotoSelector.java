/*
 * Lets the user pick up to nine photos, then opens CollageActivity with their Uris as strings in
 * the "uris" extra. Resume and pause are reported to Umeng.
 */
package com.QuadeMex.PhotoEditor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.sysphotoselector.MultiPhotoSelectorActivity;

public class CollagePhotoSelector  extends MultiPhotoSelectorActivity{

	  protected void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);	    
		    setMaxPickPhotos(9);
	  }
	  @Override
	  public void choosedClick(List<Uri> uris) {
		  // The Uris are converted to strings to fit a string ArrayList extra. This activity does
		  // not finish, so it stays behind the collage screen.
		  ArrayList<String> uris_str = new ArrayList<String>();
		  Intent intent = new Intent(this,CollageActivity.class);
			for(int i=0 ; i < uris.size() ; i++)
			{
				uris_str.add(uris.get(i).toString());
			}
			intent.putStringArrayListExtra("uris", uris_str);
			startActivity(intent);
	  }
	    protected void onResume() {
			super.onResume();
			MobclickAgent.onResume(this);
		}

		protected void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
}
