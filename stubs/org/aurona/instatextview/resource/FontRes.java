// Stand-in for the maker's base library class org.aurona.instatextview.resource.FontRes, written
// from its caller TemplateCollageActivity: a font offered by the text tool, by family name.
package org.aurona.instatextview.resource;

import android.content.Context;
import android.graphics.Typeface;

import org.aurona.lib.resource.WBRes;

public class FontRes extends WBRes {
    private String fontFamily;
    private int fontStyle;

    public void setFontFamily(String family, int style) {
        fontFamily = family;
        fontStyle = style;
    }

    public Typeface getFontTypeface(Context context) {
        return Typeface.create(fontFamily, fontStyle);
    }
}
