// Stand-in for the maker's base library class org.aurona.lib.filter.cpu.normal.FastBlurFilter,
// written from its callers: a blur on the pixel array (two box passes each way, a triangle kernel).
package org.aurona.lib.filter.cpu.normal;

import android.graphics.Bitmap;

public class FastBlurFilter {

    /** Returns a mutable blurred bitmap: src itself when it may be reused and is mutable. */
    public static Bitmap blur(Bitmap src, int radius, boolean canReuseInBitmap) {
        if (radius < 1) return src;
        Bitmap bmp = canReuseInBitmap && src.isMutable() && src.getConfig() == Bitmap.Config.ARGB_8888
                ? src : src.copy(Bitmap.Config.ARGB_8888, true);
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] pix = new int[w * h], tmp = new int[w * h];
        bmp.getPixels(pix, 0, w, 0, 0, w, h);
        int r = Math.max(1, radius / 2);
        for (int pass = 0; pass < 2; pass++) {
            boxTransposed(pix, tmp, w, h, r);
            boxTransposed(tmp, pix, h, w, r);
        }
        bmp.setPixels(pix, 0, w, 0, 0, w, h);
        return bmp;
    }

    /** Blurs each row of in (w x h) over [x-r, x+r], edges clamped, writing out transposed (h x w). */
    private static void boxTransposed(int[] in, int[] out, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w, sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                int c = in[row + Math.min(w - 1, Math.max(0, i))];
                sa += c >>> 24; sr += (c >> 16) & 0xff; sg += (c >> 8) & 0xff; sb += c & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = (sa / div) << 24 | (sr / div) << 16 | (sg / div) << 8 | (sb / div);
                int add = in[row + Math.min(w - 1, x + r + 1)];
                int rem = in[row + Math.max(0, x - r)];
                sa += (add >>> 24) - (rem >>> 24);
                sr += ((add >> 16) & 0xff) - ((rem >> 16) & 0xff);
                sg += ((add >> 8) & 0xff) - ((rem >> 8) & 0xff);
                sb += (add & 0xff) - (rem & 0xff);
            }
        }
    }
}
