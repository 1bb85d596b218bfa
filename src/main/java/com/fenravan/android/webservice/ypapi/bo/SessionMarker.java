package com.fenravan.android.webservice.ypapi.bo;

/**
 * Implemented by responses that carry a Session ID and a Search ID.
 */
public interface SessionMarker {

    /**
     * Either value may be null when the response has no header.
     */
    String getSessionId();
    String getSearchId();
}
