/*
 * Takes a video picked from the gallery or recorded with the camera through the base selector's
 * callbacks, checks that it can be read and lasts at least one second, then opens LibVideoActivity
 * with it and closes itself. pictureSelected, onSelectPictureFinish and onCameraTakePictureFinish
 * each pass a non-null URI to start, which does the check; null URIs are ignored.
 */
package com.miribex.libvideo.activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.miribex.libvideo.R;
import com.miribex.libvideo.util.VideoUtil;

import java.io.File;

import org.aurona.lib.sysvideoselector.SingleVideoSelectorActivity;

public class LibVideoSelectorActivity extends SingleVideoSelectorActivity {
    static String TAG = "";
    private static final String SELECTPICTUREPATH = "SelectPicturePath";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void pictureSelected(Uri uri) {
        if (uri != null) {
            start(uri);
        }
    }

    /**
     * Resolves the URI to a file path and reads its duration in milliseconds. A clip of 850 ms
     * gives timeSec 0 and only shows a warning. Any failure (an unresolvable path, an unreadable
     * source, or a missing duration that makes parseInt throw) shows the wrong-choice toast
     * instead.
     */
    private void start(Uri uri) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {

            String videopath = VideoUtil.getRealPathFromURI(this, uri);
            Log.i("HomeActivtity", "mVideoPath" + videopath);
            // The File is built only to log whether the path exists; the check does not stop the
            // flow.
            File file = new File(videopath);
            Log.i("HomeActivtity", "file.exists()" + file.exists());
            retriever.setDataSource(videopath);
            int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int timeSec = duration / 1000;
            // Videos shorter than one second are rejected
            if (timeSec == 0) {
                Toast.makeText(this, R.string.video_great3, Toast.LENGTH_LONG).show();
            } else {
                startVideoActivity(uri);
                // Closing the selector after launching means back from the next screen does not
                // return here.
                finish();
            }
        } catch (Exception e) {
            Toast.makeText(this, R.string.video_choose_wrong, Toast.LENGTH_LONG).show();
        } finally {
            // Release runs in finally so the retriever is freed on both the success and failure
            // paths; errors from release itself are swallowed.
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    public void startVideoActivity(Uri videoUri) {
        Intent intent = new Intent(this, LibVideoActivity.class);
        // The URI travels under the "videoUri" key.
        intent.putExtra("videoUri", videoUri);
        startActivity(intent);
    }

    @Override
    public void onCameraTakePictureFinish(Uri uri) {
        if (uri != null) {
            start(uri);
        }
    }

    @Override
    public void onCameraTakePictureException(String errStr) {
        Toast.makeText(this, errStr, Toast.LENGTH_LONG).show();
        return;
    }

    @Override
    public void onSelectPictureFinish(Uri uri) {
        if (uri != null) {
            start(uri);
        }
    }

    @Override
    public void onSelectPictureException(String errStr) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();

    }
}
