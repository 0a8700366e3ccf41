/*
 * Mutable placement record: point position, rotation, scale factor and a nullable center-align
 * flag.
 */
package com.miribex.libbecollage.manager.resource;

import android.graphics.Point;

public class ComposeLayoutInfo_Free {
    public Point position;
    public float rotateRadius;
    public float scale;
    public Boolean isCenterAlignMode;
}
