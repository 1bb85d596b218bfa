/*
 * Retrofit callback base that holds its target through a WeakReference. Responses with a 2xx
 * status go to onSuccess with the body; any other status becomes a Throwable carrying the error
 * body text, or the HTTP message if there is none, passed to onFailure. The default onFailure logs
 * only while the target is still alive.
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

public abstract class WeakRefCallback<T, E> implements Callback<T> {
    private static final String TAG = DineLog.getLogTag(WeakRefCallback.class);
    protected WeakReference<E> ref;

    public WeakRefCallback(E ref) {
        // A null target leaves ref null, so getRef then throws a NullPointerException.
        if (ref != null)
            this.ref = new WeakReference<>(ref);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if(response.isSuccessful()) {
            onSuccess(body);
        } else {
            String errorMessage = response.message();
            if (response.errorBody() != null) {
                try {
                    // The error body can be read only once; if reading fails, the HTTP status
                    // message is kept.
                    errorMessage = response.errorBody().string();
                } catch (IOException ignored) {
                }
            }
            onFailure(call, new Throwable(errorMessage));
        }
    }

    public void onSuccess(T data) {
        if (DineApp.isDebug()) {
            DineLog.warn(TAG,  new Gson().toJson(data));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        E ref = this.ref != null ? this.ref.get() : null;
        // Logs only when there is a Throwable and the target has not been collected.
        if (throwable != null && ref != null) {
            throwable.printStackTrace();
            if (call != null)
                DineLog.error(TAG, String.format("%s : %s", call.request().url().toString(), throwable.getMessage()));
        }
    }

    public E getRef() {
        return ref.get();
    }
}
