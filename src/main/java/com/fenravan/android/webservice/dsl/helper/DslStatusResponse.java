/*
 * Exposes a response's status so DslBookingResponseHandler can check its code.
 */
package com.fenravan.android.webservice.dsl.helper;

import com.fenravan.android.webservice.dsl.bo.DslStatus;

public interface DslStatusResponse {
    DslStatus getStatus();
}
