/*
 * Decodes a list of photo uris on one background thread and hands the resulting bitmaps to a
 * listener on the main thread. AsyncBitmapCropExecute drives the loop. decode makes three reads
 * per photo: bounds, pixels and EXIF orientation. open picks a file stream or a content-resolver
 * stream by the uri's scheme. A null entry in the result marks a photo whose size or pixels could
 * not be decoded, while an exception from any photo turns the whole batch into the failure
 * callback.
 */
package com.miribex.libbecollage.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the picked photos off the main thread, each turned upright by its EXIF orientation and
 * scaled so that its longer side is at most cropSize. Results come back on the main thread, in the
 * order of the uris; a photo that can't be read is a null entry.
 */
public class AsyncBitmapsCrop {
    public interface OnBitmapCropListener {
        void onBitmapCropStart();

        void onBitmapCropSuccess(List<Bitmap> bmps);

        void onBitmapCriopFaile();
    }

    public static void AsyncBitmapCropExecute(final Context ctx, final List<Uri> uris, final int cropSize, final OnBitmapCropListener l) {
        // onBitmapCropStart runs on the calling thread before the worker starts, so it always
        // fires before either result callback.
        l.onBitmapCropStart();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> bmps = new ArrayList<Bitmap>();
                // Catching Throwable also covers an OutOfMemoryError from a large photo; one
                // failure discards the whole list rather than leaving a gap.
                try {
                    for (Uri uri : uris) {
                        bmps.add(decode(ctx, uri, cropSize));
                    }
                } catch (Throwable e) {
                    main.post(new Runnable() {
                        public void run() {
                            l.onBitmapCriopFaile();
                        }
                    });
                    return;
                }
                main.post(new Runnable() {
                    public void run() {
                        l.onBitmapCropSuccess(bmps);
                    }
                });
            }
        }).start();
    }

    private static Bitmap decode(Context ctx, Uri uri, int size) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        read(ctx, uri, o);
        if (o.outWidth <= 0 || o.outHeight <= 0) {
            return null;
        }
        // The loop doubles the sample size while halving again would still keep the longer side at
        // or above size: 4000x3000 with size 1000 stops at 4 and decodes about 1000x750, while
        // 3000x2000 stops at 2 and decodes 1500x1000.
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= size) {
            o.inSampleSize *= 2;
        }
        o.inJustDecodeBounds = false;
        Bitmap bmp = read(ctx, uri, o);
        if (bmp == null) {
            return null;
        }
        int degrees;
        // A third stream is opened because the two decode passes consumed theirs; only the three
        // rotations are read, and every other orientation value gives 0 degrees.
        InputStream in = open(ctx, uri);
        try {
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } finally {
            in.close();
        }
        // The scale only ever shrinks: the 1500x1000 decode gets 1000/1500, about 0.67, giving
        // 1000x667, and the rotation is applied after the scaling.
        float scale = Math.min(1f, (float) size / Math.max(bmp.getWidth(), bmp.getHeight()));
        if (scale < 1f || degrees != 0) {
            Matrix m = new Matrix();
            m.postScale(scale, scale);
            m.postRotate(degrees);
            Bitmap r = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
            // createBitmap can hand back its input when nothing changes, so the source is recycled
            // only when a new bitmap was made.
            if (r != bmp) {
                bmp.recycle();
            }
            bmp = r;
        }
        return bmp;
    }

    private static Bitmap read(Context ctx, Uri uri, BitmapFactory.Options o) throws IOException {
        InputStream in = open(ctx, uri);
        try {
            return BitmapFactory.decodeStream(in, null, o);
        } finally {
            in.close();
        }
    }

    private static InputStream open(Context ctx, Uri uri) throws IOException {
        // A uri with no scheme is treated as a plain file path.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        return ctx.getContentResolver().openInputStream(uri);
    }
}
