/*
 * Holds one login session in static fields that every static method shares: the logon result, the
 * user profile and the provider name, mirrored to SessionStore. getInstance must run first, since
 * its constructor sets the debug flag and password-reset redirect URI and restores any persisted
 * session. Password, OAuth, guest and sign-up logins each set the session, persist it, then fetch
 * or build a profile. Remote calls go through YIDLoginClient or OAuthClient with a HandlerCallback
 * that turns Retrofit responses into YIDHandler success or failure with an Error code. logout
 * clears memory and storage and then notifies registered LogoutListeners.
 */
package com.fenravan.android.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.Log;

import com.fenravan.android.login.oauth.OAuthActivity;
import com.fenravan.android.login.webservice.OAuthClient;
import com.fenravan.android.login.webservice.YIDLoginClient;
import com.fenravan.android.login.webservice.models.LogonResult;
import com.fenravan.android.login.webservice.models.UserNameValidation;
import com.fenravan.android.login.webservice.models.UserProfile;
import com.fenravan.android.login.webservice.models.UserProfileProperty;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class YIDSessionManager {

    /**
     * The provider string selects how logout ends the session: PROVIDER_YID_NATIVE uses logOff2,
     * and any other value revokes the token through OAuthClient.
     */
    public static final String PROVIDER_YID_NATIVE = "com.fenravan.android.login.account";
    public static final String PROVIDER_YID_NATIVE_GUEST = "yid_native_guest";
    public static final String PROVIDER_GOOGLE_PLUS = "google";
    public static final String PROVIDER_FACEBOOK = "facebook";
    // Ignores the result of fire-and-forget calls
    public static final Callback<Void> emptyHandler = new Callback<Void>() {
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
        }

        @Override
        public void onFailure(Call<Void> call, Throwable throwable) {
        }
    };
    private static final String TAG = "YIDSessionManager";
    private static final SessionStore yidSettings;
    private static final YIDLoginClient yidService;
    private static final OAuthClient oAuthService;
    /**
     * Minimum length of the display name built from first and last name in updateProfile.
     */
    private static final int FALLBACK_DISPLAY_NAME_LENGTH = 3;
    /**
     * Target edge length in pixels of the square avatar that uploadAvatar uploads.
     */
    private static final float PROFILE_IMAGE_SIZE = 150;
    /**
     * Set once a persisted session is restored, so restoreSession does nothing on later calls.
     */
    private static boolean isOk = false;
    /**
     * Read by HandlerCallback.onFailure to decide whether failures are logged.
     */
    private static boolean isDebug = false;
    /**
     * Sent with resetPassword2 as the redirect target.
     */
    private static String redirectUri = "";
    private static String sProvider;
    private static LogonResult sSession;
    private static UserProfile sProfile;
    private static String defaultErrorMessage;

    /**
     * Static list shared by every caller; each logout, including those triggered internally after
     * a failed profile fetch or OAuth, calls every listener in registration order.
     */
    private static List<LogoutListener> logoutListeners = new ArrayList<>();

    private static YIDSessionManager instance;

    static {
        yidSettings = SessionStore.getInstance();
        yidService = YIDLoginClient.getInstance();
        oAuthService = OAuthClient.getInstance();
    }

    /**
     * The fields set here are static, and only the first getInstance call constructs, so later
     * arguments to getInstance have no effect.
     */
    private YIDSessionManager(Context context, String baseWebServiceUri, boolean debug) {
        isDebug = debug;
        redirectUri = baseWebServiceUri;
        restoreSession(context);
    }

    /**
     * Get the singleton instance of YIDSessionManager, restoring any persisted session on first creation.
     *
     * @param context           Your application context
     * @param baseWebServiceUri Redirect URI used when resetting a password
     * @param debug             Whether failures are logged
     */
    public static YIDSessionManager getInstance(Context context, String baseWebServiceUri, boolean debug) {
        if (instance == null) {
            instance = new YIDSessionManager(context, baseWebServiceUri, debug);
        }

        return instance;
    }

    /**
     * Tries to restore the session from the SharedPreferences
     */
    private static void restoreSession(Context context) {

        // try to load session
        if (!isOk) {
            // A null result here covers a missing, empty or unparseable stored session alike.
            sSession = yidSettings.loadSession(context);

            if (sSession == null) {
                // With no session, logout makes no webservice call since sSession is null, but it
                // still clears storage and notifies listeners; isOk stays false.
                logout(context);
            } else {

                sProfile = yidSettings.loadProfile(context);

                // resolveProvider derives a provider when the stored one is null, for example for
                // sessions saved without one.
                sProvider = resolveProvider(yidSettings.loadProvider(context), sSession);

                // The default error message is only loaded when a stored session was restored.
                defaultErrorMessage = context.getString(R.string.error_null_cursor);
                isOk = true;
            }
        }
    }

    private static void requireProfile(final Activity context, final YIDHandler<UserProfile> handler) {
    }

    public static void ensureProfile(final Activity context, final YIDHandler<UserProfile> handler) {
        if (!isLoggedIn()) {
            requireProfile(context, handler);
        }

    }

    public static LogonResult getSession() {
        return sSession;
    }

    public static UserProfile getProfile() {
        return sProfile;
    }

    public static String getProvider() {
        return sProvider;
    }

    /**
     * Sends all five properties, including null ones, with DisplayName built as first and last
     * name joined by a space: "Ann" and "Lee" give "Ann Lee". The given handler is only reached
     * through refreshProfile after a successful update. sProfile must be non-null here.
     */
    static void updateProfile(final Context activity, final String firstName, final String lastName, final String phone, final String email, final YIDHandler<UserProfile> handler) {

        List<UserProfileProperty> updateProps = new ArrayList<>();

        UserProfileProperty firstname = new UserProfileProperty("FirstName", firstName);
        UserProfileProperty lastname = new UserProfileProperty("LastName", lastName);
        UserProfileProperty phoneNumber = new UserProfileProperty("PhoneNumber", phone);
        UserProfileProperty eml = new UserProfileProperty("Email", email);
        UserProfileProperty displayName = new UserProfileProperty("DisplayName", String.format("%s %s", firstName, lastName));

        updateProps.add(firstname);
        updateProps.add(lastname);
        updateProps.add(phoneNumber);
        updateProps.add(eml);
        updateProps.add(displayName);

        yidService.updateProfile2(sProfile.getUserId(), updateProps, new HandlerCallback<Void>(null, YIDHandler.Error.YID_PROFILE_ERROR) {
            @Override
            public void handleSuccess(Call<Void> call, Void response) {
                refreshProfile(activity, handler);
            }
        });


    }

    public static boolean isLoggedIn() {
        // Both a stored session and its own logged-on flag are required.
        return sSession != null && sSession.isLoggedOn();
    }

    public static void fetchProfile(final Context context, final YIDHandler<UserProfile> handler) {
        if (isLoggedIn()) {
            // The token route is tried first; without a token the profile is looked up by the
            // user's email, and with neither the handler gets YID_PROFILE_ERROR.
            if (!TextUtils.isEmpty(sSession.getToken())) {
                yidService.getUserProfile2(sSession.getToken(), profileCallback(context, handler));
            } else {
                if (sSession.getUser() != null && !TextUtils.isEmpty(sSession.getUser().getEmail())) {
                    yidService.getExtendedUserProfile(sSession.getUser().getEmail(), profileCallback(context, handler));
                } else {
                    if (handler != null) {
                        handler.onFailure(YIDHandler.Error.YID_PROFILE_ERROR, new Throwable());
                    }
                }
            }
        } else {
            if (handler != null) {
                handler.onFailure(YIDHandler.Error.YID_PROFILE_ERROR, new Throwable("Invalid session"));
            }
        }
    }

    private static HandlerCallback<UserProfile> profileCallback(final Context context, final YIDHandler<UserProfile> handler) {
        return new HandlerCallback<UserProfile>(handler, YIDHandler.Error.YID_PROFILE_ERROR) {
            @Override
            public void handleSuccess(Call<UserProfile> call, UserProfile response) {
                // super runs first, so the handler is called before sProfile is replaced and
                // saved; inside onSuccess getProfile still returns the previous value.
                super.handleSuccess(call, response);
                sProfile = response;
                yidSettings.saveProfile(context, sProfile);
            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {
                super.onFailure(call, t);
                // Any failed profile fetch ends the whole session, after the handler has been
                // told.
                logout(context);
            }
        };
    }

    /**
     * The profile is cleared first, so getProfile returns null while the new fetch is in flight.
     */
    private static void refreshProfile(final Context activity, final YIDHandler<UserProfile> handler) {
        clearProfile();
        fetchProfile(activity, handler);
    }

    public static void login(final Activity context, final String email, final String password, final YIDHandler<LogonResult> handler) {
        if (isLoggedIn()) {
            // When already logged in, the handler receives null rather than the current session.
            handler.onSuccess(null);
        } else {
            yidService.logOn2(email, password, new HandlerCallback<LogonResult>(handler, YIDHandler.Error.YID_LOGIN_ERROR) {
                @Override
                public void handleSuccess(Call<LogonResult> call, final LogonResult loginResult) {
                    // The expiry is set on the client as now plus a fixed offset, replacing
                    // whatever the server sent.
                    Date d = new Date();
                    long expiryOffsetMillis = 7689600000L;
                    d.setTime(d.getTime() + expiryOffsetMillis);
                    loginResult.expiryDate = d;
                    sSession = loginResult; // storing session
                    sProvider = YIDSessionManager.PROVIDER_YID_NATIVE;
                    // A result that is not logged on is still kept in sSession but is neither
                    // persisted nor followed by a profile fetch.
                    if (sSession.isLoggedOn()) {
                        // Persist the session
                        yidSettings.saveSession(context, sSession, sProvider);
                        // On failure, profileCallback has already called logout before this
                        // handler forwards the error.
                        fetchProfile(context, new YIDHandler<UserProfile>() {
                            @Override
                            public void onSuccess(UserProfile profile) {
                                // update user profile
                                sProfile = profile;
                                yidSettings.saveProfile(context, sProfile);
                                handler.onSuccess(loginResult);
                            }

                            @Override
                            public void onFailure(Error error, Throwable t) {
                                handler.onFailure(error, t);
                            }
                        });
                    } else {
                        YIDHandler.Error yidError = YIDHandler.Error.YID_LOGIN_ERROR;
                        // A logon status of 5 is reported as YID_CONFIRM_EMAIL_ERROR; every other
                        // failed status gives YID_LOGIN_ERROR.
                        if (loginResult.getLogonStatus() == 5) {
                            yidError = YIDHandler.Error.YID_CONFIRM_EMAIL_ERROR;
                        }
                        handler.onFailure(yidError, new Throwable("Login failed"));
                    }
                }
            });
        }
    }

    public static void loginWithFacebook(final Activity context, YIDHandler<LogonResult> callback) {
        loginWithProvider(context, PROVIDER_FACEBOOK, callback);
    }

    public static void loginWithGoogle(final Activity context, YIDHandler<LogonResult> callback) {
        loginWithProvider(context, PROVIDER_GOOGLE_PLUS, callback);
    }

    private static void loginWithProvider(final Activity context, final String provider, final YIDHandler<LogonResult> handler) {
        if (sSession != null && sSession.isLoggedOn()) {
            handler.onSuccess(null);
        } else {
            // Here Error is YIDHandler.Error, since this is an anonymous YIDHandler; OAuthActivity
            // delivers the OAuth result to this callback.
            YIDHandler<LogonResult> oauthCallback = new YIDHandler<LogonResult>() {
                @Override
                public void onSuccess(final LogonResult session) {
                    sSession = session;
                    sProvider = provider;

                    if (sSession != null && sSession.isLoggedOn()) {
                        // Persist the session
                        yidSettings.saveSession(context, sSession, sProvider);

                        fetchProfile(context, new YIDHandler<UserProfile>() {
                            @Override
                            public void onSuccess(UserProfile response) {
                                // update user profile
                                sProfile = response;
                                yidSettings.saveProfile(context, sProfile);
                                handler.onSuccess(session);
                            }

                            @Override
                            public void onFailure(Error error, Throwable t) {
                                logout(context);
                                handler.onFailure(error, t);
                            }
                        });

                    } else {
                        Error yidError = Error.YID_OAUTH_ERROR;
                        if (sSession != null && sSession.getLogonStatus() == 5) {
                            yidError = Error.YID_CONFIRM_EMAIL_ERROR;
                        }

                        logout(context);
                        handler.onFailure(yidError, new Throwable("OAuth failed"));
                    }
                }

                @Override
                public void onFailure(Error error, Throwable t) {
                    logout(context);
                    handler.onFailure(error, t);
                }
            };

            final Intent authIntent = new Intent(context, OAuthActivity.class);
            // The callback is set before the activity starts, so it is in place by the time
            // OAuthActivity reports a result.
            OAuthActivity.setCallback(oauthCallback);
            authIntent.putExtra("provider", provider);
            context.startActivity(authIntent);
        }
    }

    public static void logout(Context activity) {

        // The server is only told when a token exists; emptyHandler discards the response, so
        // local logout never waits for it.
        if (sSession != null && sSession.getToken() != null) {
            // Call the webservice, the result is ignored
            if (PROVIDER_YID_NATIVE.equals(sProvider)) {
                yidService.logOff2(sSession.getToken(), emptyHandler);
            } else {
                oAuthService.revokeToken2(sSession.getToken(), emptyHandler);
            }
        }

        // Clear the instance session
        sSession = null;
        // Memory is cleared before storage and listeners run last, so listeners see isLoggedIn()
        // as false.
        clearProfile();

        // Clear the persisted session
        yidSettings.clearSession(activity);

        // Call the listener(s)
        for (LogoutListener listener : logoutListeners) {
            listener.onLogout();
        }
    }

    static void resetPassword(Context context, String email, YIDHandler<Void> handler) {
        // The current session is ended before the reset request, whether or not the reset
        // succeeds.
        logout(context);
        yidService.resetPassword2(email, redirectUri, new HandlerCallback<Void>(handler, YIDHandler.Error.YID_RESET_ERROR));

    }

    static void updateCredentials(Context context, String old, String updated, YIDHandler<Void> handler) {
        // Requires a non-null session with user info.
        yidService.updatePassword2(sSession.getUserInfo().getUserId(), old, updated, new HandlerCallback<Void>(handler, YIDHandler.Error.YID_UPDATE_ERROR));
    }

    /**
     * Worked example for a 600x400 image: the shorter side 400 exceeds 150, so it is scaled to
     * (int)(600*150/400+0.5)=225 by (int)(400*150/400+0.5)=150, then cropped from
     * x=(225-150)/2=37, y=0 to 150x150.
     */
    static void uploadAvatar(String path, YIDHandler<Void> callback) {
        if (YIDSessionManager.isLoggedIn()) {
            UserProfile userProfile = YIDSessionManager.getProfile();
            if (userProfile != null) {
                String useMyFacebookAvatar = userProfile.getProfileProperty("UseMyFacebookAvatar");
                // A missing profile property counts as not using the social avatar.
                if ("1".equalsIgnoreCase(useMyFacebookAvatar)) {
                    // When the profile flag says the Facebook avatar is used, that flag is turned
                    // off before the upload.
                    yidService.useSocialAvatar2(sSession.getUserInfo().getUserId(), false);
                }
            }
            File image = new File(path);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            Bitmap bm = BitmapFactory.decodeFile(image.getAbsolutePath(), bounds);
            bm = Bitmap.createScaledBitmap(bm, bm.getWidth(), bm.getHeight(), true);

            // An image whose shorter side is 150 or less is not scaled; a 120x80 image is just
            // cropped to 80x80 from x=20.
            int scale = Math.min(bm.getWidth(), bm.getHeight());
            if (scale > PROFILE_IMAGE_SIZE) {
                bm = Bitmap.createScaledBitmap(bm, (int) (bm.getWidth() * PROFILE_IMAGE_SIZE / scale + 0.5f), (int) (bm.getHeight() * PROFILE_IMAGE_SIZE / scale + 0.5f), false);
                scale = Math.min(bm.getWidth(), bm.getHeight());
            }

            // The crop is a centered square of the shorter side's length.
            bm = Bitmap.createBitmap(bm,
                    (bm.getWidth() - scale) / 2,
                    (bm.getHeight() - scale) / 2,
                    scale, scale);
            // The JPEG goes through the Base64 stream into the byte buffer. The stream is
            // closed before the buffer is read, so its final bytes are written.
            ByteArrayOutputStream byteWriter = new ByteArrayOutputStream();
            Base64OutputStream out = new Base64OutputStream(byteWriter, Base64.NO_WRAP);
            // JPEG quality 80 is written directly into the Base64 stream, so no raw JPEG buffer is
            // kept.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
            try {
                out.close();
            } catch (IOException e) {
                callback.onFailure(YIDHandler.Error.YID_PROFILE_ERROR, e);
                return;
            }
            yidService
                    .uploadProfilePicture2(sSession.getUserInfo().getUserId(), new String(byteWriter.toByteArray()), new HandlerCallback<Void>(callback, YIDHandler.Error.YID_PROFILE_ERROR) {
                        @Override
                        public void handleSuccess(Call<Void> call, Void response) {
                            clearProfile();
                            super.handleSuccess(call, response);
                        }
                    });

        } else {
            // The not-logged-in failure carries a null Error code.
            callback.onFailure(null, new Exception("NOT LOGGED IN"));
        }

    }

    /**
     * A stored provider is returned unchanged; without one, a session whose user has a Facebook
     * authenticator maps to PROVIDER_FACEBOOK and any other user info to PROVIDER_YID_NATIVE; with
     * no user info the result is null.
     */
    @Deprecated
    private static String resolveProvider(String provider, LogonResult logonResult) {
        /*
         * Recreate, from the stored session, which provider is currently logged in.
         */
        if (provider == null && logonResult != null && logonResult.getUserInfo() != null) {
            if (logonResult.getUserInfo().hasFacebookAuthenticator()) {
                //      User logged in with FB...
                provider = PROVIDER_FACEBOOK;
            } else {
                //      All other cases are email logins
                provider = PROVIDER_YID_NATIVE;
            }
        } else if (provider != null) {
        } else {
            provider = null;
        }

        return provider;
    }

    /**
     * Convenience method to register a guest user with an email; no password is created.
     */
    public static void loginAsGuest(final Context context, final String email, final String firstName, final String lastName, YIDHandler<LogonResult> yidHandler) {
        // Only the email goes to the server; first and last name are used just for the locally
        // built profile.
        yidService.createProspect2(email,
                new HandlerCallback<LogonResult>(yidHandler, YIDHandler.Error.YID_LOGIN_ERROR) {
                    @Override
                    public void handleSuccess(Call<LogonResult> call, LogonResult response) {
                        // An email status of 1 leads to a new session built from the returned user
                        // with status 222; any other value fails through this callback's own
                        // onFailure, which logs and passes YID_LOGIN_ERROR with the email-exists
                        // message.
                        if (response.getEmailStatus() == 1) {
                            LogonResult logonResult = new LogonResult(response.getUser(), 222);
                            storeSession(logonResult, firstName, lastName, email, PROVIDER_YID_NATIVE_GUEST, context);

                            super.handleSuccess(call, response);
                        } else {
                            onFailure(null, new Throwable(context.getString(R.string.error_email_exists)));
                        }
                    }
                });
    }


    /**
     * Sign up a user. Without a user name, one is generated and validated first.
     */
    public static void signUp(final Context context, String userName, final String email, final String password, final YIDHandler<LogonResult> yidHandler) {
        // A null or empty user name starts a validation round; the recursive calls pass a
        // non-empty name, so they go straight to the sign-up branch.
        if (userName == null || userName.isEmpty()) {

            // Generate an initial username
            final String generatedUserName = generateUserName();
            // The handler passed here is null, so a transport or HTTP failure during validation is
            // logged and then reported to the caller by the onFailure override.
            yidService.validateUsername2(generatedUserName, new HandlerCallback<UserNameValidation>(null, YIDHandler.Error.YID_SIGNUP_ERROR) {
                @Override
                public void onFailure(Call<UserNameValidation> call, Throwable t) {
                    super.onFailure(call, t);
                    yidHandler.onFailure(YIDHandler.Error.YID_SIGNUP_ERROR, t);
                }

                // Status 1 keeps the generated name, status 2 with suggestions takes the first
                // suggestion, and anything else fails with the request URL as message.
                @Override
                public void handleSuccess(Call<UserNameValidation> call, UserNameValidation response) {
                    // Recursively call signUp...
                    if (response.getStatus() == 1) {
                        // Username is good to go, Use this ...
                        signUp(context, generatedUserName, email, password, yidHandler);
                    } else if (response.getStatus() == 2 && !response.getUserNameSuggestions().isEmpty()) {
                        // This one is taken, use the first suggestion...
                        signUp(context, response.getUserNameSuggestions().get(0), email, password, yidHandler);
                    } else {
                        // Username could not be created
                        yidHandler.onFailure(YIDHandler.Error.YID_SIGNUP_ERROR, new Throwable(call.request().url().toString()));
                    }
                }
            });

        } else {
            // Sign up with the given user name

            yidService.signUpAutoLogin2(userName, email, password, null, null, null, true,
                    new HandlerCallback<LogonResult>(yidHandler, YIDHandler.Error.YID_SIGNUP_ERROR) {
                        @Override
                        public void handleSuccess(Call<LogonResult> call, LogonResult response) {
                            // All three statuses must be 1; otherwise onFailure reports
                            // YID_SIGNUP_ERROR with an empty Throwable.
                            if (response.getEmailStatus() == 1 && response.getPasswordStatus() == 1 && response.getUserNameStatus() == 1) {
                                // Looks like the signup went well...
                                YIDSessionManager.storeSession(response, "", "", email, PROVIDER_YID_NATIVE, context);

                                super.handleSuccess(call, response);

                            } else {
                                onFailure(call, new Throwable());
                            }
                        }
                    });


        }
    }

    /**
     * Does not guarantee the userName will be unique.
     *
     * @return "User" followed by the current time in milliseconds
     */
    private static String generateUserName() {
        // Gives for example "User1700000000000"; two calls in the same millisecond give the same
        // name.
        return "User" + System.currentTimeMillis();
    }


    /**
     * The profile is built locally from the given names and the session's user rather than
     * fetched, so the session must carry a non-null user.
     */
    private static void storeSession(LogonResult logonResult, String firstName, String lastName, String email, String provider, Context context) {
        YIDSessionManager.sSession = logonResult;
        // The expiry from the server is replaced with now plus LogonResult.validityPeriod.
        logonResult.expiryDate = new Date(System.currentTimeMillis() + LogonResult.validityPeriod);
        YIDSessionManager.sProfile = new UserProfile(
                firstName,
                lastName,
                email,
                YIDSessionManager.sSession.getUser().getUserName(),
                YIDSessionManager.sSession.getUser().getUserId()
        );
        YIDSessionManager.sProvider = provider;

        // Save session and profile
        yidSettings.saveSession(context, YIDSessionManager.sSession, YIDSessionManager.sProvider);
        yidSettings.saveProfile(context, YIDSessionManager.sProfile);
    }

    private static void clearProfile() {
        YIDSessionManager.sProfile = null;
    }

    public static boolean isVerified() {
        // True only for a session whose isGuestEmailLogon reports true.
        return sSession != null && sSession.isGuestEmailLogon();
    }

    /**
     * Convenience method to update a profile without a callback.
     */
    public static void updateProfile(final Activity context, final String firstName, final String lastName, final String phone) {
        // Passes a null callback, so the outcome is not reported.
        updateProfile(context, firstName, lastName, phone, null);
    }

    /**
     * Update a user profile via the YID system, optionally setting a callback, for once the new profile is available.
     */
    public static void updateProfile(final Activity context, final String firstName, final String lastName, final String phone, final YIDHandler<UserProfile> successCallback) {
        if (isLoggedIn() && sProfile != null) {
            List<UserProfileProperty> updateProps = new ArrayList<>();
            if (!TextUtils.isEmpty(firstName))
                updateProps.add(new UserProfileProperty("FirstName", firstName));
            if (!TextUtils.isEmpty(lastName))
                updateProps.add(new UserProfileProperty("LastName", lastName));
            if (!TextUtils.isEmpty(phone))
                updateProps.add(new UserProfileProperty("PhoneNumber", phone));
            String displayName = null;
            if (!TextUtils.isEmpty(firstName) && firstName.length() > FALLBACK_DISPLAY_NAME_LENGTH - 1) {
                // With the minimum of 3: "Anna" gives "Anna"; "Al" and "Lee" give "Al" plus one
                // letter, "AlL"; "A" and "Lee" give "ALe"; "A" and "L" or an empty first name give
                // none, and DisplayName is not sent.
                displayName = firstName;
            } else if (!TextUtils.isEmpty(firstName) && firstName.length() > 0 && !TextUtils.isEmpty(lastName) && lastName.length() >= (FALLBACK_DISPLAY_NAME_LENGTH - firstName.length())) {
                displayName = firstName + lastName.substring(0, FALLBACK_DISPLAY_NAME_LENGTH - firstName.length());
            }
            if (!TextUtils.isEmpty(displayName))
                updateProps.add(new UserProfileProperty("DisplayName", displayName));
            // Empty fields are left out, so they stay unchanged on the server. Errors from this
            // call reach successCallback through the onFailure override.
            yidService.updateProfile2(sProfile.getUserId(), updateProps, new HandlerCallback<Void>(null, YIDHandler.Error.YID_PROFILE_ERROR) {
                @Override
                public void handleSuccess(Call<Void> call, Void response) {
                    YIDSessionManager.refreshProfile(context, successCallback);
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    super.onFailure(call, t);
                    if (successCallback != null) {
                        successCallback.onFailure(YIDHandler.Error.YID_PROFILE_ERROR, t);
                    }
                }
            });
        } else if (successCallback != null) {
            // Without a session or cached profile, nothing is sent and the callback gets
            // YID_PROFILE_ERROR with an empty Throwable.
            successCallback.onFailure(YIDHandler.Error.YID_PROFILE_ERROR, new Throwable());
        }
    }

    /**
     * The listener goes into the static list, so it applies to every logout regardless of
     * instance.
     */
    public void addLogoutListener(LogoutListener logoutListener) {
        logoutListeners.add(logoutListener);
    }

    /**
     * Callback interface for YID operations
     * <p/>
     * onSuccess: the result object
     * onFailure: the exception, default or from the server
     */
    public interface YIDHandler<T> {

        public enum Error {
            YID_LOGIN_ERROR, YID_SIGNUP_ERROR, YID_PROFILE_ERROR, YID_RESET_ERROR, YID_CONFIRM_EMAIL_ERROR, YID_UPDATE_ERROR, YID_OAUTH_ERROR;
        }

        public void onSuccess(T response);

        public void onFailure(Error error, Throwable t);
    }

    /**
     * Bridges a Retrofit callback to a YIDHandler: a successful response goes through
     * handleSuccess, any other through onFailure with the stored Error code; a null handler makes
     * both a no-op apart from logging.
     */
    private static class HandlerCallback<T> implements Callback<T> {

        private final YIDHandler.Error mYidError;
        private final YIDHandler<T> mHandler;

        HandlerCallback(final YIDHandler<T> handler, final YIDHandler.Error yidError) {
            mYidError = yidError;
            mHandler = handler;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            if (response.isSuccessful()) {
                handleSuccess(call, response.body());
            } else {
                try {
                    // Here Error is java.lang.Error, carrying the server's error body text as its
                    // message. If reading that body throws, only the stack trace is printed and no
                    // handler is called.
                    onFailure(call, new Error(response.errorBody().string()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Subclasses override this for success handling and call super to forward the body to the
         * handler.
         */
        public void handleSuccess(Call<T> call, T body) {
            if (mHandler != null) {
                mHandler.onSuccess(body);
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // Failures are logged only in debug mode; the handler is called either way.
            if (isDebug) {
                Log.d(TAG, "YID::Failure::error= " + t.getLocalizedMessage(), t);
            }

            if (mHandler != null) {
                mHandler.onFailure(mYidError, t);
            }
        }
    }
}
