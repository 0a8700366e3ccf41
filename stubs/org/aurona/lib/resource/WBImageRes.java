// Stand-in for the maker's base library class org.aurona.lib.resource.WBImageRes, written from its
// callers: a resource with a full image (asset or file) besides its icon.
package org.aurona.lib.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class WBImageRes extends WBRes {
    public enum FitType { TITLE, SCALE }

    public interface OnResImageLoadListener {
        void onImageLoadFinish(Bitmap bitmap);
        void onImageLoadFaile();
    }

    protected String imageFileName;
    protected WBRes.LocationType imageType;
    private FitType fitType;

    public void setImageFileName(String imageFileName) { this.imageFileName = imageFileName; }
    public String getImageFileName() { return imageFileName; }
    public void setImageType(WBRes.LocationType imageType) { this.imageType = imageType; }
    public WBRes.LocationType getImageType() { return imageType; }
    public void setScaleType(FitType fitType) { this.fitType = fitType; }
    public FitType getFitType() { return fitType; }

    /** A new bitmap decoded from the image's asset or file, or null. */
    public Bitmap getLocalImageBitmap() {
        return decode(context, imageType, imageFileName);
    }

    /** Loads the image and reports it to the listener on the main thread. */
    public void getImageBitmap(Context ctx, final OnResImageLoadListener listener) {
        if (ctx != null && context == null) context = ctx;
        final Bitmap bmp = getLocalImageBitmap();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (bmp != null) listener.onImageLoadFinish(bmp);
                else listener.onImageLoadFaile();
            }
        });
    }
}
