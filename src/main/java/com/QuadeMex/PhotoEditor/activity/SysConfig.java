/*
 * Holds app-wide static settings that the activities read: ad and layout switches, ad ids, a
 * bitmap resolution chosen by the device's memory class, screen-size tests and the base address
 * for downloading material. There is no instance state; the public flags can be changed at run
 * time, as forceNotShowAd does.
 */
package com.QuadeMex.PhotoEditor.activity;

import android.content.Context;

import com.QuadeMex.PhotoEditor.application.VideoCreatorApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class SysConfig {
    static final String app_id = "com.QuadeMex.PhotoEditor";
    static final String flurrySession_id = "YOUR_FLURRY_API_KEY";
    public static final String saved_folder = "SquareMaker";
    /**
     * Copied into LibVideoConfig when VideoMainSelectorActivity starts, so clearing it afterwards
     * does not change the library's copy.
     */
    public static boolean isShowAd = true;
    /**
     * When true, SquareShareActivity shows its fixed large preview with QQ and Weibo buttons
     * instead of the expandable thumbnail with Instagram and Facebook.
     */
    public static boolean isLocal = false;
    public static final String facebook_square_banner_id = "YOUR_FACEBOOK_SQUARE_BANNER_ID";
    public static final String facebook_collage_banner_id = "YOUR_FACEBOOK_COLLAGE_BANNER_ID";
    public static final String facebook_nativead_chart_id = "YOUR_FACEBOOK_NATIVEAD_CHART_ID";
    public static final String admob_immedia_id = "YOUR_ADMOB_BANNER_ID";
    static final int onLoad_Resolution = 960;

    public static int getmaxImageQuality() {
        return getImageQuality("high");
    }

    /**
     * Picks a side length in pixels by type and memory flags, checking low memory first. For low,
     * large and other devices, high gives 720, 1280 or 960; middle gives 600, 960 or 800; lower
     * gives 480, 800 or 612. An unmatched type keeps 960.
     */
    public static int getImageQuality(String type) {
        int resolution = 960;
        if (type == "high") {
            if (VideoCreatorApplication.isLowMemoryDevice) {
                resolution = 720;
            } else if (VideoCreatorApplication.islargeMemoryDevice) {
                resolution = 1280;
            }
        } else if (type == "middle") {
            if (VideoCreatorApplication.isLowMemoryDevice) {
                resolution = 600;
            } else if (VideoCreatorApplication.islargeMemoryDevice) {
                resolution = 960;
            } else {
                resolution = 800;
            }
        } else if (type == "lower") {
            if (VideoCreatorApplication.isLowMemoryDevice) {
                resolution = 480;
            } else if (VideoCreatorApplication.islargeMemoryDevice) {
                resolution = 800;
            } else {
                resolution = 612;
            }

        }
        return resolution;

    }

    public static boolean isPadScreenMode(Context context) {
        // Screens 800dp tall or more count as pad mode.
        return ScreenInfoUtil.screenHeightDp(context) >= 800;
    }

    public static boolean isShowAd(Context context) {
        // Depends only on the screen height and is true above 480dp; it does not read the isShowAd
        // field that forceNotShowAd clears.
        return ScreenInfoUtil.screenHeightDp(context) > 480;
    }

    public static String getMaterialUrlBase() {
        String url1 = "http://material.example/InstaShape/index.php?m=Material&a=materialOfName";
        String url2 = "http://material1.example/InstaShape/index.php?m=Material&a=materialOfName";
        String url3 = "http://material2.example/InstaShape/index.php?m=Material&a=materialOfName";
        String url4 = "http://material3.example/InstaShape/index.php?m=Material&a=materialOfName";
        String url5 = "http://material4.example/InstaShape/index.php?m=Material&a=materialOfName";
        List<String> urlBaseStringList = new ArrayList<String>();
        urlBaseStringList.add(url1);
        urlBaseStringList.add(url2);
        urlBaseStringList.add(url3);
        urlBaseStringList.add(url4);
        urlBaseStringList.add(url5);
        // A new Random picks one of the five hosts uniformly on each call, spreading requests
        // across them.
        Random generator = new Random();
        int n = generator.nextInt(urlBaseStringList.size());
        if (n >= urlBaseStringList.size()) {
            n = 0;
        }
        return urlBaseStringList.get(n);
    }

    public static String getMaterialUrlBase(int index) {
        // The index goes straight into the file name, so index 3 gives a name ending in
        // border3_1.png.
        return "http://assets.example/material_pics/mirrorpics/frame/border" + index + "_1.png";
    }


    public static void forceNotShowAd() {
        isShowAd = false;
    }
}
