/*
 * Retrofit callback that ignores both outcomes, for calls whose success and failure need no
 * handling.
 */
package com.fenravan.android.webservice.helper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EmptyCallback<T> implements Callback<T> {

	@Override
	public void success(T t, Response response) {
	}

	@Override
	public void failure(RetrofitError error) {
	}

}
