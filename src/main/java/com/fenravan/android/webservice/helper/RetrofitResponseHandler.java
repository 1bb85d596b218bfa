/*
 * Adapts a Retrofit callback to a ResponseHandler, treating a successful call with a null body as
 * a failure.
 */
package com.fenravan.android.webservice.helper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RetrofitResponseHandler<T> implements Callback<T> {

	ResponseHandler<T> responseHandler;

	public RetrofitResponseHandler(ResponseHandler<T> responseHandler) {
		this.responseHandler = responseHandler;
	}

	@Override
	public void success(T t, Response response) {
		if (t != null) {
			responseHandler.onSuccess(t);
		} else {
			// A null body goes through failure as an unexpected error carrying the request URL, so
			// onSuccess never receives null.
			failure(RetrofitError.unexpectedError(response.getUrl(), new Exception("Response content is null")));
		}
	}

	@Override
	public void failure(RetrofitError error) {
		responseHandler.onFailure(error);
	}

}
