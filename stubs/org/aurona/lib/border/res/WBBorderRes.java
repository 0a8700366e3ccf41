// Stand-in for the maker's base library class org.aurona.lib.border.res.WBBorderRes, written from
// its callers: an image border, or a nine-piece border given by the asset paths of its pieces.
package org.aurona.lib.border.res;

import org.aurona.lib.resource.WBImageRes;

public class WBBorderRes extends WBImageRes {
    public enum BorderType { IMAGE, NINE }

    private BorderType borderType;
    private String leftUri, rightUri, topUri, bottomUri;
    private String leftTopCornorUri, leftBottomCornorUri, rightTopCornorUri, rightBottomCornorUri;

    public void setBorderType(BorderType borderType) { this.borderType = borderType; }
    public BorderType getBorderType() { return borderType; }

    public void setLeftUri(String uri) { leftUri = uri; }
    public String getLeftUri() { return leftUri; }
    public void setRightUri(String uri) { rightUri = uri; }
    public String getRightUri() { return rightUri; }
    public void setTopUri(String uri) { topUri = uri; }
    public String getTopUri() { return topUri; }
    public void setBottomUri(String uri) { bottomUri = uri; }
    public String getBottomUri() { return bottomUri; }
    public void setLeftTopCornorUri(String uri) { leftTopCornorUri = uri; }
    public String getLeftTopCornorUri() { return leftTopCornorUri; }
    public void setLeftBottomCornorUri(String uri) { leftBottomCornorUri = uri; }
    public String getLeftBottomCornorUri() { return leftBottomCornorUri; }
    public void setRightTopCornorUri(String uri) { rightTopCornorUri = uri; }
    public String getRightTopCornorUri() { return rightTopCornorUri; }
    public void setRightBottomCornorUri(String uri) { rightBottomCornorUri = uri; }
    public String getRightBottomCornorUri() { return rightBottomCornorUri; }
}
