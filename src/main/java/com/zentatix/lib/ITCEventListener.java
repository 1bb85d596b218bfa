package com.zentatix.lib;

import android.content.Context;

/**
 * A part of the library that listens to its notifications once given the application context.
 */
public interface ITCEventListener {
    /**
     * Takes the application context so the receiver outlives any single activity.
     */
    void registerBroadcastReceiver(Context context);
}
