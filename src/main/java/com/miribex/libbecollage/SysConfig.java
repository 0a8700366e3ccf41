/*
 * Holds app-wide settings and device checks shared as static state and static helpers.
 * getDeviceMemoryInfo sorts the device into a memory tier from its per-app memory class and stores
 * the result in static flags. getImageQuality reads those flags, so it should run after
 * getDeviceMemoryInfo; before that, the low-memory default applies. The output size is saved as a
 * string in preferences and read back with a fallback. Screen-height and network checks are
 * separate helpers.
 */
package com.miribex.libbecollage;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.aurona.lib.sysutillib.PreferencesUtil;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class SysConfig {
	public final static String app_id = "com.miribex.libcollage";
	
	public static boolean isLowMemoryDevice=true;
	public static boolean isLargeMemoryDevice=false;
	public static boolean isMiddleMemoryDevice=false;

    static final String prefsName = "Config";
    static final String key_save_pix = "key_save_pix";

    public static void getDeviceMemoryInfo(Context mContext) {
    	ActivityManager activityManager=(ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE); 
		 
    	// Memory class is in megabytes: 32 or less is low, 64 or more is large, and anything
    	// between sets the middle flag; for example, 48 gives low=false, large=false, middle=true.
    	isLowMemoryDevice = activityManager.getMemoryClass() <= 32;
    	isLargeMemoryDevice = activityManager.getMemoryClass() >= 64;
    	if (activityManager.getMemoryClass() > 32
				&& activityManager.getMemoryClass() < 64) {
    		isMiddleMemoryDevice = true;

    	}
	}

    public void setSavePix(Context context,int px){
    	PreferencesUtil.save(context, prefsName, key_save_pix, String.valueOf(px));
    }
    
    public int getSavePix(Context context){
    	// 612 is returned when nothing is saved or the stored text is not a valid integer.
    	int savePix = 612;
    	String pix = PreferencesUtil.get(context, prefsName, key_save_pix);
    	if(pix != null){
    		try {
				savePix = Integer.parseInt(pix);
			} catch (Exception e) {
				
			}
    	}
    	return savePix;
    	
    }
    
  /**
   * Height is in dp, so a 400dp-tall screen returns false and a 640dp one returns true.
   */
  public static boolean isShowAd(Context context){
	  int hei = ScreenInfoUtil.screenHeightDp(context);
	  return hei > 450;
  }
	public static String getAppid()
	{
		return app_id;
	}

	public final static String admob_id = "xxxx";
	public final static String admob_immedia_id = "xxxx";
	/**
	 * Quality is matched by substring in the order high, middle, lower, with memory tier picking
	 * the width; for example, "high" on a large-memory device gives 1280, and text matching none
	 * returns 960.
	 */
	public static int getImageQuality(String str) {
		int op_width = 960;
		if (str.contains("high")) {
			if (isLowMemoryDevice) {
				op_width = 800;
			} else if (isLargeMemoryDevice) {
				op_width = 1280;
			} else {
				op_width = 960;
			}
		} else if (str.contains("middle")) {
			if (isLowMemoryDevice) {
				op_width = 600;
			} else if (isLargeMemoryDevice) {
				op_width = 960;
			} else {
				op_width = 800;
			}
		} else if (str.contains("lower")) {
			if (isLowMemoryDevice) {
				op_width = 480;
			} else if (isLargeMemoryDevice) {
					op_width = 800;
			} else {
				op_width = 612;
			}
		}
		return op_width;
	}
	/**
	 * Screens at least 800dp tall count as pad-sized.
	 */
	public static boolean isPadScreenMode(Context context)
	{
		int hei = ScreenInfoUtil.screenHeightDp(context);
		if(hei >= 800){
			return true;
		}
		return false;
	}
	
	public static boolean checkNetwork(Context context) {  
		boolean netStatus =false;
		if(context != null)
		{
			ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(connManager != null)
			{
			    NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
			    NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
	            boolean wifiFlag = false;
	            boolean mobileFlag = false;
	            if(wifiInfo != null){
					wifiFlag = wifiInfo.isConnectedOrConnecting();
	            }

			    if(mobileInfo != null){
			    	mobileFlag = mobileInfo.isConnectedOrConnecting();
			    }
			    
	            // The result is true if either Wi-Fi or mobile is connected or connecting; a null
	            // context or manager gives false.
	            netStatus = (wifiFlag | mobileFlag);      
	            
			}
		}
	    return netStatus;  
	} 
}
