/*
 * Holds one merchant e-mail address and carries it through a Parcel as a single string.
 */
package com.fenravan.dine.models.bo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One e-mail address of a merchant. getText never returns null.
 */
public class DslEmail implements Parcelable {

    private String text;

    public DslEmail() {
    }

    public String getText() {
        // A null address, as left by the no-argument constructor, reads as empty.
        return text == null ? "" : text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
    }

    protected DslEmail(Parcel in) {
        // Must read the same single string that writeToParcel writes.
        text = in.readString();
    }

    public static final Creator<DslEmail> CREATOR = new Creator<DslEmail>() {
        @Override
        public DslEmail createFromParcel(Parcel source) {
            return new DslEmail(source);
        }

        @Override
        public DslEmail[] newArray(int size) {
            return new DslEmail[size];
        }
    };
}
