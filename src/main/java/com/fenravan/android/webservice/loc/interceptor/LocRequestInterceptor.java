/*
 * Adds an HTTP Basic Authorization header to every Retrofit request, rebuilt on each call from the
 * username and password given at construction.
 */
package com.fenravan.android.webservice.loc.interceptor;

import android.util.Base64;

import retrofit.RequestInterceptor;

public class LocRequestInterceptor implements RequestInterceptor {

    private String mUsername;
    private String mPassword;

    public LocRequestInterceptor(String username, String password) {
        mUsername = username;
        mPassword = password;
    }

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("Authorization", encodeCredentialsForBasicAuthorization());
    }

    private String encodeCredentialsForBasicAuthorization() {
        final String userAndPassword = mUsername + ":" + mPassword;
        // NO_WRAP keeps the Base64 text on one line; user "user" and password "pass" give "Basic
        // dXNlcjpwYXNz".
        return "Basic " + Base64.encodeToString(userAndPassword.getBytes(), Base64.NO_WRAP);
    }

}
