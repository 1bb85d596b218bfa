/*
 * Holds one directory heading name and passes it through Android Parcels, with CREATOR calling the
 * protected constructor to read back the string writeToParcel wrote.
 */
package com.fenravan.android.webservice.ypapi.bo.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A directory heading (business category) of a listing.
 */
public class Heading implements Parcelable {

    private String name;

    /**
     * Reads in the same order that writeToParcel writes.
     */
    protected Heading(Parcel in) {
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    public static final Creator<Heading> CREATOR = new Creator<Heading>() {
        public Heading createFromParcel(Parcel in) {
            return new Heading(in);
        }

        public Heading[] newArray(int size) {
            return new Heading[size];
        }
    };
}
