package com.miribex.libbecollage.manager.resource;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.aurona.lib.resource.WBRes;

/**
 * A collage template: one rectangle per photo, {left, top, right, bottom} in 0..1 of the canvas,
 * cell i showing photo i. The icon is drawn from the cells.
 */
public class TemplateRes extends WBRes {
    private final float[][] cells;

    public TemplateRes(String name, float[][] cells) {
        setName(name);
        this.cells = cells;
    }

    public float[][] getCells() {
        return cells;
    }

    @Override
    public Bitmap getIconBitmap() {
        int s = 96, gap = 3;
        Bitmap bmp = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(0xFF9E9E9E);
        for (float[] c : cells) {
            canvas.drawRect(new RectF(c[0] * s + gap, c[1] * s + gap, c[2] * s - gap, c[3] * s - gap), paint);
        }
        return bmp;
    }
}
