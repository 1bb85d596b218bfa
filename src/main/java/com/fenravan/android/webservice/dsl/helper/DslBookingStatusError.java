/*
 * Wraps a status object as a Throwable whose message is the status message, and keeps the status
 * so its numeric code can still be read.
 */
package com.fenravan.android.webservice.dsl.helper;

import com.fenravan.android.webservice.dsl.bo.DslStatus;

public class DslBookingStatusError extends Throwable {
    private final DslStatus status;

    public DslBookingStatusError(DslStatus status) {
        super(status.getMessage());

        this.status = status;
    }

    public int getStatusCode() {
        return status.getCode();
    }
}
