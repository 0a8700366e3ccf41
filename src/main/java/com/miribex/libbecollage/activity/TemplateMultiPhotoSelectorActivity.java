/*
 * Photo picker that allows up to nine images and, on confirm, turns the chosen URIs into strings
 * and opens the collage screen with them.
 */
package com.miribex.libbecollage.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.sysphotoselector.MultiPhotoSelectorActivity;

public class TemplateMultiPhotoSelectorActivity extends MultiPhotoSelectorActivity {

	Button btfree;
	static String TAG = "CollageMultiPhotoSelectorActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Caps the selection at nine photos, which bounds how many URIs the collage screen
		// receives.
		setMaxPickPhotos(9);
	}

	@Override
	public void choosedClick(List<Uri> uris) {
		ArrayList<String> uri_strings = new ArrayList<String>();
		Intent intent = new Intent(this,TemplateCollageActivity.class);
		for(int i=0;i<uris.size();i++)
		{
			uri_strings.add(uris.get(i).toString());
		}
		// The receiving activity must read the list under the same "uris" key.
		intent.putStringArrayListExtra("uris", uri_strings);
		startActivity(intent);
		Log.v(TAG, "choosedClick");
	}

}
