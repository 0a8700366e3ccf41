/*
 * A fit-mode panel with three icon buttons (original, full, fit) and a seek bar. Every mode change
 * recycles and reloads all three icon bitmaps, swaps in the pressed icon for the chosen mode, and
 * moves the seek bar to a preset. Button clicks and seek-bar changes go to an OnFitListener.
 * dispose recycles the bitmaps the view holds.
 */
package com.miribex.libvideo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miribex.libvideo.R;

import org.aurona.lib.bitmap.multi.BitmapDbUtil;

public class ViewFitBarView extends RelativeLayout {
    private TextView txt_original;
    private TextView txt_full;
    private TextView txt_fit;
    private ImageView img_original;
    private ImageView img_full;
    private ImageView img_fit;
    private Bitmap bitmap_original;
    private Bitmap bitmap_full;
    private Bitmap bitmap_fit;

    private SeekBar fit_seekBar;

    private boolean mIsShowTopBottom = false;
    /**
     * The constructor overwrites both defaults before initView reads them.
     */
    private FitState mCurrentState = FitState.FIT;
    private int mCurrentFitProgress = 50;

    public enum FitState {
        ORIGINAL, FULL, FIT
    }


    public interface OnFitListener {
        void onFitButtonClicked(FitState buttonState);

        void onFitProgressBarChanged(int progress);
    }


    private Context mContext;

    public ViewFitBarView(Context context, boolean isShowTopBottom, FitState currentState, int currentFitProgress) {
        super(context);
        mContext = context;
        mIsShowTopBottom = isShowTopBottom;
        mCurrentState = currentState;
        mCurrentFitProgress = currentFitProgress;


        initView(context);
    }

    private OnFitListener mListener;

    public void setOnFitListener(OnFitListener onFitListener) {
        mListener = onFitListener;
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater li = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_video_fit, this, true);
        img_original = (ImageView) findViewById(R.id.img_original);
        img_full = (ImageView) findViewById(R.id.img_full);
        img_fit = (ImageView) findViewById(R.id.img_fit);

        txt_original = (TextView) findViewById(R.id.txt_original);
        txt_full = (TextView) findViewById(R.id.txt_full);
        txt_fit = (TextView) findViewById(R.id.txt_fit);

        fit_seekBar = (SeekBar) findViewById(R.id.fit_seekBar);

        // Setting the progress from code, as stateClicked does, also reaches this callback while a
        // listener is set.
        fit_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mListener != null) {
                    int tempProgress = progress;
                    // The listener never gets a value below 1: a drag to 0 is reported as 1.
                    if (progress <= 0) {
                        tempProgress = 1;
                    }
                    mListener.onFitProgressBarChanged(tempProgress);
                }
            }
        });

        View ly_original = findViewById(R.id.ly_original);
        ly_original.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The seek bar is moved first, so the listener can get onFitProgressBarChanged
                // before onFitButtonClicked.
                stateClicked(FitState.ORIGINAL);

                if (mListener != null) {
                    mListener.onFitButtonClicked(FitState.ORIGINAL);
                }
            }
        });

        View ly_full = findViewById(R.id.ly_full);
        ly_full.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                stateClicked(FitState.FULL);

                if (mListener != null) {
                    mListener.onFitButtonClicked(FitState.FULL);
                }
            }
        });

        View ly_fit = findViewById(R.id.ly_fit);
        ly_fit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                stateClicked(FitState.FIT);

                if (mListener != null) {
                    mListener.onFitButtonClicked(FitState.FIT);
                }
            }
        });

        // No listener exists yet, so no callbacks fire. The caller's progress is applied after the
        // mode preset, so it replaces the 50 or 100 that stateClicked sets.
        stateClicked(mCurrentState);
        fit_seekBar.setProgress(mCurrentFitProgress);
    }

    /**
     * Detaches the bitmaps from the image views before recycling them, so no view keeps drawing a
     * recycled bitmap. The fields keep the recycled bitmaps, and recycleBitmap skips any already
     * recycled.
     */
    private void reset() {
        img_original.setImageBitmap(null);
        img_full.setImageBitmap(null);
        img_fit.setImageBitmap(null);
        recycleBitmap(bitmap_original);
        recycleBitmap(bitmap_full);
        recycleBitmap(bitmap_fit);

        txt_original.setTextColor(mContext.getResources().getColor(R.color.white));
        txt_full.setTextColor(mContext.getResources().getColor(R.color.white));
        txt_fit.setTextColor(mContext.getResources().getColor(R.color.white));
    }

    /**
     * Decodes fresh normal icons each time; it runs after reset has recycled the previous ones.
     */
    private void init() {
        bitmap_original = BitmapDbUtil.getImageFromResourceFile(mContext, R.drawable.fit_original);
        bitmap_full = BitmapDbUtil.getImageFromResourceFile(mContext, R.drawable.fit_full);
        bitmap_fit = BitmapDbUtil.getImageFromResourceFile(mContext, R.drawable.fit_fit);

        img_original.setImageBitmap(bitmap_original);
        img_full.setImageBitmap(bitmap_full);
        img_fit.setImageBitmap(bitmap_fit);

        txt_original.setTextColor(mContext.getResources().getColor(R.color.white));
        txt_full.setTextColor(mContext.getResources().getColor(R.color.white));
        txt_fit.setTextColor(mContext.getResources().getColor(R.color.white));
    }

    /**
     * Each call decodes four bitmaps: three normal icons, plus one pressed icon that replaces the
     * chosen mode's normal one, which is recycled at once.
     */
    private void stateClicked(FitState fitState) {
        reset();
        init();
        if (fitState == FitState.ORIGINAL) {
            img_original.setImageBitmap(null);
            recycleBitmap(bitmap_original);

            bitmap_original = BitmapDbUtil.getImageFromResourceFile(mContext, R.drawable.fit_original_press);
            img_original.setImageBitmap(bitmap_original);
            // Preset positions: 50 for ORIGINAL and FIT, 100 for FULL.
            fit_seekBar.setProgress(50);
        } else if (fitState == FitState.FULL) {
            img_full.setImageBitmap(null);
            recycleBitmap(bitmap_full);

            bitmap_full = BitmapDbUtil.getImageFromResourceFile(mContext, R.drawable.fit_full_press);
            img_full.setImageBitmap(bitmap_full);
            fit_seekBar.setProgress(100);
        } else if (fitState == FitState.FIT) {
            img_fit.setImageBitmap(null);
            recycleBitmap(bitmap_fit);

            bitmap_fit = BitmapDbUtil.getImageFromResourceFile(mContext, R.drawable.fit_fit_press);
            img_fit.setImageBitmap(bitmap_fit);
            fit_seekBar.setProgress(50);
        }
    }


    /**
     * Null and already-recycled bitmaps are ignored, so this can run more than once on the same
     * field.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Leaves the image views empty; a later mode change loads the icons again through
     * stateClicked.
     */
    public void dispose() {
        reset();
    }

}
