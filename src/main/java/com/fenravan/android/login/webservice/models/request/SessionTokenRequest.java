/*
 * Carries a session token and, optionally, a client key.
 */
package com.fenravan.android.login.webservice.models.request;

public class SessionTokenRequest {
    private String sessionToken;
    private String clientKey;

    public SessionTokenRequest(final String sessionToken, final String clientKey)
    {
        this.sessionToken = sessionToken;
        this.clientKey = clientKey;
    }

    /**
     * This constructor leaves clientKey null.
     */
    public SessionTokenRequest(final String sessionToken) 
    {
        this.sessionToken = sessionToken;
    }
}
