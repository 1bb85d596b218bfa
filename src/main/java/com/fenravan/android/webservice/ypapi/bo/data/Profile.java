/*
 * Holds one profile of a listing and carries it through a Parcel: its identifier, udac, language,
 * keyword block and opening hours. The three strings go first, then the keyword block through
 * writeValue, then the hours list behind a presence byte. The Parcel constructor reads them back
 * in that same order. getOpeningHours turns a null list into an empty one.
 */
package com.fenravan.android.webservice.ypapi.bo.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Profile implements Parcelable {
    /**
     * This represents an empty Profile without to consume a new object.
     */
    public static final Profile EMPTY_PROFILE = new Profile();

    /**
     * This attribute is the ID number of the profile.
     */
    private String profileId;
    private String udac;
    private String lang;
    /**
     * YP tag containing the business categories.
     */
    private Keyword keywords;
    /**
     * Tag containing unlimited number of OpenHour.
     */
    private List<OpenHour> openingHours;

    /**
     * This constructor builds EMPTY_PROFILE. Every field stays null and getOpeningHours returns an
     * empty list, and that one instance is shared by every caller.
     */
    public Profile() {}

    public Profile(Parcel parcel) {
        profileId = parcel.readString();
        udac = parcel.readString();
        lang = parcel.readString();
        // readValue reads the kind tag that writeValue stored, so a null keywords field comes back
        // as null.
        keywords = (Keyword) parcel.readValue(Keyword.class.getClassLoader());
        if (parcel.readByte() == 0x01) {
            openingHours = new ArrayList<OpenHour>();
            parcel.readList(openingHours, OpenHour.class.getClassLoader());
        } else {
            openingHours = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(profileId);
        parcel.writeString(udac);
        parcel.writeString(lang);
        parcel.writeValue(keywords);
        if (openingHours == null) {
            parcel.writeByte((byte) (0x00));
        } else {
            parcel.writeByte((byte) (0x01));
            parcel.writeList(openingHours);
        }
    }

    public static final Creator<Profile> CREATOR
            = new Creator<Profile>() {
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    public String getProfileId() {
        return profileId;
    }

    public String getUdac() {
        return udac;
    }

    public String getLang() {
        return lang;
    }

    public Keyword getKeywords() {
        return keywords;
    }

    public List<OpenHour> getOpeningHours() {
        // The empty list returned for null hours is immutable, so callers must not add to it.
        return openingHours == null ? Collections.<OpenHour>emptyList():openingHours;
    }
}
