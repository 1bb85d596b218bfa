/*
 * Carries one isMobile flag, which defaults to false.
 */
package com.fenravan.android.login.webservice.models.request;

public class MobileRequest {
    @SuppressWarnings( "unused" )
    private boolean isMobile;
}
