/*
 * Holds the asset paths and inner offsets that BestTBorderProcess reads to draw a nine-piece
 * frame. It only stores the values its creator sets. The Context passed in reaches WBImageRes
 * through setContext.
 */
package com.miribex.bestsquare.lib.border;

import android.content.Context;

import org.aurona.lib.resource.WBImageRes;

/**
 * A nine-piece border: four edge pieces, four corner pieces and how far, in piece pixels, the
 * picture reaches under the left, top, right and bottom edges.
 */
public class BestTBorderRes extends WBImageRes {
	/**
	 * Stays ASSET until setResType changes it.
	 */
	private BestEResType resType = BestEResType.ASSET;
	/**
	 * Asset paths of the four edge pieces. A null or empty path means that side has no piece.
	 */
	private String leftUri, rightUri, topUri, bottomUri;
	/**
	 * Asset paths of the four corner pieces. They are drawn at their scaled size in the picture's
	 * corners.
	 */
	private String leftTopCornorUri, leftBottomCornorUri, rightTopCornorUri, rightBottomCornorUri;
	/**
	 * innerPx and innerPy belong to the left and top edges, innerPx2 and innerPy2 to the right and
	 * bottom edges. They are in unscaled piece pixels and are subtracted from the edge piece's
	 * thickness before scaling.
	 */
	private int innerPx, innerPy, innerPx2, innerPy2;

	public BestTBorderRes(Context context) {
		setContext(context);
	}

	public void setResType(BestEResType resType) { this.resType = resType; }
	public String getLeftUri() { return leftUri; }
	public void setLeftUri(String uri) { leftUri = uri; }
	public String getRightUri() { return rightUri; }
	public void setRightUri(String uri) { rightUri = uri; }
	public String getTopUri() { return topUri; }
	public void setTopUri(String uri) { topUri = uri; }
	public String getBottomUri() { return bottomUri; }
	public void setBottomUri(String uri) { bottomUri = uri; }
	public String getLeftTopCornorUri() { return leftTopCornorUri; }
	public void setLeftTopCornorUri(String uri) { leftTopCornorUri = uri; }
	public String getLeftBottomCornorUri() { return leftBottomCornorUri; }
	public void setLeftBottomCornorUri(String uri) { leftBottomCornorUri = uri; }
	public String getRightTopCornorUri() { return rightTopCornorUri; }
	public void setRightTopCornorUri(String uri) { rightTopCornorUri = uri; }
	public String getRightBottomCornorUri() { return rightBottomCornorUri; }
	public void setRightBottomCornorUri(String uri) { rightBottomCornorUri = uri; }
	public int getInnerPx() { return innerPx; }
	public void setInnerPx(int v) { innerPx = v; }
	public int getInnerPy() { return innerPy; }
	public void setInnerPy(int v) { innerPy = v; }
	public int getInnerPx2() { return innerPx2; }
	public void setInnerPx2(int v) { innerPx2 = v; }
	public int getInnerPy2() { return innerPy2; }
	public void setInnerPy2(int v) { innerPy2 = v; }
}
