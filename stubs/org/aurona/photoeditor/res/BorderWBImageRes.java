// Stand-in for the maker's class org.aurona.photoeditor.res.BorderWBImageRes, written from its
// callers: an image border with outer and inner margin, colour and alpha.
package org.aurona.photoeditor.res;

import org.aurona.lib.border.res.WBBorderRes;

public class BorderWBImageRes extends WBBorderRes {
    private int outMargin, outAlpha, outColor, insideMargin, insideColor, insideAlpha;

    public void setOutMargin(int v) { outMargin = v; }
    public void setOutAlpha(int v) { outAlpha = v; }
    public void setOutColor(int v) { outColor = v; }
    public void setInsideMargin(int v) { insideMargin = v; }
    public void setInsideColor(int v) { insideColor = v; }
    public void setInsideAlpha(int v) { insideAlpha = v; }
}
