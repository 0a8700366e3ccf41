// Stand-in for the maker's base library class org.aurona.lib.store.StoreUtil, written from its
// callers: strings kept in a named SharedPreferences file; null when absent.
package org.aurona.lib.store;

import android.content.Context;

public class StoreUtil {
    public static String get(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void save(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
