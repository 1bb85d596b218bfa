package com.fenravan.android.webservice.ypapi.bo.data;

import java.io.Serializable;

/**
 * The header of a listing reply: session and search ids and the reply status.
 */
public class Header implements Serializable {

    private String sessionId;
    private String searchId;
    /**
     * Null when the reply has no status, so check for null before calling getCode().
     */
    private Status status;

    public String getSessionId() {
        return sessionId;
    }

    public String getSearchId() {
        return searchId;
    }

    public Status getStatus() {
        return status;
    }

    public static class Status implements Serializable {
        /**
         * 0 when the reply omits the code.
         */
        private int code;

        public int getCode() {
            return code;
        }
    }
}
