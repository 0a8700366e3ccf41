/*
 * Holds fixed app settings and works out image sizes: a saved output pixel size stored as text in
 * the Config preferences, a user image quality read from the Setting store, and a default quality
 * derived from memory. The quality methods read the context and memory flags that
 * BeSquareApplication sets in onCreate.
 */
package com.miribex.bestsquare.application;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.miribex.bestsquare.rate.BestStoreUtil;

import org.aurona.lib.sysutillib.PreferencesUtil;

public class BestSysConfig {
    public final static String facebook_bannerad_id = "YOUR_FACEBOOK_BANNER_AD_ID";
    public final static String facebook_nativead_chart_id = "YOUR_FACEBOOK_NATIVE_AD_ID";
    static final String prefsName = "Config";
    static final String key_save_pix = "key_save_pix";
    public final static boolean isShowAD  = true;
    public final static String saved_folder = "BestSquare";
    public void setSavePix(Context ctx, int pix)
    {
        PreferencesUtil.save(ctx, prefsName, key_save_pix, String.valueOf(pix));
    }
    /**
     * Returns 612 when nothing is stored or the stored text is not an integer.
     */
    public int getSavePix(Context ctx)
    {
        String svalue = PreferencesUtil.get(ctx, prefsName, key_save_pix);
        int save_pix = 612;
        if(svalue != null)
        {
            try {
                save_pix = Integer.parseInt(svalue);
            } catch (Exception ex)
            {

            }
        }
        return save_pix;
    }

    public static String getAppid ()
    {
        return "appmaker.best.bestsquare";
    }
    /**
     * Falls back to 960 when the ImgQuality setting is missing or is not a number.
     */
    public static int getImageQuality()
    {
        int w = 960;
        String storevalue = BestStoreUtil.get(BeSquareApplication.getContext(), "Setting", "ImgQuality");
        if(storevalue != null)
        {
            try {
                w = Integer.parseInt(storevalue);
            } catch (Exception ex)
            {

            }
        }
        return w;
    }
    /**
     * Below API 14 the size comes from a table keyed by high, middle or lower together with the
     * memory flags, and an unknown key gives 960 whatever the memory. From API 14 on, the key is
     * ignored and the size follows the memory class.
     */
    public static int getImageQuality(String defaultSize)
    {
        if(BestSysConfig.getAndroidSDKVersion()<14){
            if("high".equals(defaultSize))
            {
                if(BeSquareApplication.isLowMemoryDevice){
                    return 800;
                }
                else if(BeSquareApplication.islargeMemoryDevice){
                    return 1024;
                }
                else{
                    return 900;
                }
            }
            else if("middle".equals(defaultSize))
            {
                if(BeSquareApplication.isLowMemoryDevice){
                    return 600;
                }
                else if(!BeSquareApplication.islargeMemoryDevice){
                    return 800;
                }
                else{
                    return 960;
                }
            }
            else if("lower".equals(defaultSize))
            {
                if(BeSquareApplication.isLowMemoryDevice){
                    return 480;
                }
                else if(!BeSquareApplication.islargeMemoryDevice){
                    return 612;
                }
                else{
                    return 800;
                }
            }
            else
            {
                return 960;
            }
        }
        else{
            ActivityManager am = (ActivityManager) BeSquareApplication.getContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            int memvol = am.getMemoryClass();
            int ret = 800;
            // A class of 48MB or less keeps 800. A class of 64MB gives sqrt(800000), about 894,
            // and 128MB gives about 1264. A class of 256MB would give about 1788 and is capped at
            // 1400.
            if(memvol > 48){
                // side length of a 4-byte-per-pixel square image using 5% of the heap
                double w = Math.sqrt(memvol * 0.05f / 4f * 1000000f);
                if(w > 1400) w = 1400f;

                ret = (int) w;
            }


            return ret;
        }


    }
    /**
     * Parses the string SDK field; text that is not a number gives 0, which the table branch above
     * treats as below 14.
     */
    public static int getAndroidSDKVersion() {
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {

        }
        return version;
    }

}
