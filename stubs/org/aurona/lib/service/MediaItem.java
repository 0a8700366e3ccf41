// Stand-in for the maker's base library class org.aurona.lib.service.MediaItem,
// written from its callers: one MediaStore row (image or video) shown by the selector screens.
package org.aurona.lib.service;

import android.net.Uri;

public class MediaItem {
    public final long id;
    public final Uri uri;
    public final String path;
    public final String bucket;
    public final int orientation;
    public final long duration;

    public MediaItem(long id, Uri uri, String path, String bucket, int orientation, long duration) {
        this.id = id;
        this.uri = uri;
        this.path = path;
        this.bucket = bucket;
        this.orientation = orientation;
        this.duration = duration;
    }
}
