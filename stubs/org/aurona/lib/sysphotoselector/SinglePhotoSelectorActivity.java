// Stand-in for the maker's base library class org.aurona.lib.sysphotoselector.SinglePhotoSelectorActivity,
// written from its caller PhotoSelectorActivity: grid of the device's photos by folder; a tap picks one.
// Gallery is started with request code 1, camera with 2 writing <external storage>/.tmpb/capture.jpg.
package org.aurona.lib.sysphotoselector;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

import org.aurona.lib.R;
import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.service.MediaGrid;

public abstract class SinglePhotoSelectorActivity extends FragmentActivityTemplate {
    private MediaGrid grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aurona_selector_screen);
        grid = new MediaGrid(this, false, item -> pictureSelected(item.uri));
        findViewById(R.id.aurona_selector_dir).setOnClickListener(v -> OnSelectDictoryClicked());
        findViewById(R.id.aurona_selector_gallery).setOnClickListener(v -> {
            try {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
            } catch (ActivityNotFoundException e) {
                onSelectPictureException(getString(R.string.aurona_selector_no_app));
            }
        });
        findViewById(R.id.aurona_selector_camera).setOnClickListener(v -> {
            File f = captureFile();
            f.getParentFile().mkdirs();
            f.delete();
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f)), 2);
            } catch (ActivityNotFoundException e) {
                onCameraTakePictureException(getString(R.string.aurona_selector_no_app));
            }
        });
    }

    private static File captureFile() {
        return new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/capture.jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 1) {
            Uri uri = data == null ? null : data.getData();
            if (uri != null)
                onSelectPictureFinish(uri);
            else
                onSelectPictureException(getString(R.string.aurona_selector_fail));
        } else if (requestCode == 2) {
            if (captureFile().exists())
                onCameraTakePictureFinish(Uri.fromFile(captureFile()));
            else
                onCameraTakePictureException(getString(R.string.aurona_selector_fail));
        }
    }

    public void setDirListHideIconVisible(boolean visible) {
        grid.setHideIconVisible(visible);
    }

    public void OnSelectDictoryClicked() {
        grid.toggleDirs();
    }

    public abstract void pictureSelected(Uri uri);

    public abstract void onSelectPictureFinish(Uri uri);

    public abstract void onSelectPictureException(String message);

    public abstract void onCameraTakePictureFinish(Uri uri);

    public abstract void onCameraTakePictureException(String message);
}
