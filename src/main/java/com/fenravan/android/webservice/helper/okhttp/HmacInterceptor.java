/*
 * OkHttp interceptor that adds an HMAC Authorization header to each request. intercept signs
 * through authenticateRequest and proceeds. On a 401 that carries an offset header, it stores that
 * offset, signs the original request again and resends it once. The stored offset is shared by all
 * later requests through this instance.
 */
package com.fenravan.android.webservice.helper.okhttp;

import ca.yp.archi.hmac.HmacSigner;
import ca.yp.archi.hmac.TextUtil;

import com.fenravan.android.common.util.StringUtils;

import java.io.IOException;
import java.security.SignatureException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HmacInterceptor implements Interceptor {

    private final String accessKey;
    private final byte[] secret;
    private String offset = "0";

    public HmacInterceptor(String clientId, String clientSecret) {
        this.accessKey = clientId;
        this.secret = TextUtil.toUtf8Bytes(clientSecret);
    }

    public HmacInterceptor(String clientId, byte[] clientSecret) {
        this.accessKey = clientId;
        this.secret = clientSecret;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request request = authenticateRequest(originalRequest);
        Response response = chain.proceed(request);

        // The server answers 401 with its clock offset; sign again using it
        if (401 == response.code() && null != response.header("x-yp-offset")) {
            offset = response.header("x-yp-offset");
            // OkHttp requires the first response to be closed before proceed is called again on
            // the chain.
            response.body().close();
            // Signing the unsigned original avoids duplicate auth headers; a second 401 is
            // returned as is.
            request = authenticateRequest(originalRequest);
            response = chain.proceed(request);
        }

        return response;
    }

    private Request authenticateRequest(Request request) throws IOException {
        // Whole epoch seconds, e.g. 5999 ms gives "5".
        String epochTime = Long.toString(System.currentTimeMillis() / 1000);

        // Each header name maps to its list of values; the date, offset and uuid entries below
        // replace any existing ones.
        Map headers = new HashMap<>();
        for (String key : request.headers().names()) {
            headers.put(key, request.headers(key));
        }

        headers.put("x-yp-date", Collections.singletonList(epochTime));
        headers.put("x-yp-offset", Collections.singletonList(offset));

        String uuid = UUID.randomUUID().toString();
        headers.put("x-yp-uuid", Collections.singletonList(uuid));

        String httpMethod = request.method();
        String path = request.url().encodedPath();
        String queryParams = request.url().encodedQuery();
        // E.g. path "/a" and query "b=1" sign "/a?b=1"; with no query the path is signed alone.
        String pathAndQueryParams = StringUtils.isNotEmpty(queryParams) ? path + "?" + queryParams : path;

        try {
            String authToken = HmacSigner.sign(headers, httpMethod, pathAndQueryParams, accessKey, secret);
            // The signed date, offset and uuid go out as headers so the server can check the
            // signature.
            return request.newBuilder()
                    .addHeader("Authorization", authToken)
                    .addHeader("x-yp-date", epochTime)
                    .addHeader("x-yp-offset", offset)
                    .addHeader("x-yp-uuid", uuid)
                    .build();
        } catch (SignatureException e) {
            throw new RuntimeException(e);
        }
    }
}
