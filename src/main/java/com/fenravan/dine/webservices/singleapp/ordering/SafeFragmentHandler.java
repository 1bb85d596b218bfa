/*
 * Wraps a Retrofit callback that reaches a Fragment through WeakRefCallback's ref, and passes
 * results on only while that fragment is still usable. Each callback first checks that the
 * reference is set, the fragment is not detached, and its activity exists and is not finishing.
 * Unsuccessful HTTP responses are turned into failures carrying the response message, and a late
 * response or success becomes a failure. A failure reported through onFailure after the fragment
 * is gone is only logged.
 */
package com.fenravan.dine.webservices.singleapp.ordering;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.fenravan.dine.utils.DineLog;
import com.fenravan.dine.webservices.WeakRefCallback;

import retrofit2.Call;
import retrofit2.Response;

public class SafeFragmentHandler<T, E extends Fragment> extends WeakRefCallback<T, E> {

    private static final String MESSAGE = "Fragment not reachable";

    protected SafeFragmentHandler(E ref) {
        super(ref);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (isFragmentAlive()) {
            if (response.isSuccessful()) {
                super.onResponse(call, response);
            } else {
                // An HTTP error status goes down the failure path as a Throwable whose message is
                // the response's status message.
                super.onFailure(call, new Throwable(response.message()));
            }
        } else {
            // super.onFailure is called directly, so this path does not go through the
            // logging-only branch of this class's onFailure.
            super.onFailure(call, new Throwable(MESSAGE));
        }
    }

    @Override
    public void onSuccess(T result) {
        if (isFragmentAlive()) {
            super.onSuccess(result);
        } else {
            // The call is passed as null because onSuccess receives only the result.
            super.onFailure(null, new Error(MESSAGE));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (isFragmentAlive()) {
            super.onFailure(call, t);
        } else {
            DineLog.error("SafeFragmentHandler", MESSAGE, new Error(MESSAGE));
        }
    }

    private boolean isFragmentAlive() {
        Fragment fragment = this.ref.get();
        // The fragment is checked first so that getActivity is never called on null. A detached
        // fragment, or one whose activity is null or finishing, counts as not alive.
        boolean isFragmentAlive = fragment != null && !fragment.isDetached();
        if (isFragmentAlive) {
            FragmentActivity activity = fragment.getActivity();
            return activity != null && !activity.isFinishing();
        }
        return false;
    }
}
