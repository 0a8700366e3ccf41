// Stand-in for the maker's base library class org.aurona.lib.bitmap.BitmapUtil, written from its
// callers: asset and resource decoding, a small down-scaled copy, a circle-cut icon.
package org.aurona.lib.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import java.io.InputStream;

public class BitmapUtil {
    public static Bitmap getImageFromAssetsFile(Resources res, String path) {
        return getImageFromAssetsFile(res, path, null);
    }

    public static Bitmap getImageFromAssetsFile(Resources res, String path, BitmapFactory.Options opts) {
        try {
            InputStream in = res.getAssets().open(path);
            try {
                return BitmapFactory.decodeStream(in, null, opts);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    // Decodes an image resource; a drawable that is not an image file (e.g. a shape) is drawn.
    public static Bitmap getImageFromResourceFile(Resources res, int id) {
        Bitmap bmp = BitmapFactory.decodeResource(res, id);
        if (bmp != null)
            return bmp;
        Drawable d = res.getDrawable(id);
        int w = Math.max(1, d.getIntrinsicWidth()), h = Math.max(1, d.getIntrinsicHeight());
        bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, w, h);
        d.draw(new Canvas(bmp));
        return bmp;
    }

    // A copy whose shorter side is minSide, aspect kept.
    public static Bitmap sampeMinZoomFromBitmap(Bitmap src, int minSide) {
        float scale = (float) minSide / Math.min(src.getWidth(), src.getHeight());
        int w = Math.max(minSide, Math.round(src.getWidth() * scale));
        int h = Math.max(minSide, Math.round(src.getHeight() * scale));
        return Bitmap.createScaledBitmap(src, w, h, true);
    }

    // src scaled to cover a diameter x diameter square, cut to the inscribed circle.
    public static Bitmap createCircleImage(Bitmap src, int diameter) {
        Bitmap out = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = Math.max((float) diameter / src.getWidth(), (float) diameter / src.getHeight());
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate((diameter - src.getWidth() * scale) / 2f, (diameter - src.getHeight() * scale) / 2f);
        shader.setLocalMatrix(m);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        new Canvas(out).drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, paint);
        return out;
    }
}
