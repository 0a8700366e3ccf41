/*
 * Reads and writes single string values in a private SharedPreferences file chosen by name.
 */
package com.miribex.bestsquare.rate;

import android.content.Context;

/**
 * String values kept in the named SharedPreferences file.
 */
public class BestStoreUtil {

	public static String get(Context ctx, String prefsName, String key) {
		// Returns null for a key that was never saved.
		return ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, null);
	}

	public static void save(Context ctx, String prefsName, String key, String value) {
		// apply writes to disk in the background, so this returns before the value is stored.
		ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
