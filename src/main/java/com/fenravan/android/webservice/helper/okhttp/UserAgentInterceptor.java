/*
 * OkHttp interceptor that sends every request with the User-Agent given to its constructor.
 */
package com.fenravan.android.webservice.helper.okhttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {

    private final String userAgent;

    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        // Removing first leaves exactly one User-Agent header, replacing any already set on the
        // incoming request.
        Request requestWithUserAgent = originalRequest.newBuilder()
            .removeHeader("User-Agent")
            .addHeader("User-Agent", userAgent)
            .build();

        return chain.proceed(requestWithUserAgent);
    }

}
