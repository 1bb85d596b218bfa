/*
 * Pairs a user id with a picture string. Both are set only through the constructor.
 */
package com.fenravan.android.login.webservice.models.request;

public class PictureUpdateRequest {
    @SuppressWarnings( "unused" )
    private String userId;
    @SuppressWarnings( "unused" )
    private String picture;

    public PictureUpdateRequest( final String userId, final String picture )
    {
        this.userId = userId;
        this.picture = picture;
    }
}
