// Stand-in for the maker's base library class org.aurona.lib.sysvideoselector.SingleVideoSelectorActivity,
// written from its caller LibVideoSelectorActivity: grid of the device's videos by folder; a tap picks one.
// Gallery (request code 1) and camera recording (2) hand back the content Uri they return.
package org.aurona.lib.sysvideoselector;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.aurona.lib.R;
import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.service.MediaGrid;

public abstract class SingleVideoSelectorActivity extends FragmentActivityTemplate {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aurona_selector_screen);
        new MediaGrid(this, true, item -> pictureSelected(item.uri));
        findViewById(R.id.aurona_selector_gallery).setOnClickListener(v -> {
            try {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), 1);
            } catch (ActivityNotFoundException e) {
                onSelectPictureException(getString(R.string.aurona_selector_no_app));
            }
        });
        findViewById(R.id.aurona_selector_camera).setOnClickListener(v -> {
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 2);
            } catch (ActivityNotFoundException e) {
                onCameraTakePictureException(getString(R.string.aurona_selector_no_app));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        Uri uri = data == null ? null : data.getData();
        String fail = getString(R.string.aurona_selector_fail);
        if (requestCode == 1) {
            if (uri != null)
                onSelectPictureFinish(uri);
            else
                onSelectPictureException(fail);
        } else if (requestCode == 2) {
            if (uri != null)
                onCameraTakePictureFinish(uri);
            else
                onCameraTakePictureException(fail);
        }
    }

    public abstract void pictureSelected(Uri uri);

    public abstract void onSelectPictureFinish(Uri uri);

    public abstract void onSelectPictureException(String message);

    public abstract void onCameraTakePictureFinish(Uri uri);

    public abstract void onCameraTakePictureException(String message);
}
