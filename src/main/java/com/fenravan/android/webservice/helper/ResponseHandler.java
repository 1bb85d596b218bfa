/*
 * Contract that the Retrofit adapters here forward results and errors to.
 */
package com.fenravan.android.webservice.helper;

public interface ResponseHandler<T> {

	public void onSuccess(T response);
	public void onFailure(Throwable error);

}
