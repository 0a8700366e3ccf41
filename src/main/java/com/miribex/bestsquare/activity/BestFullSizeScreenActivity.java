package com.miribex.bestsquare.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import org.aurona.lib.activity.FragmentActivityTemplate;

/**
 * Base of the editor and share screens: no title bar and no status bar.
 */
public class BestFullSizeScreenActivity extends FragmentActivityTemplate {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
	}
}
