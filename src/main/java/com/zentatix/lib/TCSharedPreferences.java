/*
 * Stores and reads strings in one private preferences file used by all library code.
 */
package com.zentatix.lib;

import android.content.Context;

/**
 * The library's own preferences file.
 */
public class TCSharedPreferences {
    private static final String NAME = "ZentaTixPreferences";

    /**
     * The stored value, or null.
     */
    public static String retrieveInfoFromSharedPreferences(String key, Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void saveInfoToSharedPreferences(String key, String value, Context context) {
        // apply writes to disk asynchronously, while the new value can be read from memory at
        // once.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
