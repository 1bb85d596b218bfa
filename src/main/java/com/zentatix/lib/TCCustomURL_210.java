/*
 * A singleton vendor that turns a hit's tag into a query URL and broadcasts it as an HTTP request
 * for another receiver to send. processHit first strips unresolved placeholders from the tag.
 * formattedCustomURLWithTag then appends the tag's ordered parameters, followed by the extra
 * parameters for this vendor, each built by formatParameter. registerBroadcastReceiver does its
 * setup once and announces that the vendor was created.
 */
package com.zentatix.lib;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class TCCustomURL_210 extends TCVendor {
    private static volatile TCCustomURL_210 INSTANCE = null;

    private TCCustomURL_210() {
        libID = "-1";
    }

    /**
     * Double-checked locking on the class with a volatile field, so concurrent first calls build a
     * single instance.
     */
    public static TCCustomURL_210 getInstance() {
        if (INSTANCE == null) {
            synchronized(TCCustomURL_210.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TCCustomURL_210();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    protected void initVendor(TCHit hit) {}

    @Override
    protected void processHit(TCHit hit) {
        TCTag tag = hit.tag;
        // A null or empty url skips the hit and logs it at level 6, without counting it.
        if (tag.url != null && !tag.url.isEmpty()) {
            TCDynamicResolver.emptyNonExistingParametersInTag(tag);
            String url = formattedCustomURLWithTag(tag);
            Intent notifHTTPRequestIntent = new Intent("TCNotification: HTTP Request");
            notifHTTPRequestIntent.putExtra("url", url);
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(notifHTTPRequestIntent);
            // Counts broadcasts, not confirmed deliveries.
            sentHit++;
        } else {
            TCLogger.getInstance().logMessage("Error in TCCustomURL_210: onHitExecute: url should not be nil or \"\"", 6);
        }
    }

    public static String formattedCustomURLWithTag(TCTag tag) {
        String result = tag.url;
        Boolean wasFirst = true;

        List<String> orderedKeys = tag.dynamicStore.orderedKeys;
        for (String key : orderedKeys) {
            String value = tag.get(key);
            String param = formatParameter(key, value);
            String sep = (wasFirst) ? "?" : "&";
            result += sep + param;
            wasFirst = false;
        }

        if (tag.dynamicStore.additionalParameters != null) {
            // Extras come only from the entry for this tag's libID; HashMap iteration leaves their
            // order unspecified.
            HashMap<String, String> map = tag.dynamicStore.additionalParameters.getForVendor(tag.libID);

            for (String key : (Set<String>) map.keySet()) {
                String value = map.get(key);
                String sep = (wasFirst) ? "?" : "&";
                result += sep + formatParameter(key, value);
                wasFirst = false;
            }
        }

        return result;
    }

    /**
     * A null or empty key, or a null value, yields "". An empty value yields "key=". Otherwise the
     * value is URL-encoded as UTF-8; for example, (q, "a&b") gives "q=a%26b". An encoding error
     * also returns "".
     */
    static String formatParameter(String key, String value) {
        String result = "";
        if (key != null && !key.isEmpty() && value != null) {
            if (!value.equals("#TC_EMPTY_VARIABLE_REMOVE_EQUAL#")) {
                try {
                    result = key + "=";
                    if(!value.isEmpty()) {
                        value = URLEncoder.encode(value, "utf-8");
                        result += value;
                    }
                } catch (Exception e) {
                    TCLogger.getInstance().logMessage("TCCustomURL_210: Error in encoding url at: " + key, 7);
                    result = "";
                }
            } else {
                // the parameter is sent without "="
                result = key;
            }
        }
        return result;
    }

    @Override
    public void registerBroadcastReceiver(Context appContext) {
        // Proceeds only while no context is set; the broadcast uses this.appContext as the
        // superclass call leaves it.
        if (this.appContext == null) {
            super.registerBroadcastReceiver(appContext);
            Intent notifVendorIntent = new Intent("TCNotification: Vendor Created");
            notifVendorIntent.putExtra("data", "com.zentatix.lib.TCCustomURL_210");
            LocalBroadcastManager.getInstance(this.appContext).sendBroadcast(notifVendorIntent);
        }
    }
}
