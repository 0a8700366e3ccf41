/*
 * Classifies the device by its per-app memory class when the application starts and exposes the
 * result through static flags. It also keeps the application context and one static bitmap slot.
 * The flags and the context are set only in onCreate, so static readers see the default values
 * before it runs.
 */
package com.miribex.bestsquare.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.WindowManager;

public class BeSquareApplication extends Application {
    public static boolean isLowMemoryDevice = false;
    public static boolean isMiddleMemoryDevice = false;
    public static boolean islargeMemoryDevice = false;

    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        memoryVolume = activityManager.getMemoryClass();
        // A class of 32MB or less counts as low, 33 to 63 as middle and 64 or more as large; for a
        // class of 48, only isMiddleMemoryDevice becomes true.
        if (activityManager.getMemoryClass() <= 32)
            isLowMemoryDevice = true;
        else
            isLowMemoryDevice = false;

        ActivityManager.MemoryInfo
                mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        memClass = activityManager.getMemoryClass();


        if (activityManager.getMemoryClass() > 32 && activityManager.getMemoryClass() < 64)
            isMiddleMemoryDevice = true;


        if (activityManager.getMemoryClass() < 64)
            islargeMemoryDevice = false;
        else
            islargeMemoryDevice = true;

    }

    /**
     * 功能：获取内存信息
     *
     * @return 返回内存配置
     */


    public int getMemClass() {

        return memClass;
    }

    int memoryVolume;
    int memClass;

    public static Context getContext() {
        return context;
    }

    static Context context;
    private static Bitmap swapBitmap;

    public static Bitmap getSwapBitmap() {
        return swapBitmap;
    }

    /**
     * Passing null recycles the held bitmap, unless it is already recycled. Passing a bitmap
     * replaces the held one without recycling it.
     */
    public static void setSwapBitmap(Bitmap _swapBitmap) {
        if (_swapBitmap == null && swapBitmap != null) {
            if (!swapBitmap.isRecycled()) {
                swapBitmap.recycle();
            }
            swapBitmap = null;
        }

        swapBitmap = _swapBitmap;
    }

    /**
     * Drops the reference without recycling, so the bitmap stays usable by anyone else who holds
     * it.
     */
    public static void setOnlyNullNotRecycle() {
        swapBitmap = null;
    }

    private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

    public WindowManager.LayoutParams getMywmParams() {
        return wmParams;
    }

    public static Bitmap.Config getBestBitmapConfig()
    {

        // RGB_565 takes 2 bytes per pixel against 4 for ARGB_8888, which halves bitmap memory on
        // low-memory devices.
        return isLowMemoryDevice ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
    }
}
