// Stand-in for the Facebook Audience Network class AdError, written from its callers.
package com.facebook.ads;

public class AdError {
}
