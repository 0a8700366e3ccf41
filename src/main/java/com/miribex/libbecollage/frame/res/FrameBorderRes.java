/*
 * Extends a border resource with the background a frame brings along: its kind, the gradient
 * colours and direction, an asset path for an image background, and a plain colour.
 * TemplateView.addFrame reads these when a new frame is applied.
 */
package com.miribex.libbecollage.frame.res;

import android.graphics.drawable.GradientDrawable;

import java.util.List;

import org.aurona.lib.border.res.WBBorderRes;

/**
 * A collage frame: a nine-piece border (the piece paths of WBBorderRes) or, with BorderType.IMAGE,
 * one picture stretched over the collage; plus the background it brings.
 */
public class FrameBorderRes extends WBBorderRes {
    public enum BackgroundType {
        NORMAL,
        GRADIENT,
        BGIMAGE
    }

    /**
     * If this is left null, none of the three kinds matches in TemplateView.addFrame, so the
     * current background stays.
     */
    private BackgroundType backgroundType;
    private List<Integer> gradientColors;
    private GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
    private String bgAssetPath;
    private int defaultColor;

    public BackgroundType getBackgroundType() { return backgroundType; }
    public void setBackgroundType(BackgroundType t) { backgroundType = t; }
    /**
     * TemplateView uses only the first two colours, and only when there are at least two.
     */
    public List<Integer> getGradientColorArray() { return gradientColors; }
    public void setGradientColorArray(List<Integer> colors) { gradientColors = colors; }
    public GradientDrawable.Orientation getOrientation() { return orientation; }
    public void setOrientation(GradientDrawable.Orientation o) { orientation = o; }
    public String getBgAssetPath() { return bgAssetPath; }
    public void setBgAssetPath(String path) { bgAssetPath = path; }
    public int getDefaultColor() { return defaultColor; }
    public void setDefaultColor(int color) { defaultColor = color; }
}
