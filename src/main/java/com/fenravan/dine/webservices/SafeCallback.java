/*
 * Base Retrofit callback that holds its target, such as an activity or fragment, through a weak
 * reference so a pending request does not keep it alive. onResponse sends a successful response
 * with a body to onSuccess and anything else to onFailure with the best error text it can read;
 * subclasses override these hooks and can reach the target through getRef.
 */
package com.fenravan.dine.webservices;

import com.google.gson.Gson;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.utils.DineLog;

import java.io.IOException;
import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the responses and feeds back the results via callbacks
 */
public abstract class SafeCallback<T, E> implements Callback<T> {
    private static final String TAG = DineLog.getLogTag(SafeCallback.class);
    protected WeakReference<E> ref;

    public SafeCallback(E ref) {
        // When ref is null, the weak reference is not created and the field stays null.
        if (ref != null)
            this.ref = new WeakReference<>(ref);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        // A successful response with an empty body is treated as a failure.
        if (response.isSuccessful() && body != null) {
            onSuccess(body);
        } else {
            // The HTTP status message is the fallback text; a readable error body replaces it, and
            // a failed read keeps the status message.
            String message = response.message();
            if (response.errorBody() != null) {
                try {
                    message = response.errorBody().string();
                } catch (IOException ignored) {

                }
            }
            onFailure(call, new Throwable(message));
        }
    }

    public void onSuccess(T object) {
        if (DineApp.isDebug()) {
            DineLog.warn(TAG, new Gson().toJson(object));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        E fragment = ref.get();
        // Nothing is logged once the referent has been collected; the request URL is added only
        // when a call is supplied.
        if (t != null && fragment != null) {
            t.printStackTrace();
            if (call != null) {
                DineLog.error(TAG, String.format("%s : %s", call.request().url().toString(), t.getMessage()));
            }
        }
    }

    public E getRef() {
        return ref.get();
    }
}
