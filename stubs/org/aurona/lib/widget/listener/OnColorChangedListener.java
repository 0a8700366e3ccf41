// Stand-in for the maker's base library interface org.aurona.lib.widget.listener.OnColorChangedListener.
package org.aurona.lib.widget.listener;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
