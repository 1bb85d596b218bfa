/*
 * A single name/value pair of a user profile. UserProfile looks values up by name.
 */
package com.fenravan.android.login.webservice.models;

public class UserProfileProperty {

    private String name;
    private String value;

    /**
     * Leaves both name and value null.
     */
    public UserProfileProperty() {
    }

    @SuppressWarnings( "SameParameterValue" )
    public UserProfileProperty(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * For name FirstName and value x, this prints YIDUserProfileProperty{FirstName='x'}.
     */
    @Override
    public String toString()
    {
        return "YIDUserProfileProperty{" + name + "='" + value + '\'' + '}';
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
