// Stand-in for the Facebook Audience Network type Ad, written from its callers.
package com.facebook.ads;

public interface Ad {
}
