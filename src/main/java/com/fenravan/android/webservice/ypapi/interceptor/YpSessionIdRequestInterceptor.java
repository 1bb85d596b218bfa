/*
 * Appends the stored session id to each outgoing request as a "sessionid" query parameter, and
 * skips it while the id is null or empty.
 */
package com.fenravan.android.webservice.ypapi.interceptor;

import com.fenravan.android.common.util.StringUtils;

import retrofit.RequestInterceptor;

public class YpSessionIdRequestInterceptor implements RequestInterceptor {

    private String sessionId;

    @Override
    public void intercept (RequestFacade request) {
        if(StringUtils.isNotEmpty(sessionId)){
            request.addQueryParam("sessionid", sessionId);
        }
    }

    public void setSessionId (String sessionId) {
        this.sessionId = sessionId;
    }
}
