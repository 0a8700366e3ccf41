/*
 * An image resource whose icon is built by blending its own asset image onto a fixed demo asset in
 * SCREEN mode. Its full image is decoded at half size on narrow screens. Resources that are not
 * assets fall back to WBImageRes.
 */
package com.miribex.bestsquare.res;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class BestLeakRes extends WBImageRes {
	@Override
	public Bitmap getIconBitmap() {
		Bitmap iconBmp = null;
		// With no icon name there is no icon, even though the blended icon decodes the image file
		// rather than the icon file.
		if (getIconFileName() == null) {
			return iconBmp;
		}
		WBRes.LocationType imageType = getImageType();
		if (imageType == WBRes.LocationType.ASSERT) {
			BitmapFactory.Options ops = new BitmapFactory.Options();
			// A sample size of 4 keeps a quarter of each side, so 800 by 600 becomes 200 by 150;
			// the result is stretched to the demo's size anyway.
			ops.inSampleSize = 4;
			ops.inJustDecodeBounds = false;
			Bitmap bmpLeak = BitmapUtil.getImageFromAssetsFile(getResources(),
					getImageFileName(), ops);
			Bitmap bmpOritmp = BitmapUtil.getImageFromAssetsFile(getResources(),
					"leak/img_leak_demo.png");
			// A Canvas needs a mutable copy to draw on; the source is recycled only when copy
			// returned a different bitmap.
			iconBmp = bmpOritmp.copy(Bitmap.Config.ARGB_8888, true);
			if (bmpOritmp != iconBmp) {
				if (bmpOritmp != null && bmpOritmp.isRecycled() == false) {
					bmpOritmp.recycle();
				}
			}
			if (bmpLeak != null) {
				mLeakPaint.setAntiAlias(true);
				mLeakPaint.setDither(true);
				mLeakPaint.setFilterBitmap(true);
				mLeakPaint.setXfermode(modeDuffXfermode);
				Canvas mCanvas = new Canvas(iconBmp);

				mCanvas.drawBitmap(bmpLeak, null,
						new Rect(0, 0, iconBmp.getWidth(), iconBmp.getHeight()),
						mLeakPaint);
				bmpLeak.recycle();
			}
		} else {
			iconBmp = super.getIconBitmap();
		}
		return iconBmp;
	}

	@Override
	public Bitmap getLocalImageBitmap() {
		Bitmap bmpRet;
		// Below 600 px of screen width, asset images decode at half width and height, so 1200 by
		// 800 becomes 600 by 400.
		if (ScreenInfoUtil.screenWidth(context) < 600
				&& imageType == WBRes.LocationType.ASSERT) {
			BitmapFactory.Options ops = new BitmapFactory.Options();
			ops.inSampleSize = 2;
			ops.inJustDecodeBounds = false;
			bmpRet = BitmapUtil.getImageFromAssetsFile(getResources(),
					imageFileName, ops);
		} else {
			bmpRet = super.getLocalImageBitmap();
		}
		return bmpRet;
	}

	/**
	 * This paint is shared across calls, and getIconBitmap reconfigures it each time.
	 */
	Paint mLeakPaint = new Paint();
	PorterDuffXfermode modeDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
}
