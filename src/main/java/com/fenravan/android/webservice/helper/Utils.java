/*
 * Static helpers that format a location as a string and choose a two-letter language code.
 */
package com.fenravan.android.webservice.helper;

import android.location.Location;

import java.util.Locale;

public class Utils {

    public static String locationString(Location lastLoc) {
        if (lastLoc != null) {
            // Longitude comes before latitude after the fixed prefix; a null location yields null.
            return "cZ" + Double.toString(lastLoc.getLongitude()) + "," + Double.toString(lastLoc.getLatitude());
        }
        return null;
    }

	public static String getLangCode() {
		// Any default-locale language containing "fr" gives "fr"; every other language falls back
		// to "en".
		if (Locale.getDefault().getLanguage().toLowerCase().contains("fr")) {
			return "fr";
		} else {
			return "en";
		}
	}

}
