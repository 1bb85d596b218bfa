/*
 * Carries an identifier and a redirect URI for a social logon.
 */
package com.fenravan.android.login.webservice.models.request;

public class SocialLogonRequest {

    /**
     * The constructor never sets userId, so it stays null.
     */
    @SuppressWarnings("unused")
    private String userId;
    @SuppressWarnings("unused")
    private String identifier;
    @SuppressWarnings("unused")
    private String redirectUri = ""; //Default to ""

    /**
     * The argument replaces the "" default, even when it is null.
     */
    public SocialLogonRequest(final String identifier, final String redirectUri) {
        this.identifier = identifier;
        this.redirectUri = redirectUri;
    }
}
