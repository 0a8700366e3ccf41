/*
 * Stands in for the phone's media provider. It registers a ContentProvider under MediaStore's
 * authority, backed by a static in-memory list of rows. addImage and addVideo append rows and
 * return item uris built from the images or videos collection uri plus a 1-based id. query,
 * openFile, getType and call map uris and paths back to those rows. Each test must call install
 * first, because it clears the rows and registers the provider. addVideo also runs ffprobe on the
 * host and passes the size, rotation and duration it reads to Robolectric's media shadows.
 */
package com.QuadeMex.PhotoEditor.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's media store: Robolectric has no "media" provider, so this one lists the image and
 * video files that a test or the start command puts on the device, as a phone's MediaStore would.
 */
public class HostMediaStore extends ContentProvider {
    /**
     * Layout of each row: Long id, Boolean video flag, File, and Integer duration in ms (0 for
     * images). uri() and query cast to these boxed types.
     */
    private static final List<Object[]> rows = new ArrayList<>(); // {id, video, file, duration ms}

    public static void install() {
        // Robolectric's native graphics look up their JNI classes on first use; two threads doing so at
        // once abort the VM, so the host does it here, on the main thread, before the pickers' workers
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(IntBuffer.allocate(1));
        // Clearing the rows before registering restarts the ids at 1 for each test.
        rows.clear();
        Robolectric.setupContentProvider(HostMediaStore.class, MediaStore.AUTHORITY);
    }

    public static Uri addImage(File file) {
        return add(file, false, 0);
    }

    /** Adds a video, and tells the device's media framework what ffprobe reads from it. */
    public static Uri addVideo(File file) {
        int ms;
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                    "stream=width,height:stream_side_data=rotation:format=duration", "-of", "default=nw=1", file.getPath()).start();
            Map<String, String> info = new HashMap<>();
            // Each output line is split into a key and a value. The key runs from just after the
            // first ':' (or from the start if there is none) up to '='. For example, "width=1920"
            // gives width → 1920, and "x:rotation=-90" gives rotation → -90.
            for (String line : new String(p.getInputStream().readAllBytes()).split("\n"))
                info.put(line.substring(line.indexOf(':') + 1, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
            p.waitFor();
            String path = file.getPath();
            // ffprobe gives the duration in seconds, which is truncated to whole ms; for example,
            // "12.3456" becomes 12345.
            ms = (int) (Double.parseDouble(info.get("duration")) * 1000);
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, info.get("width"));
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, info.get("height"));
            // Rotation is brought into 0..359, so -90 becomes 270; a missing rotation counts as 0.
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "" + (Integer.parseInt(info.getOrDefault("rotation", "0")) + 360) % 360);
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
        } catch (Exception e) {
            // Any failure, such as ffprobe being absent, a missing duration (parseDouble(null)
            // throws) or a parse error, becomes an IllegalArgumentException naming the file.
            throw new IllegalArgumentException("not a video: " + file, e);
        }
        return add(file, true, ms);
    }

    private static Uri add(File file, boolean video, int ms) {
        // The id is the list size plus one, so ids run 1, 2, 3 and so on, and none repeats until
        // install clears the list.
        Object[] row = {(long) rows.size() + 1, video, file, ms};
        rows.add(row);
        return uri(row);
    }

    private static Uri uri(Object[] row) {
        return ContentUris.withAppendedId(base((Boolean) row[1]), (Long) row[0]);
    }

    private static Uri base(boolean video) {
        return video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    /**
     * Matches only item uris, by full equality with the row's rebuilt uri; collection uris and
     * unknown ids give null.
     */
    private static Object[] find(Uri uri) {
        for (Object[] row : rows)
            if (uri.equals(uri(row)))
                return row;
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // A null projection gets the five columns a gallery listing reads.
        if (projection == null)
            projection = new String[]{"_id", "_data", "_display_name", "bucket_display_name", "mime_type"};
        MatrixCursor cursor = new MatrixCursor(projection);
        // Walking backwards lists the newest rows first.
        for (int i = rows.size() - 1; i >= 0; i--) {
            Object[] row = rows.get(i);
            boolean video = (Boolean) row[1];
            File file = (File) row[2];
            // A collection uri matches every row of its kind, and an item uri matches only its own
            // row; any other uri gives an empty cursor.
            if (!uri.equals(base(video)) && find(uri) != row)
                continue;
            Object[] values = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                switch (projection[c]) {
                    case "_id": values[c] = row[0]; break;
                    case "_data": values[c] = file.getAbsolutePath(); break;
                    case "_display_name": values[c] = file.getName(); break;
                    case "bucket_display_name": values[c] = file.getParentFile().getName(); break;
                    case "mime_type": values[c] = video ? "video/mp4" : "image/jpeg"; break;
                    // lastModified is in ms, but these columns are read in seconds.
                    case "date_added": case "date_modified": values[c] = file.lastModified() / 1000; break;
                    case "duration": values[c] = row[3]; break;
                    // Unknown columns get 0, so every requested column has a value.
                    default: values[c] = 0;
                }
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /** "scan_file", as Android asks when a camera intent's output is a file: lists it and answers its uri. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Methods other than "scan_file" answer null.
        if (!"scan_file".equals(method))
            return null;
        File file = new File(arg);
        // A path that is already listed gets back its existing uri; any other path is added as an
        // image, so scanning the same file twice gives the same uri.
        for (Object[] row : rows)
            if (file.equals(row[2]))
                return stream(uri(row));
        return stream(addImage(file));
    }

    private static Bundle stream(Uri uri) {
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, uri);
        return out;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Object[] row = find(uri);
        if (row == null)
            throw new FileNotFoundException(uri.toString());
        // The file is opened read-only whatever mode is asked for.
        return ParcelFileDescriptor.open((File) row[2], ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        Object[] row = find(uri);
        // null for unknown uris, including the collection uris themselves.
        return row == null ? null : (Boolean) row[1] ? "video/mp4" : "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
