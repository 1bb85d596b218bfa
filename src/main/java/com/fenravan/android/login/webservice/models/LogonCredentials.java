/*
 * Holds the identifier and password for a logon. stayConnected starts as true and has no setter.
 */
package com.fenravan.android.login.webservice.models;

public class LogonCredentials {

    private String identifier;
    private String password;

    @SuppressWarnings( "unused" )
    private boolean stayConnected = true;

    public LogonCredentials(String identifier, String password) {
        this.identifier = identifier;
        this.password = password;
    }
}
