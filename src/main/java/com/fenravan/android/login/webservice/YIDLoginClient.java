/*
 * Lets callers start each YID account call with plain arguments: log on and off, profile reads and
 * updates, sign-up, prospects, password reset and change, username checks and merchant reviews.
 * Each method builds the request body, enqueues it and hands the caller's Retrofit callback to
 * Retrofit, so results arrive asynchronously. getMerchantReviews2 instead adapts the result to
 * ResultCallback2, and useSocialAvatar2 takes no callback. Requests go through HmacInterceptor,
 * built from the app id and secret, then through a logging interceptor whose level setDebug can
 * change at any time.
 */
package com.fenravan.android.login.webservice;

import com.fenravan.android.core.ServiceRegistry;
import com.fenravan.android.login.YIDSessionManager;
import com.fenravan.android.login.webservice.models.LogonCredentials;
import com.fenravan.android.login.webservice.models.LogonResult;
import com.fenravan.android.login.webservice.models.UserNameValidation;
import com.fenravan.android.login.webservice.models.UserProfile;
import com.fenravan.android.login.webservice.models.UserProfileProperty;
import com.fenravan.android.login.webservice.models.request.AccountCreationRequest;
import com.fenravan.android.login.webservice.models.request.EmailRegistrationRequest;
import com.fenravan.android.login.webservice.models.request.PictureUpdateRequest;
import com.fenravan.android.login.webservice.models.request.ReviewsRequest;
import com.fenravan.android.login.webservice.models.request.SessionTokenRequest;
import com.fenravan.android.login.webservice.models.request.SocialAvatarRequest;
import com.fenravan.android.login.webservice.models.request.SocialLogonRequest;
import com.fenravan.android.login.webservice.models.request.UserProfileUpdateRequest;
import com.fenravan.android.login.webservice.models.request.YIDReviews;
import com.fenravan.android.webservice.helper.okhttp.HmacInterceptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Client of the YID sign-in web service; every request is signed by HmacInterceptor.
 */
public class YIDLoginClient {

    /**
     * Created once in the constructor; all methods share it and the OkHttp client behind it.
     */
    private final YIDService service;
    /**
     * A field, unlike the HMAC interceptor, so setDebug can change its level after the client is
     * built. The constructor sets the level before any request can be made.
     */
    private final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

    /**
     * Used only by getMerchantReviews2. onSuccess receives the parsed body; onError receives
     * either the network failure or an IOException naming the HTTP status.
     */
    public interface ResultCallback2<T> {
        void onSuccess(T result);

        void onError(Throwable e);
    }

    /**
     * Paths resolve against the base URL given to the constructor. POST methods send their
     * argument as a Gson-encoded JSON body; the two GET methods put their value in the query
     * string.
     */
    interface YIDService {
        @POST("logon")
        Call<LogonResult> logOn(@Body LogonCredentials credentials);

        @POST("logoff")
        Call<Void> logOff(@Body SessionTokenRequest request);

        @POST("profile")
        Call<UserProfile> getUserProfile(@Body SessionTokenRequest request);

        @GET("profile/extended")
        Call<UserProfile> getExtendedUserProfile(@Query("email") String email);

        @POST("profile/update")
        Call<Void> updateProfile(@Body UserProfileUpdateRequest request);

        @POST("profile/picture")
        Call<Void> uploadProfilePicture(@Body PictureUpdateRequest request);

        @POST("profile/socialavatar")
        Call<Void> useSocialAvatar(@Body SocialAvatarRequest request);

        @POST("prospect")
        Call<LogonResult> createProspect(@Body EmailRegistrationRequest request);

        @GET("username/validate")
        Call<UserNameValidation> validateUsername(@Query("userName") String userName);

        @POST("account")
        Call<LogonResult> signUpAutoLogin(@Body AccountCreationRequest request);

        @POST("password/reset")
        Call<Void> resetPassword(@Body SocialLogonRequest request);

        @POST("password/update")
        Call<Void> updatePassword(@Body Map<String, String> request);

        @POST("reviews")
        Call<YIDReviews> getMerchantReviews(@Body ReviewsRequest request);
    }

    /**
     * HmacInterceptor is added before the logging interceptor, so the logged request is the one
     * HmacInterceptor passed on. baseUrl must end in "/" or Retrofit rejects it.
     */
    public YIDLoginClient(String baseUrl, String appId, String secret, boolean debug) {
        setDebug(debug);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HmacInterceptor(appId, secret))
                .addInterceptor(logging)
                .build();
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(YIDService.class);
    }

    public static YIDLoginClient getInstance() {
        return ServiceRegistry.get(YIDLoginClient.class);
    }

    /**
     * Debug logs each request and response in full.
     */
    public void setDebug(boolean debug) {
        // Takes effect from the next request, since the interceptor reads its level on each call.
        logging.setLevel(debug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
    }

    /**
     * The device's default-locale language at call time, for example "fr" for a French locale. It
     * is sent with prospect, sign-up and review requests.
     */
    private static String languageId() {
        return Locale.getDefault().getLanguage();
    }

    public void logOn2(String email, String password, Callback<LogonResult> callback) {
        service.logOn(new LogonCredentials(email, password)).enqueue(callback);
    }

    public void logOff2(String token, Callback<Void> callback) {
        service.logOff(new SessionTokenRequest(token)).enqueue(callback);
    }

    public void getUserProfile2(String token, Callback<UserProfile> callback) {
        service.getUserProfile(new SessionTokenRequest(token)).enqueue(callback);
    }

    public void getExtendedUserProfile(String email, Callback<UserProfile> callback) {
        service.getExtendedUserProfile(email).enqueue(callback);
    }

    public void updateProfile2(String userId, List<UserProfileProperty> properties, Callback<Void> callback) {
        service.updateProfile(new UserProfileUpdateRequest(userId, properties)).enqueue(callback);
    }

    public void uploadProfilePicture2(String userId, String base64Picture, Callback<Void> callback) {
        service.uploadProfilePicture(new PictureUpdateRequest(userId, base64Picture)).enqueue(callback);
    }

    /**
     * The outcome goes to YIDSessionManager.emptyHandler rather than to the caller, so the caller
     * cannot react to a failed change.
     */
    public void useSocialAvatar2(String userId, boolean useSocialAvatar) {
        service.useSocialAvatar(new SocialAvatarRequest(userId, useSocialAvatar)).enqueue(YIDSessionManager.emptyHandler);
    }

    public void createProspect2(String email, Callback<LogonResult> callback) {
        // The language is added here rather than by the caller, so the service always receives the
        // current locale's language.
        service.createProspect(new EmailRegistrationRequest(email, languageId())).enqueue(callback);
    }

    public void validateUsername2(String userName, Callback<UserNameValidation> callback) {
        service.validateUsername(userName).enqueue(callback);
    }

    /**
     * Arguments are passed to AccountCreationRequest by position, with the language inserted after
     * the password. Reordering either signature without the other silently sends values in the
     * wrong fields.
     */
    public void signUpAutoLogin2(String userName, String email, String password, String location, String postalCode,
                                 String bio, boolean stayConnected, Callback<LogonResult> callback) {
        service.signUpAutoLogin(new AccountCreationRequest(userName, email, password, languageId(), location,
                postalCode, bio, stayConnected)).enqueue(callback);
    }

    public void resetPassword2(String email, String redirectUri, Callback<Void> callback) {
        service.resetPassword(new SocialLogonRequest(email, redirectUri)).enqueue(callback);
    }

    public void updatePassword2(String userId, String oldPassword, String newPassword, Callback<Void> callback) {
        // The body is a plain map, so Gson sends exactly these three keys. Renaming a key changes
        // the JSON field the service receives.
        Map<String, String> request = new HashMap<>();
        request.put("userId", userId);
        request.put("oldPassword", oldPassword);
        request.put("newPassword", newPassword);
        service.updatePassword(request).enqueue(callback);
    }

    public void getMerchantReviews2(String merchantId, int pageSize, final ResultCallback2<YIDReviews> callback) {
        // The request starts empty and is filled through its inner request object, which
        // getRequest must return non-null.
        ReviewsRequest request = new ReviewsRequest();
        request.getRequest().setMerchantId(merchantId);
        request.getRequest().setPageSize(pageSize);
        request.getRequest().setLanguageId(languageId());
        service.getMerchantReviews(request).enqueue(new Callback<YIDReviews>() {
            @Override
            public void onResponse(Call<YIDReviews> call, Response<YIDReviews> response) {
                // A 2xx response without a body, such as 204, still goes to onSuccess, so the
                // result passed on may be null.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    // A non-2xx answer becomes an IOException carrying only the status code, for
                    // example "HTTP 404", so both kinds of failure arrive through onError.
                    callback.onError(new IOException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<YIDReviews> call, Throwable t) {
                callback.onError(t);
            }
        });
    }
}
