/*
 * Keeps the source photo, a processed copy (filter and border applied off the main thread by
 * BestAsyncSizeProcess), a background drawable, a light-leak bitmap, an effect helper bitmap and
 * stickers, and draws them all through render. onDraw renders at the view's width and adds the
 * grid and the selection outline. getSizeBitmap renders the same scene into a new bitmap of any
 * size and hands it to the listener on the main thread. Pan and sticker positions are stored
 * relative to the view's width, so the result matches the screen at any size. The setters recycle
 * the background, leak and sticker bitmaps they replace or remove, so those bitmaps belong to this
 * view once handed in.
 */
package com.miribex.bestsquare.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.miribex.bestsquare.lib.border.BestTBorderRes;
import com.miribex.bestsquare.widget.BestAsyncSizeProcess;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.bitmap.BitmapCrop;
import org.aurona.lib.filter.cpu.normal.FastBlurFilter;
import org.aurona.lib.filter.listener.OnFilterFinishedListener;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;

/**
 * The square editing canvas: a background stretched over the square, the picture (filtered,
 * framed, with one special frame effect, rotated, mirrored, zoomed and panned), a light-leak
 * overlay and stickers. The same drawing renders the result at any size in getSizeBitmap.
 */
public class BestSizeView extends View {

	public interface OnGetResultBitmapListener {
		void getResultBitmapSuccess(Bitmap bitmap);
	}

	/**
	 * Only one effect is active at a time. SHADOW, OVERLAPPING, OVERLAY and BLUR_OVERLAY draw
	 * something under the picture, and FEATHER replaces the picture with a copy faded at the
	 * edges.
	 */
	private static final int NONE = 0, SHADOW = 1, FEATHER = 2, OVERLAPPING = 3, BLUR_OVERLAY = 4, OVERLAY = 5;

	/**
	 * Filled in when there is no background drawable.
	 */
	public int backgroundColor = Color.WHITE;
	private OnGetResultBitmapListener mListener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint leakPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	private Drawable bgDrawable;
	/**
	 * Hue rotations in degrees for the background and the leak; 0 means no colour filter.
	 */
	private int hueValue, lightHue;
	// src is the caller's photo and is never recycled here; picture is owned when it differs.
	private Bitmap src, picture, effectBmp, leakBitmap;
	private WBRes filterRes, borderRes;
	/**
	 * generation is bumped by every process call, so only the newest async result is shown.
	 */
	private int generation, effect = NONE, rotate;
	/**
	 * released is set by resetClear; async results that arrive after it are recycled instead of
	 * shown.
	 */
	private boolean fill, flipH, flipV, showGrid, released;
	/**
	 * zoom comes from zoom() and pinches, inset from setScale. panX and panY are fractions of the
	 * square side.
	 */
	private float zoom = 1f, inset = 1f, panX, panY;

	private static class Sticker {
		Bitmap bmp;
		/**
		 * Maps sticker bitmap pixels to view coordinates at the view's current width.
		 */
		Matrix m = new Matrix();
	}

	private final List<Sticker> stickers = new ArrayList<Sticker>();
	private Sticker selected;
	/**
	 * 0 is idle, 1 pans or zooms the picture, 2 moves the selected sticker.
	 */
	private int touchMode;
	private float lastX, lastY, lastDist, lastAngle;

	public BestSizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnGetResultBitmapListener(OnGetResultBitmapListener listener) {
		mListener = listener;
	}

	public void initSetPictureImageBitmap(Bitmap bitmap) {
		// src is kept so that filters and borders are always reapplied from the original, and for
		// the blurred background.
		src = bitmap;
		setPicture(bitmap);
	}

	/**
	 * Recycles every bitmap this view owns. src is dropped but not recycled.
	 */
	public void resetClear() {
		released = true;
		setPicture(null);
		setSquareBackground(null, false);
		setLeak(null);
		for (Sticker s : stickers)
			s.bmp.recycle();
		stickers.clear();
		selected = null;
		src = null;
	}

	public void setSquareBackground(Drawable d, boolean isDoubleBlur) {
		Drawable old = bgDrawable;
		bgDrawable = d;
		// The old bitmap is recycled unless the new drawable wraps the same bitmap; drawables that
		// are not bitmaps, such as gradients, are only dropped.
		if (old instanceof BitmapDrawable && old != d) {
			Bitmap b = ((BitmapDrawable) old).getBitmap();
			if (b != null && !(d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() == b))
				b.recycle();
		}
		invalidate();
	}

	public void setBlurBackground(float radiusRatio, boolean isClear) {
		if (src == null || src.isRecycled())
			return;
		// Works on a 300 x 300 centre crop. Example: radiusRatio 0.5 gives radius 27, while
		// isClear or a ratio of 0 leaves the crop unblurred.
		Bitmap b = BitmapCrop.cropCenterScaleBitmap(src, 300, 300);
		int radius = isClear ? 0 : (int) (55 * radiusRatio);
		if (radius > 0) {
			Bitmap blurred = FastBlurFilter.blur(b, radius, true);
			// The blur may return a new bitmap, in which case the crop is no longer needed.
			if (blurred != b)
				b.recycle();
			b = blurred;
		}
		setSquareBackground(new BitmapDrawable(getResources(), b), false);
	}

	public void setScale(float scale) {
		// inset multiplies the fit scale in pictureMatrix; 1 is the plain fit.
		inset = scale;
		invalidate();
	}

	public void setOrignial() {
		setScale(1f);
	}

	public void setHueValue(int value) {
		hueValue = value;
		invalidate();
	}

	public void setFilter(WBRes res, OnFilterFinishedListener listener) {
		filterRes = res;
		process(listener);
	}

	public void setBorder(WBRes res, OnFilterFinishedListener listener) {
		borderRes = res;
		process(listener);
	}

	public void clearBorder() {
		// Reprocesses only when a border was set.
		if (borderRes != null) {
			borderRes = null;
			process(null);
		}
	}

	public void setShadow(boolean on, BestTBorderRes withRes) {
		setEffect(SHADOW, on, withRes);
	}

	public void setFeatherBitmap(boolean on, BestTBorderRes withRes) {
		setEffect(FEATHER, on, withRes);
	}

	public void setOverlapping(boolean on, BestTBorderRes withRes) {
		setEffect(OVERLAPPING, on, withRes);
	}

	public void setBlurOverlay(boolean on, BestTBorderRes withRes) {
		setEffect(BLUR_OVERLAY, on, withRes);
	}

	public void setOverlay(boolean on, BestTBorderRes withRes) {
		setEffect(OVERLAY, on, withRes);
	}

	public void changeDisplayType() {
		// Toggles between fitting the whole picture inside the square and covering the square.
		fill = !fill;
		invalidate();
	}

	public void rotation(int degrees) {
		// Example: 270 + 90 gives 0.
		rotate = (rotate + degrees) % 360;
		invalidate();
	}

	/** 180 mirrors left to right, any other value top to bottom. */
	public void reversal(int degrees) {
		if (degrees == 180)
			flipH = !flipH;
		else
			flipV = !flipV;
		invalidate();
	}

	public void zoom(float factor) {
		// Multiplies, so repeated calls and pinches compound.
		zoom *= factor;
		invalidate();
	}

	public void setShowGridLine(boolean show) {
		showGrid = show;
		invalidate();
	}

	public int getStickerCount() {
		return stickers.size();
	}

	public void addSticker(Bitmap bitmap) {
		Sticker s = new Sticker();
		s.bmp = bitmap;
		float w = getWidth() > 0 ? getWidth() : bitmap.getWidth();
		// Example: on a 900-wide view a 300 x 150 sticker gets k = 900 / 3 / 300 = 1 and a shift
		// of (300, 375), which centres it at a third of the width. Before layout the bitmap's own
		// width stands in for the view width.
		float k = w / 3f / Math.max(bitmap.getWidth(), bitmap.getHeight());
		s.m.postScale(k, k);
		s.m.postTranslate((w - bitmap.getWidth() * k) / 2, (w - bitmap.getHeight() * k) / 2);
		stickers.add(s);
		// The new sticker becomes selected, so its delete handle shows.
		selected = s;
		invalidate();
	}

	public void setLightBitmap(WBImageRes res) {
		String file = res == null ? null : res.getImageFileName();
		// A null res, or one with no image file, clears the leak.
		setLeak(file == null || file.length() == 0 ? null : res.getLocalImageBitmap());
	}

	public void setLightHue(int progress) {
		lightHue = progress;
		invalidate();
	}

	/** Renders a new size x size result with the captions of snapView and reports it on the main thread. */
	public void getSizeBitmap(int size, BestDragSnapView snapView) {
		final Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(result);
		// Renders on the calling thread.
		render(c, size);
		if (snapView != null && snapView.getWidth() > 0) {
			// Captions are laid out at the caption view's width. Example: a 1080-wide caption view
			// and size 2160 give k = 2, so each caption lands at the same relative place.
			float k = size / (float) snapView.getWidth();
			c.scale(k, k);
			snapView.draw(c);
		}
		// The result is delivered through the main-thread handler. With no listener set, it is not
		// handed to anyone.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null)
					mListener.getResultBitmapSuccess(result);
			}
		});
	}

	private void setEffect(int type, boolean on, BestTBorderRes withRes) {
		// Turning an effect on replaces any other one, and withRes also applies a border and
		// reprocesses. Turning one off clears it only when it is the current effect.
		if (on) {
			effect = type;
			if (withRes != null)
				setBorder(withRes, null);
		} else if (effect == type) {
			effect = NONE;
		}
		updateEffect();
	}

	private void process(final OnFilterFinishedListener listener) {
		// With no source there is nothing to process, but the listener is still told the work is
		// finished.
		if (src == null || src.isRecycled()) {
			if (listener != null)
				listener.postFinished();
			return;
		}
		final int gen = ++generation;
		// Always starts from src with both the current filter and border, so changes do not stack
		// on an earlier result.
		BestAsyncSizeProcess.executeAsyncFilter(getContext(), src, filterRes, null, borderRes, new OnPostFilteredListener() {
			@Override
			public void postFiltered(final Bitmap bmp) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A stale result, or one after resetClear, is recycled unless it is src or
						// the shown picture.
						if (gen == generation && !released)
							setPicture(bmp);
						else if (bmp != null && bmp != src && bmp != picture)
							bmp.recycle();
						if (listener != null)
							listener.postFinished();
					}
				});
			}
		});
	}

	private void setPicture(Bitmap bmp) {
		// The old picture is recycled unless it is src or the new bitmap itself.
		if (picture != null && picture != src && picture != bmp)
			picture.recycle();
		picture = bmp;
		updateEffect();
	}

	private void setLeak(Bitmap bmp) {
		// The leak bitmap is owned here and is recycled whenever it is replaced.
		if (leakBitmap != null)
			leakBitmap.recycle();
		leakBitmap = bmp;
		invalidate();
	}

	/** Rebuilds the helper bitmap of the feather and blur-overlay effects from the picture. */
	private void updateEffect() {
		if (effectBmp != null)
			effectBmp.recycle();
		effectBmp = null;
		// Example: for 1000 x 800, band = 96. Each DST_OUT gradient fully erases the edge and
		// fades to no change 96 px in.
		if (picture != null && effect == FEATHER) {
			effectBmp = picture.copy(Bitmap.Config.ARGB_8888, true);
			effectBmp.setHasAlpha(true);
			int w = effectBmp.getWidth(), h = effectBmp.getHeight();
			float band = Math.min(w, h) * 0.12f;
			Canvas c = new Canvas(effectBmp);
			Paint p = new Paint();
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			// Each row is the gradient's start x, start y, end x and end y, for the left, right,
			// top and bottom edges.
			float[][] edges = {{0, 0, band, 0}, {w, 0, w - band, 0}, {0, 0, 0, band}, {0, h, 0, h - band}};
			for (float[] e : edges) {
				p.setShader(new LinearGradient(e[0], e[1], e[2], e[3], Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP));
				c.drawRect(0, 0, w, h, p);
			}
		} else if (picture != null && effect == BLUR_OVERLAY) {
			// Example: a 2000 x 1500 picture gives k = 0.05 and a 100 x 75 copy, which is blurred
			// with radius 8.
			float k = 100f / Math.max(picture.getWidth(), picture.getHeight());
			Bitmap small = Bitmap.createScaledBitmap(picture, Math.max(1, (int) (picture.getWidth() * k)), Math.max(1, (int) (picture.getHeight() * k)), true);
			// createScaledBitmap returns the picture itself when the size does not change, so a
			// copy is made; otherwise the picture would be recycled below.
			small = small == picture ? picture.copy(Bitmap.Config.ARGB_8888, true) : small;
			effectBmp = FastBlurFilter.blur(small, 8, true);
			if (effectBmp != small)
				small.recycle();
		}
		invalidate();
	}

	private Matrix pictureMatrix(float size) {
		Matrix m = new Matrix();
		float w = picture.getWidth(), h = picture.getHeight();
		// At 90 or 270 degrees the width and height swap for the fit.
		float rw = rotate % 180 == 0 ? w : h, rh = rotate % 180 == 0 ? h : w;
		// Example: a 1200 x 800 picture in a 600 square gives min(0.5, 0.75) = 0.5 to fit, which
		// shows it at 600 x 400. Fill uses 0.75, which shows it at 900 x 600 and crops it.
		float k = (fill ? Math.max(size / rw, size / rh) : Math.min(size / rw, size / rh)) * zoom * inset;
		// The order matters: centre on the origin, rotate, scale (a negative factor mirrors), then
		// move to the square's centre plus the pan.
		m.postTranslate(-w / 2, -h / 2);
		m.postRotate(rotate);
		m.postScale(flipH ? -k : k, flipV ? -k : k);
		m.postTranslate(size / 2 + panX * size, size / 2 + panY * size);
		return m;
	}

	private void render(Canvas c, int size) {
		if (bgDrawable != null) {
			bgDrawable.setBounds(0, 0, size, size);
			bgDrawable.setColorFilter(hueValue != 0 ? hue(hueValue) : null);
			bgDrawable.draw(c);
		} else {
			c.drawColor(backgroundColor);
		}
		if (picture != null && !picture.isRecycled()) {
			Matrix m = pictureMatrix(size);
			RectF r = new RectF(0, 0, picture.getWidth(), picture.getHeight());
			// r becomes the transformed picture's bounding box on the canvas; the effects and the
			// leak use it.
			m.mapRect(r);
			drawEffectUnder(c, m, r, size);
			c.drawBitmap(effect == FEATHER && effectBmp != null ? effectBmp : picture, m, paint);
			if (leakBitmap != null) {
				// SCREEN blend only brightens. The leak is stretched over the picture's bounds.
				leakPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
				leakPaint.setColorFilter(lightHue != 0 ? hue(lightHue) : null);
				c.drawBitmap(leakBitmap, null, r, leakPaint);
			}
		}
		// Stickers are stored at view scale; in onDraw k is 1, and for an export it is size
		// divided by the view width.
		float k = size / (float) (getWidth() > 0 ? getWidth() : size);
		c.save();
		c.scale(k, k);
		for (Sticker s : stickers)
			c.drawBitmap(s.bmp, s.m, paint);
		c.restore();
	}

	private void drawEffectUnder(Canvas c, Matrix m, RectF r, int size) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		if (effect == SHADOW) {
			p.setColor(0x99000000);
			p.setMaskFilter(new BlurMaskFilter(size * 0.02f, BlurMaskFilter.Blur.NORMAL));
			RectF s = new RectF(r);
			// Example: at size 1000 the shadow is offset 15 px and blurred with radius 20.
			s.offset(size * 0.015f, size * 0.015f);
			c.drawRect(s, p);
		} else if (effect == OVERLAPPING) {
			Matrix m2 = new Matrix(m);
			// A semi-transparent copy turned 8 degrees about the picture's centre.
			m2.postRotate(8, r.centerX(), r.centerY());
			p.setAlpha(120);
			c.drawBitmap(picture, m2, p);
		} else if (effect == BLUR_OVERLAY && effectBmp != null) {
			Matrix m2 = new Matrix();
			// Scales the small blurred bitmap back up to picture pixels, applies the picture's
			// transform, then enlarges it 20% about the centre so it shows around the picture.
			m2.setScale(picture.getWidth() / (float) effectBmp.getWidth(), picture.getHeight() / (float) effectBmp.getHeight());
			m2.postConcat(m);
			m2.postScale(1.2f, 1.2f, r.centerX(), r.centerY());
			c.drawBitmap(effectBmp, m2, p);
		} else if (effect == OVERLAY) {
			p.setColor(0x99FFFFFF);
			RectF o = new RectF(r);
			// A translucent white rectangle reaching 3% of the size beyond the picture on every
			// side.
			o.inset(-size * 0.03f, -size * 0.03f);
			c.drawRect(o, p);
		}
	}

	/**
	 * Rotates hue by the given degrees with a matrix built from luminance weights and leaves alpha
	 * unchanged. At 0 degrees it is the identity.
	 */
	private static ColorMatrixColorFilter hue(int degrees) {
		float cos = (float) Math.cos(Math.toRadians(degrees)), sin = (float) Math.sin(Math.toRadians(degrees));
		return new ColorMatrixColorFilter(new ColorMatrix(new float[]{
				.213f + cos * .787f - sin * .213f, .715f - cos * .715f - sin * .715f, .072f - cos * .072f + sin * .928f, 0, 0,
				.213f - cos * .213f + sin * .143f, .715f + cos * .285f + sin * .140f, .072f - cos * .072f - sin * .283f, 0, 0,
				.213f - cos * .213f - sin * .787f, .715f - cos * .715f + sin * .715f, .072f + cos * .928f + sin * .072f, 0, 0,
				0, 0, 0, 1, 0}));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The picture and background fill a width x width square. The grid lines use the full
		// height.
		int size = getWidth();
		render(canvas, size);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(2);
		if (showGrid) {
			p.setColor(0xAAFFFFFF);
			for (int i = 1; i < 3; i++) {
				canvas.drawLine(size * i / 3f, 0, size * i / 3f, getHeight(), p);
				canvas.drawLine(0, getHeight() * i / 3f, size, getHeight() * i / 3f, p);
			}
		}
		if (selected != null) {
			float[] pts = corners(selected);
			p.setColor(Color.WHITE);
			// Joins the corners in order; the % 8 closes the outline from bottom-left back to
			// top-left.
			for (int i = 0; i < 8; i += 2)
				canvas.drawLine(pts[i], pts[i + 1], pts[(i + 2) % 8], pts[(i + 3) % 8], p);
			p.setStyle(Paint.Style.FILL);
			// The delete handle sits on the selected sticker's top-left corner.
			canvas.drawCircle(pts[0], pts[1], handleRadius(), p);
			p.setColor(Color.RED);
			canvas.drawCircle(pts[0], pts[1], handleRadius() * 0.6f, p);
		}
	}

	private float handleRadius() {
		return 12 * getResources().getDisplayMetrics().density;
	}

	/** The sticker's corners on screen: top-left, top-right, bottom-right, bottom-left. */
	private static float[] corners(Sticker s) {
		float w = s.bmp.getWidth(), h = s.bmp.getHeight();
		float[] pts = {0, 0, w, 0, w, h, 0, h};
		s.m.mapPoints(pts);
		return pts;
	}

	private Sticker hitSticker(float x, float y) {
		// Searches from the top sticker down. The inverse matrix maps the touch into bitmap
		// pixels, so scaled and rotated stickers hit-test correctly.
		for (int i = stickers.size() - 1; i >= 0; i--) {
			Sticker s = stickers.get(i);
			Matrix inv = new Matrix();
			s.m.invert(inv);
			float[] pt = {x, y};
			inv.mapPoints(pt);
			if (pt[0] >= 0 && pt[1] >= 0 && pt[0] <= s.bmp.getWidth() && pt[1] <= s.bmp.getHeight())
				return s;
		}
		return null;
	}

	/** One finger drags the touched sticker or pans the picture; two fingers scale and turn it. */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float x = e.getX(), y = e.getY();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (selected != null) {
				float[] pts = corners(selected);
				// A touch on the handle deletes the selected sticker and recycles its bitmap.
				if (Math.hypot(x - pts[0], y - pts[1]) <= handleRadius()) {
					stickers.remove(selected);
					selected.bmp.recycle();
					selected = null;
					touchMode = 0;
					invalidate();
					return true;
				}
			}
			selected = hitSticker(x, y);
			if (selected != null) {
				// Moved to the end so it draws on top and is hit first.
				stickers.remove(selected);
				stickers.add(selected);
			}
			touchMode = selected != null ? 2 : 1;
			// The grid shows only while the picture is being panned.
			showGrid = touchMode == 1;
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDist = (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
			lastAngle = (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
			break;
		case MotionEvent.ACTION_MOVE:
			// lastDist > 0 skips scaling until the two-finger start is recorded, and after a
			// finger lifts.
			if (e.getPointerCount() >= 2 && lastDist > 0) {
				float d = (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
				float a = (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
				float cx = (e.getX(0) + e.getX(1)) / 2, cy = (e.getY(0) + e.getY(1)) / 2;
				if (touchMode == 2) {
					// Example: fingers moving from 200 px to 300 px apart scale by 1.5 about their
					// midpoint.
					selected.m.postScale(d / lastDist, d / lastDist, cx, cy);
					selected.m.postRotate(a - lastAngle, cx, cy);
				} else {
					zoom *= d / lastDist;
				}
				lastDist = d;
				lastAngle = a;
			} else if (e.getPointerCount() == 1) {
				if (touchMode == 2)
					selected.m.postTranslate(x - lastX, y - lastY);
				else if (touchMode == 1 && getWidth() > 0) {
					// Both axes divide by width because pictureMatrix multiplies the pan by the
					// square side. Example: a 90 px drag on a 900-wide view gives 0.1, which is
					// 200 px in a 2000 export.
					panX += (x - lastX) / getWidth();
					panY += (y - lastY) / getWidth();
				}
				lastX = x;
				lastY = y;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Continues the one-finger drag from the finger still down, so the picture or sticker
			// does not jump.
			int rest = e.getActionIndex() == 0 ? 1 : 0;
			lastDist = 0;
			lastX = e.getX(rest);
			lastY = e.getY(rest);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			showGrid = false;
			touchMode = 0;
			lastDist = 0;
			break;
		}
		invalidate();
		return true;
	}
}
