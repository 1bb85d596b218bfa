/*
 * Retrofit request interceptor that adds an HTTP Basic Authorization header built from a fixed
 * username and password.
 */
package com.fenravan.android.webservice.interceptor;

import android.util.Base64;

import retrofit.RequestInterceptor;

public class BasicAuthRequestInterceptor implements RequestInterceptor {

    // Application credentials
    private String mUsername;
    private String mPassword;

    public BasicAuthRequestInterceptor(String user, String pass) {
        mUsername = user;
        mPassword = pass;
    }

    @Override
    public void intercept(RequestFacade requestFacade) {
        requestFacade.addHeader("Authorization", encodeCredentialsForBasicAuthorization());
    }

    private String encodeCredentialsForBasicAuthorization() {
        String userAndPassword = mUsername + ":" + mPassword;
        // E.g. "a" and "b" give "Basic YTpi"; NO_WRAP keeps the encoded value on one line, as a
        // header needs.
        return "Basic " + Base64.encodeToString(userAndPassword.getBytes(), Base64.NO_WRAP);
    }
}
