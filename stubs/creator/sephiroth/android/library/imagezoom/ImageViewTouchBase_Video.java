// Stand-in for the outside view creator.sephiroth.android.library.imagezoom.ImageViewTouchBase_Video,
// written from its callers: an ImageView whose display type decides how each new image fits the view.
package creator.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTouchBase_Video extends ImageView {
    public enum DisplayType {
        NONE, FIT_TO_SCREEN, FIT_IF_BIGGER
    }

    public ImageViewTouchBase_Video(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayType(DisplayType type) {
        setScaleType(type == DisplayType.FIT_TO_SCREEN ? ScaleType.FIT_XY
                : type == DisplayType.FIT_IF_BIGGER ? ScaleType.CENTER_INSIDE : ScaleType.CENTER);
    }
}
