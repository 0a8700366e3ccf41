// Stand-in for the maker's base library class org.aurona.lib.view.image.BorderImageView, written
// from its callers: an ImageView that draws a thin frame over its content.
package org.aurona.lib.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BorderImageView extends ImageView {
    private final Paint paint = new Paint();

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = paint.getStrokeWidth() / 2;
        canvas.drawRect(h, h, getWidth() - h, getHeight() - h, paint);
    }
}
