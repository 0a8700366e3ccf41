// Stand-in for the maker's base library class org.aurona.lib.bitmap.output.share.ShareToNoTagApp,
// written from its callers: sends an image Uri (ACTION_SEND image/*) to one app, or through a
// chooser; a missing app gets a short message.
package org.aurona.lib.bitmap.output.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class ShareToNoTagApp {
    public static void shareImageFromUri(Activity activity, String packageName, Uri uri) {
        send(activity, packageName, uri, null);
    }

    public static void shareImageFromUri(Activity activity, Uri uri) {
        send(activity, null, uri, null);
    }

    static void send(Activity activity, String packageName, Uri uri, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (text != null)
            intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            if (packageName == null) {
                activity.startActivity(Intent.createChooser(intent, "Share"));
            } else {
                intent.setPackage(packageName);
                activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Need Install " + packageName, Toast.LENGTH_LONG).show();
        }
    }
}
