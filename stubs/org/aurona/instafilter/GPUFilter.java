// Stand-in for the maker's base library class org.aurona.instafilter.GPUFilter, written from its
// callers: applies a GPUFilterType look as a colour matrix drawn through a Canvas into a new bitmap.
package org.aurona.instafilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import org.aurona.lib.filter.gpu.GPUFilterType;
import org.aurona.lib.filter.listener.OnPostFilteredListener;

public class GPUFilter {

    /** A new bitmap of src's size with the look applied; src is left as it is. */
    public static Bitmap filterForType(Context context, Bitmap src, GPUFilterType type) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix(type)));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }

    /** Filters off the main thread and hands a new bitmap to the listener on the main thread. */
    public static void asyncFilterForType(final Context context, final Bitmap src, final GPUFilterType type,
                                          final OnPostFilteredListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap r = filterForType(context, src, type);
            main.post(() -> listener.postFiltered(r));
        }).start();
    }

    private static ColorMatrix matrix(GPUFilterType type) {
        if (type == null) return new ColorMatrix();
        switch (type) {
            case SEPIA: return look(0f, 1f, 1.07f, 0.88f, 0.68f, 0);
            case GRAY: return look(0f, 1f, 1f, 1f, 1f, 0);
            case NOIR: return look(0f, 1.5f, 1f, 1f, 1f, 0);
            case VINTAGE: return look(0.5f, 0.85f, 1f, 0.95f, 0.8f, 20);
            case WARM: return look(1.1f, 1f, 1.12f, 1f, 0.85f, 0);
            case COOL: return look(1f, 1f, 0.88f, 1f, 1.15f, 0);
            case VIVID: return look(1.6f, 1.1f, 1f, 1f, 1f, 0);
            case FADE: return look(0.7f, 0.75f, 1f, 1f, 1f, 25);
            case LOMO: return look(1.3f, 1.35f, 1.05f, 1f, 0.9f, 0);
            case ROSE: return look(1f, 1f, 1.1f, 0.9f, 1f, 12);
            default: return new ColorMatrix();
        }
    }

    /** Saturation, then contrast around mid-grey, per-channel gain and a lift. */
    private static ColorMatrix look(float sat, float contrast, float r, float g, float b, float lift) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(sat);
        float o = 128f * (1 - contrast) + lift;
        cm.postConcat(new ColorMatrix(new float[]{
                contrast * r, 0, 0, 0, o,
                0, contrast * g, 0, 0, o,
                0, 0, contrast * b, 0, o,
                0, 0, 0, 1, 0}));
        return cm;
    }
}
