/*
 * Takes one photo from the gallery, the camera or the base selector and opens SquareActivityNew
 * with its Uri string in the "uri" extra. Each handler then finishes, so back does not return
 * here. Camera and gallery results arrive through onActivityResult, which routes them to the same
 * handlers. The hide icon in the directory list is turned on when the activity is created.
 */
package com.QuadeMex.PhotoEditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.QuadeMex.PhotoEditor.R;

import java.io.File;

import org.aurona.lib.io.CameraTakenUri;
import org.aurona.lib.service.MediaItem;
import org.aurona.lib.sysphotoselector.SinglePhotoSelectorActivity;

public class PhotoSelectorActivity extends SinglePhotoSelectorActivity  {
    static String TAG = "SquareMakerSquare";
	
	/**
	 * Extra key under which each handler below passes the chosen image's Uri string.
	 */
	public static final String URIPATH = "uri";
	public static final String SELECTPICTUREPATH = "SelectPicturePath";
	public static final String SELECTPICTUREPATH2 =  "SelectPicturePath2";


	Uri photoUri = null;
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setDirListHideIconVisible(true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	public void onCameraTakePictureFinish(Uri imgUri)
	{
		if(imgUri != null)
		{
			Intent intent = new Intent(PhotoSelectorActivity.this , SquareActivityNew.class);
			intent.putExtra(URIPATH, imgUri.toString());			
			startActivity(intent);	
			finish();		
		}
	}
	public void onCameraTakePictureException(String exception)
	{
		// Shows the error text as a long toast and leaves the selector open.
		Toast.makeText(PhotoSelectorActivity.this, exception, Toast.LENGTH_LONG).show();
	}
	public void onSelectPictureFinish(Uri imageUri)
	{
		if(imageUri != null)
		{
			Intent intent = new Intent(PhotoSelectorActivity.this , SquareActivityNew.class);
			intent.putExtra(URIPATH, imageUri.toString());			
			startActivity(intent);	
			finish();				
		}
	}
	public void onSelectPictureFinish(Uri imageUri , MediaItem item)
	{
		if(imageUri != null)
		{
			Intent intent = new Intent(PhotoSelectorActivity.this , SquareActivityNew.class);
			intent.putExtra(URIPATH, imageUri.toString());			
			startActivity(intent);	
			finish();			
		}
	}
	public void onSelectPictureException(String exception)
	{
		
	}
	public void pictureSelected(Uri imageUri)
	{
		// imageUri must not be null here, because toString is called on it without a check.
		Intent intent = new Intent(PhotoSelectorActivity.this , SquareActivityNew.class);
		intent.putExtra(URIPATH, imageUri.toString());			
		startActivity(intent);	
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not RESULT_OK are ignored, as are request codes other than 1 and 2.
		if(resultCode == Activity.RESULT_OK)
	    {
	    	switch(requestCode)
	    	{
	    		case 1: // picked from the gallery
	    		{
	    			Uri uri = data.getData();
	    			// When no data Uri comes back but extras do, CameraTakenUri derives a Uri from
	    			// the extras. A null result goes to onSelectPictureException, which does
	    			// nothing in this class, so the selector stays open.
	    			if (uri == null && data.getExtras() != null) {
	    				uri = CameraTakenUri.uriFromCamera(data);
	    			}

	    			if (uri == null) {
	    				onSelectPictureException(this.getResources().getString(R.string.take_pic_fail));
	    			}
	    			else{
	    				onSelectPictureFinish(uri);
	    			}
	    			
	    			break;
	    		}
	    		case 2: // taken with the camera
	    		{
	    			// The camera image is read from the fixed file .tmpb/capture.jpg on external
	    			// storage, not from the returned Intent.
	    			File tempFile = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/capture.jpg");

	    			Uri uri = Uri.fromFile(tempFile);
	    			if (uri != null) {
	    				onCameraTakePictureFinish(uri);
	    			}
	    			else{
	    				uri = null;
	    				if (data.getExtras() != null) {
	    					uri = CameraTakenUri.uriFromCamera(data);
	    					onCameraTakePictureFinish(uri);
	    				}
	    				else{
	    					onCameraTakePictureException(this.getResources().getString(R.string.pic_not_exist));
	    				}
	    			}
	    			break;
	    		}
	    	}
	    }	
	}
	
	public void OnSelectDictoryClicked()
	{
		super.OnSelectDictoryClicked();
	}
}
