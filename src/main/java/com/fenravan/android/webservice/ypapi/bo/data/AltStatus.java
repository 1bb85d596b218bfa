/*
 * Carries one message string across Android Parcels: writeToParcel writes it, and CREATOR rebuilds
 * the object through the protected constructor, which reads it back.
 */
package com.fenravan.android.webservice.ypapi.bo.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The alternative status of a listing search (e.g. a corrected query).
 */
public class AltStatus implements Parcelable {

    private String message;

    /**
     * Reads fields in the order writeToParcel writes them, so any added field must be written and
     * read at the same position on both sides.
     */
    protected AltStatus(Parcel in) {
        message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
    }

    public static final Creator<AltStatus> CREATOR = new Creator<AltStatus>() {
        public AltStatus createFromParcel(Parcel in) {
            return new AltStatus(in);
        }

        public AltStatus[] newArray(int size) {
            return new AltStatus[size];
        }
    };
}
