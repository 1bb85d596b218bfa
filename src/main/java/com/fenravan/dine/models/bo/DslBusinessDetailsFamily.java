/*
 * Wraps one family name string and carries it through a Parcel as that single string.
 */
package com.fenravan.dine.models.bo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The family of a business detail, e.g. "HAS_BOOKENDA". getName never returns null.
 */
public class DslBusinessDetailsFamily implements Parcelable {

    private String name;

    public DslBusinessDetailsFamily() {
    }

    public String getName() {
        // A null name, as left by the no-argument constructor, reads as an empty string.
        return name == null ? "" : name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    /**
     * Reads back exactly the one string writeToParcel wrote; a null comes back null and is still
     * hidden by getName.
     */
    protected DslBusinessDetailsFamily(Parcel in) {
        name = in.readString();
    }

    public static final Creator<DslBusinessDetailsFamily> CREATOR = new Creator<DslBusinessDetailsFamily>() {
        @Override
        public DslBusinessDetailsFamily createFromParcel(Parcel source) {
            return new DslBusinessDetailsFamily(source);
        }

        @Override
        public DslBusinessDetailsFamily[] newArray(int size) {
            return new DslBusinessDetailsFamily[size];
        }
    };
}
