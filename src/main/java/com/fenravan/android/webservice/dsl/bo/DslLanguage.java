/*
 * Two languages that travel through a Parcel as their constant name and are read back with
 * valueOf. Renaming a constant breaks reading parcels written under the old name.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The language of a rating.
 */
public enum DslLanguage implements Parcelable {
    EN, FR;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<DslLanguage> CREATOR = new Creator<DslLanguage>() {
        @Override
        public DslLanguage createFromParcel(Parcel source) {
            // valueOf throws for an unknown name and for a null string.
            return valueOf(source.readString());
        }

        @Override
        public DslLanguage[] newArray(int size) {
            return new DslLanguage[size];
        }
    };
}
