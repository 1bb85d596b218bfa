/*
 * Holds a listing's corporate vertical name and moves it through Android Parcels; CREATOR rebuilds
 * it with the protected constructor, which reads the single string writeToParcel wrote.
 */
package com.fenravan.android.webservice.ypapi.bo.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The corporate vertical a listing belongs to.
 */
public class CorporateVertical implements Parcelable {

    private String name;

    protected CorporateVertical(Parcel in) {
        name = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    public static final Creator<CorporateVertical> CREATOR = new Creator<CorporateVertical>() {
        public CorporateVertical createFromParcel(Parcel in) {
            return new CorporateVertical(in);
        }

        public CorporateVertical[] newArray(int size) {
            return new CorporateVertical[size];
        }
    };
}
