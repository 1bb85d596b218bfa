/*
 * Carries the fields needed to create an account: user name, email, password, language, location,
 * postal code and bio. Every field is set once by the constructor and has no getter or setter.
 */
package com.fenravan.android.login.webservice.models.request;

public class AccountCreationRequest {

    /**
     * The initial true is always overwritten by the constructor argument, so the caller decides
     * whether the account stays connected.
     */
    @SuppressWarnings("unused")
    private boolean stayConnected = true;
    @SuppressWarnings("unused")
    private final String userName;
    @SuppressWarnings("unused")
    private final String email;
    @SuppressWarnings("unused")
    private final String password;

    @SuppressWarnings("unused")
    private final String languageId;
    @SuppressWarnings("unused")
    private final String location;
    @SuppressWarnings("unused")
    private final String postalCode;
    @SuppressWarnings("unused")
    private final String bio;

    public AccountCreationRequest(final String userName, final String email, final String password, final String languageId, final String location, final String postalCode, final String bio, boolean stayConnected) {
        this.userName = userName;
        this.email = email;
        this.password = password;
        this.languageId = languageId;
        this.location = location;
        this.postalCode = postalCode;
        this.bio = bio;
        this.stayConnected = stayConnected;
    }
}
