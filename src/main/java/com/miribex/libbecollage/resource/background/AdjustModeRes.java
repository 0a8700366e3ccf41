/*
 * Resource entry pairing a display name from WBRes with the adjust mode it selects; the mode is
 * null until setMode.
 */
package com.miribex.libbecollage.resource.background;

import com.miribex.libbecollage.widget.collage.ViewTemplateAdjust;

import org.aurona.lib.resource.WBRes;

public class AdjustModeRes extends WBRes {
    private ViewTemplateAdjust.ADJUST_MODE mode ;

    public ViewTemplateAdjust.ADJUST_MODE getMode() {
        return mode;
    }

    public void setMode(ViewTemplateAdjust.ADJUST_MODE mode) {
        this.mode = mode;
    }
}
