/*
 * Video picker screen that hands this app's ad ids, ad flag and saved-app name to the shared video
 * library and sends each chosen video to SquareVideoActivity.
 */
package com.QuadeMex.PhotoEditor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.miribex.libvideo.activity.LibVideoConfig;
import com.miribex.libvideo.activity.LibVideoSelectorActivity;

import org.aurona.lib.packages.AppPackages;

public class VideoMainSelectorActivity extends LibVideoSelectorActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These assignments come before super.onCreate so anything the base selector reads from
        // LibVideoConfig during creation already holds this app's values.
        LibVideoConfig.facebookbannerId = SysConfig.facebook_collage_banner_id;
        LibVideoConfig.facebookNativeId = SysConfig.facebook_nativead_chart_id;
        LibVideoConfig.admobbannerId = SysConfig.admob_immedia_id;
        LibVideoConfig.isShowAd = SysConfig.isShowAd;
        LibVideoConfig.savedApplicationName =  AppPackages.getAppName(SysConfig.app_id);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void startVideoActivity(Uri uri) {
        Intent intent = new Intent(this, SquareVideoActivity.class);
        // Passed as a Uri object under the key videoUri, not as a string.
        intent.putExtra("videoUri", uri);
        startActivity(intent);
    }
}
