// Stand-in for the DU ad SDK interstitial listener, written from its callers: no-op callbacks.
package com.duapps.ad;

public abstract class AbsInterstitialListener {
    public void onAdFail(int errcode) {
    }

    public void onAdReceive() {
    }
}
