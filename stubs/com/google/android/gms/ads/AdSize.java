// Stand-in for the Google Mobile Ads class AdSize, written from its callers.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
