/*
 * Client for social sign-in against an OAuth service. getAuthorizeUrl gives the page a WebView
 * opens, and getSession2 exchanges the code that page sends to the redirect URI for a LogonResult.
 * revokeToken2 sends a token to the revoke endpoint. Each request carries HTTP Basic credentials
 * built from the client id with an empty password.
 */
package com.fenravan.android.login.webservice;

import android.net.Uri;

import com.fenravan.android.core.ServiceRegistry;
import com.fenravan.android.login.webservice.models.LogonResult;
import com.fenravan.android.login.webservice.models.request.SessionTokenRequest;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Client of the OAuth service behind the social (Facebook, Google) sign-in; the client id
 * authenticates each call.
 */
public class OAuthClient {

    private final OAuthService service;
    private final String baseUrl;
    private final String clientId;
    private final String redirect;

    interface OAuthService {
        @POST("token")
        Call<LogonResult> getSession(@Body SessionTokenRequest request);

        @POST("revoke")
        Call<Void> revokeToken(@Body SessionTokenRequest request);
    }

    /**
     * baseUrl must end in "/": Retrofit rejects it otherwise, and getAuthorizeUrl appends
     * "authorize" directly. For example, a base ending in "oauth/" yields
     * "…oauth/authorize?provider=…".
     */
    public OAuthClient(String baseUrl, String clientId, String redirect, boolean debug) {
        this.baseUrl = baseUrl;
        this.clientId = clientId;
        this.redirect = redirect;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new AuthInterceptor(Credentials.basic(clientId, "")));
        if (debug) {
            // Logs full request and response bodies, including exchanged codes and returned
            // tokens, and is added only when debug is true.
            builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
        }
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(OAuthService.class);
    }

    /**
     * A lookup rather than a constructor call, so every caller shares whichever instance was
     * registered with ServiceRegistry.
     */
    public static OAuthClient getInstance() {
        return ServiceRegistry.get(OAuthClient.class);
    }

    /**
     * The provider's sign-in page; it ends by loading the redirect URI with a "code" (or "error").
     */
    public String getAuthorizeUrl(String provider) {
        // Each value is percent-encoded with Uri.encode, so a provider name or redirect URI
        // containing "&", "?" or "/" stays within its own parameter.
        return baseUrl + "authorize?provider=" + Uri.encode(provider) + "&client_id=" + Uri.encode(clientId)
                + "&redirect_uri=" + Uri.encode(redirect);
    }

    public String getRedirect() {
        return redirect;
    }

    /**
     * Exchanges the code of the redirect for the YID session.
     */
    public void getSession2(String code, Callback<LogonResult> callback) {
        // SessionTokenRequest carries the code here and the token in revokeToken2.
        service.getSession(new SessionTokenRequest(code)).enqueue(callback);
    }

    public void revokeToken2(String token, Callback<Void> callback) {
        service.revokeToken(new SessionTokenRequest(token)).enqueue(callback);
    }
}
