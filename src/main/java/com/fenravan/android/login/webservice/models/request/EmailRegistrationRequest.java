/*
 * Carries an email and a language id for a registration, together with a creation date stamped
 * when the object is built.
 */
package com.fenravan.android.login.webservice.models.request;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EmailRegistrationRequest {

    @SuppressWarnings("unused")
    private final String email;
    @SuppressWarnings("unused")
    private final String languageId;
    @SuppressWarnings("unused")
    private final String creationDate;

    public EmailRegistrationRequest( final String email, final String languageId )
    {
        this.email = email;
        this.languageId = languageId;
        // Formatted with the default locale and time zone. Single pattern letters give no zero
        // padding, so month three and day one appear as 3 and 1.
        this.creationDate = new SimpleDateFormat( "y-M-d" ).format( new Date() );
    }
}
