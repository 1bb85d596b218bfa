/*
 * Pairs an identifier with a client key. Both fields are package-private and final.
 */
package com.fenravan.android.login.webservice.models.request;

public class ClientCredentials {

    final String identifier;
    final String clientKey;

    public ClientCredentials(final String identifier, final String clientKey) {
        this.identifier = identifier;
        this.clientKey = clientKey;
    }
}
