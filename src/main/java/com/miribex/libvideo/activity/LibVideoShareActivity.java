/*
 * Shows the share screen for a rendered video. When the intent's "isSaved" flag is false, it runs
 * an FFmpegDeal encode of the serialized VideoConvertParam into param.outputFileName, shows
 * progress, and covers the screen. When the flag is true, it shows the saved path at once. The
 * back and home handlers, the progress handler and the encoder listener share isSaving and
 * isCancel. While a save runs, back asks the encoder to stop, and the stop callback deletes the
 * partial file and returns isSaved false; otherwise leaving returns isSaved true under
 * ACTIVITY_RESULT. Share buttons send the finished file to a given app package or to any app that
 * accepts it, and a zh-CN locale swaps the first two buttons to QQ and Instagram.
 */
package com.miribex.libvideo.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.libvideo.R;
import com.miribex.libvideo.ffmpeg.VideoConvertParam;
import com.miribex.libvideo.jninative.FFmpegDeal;

import java.io.File;
import java.util.Locale;

import org.aurona.lib.bitmap.output.share.ShareTag;
import org.aurona.lib.otherapp.OtherApp;
import org.aurona.lib.packages.OtherAppPackages;
import org.aurona.lib.sysutillib.ScreenInfoUtil;
import org.aurona.libdap_ad.view.viewDuAdNativeNoProgress;

public class LibVideoShareActivity extends Activity {

    /**
     * Copied from param.outputFileName; every share action and the cleanup after a cancel read
     * this path.
     */
    private String savePath;
    private TextView share_save_path;
    /**
     * True only when getLanguageEnv yields exactly "zh-CN"; it decides which apps the first two
     * share buttons target.
     */
    private boolean cnFlag;
    viewDuAdNativeNoProgress mNative;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share_video);
        String language = getLanguageEnv();
        if (language != null && language.trim().equals("zh-CN")) {
            cnFlag = true;
        }
        // initView must run after cnFlag is set, because it swaps the first two buttons' icons and
        // labels based on that flag.
        initView();
        changeSize();
        loadNativeChart();
        // The progress bar and cover start hidden and are only shown when an encode is started
        // below.
        video_save_progress = (ProgressBar) findViewById(R.id.video_save_progress);
        video_save_progress.setVisibility(View.INVISIBLE);
        share_cover = (FrameLayout) findViewById(R.id.share_cover);
        // While the cover is visible, taps on it only show a "saving" toast.
        share_cover.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(LibVideoShareActivity.this, getResources().getString(R.string.video_is_saveing), Toast.LENGTH_LONG).show();
            }
        });
        share_cover.setVisibility(View.INVISIBLE);
        txt_video_save_progress = (TextView) findViewById(R.id.txt_video_save_progress);
        txt_video_save_progress.setText(getResources().getString(R.string.video_save_finish));
        share_save_path = (TextView) findViewById(R.id.share_save_path);
        // Without a param there is nothing to save or share, so the screen closes right away.
        param = (VideoConvertParam) getIntent().getSerializableExtra("param");
        if (param == null) {
            Toast.makeText(this, "video param is nulll", Toast.LENGTH_LONG).show();
            finish();
        } else {
            savePath = param.outputFileName;
            // A missing flag defaults to false, so a fresh launch starts encoding.
            boolean isSaved = getIntent().getBooleanExtra("isSaved", false);
            if (!isSaved) {
                isCancel = false;
                video_saveing = getResources().getString(R.string.video_saveing);
                txt_video_save_progress.setText(video_saveing + " : 0%");
                video_save_progress.setVisibility(View.VISIBLE);
                share_cover.setVisibility(View.VISIBLE);
                isSaving = true;
                startSaveVideo();
            } else {

                // The file name is everything after the last '/'; for example
                // "/sdcard/Pictures/App/v1.mp4" gives "v1.mp4", and a path with no '/' gives
                // lastIndexOf -1, so the whole string is used. The folder shown is built from
                // savedApplicationName, not taken from savePath.
                String filename = savePath.substring(savePath.lastIndexOf('/') + 1);
                share_save_path.setText(getResources().getString(R.string.share_to) + ":Pictures/" + LibVideoConfig.savedApplicationName + "/\n" + filename);
                share_save_path.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads the native ad view only on API levels above ICE_CREAM_SANDWICH. Every Exception and
     * Throwable is swallowed, so a failing ad cannot stop the screen from opening.
     */
    private void loadNativeChart() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                mNative = (viewDuAdNativeNoProgress) findViewById(R.id.du_native);
                mNative.setOnNativeLoadAllCompleteListener(new viewDuAdNativeNoProgress.OnNativeLoadAllCompleteListener() {
                    @Override
                    public void onNativeLoaded() {
                    }

                    @Override
                    public void onNativeClicked() {
                    }
                });
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    mNative.setPID(16645);
                    mNative.loadNativeAd();
                } else {
                    mNative.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Returns the default locale's language code, with a region added only for Chinese and
     * Portuguese. For example zh with CN gives "zh-CN", zh with HK stays "zh", and pt with BR
     * gives "pt-BR". The country is lowercased first, so "CN" and "cn" both match.
     */
    private String getLanguageEnv() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry().toLowerCase();
        if ("zh".equals(language)) {
            if ("cn".equals(country)) {
                language = "zh-CN";
            } else if ("tw".equals(country)) {
                language = "zh-TW";
            }
        } else if ("pt".equals(language)) {
            if ("br".equals(country)) {
                language = "pt-BR";
            } else if ("pt".equals(country)) {
                language = "pt-PT";
            }
        }
        return language;
    }

    public void initView() {
        // Home starts disabled and is re-enabled 500 ms later by the runnable posted below.
        findViewById(R.id.share_home).setEnabled(false);
        findViewById(R.id.share_back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // While saving, back only requests a stop; the result and finish come later from
                // onProcessStoped.
                if (isSaving) {
                    stopTransCode();
                } else {
                    Log.i("VideoCreator", "finish");
                    Intent data = new Intent();
                    data.putExtra("isSaved", true);
                    setResult(ACTIVITY_RESULT, data);
                    finish();
                }
            }
        });
        findViewById(R.id.share_home).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Home does nothing while a save is running, so it cannot leave a
                        // half-written file behind.
                        if (!isSaving) {
                            Log.i("VideoCreator", "finish");
                            Intent data = new Intent();
                            data.putExtra("isSaved", true);
                            setResult(ACTIVITY_RESULT, data);
                            finish();
                        }
                    }
                });
        findViewById(R.id.share_instagram).setOnClickListener(
                new instagramOnClickListener());
        findViewById(R.id.share_facebook).setOnClickListener(
                new facebookOnClickListener());
        findViewById(R.id.share_whatsapp).setOnClickListener(
                new whatsappOnClickListener());
        findViewById(R.id.share_email).setOnClickListener(
                new emailOnClickListener());
        findViewById(R.id.share_more).setOnClickListener(
                new moreOnClickListener());
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {
                findViewById(R.id.share_home).setEnabled(true);
            }

        };
        handler.postDelayed(runnable, 500);
        // The layout slots keep their ids; only the icons and texts change, and the click
        // listeners read cnFlag to pick the matching package.
        if (cnFlag) {
            ((ImageView) findViewById(R.id.instagram_imageview))
                    .setBackgroundResource(R.drawable.libvideo_btn_share_qq);
            ((TextView) findViewById(R.id.instagram_text))
                    .setText(R.string.share_qq);
            ((ImageView) findViewById(R.id.facebook_imageview))
                    .setBackgroundResource(R.drawable.libvideo_btn_share_instagram);
            ((TextView) findViewById(R.id.facebook_text))
                    .setText(R.string.share_instagram);
        }

        // Each button gets screen width divided by 4.5, so five of them make a row wider than the
        // screen. On a 1080 px screen this gives 1080 / 4.5 = 240 per button and a 1200 px row.
        final int btnNumber = 5;
        int rowWidth = (int) (ScreenInfoUtil.screenWidth(LibVideoShareActivity.this)
                / 4.5f * btnNumber);
        findViewById(R.id.share_container).getLayoutParams().width = rowWidth;
        findViewById(R.id.share_instagram).getLayoutParams().width = rowWidth
                / btnNumber;
        findViewById(R.id.share_facebook).getLayoutParams().width = rowWidth
                / btnNumber;
        findViewById(R.id.share_whatsapp).getLayoutParams().width = rowWidth
                / btnNumber;
        findViewById(R.id.share_email).getLayoutParams().width = rowWidth / btnNumber;
        findViewById(R.id.share_more).getLayoutParams().width = rowWidth / btnNumber;
    }

    private class saveOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Toast.makeText(LibVideoShareActivity.this, "SaveTo:" + savePath,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Offers the file to any app through a chooser, with a fixed subject and a body naming
     * savedApplicationName; unlike shareVideo, it does not check whether the file exists.
     */
    private class emailOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Video");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Video create by " + LibVideoConfig.savedApplicationName);
            emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(savePath)));
            emailIntent.setType("plain/text");
            startActivityForResult(Intent.createChooser(emailIntent, "share"),
                    10001);
        }
    }

    private class instagramOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Under a zh-CN locale this slot shares to QQ instead of Instagram.
            if (cnFlag) {
                shareVideo(OtherAppPackages.qqPackage);
            } else {
                shareVideo(OtherAppPackages.instagramPackage);
            }
        }
    }

    private class facebookOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Under a zh-CN locale this slot shares to Instagram instead of Facebook.
            if (cnFlag) {
                shareVideo(OtherAppPackages.instagramPackage);
            } else {
                shareVideo(OtherAppPackages.facebookPackage);
            }
        }
    }

    private class whatsappOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            shareVideo(OtherAppPackages.whatsappPackage);
        }
    }

    private class moreOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Sends the file as video/mp4 to any app that handles a plain send, with no target
            // package; if savePath is null or the file is missing, the tap does nothing.
            File contentFile = null;
            if (savePath != null) {
                contentFile = new File(savePath);
                if (contentFile != null && contentFile.exists()) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM,
                            Uri.fromFile(contentFile));
                    intent.setType("video/mp4");
                    intent.putExtra(Intent.EXTRA_TITLE, "sharevideo");
                    intent.putExtra(Intent.EXTRA_TEXT, ShareTag.getDefaultTag(LibVideoShareActivity.this));
                    startActivity(intent);
                }
            }
        }
    }

    private FrameLayout share_cover;
    private ProgressBar video_save_progress;
    private TextView txt_video_save_progress;
    private VideoConvertParam param;
    private String video_saveing;
    private FFmpegDeal videoProcess;
    /**
     * True from the start of an encode until the encoder reports that it has finished or stopped;
     * back and home branch on it.
     */
    private boolean isSaving = false;
    /**
     * Set once a stop is requested, so that later progress messages do not overwrite the "cancel
     * save" text.
     */
    private boolean isCancel = false;

    // arg1 carries the progress in hundredths of a percent
    public Handler updateBarHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // After a cancel, progress messages still arriving are ignored.
            if (!isCancel) {
                // For arg1 = 4507, percent is 45 and the remainder is 7, which is below 10, so the
                // text reads "45.07%". For 4523 it reads "45.23%". Without the zero-padding
                // branch, 4507 would show as "45.7%".
                int percent = msg.arg1 / 100;
                video_save_progress.setProgress(percent);
                if (msg.arg1 % 100 < 10) {
                    txt_video_save_progress.setText(video_saveing + " : " + percent + ".0" + msg.arg1 % 100 + "%");
                } else {
                    txt_video_save_progress.setText(video_saveing + " : " + percent + "." + msg.arg1 % 100 + "%");
                }
                super.handleMessage(msg);
            }
        }
    };

    /**
     * Does nothing before an encoder exists. Otherwise it asks the encoder to stop and marks the
     * save as cancelled, while isSaving stays true until onProcessStoped runs, so repeated back
     * presses call stopRun again.
     */
    private void stopTransCode() {
        if (videoProcess != null) {
            txt_video_save_progress.setText(R.string.cancel_save);
            videoProcess.stopRun(0);
            isCancel = true;
        }
    }

    public void startSaveVideo() {
        // A new FFmpegDeal is built per save. The listener is attached before startDeal so that
        // neither callback can be missed.
        videoProcess = new FFmpegDeal(this, param);
        videoProcess.setOnVideoProcessListener(new FFmpegDeal.OnVideoProcessListener() {

            @Override
            public void onProcessFinished() {
                // Registers the finished file with the media scanner so that gallery apps can find
                // it.
                scanFileSys(savePath);
                isSaving = false;
                share_cover.setVisibility(View.INVISIBLE);
                String filename = savePath.substring(savePath.lastIndexOf('/') + 1);
                share_save_path.setText(getResources().getString(R.string.share_to) + ":Pictures/" + LibVideoConfig.savedApplicationName + "/\n" + filename);
                share_save_path.setVisibility(View.VISIBLE);
                txt_video_save_progress.setText(getResources().getString(R.string.video_save_finish));

            }

            @Override
            public void onProcessStoped() {
                // A cancelled save leaves a partial file behind; remove it
                if (savePath != null) {
                    File cancelFile = new File(savePath);
                    if (cancelFile != null && cancelFile.exists()) {
                        cancelFile.delete();
                    }
                }
                // Reports isSaved false so the caller knows no file was kept.
                isSaving = false;
                Intent data = new Intent();
                data.putExtra("isSaved", false);
                setResult(ACTIVITY_RESULT, data);
                finish();

            }
        });
        videoProcess.startDeal();
    }

    /**
     * Handles back the same way as the on-screen back button: stop while saving, otherwise return
     * isSaved true and close. It returns false for every key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isSaving) {
                stopTransCode();
            } else {
                Intent data = new Intent();
                data.putExtra("isSaved", true);
                setResult(ACTIVITY_RESULT, data);
                finish();
            }
        }
        return false;
    }

    /**
     * Passing null MIME types lets the scanner infer the type from the extension. Scan failures
     * and the completion callback are both ignored.
     */
    private void scanFileSys(String filepathname) {
        try {
            MediaScannerConnection.scanFile(this,
                    new String[]{filepathname}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception e) {
        }
    }

    protected void changeSize() {
    }

    protected void loadAdView() {
    }

    protected void withoutAd() {
    }

    /**
     * Opens the store page for appid through a market: URI and falls back to the web store page
     * when no app handles that scheme; other errors are ignored.
     */
    protected void loadAppStore(String appid) {
        try {
            Uri uriUrl = Uri.parse("market://details?id=" + appid);
            Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("http://play.google.com/store/apps/details?id="
                            + appid));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public final static int REBACKHOMEPAGE = 0x111;
    /**
     * Result code used for every exit from this screen; only the "isSaved" extra tells the
     * outcomes apart.
     */
    protected static final int ACTIVITY_RESULT = 1006;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Launches a named activity of another package by explicit component, in a new task.
     */
    public void openOtherApp(String packageName, String startActivityName) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName comp = new ComponentName(packageName, startActivityName);
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_VIEW);
        startActivityForResult(intent, 10001);
    }


    /**
     * Same market-then-web fallback as loadAppStore, applied to the given package name.
     */
    public void downloadOtherApp(String packagename) {
        try {
            Uri uriUrl = Uri.parse("market://details?id=" + packagename);
            Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + packagename));
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Shares the saved video to one app. It returns silently on an empty package name, a null
     * savePath, or a missing file. If the app is not installed it shows a warning; otherwise it
     * sends a video/mp4 with the default share tag, restricted to that package.
     */
    public void shareVideo(String packagename) {
        String videoPath = "";
        if (packagename == null || packagename.length() <= 0) {
            return;
        }
        if (savePath == null) {
            return;
        } else {
            videoPath = savePath;
        }
        File contentFile = null;
        if (videoPath != null) {
            contentFile = new File(videoPath);
            if (contentFile == null || !contentFile.exists()) {
                return;
            }
            if (!OtherApp.isInstalled(this, packagename)) {
                Toast.makeText(this, getResources().getString(R.string.warning_no_installed), Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM,
                        Uri.fromFile(contentFile));
                intent.setPackage(packagename);
                intent.setType("video/mp4");
                intent.putExtra(Intent.EXTRA_TITLE, "sharevideo");
                intent.putExtra(Intent.EXTRA_TEXT, ShareTag.getDefaultTag(this));
                startActivityForResult(intent, 10001);
            }
        }
    }
}
