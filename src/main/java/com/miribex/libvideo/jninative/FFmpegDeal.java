/*
 * Runs one export as an external ffmpeg process. startDeal spawns a worker thread that calls deal,
 * which builds the argument list with command, starts the process and reads its merged output line
 * by line. Lines of the form out_time_us=N become progress messages to the share screen's handler,
 * and when the process ends the result is posted to the main thread as onProcessFinished or, on
 * failure, as stoped. stopRun and deal share process and stopped under the object's lock, so a
 * stop that comes before the process is published still kills it, and a posted result is dropped
 * once stopped is set.
 */
package com.miribex.libvideo.jninative;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.miribex.libvideo.activity.LibVideoShareActivity;
import com.miribex.libvideo.ffmpeg.VideoConvertParam;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Runs one export with the ffmpeg program on a worker thread: progress (0..10000) goes to the share
 * screen's updateBarHandler, the end to the listener on the main thread.
 */
public class FFmpegDeal {
    /** Path of the ffmpeg program. */
    public static String ffmpegPath = "ffmpeg";

    private final LibVideoShareActivity activity;
    private final VideoConvertParam param;
    /**
     * Posts the final result so the listener is called on the main thread, the same thread stopRun
     * runs on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnVideoProcessListener listener;
    /**
     * Published by deal under the lock once the process has started; null before that and for a
     * run whose start failed.
     */
    private Process process;
    /**
     * Set by stopRun; read under the lock by the worker and without it in the posted result, hence
     * volatile.
     */
    private volatile boolean stopped = false;

    public FFmpegDeal(LibVideoShareActivity activity, VideoConvertParam param) {
        this.activity = activity;
        this.param = param;
    }

    public void setOnVideoProcessListener(OnVideoProcessListener l) {
        listener = l;
    }

    /**
     * Returns at once; every result arrives later through the handler and the listener.
     */
    public void startDeal() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                deal();
            }
        }).start();
    }

    /** Ends the running export, deletes its file and reports onProcessStoped. Main thread only. */
    public void stopRun(int code) {
        Process p;
        // Setting the flag and reading process in one block pairs with deal's block: either deal
        // sees the flag and kills its new process itself, or this block sees the published
        // process.
        synchronized (this) {
            stopped = true;
            p = process;
        }
        if (p != null) {
            // Waits for the killed process to exit so the output is no longer being written when
            // stoped deletes it; an interrupt skips the wait.
            p.destroyForcibly();
            try {
                p.waitFor();
            } catch (InterruptedException e) {
            }
        }
        stoped();
    }

    private void stoped() {
        // Removes the partial or failed output; File.delete just returns false when there is no
        // file.
        new File(param.outputFileName).delete();
        if (listener != null)
            listener.onProcessStoped();
    }

    private void deal() {
        boolean ok = false;
        try {
            Process p = new ProcessBuilder(command()).redirectErrorStream(true).start();
            synchronized (this) {
                if (stopped) {
                    p.destroyForcibly();
                    return;
                }
                process = p;
            }
            // Clip length in ms. out_time_us is in microseconds, so us*10/ms gives hundredths of a
            // percent: 3,000,000 us into a 6000 ms clip gives 30,000,000/6000 = 5000, half of the
            // 10000 scale.
            long total = param.endMiSec - param.startMiSec;
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                // The total > 0 test avoids dividing by zero when start and end are equal, and
                // then no progress is sent until the end; values are clamped to 0..10000 and
                // unparsable numbers skipped.
                if (line.startsWith("out_time_us=") && total > 0) {
                    try {
                        progress((int) Math.min(10000, Math.max(0, Long.parseLong(line.substring(12)) * 10 / total)));
                    } catch (NumberFormatException e) {
                    }
                }
            }
            // Success needs exit code 0 and a non-empty output file; any exception from starting
            // or reading leaves ok false.
            ok = p.waitFor() == 0 && new File(param.outputFileName).length() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The final 10000 is sent only on success, ahead of the posted onProcessFinished.
        if (ok)
            progress(10000);
        final boolean done = ok;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A run ended through stopRun has already reported, so its result is dropped here.
                if (stopped)
                    return;
                if (done) {
                    if (listener != null)
                        listener.onProcessFinished();
                } else {
                    // Failure takes the same path as a stop: the output is deleted and
                    // onProcessStoped is called.
                    stoped();
                }
            }
        });
    }

    /**
     * The value travels as arg1 of a message from the activity's updateBarHandler, which decides
     * what to do with it.
     */
    private void progress(int value) {
        Message msg = activity.updateBarHandler.obtainMessage();
        msg.arg1 = value;
        msg.sendToTarget();
    }

    /**
     * ffmpeg turns the frames by the source's rotation tag, so for a 90/270 source (hasRotation
     * false) the stored-orientation sizes and offsets are swapped.
     */
    List<String> command() {
        VideoConvertParam pr = param;
        // For a 90-degree source with padScaleWidth 720 and padScaleHeight 1280, scale becomes
        // 1280:720 and overlayX and overlayY trade places.
        boolean swap = !pr.hasRotation;
        int w = swap ? pr.padScaleHeight : pr.padScaleWidth;
        int h = swap ? pr.padScaleWidth : pr.padScaleHeight;
        int x = swap ? pr.overlayY : pr.overlayX;
        int y = swap ? pr.overlayX : pr.overlayY;
        String turn = (pr.hflip || pr.vflip) ? "hflip," : "";
        // The rotation is first brought into 0..359, so -90 acts as 270 and 450 as 90; any other
        // angle adds no turn.
        switch ((pr.rotate % 360 + 360) % 360) {
            case 90: turn += "transpose=clock,"; break;
            case 180: turn += "hflip,vflip,"; break;
            case 270: turn += "transpose=cclock,"; break;
        }
        String fg = "scale=" + w + ":" + h + ",setsar=1";
        String graph;
        // Original mode keeps only the scaled frame; in both graphs the turn and the yuv420p
        // format come after scaling and overlay.
        if (pr.originalFlag) {
            graph = "[0:v]" + fg + "," + turn + "format=yuv420p[v]";
        } else {
            String canvas = "scale=" + pr.padOutWidth + ":" + pr.padOutHeight + ",setsar=1";
            String bg;
            if (pr.colorHex == null) {
                // Blurred background: the frame is shrunk to 120x120, box-blurred with the radius
                // clamped to 0..60 and half of it for chroma, two passes each, then scaled to the
                // canvas; radius 25 gives boxblur=25:2:12:2.
                int r = Math.min(Math.max(pr.blurRadius, 0), 60);
                bg = "scale=120:120,boxblur=" + r + ":2:" + r / 2 + ":2," + canvas;
            } else {
                // Colour background: the scaled canvas is filled with colorHex, written as 0x
                // followed by its digits.
                bg = canvas + ",drawbox=c=0x" + pr.colorHex + ":t=fill";
            }
            // split gives one copy of the input to the background and one to the foreground, which
            // is overlaid at x:y on the canvas.
            graph = "[0:v]split[a][b];[a]" + bg + "[bg];[b]" + fg + "[fg];[bg][fg]overlay=" + x + ":" + y
                    + "," + turn + "format=yuv420p[v]";
        }
        // -progress pipe:1 writes the key=value lines deal reads from stdout, while -loglevel
        // error keeps other output short.
        List<String> cmd = new ArrayList<String>(Arrays.asList(ffmpegPath, "-y", "-nostdin", "-loglevel", "error",
                "-progress", "pipe:1"));
        // -ss before -i seeks in the input and -t sets the clip length, both in seconds from sec.
        if (pr.cuted) {
            cmd.addAll(Arrays.asList("-ss", sec(pr.startMiSec), "-t", sec(pr.endMiSec - pr.startMiSec)));
        }
        // 0:a:0? maps the first audio stream only if one exists, so a silent source still exports.
        cmd.addAll(Arrays.asList("-i", pr.inputFileName, "-filter_complex", graph, "-map", "[v]", "-map", "0:a:0?",
                "-c:v", "libx264", "-preset", "veryfast", "-c:a", "aac", "-movflags", "+faststart", pr.outputFileName));
        return cmd;
    }

    private static String sec(int ms) {
        // Locale.US keeps a dot as decimal separator: 1500 ms becomes 1.500.
        return String.format(Locale.US, "%.3f", ms / 1000.0);
    }

    /**
     * Both calls arrive on the main thread.
     */
    public interface OnVideoProcessListener {
        void onProcessFinished();

        void onProcessStoped();
    }
}
