/*
 * Holds the outcome of a logon: a status code, a token, the user, an expiry date and separate
 * status codes for email, user name and password. isLoggedOn combines the expiry date with the
 * status code, while isGuestEmailLogon checks the status alone.
 */
package com.fenravan.android.login.webservice.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class LogonResult {

    /**
     * Gson reads this value from either a logonStatus key or a status key, and writes it as
     * logonStatus.
     */
    @SuppressWarnings("unused")
    @SerializedName( alternate = "status", value = "logonStatus" )
    private int logonStatus;
    public static final long validityPeriod = 7689600000L;

    private String token;
    private User user;

    public Date expiryDate;

    @SuppressWarnings("unused")
    private List<String> userNameSuggestions;

    @SuppressWarnings("unused")
    private int emailStatus;

    @SuppressWarnings("unused")
    private int userNameStatus;

    @SuppressWarnings("unused")
    private int passwordStatus;

    @SuppressWarnings("unused")
    private boolean isUnconfirmedLogon = false;

    @SuppressWarnings("unused")
    private boolean prospectAlreadyExists = false;

    /**
     * All fields keep their defaults here. expiryDate is null, so isLoggedOn returns false until
     * it is set.
     */
    public LogonResult()
    {
    }

    /**
     * Sets only the user and the status. expiryDate stays null, so isLoggedOn is false for such a
     * result even when the status is LogonStatusSuccess.
     */
    public LogonResult(final User user, final int logonStatus) {
        this.user = user;
        this.logonStatus = logonStatus;
    }

    public int getEmailStatus() {
        return emailStatus;
    }

    public int getUserNameStatus() {
        return userNameStatus;
    }

    public int getPasswordStatus() {
        return passwordStatus;
    }

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }

    /**
     * All three conditions must hold. For example, a status of 1 with a past or null expiryDate
     * gives false, and status 222 with a future expiryDate gives true.
     */
    public boolean isLoggedOn()
    {
        return this.expiryDate != null
                && this.expiryDate.after( new Date() )
                && ( ( logonStatus == User.LogonStatusSuccess ) || ( logonStatus == User.LogonStatusGuestEmail ) );
    }

    public int getLogonStatus()
    {
        return logonStatus;
    }

    public User getUserInfo()
    {
         return user;
    }

    /**
     * Needs a non-null user, because getEmail is called on it directly.
     */
    public String getUserEmail()
    {
        return getUserInfo().getEmail();
    }

    public boolean isGuestEmailLogon()
    {
        return ( logonStatus == User.LogonStatusGuestEmail );
    }
}
