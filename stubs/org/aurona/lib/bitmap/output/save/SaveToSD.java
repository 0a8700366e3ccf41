// Stand-in for the maker's base library class org.aurona.lib.bitmap.output.save.SaveToSD, written
// from its callers: writes the bitmap off the main thread to Pictures/<name>/<name>_<millis>.jpg
// (.png for PNG), name = given name or the app label, has the media scanner index it, and reports
// on the main thread.
package org.aurona.lib.bitmap.output.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;

public class SaveToSD {
    public static void saveImage(Context context, Bitmap bmp, SaveDIR dir, Bitmap.CompressFormat format,
                                 SaveDoneListener listener) {
        String label = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        saveImage(context, bmp, dir, label, format, listener);
    }

    public static void saveImage(final Context context, final Bitmap bmp, SaveDIR dir, final String name,
                                 final Bitmap.CompressFormat format, final SaveDoneListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                try {
                    File folder = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), name);
                    folder.mkdirs();
                    String ext = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
                    final File file = new File(folder, name + "_" + System.currentTimeMillis() + ext);
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        if (!bmp.compress(format, 100, out))
                            throw new java.io.IOException("compress failed");
                    } finally {
                        out.close();
                    }
                    MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
                    main.post(new Runnable() {
                        public void run() {
                            listener.onSaveDone(file.getAbsolutePath(), Uri.fromFile(file));
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        public void run() {
                            listener.onSavingException(e);
                        }
                    });
                }
            }
        }).start();
    }
}
