// Stand-in for the maker's base library class org.aurona.lib.color.SysColors, written from its
// callers: the palette the colour gallery shows, and a colour's index in it.
package org.aurona.lib.color;

public class SysColors {
    public static final int[] COLORS = {
            0xFFFFFFFF, 0xFFD9D9D9, 0xFF9E9E9E, 0xFF5C5C5C, 0xFF000000,
            0xFFF44336, 0xFFE91E63, 0xFFFF80AB, 0xFF9C27B0, 0xFF673AB7,
            0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688,
            0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107,
            0xFFFF9800, 0xFFFF5722, 0xFF795548, 0xFFFFE0B2, 0xFF607D8B};

    public static int getPos(int color) {
        for (int i = 0; i < COLORS.length; i++) if (COLORS[i] == color) return i;
        return -1;
    }
}
