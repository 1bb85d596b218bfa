/*
 * Sets the Authorization header of every request that passes through this OkHttp interceptor to
 * one fixed value, given at construction, and then passes the request on down the chain.
 */
package com.fenravan.android.login.webservice;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {
   private final String authorizationValue;

    /**
     * The constructor is package-private, so only code in this package can create the interceptor.
     */
    AuthInterceptor(final String authorizationValue) {
        this.authorizationValue = authorizationValue;
    }

    @Override
    public Response intercept(final Interceptor.Chain chain) throws IOException{
        final Request original = chain.request();
        final Request.Builder builder = original.newBuilder();
        // Request.Builder.header replaces any Authorization value already on the request instead
        // of adding a second header.
        final Request request = builder.header("Authorization", authorizationValue).build();
        return chain.proceed(request);
    }

}
