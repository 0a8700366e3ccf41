package com.miribex.libvideo.ffmpeg;

import java.io.Serializable;

/**
 * Everything FFmpegDeal needs for one export. Sizes and offsets are in the source's stored
 * orientation; the output canvas is padOutWidth x padOutHeight.
 */
public class VideoConvertParam implements Serializable {
    public boolean cuted = true;
    public String inputFileName;
    public String outputFileName;
    public String tmpFileName;
    public int startMiSec;
    public int endMiSec;
    public String startSec;
    public String endSec;
    public String duraSec;
    public int blurRadius;
    public int srcWidth;
    public int srcHeight;
    public int cropScaleWidth;
    public int cropScaleHeight;
    public int cropWidth;
    public int cropHeight;
    public int cropX;
    public int cropY;
    public int scaleWidth;
    public int scaleHeight;
    public int padScaleWidth;
    public int padScaleHeight;
    public int padOutWidth;
    public int padOutHeight;
    public int padTop;
    public int padLeft;
    public int overlayX;
    public int overlayY;
    public String colorHex;
    public int rotate;
    public boolean hflip;
    public boolean vflip;
    /** True when the source's own rotation is 0 or 180, so its stored and shown sizes agree. */
    public boolean hasRotation;
    public boolean filled;
    public boolean originalFlag;
    public int durationSecs;
}
