// Stand-in for the layer of placed texts of the maker's base library text tool, returned by
// org.aurona.instatextview.textview.InstaTextView.getShowTextView() (its name is not in the tree).
// Each text is a TextView child of the sticker canvas given to setStickerCanvasView (the collage's
// TemplateView.getSfcView_faces()), or of this layer when none is given: it is dragged with a finger,
// a tap opens it again in the editor, and drawing the canvas draws the texts, so the collage output
// gets them. The canvas's owner must keep these children.
package org.aurona.instatextview.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ShowTextView extends FrameLayout {
    private final InstaTextView editor;
    private ViewGroup canvasView;

    ShowTextView(Context context, InstaTextView editor) {
        super(context);
        this.editor = editor;
    }

    public void setStickerCanvasView(ViewGroup canvas) {
        canvasView = canvas;
    }

    /** Updates item, or places a new text in the middle of the canvas when item is null. */
    void place(TextItem item, String text, int font, Typeface tf, int color) {
        if (item == null) {
            item = new TextItem(getContext());
        }
        item.font = font;
        item.color = color;
        item.setText(text);
        item.setTypeface(tf);
        item.setTextColor(color);
        if (item.getParent() == null) {
            ViewGroup target = canvasView != null ? canvasView : this;
            target.addView(item, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            item.setTranslationX((target.getWidth() - item.getMeasuredWidth()) / 2f);
            item.setTranslationY((target.getHeight() - item.getMeasuredHeight()) / 2f);
        }
    }

    void remove(TextItem item) {
        ((ViewGroup) item.getParent()).removeView(item);
    }

    class TextItem extends TextView {
        int font;
        int color;
        private float downX, downY, lastX, lastY;
        private boolean moved;

        TextItem(Context context) {
            super(context);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    editor.edit(TextItem.this);
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            float x = e.getRawX(), y = e.getRawY();
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = x;
                    downY = lastY = y;
                    moved = false;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!moved && Math.hypot(x - downX, y - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        break;
                    }
                    moved = true;
                    setTranslationX(getTranslationX() + x - lastX);
                    setTranslationY(getTranslationY() + y - lastY);
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_UP:
                    if (!moved) {
                        performClick();
                    }
                    break;
            }
            return true;
        }
    }
}
