/*
 * Adapts a Retrofit callback for calls with no response body to a ResponseHandler, forwarding the
 * Void value and any RetrofitError unchanged.
 */
package com.fenravan.android.webservice.helper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RetrofitEmptyResponseHandler implements Callback<Void> {

    ResponseHandler<Void> responseHandler;

    public RetrofitEmptyResponseHandler(ResponseHandler<Void> responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void success(Void aVoid, Response response) {
        // Unlike RetrofitResponseHandler, a null value still counts as success here.
        responseHandler.onSuccess(aVoid);
    }

    @Override
    public void failure(RetrofitError error) {
        responseHandler.onFailure(error);
    }
}
