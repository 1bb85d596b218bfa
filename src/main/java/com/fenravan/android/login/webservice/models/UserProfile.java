/*
 * Holds a user's profile: a status code, an avatar link and a list of named properties such as
 * first name or phone number. Property values are read through getProfileProperty, which builds a
 * name-to-value map from the list on first use and caches it. getDisplayName,
 * getPhoneOrMobileNumber and getFullName all go through it, so they get "" rather than null for
 * missing values. Id, user name and email are fixed at construction.
 */
package com.fenravan.android.login.webservice.models;

import com.fenravan.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserProfile {

    /**
     * status holds one of these codes. It stays 0 (unknown) unless something sets it.
     */
    public static final int ProfileStatusUnknown = 0;
    public static final int ProfileStatusPending = 1;
    public static final int ProfileStatusActive = 2;
    public static final int ProfileStatusDeactivated = 3;
    public static final int ProfileStatusLockedOut = 4;
    public static final int ProfileStatusDeleted = 5;

    private int status;
    private String avatarUri;
    private List<Object> userFavoriteStores = new ArrayList<>();
    /**
     * The constructor replaces this initial empty list with its own list of two entries.
     */
    private List<UserProfileProperty> userProfileProperties = new ArrayList<>();
    private boolean userSocialAvatar;

    public static final String PROP_EMAIL = "Email";
    public static final String PROP_DISPLAY_NAME = "DisplayName";
    public static final String PROP_FIRST_NAME = "FirstName";
    public static final String PROP_LAST_NAME = "LastName";
    public static final String PROP_PHONE_NUMBER = "PhoneNumber";
    public static final String PROP_MOBILE_NUMBER = "MobileNumber";
    public static final String PROP_USE_SOCIAL_IMAGE = "UseMyFacebookAvatar";

    /**
     * Built lazily by getProfileProperty and never rebuilt, so changes made to
     * userProfileProperties after the first lookup are not seen.
     */
    private Map<String, String> userProfilePropertiesMap;
    private final String userName;
    private final String email;
    private final String userId;

    /**
     * Stores only the FirstName and LastName properties. Lookups of any other property, such as
     * DisplayName or PhoneNumber, return "" until the list holds them.
     */
    public UserProfile(String firstName, String lastName, String email, String userName, String userId) {

        userProfileProperties = new ArrayList<>(  );
        userProfileProperties.add( new UserProfileProperty( PROP_FIRST_NAME, firstName ) );
        userProfileProperties.add( new UserProfileProperty( PROP_LAST_NAME, lastName ) );

        this.email = email;
        this.userName = userName;
        this.userId = userId;
    }

    /**
     * Rewrites the stored value in place when it contains the graph host over plain http. The
     * change persists, so the check fails on later calls and no second s is added. String.replace
     * changes every occurrence of http in the value, not only the scheme.
     */
    public String getAvatarUri() {
        if (StringUtils.isNotEmpty( avatarUri ) && avatarUri.contains( "http://graph.facebook.com" )) {
            this.avatarUri = avatarUri.replace( "http", "https" );
        }
        return avatarUri;
    }

    public String getDisplayName() {
        return this.getProfileProperty( PROP_DISPLAY_NAME );
    }

    /**
     * Returns "" when the list is null, when the name is absent, or when its value is null or
     * empty; otherwise returns the stored value.
     */
    public String getProfileProperty(String name)
    {
        if (this.userProfileProperties == null)
        {
            return "";
        }
        else
        {
            if ( this.userProfilePropertiesMap == null )
            {
                this.userProfilePropertiesMap = new HashMap<>();
                for ( UserProfileProperty userProfileProperty : userProfileProperties )
                {
                    // If two properties share a name, the later one in the list overwrites the
                    // earlier one in the map.
                    this.userProfilePropertiesMap.put( userProfileProperty.getName(), userProfileProperty.getValue() );
                }
            }

            String result = this.userProfilePropertiesMap.get( name );
            if ( StringUtils.isNotEmpty(result) )
            {
                return result;
            }
            else {
                return "";
            }
        }
    }

    /**
     * Uses PhoneNumber when it is non-empty, otherwise MobileNumber. The result is "" when both
     * are missing.
     */
    public String getPhoneOrMobileNumber() {
        String phoneNumber = getProfileProperty( PROP_PHONE_NUMBER );
        return !StringUtils.isNotEmpty( phoneNumber )
                ? getProfileProperty( PROP_MOBILE_NUMBER )
                : phoneNumber;
    }

    public String getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Each part comes from getProfileProperty, so a missing first or last name contributes ""
     * rather than null before the two are joined with one space.
     */
    public String getFullName() {
        List<String> items = Arrays.asList( getProfileProperty(PROP_FIRST_NAME), getProfileProperty(PROP_LAST_NAME) );

        return StringUtils.join( items, " " );
    }

    /**
     * The output leaves out status and userFavoriteStores. Properties are printed through
     * UserProfileProperty.toString.
     */
    @Override
    public String toString() {
        return "YIDUserProfile{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", email='" + email + '\'' +
                ", avatarUri='" + avatarUri + '\'' +
                ", userSocialAvatar=" + userSocialAvatar +
                ", userProfileProperties=" + userProfileProperties +
                '}';
    }
}
