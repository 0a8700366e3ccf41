package com.miribex.bestsquare.rate;

import android.content.Context;

/**
 * String values kept in the named SharedPreferences file. A null context reads null and saves
 * nothing.
 */
public class BestStoreUtil {

	public static String get(Context ctx, String prefsName, String key) {
		if (ctx == null)
			return null;
		return ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, null);
	}

	public static void save(Context ctx, String prefsName, String key, String value) {
		if (ctx == null)
			return;
		ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
