// Stand-in for the maker's base library class org.aurona.instatextview.resource.manager.FontManager,
// written from its caller TemplateCollageActivity: the fonts of the text tool.
package org.aurona.instatextview.resource.manager;

import android.graphics.Typeface;

import org.aurona.instatextview.resource.FontRes;
import org.aurona.lib.resource.manager.WBManager;

import java.util.ArrayList;
import java.util.List;

public class FontManager implements WBManager {
    private final List<FontRes> list = new ArrayList<FontRes>();

    public FontManager() {
        add("Sans", "sans-serif", Typeface.NORMAL);
        add("Sans Bold", "sans-serif", Typeface.BOLD);
        add("Serif", "serif", Typeface.NORMAL);
        add("Serif Italic", "serif", Typeface.ITALIC);
        add("Mono", "monospace", Typeface.NORMAL);
    }

    private void add(String name, String family, int style) {
        FontRes res = new FontRes();
        res.setName(name);
        res.setFontFamily(family, style);
        list.add(res);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public FontRes getRes(int pos) {
        return list.get(pos);
    }

    @Override
    public FontRes getRes(String name) {
        for (FontRes res : list) {
            if (res.getName().equals(name)) {
                return res;
            }
        }
        return null;
    }

    @Override
    public boolean isRes(String name) {
        return getRes(name) != null;
    }
}
