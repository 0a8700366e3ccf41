/*
 * Hosts a video editing screen. It plays one local video in a TextureView inside a square
 * container and lets the user trim, rotate, mirror and resize it, and fill the space around it
 * with a blurred copy of the current frame or a flat color. Setup resolves the file path from the
 * intent, reads the video's metadata and sizes the texture; the surface callback then prepares the
 * MediaPlayer and starts playback. The trim range lives in mBundle and drives a Handler that ticks
 * the progress bar and stops at the end time. Only one tool bar is open at a time, and every edit
 * clears isSaved. Saving turns the current edits into a VideoConvertParam and passes it to
 * LibVideoShareActivity, whose result reports whether the output was saved.
 */
package com.miribex.libvideo.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.TextureView.SurfaceTextureListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miribex.libvideo.R;
import com.miribex.libvideo.bean.VideoInfo;
import com.miribex.libvideo.ffmpeg.VideoConvertParam;
import com.miribex.libvideo.util.CpuInfoUtil;
import com.miribex.libvideo.util.FastBlurFilter;
import com.miribex.libvideo.util.VideoUtil;
import com.miribex.libvideo.widget.CutBarView;
import com.miribex.libvideo.widget.CutBarView.OnCutListener;
import com.miribex.libvideo.widget.VideoBgBarView;
import com.miribex.libvideo.widget.VideoBgBarView.OnVideoBgListener;
import com.miribex.libvideo.widget.VideoBottomBarView;
import com.miribex.libvideo.widget.VideoBottomBarView.OnVideoBottomBarItemClickListener;
import com.miribex.libvideo.widget.VideoBottomBarView.VideoBottomItem;
import com.miribex.libvideo.widget.ViewFitBarView;
import com.miribex.libvideo.widget.ViewFitBarView.FitState;
import com.miribex.libvideo.widget.ViewFitBarView.OnFitListener;
import com.miribex.libvideo.widget.ViewVideoBlur;
import com.miribex.libvideo.widget.ViewVideoBlur.OnVideoBlurAdjustViewListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase_Video;
import it.sephiroth.android.library.imagezoom.ImageViewTouch_Video;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

/**
 * Acts as the listener for the texture surface and for every tool bar it creates, so all edits
 * land in the fields below.
 */
@SuppressLint("NewApi")
public class LibVideoActivity extends FragmentActivityTemplate implements
		SurfaceTextureListener, OnCutListener, OnVideoBgListener,
		OnVideoBottomBarItemClickListener, OnFitListener,
		OnVideoBlurAdjustViewListener {
	protected static final String TAG = "VideoActivity";
	private ProgressBar video_progress;// 播放进度条
	private View btn_back;
	private View btn_share;
	private ImageView btn_play;
	private ImageViewTouch_Video image_bg;
	private TextureView video_texture;// 播放器
	private FrameLayout ly_texture, toolbar;
	private CutBarView cut_bar;
	private VideoBgBarView bg_bar;
	private ViewVideoBlur blur_bar;
	private VideoBottomBarView video_bottom_bar;
	private ViewFitBarView fit_bar;
	private String mVideoPath;// 视频路径
	private VideoInfo mVideoInfo;
	private MediaPlayer mMediaPlayer;// 播放器
	/**
	 * Set once the player reports it is prepared. The surface callback only prepares while this is
	 * false, and the play/pause toggle does nothing until then.
	 */
	private boolean isPrepared = false;
	private boolean isMirrored = false;
	/**
	 * Display rotation in degrees, stepped through 0, 90, 180 and 270 by onRotateClicked and
	 * applied to both the texture and the background.
	 */
	private float currentRotation = 0.0f;
	/**
	 * Also holds max_time. When a key is missing the getters fall back to 0 and the full duration,
	 * so the whole video plays before any trim.
	 */
	private Bundle mBundle = new Bundle(); // 记录开始时间和结束时间
	private boolean playComplete = false; // 播放是否结束
	private Handler handler = new Handler();
	private Bitmap bgBitmap = null;
	private BgState bgState = BgState.BLUR;
	private FitState fitState = FitState.FIT;
	/**
	 * mBlur starts at 20 and is divided by 100 wherever it is applied. The preview radius becomes
	 * (int)(55 × 0.2) = 11 and the export radius (int)(50 × 0.2) + 2 = 12.
	 */
	private int mColor, mBlur = 20;
	/**
	 * Side length in pixels of the square ly_texture container, set in initView. Every texture
	 * size is computed against it.
	 */
	private int containerWidth;
	/**
	 * True while a tool bar is shown in the toolbar frame. In that state the back key and the back
	 * button close the bar instead of asking to exit.
	 */
	private boolean isBottomOperationViewShow = false;
	private boolean isNeedClip = false;
	/**
	 * Cleared by every edit. If it is still true at share time, the previous VideoConvertParam is
	 * sent again without being rebuilt.
	 */
	private boolean isSaved = false;
	private VideoConvertParam param;

	/**
	 * Positions of the cut bar's two handles on its 0 to 100 scale, kept so that reopening the bar
	 * restores them.
	 */
	private int cutStartPos = 0;
	private int cutEndpos = 100;
	/**
	 * Whether the displayed texture is wider than tall. Each 90 degree rotation flips it, and it
	 * is passed to the fit bar.
	 */
	private boolean isWidthGreatHeight = false;
	/**
	 * Last fit mode and slider value chosen on the fit bar. They seed a new fit bar and steer the
	 * export sizes.
	 */
	private FitState currentFitState = FitState.FIT;
	private int currentFitProgress = 50;
	/**
	 * startPos, progressRate1 and progressRate2 map the fit slider's 0 to 100 value to the
	 * texture's shorter side; initVideoInfo derives them.
	 */
	private float startPos = 0.0f;
	private float progressRate1 = 1.0f;
	private float progressRate2 = 1.0f;
	/**
	 * Static, so the latest output path is shared by every instance of the screen.
	 */
	private static String videoSavedPath = null;

	
	private AdView adView;

	/**
	 * initView must run before initVideoInfo, because initVideoInfo reads containerWidth and the
	 * views that initView finds. Any exception during setup closes the screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		try {
			if (LibVideoConfig.isShowAd) {
				try {
					// The banner is loaded only if android.os.AsyncTask can be loaded. Any
					// Throwable here skips the ad silently, and setup continues.
					Class.forName("android.os.AsyncTask");
					 loadAdView();
				} catch (Throwable t) {
				}
			} else {
				withoutAdView();
			}
			
			initView();
			parseVideoUri();
			initVideoInfo();
		}catch (Exception ex){
			ex.printStackTrace();
			finish();
		}
	}
	/**
	 * Moves the center area down to 50dp from the top and hides the banner. INVISIBLE keeps the
	 * banner's layout space, unlike GONE.
	 */
	protected  void withoutAdView(){

		View ly_center=findViewById(R.id.ly_center);
		RelativeLayout.LayoutParams lf_ly_center=(RelativeLayout.LayoutParams)ly_center.getLayoutParams();
		if(lf_ly_center!=null){
			lf_ly_center.topMargin = ScreenInfoUtil.dip2px(this, 50);
		}
		findViewById(R.id.ad_banner).setVisibility(View.INVISIBLE);
	}


	/**
	 * Finds the views and wires the listeners. It then sizes ly_texture as a square whose side is
	 * the smaller of the screen width and the height left after the reserved strip.
	 */
	private void initView() {
		image_bg = (ImageViewTouch_Video) findViewById(R.id.img_bg);
		image_bg.setLockTouch(true);
		image_bg.setDisplayType(ImageViewTouchBase_Video.DisplayType.FIT_TO_SCREEN);
		video_texture = (TextureView) findViewById(R.id.video_texture);
		video_texture.setSurfaceTextureListener(this);
		ly_texture = (FrameLayout) findViewById(R.id.ly_texture);
		video_progress = (ProgressBar) findViewById(R.id.video_progress);
		btn_play = (ImageView) findViewById(R.id.btn_start);

		toolbar = (FrameLayout) findViewById(R.id.toolbar);
		video_bottom_bar = (VideoBottomBarView) findViewById(R.id.video_bottom_bar);
		video_bottom_bar.setOnVideoBottomBarItemClickListener(this);

		btn_back = findViewById(R.id.vTopBack);
		btn_back.setOnClickListener(new BtnBackOnClickListener());

		btn_share =  findViewById(R.id.ly_share);
		btn_share.setOnClickListener(new BtnShareOnClickListener());

		 // Height in dp kept free of the video square: 150, or 210 when an ad is shown. Example: a
		 // 640dp tall screen at 3x density with no ad gives containerHeight = dip2px(490) = 1470
		 // px; against a screen width of 1080 the square is 1080 px.
		 int hasContainerHeight = 150;
		 if (LibVideoConfig.isShowAd) {
		 // hasContainerHeight 为 广告的高度 + 150
		 hasContainerHeight = 210;
		 }
		 
		int containerHeight = ScreenInfoUtil.dip2px(LibVideoActivity.this,
				(ScreenInfoUtil.screenHeightDp(LibVideoActivity.this) - hasContainerHeight));
		int screenWidth = ScreenInfoUtil.screenWidth(LibVideoActivity.this);

		if (containerHeight > screenWidth) {
			FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) ly_texture
					.getLayoutParams();
			ly.width = screenWidth;
			ly.height = screenWidth;
			containerWidth = screenWidth;
		} else {
			FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) ly_texture
					.getLayoutParams();
			ly.width = containerHeight;
			ly.height = containerHeight;
			containerWidth = containerHeight;
		}

		isSaved = false; // 添加标志位，代表编辑的原视频还没有保存
		param = new VideoConvertParam(); // 初始化参数对象
		// Trim handles start at the full 0 to 100 range.
		cutStartPos = 0;
		cutEndpos = 100;
	}

	private void parseVideoUri() {
		Intent it = getIntent();
		if (it != null && it.getExtras() != null) {
			if (it.getExtras().containsKey("videoUri")) {
				Uri videoUri = it.getParcelableExtra("videoUri");
				mVideoPath = VideoUtil.getRealPathFromURI(this, videoUri);
			}
		}
		if (mVideoPath == null) {// 其他合适的intent对视频进行处理
			String action = it.getAction();
			String type = it.getType();
			if (Intent.ACTION_SEND.equals(action) && type != null) {
				if (type.startsWith("video/")) {
					Uri videoUri = it
							.getParcelableExtra(Intent.EXTRA_STREAM);
					if (videoUri != null) {
						mVideoPath = VideoUtil.getRealPathFromURI(this,
								videoUri);
					}
				}
			}
		}
		if (mVideoPath != null && mVideoPath.length() > 0) {
			// isNeedClip makes onPrepared open the cut bar right after playback starts.
			if (getIntent().getExtras().containsKey("isNeedClip")) {
				if (getIntent().getBooleanExtra("isNeedClip", false)) {
					isNeedClip = true;
					Toast.makeText(this, R.string.cut_prompt, Toast.LENGTH_LONG)
							.show(); // 如果需要剪切，则弹出提示
				}
			}
		} else { // 如果没有传视频地址进来，或者视频地址为空
			Toast.makeText(this, R.string.file_wrong, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/**
	 * Creates the player and reads the metadata, then sizes the texture in FIT layout. It also
	 * derives the fit slider's mapping, so every later resize depends on these values.
	 */
	private void initVideoInfo() {   // 设置播放视频的域信息，并为播放做基本的初始化操作
		try {
			if (mVideoPath != null && mVideoPath.length() > 0) {
				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setDataSource(mVideoPath);
				mVideoInfo = VideoInfo.getInstaVideoInfo(this, mVideoPath);

				int textureWidth = 0;
				int textureHeight = 0;
				float rate = 1.0f;
				// Angles of 90 and 270 give an odd quotient, so the stored width and height are
				// swapped to get the displayed aspect ratio. Angles of 0 and 180 keep them.
				if (mVideoInfo.getAngle() * 1.0f / 90 % 2 > 0) {
					rate = (mVideoInfo.getHeight() * 1.0f / mVideoInfo
							.getWidth());
				} else {
					rate = (mVideoInfo.getWidth() * 1.0f / mVideoInfo
							.getHeight());
				}

				// The longer side of the texture is set equal to containerWidth. Example: a
				// 720x1280 video at angle 0 in a 1000 px square gives rate 0.5625, so the texture
				// is 562 x 1000.
				if (rate <= 1) {
					textureHeight = containerWidth;
					textureWidth = (int) (rate * textureHeight);
				} else {
					textureWidth = containerWidth;
					textureHeight = (int) (textureWidth / (rate * 1.0f));
				}

				isWidthGreatHeight = (textureWidth > textureHeight);

				FrameLayout.LayoutParams fl_video_texture = (android.widget.FrameLayout.LayoutParams) video_texture
						.getLayoutParams();
				fl_video_texture.width = textureWidth;
				fl_video_texture.height = textureHeight;
				video_texture.setLayoutParams(fl_video_texture);

				// 经过以上VideoTexture尺寸调整后，最初始的VideoTexture的显示区域被放在了中间的显示区域（FIT区域）
				if (rate <= 1) {
					float tmpRate = (float) containerWidth / textureWidth;
					startPos = (int) (textureWidth / tmpRate);

					progressRate1 = (textureWidth - startPos) / 50;
					progressRate2 = (containerWidth - textureWidth) / 50.0f;
				} else {
					float tmpRate = (float) containerWidth / textureHeight;
					startPos = (int) (textureHeight / tmpRate);

					progressRate1 = (textureHeight - startPos) / 50;
					progressRate2 = (containerWidth - textureHeight) / 50.0f;
				}
			} else {
				return;
			}
		} catch (Exception e) {
			Toast.makeText(this, R.string.file_wrong, Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		// Tapping anywhere on the square toggles playback. The progress bar's max starts as the
		// whole duration and is reset to the trim span when the cut bar moves.
		FrameLayout ly_texture = (FrameLayout) findViewById(R.id.ly_texture);
		ly_texture.setOnClickListener(new BtnPlayOnClickListener()); // 播放视频画面
		video_progress.setMax(mVideoInfo.getDuring());
		mBundle.putInt("max_time", mVideoInfo.getDuring());

		// Simulates a tap on the bottom bar's initial item, so its tool opens as if the user had
		// chosen it.
		video_bottom_bar.getInitClickedItem().performClick();
	}

	/**
	 * Attaches a new Surface each time the texture becomes available, but prepares the player only
	 * on the first call. The listener then starts playback, opens the cut bar when asked and
	 * dismisses the progress dialog. The final seek shows the frame at the current position on the
	 * new surface. A failure is logged and the dialog closed.
	 */
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		try {
			mMediaPlayer.setSurface(new Surface(surface));
			if (!isPrepared) {
				mMediaPlayer
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mediaplayer) {
								isPrepared = true;
								start();
								if (isNeedClip) {
									onCutClicked();
								}
								dismissProcessDialog();
							}
						});
				showProcessDialog();
				mMediaPlayer.prepare();
			}
			mMediaPlayer.seekTo(getCurrentPosition());
		} catch (Exception ex) {
			ex.printStackTrace();
			dismissProcessDialog();
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		if (mMediaPlayer != null) {
			stopVideoMediaPlay();
			btn_play.setVisibility(View.VISIBLE);
		}
		// The TextureView releases the texture; a new one comes with onSurfaceTextureAvailable.
		return true;
	}

	/**
	 * Only logs the new size; the fit code drives the texture layout.
	 */
	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		Log.e("onSSizeChanged->width", String.valueOf(width));
		Log.e("onSSizeChanged->height", String.valueOf(height));
	}

	/**
	 * Frames with a zero timestamp are skipped. In blur mode every new frame rebuilds the
	 * background, so the background follows the video.
	 */
	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		if (surface.getTimestamp() > 0) {
			if (bgState == BgState.BLUR) {
				setBg();
			}
		}
	}

	/**
	 * Releases the previous background bitmap before making a new one. In blur mode it grabs a
	 * 120x120 copy of the current frame, blurs it with radius (int)(55 × mBlur / 100), and matches
	 * the texture's rotation and mirroring. In color mode it only paints the background color.
	 */
	public void setBg() {
		image_bg.setImageBitmap(null);
		if (bgBitmap != null) {
			if (!bgBitmap.isRecycled()) {
				bgBitmap.recycle();
			}
			bgBitmap = null;
		}
		if (bgState == BgState.BLUR) {
			bgBitmap = video_texture.getBitmap(120, 120);
			if (bgBitmap != null && !bgBitmap.isRecycled()) {
				float ratio = (mBlur * 1.0f / 100);
				bgBitmap = FastBlurFilter.blur(bgBitmap,
						(int) (55.0f * ratio), true);
				image_bg.setImageBitmap(bgBitmap);
				if (isMirrored) {
					image_bg.setScaleX(-1);
				}
				image_bg.setRotation(currentRotation);
			}
		} else if (bgState == BgState.COLOR) {
			image_bg.setBackgroundColor(mColor);
		}
	}

	/**
	 * Pauses only while playing, so a call while paused leaves the callbacks and the play icon
	 * alone.
	 */
	public void stopVideoMediaPlay() {
		if (isPlaying()) {
			pause();
		}
	}

	public int getStartTime() {
		return mBundle.getInt("start_time", 0);
	}

	/**
	 * Returns the full duration until the cut bar stores end_time.
	 */
	public int getEndTime() {
		return mBundle.getInt("end_time", mVideoInfo.getDuring());
	}

	public int getMaxTime() {
		return mBundle.getInt("max_time", mVideoInfo.getDuring());
	}

	public void seekTo(int position) {
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
		mMediaPlayer.seekTo(position);
	}

	private boolean isPlaying() {
		return mMediaPlayer.isPlaying();
	}

	/**
	 * The tick repeats every 1000 ms and adds 1000 to the bar. The bar therefore advances by
	 * elapsed time rather than by reading the player's position.
	 */
	private void startPlayProgressRunning() {
		handler.postDelayed(mVideoPlayRunnable, 1000);
	}

	private void stopPlayProgressRunning() {
		handler.removeCallbacks(mVideoPlayRunnable);
	}

	private int getCurrentPosition() {
		return mMediaPlayer.getCurrentPosition();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mMediaPlayer != null) {
			stopVideoMediaPlay();
			btn_play.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Cancels both the end-of-range stop and the progress tick before pausing, so neither one
	 * fires while paused.
	 */
	public void pause() {
		btn_play.setVisibility(View.VISIBLE);
		removePauseCallback();
		stopPlayProgressRunning();
		mMediaPlayer.pause();
	}

	/**
	 * Restarts from the trim start when the position is at or before it, or at or past the end.
	 * Example: with a 2000 to 6000 ms range, position 6000 seeks to 2000 and zeroes the bar, while
	 * position 3000 resumes from 3000. After a completed run the bar is zeroed too.
	 */
	public void start() {
		int position = getCurrentPosition();
		int start = getStartTime();
		int end = getEndTime();
		if (position <= start || position >= end) {
			seekTo(start);
			video_progress.setProgress(0);
		}
		if (playComplete == true) {
			playComplete = false;
			video_progress.setProgress(0);
		}
		startPlay();
	}

	/**
	 * Schedules the stop at end time minus the current position, for example 4000 ms from position
	 * 2000 with end 6000. It restarts the one-second tick from scratch.
	 */
	private void startPlay() {
		handler.postDelayed(mVideoPauseRunnable, getEndTime()
				- getCurrentPosition());
		handler.removeCallbacks(mVideoPlayRunnable);

		mMediaPlayer.start();
		startPlayProgressRunning();
	}

	private void removePauseCallback() {
		handler.removeCallbacks(mVideoPauseRunnable);
	}

	/**
	 * Cancels both callbacks before stopping and releasing the player and clearing its reference.
	 * onDestroy calls it.
	 */
	public void recyle() {
		handler.removeCallbacks(mVideoPauseRunnable);
		handler.removeCallbacks(mVideoPlayRunnable);

		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/**
	 * Runs at the end of the trim range. It fills the bar to the span, rewinds to the start, marks
	 * the run complete so the next start zeroes the bar, and shows the play icon.
	 */
	private Runnable mVideoPauseRunnable = new Runnable() {
		@Override
		public void run() {
			stopPlayProgressRunning();
			video_progress.setProgress(getEndTime() - getStartTime());
			seekTo(getStartTime());
			playComplete = true;
			btn_play.setVisibility(View.VISIBLE);
			stopVideoMediaPlay();
		}
	};

	/**
	 * Reschedules itself only while the player is playing, so the tick stops on its own after a
	 * pause.
	 */
	private Runnable mVideoPlayRunnable = new Runnable() {
		@Override
		public void run() {
			if (isPlaying()) {
				video_progress.setProgress(video_progress.getProgress() + 1000);
				startPlayProgressRunning();
			}
		}
	};

	/**
	 * Frees the ad, the background bitmap and the player before the base class teardown. image_bg
	 * is cleared before the bitmap is recycled.
	 */
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroyDrawingCache();
			adView.destroy();
			adView = null;
		}
		image_bg.setImageBitmap(null);
		if (bgBitmap != null) {
			if (!bgBitmap.isRecycled()) {
				bgBitmap.recycle();
			}
			bgBitmap = null;
		}
		recyle();
		super.onDestroy();

	}

	/**
	 * Switches to a flat color background. Later frames stop rebuilding the blur, because
	 * onSurfaceTextureUpdated only acts in BLUR mode.
	 */
	@Override
	public void setBgColor(int color) {
		isSaved = false;
		mColor = color;
		bgState = BgState.COLOR;
		setBg();
	}

	/**
	 * Opens the initial bottom-bar item again as if it were tapped; nothing happens when the bar
	 * has no such item.
	 */
	@Override
	public void setBlurBgFromColor() {
		if (video_bottom_bar.getInitClickedItem() != null) {
			video_bottom_bar.getInitClickedItem().performClick();
		}
	}

	/**
	 * Back closes an open tool bar and resets the bottom bar to no selection; with no bar open it
	 * shows the exit dialog. The back key is always consumed, and other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isBottomOperationViewShow) {
				resetBarViewStats();
				video_bottom_bar.TouchClicked(video_bottom_bar.bottomBarState = VideoBottomItem.None);
			} else {
				showBackDialog();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Returns a folder named after savedApplicationName in the public Pictures directory, creating
	 * it when absent. It returns an empty string when external storage is not mounted, and
	 * beginSaveVideo treats that as no storage.
	 */
	private String getFolder() {
		boolean bHaveSdcard = false;
		String sdStatus = Environment.getExternalStorageState();
		if (sdStatus.equals(android.os.Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
			bHaveSdcard = true;
		}

		String path = "";
		if (bHaveSdcard) {
			String picturesPath = Environment
					.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES).toString();
			path = picturesPath + "/" + LibVideoConfig.savedApplicationName;
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return path;
	}

	/**
	 * Formats a millisecond count as a clock time in GMT, so 75000 becomes 00:01:15.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getHHmmssByMillis(int millis) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		return formatter.format(millis);
	}

	/**
	 * Pauses first, then rejects any CPU other than ARMv7. If nothing changed since the last save,
	 * it reopens the share screen with the previous param. Otherwise it builds a new
	 * VideoConvertParam from the current edits and opens the share screen with isSaved false.
	 * Request code 1005 is the one onActivityResult checks.
	 */
	public void beginSaveVideo() {
		pause(); // 暂停播放
		if (checkIsCpuSupported() == false) {
			Toast.makeText(this, R.string.cpu_unsupport, Toast.LENGTH_LONG)
					.show();
		} else {
			if (isSaved == true) {
				// 视频已经保存过了
				Intent intent = new Intent(LibVideoActivity.this,
						LibVideoShareActivity.class);
				Bundle extras = new Bundle();
				extras.putSerializable("param", param);
				intent.putExtras(extras);
				intent.putExtra("isSaved", true);
				startActivityForResult(intent, 1005);
			} else {
				isSaved = true;
				// 准备信息
				String folder = getFolder();
				if (folder != null && folder.length() > 0) {

					if (!new File(folder).exists()) {
						new File(folder).mkdirs();
					}

					// The output name carries the current millisecond time, so each save gets its
					// own file. The temporary file name is the same for every save.
					String outputFilePath = new File(
							folder,
							LibVideoConfig.savedApplicationName
									+ "_"
									+ System.currentTimeMillis()
									+ ".mp4")
							.getPath();
					String tmpFileName = new File(
							folder,
							LibVideoConfig.savedApplicationName
									+ "_tmp.mp4")
							.getPath();
					int startMs = getStartTime();
					int endMs = getEndTime();

					param = new VideoConvertParam();
					// cuted is set false only when the range covers the whole video; otherwise it
					// keeps its default.
					if (startMs == 0 && endMs == mVideoInfo.getDuring()) {
						param.cuted = false;
					}
					param.inputFileName = mVideoPath;
					param.outputFileName = outputFilePath;
					param.tmpFileName = tmpFileName;
					videoSavedPath = outputFilePath;
					param.startMiSec = startMs;
					param.endMiSec = endMs;
					param.startSec = getHHmmssByMillis(startMs);
					param.endSec = getHHmmssByMillis(endMs);
					param.duraSec = getHHmmssByMillis(endMs - startMs);
					param.blurRadius = (int) (50 * mBlur * 1.0f / 100) + 2;

					// Edge length in pixels of the square output canvas; the video is scaled and
					// padded inside it.
					final int DEFINE_SIZE = 640;

					float width = mVideoInfo.getWidth();
					float height = mVideoInfo.getHeight();

					param.srcWidth = (int) width;
					param.srcHeight = (int) height;

					int cropWidth = 0, cropHeight = 0, cropX = 0, cropY = 0;
					int overlayX = 0, overlayY = 0;

					int padTop = 0, padLeft = 0;
					int padScaleWidth = 0, padScaleHeight = 0, padOutWidth = 0, padOutHeight = 0;
					int scaleWidth = 0, scaleHeight = 0;

					// 获取video_texture的布局参数
					FrameLayout.LayoutParams fl_video_texture = (android.widget.FrameLayout.LayoutParams) video_texture
							.getLayoutParams();
					int textureWidth = fl_video_texture.width;
					int textureHeight = fl_video_texture.height;

					// 获取ly_texture的宽度
					FrameLayout.LayoutParams fl_ly_texture = (android.widget.FrameLayout.LayoutParams) ly_texture
							.getLayoutParams();
					int lyTextureWidth = fl_ly_texture.width;
					int lyTextureHeight = fl_ly_texture.height;

					int scale_init_width = 0, scale_init_height = 0;
					// Portrait sources (width <= height) fix the scaled height at 640, and
					// landscape sources fix the width. padScale is the video's size on the canvas,
					// taken from the texture's share of the square. Example: a 720x1280 source at
					// angle 0, with a 562 px texture in a 1000 px square, gives scale 360x640,
					// padScale getEvenNumber(359.68) = 360 by 640, padLeft (640 − 360) / 2 = 140
					// and padTop 0.
					if (width <= height) {
						scaleHeight = DEFINE_SIZE;
						scaleWidth = getEvenNumber(width * 1.0f * DEFINE_SIZE
								/ height);

						padScaleWidth = getEvenNumber(DEFINE_SIZE
								* (1.0f * textureWidth / (1.0f * lyTextureWidth)));
						padScaleHeight = getEvenNumber(height * 1.0f * padScaleWidth / width);
						
						// For 90 and 270 degree sources the texture height is used instead.
						// hasRotation is set only for 0 and 180 degree sources.
						if((mVideoInfo.getAngle() / 90.0f % 2 )> 0){
							padScaleWidth = getEvenNumber(DEFINE_SIZE
									* (1.0f * textureHeight / (1.0f * lyTextureHeight)));
							padScaleHeight = getEvenNumber(height * 1.0f * padScaleWidth / width);
						}else{
							param.hasRotation = true;
						}
						
						padOutWidth = DEFINE_SIZE;
						padOutHeight = DEFINE_SIZE;

						padTop = (int) (1.0f * (padOutHeight - padScaleHeight) / 2);
						padLeft = (int) (1.0f * (padOutWidth - padScaleWidth) / 2);
						
						overlayX = padLeft;
						overlayY = padTop;
						
						// ORIGINAL overrides the pad size after padTop, padLeft and the overlay
						// offsets were computed, so those offsets still come from the fitted size.
						if (currentFitState == FitState.ORIGINAL) { // 原始尺寸处理
							padScaleHeight = DEFINE_SIZE;
							padScaleWidth = getEvenNumber(width * 1.0f * padScaleHeight / height);
						}
					} else {
						scaleWidth = DEFINE_SIZE;
						scaleHeight = getEvenNumber(height * 1.0f * DEFINE_SIZE
								/ width);
						padScaleWidth = getEvenNumber(DEFINE_SIZE
								* (1.0f * textureWidth / (1.0f * lyTextureWidth)));
						padScaleHeight = getEvenNumber(height * 1.0f * padScaleWidth / width);
						
						if((mVideoInfo.getAngle() / 90.0f % 2 )> 0){
							padScaleWidth = getEvenNumber(DEFINE_SIZE
									* (1.0f * textureHeight / (1.0f * lyTextureHeight)));
							padScaleHeight = getEvenNumber(height * 1.0f * padScaleWidth / width);
						}else{
							param.hasRotation = true;
						}
						padOutWidth = DEFINE_SIZE;
						padOutHeight = DEFINE_SIZE;

						padTop = (int) (1.0f * (padOutHeight - padScaleHeight) / 2);
						padLeft = (int) (1.0f * (padOutWidth - padScaleWidth) / 2);
						
						overlayX = padLeft;
						overlayY = padTop;
						
						if (currentFitState == FitState.ORIGINAL) { // 原始尺寸处理
							padScaleWidth = DEFINE_SIZE;
							padScaleHeight = getEvenNumber(height * 1.0f * padScaleWidth / width);
						}
					}

					param.cropScaleWidth = scale_init_width;
					param.cropScaleHeight = scale_init_height;
					param.cropWidth = cropWidth;
					param.cropHeight = cropHeight;
					param.cropX = cropX;
					param.cropY = cropY;

					param.scaleWidth = scaleWidth;
					param.scaleHeight = scaleHeight;

					param.overlayX = overlayX;
					param.overlayY = overlayY;

					// 只负责指定绘制的画布大小
					param.padScaleWidth = padScaleWidth;
					param.padScaleHeight = padScaleHeight;
					param.padOutWidth = padOutWidth;
					param.padOutHeight = padOutHeight;
					param.padTop = padTop;
					param.padLeft = padLeft;

					// Integer.toHexString gives eight digits for an opaque color, and dropping the
					// first two removes the alpha: 0xFFFF0000 becomes ff0000.
					if (bgState == BgState.COLOR) { // 指定颜色
						String colorHex = Integer.toHexString(mColor);
						param.colorHex = colorHex.substring(2,
								colorHex.length());
					} else {
						param.colorHex = null; // 指定为模糊
					}

					param.rotate = (int) currentRotation;
					// With a display rotation of 0 or 180 on a 0 degree source the sum is 0, and
					// the frame is flipped horizontally. A 90 or 270 display rotation, or any
					// nonzero source angle, flips it vertically.
					if (isMirrored == true) { // 是否被镜像
						if ((currentRotation / 90.0f % 2 + mVideoInfo.getAngle()) > 0) { // 镜像算法逻辑
							param.vflip = true; // 竖直反转
						} else {
							param.hflip = true; // 水平反转
						}
					}

					// filled is set only when the fit bar is in FULL and at its maximum of 100.
					if (currentFitState == FitState.FULL && currentFitProgress == 100) {
						param.filled = true;
					}

					if (currentFitState == FitState.ORIGINAL) { // 原始尺寸处理
						param.originalFlag = true;
					}

					// 时长参数（秒）
					param.durationSecs = (endMs - startMs) / 1000;

					Intent intent = new Intent(LibVideoActivity.this,
							LibVideoShareActivity.class);
					Bundle extras = new Bundle();
					extras.putSerializable("param", param);
					intent.putExtras(extras);
					intent.putExtra("isSaved", false);
					startActivityForResult(intent, 1005);

				} else {
					Toast.makeText(this, "no sdcard", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Adopts the share screen's saved flag, so after a finished save the next share reuses the
	 * same param.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1005 && resultCode == LibVideoShareActivity.ACTIVITY_RESULT) {
			// 获取保存的信息
			isSaved = data.getBooleanExtra("isSaved", false);
		}
	}

	/**
	 * Truncates, then rounds an odd result up by one: 359.68 gives 360 and 358.5 gives 358.
	 */
	private int getEvenNumber(float number) { // 获得偶数
		int intNum = (int) number;
		if (intNum % 2 == 0) {
			return intNum;
		} else {
			return intNum + 1;
		}
	}

	/**
	 * Only ARMV7 counts as supported; every other CPU type is rejected before saving.
	 */
	private boolean checkIsCpuSupported() {
		boolean isSupported = false;
		if (CpuInfoUtil.getCpuType() == CpuInfoUtil.CpuType.ARMV7) {
			isSupported = true;
		}
		return isSupported;
	}

	/**
	 * Removes whichever tool bar is open and drops its reference, so the next click on that item
	 * builds a new bar from the stored state. The fit bar is also disposed before it is removed.
	 */
	private void resetBarViewStats() {
		if (cut_bar != null) {
			toolbar.removeView(cut_bar);
			cut_bar = null;
		}
		if (bg_bar != null) {
			toolbar.removeView(bg_bar);
			bg_bar = null;
		}
		if (blur_bar != null) {
			toolbar.removeView(blur_bar);
			blur_bar = null;
		}
		if (fit_bar != null) {
			fit_bar.dispose();
			toolbar.removeView(fit_bar);
			fit_bar = null;
		}
		isBottomOperationViewShow = false;
	}

	/**
	 * Sends each bottom-bar item to its tool; items not listed here do nothing.
	 */
	@Override
	public void OnVideoBottomBarItemClick(VideoBottomItem itemId) {
		if (itemId == VideoBottomItem.Cut) {
			onCutClicked();
		} else if (itemId == VideoBottomItem.Blur) {
			onBlurClicked();
		} else if (itemId == VideoBottomItem.Background) {
			onBackgroundClicked();
		} else if (itemId == VideoBottomItem.Flip) {
			onFlipClicked();
		} else if (itemId == VideoBottomItem.Rotate) {
			onRotateClicked();
		} else if (itemId == VideoBottomItem.Layout) {
			onFitClicked();
		}
	}

	/**
	 * Tapping the item while its bar is open closes it. Otherwise any other bar is closed first
	 * and a new cut bar is built from the stored range. An end time or end handle of 0 or less
	 * falls back to the full duration and 100.
	 */
	private void onCutClicked() { // 剪切响应事件
		if (cut_bar != null) {
			resetBarViewStats();
		} else {
			resetBarViewStats();
			isBottomOperationViewShow = true;
			if (cut_bar == null) {
				int nowStartTime = getStartTime();
				int nowStartProgress = cutStartPos;

				int nowEndTime = getEndTime();
				if (nowEndTime <= 0) {
					nowEndTime = mVideoInfo.getDuring();
				}

				int nowEndProgress = cutEndpos;
				if (nowEndProgress <= 0) {
					nowEndProgress = 100;
				}

				int totalMaxTime = mVideoInfo.getDuring();
				int totalMaxProgress = 100;

				cut_bar = new CutBarView(this, nowStartTime, nowStartProgress,
						nowEndTime, nowEndProgress, totalMaxTime,
						totalMaxProgress);
				cut_bar.setOnCutClickListener(this);
			}
			// A new bar has no layout params yet, so it gets full width, wrapped height and bottom
			// gravity. The index check prevents adding the same view twice.
			android.widget.FrameLayout.LayoutParams lf = (android.widget.FrameLayout.LayoutParams) cut_bar
					.getLayoutParams();
			if (lf == null) {
				lf = new android.widget.FrameLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
			lf.gravity = Gravity.BOTTOM;
			if (toolbar.indexOfChild(cut_bar) < 0) {
				toolbar.addView(cut_bar, lf);
			}
		}
	}

	/**
	 * Uses the same open-or-close toggle as the cut bar. It also switches to blur mode and clears
	 * isSaved, even when it only closes the bar.
	 */
	private void onBlurClicked() {
		image_bg.setVisibility(View.VISIBLE);
		isSaved = false;
		bgState = BgState.BLUR;
		if (blur_bar != null) {
			resetBarViewStats();
		} else {
			resetBarViewStats();
			isBottomOperationViewShow = true;
			if (blur_bar == null) {
				blur_bar = new ViewVideoBlur(this);
				blur_bar.setOnVideoBlurAdjustViewListener(this);
				blur_bar.setCurrentRatio(mBlur);
			}
			android.widget.FrameLayout.LayoutParams lf = (android.widget.FrameLayout.LayoutParams) blur_bar
					.getLayoutParams();
			if (lf == null) {
				lf = new android.widget.FrameLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
			lf.gravity = Gravity.BOTTOM;
			if (toolbar.indexOfChild(blur_bar) < 0) {
				toolbar.addView(blur_bar, lf);
			}
		}
	}

	/**
	 * Shows the background and opens the color bar set to the current color; a picked color
	 * arrives through setBgColor.
	 */
	private void onBackgroundClicked() {
		image_bg.setVisibility(View.VISIBLE);
		if (bg_bar != null) {
			resetBarViewStats();
		} else {
			resetBarViewStats();
			isBottomOperationViewShow = true;
			if (bg_bar == null) {
				bg_bar = new VideoBgBarView(this);
				bg_bar.setOnVideoBgListener(this);
				bg_bar.setPointTo(mColor);
			}
			android.widget.FrameLayout.LayoutParams lf = (android.widget.FrameLayout.LayoutParams) bg_bar
					.getLayoutParams();
			if (lf == null) {
				lf = new android.widget.FrameLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
			lf.gravity = Gravity.BOTTOM;
			if (toolbar.indexOfChild(bg_bar) < 0) {
				toolbar.addView(bg_bar, lf);
			}
		}
	}

	/**
	 * Multiplying scaleX by -1 mirrors the texture and the background together; a second tap
	 * restores them.
	 */
	private void onFlipClicked() {
		isSaved = false;
		video_texture.setScaleX(video_texture.getScaleX() * -1);
		image_bg.setScaleX(image_bg.getScaleX() * -1);
		isMirrored = !isMirrored;
	}

	/**
	 * Steps through 0, 90, 180 and 270, then back to 0.
	 */
	private void onRotateClicked() {
		isSaved = false;
		currentRotation += 90;
		if (currentRotation >= 360) {
			currentRotation -= 360;
		}
		video_texture.setRotation(currentRotation);
		image_bg.setRotation(currentRotation);

		isWidthGreatHeight = !isWidthGreatHeight; // 切换width与height的大小关系
	}

	/**
	 * Builds the fit bar with the current orientation, mode and slider value, so reopening it
	 * shows the last choice.
	 */
	private void onFitClicked() {
		if (fit_bar != null) {
			resetBarViewStats();
		} else {
			resetBarViewStats();
			isBottomOperationViewShow = true;
			if (fit_bar == null) {
				fit_bar = new ViewFitBarView(this, isWidthGreatHeight,
						currentFitState, currentFitProgress);
				fit_bar.setOnFitListener(this);
			}
			android.widget.FrameLayout.LayoutParams lf = (android.widget.FrameLayout.LayoutParams) fit_bar
					.getLayoutParams();
			if (lf == null) {
				lf = new android.widget.FrameLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
			lf.gravity = Gravity.BOTTOM;
			if (toolbar.indexOfChild(fit_bar) < 0) {
				toolbar.addView(fit_bar, lf);
			}
		}
	}

	/**
	 * Called as the cut bar's handles move. It pauses, shows the frame at videoFrameTime, stores
	 * the new range and resets the bar's max to the span; for example, 2000 to 6000 ms gives max
	 * 4000. The handle positions are kept for when the bar is reopened.
	 */
	@Override
	public void setVideoFrameWhenSeekbarChange(int videoFrameTime,
			int startMillisecond, int endMillisecond, int startProgress, int endProgress) {
		isSaved = false;
		if (isPlaying()) {
			pause();
		}
		mMediaPlayer.seekTo(videoFrameTime);
		mBundle.putInt("start_time", startMillisecond);
		mBundle.putInt("end_time", endMillisecond);
		video_progress.setMax(endMillisecond - startMillisecond);
		video_progress.setProgress(0);

		cutStartPos = startProgress;
		cutEndpos = endProgress;
	}

	/**
	 * Only delegates to onBackImpl.
	 */
	@SuppressLint("InflateParams")
	public void showBackDialog() {
		this.onBackImpl();
	}

	/**
	 * Pauses while the blur slider is being dragged and shows the play icon.
	 */
	@Override
	public void onBlurTrackingTouch() {
		if (mMediaPlayer != null) {
			stopVideoMediaPlay();
			btn_play.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBlurProgressChange(int blurRatio) {
		isSaved = false;
		bgState = BgState.BLUR;
		mBlur = blurRatio;
		setBg();
	}

	/**
	 * Closing the blur bar switches to a white color background.
	 */
	@Override
	public void onBlurClose() {
		setBgColor(Color.WHITE);
	}

	/**
	 * Resizes the texture piecewise from the slider value. Up to 50, the shorter side grows from
	 * startPos by progressRate1 per step; above 50, it grows from the fit size by progressRate2
	 * per step. With the 562 and 1000 example, value 75 gives 562 + 25 × 8.76 = 781 px, and the
	 * longer side follows from rate.
	 */
	@Override
	public void onFitProgressBarChanged(int value) {
		image_bg.setVisibility(View.VISIBLE);
		isSaved = false;
		currentFitProgress = value;

		float rate = 1.0f;
		if ((mVideoInfo.getAngle() / 90.0f) % 2 > 0) {
			rate = (mVideoInfo.getHeight() * 1.0f / mVideoInfo.getWidth());
		} else {
			rate = (mVideoInfo.getWidth() * 1.0f / mVideoInfo.getHeight());
		}

		Log.e("sss-value", String.valueOf(value));
		Log.e("sss-rate", String.valueOf(rate));
		Log.e("progressRate1", String.valueOf(progressRate1));
		Log.e("progressRate2", String.valueOf(progressRate2));

		int textureWidth = 0, textureHeight = 0;
		if (rate <= 1) {
			float sum = 0.0f;
			if (value > 50) {
				int greatValue = value - 50;

				sum += (startPos + progressRate1 * 50.0f);
				sum += greatValue * progressRate2;
			} else {
				sum += (startPos + value * progressRate1);
			}

			textureWidth = (int) sum;
			textureHeight = (int) (textureWidth / (rate * 1.0f));

			Log.e("<=1.0ftextureWidth", String.valueOf(textureWidth));
			Log.e("<=1.0textureHeight", String.valueOf(textureHeight));
		} else {
			float sum = 0.0f;
			if (value > 50) {
				int greatValue = value - 50;

				sum += (startPos + progressRate1 * 50.0f);
				sum += greatValue * progressRate2;
			} else {
				sum += (startPos + value * progressRate1);
			}

			textureHeight = (int) sum;
			textureWidth = (int) (textureHeight * rate);

			Log.e(">1.0ftextureHeight", String.valueOf(textureHeight));
			Log.e(">1.0textureWidth", String.valueOf(textureWidth));
		}

		FrameLayout.LayoutParams fl_video_texture = (android.widget.FrameLayout.LayoutParams) video_texture
				.getLayoutParams();
		fl_video_texture.width = textureWidth;
		fl_video_texture.height = textureHeight;

		Log.e("final-width", String.valueOf(textureWidth));
		Log.e("final-height", String.valueOf(textureHeight));

		video_texture.setLayoutParams(fl_video_texture);
	}

	/**
	 * Records the mode, shows the background and resizes the texture for that mode.
	 */
	@Override
	public void onFitButtonClicked(FitState state) {
		isSaved = false;
		currentFitState = state;
		image_bg.setVisibility(View.VISIBLE);
		if (state == FitState.FULL) {
			stateFullClicked();
		} else if (state == FitState.FIT) {
			stateFitClicked();
		} else if (state == FitState.ORIGINAL) {
			stateOriginalClicked();
		}
	}

	/**
	 * Sets the shorter side equal to containerWidth, so the texture covers the whole square and
	 * runs past it on the longer side. A 720x1280 source in a 1000 px square becomes 1000 x 1777.
	 */
	private void stateFullClicked() {
		float rate = 1.0f;
		if ((mVideoInfo.getAngle() / 90.0f) % 2 > 0) {
			rate = (mVideoInfo.getHeight() * 1.0f / mVideoInfo.getWidth());
		} else {
			rate = (mVideoInfo.getWidth() * 1.0f / mVideoInfo.getHeight());
		}

		int textureWidth = 0, textureHeight = 0;
		if (rate <= 1) {
			textureWidth = containerWidth;
			textureHeight = (int) (textureWidth / (rate * 1.0f));
		} else {
			textureHeight = containerWidth;
			textureWidth = (int) (rate * textureHeight);
		}

		FrameLayout.LayoutParams fl_video_texture = (android.widget.FrameLayout.LayoutParams) video_texture
				.getLayoutParams();
		fl_video_texture.width = textureWidth;
		fl_video_texture.height = textureHeight;

		video_texture.setLayoutParams(fl_video_texture);
	}

	/**
	 * Sets the longer side equal to containerWidth and centers the texture, the same sizing
	 * initVideoInfo starts with.
	 */
	private void stateFitClicked() {
		float rate = 1.0f;
		if ((mVideoInfo.getAngle() / 90.0f) % 2 > 0) {
			rate = (mVideoInfo.getHeight() * 1.0f / mVideoInfo.getWidth());
		} else {
			rate = (mVideoInfo.getWidth() * 1.0f / mVideoInfo.getHeight());
		}

		int textureWidth = 0, textureHeight = 0;
		if (rate <= 1) {
			textureHeight = containerWidth;
			textureWidth = (int) (rate * textureHeight);
		} else {
			textureWidth = containerWidth;
			textureHeight = (int) (textureWidth / (rate * 1.0f));
		}

		FrameLayout.LayoutParams fl_video_texture = (android.widget.FrameLayout.LayoutParams) video_texture
				.getLayoutParams();
		fl_video_texture.width = textureWidth;
		fl_video_texture.height = textureHeight;
		fl_video_texture.gravity = Gravity.CENTER;
		video_texture.setLayoutParams(fl_video_texture);
	}

	/**
	 * Sizes the texture the same way as FIT. On screen it differs only by hiding the background;
	 * on export the ORIGINAL branches in beginSaveVideo apply.
	 */
	private void stateOriginalClicked() {
		float rate = 1.0f;
		if ((mVideoInfo.getAngle() / 90.0f) % 2 > 0) {
			rate = (mVideoInfo.getHeight() * 1.0f / mVideoInfo.getWidth());
		} else {
			rate = (mVideoInfo.getWidth() * 1.0f / mVideoInfo.getHeight());
		}

		int textureWidth = 0, textureHeight = 0;
		if (rate <= 1) {
			textureHeight = containerWidth;
			textureWidth = (int) (rate * textureHeight);
		} else {
			textureWidth = containerWidth;
			textureHeight = (int) (textureWidth / (rate * 1.0f));
		}

		FrameLayout.LayoutParams fl_video_texture = (android.widget.FrameLayout.LayoutParams) video_texture
				.getLayoutParams();
		fl_video_texture.width = textureWidth;
		fl_video_texture.height = textureHeight;
		fl_video_texture.gravity = Gravity.CENTER;
		video_texture.setLayoutParams(fl_video_texture);

		// 原始尺寸的情况下，隐藏背景，不显示模糊背景
		image_bg.setVisibility(View.INVISIBLE);
	}

	/**
	 * BLUR is the starting mode. COLOR is set by the color bar and by closing the blur bar.
	 */
	private enum BgState {
		BLUR, COLOR, NONE
	};

	/**
	 * Shows the banner area and adds an AdView banner, except on Honeycomb MR2. Any exception or
	 * error while building or loading the banner is swallowed, and the area stays visible. The ad
	 * listener only logs.
	 */
	protected void loadAdView() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.ad_banner);
		layout.setVisibility(View.VISIBLE);
		try {
			if (Build.VERSION.SDK_INT != Build.VERSION_CODES.HONEYCOMB_MR2) {
				adView = new AdView(this);
				adView.setAdUnitId(LibVideoConfig.admobbannerId);
				adView.setAdSize(AdSize.BANNER);
				layout.addView(adView);

				AdRequest adRequest = new AdRequest.Builder().setGender(AdRequest.GENDER_FEMALE).build();
				adView.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						Log.i(TAG, "onAdLoaded");
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						Log.i(TAG, "onAdFailedToLoad");
					}

					@Override
					public void onAdOpened() {
						Log.i(TAG, "onAdOpened");
					}

					@Override
					public void onAdClosed() {
						Log.i(TAG, "onAdClosed");
					}

					@Override
					public void onAdLeftApplication() {
						Log.i(TAG, "onAdLeftApplication");
					}
				});
				adView.loadAd(adRequest);

			}
		} catch (java.lang.Exception e) {
		} catch (Throwable e) {
		}
	}

	/**
	 * Asks for confirmation; only the positive button finishes the screen.
	 */
	public void onBackImpl() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.exit_prompt_new));
		builder.setPositiveButton(
				getResources().getString(R.string.exit_yes_new),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});

		builder.setNegativeButton(
				getResources().getString(R.string.exit_no_new),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Saving needs a positive trim span; an empty range shows a message instead.
	 */
	protected class BtnShareOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (getEndTime() - getStartTime() > 0) {
				beginSaveVideo();
			} else {
				Toast.makeText(LibVideoActivity.this, R.string.video_great3,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Behaves like the back key: it closes an open tool bar first, and otherwise asks to exit.
	 */
	protected class BtnBackOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (isBottomOperationViewShow) {
				resetBarViewStats();
				video_bottom_bar.TouchClicked(video_bottom_bar.bottomBarState = VideoBottomItem.None);
			} else {
				showBackDialog();
			}
		}
	}

	class BtnPlayOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Toggles play and pause; the play icon shows only while paused. A player that could
			// not be prepared is left alone.
			if (!isPrepared) {
				return;
			}
			if (isPlaying()) {
				pause();
				btn_play.setVisibility(View.VISIBLE);
			} else {
				start();
				btn_play.setVisibility(View.GONE);
			}
		}
	}

}
