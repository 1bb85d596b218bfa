/*
 * Wraps a single user id, set through the constructor.
 */
package com.fenravan.android.login.webservice.models.request;

public class UserIdRequest {
    @SuppressWarnings("unused")
    private String userId;

    public UserIdRequest(final String userId) {
        this.userId = userId;
    }
}
