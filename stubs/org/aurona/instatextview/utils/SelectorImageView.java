// Stand-in for the maker's base library class org.aurona.instatextview.utils.SelectorImageView,
// written from its caller BestTagBarView: an ImageView showing an asset image, and a second asset
// image while it is pressed or selected.
package org.aurona.instatextview.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.aurona.lib.bitmap.BitmapUtil;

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
        normal = BitmapUtil.getImageFromAssetsFile(getResources(), imgPath);
        pressed = BitmapUtil.getImageFromAssetsFile(getResources(), imgPressedPath);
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
}
