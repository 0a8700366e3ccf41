// Stand-in for the outside view it.sephiroth.android.library.imagezoom.ImageViewTouchBase_Video,
// written from its callers: an ImageView; its one display type used, FIT_TO_SCREEN, stretches the image over the view.
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTouchBase_Video extends ImageView {
    public enum DisplayType {
        FIT_TO_SCREEN
    }

    public ImageViewTouchBase_Video(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayType(DisplayType type) {
        setScaleType(ScaleType.FIT_XY);
    }
}
