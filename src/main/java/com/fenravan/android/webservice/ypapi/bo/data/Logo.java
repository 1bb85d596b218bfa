/*
 * Holds an English and a French value and copies them through a Parcel. The constructor reads them
 * in the order writeToParcel writes them, English first, so the two methods must change together.
 */
package com.fenravan.android.webservice.ypapi.bo.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Logo implements Parcelable {

    /**
     * English
     */
    private String EN;
    /**
     * French
     */
    private String FR;

    public Logo(Parcel parcel) {
        EN = parcel.readString();
        FR = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(EN);
        parcel.writeString(FR);
    }

    public static final Creator<Logo> CREATOR = new Creator<Logo>() {
        public Logo createFromParcel(Parcel parcel) {
            return new Logo(parcel);
        }

        public Logo[] newArray(int size) {
            return new Logo[size];
        }
    };

    /**
     * Returns the raw field, which may be null.
     */
    public String getEn() {
        return EN;
    }

    public String getFr() {
        return FR;
    }

}
