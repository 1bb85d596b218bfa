// Stand-in for Google Play services' Places AutocompletePrediction: one suggested address.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public class AutocompletePrediction {
    private final String fullText;
    private final String placeId;

    AutocompletePrediction(String fullText, String placeId) {
        this.fullText = fullText;
        this.placeId = placeId;
    }

    /**
     * Ignores matchStyle, which Play services applies to matched substrings.
     */
    public CharSequence getFullText(CharacterStyle matchStyle) {
        return fullText;
    }

    public String getPlaceId() {
        return placeId;
    }
}
