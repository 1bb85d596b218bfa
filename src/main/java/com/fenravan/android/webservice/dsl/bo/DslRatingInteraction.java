/*
 * Holds a rating interaction's provider, type and reference strings and parcels them. The Parcel
 * constructor reads the strings in the same order writeToParcel writes them, so the two must
 * change together. Each getter stores "" into a null field before returning it, so callers never
 * see null.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class DslRatingInteraction implements Parcelable {

    /**
     * Shared default instance; reading its getters replaces its null fields with "" for everyone
     * who uses it.
     */
    public static final DslRatingInteraction NULL_VALUE = new DslRatingInteraction();

    public static final Parcelable.Creator<DslRatingInteraction> CREATOR = new Parcelable.Creator<DslRatingInteraction>() {
        @Override
        public DslRatingInteraction createFromParcel(Parcel source) {
            return new DslRatingInteraction(source);
        }

        @Override
        public DslRatingInteraction[] newArray(int size) {
            return new DslRatingInteraction[size];
        }
    };

    private String provider;
    private String type;
    private String reference;

    protected DslRatingInteraction(Parcel parcel) {
        this.provider = parcel.readString();
        this.type = parcel.readString();
        this.reference = parcel.readString();
    }

    public DslRatingInteraction() {
        // Empty Constructor
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Raw fields are written, so a field already defaulted by a getter travels as "" rather
        // than null.
        dest.writeString(this.provider);
        dest.writeString(this.type);
        dest.writeString(this.reference);
    }

    public String getProvider() {
        if (provider == null) {
            provider = "";
        }
        return provider;
    }

    public String getReference() {
        if (reference == null) {
            reference = "";
        }
        return reference;
    }

    public String getType() {
        if (type == null) {
            type = "";
        }
        return type;
    }
}
