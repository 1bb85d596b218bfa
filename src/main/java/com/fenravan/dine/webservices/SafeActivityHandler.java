package com.fenravan.dine.webservices;

import android.support.v7.app.AppCompatActivity;

import com.fenravan.dine.utils.DineLog;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handler Used in the activities
 * This makes sure that the call backs are not delivered when the activity is not in a valid states.
 */
public class SafeActivityHandler<T, E extends AppCompatActivity> extends SafeCallback<T, E> {
    public static final String ACTIVITY_IS_NOT_REACHABLE = "Activity is not reachable";

    public SafeActivityHandler(E ref) {
        super(ref);

    }

    /**
     * A response that arrives after the activity is gone is routed through onFailure, which then
     * only logs it.
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (activityIsReachable()) {
            super.onResponse(call, response);
        } else {
            onFailure(call, new Exception(ACTIVITY_IS_NOT_REACHABLE));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (activityIsReachable()) {
            super.onFailure(call, t);
        } else {
            // The log tag says onResponse because both paths end here when the activity is
            // unreachable.
            DineLog.error("SafeActivityHandler", "onResponse::", new RuntimeException(ACTIVITY_IS_NOT_REACHABLE));
        }
    }

    /**
     * Returns false once the activity has been collected, is finishing or is destroyed.
     */
    private boolean activityIsReachable() {
        E activity;
        activity = ref.get();
        //check if the activity is destroyed
        return !(activity == null || activity.isFinishing() || activity.isDestroyed());
    }
}
