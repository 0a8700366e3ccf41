// Stand-in for the outside view it.sephiroth.android.library.imagezoom.ImageViewTouch_Video,
// written from its callers: while touch is locked it takes no touches, so taps reach its parent.
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageViewTouch_Video extends ImageViewTouchBase_Video {
    private boolean lockTouch;

    public ImageViewTouch_Video(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLockTouch(boolean lock) {
        lockTouch = lock;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !lockTouch && super.onTouchEvent(event);
    }
}
