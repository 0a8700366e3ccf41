// Stand-in for the maker's base library class org.aurona.lib.io.CameraTakenUri, written from its
// callers: a result with no Uri but a "data" thumbnail is written to a JPEG under
// <external storage>/.tmpb and that file's Uri is returned; null when there is none.
package org.aurona.lib.io;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import java.io.File;
import java.io.FileOutputStream;

public class CameraTakenUri {
    public static Uri uriFromCamera(Intent data) {
        Object extra = data.getExtras().get("data");
        if (!(extra instanceof Bitmap))
            return null;
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), ".tmpb");
            dir.mkdirs();
            File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                ((Bitmap) extra).compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
            return Uri.fromFile(file);
        } catch (Exception e) {
            return null;
        }
    }
}
