/*
 * Pixelates a bitmap on a worker thread and delivers the result to a listener through a Handler
 * bound to the thread that created the instance. executeAsyncMosaic builds an instance, stores the
 * inputs with setData, then calls execute. The worker runs makeMosaic, optionally recycles the
 * source, and posts the result. makeMosaic copies every pixel into an int array, walks it in
 * square blocks, and lets setBlock paint each block with its average colour.
 */
package com.miribex.bestsquare.widget;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;

public class BestAsyncMosaicProcess {

    private Bitmap mSrc;
    private boolean mIsRecycleSrc;
    private int mSize;
    private OnMosaicProcessFinishListener mListener;
    /**
     * Floor for the block size: smaller requests, including zero or negative ones, are raised to
     * it, so the block loops always advance.
     */
    public int min_mosaic_block_size = 2;
    /**
     * Written by the worker thread and read later by the runnable posted to the handler.
     */
    Bitmap filtered = null;


    /**
     * new Handler() binds to the Looper of the constructing thread, so that thread must have one;
     * success and null-source callbacks run there.
     */
    private final Handler handler = new Handler();

    public static void executeAsyncMosaic(Bitmap src, int mosaicSize, OnMosaicProcessFinishListener listener, boolean isRecycleSrc) {
        BestAsyncMosaicProcess loader = new BestAsyncMosaicProcess();
        loader.setData(src, mosaicSize, listener, isRecycleSrc);
        loader.execute();
    }

    public void setData(Bitmap src, int mosaicSize, OnMosaicProcessFinishListener listener, boolean isRecycleSrc) {
        mSrc = src;
        mSize=mosaicSize;
        mListener = listener;
        mIsRecycleSrc = isRecycleSrc;
    }

    public void execute() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // A null or already recycled source produces no bitmap; the else branch
                    // reports which of the two cases it was.
                    if (mSrc != null && !mSrc.isRecycled()) {
                        filtered = makeMosaic(mSrc, mSize);
                        // Recycling happens only after makeMosaic returns, because the result is a
                        // new bitmap built from the copied pixel array.
                        if (mIsRecycleSrc) {
                            recycleSrcBitmap(mSrc);
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.mosaicProcessFinish(filtered);
                                }
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    if(mSrc == null){
                                        mListener.mosaicProcessException("Src Bitmap is null");
                                    }else if(mSrc.isRecycled()) {
                                        mListener.mosaicProcessException("Src Bitmap has recycled");
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception | OutOfMemoryError e) {
                    // OutOfMemoryError is caught too, since a full-size pixel array plus a second
                    // bitmap is allocated; this path calls the listener directly on the worker
                    // thread, not through the handler.
                    Log.e("SquareMaker","AsyncMosaicProcess Exception");
                    e.printStackTrace();
                    if (mListener != null) {
                        mListener.mosaicProcessException(e.toString());
                    }
                }
            }
        }).start();
    }

    public void recycleSrcBitmap(Bitmap src){
        if (src != null && !src.isRecycled()) {
            src.recycle();
        }
    }

    public interface OnMosaicProcessFinishListener {
        void mosaicProcessFinish(Bitmap bmp);

        void mosaicProcessException(String message);
    }

    public Bitmap makeMosaic(Bitmap bitmap, int mosaic_block_size) throws OutOfMemoryError {
        // This RuntimeException reaches the catch in execute and becomes a mosaicProcessException
        // message.
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            throw new RuntimeException("bad bitmap to add mosaic");
        }
        if (mosaic_block_size < min_mosaic_block_size) {
            mosaic_block_size = min_mosaic_block_size;
        }
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // One int per pixel: a 1000x800 bitmap needs 800,000 ints, about 3.2 MB, before the output
        // bitmap is created.
        int[] bitmapPxs = new int[bw * bh];
        bitmap.getPixels(bitmapPxs, 0, bw, 0, 0, bw, bh);
        // r steps through rows and c through columns in block-size strides; with width 10 and
        // block 4, c takes 0, 4 and 8, and setBlock clips the last block to columns 8 and 9.
        for (int r = 0; r < bh; r += mosaic_block_size) {
            for (int c = 0; c < bw; c += mosaic_block_size) {
                setBlock(bitmapPxs, r, c, mosaic_block_size, bw, bh);
            }
        }
        // The output is a new ARGB_8888 bitmap; the source bitmap's pixels are left unchanged.
        return Bitmap.createBitmap(bitmapPxs, bw, bh, Bitmap.Config.ARGB_8888);
    }

    // startX is the block's row, startY its column; maxX is the image width (row stride), maxY its height
    private void setBlock(int[] pxs, int startX, int startY, int blockSize, int maxX, int maxY) {
        int stopX = startX + blockSize - 1, stopY = startY + blockSize - 1;
        // stopX is a row, so it is clamped to the last row (height - 1), and stopY to the last
        // column; edge blocks therefore come out smaller.
        stopX = Math.min(stopX, maxY - 1);
        stopY = Math.min(stopY, maxX - 1);

        int red = 0, green = 0, blue = 0;
        int maxLen = maxX * maxY;
        for (int x = startX; x <= stopX; x++) {
            int p = x * maxX;
            for (int y = startY; y <= stopY; y++) {
                if (p + y < maxLen) {
                    int color = pxs[p + y];
                    red += Color.red(color);
                    green += Color.green(color);
                    blue += Color.blue(color);
                }
            }
        }
        // The count uses the clipped block size, so edge blocks are averaged correctly: a 2x4 edge
        // block with a red sum of 800 gets red 100.
        int sampleCount = (stopY - startY + 1) * (stopX - startX + 1);
        red /= sampleCount;
        green /= sampleCount;
        blue /= sampleCount;
        // Color.rgb yields a fully opaque colour, so every block loses its alpha, including
        // transparent pixels.
        int sampleColor = Color.rgb(red, green, blue);
        for (int i = startX; i <= stopX; i++) {
            int p = i * maxX;
            for (int j = startY; j <= stopY; j++) {
                if (p + j < maxLen) {
                    pxs[p + j] = sampleColor;
                }
            }
        }
    }




}
