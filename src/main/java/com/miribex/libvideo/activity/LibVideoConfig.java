/*
 * Holds static, process-wide settings for the video screens; the share screen reads
 * savedApplicationName to label the folder of a saved video.
 */
package com.miribex.libvideo.activity;

public class LibVideoConfig {
    public static String savedApplicationName;
    public static boolean isLowMemery;
    public static String admobbannerId;
    public static String facebookbannerId;
    public static String facebookNativeId;
    public static boolean isShowAd;
    public static int maxQuality;
}
