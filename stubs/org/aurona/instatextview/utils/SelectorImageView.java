// Stand-in for the maker's base library class org.aurona.instatextview.utils.SelectorImageView,
// written from its caller BestTagBarView: an ImageView showing an asset image, and a second asset
// image while it is pressed or selected.
package org.aurona.instatextview.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class SelectorImageView extends ImageView {
    private String imgPath;
    private String imgPressedPath;
    private Bitmap normal;
    private Bitmap pressed;

    public SelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImgPath(String path) {
        imgPath = path;
    }

    public void setImgPressedPath(String path) {
        imgPressedPath = path;
    }

    public void loadImage() {
        releaseImage();
        normal = decode(imgPath);
        pressed = decode(imgPressedPath);
        StateListDrawable states = new StateListDrawable();
        if (pressed != null) {
            BitmapDrawable d = new BitmapDrawable(getResources(), pressed);
            states.addState(new int[]{android.R.attr.state_pressed}, d);
            states.addState(new int[]{android.R.attr.state_selected}, d);
        }
        if (normal != null) {
            states.addState(new int[0], new BitmapDrawable(getResources(), normal));
        }
        setImageDrawable(states);
    }

    public void releaseImage() {
        setImageDrawable(null);
        if (normal != null && !normal.isRecycled()) {
            normal.recycle();
        }
        if (pressed != null && !pressed.isRecycled()) {
            pressed.recycle();
        }
        normal = null;
        pressed = null;
    }

    private Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        try (InputStream in = getContext().getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
