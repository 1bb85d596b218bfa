/*
 * Turns a successful call whose body carries a nonzero status code into a failure, so the wrapped
 * handler gets success only when the code is 0. The response body must implement DslStatusResponse
 * so its status can be read.
 */
package com.fenravan.android.webservice.dsl.helper;

import com.fenravan.android.webservice.dsl.bo.DslStatus;
import com.fenravan.android.webservice.helper.ResponseHandler;
import com.fenravan.android.webservice.helper.RetrofitResponseHandler;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class DslBookingResponseHandler<T extends DslStatusResponse> extends RetrofitResponseHandler<T> {

    public DslBookingResponseHandler(ResponseHandler<T> handler) {
        super(handler);
    }

    @Override
    public void success(T t, Response response) {
        DslStatus status = t.getStatus();

        if (status.getCode() != 0) {
            // The error wraps a DslBookingStatusError and the request URL, so callers can read the
            // status code and message from the failure.
            super.failure(
                RetrofitError.unexpectedError(response.getUrl(), new DslBookingStatusError(status)));
        } else {
            super.success(t, response);
        }
    }
}
