/*
 * Counts started activities across the application so that foreground and background changes are
 * announced once, not per screen, through local broadcasts on the stored context.
 */
package com.zentatix.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Broadcasts "TCNotification: On Foreground" when the first activity starts and "On Background"
 * when the last one stops.
 */
public class TCLifeCycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final Context context;
    /**
     * Activities started and not yet stopped; this relies on each start being followed by one
     * stop.
     */
    private int started = 0;

    public TCLifeCycleCallbacks(Context context) {
        this.context = context;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment: only the move from 0 to 1 broadcasts, so starting a second activity
        // while one is visible sends nothing.
        if (started++ == 0) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("TCNotification: On Foreground"));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement: only the drop to 0 sends the background notice; with two activities
        // started, the first stop leaves 1 and broadcasts nothing.
        if (--started == 0) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("TCNotification: On Background"));
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
