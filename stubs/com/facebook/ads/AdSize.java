// Stand-in for the Facebook Audience Network banner sizes, written from its callers.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50, BANNER_HEIGHT_90
}
