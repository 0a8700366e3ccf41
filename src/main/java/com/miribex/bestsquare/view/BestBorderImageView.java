/*
 * Draws the image as usual and, when the show-border flag is on, strokes a rectangle over it in
 * the fixed gray color and width. The flag is read only inside onDraw, so a change shows on the
 * next draw pass.
 */
package com.miribex.bestsquare.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BestBorderImageView extends ImageView {

    int borderColor = Color.GRAY;
    float borderWidth = 2;

    Paint paint = new Paint();
    /**
     * Reused on every border draw instead of being allocated inside onDraw.
     */
    RectF boundRect = new RectF();

    boolean isShowBorder = false;

    public BestBorderImageView(Context context) {
        super(context);
    }

    public BestBorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BestBorderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setShowBorder(boolean isBorder) {
        isShowBorder = isBorder;
    }

    public boolean isShowBorder() {
        return isShowBorder;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShowBorder) {
            boundRect.left = 0;
            boundRect.top = 0;
            // A stroke is centered on the rectangle's edge. For example, a 100 px wide view with
            // width 2 gives right = 98, so the line covers 97 to 99.
            boundRect.right = getWidth() - borderWidth;
            boundRect.bottom = getHeight() - borderWidth;
            paint.setColor(borderColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);

            canvas.drawRect(boundRect, paint);
        }
    }


}
