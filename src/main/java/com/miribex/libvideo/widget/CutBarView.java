/*
 * Shows a two-thumb range seek bar for picking a segment of a video, with time labels for each
 * thumb and for the segment length. The constructor stores the initial range and total duration,
 * then inflates the layout and wires the seek-bar callbacks. Each drag updates the stored thumb
 * progress, turns it into milliseconds as a percentage of the total time, refreshes the labels,
 * and reports the frame time and the range to the OnCutListener. getTotalDesc formats every label
 * as minutes and seconds.
 */
package com.miribex.libvideo.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miribex.libvideo.R;

import larpon.android.view.RangeSeekBar;

public class CutBarView extends RelativeLayout {
    private RangeSeekBar seekbar;
    private TextView leftTimerDesc;
    private TextView rightTimerDesc;
    private TextView centerTimerDesc;
    private Context mContext;
    /**
     * Initial range given by the caller: the times only set the first length label, and the
     * progresses place the thumbs.
     */
    private int mNowStartTime;
    private int mNowStartProgress;
    private int mNowEndTime;
    private int mNowEndProgress;
    private int mTotalMaxTime;
    private int mTotalMaxProgress;

    /**
     * Live thumb positions, written by onSeek. They start at the initial progresses, so the length
     * label is right while only one thumb has moved.
     */
    private int mFromProgress;
    private int mToProgress;

    public CutBarView(Context context, int nowStartTime, int nowStartProgress, int nowEndTime, int nowEndProgress, int totalMaxTime, int totalMaxProgress) {
        super(context);
        mContext = context;
        mNowStartTime = nowStartTime;
        mNowStartProgress = nowStartProgress;
        mNowEndTime = nowEndTime;
        mNowEndProgress = nowEndProgress;
        mTotalMaxTime = totalMaxTime;
        mTotalMaxProgress = totalMaxProgress;
        //这里起始实际进度条
        mFromProgress = mNowStartProgress;
        //这里结束实删除进度条
        mToProgress = mNowEndProgress;


        initView(context);
    }


    /**
     * Integer division truncates, so 1999 ms gives 1.
     */
    public int getSeconds(int millis) {
        return millis / 1000;
    }

    private CutBarView.OnCutListener mListener;


    public void setOnCutClickListener(CutBarView.OnCutListener mListener) {
        this.mListener = mListener;
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater li = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_video_bar_cut, this, true);
        seekbar = (RangeSeekBar) findViewById(R.id.seekbar);
        // Thumbs are placed before the listener is attached.
        seekbar.setInitValue(mNowStartProgress, mNowEndProgress);
        seekbar.setListener(new RangeSeekBar.RangeSeekBarListener() {

            @Override
            public void onSeekStop(RangeSeekBar seekBar, int id, float value) {
                // When a drag ends, only the length label in the center stays visible.
                leftTimerDesc.setVisibility(View.INVISIBLE);
                rightTimerDesc.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSeekStart(RangeSeekBar seekBar, int id, float value) {

            }

            // Progress is read as a percentage of mTotalMaxTime: for a 60000 ms video, value 25
            // gives 15000 ms and the label "00:15".
            @Override
            public void onSeek(RangeSeekBar seekBar, int id, float value) {
                //0代表滑动的时左边的进度条，1代表右边的进度条
                if (id == 0) {
                    mFromProgress = (int) value;
                    leftTimerDesc.setVisibility(View.VISIBLE);
                    leftTimerDesc.setText(getTotalDesc((int) ((value / 100) * mTotalMaxTime), false));
                } else {
                    mToProgress = (int) value;
                    rightTimerDesc.setVisibility(View.VISIBLE);
                    rightTimerDesc.setText(getTotalDesc((int) ((value / 100) * mTotalMaxTime), false));
                }
                // Length comes from the progress difference: thumbs at 25 and 75 on a 60000 ms
                // video give 30000 ms and the total prefix plus "00:30".
                centerTimerDesc.setText(getTotalDesc((int) (((float) (mToProgress -
                        mFromProgress) / 100) * mTotalMaxTime), true));
                if (mListener != null) {
                    // Passes the dragged thumb's time first, then the start and end times in
                    // milliseconds, then both progresses.
                    mListener.setVideoFrameWhenSeekbarChange((int) ((value / 100) * mTotalMaxTime),
                            (int) ((mFromProgress / 100f) * mTotalMaxTime),
                            (int) ((mToProgress / 100f) * mTotalMaxTime), mFromProgress, mToProgress);
                }
            }

            @Override
            public void onCreate(RangeSeekBar seekBar, int id, float value) {
            }
        });
        // The labels are looked up after the listener is registered; the callbacks need them to be
        // set before the first drag.
        leftTimerDesc = (TextView) findViewById(R.id.leftTimerDesc);
        rightTimerDesc = (TextView) findViewById(R.id.rightTimerDesc);
        centerTimerDesc = (TextView) findViewById(R.id.centerTimerDesc);
        // The first length label is computed from the times, not from the progresses.
        centerTimerDesc.setText(getTotalDesc(mNowEndTime - mNowStartTime, true));
    }



    /**
     * Formats milliseconds as "mm:ss", with the video_total string in front when isTotal is true.
     * 125000 gives 2 minutes and 5000 ms left, so "02:05". Any value up to zero gives "00:00", and
     * minutes above 99 show three digits.
     */
    public String getTotalDesc(int value, boolean isTotal) {
        String left = mContext.getResources().getString(R.string.video_total);
        String desc = "";
        if (value <= 0)
            desc = (isTotal ? left : "") + "00:00";
        else {
            int minutes = value / 1000 <= 0 ? 0 : (value / 1000 / 60);
            // Leftover milliseconds under one second drop out: 500 gives "00:00".
            int seconds = value - minutes * 1000 * 60 <= 0 ? 0 : (value - minutes * 1000 * 60) / 1000;
            String strMinutes = minutes >= 10 ? (minutes + "") : ("0" + minutes);
            String strSeconds = seconds >= 10 ? (seconds + "") : ("0" + seconds);
            desc = (isTotal ? (left + strMinutes) : strMinutes) + ":" + strSeconds;
        }
        return desc;
    }

    /**
     * Receives every thumb move from onSeek.
     */
    public interface OnCutListener {
        void setVideoFrameWhenSeekbarChange(int videoFrameTime, int fromTime, int toTime, int fromProgress, int toProgress);
    }


}
