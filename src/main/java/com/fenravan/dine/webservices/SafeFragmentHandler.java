package com.fenravan.dine.webservices;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.fenravan.dine.utils.DineLog;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handler Used in the fragments
 * This makes sure that the call backs are not delivered when the fragment is not in a valid states.
 */
public class SafeFragmentHandler<T, E extends Fragment> extends SafeCallback<T, E> {

    private static final String MESSAGE = "Fragment not reachable";

    protected SafeFragmentHandler(E ref) {
        super(ref);
    }

    /**
     * Non-success responses are turned into failures here, so the base class never sees them as a
     * success.
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (fragmentIsReachable()) {
            if (response.isSuccessful()) {
                super.onResponse(call, response);
            } else {
                super.onFailure(call, new Throwable(response.message()));
            }
        } else {
            // Calls the base onFailure directly rather than this class's override, so the failure
            // is logged with its stack trace even though the fragment is gone.
            super.onFailure(call, new Throwable(MESSAGE));
        }
    }

    /**
     * Also reached from the base onResponse, so a success that arrives late becomes a failure with
     * a null call.
     */
    @Override
    public void onSuccess(T object) {
        if (fragmentIsReachable()) {
            super.onSuccess(object);
        } else {
            super.onFailure(null, new Error(MESSAGE));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (fragmentIsReachable()) {
            super.onFailure(call, t);
        } else {
            DineLog.error("SafeFragmentHandler", MESSAGE, new Error(MESSAGE));
        }

    }

    /**
     * A fragment counts as reachable only if it is still referenced, not detached, and its
     * activity exists and is not finishing.
     */
    private boolean fragmentIsReachable() {
        E fragment;
        fragment = ref.get();
        //check if the reference is valid
        if (fragment != null && !fragment.isDetached()) {
            FragmentActivity activity;
            activity = fragment.getActivity();
            //check if the activity is destroyed
            return !(activity == null || activity.isFinishing());
        }
        return false;
    }
}
