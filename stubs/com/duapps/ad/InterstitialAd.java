// Stand-in for the DU ad SDK interstitial: an ad never arrives; each load reports a failure to
// the listener, posted on the main thread.
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    public enum Type {
        SCREEN
    }

    private AbsInterstitialListener listener;

    public InterstitialAd(Context context, int pid, Type type) {
    }

    public void setInterstitialListener(AbsInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null)
                    listener.onAdFail(1001);
            }
        });
    }

    public void show() {
    }

    public void close() {
    }

    public void destory() {
        listener = null;
    }
}
