/*
 * Wraps android.util.Log with tag building and level gating. toLogTag and getLogTag prefix tags
 * with "ypdine_" and keep them within 23 characters. debug output, and the stack trace of the
 * three-argument error, appear only when Log.isLoggable allows DEBUG for the tag. info, warn and
 * the two-argument error log unconditionally.
 */
package com.fenravan.dine.utils;

import android.util.Log;

public class DineLog {

    private static final String LOG_PREFIX = "ypdine_";
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();
    /**
     * Android's length limit for log tags.
     */
    private static final int MAX_LOG_TAG_LENGTH = 23;
    /**
     * Constant false, so debug gating currently rests on Log.isLoggable alone.
     */
    private static final boolean IS_DOGFOOD_BUILD = false;

    public static String toLogTag(final String tag) {

        // The prefix is 7 characters, leaving 16 for the tag. A 20-character tag keeps its first
        // 15 characters for 22 in total, while a 16-character tag is kept whole for 23.
        if (tag.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            return LOG_PREFIX + tag.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
        }

        return LOG_PREFIX + tag;
    }

    public static String getLogTag(final Class cls) {
        return toLogTag(cls.getSimpleName());
    }

    public static void debug(final String tag, final String message) {

        if (Log.isLoggable(tag, Log.DEBUG) || IS_DOGFOOD_BUILD) {
            Log.d(tag, message);
        }
    }

    public static void debug(final String tag, final String message, final Throwable cause) {

        if (Log.isLoggable(tag, Log.DEBUG) || IS_DOGFOOD_BUILD) {
            Log.d(tag, message, cause);
        }
    }

    /**
     * Unlike debug, no loggability check is made here.
     */
    public static void info(final String tag, final String message) {

            Log.i(tag, message);
    }

    public static void warn(final String tag, final String message) {
        Log.w(tag, message);
    }

    public static void error(final String tag, final String message) {
        Log.e(tag, message);
    }

    public static void error(final String tag, final String message, final Throwable cause) {

		// Unlike the two-argument error, this one prints the full stack trace only when DEBUG is
		// loggable for the tag; otherwise the message and a summary of the exception are printed.
		if (Log.isLoggable(tag, Log.DEBUG) || IS_DOGFOOD_BUILD) {
			Log.e(tag, message, cause);
		} else {
			Log.e(tag, message + ": " + cause);
		}
    }
}
