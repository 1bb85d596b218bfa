package com.fenravan.android.login.webservice.models;

import java.util.List;

/**
 * Gson user model; fields are filled by deserialization, and the constants are the logon status
 * codes the server returns.
 */
public class User {
    @SuppressWarnings("unused")
    private String modificationDate;
    @SuppressWarnings("unused")
    private String location;
    @SuppressWarnings("unused")
    private String postalCode;
    @SuppressWarnings( "unused" )
    private List<String> socialAuthenticators;
    @SuppressWarnings( "unused" )
    private int status;
    @SuppressWarnings("unused")
    private String avatarUri;
    private String email;
    @SuppressWarnings("unused")
    private String languageId;
    private String id;
    private String userName;

    /**
     * Unknown user
     */
    public static final int LogonStatusUnknown = 0;

    /**
     * The logon was successful
     */
    public static final int LogonStatusSuccess = 1;

    /**
     * The current credentials are invalid
     */
    public static final int LogonStatusInvalidCredentials = 2;

    /**
     * The user has been locked-out
     */
    public static final int LogonStatusLockedOut = 3;

    /**
     * The user has been banned
     */
    public static final int LogonStatusBanned = 4;

    /**
     * The email has not been confirmed
     */
    public static final int LogonStatusUnconfirmedEmail = 5;

    /**
     * The registration process never completed
     */
    public static final int LogonStatusIncompleteRegistration = 6;

    /**
     * Logon Status for Guest User (Non-Member)
     */
    public static final int LogonStatusGuestEmail = 222;

    public User()
    {
    }

    /**
     * Throws NullPointerException when the response had no socialAuthenticators list. Matching is
     * exact and case-sensitive.
     */
    @Deprecated
    public boolean hasFacebookAuthenticator()
    {
        return socialAuthenticators.contains( "FACEBOOK" );
    }

    public String getId()
    {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the same id as getId.
     */
    public String getUserId() {
        return id;
    }
}
