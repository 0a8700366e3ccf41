/*
 * Contract for objects that expose a Bitmap through a single getter.
 */
package com.miribex.bestsquare.library.imagezoom.graphics;

import android.graphics.Bitmap;

public interface BestIBitmapDrawable {
    public Bitmap getBitmap();
}
