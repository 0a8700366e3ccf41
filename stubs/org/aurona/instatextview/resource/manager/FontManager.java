// Stand-in for the maker's base library class org.aurona.instatextview.resource.manager.FontManager,
// written from its caller TemplateCollageActivity: the fonts of the text tool.
package org.aurona.instatextview.resource.manager;

import android.graphics.Typeface;

import org.aurona.instatextview.resource.FontRes;

import java.util.ArrayList;
import java.util.List;

public class FontManager {
    private final List<FontRes> list = new ArrayList<FontRes>();

    public FontManager() {
        add("sans-serif", Typeface.NORMAL);
        add("sans-serif", Typeface.BOLD);
        add("serif", Typeface.NORMAL);
        add("serif", Typeface.ITALIC);
        add("monospace", Typeface.NORMAL);
    }

    private void add(String family, int style) {
        FontRes res = new FontRes();
        res.setFontFamily(family, style);
        list.add(res);
    }

    public int getCount() {
        return list.size();
    }

    public FontRes getRes(int pos) {
        return list.get(pos);
    }
}
