// Stand-in for the maker's base library class org.aurona.lib.sysutillib.PreferencesUtil, written
// from its callers: strings kept in a named SharedPreferences file; null when absent.
package org.aurona.lib.sysutillib;

import android.content.Context;

public class PreferencesUtil {
    public static String get(Context context, String prefsName, String key) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void save(Context context, String prefsName, String key, String value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
