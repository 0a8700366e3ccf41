/*
 * Resource holding an ordered list of placement records; addLayoutInfo appends in call order and
 * keeps duplicates.
 */
package com.miribex.libbecollage.manager.resource;

import java.util.ArrayList;

import org.aurona.lib.resource.WBRes;

public class FrameLayoutInfo_Free extends WBRes {
    public ArrayList<ComposeLayoutInfo_Free> layoutInfoes = new ArrayList<>();

    public void addLayoutInfo(ComposeLayoutInfo_Free layoutInfo) {
        layoutInfoes.add(layoutInfo);
    }
}
