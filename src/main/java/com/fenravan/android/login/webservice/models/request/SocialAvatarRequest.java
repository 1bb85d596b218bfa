/*
 * Pairs a user id with a useSocialAvatar flag. Both are set once by the constructor.
 */
package com.fenravan.android.login.webservice.models.request;

public class SocialAvatarRequest {
    @SuppressWarnings( "unused" )
    private String userId;
    @SuppressWarnings( "unused" )
    private boolean useSocialAvatar;

    public SocialAvatarRequest( final String userId, final boolean useSocialAvatar )
    {
        this.userId = userId;
        this.useSocialAvatar = useSocialAvatar;
    }
}
