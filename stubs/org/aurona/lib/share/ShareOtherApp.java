// Stand-in for the maker's base library class org.aurona.lib.share.ShareOtherApp, written from
// its callers: install checks through PackageManager, and senders that write the bitmap to a JPEG
// in the external cache dir and send it (ACTION_SEND) with the text set by SetShareText.
package org.aurona.lib.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import org.aurona.lib.otherapp.OtherApp;

public class ShareOtherApp {
    private static String shareText;

    public static void SetShareText(String text) {
        shareText = text;
    }

    public static boolean isAppInstall(Context context, String packageName) {
        return OtherApp.isInstalled(context, packageName);
    }

    public static boolean isFacebookInstall(Context c) { return isAppInstall(c, "com.facebook.katana"); }
    public static boolean isInstagramInstall(Context c) { return isAppInstall(c, "com.instagram.android"); }
    public static boolean isTwitterInstall(Context c) { return isAppInstall(c, "com.twitter.android"); }
    public static boolean isLineInstall(Context c) { return isAppInstall(c, "jp.naver.line.android"); }
    public static boolean isSinaInstall(Context c) { return isAppInstall(c, "com.sina.weibo"); }
    public static boolean isTumblrInstall(Context c) { return isAppInstall(c, "com.tumblr"); }
    public static boolean isWhatsAppInstall(Context c) { return isAppInstall(c, "com.whatsapp"); }
    public static boolean isQQInstall(Context c) { return isAppInstall(c, "com.tencent.mobileqq"); }
    public static boolean isQQZoneInstall(Context c) { return isAppInstall(c, "com.qzone"); }

    public static void shareFacebook(Activity a, Bitmap b, int mode) { send(a, "com.facebook.katana", null, shareText, b); }
    public static void toInstagram(Activity a, Bitmap b, int mode) { send(a, "com.instagram.android", null, shareText, b); }
    public static void shareTwitter(Activity a, Bitmap b, int mode) { send(a, "com.twitter.android", null, shareText, b); }
    public static void shareLine(Activity a, Bitmap b, int mode) { send(a, "jp.naver.line.android", null, shareText, b); }
    public static void shareSina(Activity a, Bitmap b, int mode) { send(a, "com.sina.weibo", null, shareText, b); }
    public static void shareTumblr(Activity a, Bitmap b, int mode) { send(a, "com.tumblr", null, shareText, b); }
    public static void shareWhatsApp(Activity a, Bitmap b, int mode) { send(a, "com.whatsapp", null, shareText, b); }
    public static void shareQQ(Activity a, Bitmap b, int mode) { send(a, "com.tencent.mobileqq", null, shareText, b); }
    public static void shareQQZone(Activity a, Bitmap b, int mode) { send(a, "com.qzone", null, shareText, b); }

    // A null package name sends through a chooser.
    public static void toOtherApp(Activity a, String packageName, String subject, String text, Bitmap b) {
        send(a, packageName, subject, text, b);
    }

    private static void send(Activity a, String packageName, String subject, String text, Bitmap b) {
        try {
            File file = new File(a.getExternalCacheDir(), "share_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            if (subject != null)
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            if (text != null)
                intent.putExtra(Intent.EXTRA_TEXT, text);
            if (packageName == null) {
                a.startActivity(Intent.createChooser(intent, "Share"));
            } else {
                intent.setPackage(packageName);
                a.startActivity(intent);
            }
        } catch (Exception e) {
            Toast.makeText(a, "Share failed", Toast.LENGTH_LONG).show();
        }
    }
}
