package com.QuadeMex.PhotoEditor.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.aurona.lib.otherapp.OtherApp;

/**
 * Opens other apps: checks whether one is installed, starts one of its activities, or opens its
 * store page.
 */
public class ConnectAppUtil {

    public static boolean checkApkExist(Context context, String packageName) {
        return OtherApp.isInstalled(context, packageName);
    }

    public static void openOtherApp(Context context, String packageName, String activityName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName(packageName, activityName));
        context.startActivity(intent);
    }

    /**
     * Opens the store app, or the store web page when no app handles market links.
     */
    public static void downloadOtherApp(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        } catch (Exception e) {
        }
    }
}
