/*
 * Carries a language code with a boolean flag and can cross Android Parcel boundaries; the parcel
 * constructor reads fields in the order writeToParcel writes them, lang then value.
 */
package com.fenravan.android.webservice.ypapi.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalizedFlag implements Parcelable {
    private String lang;
    private boolean value;

    protected LocalizedFlag(Parcel in) {
        lang = in.readString();
        // Booleans travel as one byte: writeToParcel stores 1 or 0, and any nonzero byte reads
        // back as true.
        value = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lang);
        dest.writeByte((byte) (value ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocalizedFlag> CREATOR = new Creator<LocalizedFlag>() {
        @Override
        public LocalizedFlag createFromParcel(Parcel in) {
            return new LocalizedFlag(in);
        }

        @Override
        public LocalizedFlag[] newArray(int size) {
            return new LocalizedFlag[size];
        }
    };

    public String getLang() {
        return lang;
    }

    public boolean getValue() {
        return value;
    }

}
