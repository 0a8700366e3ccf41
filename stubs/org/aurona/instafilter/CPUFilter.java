// Stand-in for the maker's base library class org.aurona.instafilter.CPUFilter, written from its
// callers: the vignette, a radial darkening drawn over a new copy of the picture.
package org.aurona.instafilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import org.aurona.lib.filter.cpu.CPUFilterType;

public class CPUFilter {

    public static Bitmap filterForType(Context context, Bitmap src, CPUFilterType type) {
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        if (type == CPUFilterType.VIGNETTE) {
            int w = out.getWidth(), h = out.getHeight();
            float radius = (float) Math.hypot(w, h) / 2f;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new RadialGradient(w / 2f, h / 2f, radius,
                    new int[]{0x00000000, 0x00000000, 0xB0000000}, new float[]{0f, 0.5f, 1f},
                    Shader.TileMode.CLAMP));
            new Canvas(out).drawRect(0, 0, w, h, paint);
        }
        return out;
    }
}
