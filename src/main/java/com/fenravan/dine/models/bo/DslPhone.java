/*
 * Holds a phone number and its type label and carries them through a Parcel.
 */
package com.fenravan.dine.models.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class DslPhone implements Parcelable {
    public static final Parcelable.Creator<DslPhone> CREATOR = new Parcelable.Creator<DslPhone>() {
        @Override
        public DslPhone createFromParcel(Parcel source) {
            return new DslPhone(source);
        }

        @Override
        public DslPhone[] newArray(int size) {
            return new DslPhone[size];
        }
    };
    private String phoneNumber;
    private String phoneType;

    public DslPhone() {
    }

    /**
     * A number given alone is labelled "Primary"; the no-argument constructor leaves both fields
     * null.
     */
    public DslPhone(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        this.phoneType = "Primary";
    }

    protected DslPhone(Parcel in) {
        this.phoneNumber = in.readString();
        this.phoneType = in.readString();
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getPhoneType() {
        return this.phoneType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Number first, then type, the same order the Parcel constructor reads them.
        dest.writeString(this.phoneNumber);
        dest.writeString(this.phoneType);
    }
}
