// Stand-in for the maker's base library class org.aurona.lib.resource.WBColorRes, written from its
// callers: a colour resource whose icon is a swatch of the colour.
package org.aurona.lib.resource;

import android.graphics.Bitmap;

public class WBColorRes extends WBRes {
    private int colorValue;

    public void setColorValue(int colorValue) { this.colorValue = colorValue; }
    public int getColorValue() { return colorValue; }

    @Override
    public Bitmap getIconBitmap() {
        Bitmap bmp = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(colorValue);
        return bmp;
    }
}
