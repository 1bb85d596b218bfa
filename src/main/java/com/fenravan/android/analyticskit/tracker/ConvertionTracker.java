/*
 * Turns install attribution callbacks from the AppsFlyer SDK into a payload with placeholder keys
 * and hands it to a listener. The constructor captures the platform id and a weakly held context.
 * init stores the listener and then registers this object with AppsFlyerLib. A flag kept in the
 * default SharedPreferences, read and written through that weak context, stops later install
 * callbacks from being parsed once one callback has carried a status.
 */
package com.fenravan.android.analyticskit.tracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ConvertionTracker implements AppsFlyerConversionListener {

    /**
     * Key under which setHasReceivedConvertionData stores true in the default SharedPreferences;
     * hasReceivedConvertionData reads it with a false default.
     */
    private static final String KEY_PREF_CONVERTION_DATA = "key_prefs_convertion_data";
    private static boolean hasReceivedConvertionData;

    public interface ConvertionTrackerListener {
        void onConvertionDataParsed(Map<String, Object> payload);
    }

    private ConvertionTrackerListener mTrackerListener;

    private SimpleDateFormat mSimpleDateFormat;
    private final String mPlatformID;
    private final WeakReference<Context> weakContext;

    private boolean mDebug = false;

    public ConvertionTracker(Context context, String platformID) {
        mPlatformID = platformID;
        // Timestamps are precise to the minute, with a literal T between date and time and an RFC
        // 822 zone offset, and are formatted in the device's default locale.
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ", Locale.getDefault());
        // The context is held weakly so the tracker does not keep it alive; once it is collected,
        // the preference and debug checks fall back to false.
        weakContext = new WeakReference<>(context);
    }

    public void init(ConvertionTrackerListener trackerListener) {
        mTrackerListener = trackerListener;
        // The listener is stored before registration so that any callback fired after registering
        // can find it; if the context is already gone, null is passed to the SDK.
        AppsFlyerLib.getInstance().registerConversionListener(weakContext.get(), this);
    }

    @Override
    public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
        String campaignSource;
        String campaignMedium;
        Map<String, Object> payload = new HashMap<>();

        // The persisted flag limits parsing to the first callback that has a status; only a
        // non-empty payload reaches the listener.
        if (!hasReceivedConvertionData()) {
            if (isDebug()) {
                Log.d(AppsFlyerLib.LOG_TAG, "onInstallConversionDataLoaded() called with: conversionData = [" + conversionData + "]");
                for (String attrName : conversionData.keySet()) {
                    Log.i(AppsFlyerLib.LOG_TAG, "attribute: " + attrName + " = "
                            + conversionData.get(attrName));
                }
            }

            // The status picks the branch: only a case-insensitive "Non-organic" fills the
            // payload, so an organic install still sets the flag below but sends nothing.
            String status = conversionData.get("af_status");
            if (null != status && status.equalsIgnoreCase("Non-organic")) {

                // paid Facebook or AdWords campaigns override source and medium
                String mediaSource = conversionData.get("media_source");
                payload.put("%CAMPAIGN_NAME%", conversionData.get("campaign"));
                campaignSource = conversionData.get("af_sub1");
                campaignMedium = conversionData.get("af_sub2");
                // Example: media_source "googleadwords_int" with af_sub1 "x" gives campaignSource
                // "paid" and campaignMedium "googleadwords_int"; any other media source keeps the
                // af_sub1 and af_sub2 values, which may be null.
                if (null != mediaSource) {
                    if (mediaSource.equalsIgnoreCase("Facebook Ads")
                            || mediaSource.equalsIgnoreCase("googleadwords_int")) {
                        campaignSource = "paid";
                        campaignMedium = mediaSource;
                    }
                }

                payload.put("%CAMPAIGN_SOURCE%", campaignMedium);
                payload.put("%CAMPAIGN_MEDIUM%", campaignSource);
                payload.put("%CLIENT_LANGUAGE%", Locale.getDefault().getDisplayLanguage());
                payload.put("%EVENT_DATE%", mSimpleDateFormat.format(new Date()));
                // Hour of the day from 0 to 23 in the default time zone, sent as a string.
                payload.put("%EVENT_HOUR%", String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
                payload.put("%PLATFORM%",  mPlatformID);
            }
            // A callback with no af_status leaves the flag unset, so a later callback can still be
            // parsed.
            if (status != null) {
                setHasReceivedConvertionData();
            }
        }

        // Without a listener, the built payload is simply dropped.
        if (mTrackerListener != null && !payload.isEmpty()) {
            mTrackerListener.onConvertionDataParsed(payload);
        }
    }

    @Override
    public void onInstallConversionFailure(String errorMessage) {
        if (isDebug()) {
            Log.d(AppsFlyerLib.LOG_TAG, "error getting conversion data: " + errorMessage);
        }
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData) {
        if (isDebug()) {
            Log.d("ContentValues", "onAppOpenAttribution() called with: attributionData = [" + attributionData + "]");
        }

    }

    public void onAttributionFailure(String errorMessage) {
        if (isDebug()) {
            Log.d(AppsFlyerLib.LOG_TAG, "error onAttributionFailure : " + errorMessage);
        }
    }

    private void setHasReceivedConvertionData() {
        ConvertionTracker.hasReceivedConvertionData = true;
        Context context = getContext();
        if (context != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            sharedPreferences.edit().putBoolean(KEY_PREF_CONVERTION_DATA, true).apply();
        }
    }

    /**
     * Returns false when the context has been collected, so each callback is parsed again in that
     * state, while setHasReceivedConvertionData cannot persist the flag.
     */
    private boolean hasReceivedConvertionData() {
        Context context = getContext();
        return context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_PREF_CONVERTION_DATA, false);
    }


    private Context getContext() {
        return weakContext.get();
    }

    private boolean isDebug() {
        Context context = getContext();
        // Debug logging depends on the package name ending in ".debug", not on a build setting.
        return context != null && context.getPackageName().endsWith(".debug");
    }
}
