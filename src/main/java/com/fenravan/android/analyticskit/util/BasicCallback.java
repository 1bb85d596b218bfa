/*
 * Adapts Retrofit's Callback so a subclass implements only onSuccess. A 2xx response with a body
 * goes to onSuccess. Any other response becomes an exception carrying the status code and message,
 * and goes to the same onFailure as a network error, which logs it.
 */
package com.fenravan.android.analyticskit.util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that hands successful responses to onSuccess and logs failures.
 */
public abstract class BasicCallback<T> implements Callback<T> {

    public abstract void onSuccess(Call<T> call, Response<T> response);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A successful response with a null body, such as an empty 204, is also treated as a
        // failure, so onSuccess may rely on a non-null body.
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(call, response);
        } else {
            onFailure(call, new Exception("HTTP " + response.code() + " " + response.message()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Logger.log("BasicCallback", "request failed: " + (t == null ? "no request" : t.getMessage()));
    }
}
