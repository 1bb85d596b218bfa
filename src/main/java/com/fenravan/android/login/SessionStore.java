/*
 * Keeps the current logon result, user profile and provider name as strings in one private
 * SharedPreferences file and reads them back for the session manager. Session and profile are
 * stored as JSON written by a Gson that uses DateDeserializer for dates. Loaders return null when
 * nothing is stored, and clearSession wipes all three entries at once. The single shared instance
 * is created lazily by getInstance.
 */
package com.fenravan.android.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.fenravan.android.common.util.StringUtils;
import com.fenravan.android.login.webservice.models.DateDeserializer;
import com.fenravan.android.login.webservice.models.LogonResult;
import com.fenravan.android.login.webservice.models.UserProfile;

import java.util.Date;

/**
 * Persists the YID session, profile and provider in the SharedPreferences.
 */
public class SessionStore {

    /**
     * All three keys live in this one preferences file, so clearing the file removes session,
     * profile and provider together.
     */
    private static final String YID_PREF_NAME = "YID_PREF_NAME";
    private static final String YID_PROFILE = "YID_PROFILE";
    private static final String YID_SESSION = "YID_SESSION";
    private static final String YID_PROVIDER = "YID_PROVIDER";

    private static SessionStore instance;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static SessionStore getInstance() {
        if (instance == null)
            instance = new SessionStore();
        return instance;
    }

    /**
     * The session JSON and the provider go into one editor and one commit, so they are written
     * together.
     */
    public void saveSession(Context context, LogonResult session, String provider) {


        // save session and provider
        getPrefsEditor(context, YID_PREF_NAME).putString(YID_SESSION, buildGson().toJson(session)).putString(YID_PROVIDER, provider).commit();
    }

    public void saveProfile(Context context, UserProfile profile) {


        // save profile
        getPrefsEditor(context, YID_PREF_NAME).putString(YID_PROFILE, buildGson().toJson(profile)).commit();
    }

    public void clearSession(Context context) {



        // clear() removes every key in the file, so afterwards loadSession, loadProfile and
        // loadProvider all return null.
        getPrefsEditor(context, YID_PREF_NAME).clear().commit();
    }

    public LogonResult loadSession(Context context) {

        LogonResult session = null;
        // A missing key yields null, which isNotEmpty rejects, so the method returns null without
        // parsing.
        String savedSession = getPrefs(context, YID_PREF_NAME).getString(YID_SESSION, null);
        if (StringUtils.isNotEmpty(savedSession)) {
            try {
                session = buildGson().fromJson(savedSession, LogonResult.class);
                // Whenever a stored session has no expiry date, a fixed one is filled in before it
                // is returned, so callers always get a non-null expiryDate.
                if (session.expiryDate == null) {
                    // sessions stored without an expiry date get one far in the future
                    session.expiryDate = new Date(569555730000000L);
                }
            } catch (JsonSyntaxException e) {
                // unreadable session data is treated as no session
            }
        }

        return session;
    }

    public UserProfile loadProfile(Context context) {

        UserProfile profile = null;
        String savedProfile = getPrefs(context, YID_PREF_NAME).getString(YID_PROFILE, null);

        if (StringUtils.isNotEmpty(savedProfile)) {
            profile = buildGson().fromJson(savedProfile, UserProfile.class);
        }

        return profile;
    }

    public String loadProvider(Context context) {

        // Returns null when no provider was saved or after clearSession.
        return getPrefs(context, YID_PREF_NAME).getString(YID_PROVIDER, null);
    }

    /**
     * A new Gson is built on every call. Dates are written in DateDeserializer's first format and
     * read back through it, and HTML characters are stored without escaping.
     */
    private Gson buildGson() {
        return new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer())
                .setDateFormat("yyyy-MM-dd HH:mm:ss'Z'").disableHtmlEscaping().create();
    }

    private SharedPreferences getPrefs(Context context, String prefsName) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getPrefsEditor(Context context, String prefsName) {
        return getPrefs(context, prefsName).edit();
    }
}
