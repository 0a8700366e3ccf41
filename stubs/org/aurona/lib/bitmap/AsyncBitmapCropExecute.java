// Stand-in for the maker's base library class org.aurona.lib.bitmap.AsyncBitmapCropExecute,
// written from its callers: decodes an image Uri off the main thread (longer side at most
// maxSize, EXIF rotation applied) and hands the result, or null, to the listener on the main thread.
package org.aurona.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class AsyncBitmapCropExecute {
    public static void asyncBitmapCrop(final Context context, final Uri uri, final int maxSize,
                                       final OnBitmapCropListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                final Bitmap bmp = BitmapCrop.CropItemImage(context, uri, maxSize);
                main.post(new Runnable() {
                    public void run() {
                        listener.onBitmapCropFinish(bmp);
                    }
                });
            }
        }).start();
    }
}
