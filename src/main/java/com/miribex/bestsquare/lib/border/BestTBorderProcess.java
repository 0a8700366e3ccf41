/*
 * Builds a frame overlay for a picture of the given size from up to eight asset bitmaps named by a
 * BestTBorderRes, and reports how far the frame reaches in from each side.
 * processNinePathBorderOuter loads the pieces, draws the edges and then the corners onto a
 * transparent canvas, and works out the insets from the edge pieces and the res inner values. It
 * then recycles the pieces and returns the frame with the insets. A piece whose path is empty or
 * that fails to load counts as zero size and is not drawn.
 */
package com.miribex.bestsquare.lib.border;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.InputStream;

/**
 * Draws a nine-piece border into a transparent bitmap of the picture's size. Pieces are scaled by
 * min(width, height) / 612, so the frame is about as thick on every photo size.
 */
public class BestTBorderProcess {

	public static BestBorderReturns processNinePathBorderOuter(Context ctx, int width, int height, BestTBorderRes res) {
		Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Example: a 1224 x 918 picture gives s = 918 / 612 = 1.5, so an edge piece 40 px thick is
		// drawn 60 px thick.
		float s = Math.min(width, height) / 612f;
		Bitmap l = load(ctx, res.getLeftUri()), r = load(ctx, res.getRightUri());
		Bitmap t = load(ctx, res.getTopUri()), b = load(ctx, res.getBottomUri());
		Bitmap lt = load(ctx, res.getLeftTopCornorUri()), rt = load(ctx, res.getRightTopCornorUri());
		Bitmap lb = load(ctx, res.getLeftBottomCornorUri()), rb = load(ctx, res.getRightBottomCornorUri());
		Canvas c = new Canvas(frame);
		Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
		float ltW = w(lt, s), ltH = h(lt, s), rtW = w(rt, s), rtH = h(rt, s);
		float lbW = w(lb, s), lbH = h(lb, s), rbW = w(rb, s), rbH = h(rb, s);
		// Edges are stretched between the corners; corners sit in the four corners.
		draw(c, t, new RectF(ltW, 0, width - rtW, h(t, s)), p);
		draw(c, b, new RectF(lbW, height - h(b, s), width - rbW, height), p);
		draw(c, l, new RectF(0, ltH, w(l, s), height - lbH), p);
		draw(c, r, new RectF(width - w(r, s), rtH, width, height - rbH), p);
		draw(c, lt, new RectF(0, 0, ltW, ltH), p);
		draw(c, rt, new RectF(width - rtW, 0, width, rtH), p);
		draw(c, lb, new RectF(0, height - lbH, lbW, height), p);
		draw(c, rb, new RectF(width - rbW, height - rbH, width, height), p);
		// Insets come from the edge pieces only, not the corners, and a missing edge piece gives
		// an inset of 0 on that side.
		int left = inset(l == null ? 0 : l.getWidth(), res.getInnerPx(), s);
		int top = inset(t == null ? 0 : t.getHeight(), res.getInnerPy(), s);
		int right = inset(r == null ? 0 : r.getWidth(), res.getInnerPx2(), s);
		int bottom = inset(b == null ? 0 : b.getHeight(), res.getInnerPy2(), s);
		// Only the frame bitmap outlives this call, and the caller owns it.
		for (Bitmap bmp : new Bitmap[]{l, r, t, b, lt, rt, lb, rb})
			if (bmp != null)
				bmp.recycle();
		return new BestBorderReturns(frame, left, top, right, bottom);
	}

	private static int inset(int piece, int inner, float s) {
		// Example: an edge piece 40 px thick with inner 10 at s = 1.5 gives round(30 * 1.5) = 45.
		// An inner value larger than the piece is clamped to 0.
		return piece == 0 ? 0 : Math.max(0, Math.round((piece - inner) * s));
	}

	private static float w(Bitmap b, float s) {
		return b == null ? 0 : b.getWidth() * s;
	}

	private static float h(Bitmap b, float s) {
		return b == null ? 0 : b.getHeight() * s;
	}

	private static void draw(Canvas c, Bitmap b, RectF dst, Paint p) {
		// A rectangle with no width or height is skipped, for example when the corners are wider
		// than the picture.
		if (b != null && dst.width() > 0 && dst.height() > 0)
			c.drawBitmap(b, null, dst, p);
	}

	private static Bitmap load(Context ctx, String path) {
		if (path == null || path.length() == 0)
			return null;
		// Paths are opened from the app assets and the stream is closed by try-with-resources. A
		// missing asset or a failed decode returns null, and the caller then treats the piece as
		// absent.
		try (InputStream in = ctx.getAssets().open(path)) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		}
	}
}
