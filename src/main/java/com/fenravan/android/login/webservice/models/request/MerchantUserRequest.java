/*
 * Pairs a merchant id with a user id; neither has a constructor or setter.
 */
package com.fenravan.android.login.webservice.models.request;

public class MerchantUserRequest {
    @SuppressWarnings( "unused" )
    private String merchantId;
    @SuppressWarnings( "unused" )
    private String userId;
}
