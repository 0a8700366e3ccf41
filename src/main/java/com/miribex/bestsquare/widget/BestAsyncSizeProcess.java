/*
 * Runs up to three optional steps on a bitmap in a worker thread: a GPU filter, a CPU filter, then
 * a frame drawn around the image. Each step takes the previous step's output, and an intermediate
 * bitmap is recycled once it is replaced, but the caller's source never is. A null resource skips
 * its step, and a null source is passed on as null. The result is posted through a Handler to the
 * OnPostFilteredListener.
 */
package com.miribex.bestsquare.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;

import com.miribex.bestsquare.lib.border.BestBorderReturns;
import com.miribex.bestsquare.lib.border.BestTBorderProcess;
import com.miribex.bestsquare.lib.border.BestTBorderRes;

import org.aurona.instafilter.CPUFilter;
import org.aurona.instafilter.GPUFilter;
import org.aurona.instafilter.resource.CPUFilterRes;
import org.aurona.instafilter.resource.GPUFilterRes;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.resource.WBRes;

public class BestAsyncSizeProcess {

    private Context mContext;
    private Bitmap mSrc;
    private WBRes mFilterRes;
    private WBRes mVigRes;
    private WBRes mBorderRes;
    private OnPostFilteredListener mListener;
    Bitmap filtered = null;


    /**
     * Bound to the constructing thread's Looper; the success callback is posted here.
     */
    private final Handler handler = new Handler();

    public static void executeAsyncFilter(Context context, Bitmap src, WBRes filterRes,WBRes vigRes, WBRes borderRes, OnPostFilteredListener listener) {
        BestAsyncSizeProcess loader = new BestAsyncSizeProcess();
        loader.setData(context,src,filterRes,vigRes,borderRes,listener);
        loader.execute();
    }

    public void setData(Context context,Bitmap src,WBRes filterRes,WBRes vigRes,WBRes borderRes,OnPostFilteredListener listener) {

        mContext = context;
        mSrc = src;
        mFilterRes = filterRes;
        mVigRes = vigRes;
        mBorderRes = borderRes;
        mListener = listener;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // DST_ATOP keeps the frame's pixels on top wherever the image is drawn, so the image shows
        // only through the frame's transparent parts inside the destination rectangle.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
    }
    private Paint mPaint;
    public void execute() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Starting from the source lets skipped steps pass it through unchanged.
                    filtered = mSrc;

                    if(mSrc != null){
                        if(mFilterRes != null){
                            // The casts require a GPUFilterRes, CPUFilterRes or BestTBorderRes;
                            // any other type throws, and the catch then delivers the source.
                            GPUFilterRes filterRes = (GPUFilterRes)mFilterRes;
                            filtered = GPUFilter.filterForType(mContext,mSrc, filterRes.getFilterType());

                        }

                        if(mVigRes != null){

                            CPUFilterRes filterRes = (CPUFilterRes)mVigRes;
                            Bitmap vig = CPUFilter.filterForType(mContext,filtered, filterRes.getFilterType());
                            // The GPU output is recycled only if it is a separate intermediate,
                            // neither the caller's source nor the same object the CPU filter
                            // returned.
                            if(filtered != mSrc && filtered != vig){
                                filtered.recycle();
                            }
                            filtered = vig;

                        }

                        if(mBorderRes != null){
                            BestTBorderRes borderRes = (BestTBorderRes)mBorderRes;
                            // A border named "b00" means no frame, so this step is skipped.
                            if (!"b00".equals(borderRes.getName()))
                            {

                                // The frame and its insets come from the source size, not the
                                // filtered bitmap's size; a 600x600 source with 30-pixel insets
                                // gives an inner rectangle of (30, 30, 570, 570).
                                BestBorderReturns border = BestTBorderProcess.processNinePathBorderOuter(mContext, mSrc.getWidth(), mSrc.getHeight(), borderRes);
                                int left = border.getLeft();
                                int right = border.getRight();
                                int top = border.getTop();
                                int bottom = border.getBottom();
                                Rect dstRect = new Rect(left, top, mSrc.getWidth() - right, mSrc.getHeight() - bottom);
                                Bitmap borderBitmap = border.getFrameBitmap();
                                // The frame is stretched to the source size, and the unscaled
                                // frame is recycled right away.
                                Bitmap scaleBorder = Bitmap.createScaledBitmap(borderBitmap,mSrc.getWidth(), mSrc.getHeight(), false);
                                borderBitmap.recycle();
                                borderBitmap = scaleBorder;
                                Canvas borderCanvas = new Canvas(borderBitmap);
                                borderCanvas.drawBitmap(filtered, null, dstRect, mPaint);

                                // The bordered bitmap now replaces the filtered image, which is
                                // recycled unless it is still the caller's source.
                                if (filtered != mSrc) {
                                    filtered.recycle();
                                }
                                filtered = borderBitmap;
                            }
                        }
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.postFiltered(filtered);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any failure falls back to the unmodified source, delivered on the worker
                    // thread instead of through the handler.
                    if (mListener != null) {
                        mListener.postFiltered(mSrc);
                    }
                }
            }
        }).start();
    }
}
