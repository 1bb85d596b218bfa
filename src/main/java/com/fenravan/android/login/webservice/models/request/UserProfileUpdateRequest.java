/*
 * Pairs a user id with a list of profile name/value properties.
 */
package com.fenravan.android.login.webservice.models.request;

import com.fenravan.android.login.webservice.models.UserProfileProperty;

import java.util.List;

public class UserProfileUpdateRequest {
    private String userId;
    private List<UserProfileProperty> userProfileProperties;

    public UserProfileUpdateRequest(final String userId, final List<UserProfileProperty> userProfileProperties) {
        this.userId = userId;
        // The list reference is stored as given, so later changes made by the caller show up in
        // this request.
        this.userProfileProperties = userProfileProperties;
    }
}
