package com.fenravan.android.analyticskit.util;

import android.util.Log;

import com.fenravan.android.analyticskit.RuntimeConfig;

/**
 * Debug log of the kit: silent unless the runtime config is in debug.
 */
public class Logger {
    private static final String TAG = "Ams";
    /**
     * False until init() runs, so messages logged before then are dropped.
     */
    private static boolean sDebug;

    public static void init(RuntimeConfig config) {
        sDebug = config.isDebug();
    }

    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(String tag, String message) {
        if (sDebug) {
            // String.valueOf logs a null message as "null" instead of passing null on.
            Log.d(tag, String.valueOf(message));
        }
    }
}
