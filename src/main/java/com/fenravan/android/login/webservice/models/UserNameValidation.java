/*
 * Holds the result of a user name check: a status that is meant to be one of the four codes below
 * (0 if unset) and optional suggested alternatives.
 */
package com.fenravan.android.login.webservice.models;

import java.util.Collections;
import java.util.List;

public class UserNameValidation {
    public static final int Valid = 1;

    public static final int AlreadyTaken = 2;

    public static final int InvalidFormat = 3;

    public static final int Blacklisted = 4;

    private int status;

    private List<String> userNameSuggestions;


    /**
     * Returns a read-only view of the suggestions, or an empty list when none were set, so callers
     * need no null check.
     */
    public List<String> getUserNameSuggestions() {
        return userNameSuggestions != null
                ? Collections.unmodifiableList( userNameSuggestions )
                : Collections.emptyList();
    }

    public int getStatus() {
        return status;
    }
}
