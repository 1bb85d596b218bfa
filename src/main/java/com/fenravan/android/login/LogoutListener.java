package com.fenravan.android.login;

/**
 * Class to allow a system to get notified when a user has logged out of the system.
 */
public interface LogoutListener {

    /**
     * The user has been logged out.
     */
    void onLogout();
}
