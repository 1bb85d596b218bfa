/*
 * Holds localized suggestion texts and a centroid string, and turns them into the text for one
 * locale, an array of suggestion entries and a map coordinate. The centroid is parceled first and
 * the suggestions second, and the Parcel constructor reads them back in that order.
 */
package com.fenravan.dine.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.fenravan.android.webservice.dsl.bo.DslLocalizedString;
import com.fenravan.dine.webservices.LocalizedTextSelector;

import java.util.List;

public class DineSuggestions implements Parcelable {

    private List<DslLocalizedString> suggestion;
    private String centroid;

    public DineSuggestions() {
    }

    public DineSuggestions(Parcel in) {
        this.centroid = in.readString();
        this.suggestion = in.createTypedArrayList(DslLocalizedString.CREATOR);
    }

    public String getSuggestions(String locale) {
        return LocalizedTextSelector.getLocalizedText(locale, this.suggestion);
    }

    /**
     * Reads the centroid as latitude then longitude separated by a comma, so "48.85,2.35" gives
     * LatLng(48.85, 2.35); a null or empty centroid gives null.
     */
    public LatLng getLatLng() {
        LatLng latLng = null;
        if (this.centroid != null && ! this.centroid.equalsIgnoreCase("")) {
            String split[] = this.centroid.split(",");
            latLng = new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1]));
        }
        return latLng;
    }

    /**
     * Splits the localized text on a comma followed by a space, so "Pizza, Sushi" yields ["Pizza",
     * "Sushi"]; null or empty text yields an empty array.
     */
    public String[] getSuggestionList(String locale) {
        String suggestion = getSuggestions(locale);
        if (suggestion != null && ! suggestion.equalsIgnoreCase("")) {
            return suggestion.split(", ");
        }
        return new String[]{};
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.centroid);
        dest.writeTypedList(this.suggestion);
    }

    public static final Creator<DineSuggestions> CREATOR = new Creator<DineSuggestions>() {
        @Override
        public DineSuggestions createFromParcel(Parcel source) {
            return new DineSuggestions(source);
        }

        @Override
        public DineSuggestions[] newArray(int size) {
            return new DineSuggestions[size];
        }
    };
}
