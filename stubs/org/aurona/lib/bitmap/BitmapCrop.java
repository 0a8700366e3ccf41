// Stand-in for the maker's base library class org.aurona.lib.bitmap.BitmapCrop, written from its
// callers: centre crop to a size, and decoding an image Uri to fit a size (EXIF rotation applied).
package org.aurona.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import java.io.InputStream;

public class BitmapCrop {
    // A new width x height bitmap: src scaled to cover it, centre kept.
    public static Bitmap cropCenterScaleBitmap(Bitmap src, int width, int height) {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate((width - src.getWidth() * scale) / 2f, (height - src.getHeight() * scale) / 2f);
        new Canvas(out).drawBitmap(src, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    // The image at uri (file or content), upright, its longer side at most size; null on failure.
    public static Bitmap CropItemImage(Context context, Uri uri, int size) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            decode(context, uri, opts);
            int longer = Math.max(opts.outWidth, opts.outHeight);
            if (longer <= 0)
                return null;
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = 1;
            while (longer / (opts.inSampleSize * 2) >= size)
                opts.inSampleSize *= 2;
            Bitmap bmp = decode(context, uri, opts);
            if (bmp == null)
                return null;
            int orientation = orientation(context, uri);
            float scale = Math.min(1f, (float) size / Math.max(bmp.getWidth(), bmp.getHeight()));
            Matrix m = new Matrix();
            m.setScale(scale, scale);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                m.postRotate(90);
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                m.postRotate(180);
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                m.postRotate(270);
            if (m.isIdentity())
                return bmp;
            Bitmap out = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
            if (out != bmp)
                bmp.recycle();
            return out;
        } catch (Throwable e) {
            return null;
        }
    }

    private static int orientation(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                return new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options opts) throws Exception {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
    }
}
