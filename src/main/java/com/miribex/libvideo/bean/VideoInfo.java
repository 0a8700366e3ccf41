package com.miribex.libvideo.bean;

import android.content.Context;
import android.media.MediaMetadataRetriever;

/**
 * Stored frame size (before the rotation tag is applied), rotation in degrees and duration in ms
 * of a video file.
 */
public class VideoInfo {
    private int width;
    private int height;
    private int angle;
    private int during;

    /** Throws when the file has no readable video track. */
    public static VideoInfo getInstaVideoInfo(Context ctx, String path) throws java.io.IOException {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            VideoInfo info = new VideoInfo();
            info.width = Integer.parseInt(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = Integer.parseInt(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.during = Integer.parseInt(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            String rot = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            info.angle = rot == null ? 0 : (Integer.parseInt(rot) % 360 + 360) % 360;
            return info;
        } finally {
            r.release();
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getAngle() {
        return angle;
    }

    public int getDuring() {
        return during;
    }
}
