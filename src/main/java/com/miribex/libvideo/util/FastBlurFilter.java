package com.miribex.libvideo.util;

import android.graphics.Bitmap;

/** Box blur, run twice in each direction (close to a Gaussian). */
public class FastBlurFilter {

    /** With canReuseInBitmap and a mutable bitmap the pixels are blurred in place. */
    public static Bitmap blur(Bitmap src, int radius, boolean canReuseInBitmap) {
        if (radius < 1) {
            return src;
        }
        Bitmap bmp = canReuseInBitmap && src.isMutable() ? src : src.copy(Bitmap.Config.ARGB_8888, true);
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bmp.getPixels(pix, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            boxPass(pix, tmp, w, h, radius, 1, w);
            boxPass(tmp, pix, h, w, radius, w, 1);
        }
        bmp.setPixels(pix, 0, w, 0, 0, w, h);
        return bmp;
    }

    /** Blurs n lines of len pixels each: step is the distance between neighbours, lineStep between lines. */
    private static void boxPass(int[] in, int[] out, int len, int n, int r, int step, int lineStep) {
        int div = 2 * r + 1;
        for (int line = 0; line < n; line++) {
            int base = line * lineStep;
            int a = 0, rr = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[base + clamp(i, len) * step];
                a += p >>> 24; rr += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = (a / div) << 24 | (rr / div) << 16 | (g / div) << 8 | (b / div);
                int pin = in[base + clamp(i + r + 1, len) * step];
                int pout = in[base + clamp(i - r, len) * step];
                a += (pin >>> 24) - (pout >>> 24);
                rr += ((pin >> 16) & 0xff) - ((pout >> 16) & 0xff);
                g += ((pin >> 8) & 0xff) - ((pout >> 8) & 0xff);
                b += (pin & 0xff) - (pout & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
