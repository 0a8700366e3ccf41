/*
 * Callback giving a view a key code and KeyEvent, returning a boolean.
 */
package com.miribex.libbecollage.widget.collage;

import android.view.KeyEvent;

public interface OnKeyDownViewAction {
    public boolean onMyKeyDown(int keyCode, KeyEvent event);

}
