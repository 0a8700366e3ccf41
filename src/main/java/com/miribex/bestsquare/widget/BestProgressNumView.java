/*
 * Draws the current progress value as white text centred in the view, with a text size of one
 * third of the view's width. setProgress stores the number and invalidates the view, so onDraw
 * repaints it. Both constructors convert strokeWidth from dp to pixels.
 */
package com.miribex.bestsquare.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class BestProgressNumView extends View {
    private Paint textPaint;
    private Paint solidPaint;
    /**
     * Holds 7 dp until a constructor converts it to pixels.
     */
    private int strokeWidth = 7;
    private RectF solidRect;
    private int progress;
    private Rect boundsRect;

    public BestProgressNumView(Context context) {
        super(context);
        strokeWidth = ScreenInfoUtil.dip2px(getContext(), strokeWidth);
        solidPaint = new Paint();
        solidPaint.setColor(Color.WHITE);
        solidPaint.setAlpha(180);
        solidPaint.setStrokeWidth(5);
        solidPaint.setStyle(Paint.Style.STROKE);
        solidPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        solidRect = new RectF();
        boundsRect = new Rect();
    }

    public BestProgressNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = ScreenInfoUtil.dip2px(getContext(), strokeWidth);
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        solidRect = new RectF();
        boundsRect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 300-pixel-wide view gets 100-pixel text.
        textPaint.setTextSize(getWidth() / 3);
        String text = progress + "";
        textPaint.getTextBounds(text, 0, text.length(), boundsRect);
        // Text bounds are relative to the baseline, so subtracting left and top turns the centred
        // box into a drawing origin; with height 300, top -70 and height 70, y = 115 + 70 = 185.
        // The division is integer division, done before the float conversion.
        float x = (getWidth() - boundsRect.width()) / 2 - boundsRect.left;
        float y = (getHeight() - boundsRect.height()) / 2 - boundsRect.top;
        canvas.drawText(text, x, y, textPaint);
    }

    /**
     * The value is not range-checked; any int, including a negative one, is drawn as it is.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
