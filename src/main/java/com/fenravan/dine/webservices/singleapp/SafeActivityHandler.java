/*
 * Wraps a Retrofit callback so results reach WeakRefCallback only while the referenced activity is
 * still alive, not finishing and not destroyed. Otherwise a response is turned into a failure, and
 * a failure is only logged, so the superclass handlers never run against a dead screen.
 */
package com.fenravan.dine.webservices.singleapp;

import android.support.v7.app.AppCompatActivity;

import com.fenravan.dine.utils.DineLog;
import com.fenravan.dine.webservices.WeakRefCallback;

import retrofit2.Call;
import retrofit2.Response;

public class SafeActivityHandler<T, E extends AppCompatActivity> extends WeakRefCallback<T, E> {

    public static final String ACTIVITY_IS_NOT_REACHABLE = "Activity is not reachable";

    public SafeActivityHandler(E ref) {
        super(ref);
    }

    /**
     * An unreachable activity routes through onFailure, which finds it unreachable again and only
     * logs the error.
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (activityIsReachable()) {
            super.onResponse(call, response);
        } else {
            onFailure(call, new Exception(ACTIVITY_IS_NOT_REACHABLE));
        }
    }

    /**
     * The log records the unreachable state instead of forwarding the throwable.
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (activityIsReachable()) {
            super.onFailure(call, t);
        } else {
            DineLog.error("SafeActivityHandler", "onResponse::", new RuntimeException(ACTIVITY_IS_NOT_REACHABLE));
        }
    }

    /**
     * ref.get() yields null once the activity has been collected. Finishing or destroyed
     * activities also count as unreachable.
     */
    private boolean activityIsReachable() {
        AppCompatActivity activity = ref.get();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
