/*
 * Each call opens the named file in private mode and does one read or one write. Writes use apply,
 * so they land in memory at once and on disk later. A missing int reads as 0.
 */
package com.miverio.mynameringtonemaker.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in the SharedPreferences file named by prefname. A missing string
 * reads as "".
 */
public class PreferenceStore {

    private static SharedPreferences get(Context context, String prefname) {
        return context.getSharedPreferences(prefname, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String prefname, String key, String value) {
        get(context, prefname).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String prefname, String key) {
        return get(context, prefname).getString(key, "");
    }

    /**
     * Saving replaces any earlier value under the key.
     */
    public static void saveInt(Context context, String prefname, String key, int value) {
        get(context, prefname).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String prefname, String key) {
        return get(context, prefname).getInt(key, 0);
    }
}
