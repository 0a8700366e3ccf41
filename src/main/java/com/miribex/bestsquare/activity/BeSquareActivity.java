/*
 * Runs a square photo editor. It reads an image URI from the "uri" intent extra, crops the image
 * through AsyncBitmapCropExecute in onResume, and hands it to a BestSizeView (mainView) that draws
 * the photo over a chosen background. The tool buttons each build one bar inside vw_tool: filter,
 * frame, edit, light leak, sticker or text tag. resetBarViewStats clears vw_tool before a new bar
 * is shown, and each bar reports choices back through a listener that changes mainView. The blur,
 * mosaic and double-blur buttons build background bitmaps here from the original bitmap. OK
 * renders the result through mainView and passes it to ShareActivity through BeSquareApplication's
 * swap bitmap.
 */
package com.miribex.bestsquare.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.bestsquare.activity.part.BestBackgroundBarView;
import com.miribex.bestsquare.activity.part.BestBlurAdjustView;
import com.miribex.bestsquare.activity.part.BestBorderBarView;
import com.miribex.bestsquare.activity.part.BestDoubleBlurAdjustView;
import com.miribex.bestsquare.activity.part.BestEditBarView;
import com.miribex.bestsquare.activity.part.BestFilterBarView;
import com.miribex.bestsquare.activity.part.BestLeakBarView;
import com.miribex.bestsquare.activity.part.BestMosaicAdjustView;
import com.miribex.bestsquare.activity.part.BestTagBarView;
import com.miribex.bestsquare.application.BeSquareApplication;
import com.miribex.bestsquare.application.BestSysConfig;
import com.miribex.bestsquare.lib.border.BestTBorderRes;
import com.miribex.bestsquare.res.BestGradientRes;
import com.miribex.bestsquare.sticker.BestStickerBarView;
import com.miribex.bestsquare.view.BestDragSnapView;
import com.miribex.bestsquare.view.BestSizeView;
import com.miribex.bestsquare.view.DragSnapTextView;
import com.miribex.libbestsquare.R;

import org.aurona.instatextview.textview.AndroidBug5497Workaround;
import org.aurona.lib.activity.ProcessDialogFragment;
import org.aurona.lib.bitmap.AsyncBitmapCropExecute;
import org.aurona.lib.bitmap.BitmapCrop;
import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.bitmap.OnBitmapCropListener;
import org.aurona.lib.bitmap.multi.BitmapDbUtil;
import org.aurona.lib.filter.cpu.normal.FastBlurFilter;
import org.aurona.lib.filter.listener.OnFilterFinishedListener;
import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.PreferencesUtil;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

/**
 * Subclasses supply the ad hooks and may override onBackImpl, which the back button and back key
 * reach through showQuitDialog.
 */
public abstract class BeSquareActivity extends BestFullSizeScreenActivity implements BestDragSnapView.OnSnapListener, BestSizeView.OnGetResultBitmapListener {

	/**
	 * Side length in pixels of the square image area, set by initGlobalScreenData and read by
	 * beginCropPic. Because it is static, every instance of the activity shares one value.
	 */
	public static int containerWidth = 0;


	LinearLayout linear_layout;

	private FrameLayout ly_common_bar;

	View v_ok;

	View v_back;

	FrameLayout vw_tool;

	protected BestSizeView mainView;

	private FrameLayout root;

	private BestKeyboardLayout root_tag_text;

	protected Uri imageUri;

	/**
	 * Set once a crop has succeeded, so that the beginCropPic call made on every onResume does
	 * nothing after the first good load.
	 */
	protected boolean isCropedImage = false;

	public static final String cacheName = "squarepic_ori_img.jpg";

	Bitmap oriBitmap = null;

	String oriImageUriString;

	private int mCurrentBackgroundPos = 2;

	/**
	 * These saved positions are passed to each newly built bar, so reopening a bar shows the item
	 * the user chose last time.
	 */
	private int mCurrentFramePos = 0;

	private int mCurrentLeakPos = 0;

	private int mCurrentFilterPos = 0;

	private boolean isBottomShow = false;

	/**
	 * Percent value used for the first background blur in cropFinished: 25 becomes a ratio of
	 * 0.25.
	 */
	private int blurProgress = 25;

	private int mosaicProgress = 5;

	private int doubleBlurProgress = 25;

	/**
	 * Tracks which of the three background effect buttons is active. resetBlurIcon sets it back to
	 * NONE, and every background pick from commonBar calls resetBlurIcon.
	 */
	private BLUR_TYPE blur_type = BLUR_TYPE.NONE;

	ImageView snapImageView;

	boolean mLeakBarToBgMode = false;

	public static final int FOCUS_REQUEST_CODE = 1;

	protected ProcessDialogFragment dlg;

	/**
	 * One step counter shared by the blur, mosaic and double-blur buttons. It restarts at 0 when
	 * the effect type changes, then cycles 1, 2, 3, 1 on repeated taps.
	 */
	private int index;

	int mLeakAlphaValue = 0;

	/**
	 * Hue progress that each new leak bar starts from, because leakBtnClick builds a fresh bar
	 * every time.
	 */
	int mLeakHueValue = 0;

	View v_blur;
	View v_mosaic;
	View v_dblur;
	BestBlurAdjustView blurAdjustView;
	BestMosaicAdjustView mosaicAdjustView;
	BestDoubleBlurAdjustView doubleBlurAdjustView;

	EditText editTagText;
	/**
	 * Filled by initGlobalScreenData and read by initKeyListener; onCreate calls them in that
	 * order.
	 */
	private int edittext_top_margin = 0;
	protected BestDragSnapView dragSnapView;
	private InputMethodManager imm;
	private boolean isTagBarShown = false;

	boolean isCommonSelect = true;

	boolean isEditSelect = false;

	BestBackgroundBarView commonBar;
	BestFilterBarView filterBar;
	BestLeakBarView leakBar;

	/**
	 * Height left below the square image for bars, in pixels; bindBackground needs it to build
	 * commonBar.
	 */
	private int toolbarHeight;

	/**
	 * toolbarHeight plus 60 dp. Filter, frame, edit and leak bars use it both as their height and
	 * as the slide-in distance.
	 */
	private int bottomBarAllHeight;

	Bitmap snapBitmap = null;
	View v_tag;
	View v_leak;
	View v_frame;
	View v_filter;
	View v_edit;
	View v_sticker;
	BestTagBarView tagNewBar;
	BestBorderBarView frameBar;
	BestEditBarView mEditBar;
	BestStickerBarView mStickerView;
	private int currentTextViewTextColor;
	private int currentTextViewBackgroundColor;

	/**
	 * Running product of all edit-bar zoom steps. The zoom buttons read it to decide whether to
	 * apply a fresh step or undo an earlier opposite one.
	 */
	private float currentScale = 1.0f;

	private Handler handler = new Handler();


	enum BLUR_TYPE {
		NONE, BLUR, MOSAIC, DOUBLEBLUR
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_besquare);
		AndroidBug5497Workaround.assistActivity(this);

		// finish() does not end onCreate, so the views are still set up when the extra is missing;
		// beginCropPic later sees a null imageUri and shows its own toast.
		String uri = getIntent().getStringExtra("uri");
		if (uri != null) {
			imageUri = Uri.parse(uri);
		} else{
			Toast.makeText(this, "load image failed", Toast.LENGTH_LONG).show();
			finish();
		}
			// Order matters. initBarView and initBtnView look up the views the later steps use,
			// and initGlobalScreenData sets edittext_top_margin before initKeyListener applies it
			// to the edit field.
			initBarView();
             initBtnView();
			initGlobalScreenData();
             initKeyListener();

		// Screens at least 640 dp tall get an ad. initGlobalScreenData reserves an extra 50 dp of
		// height for it on those screens. Any Throwable from the class lookup or from loadAdView
		// is swallowed, so an ad failure never stops the editor from opening.
		if (ScreenInfoUtil.screenHeightDp(this) >= 640) {
			try {
				Class.forName("android.os.AsyncTask");
				loadAdView();

			} catch (Throwable e) {
			}
		} else {
			withoutAdView();
		}
	}

	protected abstract void loadAdView();

	protected abstract void withoutAdView();


	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, but beginCropPic returns at once after the first successful crop.
		beginCropPic();
	}

	protected void beginCropPic() {
		if (!isCropedImage) {
			showProcessDialog();
			// The crop size is the larger of the "high" quality size and the on-screen square.
			// This keeps the bitmap at least as sharp as the display area.
			int maxSize = 0;
			if (BestSysConfig.getImageQuality("high") > containerWidth) {
				maxSize = BestSysConfig.getImageQuality("high");
			} else {
				maxSize = containerWidth;
			}
			if (imageUri == null) {
				Toast.makeText(this, "The image does not exist!", Toast.LENGTH_LONG).show();
			} else {
				// The result arrives in cropFinished; the progress dialog shown above stays up
				// until then.
				AsyncBitmapCropExecute.asyncBitmapCrop(this, imageUri, maxSize,
						new OnBitmapCropListener() {
							@Override
							public void onBitmapCropFinish(Bitmap bitmap) {
								cropFinished(bitmap);
							}
						});
			}
		}
	}

	public void cropFinished(Bitmap bitmap) {
		if (bitmap != null) {
			// A bitmap that is already recycled cannot be drawn, so the editor closes. A null
			// result only dismisses the dialog and leaves the editor empty.
			if (bitmap.isRecycled()) {
				finish();
				return;
			}
			oriBitmap = bitmap;
			isCropedImage = true;
			// bindBackground must follow the assignment of oriBitmap, because commonBar builds its
			// thumbnails from it.
			bindBackground();
			mainView.initSetPictureImageBitmap(oriBitmap);
			// Applies the default blurred-photo background (25 percent) as soon as the picture is
			// set.
			setBlurBackground(blurProgress / 100.0f, false);
		}
		dismissProcessDialog();

	}

	@Override
	protected void onDestroy() {

		// Closing the bars first disposes any bar still holding resources, before mainView and the
		// bitmaps are released.
		resetBarViewStats();
		mainView.resetClear();

		if (oriBitmap != null && !oriBitmap.isRecycled()) {
			oriBitmap.recycle();
		}
		oriBitmap = null;

		// The prompt image is detached from its view before its bitmap is recycled, so the view
		// never draws a recycled bitmap.
		if (snapImageView != null) {
			snapImageView.setImageBitmap(null);
			if (snapBitmap != null && !snapBitmap.isRecycled()) {
				snapBitmap.recycle();
				snapBitmap = null;
			}
		}

		if (commonBar != null) {
			vw_tool.removeView(commonBar);
			commonBar.dispose();
			commonBar = null;
		}

		LinearLayout layout = (LinearLayout) findViewById(R.id.ad_banner);
		if (null != layout) {
			layout.removeAllViews();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While a text tag is being edited, the back key is consumed here without action; the
			// EditText's own key listener handles back in that state.
			if (tagNewBar != null || isTagBarShown) {
				consumed = true;
			} else if (isBottomShow) {
				resetBarViewStats();
				consumed = true;
			} else {
				showQuitDialog();
			}
		}
		if (consumed)
			return true;
		return false;
	}

	private void initKeyListener() {

		dragSnapView = (BestDragSnapView) findViewById(R.id.drag_snap_view);
		dragSnapView.setOnSnapListener(this);

		editTagText = (EditText) findViewById(R.id.edit_tag_text);
		editTagText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Only IME Done commits the text, yet every editor action returns true. Other
				// actions are therefore consumed and do nothing.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// The tag bar is disposed before doneEditText commits the text;
					// resetBarViewStats then removes the bar from vw_tool.
					if (tagNewBar != null) {
						tagNewBar.dispose();
					}
					doneEditText();
					resetBarViewStats();
				}
				return true;
			}
		});
		editTagText.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean consumed = false;
				// Matching only ACTION_DOWN keeps the text from being committed a second time on
				// key-up.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					if (tagNewBar != null)
						tagNewBar.dispose();
					doneEditText();
					resetBarViewStats();
					consumed = true;
				}
				return consumed;
			}
		});
		imm = (InputMethodManager) editTagText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		root_tag_text = (BestKeyboardLayout) findViewById(R.id.root_tag_text);
		// Keyboard show and hide change the root's size, and the tag bar re-lays itself out with
		// the new dimensions.
		root_tag_text.setOnSizeChangedListener(new BestKeyboardLayout.onSizeChangedListener() {

			public void onSizeChanged(boolean showKeyboard, int w, int h, int listHeight) {
				if (tagNewBar != null) {
					tagNewBar.resetLayoutParam(w, h, listHeight);
				}
			}
		});
		editTagText.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams edit_layout = (android.widget.RelativeLayout.LayoutParams) editTagText.getLayoutParams();
		edit_layout.topMargin = edittext_top_margin;
		editTagText.setLayoutParams(edit_layout);
	}

	public void initBarView() {

		vw_tool = (FrameLayout) findViewById(R.id.vw_tool);

		root = (FrameLayout) findViewById(R.id.root);

		mainView = (BestSizeView) findViewById(R.id.imgMain);
		mainView.setOnGetResultBitmapListener(this);

		snapImageView = (ImageView) findViewById(R.id.img_snap_prompt);

		ly_common_bar = (FrameLayout) findViewById(R.id.ly_common_bar);

		linear_layout = (LinearLayout) findViewById(R.id.linear_layout);

		// The button row is kept at least as wide as nine 65-dp buttons (585 dp). On screens wider
		// than that it fills the full screen width in pixels.
		int screenWidth = ScreenInfoUtil.screenWidthDp(this);
		final int btnWidthDp = 65;
		int maxWidth = btnWidthDp * 9;

		if (screenWidth > maxWidth) {
			linear_layout.setMinimumWidth(ScreenInfoUtil.screenWidth(this));
		} else {
			linear_layout.setMinimumWidth(ScreenInfoUtil.dip2px(BeSquareActivity.this, maxWidth));
		}

	}

	public void bindBackground() {
		commonBar = new BestBackgroundBarView(this, null, toolbarHeight);
		// Passes the original photo so the background bar can show image-based choices.
		commonBar.reloadData(oriBitmap);
		commonBar.setOnBackgroundClickedListener(new BestBackgroundBarView.OnBackgroundClickedListener() {
			@Override
			public void BackgroundClicked(int mode, WBRes res) {
				// Leaving double-blur mode restores mainView's normal picture before the new
				// background is applied.
				if (blur_type == BLUR_TYPE.DOUBLEBLUR) {
					mainView.setOrignial();
				}
				// Any background pick clears the blur, mosaic and double-blur selection and their
				// icons.
				resetBlurIcon();
				switch (mode) {

				// color
				case BestBackgroundBarView.BACKGROUND_PURE_COLOR:
					if (res instanceof WBColorRes) {
						WBColorRes colorRes = (WBColorRes) res;
						ColorDrawable colorDrawable = new ColorDrawable(colorRes.getColorValue());
						mainView.backgroundColor = colorRes.getColorValue();
						mainView.setSquareBackground(colorDrawable, false);
					}
					break;
				// gradient
				case BestBackgroundBarView.BACKGROUND_GRADIENT_COLOR:
					if (res instanceof BestGradientRes) {
						BestGradientRes gradientRes = (BestGradientRes) res;
						GradientDrawable gradientDrawable = gradientRes.getGradientDrawable();
						// Gradient and image backgrounds are bounded to mainView's current size,
						// so they cover the whole square.
						gradientDrawable.setBounds(0, 0, mainView.getWidth(), mainView.getHeight());
						mainView.setSquareBackground(gradientDrawable, false);
					}
					break;
				// image
				case BestBackgroundBarView.BACKGROUND_IMAGE:
					// The hue is reset to 0 for image backgrounds only; colour and gradient
					// choices keep the current hue.
					mainView.setHueValue(0);
					if (res instanceof WBImageRes) {
						WBImageRes wbImageRes = (WBImageRes) res;
						Bitmap bitmap = wbImageRes.getLocalImageBitmap();
						BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
						drawable.setBounds(0, 0, mainView.getWidth(), mainView.getHeight());
						mainView.setSquareBackground(drawable, false);
					}
					break;
				}
			}
		});
		ly_common_bar.addView(commonBar);
	}

	private TranslateAnimation getPopupTranslateAnimation(int heightDp) {
		// The bar slides up from heightDp below its place to its final position in 400 ms. The
		// height is given in dp and converted here.
		int animationDuration = 400;
		int height = ScreenInfoUtil.dip2px(BeSquareActivity.this, heightDp);
		TranslateAnimation myAnimation = new TranslateAnimation(0.0f, 0.0f, height, 0.0f);
		myAnimation.setDuration(animationDuration);
		return myAnimation;
	}

	public void initBtnView() {
		v_back = findViewById(R.id.vBack);
		v_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showQuitDialog();
			}
		});

		v_ok = findViewById(R.id.vOk);
		v_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog stays up until mainView calls back getResultBitmapSuccess with the
				// rendered bitmap.
				showProcessDialog();
				getResultBitmap();

			}
		});

		v_filter = findViewById(R.id.v_filter);
		v_filter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filterBtnClick();
			}
		});
		v_sticker = findViewById(R.id.v_sticker);
		v_sticker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stickerBtnClick();
			}
		});

		v_frame = findViewById(R.id.v_frame);
		v_frame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				frameBtnClick();
			}
		});

		v_edit = findViewById(R.id.v_edit);
		v_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editBtnClick();
			}
		});
		v_tag = findViewById(R.id.v_tag);
		v_tag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tagBtnClick(false);
			}
		});
		v_leak = findViewById(R.id.v_lightleak);
		v_leak.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				leakBtnClick();
			}
		});

		v_blur = findViewById(R.id.v_blur);
		blurImg = (ImageView) findViewById(R.id.blurImg);
		v_blur.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// The first tap on blur, or a tap after another effect, restarts the step at
					// 1. Further taps step through three strengths and wrap back to 1. The icon
					// shows the matching asset, bg/img_common_blur_1.png to _3.png.
					if (blur_type != BLUR_TYPE.BLUR) {
						if (blur_type == BLUR_TYPE.DOUBLEBLUR) {
							mainView.setOrignial();
						}
						resetBlurIcon();
						blur_type = BLUR_TYPE.BLUR;
						index = 0;
					}

					index++;
					if (index > 3) {
						index = 1;
					}
					blurImg.setImageBitmap(BitmapDbUtil.getImageFromAssetsFile(BeSquareActivity.this, "bg/img_common_blur_" + index + ".png"));
					blurBtnClick(index);

			}
		});

		v_mosaic = findViewById(R.id.v_mosaic);
		mosaicImg = (ImageView) findViewById(R.id.mosaicImg);
		v_mosaic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// Same cycle as blur: the mosaic step restarts when the effect type changes
					// and wraps after 3.
					if (blur_type != BLUR_TYPE.MOSAIC) {
						if (blur_type == BLUR_TYPE.DOUBLEBLUR) {
							mainView.setOrignial();
						}
						resetBlurIcon();
						blur_type = BLUR_TYPE.MOSAIC;
						index = 0;
					}
					index++;
					if (index > 3) {
						index = 1;
					}
					mosaicImg.setImageBitmap(BitmapDbUtil.getImageFromAssetsFile(BeSquareActivity.this, "bg/img_common_mosaic_" + index + ".png"));
					mosaicBtnClick(index);
			}
		});

		v_dblur = findViewById(R.id.v_dblur);
		dblurImg = (ImageView) findViewById(R.id.dblurImg);
		v_dblur.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// No setOrignial call is needed here, since double-blur is itself the type
					// being selected.
					if (blur_type != BLUR_TYPE.DOUBLEBLUR) {
						resetBlurIcon();
						blur_type = BLUR_TYPE.DOUBLEBLUR;
						index = 0;
					}
					index++;
					if (index > 3) {
						index = 1;
					}
					dblurImg.setImageBitmap(BitmapDbUtil.getImageFromAssetsFile(BeSquareActivity.this, "bg/img_common_double_blur_" + index + ".png"));
					dblurBtnClick(index);
			}
		});

		// Must run after blurImg, mosaicImg and dblurImg are looked up above, because
		// resetBlurIcon sets images on all three.
		resetBlurIcon();
	}

	private void dblurBtnClick(int index) {
		// Steps 1, 2 and 3 give 10, 30 and 60, which become radius ratios 0.1, 0.3 and 0.6.
		int radius = index == 1 ? 10 : (index == 2 ? 30 : 60);
		setDoubleBlurBackground(radius / 100.0f);
		if (commonBar != null) {
			// The background bar's selection is cleared, since the background now comes from this
			// effect.
			commonBar.resetSelectPos();
		}
	}

	private void mosaicBtnClick(int index) {
		// Steps 1, 2 and 3 give sizes 9, 5 and 2. The block size passed on is (size + 1) * 2,
		// giving 20, 12 and 6 pixels. Larger blocks mean coarser mosaic.
		int size = index == 1 ? 9 : (index == 2 ? 5 : 2);
		setMosaicsBackground((size + 1) * 2);
		if (commonBar != null) {
			commonBar.resetSelectPos();
		}
	}

	private void blurBtnClick(int index) {
		// Steps 1, 2 and 3 give blur ratios 0.1, 0.3 and 0.6.
		int progress = index == 1 ? 10 : (index == 2 ? 30 : 60);
		setBlurBackground(progress / 100.f, false);
		if (commonBar != null) {
			commonBar.resetSelectPos();
		}
	}

	public void showQuitDialog() {
		onBackImpl();
	}

	/**
	 * An empty hook here, so the back button and back key only leave the editor if a subclass
	 * overrides it.
	 */
	public void onBackImpl() {
	}

	public void initGlobalScreenData() {
		int screenWidth = ScreenInfoUtil.screenWidth(this);
		int screenHeightDp = ScreenInfoUtil.screenHeightDp(this);

		int lastHeight;

		// Tall screens subtract an extra 50 dp (the ad area) along with 50, 70 and 60 dp of other
		// bars. For example, a 640 dp screen leaves 410 dp for the image.
		if (screenHeightDp >= 640) {
			lastHeight = ScreenInfoUtil.dip2px(this, screenHeightDp - 50 - 50 - 70 - 60);
		} else {
			lastHeight = ScreenInfoUtil.dip2px(this, screenHeightDp - 50 - 70 - 60);
		}
		RelativeLayout img_container = (RelativeLayout) findViewById(R.id.img_container);
		// The square takes the smaller of the leftover height and the screen width. If dip2px
		// gives 410 and the screen is 360 px wide, the square is 360 px and containerWidth becomes
		// 360.
		if (lastHeight > screenWidth) {
			RelativeLayout.LayoutParams ly = (android.widget.RelativeLayout.LayoutParams) img_container.getLayoutParams();
			ly.width = screenWidth;
			ly.height = screenWidth;
			ly.addRule(RelativeLayout.CENTER_IN_PARENT);
			containerWidth = screenWidth;
		} else {
			RelativeLayout.LayoutParams ly = (android.widget.RelativeLayout.LayoutParams) img_container.getLayoutParams();
			ly.width = lastHeight;
			ly.height = lastHeight;
			ly.addRule(RelativeLayout.CENTER_IN_PARENT);
			containerWidth = lastHeight;
		}

		// The drag-snap layer gets exactly the same square, so text tags line up with the picture
		// beneath.
		RelativeLayout img_container_dragsnapview = (RelativeLayout) findViewById(R.id.img_container_dragsnapview);
		if (lastHeight > screenWidth) {
			RelativeLayout.LayoutParams ly_dragsnapview = (android.widget.RelativeLayout.LayoutParams) img_container_dragsnapview.getLayoutParams();
			ly_dragsnapview.width = screenWidth;
			ly_dragsnapview.height = screenWidth;
			ly_dragsnapview.addRule(RelativeLayout.CENTER_IN_PARENT);
		} else {
			RelativeLayout.LayoutParams ly_dragsnapview = (android.widget.RelativeLayout.LayoutParams) img_container_dragsnapview.getLayoutParams();
			ly_dragsnapview.width = lastHeight;
			ly_dragsnapview.height = lastHeight;
			ly_dragsnapview.addRule(RelativeLayout.CENTER_IN_PARENT);
		}
		if (screenHeightDp >= 640) {
			edittext_top_margin = ScreenInfoUtil.dip2px(this, 100f);
			// Space below the square, measured without the 70 dp row. With the numbers above it is
			// dip2px(480) minus 360. If dip2px gives 480, toolbarHeight is 120 px, and
			// bottomBarAllHeight is 120 plus dip2px(60).
			toolbarHeight = ScreenInfoUtil.dip2px(this, screenHeightDp - 50 - 50 - 60) - containerWidth;
			bottomBarAllHeight = toolbarHeight + ScreenInfoUtil.dip2px(this, 60.0f);
		} else {
			edittext_top_margin = ScreenInfoUtil.dip2px(this, 50f);
			toolbarHeight = ScreenInfoUtil.dip2px(this, screenHeightDp - 50 - 60) - containerWidth;
			bottomBarAllHeight = toolbarHeight + ScreenInfoUtil.dip2px(this, 60.0f);
		}

	}

	private void filterBtnClick() {
		// Tapping the filter button again while its bar is open only closes the bar.
		if (filterBar != null) {
			resetBarViewStats();
		} else {
			resetBarViewStats();
			isBottomShow = true;
			filterBar = new BestFilterBarView(this, mCurrentFilterPos, bottomBarAllHeight);
			filterBar.setOnFilterBarViewListener(new BestFilterBarView.OnFilterBarViewListener() {

				@Override
				public void resourceFilterChanged(WBRes res, int pos) {
					// The dialog is dismissed in postFinished, once mainView has applied the
					// filter.
					showProcessDialog();
					mCurrentFilterPos = pos;
					mainView.setFilter(res, new OnFilterFinishedListener() {
						@Override
						public void postFinished() {
							dismissProcessDialog();
						}
					});
				}

				@Override
				public void onFilterBarDisappear() {
					if (filterBar != null) {
						setCommonBarViewVisable();
						vw_tool.removeView(filterBar);
						filterBar.dispose();
						filterBar = null;
					}
				}
			});
			android.widget.FrameLayout.LayoutParams lf = (android.widget.FrameLayout.LayoutParams) filterBar.getLayoutParams();
			// A bar not yet attached has no layout params, so a full-width, wrap-content frame
			// layout is made for it.
			if (lf == null) {
				lf = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
			}
			lf.gravity = Gravity.CENTER;
			int idx = vw_tool.indexOfChild(filterBar);
			vw_tool.setVisibility(View.VISIBLE);
			// The bar is only added if vw_tool does not already contain it.
			if (idx < 0) {
				vw_tool.addView(filterBar, lf);
			}
			filterBar.startAnimation(getPopupTranslateAnimation(bottomBarAllHeight));
		}
	}

	/**
	 * Unlike the filter, frame, edit and tag bars, the sticker button always builds a new
	 * full-screen sticker panel. It never toggles an open panel closed.
	 */
	public void stickerBtnClick() {
		resetBarViewStats();
		isBottomShow = true;
		mStickerView = new BestStickerBarView(BeSquareActivity.this);
		RelativeLayout.LayoutParams lf = (RelativeLayout.LayoutParams) mStickerView.getLayoutParams();

		int height = ScreenInfoUtil.screenHeight(BeSquareActivity.this);

		int width = ScreenInfoUtil.screenWidth(BeSquareActivity.this);
		if (lf == null) {
			lf = new RelativeLayout.LayoutParams(width, height);
		}
		mStickerView.setLayoutParams(lf);
		lf.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lf.bottomMargin = ScreenInfoUtil.dip2px(BeSquareActivity.this, 0f);

		int idx = vw_tool.indexOfChild(filterBar);
		vw_tool.setVisibility(View.VISIBLE);
		if (idx < 0) {
			vw_tool.addView(mStickerView, lf);
			mStickerView.startAnimation(getPopupTranslateAnimation(ScreenInfoUtil.screenHeight(BeSquareActivity.this)));
		}
		mStickerView.setOnStickerChooseListener(new BestStickerBarView.OnStickerChooseListener() {

			@Override
			public void onStickerChoose(final WBRes res) {
				WBImageRes imgRes = (WBImageRes) res;
				imgRes.getImageBitmap(BeSquareActivity.this, new WBImageRes.OnResImageLoadListener() {

					@Override
					public void onImageLoadFinish(Bitmap bitmap) {
						if (mainView != null) {

							// Stickers are capped at 8: at 8 or more a toast is shown, and the
							// panel stays open for another choice.
							if (mainView.getStickerCount() >= 8) {
								String toastText = getResources().getString(R.string.max_sticker_toast);
								Toast.makeText(BeSquareActivity.this, toastText, Toast.LENGTH_LONG).show();
							} else {
								mainView.addSticker(bitmap);
								resetBarViewStats();
							}

						}
					}

					@Override
					public void onImageLoadFaile() {
						// On a load failure the panel is closed before the toast appears.
						resetBarViewStats();
						Toast.makeText(BeSquareActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
					}
				});
			}

			@Override
			public void onStickerClose() {
				resetBarViewStats();
			}
		});
	}

	public void tagBtnClick(final boolean isFromDouble) {
		if (tagNewBar != null) {
			resetBarViewStats();
		} else {
			resetBarViewStats();
			isBottomShow = true;

			tagNewBar = new BestTagBarView(BeSquareActivity.this, editTagText, imm);

			// OK and back are hidden while a text tag is edited; resetBarViewStats makes them
			// visible again.
			v_ok.setVisibility(View.GONE);
			v_back.setVisibility(View.GONE);
			isTagBarShown = true;
			// A fresh tag starts with empty text. Reopening from a double-tap keeps the text that
			// doubleTapSnap loaded and preselects the bar's background item matching its colour.
			if (!isFromDouble) {
				clearEditTagText();
			} else {
				tagNewBar.setTextBgPicSelect(tagNewBar.getTagMode(currentTextViewBackgroundColor));
			}

			tagNewBar.setOnTagNewListenerListener(new BestTagBarView.OnTagNewListener() {

				@Override
				public void onTagNewBarKeyboardClicked() {
					addTagClick(isFromDouble);

				}

				@Override
				public void onTagNewBarDoneClicked() {
					tagNewBar.dispose();
					doneEditText();
					// Shows the one-time hint image after the first committed tag.
					popupSnapPromptImage();
					resetBarViewStats();
				}

				@Override
				public void onTagBackgroundChanged(int textColor, int backgroundColor) {
					// The chosen colours are saved for doneEditText, which passes them to the new
					// snap view.
					currentTextViewTextColor = textColor;
					currentTextViewBackgroundColor = backgroundColor;
					editTagText.setTextColor(textColor);
					editTagText.setBackgroundColor(backgroundColor);
				}
			});
			vw_tool.addView(tagNewBar);
			vw_tool.setVisibility(View.VISIBLE);
			tagNewBar.initBegin();
		}
	
	}

	private void popupSnapPromptImage() {

		// The hint is shown only once per installation: the preference flag is written as "1"
		// right after it is first shown.
		if (!isHasPopupSnapPromptImage()) {
			snapImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the hint removes it from root and recycles its bitmap, so it cannot
					// be shown again in this activity.
					root.removeView(snapImageView);
					if (snapImageView != null) {
						snapImageView.setImageBitmap(null);
						snapImageView.setVisibility(View.INVISIBLE);
					}
					if (snapBitmap != null && !snapBitmap.isRecycled()) {
						snapBitmap.recycle();

					}
					snapBitmap = null;
				}
			});
			snapImageView.setVisibility(View.VISIBLE);
			snapBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "snap_prompt.png");
			snapImageView.setImageBitmap(snapBitmap);
			recordHavePopupSnapImage();
		}
	}

	public boolean isHasPopupSnapPromptImage() {

		String flag = PreferencesUtil.get(this, "bestsquare_popup_snap_flag", "snap_popup_flag");
		// A missing preference (null) or any value other than "1" counts as not yet shown.
		return (flag != null && flag.compareTo("1") == 0);
	}

	public void recordHavePopupSnapImage() {

		PreferencesUtil.save(this, "bestsquare_popup_snap_flag", "snap_popup_flag", "1");
	}

	public void frameBtnClick() {
		if (frameBar != null) {
			resetBarViewStats();
		} else {
			resetBarViewStats();
			isBottomShow = true;
			frameBar = new BestBorderBarView(this, mCurrentFramePos, bottomBarAllHeight);
			frameBar.setOnBorderChangedListener(new BestBorderBarView.OnBorderChangedListener() {

				@Override
				public void onBorderChanged(BestTBorderRes res, BestTBorderRes withRes, int pos) {
					// Every earlier border effect is cleared first, so only one effect is active
					// at a time. The special names turn on one of mainView's effects with the
					// companion resource withRes. Any other name is applied as a plain border
					// image.
					if (res != null && res.getName() != null) {
						resetBorder();
						mCurrentFramePos = pos;
						if (res.getName().compareTo("border_shadow") == 0) {
							mainView.setShadow(true, withRes);
						} else if (res.getName().compareTo("border_feather") == 0){
							mainView.setFeatherBitmap(true, withRes);
						} else if (res.getName().compareTo("border_overlay1") == 0) {
							mainView.setOverlapping(true, withRes);
						} else if (res.getName().compareTo("border_overlay2") == 0) {
							mainView.setBlurOverlay(true, withRes);
						} else if (res.getName().compareTo("border_overlay3") == 0) {
							mainView.setOverlay(true, withRes);
						} else {
							mainView.setBorder(res, null);
						}
					}
				}

				@Override
				public void onBorderBarCancel() {
					if (frameBar != null) {
						vw_tool.removeView(frameBar);

					}
					frameBar = null;
					setCommonBarViewVisable();
					// Cancelling hides vw_tool as well, since the frame bar was its only child.
					vw_tool.setVisibility(View.INVISIBLE);
				}
			});
			vw_tool.addView(frameBar);
			frameBar.startAnimation(getPopupTranslateAnimation(bottomBarAllHeight));
			vw_tool.setVisibility(View.VISIBLE);
		}
	}

	public void editBtnClick() {
		if (mEditBar != null) {
			resetBarViewStats();
		} else {
			resetBarViewStats();
			isBottomShow = true;
			mEditBar = new BestEditBarView(BeSquareActivity.this, bottomBarAllHeight);

			mEditBar.setOnSizeEditBarViewListener(new BestEditBarView.OnEditBarViewListener() {
				@Override
				public void onEditItemClick(int itemId) {
					switch (itemId){
						case BestEditBarView.SCALE:
							mainView.changeDisplayType();
							break;
						case BestEditBarView.RIGHT90:
							mainView.rotation(90);
							break;
						case BestEditBarView.MIRRORH:
							mainView.reversal(180);
							break;
						case BestEditBarView.MIRRORV:
							mainView.reversal(0);
							break;
						case BestEditBarView.ZOOMIN:
							// Each zoom-in step multiplies by 1.01 while the total scale is at
							// least 1. Below 1 it divides by 0.99, which exactly undoes one
							// zoom-out step. For example, two zoom-outs reach 0.9801, then
							// zoom-ins go to 0.99, 1.0 and 1.01.
							if(currentScale >= 1){
								mainView.zoom(1.01f);
								currentScale *= 1.01f;
							}else if(currentScale < 1){
								mainView.zoom(1/0.99f);
								currentScale = currentScale * 1.0f / 0.99f;
							}
							// Grid lines appear during each step and are hidden 200 ms later by
							// the delayed task.
							mainView.setShowGridLine(true);
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									mainView.setShowGridLine(false);
								}
							}, 200);
							break;
						case BestEditBarView.ZOOMOUT:
							// Mirror of zoom-in: below or at 1 each step multiplies by 0.99, and
							// above 1 it divides by 1.01 to undo a previous enlargement.
							if(currentScale <= 1){
								mainView.zoom(0.99f);
								currentScale *= 0.99f;
							}else if(currentScale > 1){
								mainView.zoom(1/1.01f);
								currentScale = currentScale * 1.0f / 1.01f;
							}
							mainView.setShowGridLine(true);
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									mainView.setShowGridLine(false);
								}
							}, 200);
							break;
					}
				}

				@Override
				public void onCornorProgressChange(int progress) {

				}

				@Override
				public void onEditBarDisappear() {
					if (mEditBar != null) {
						vw_tool.removeView(mEditBar);
					}
					mEditBar = null;
					setCommonBarViewVisable();
					vw_tool.setVisibility(View.INVISIBLE);
				}
			});
			vw_tool.addView(mEditBar);
			mEditBar.startAnimation(getPopupTranslateAnimation(bottomBarAllHeight));
			vw_tool.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Unlike most bars, the leak button never toggles: each tap rebuilds the bar with the last
	 * position and hue restored.
	 */
	public void leakBtnClick() {
		resetBarViewStats();
		isBottomShow = true;
		leakBar = new BestLeakBarView(this, mCurrentLeakPos, bottomBarAllHeight);
		leakBar.setHueProgress(mLeakHueValue);
		leakBar.setOnLeakChangeListener(new BestLeakBarView.OnLeakChangeListener() {

			@Override
			public void progressChanged(int mode, int progress) {
				mainView.setLightHue(progress);
				mLeakHueValue = progress;

			}

			@Override
			public void leakClicked(WBImageRes res, int pos) {
				mCurrentLeakPos = pos;
				mainView.setLightBitmap(res);
			}

			@Override
			public void onLeakBarCancel() {
				if (leakBar != null) {
					vw_tool.removeView(leakBar);
					leakBar.dispose();
					setCommonBarViewVisable();
					leakBar = null;
				}
			}
		});
		android.widget.FrameLayout.LayoutParams lf = (FrameLayout.LayoutParams) leakBar.getLayoutParams();
		if (lf == null) {
			lf = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
		}
		// The leak bar is anchored to the top of vw_tool, whereas the filter bar is centred.
		lf.gravity = Gravity.TOP;
		leakBar.setVisibility(View.VISIBLE);

		int idx = vw_tool.indexOfChild(leakBar);
		vw_tool.setVisibility(View.VISIBLE);
		if (idx < 0) {
			vw_tool.addView(leakBar, lf);
			leakBar.startAnimation(getPopupTranslateAnimation(bottomBarAllHeight));
		}

	}

	/**
	 * Called before any bar opens, on back, and when a tag is committed. It disposes each bar it
	 * finds and drops its reference. Filter and leak bars are disposed only while still visible.
	 * The final removeAllViews clears every child of vw_tool regardless.
	 */
	private void resetBarViewStats() {
		isCommonSelect = false;
		isEditSelect = false;
		if (filterBar != null) {
			if (filterBar.getVisibility() == View.VISIBLE) {
				filterBar.setVisibility(View.INVISIBLE);
				vw_tool.removeView(filterBar);
				filterBar.dispose();
				filterBar = null;
			}
		}
		if (frameBar != null) {
			vw_tool.removeView(frameBar);
			frameBar.dispose();
			frameBar = null;
		}
		if (tagNewBar != null) {
			vw_tool.removeView(tagNewBar);
			tagNewBar.dispose();
			tagNewBar = null;
		}
		if (leakBar != null) {
			if (leakBar.getVisibility() == View.VISIBLE) {
				leakBar.setVisibility(View.INVISIBLE);
				leakBar.dispose();
				leakBar = null;
			}
		}
		if (mEditBar != null) {
			mEditBar.dispose();
			vw_tool.removeView(mEditBar);
			mEditBar = null;
		}
		if (mStickerView != null) {
			mStickerView.dispose();
			vw_tool.removeView(mStickerView);
			mStickerView = null;
		}
		if (blurAdjustView != null) {
			vw_tool.removeView(blurAdjustView);
			blurAdjustView = null;
		}
		if (mosaicAdjustView != null) {
			vw_tool.removeView(mosaicAdjustView);
			mosaicAdjustView = null;
		}
		if (doubleBlurAdjustView != null) {
			vw_tool.removeView(doubleBlurAdjustView);
			doubleBlurAdjustView = null;
		}

		vw_tool.removeAllViews();
		vw_tool.setVisibility(View.INVISIBLE);
		// Restores the OK and back buttons that tagBtnClick hides.
		v_ok.setVisibility(View.VISIBLE);
		v_back.setVisibility(View.VISIBLE);
		isBottomShow = false;
		isTagBarShown = false;

	}

	private void setCommonBarViewVisable() {
		isCommonSelect = true;
	}

	/**
	 * 显示加工对话框
	 */
	public void showProcessDialog() {
		// Any dialog still showing is removed before a new one is made, so repeated calls keep at
		// most the newest dialog in this field. Exceptions from the fragment transactions are
		// swallowed.
		try {
			if (dlg != null) {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.remove(dlg);
				transaction.addToBackStack(null);
				transaction.commit();

				dlg = null;
			}
			if (dlg == null) {
				dlg = new ProcessDialogFragment();
				Bundle bundle = new Bundle();
				String text = BeSquareActivity.this.getResources().getString(
						R.string.dlg_processing);
				bundle.putString("text", text);
				dlg.setArguments(bundle);
			}
			dlg.show(getSupportFragmentManager(), "process");

		} catch (Exception e) {

		}

	}

	/**
	 * 关闭加工对话框
	 */
	public void dismissProcessDialog() {
		// Safe to call when no dialog is showing: a null dlg makes it do nothing. Exceptions are
		// swallowed here too.
		try {
			if (dlg != null) {
				dlg.dismissAllowingStateLoss();
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.remove(dlg);
				transaction.addToBackStack(null);
				transaction.commit();
				dlg = null;
			}
		} catch (Exception e) {

		}

	}

	@Override
	public void getResultBitmapSuccess(Bitmap shareBitmap) {
		dismissProcessDialog();
		// The swap bitmap is cleared first and then set, so ShareActivity reads this render.
		BeSquareApplication.setSwapBitmap(null);
		BeSquareApplication.setSwapBitmap(shareBitmap);
		Intent intent = new Intent(this, ShareActivity.class);
		startActivity(intent);
	}

	/**
	 * Turns off all five effects and the plain border, so the next choice in the frame bar starts
	 * from a clean picture.
	 */
	private void resetBorder() {
		mainView.setOverlapping(false, null);
		mainView.setBlurOverlay(false, null);
		mainView.setOverlay(false, null);
		mainView.setFeatherBitmap(false, null);
		mainView.setShadow(false,null);
		mainView.clearBorder();
	}

	private void setBlurBackground(float radiusRatio, boolean isClear) {
		mainView.setBlurBackground(radiusRatio, isClear);
		// After a plain blur, a leftover double-blur state is returned to mainView's normal
		// picture.
		if (blur_type == BLUR_TYPE.DOUBLEBLUR) {
			mainView.setOrignial();
		}

	}

	private void setDoubleBlurBackground(float radiusRatio) {
		showProcessDialog();

		Bitmap bitmap = null;

		// A 300 by 300 centre crop is blurred. If memory runs out it falls back to 150 by 150.
		try {
			bitmap = BitmapCrop.cropCenterScaleBitmap(oriBitmap, 300,
					300);
		} catch (OutOfMemoryError e) {
			bitmap = BitmapCrop.cropCenterScaleBitmap(oriBitmap, 150,
					150);
		}

		// A ratio of 0 skips the blur; otherwise the radius is 55 times the ratio, cut to an int.
		// Ratios 0.1, 0.3 and 0.6 give radii 5, 16 and 33.
		if (radiusRatio != 0) {
			if (bitmap != null && !bitmap.isRecycled()) {
				int radius = (int) (55 * radiusRatio);
				try {
					bitmap = FastBlurFilter.blur(bitmap, radius, true);
				} catch (OutOfMemoryError e) {
					Toast.makeText(this, "data wrong", Toast.LENGTH_LONG).show();
					dismissProcessDialog();
					return;
				} catch (Exception e1) {
					Toast.makeText(this, "data wrong", Toast.LENGTH_LONG).show();
					dismissProcessDialog();
					return;
				}

			} else {
				Toast.makeText(this, "data wrong", Toast.LENGTH_LONG).show();
				dismissProcessDialog();
				return;
			}
		}

		if (bitmap != null && !bitmap.isRecycled()) {
			if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();

				Canvas canvas = new Canvas(bitmap);

				PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
				canvas.setDrawFilter(drawFilter);

				Paint p = new Paint();
				p.setAntiAlias(true);

				// The copy is drawn into bitmap through canvas, so the source of drawBitmap is a
				// different bitmap from the canvas's target.
				Bitmap copyBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

				// draw a scaled-down copy centred on top of the blurred bitmap
				Matrix matrix = new Matrix();
				// Scaling to 90 percent and shifting by 5 percent of each side leaves an equal 5
				// percent margin on every edge. On a 300 px bitmap the copy covers 15 to 285.
				matrix.postScale(0.9f, 0.9f);
				matrix.postTranslate(0.05f * width, 0.05f * height);

				canvas.drawBitmap(copyBitmap, matrix, p);

				// The copy is always a new bitmap here, so it is recycled once drawn.
				if (copyBitmap != null && !copyBitmap.isRecycled()
						&& copyBitmap != bitmap) {
					copyBitmap.recycle();
				}

				if (bitmap == null || bitmap.isRecycled()) {
					return;
				}

				BitmapDrawable drawable = new BitmapDrawable(getResources(),
						bitmap);
				drawable.setDither(true);
				drawable.setBounds(0, 0, mainView.getWidth(),
						mainView.getHeight());
				// The blurred bitmap becomes the background, and the photo is then drawn at 90
				// percent scale on top of it.
				mainView.setSquareBackground(drawable, true);
				mainView.setScale(0.9f);
			}
		}
		dismissProcessDialog();
	}

	private void setMosaicsBackground(int blockSize) {
		// A block size of 0 would divide by zero in the rounding below, so it is raised to 1.
		if (blockSize == 0) {
			blockSize = 1;
		}
		if (oriBitmap != null && !oriBitmap.isRecycled()) {

			// round the width up to a multiple of the block size
			int dest_width = 300;
			// With a block of 20, 300 % 20 is 0, so the width becomes 320. A block of 12 gives
			// 312, and a block of 6 gives 306.
			dest_width = dest_width + blockSize - dest_width % blockSize;
			Bitmap bitmap = null;
			try {
				bitmap = BitmapCrop.cropCenterScaleBitmap(oriBitmap, dest_width,
						dest_width);
			} catch (OutOfMemoryError e) {
				bitmap = BitmapCrop.cropCenterScaleBitmap(oriBitmap, 150,
						150);
			}
			if (bitmap != null && !bitmap.isRecycled()) {
				// Blocks of 1 pixel would change nothing, so the crop is shown as is. For larger
				// blocks the crop is recycled once makeMosaic returns its new bitmap.
				if (blockSize >= 2) {
					Bitmap mosaicBitmap = makeMosaic(bitmap, blockSize);
					if (mosaicBitmap != bitmap) {
						bitmap.recycle();
						bitmap = null;
					}
					bitmap = mosaicBitmap;
					if (bitmap != null && !bitmap.isRecycled()) {
						BitmapDrawable drawable = new BitmapDrawable(
								getResources(), bitmap);
						drawable.setDither(true);
						mainView.setHueValue(0);
						mainView.setSquareBackground(drawable, false);
					}
				} else {
					if (bitmap != null && !bitmap.isRecycled()) {
						BitmapDrawable drawable = new BitmapDrawable(
								getResources(), bitmap);
						drawable.setDither(true);
						mainView.setHueValue(0);
						mainView.setSquareBackground(drawable, false);
					}
				}
				if (blur_type == BLUR_TYPE.DOUBLEBLUR) {
					mainView.setOrignial();
				}
				// The dialog is dismissed only when a cropped bitmap was produced.
				dismissProcessDialog();
			}
		}
	}



	public Bitmap makeMosaic(Bitmap bitmap, int blockSize)
			throws OutOfMemoryError {

		// An unusable bitmap raises a RuntimeException rather than returning null, and callers
		// must be ready for it.
		if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0
				|| bitmap.getHeight() == 0) {
			throw new RuntimeException("bad bitmap to add mosaic");
		}

		// Block sizes below min_mosaic_block_size (2) are raised to it.
		if (blockSize < min_mosaic_block_size) {
			blockSize = min_mosaic_block_size;
		}

		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();

		// All pixels are copied into one int array, one row after another. Each block is averaged
		// in place, and a new ARGB_8888 bitmap is built from the array; the input bitmap is left
		// unchanged.
		int[] bitmapPxs = new int[bw * bh];
		bitmap.getPixels(bitmapPxs, 0, bw, 0, 0, bw, bh);

		for (int r = 0; r < bh; r += blockSize) {
			for (int c = 0; c < bw; c += blockSize) {
				// Here r, the row, is passed as originX, and c, the column, as originY. In
				// setBlock, x * maxX is the start of a row and y is the offset within it.
				setBlock(bitmapPxs, r, c, blockSize, bw, bh);
			}
		}

		return Bitmap.createBitmap(bitmapPxs, bw, bh,
				Bitmap.Config.ARGB_8888);
	}

	// fills one block with the average color of its pixels
	private void setBlock(int[] pxs, int originX, int originY, int blockSize,
						  int maxX, int maxY) {
		// The end row and column are clamped with Math.min, so edge blocks are averaged over fewer
		// pixels.
		int desX = originX + blockSize - 1;
		int desY = originY + blockSize - 1;
		desX = Math.min(desX, maxX - 1);
		desY = Math.min(desY, maxY - 1);

		int rr = 0;
		int gg = 0;
		int bb = 0;
		int maxLen = maxX * maxY;
		int position = -1;
		int col;
		for (int x = originX; x <= desX; x++) {
			col = x * maxX;
			for (int y = originY; y <= desY; y++) {
				position = col + y;
				// The position check keeps reads inside the array, whose length is maxX * maxY.
				if (position < maxLen) {
					int tmpC = pxs[position];
					rr += Color.red(tmpC);
					gg += Color.green(tmpC);
					bb += Color.blue(tmpC);
				}
			}
		}
		// Example: a 2 by 2 block with red values 200, 100, 0 and 100 sums to 400 and averages to
		// 100. Alpha is dropped, because Color.rgb builds an opaque colour.
		int pixes = (desY - originY + 1) * (desX - originX + 1);
		// The count cannot be 0 after clamping unless the block starts outside the bitmap; this
		// guard keeps the division defined.
		if (pixes == 0) {
			pixes = 1;
		}
		rr /= pixes;
		gg /= pixes;
		bb /= pixes;

		int tmpColor = Color.rgb(rr, gg, bb);
		// The fill covers the full unclamped block. Only the position check keeps writes inside
		// the array.
		for (int i = originX; i < originX + blockSize; i++) {
			col = i * maxX;
			for (int j = originY; j < originY + blockSize; j++) {
				position = col + j;
				if (position < maxLen) {
					pxs[position] = tmpColor;
				}
			}
		}
	}

	/**
	 * 添加字幕
	 * */
	public void addTagClick(boolean isFromDouble) {
		// A fresh tag gets white text on a half-transparent black background. A tag reopened by
		// double-tap keeps the colours copied from the tapped view.
		if (!isFromDouble) {
			currentTextViewTextColor = Color.WHITE;

			currentTextViewBackgroundColor = Color.parseColor("#88000000");

			editTagText.setTextColor(currentTextViewTextColor);
			editTagText.setBackgroundColor(currentTextViewBackgroundColor);
		}
		editTagText.setVisibility(View.VISIBLE);
		showEditViewWithClearText(isFromDouble);
	}

	public int getDragSnapViewCount() {
		return dragSnapView.getChildCount();
	}

	/**
	 * 显示文字编辑
	 * @param isFromDouble 是否双击
	 */
	public void showEditViewWithClearText(boolean isFromDouble) {

		if (!isFromDouble) {
			editTagText.setText("");
		}
		editTagText.setFocusable(true);
		editTagText.setFocusableInTouchMode(true);
		editTagText.requestFocus();

		// Focus has to be taken first, so that the soft keyboard attaches to editTagText.
		imm.showSoftInput(editTagText, 0);
	}

	public void clearEditTagText() {
		editTagText.setText("");
	}

	public void doneEditText() {

		// Blank text adds no snap view. The field is still hidden and the keyboard closed.
		if (editTagText.getText().toString() != null && !editTagText.getText().toString().equals("")) {
			dragSnapView.addSnapView(editTagText.getText(), currentTextViewTextColor, currentTextViewBackgroundColor);
		}
		editTagText.setFocusable(false);
		editTagText.setFocusableInTouchMode(false);
		editTagText.setVisibility(View.INVISIBLE);
		isTagBarShown = false;

		if (imm != null && imm.isActive()) {
			imm.hideSoftInputFromWindow(editTagText.getApplicationWindowToken(), 0);
		}
	}

	@Override
	public void doubleTapSnap(DragSnapTextView textView) {
		// Copies the tapped tag's text and colours into the edit field, with the cursor at the
		// end.
		if (dragSnapView.containsTextView(textView)) {
			editTagText.setText("");
			// The text is emptied before being set.
			editTagText.setText(textView.getText());
			editTagText.setSelection(editTagText.length());
			currentTextViewTextColor = textView.getDragSnapTextViewTextColor();
			currentTextViewBackgroundColor = textView.getDragSnapTextViewTextBackgroundColor();
			editTagText.setTextColor(currentTextViewTextColor);
			editTagText.setBackgroundColor(currentTextViewBackgroundColor);
		}
		// The tapped view is removed from the drag layer, so committing the edit adds a
		// replacement rather than a duplicate. The editor reopens only if removal succeeded.
		if (dragSnapView.removeTextView(textView)) {
			editTagText.setVisibility(View.VISIBLE);
			onDoubleTapToShowTagBar();
			showEditViewWithClearText(true);
		}
	}

	@Override
	public void longPressSnap() {
		// A long press is routed to onSnapViewDelete, which is empty here.
		onSnapViewDelete();
	}

	@Override
	public void onSnapViewDelete() {
	}

	@Override
	public void onDoubleTapToShowTagBar() {
		tagBtnClick(true);
	}


	protected void getResultBitmap() {
		// The result is rendered at the "high" quality size and includes the text tags from
		// dragSnapView. It comes back in getResultBitmapSuccess.
		mainView.getSizeBitmap(BestSysConfig.getImageQuality("high"), dragSnapView);
	}


	private ImageView blurImg;
	private ImageView mosaicImg;
	private ImageView dblurImg;

	/**
	 * Shows the three effect buttons' default icons and clears the effect type. The step counter
	 * is not reset here; each button restarts it when the type changes.
	 */
	public void resetBlurIcon() {
		blur_type = BLUR_TYPE.NONE;
		blurImg.setImageBitmap(BitmapDbUtil.getImageFromAssetsFile(this, "bg/img_common_blur.png"));
		mosaicImg.setImageBitmap(BitmapDbUtil.getImageFromAssetsFile(this, "bg/img_common_mosaic.png"));
		dblurImg.setImageBitmap(BitmapDbUtil.getImageFromAssetsFile(this, "bg/img_common_double_blur.png"));
	}

	/**
	 * Lower limit on makeMosaic's block size, applied before the pixel loop.
	 */
	public int min_mosaic_block_size = 2;

}
