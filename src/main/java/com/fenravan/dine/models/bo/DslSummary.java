/*
 * Carries a result summary's offset string and lets Android pass it between components as a
 * Parcelable. writeToParcel writes that one string, and the Parcel constructor reads it back. A
 * new instance starts with an empty offset, while one read from a parcel takes whatever string was
 * written.
 */
package com.fenravan.dine.models.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class DslSummary implements Parcelable {
    private String offset = "";

    public static final Creator<DslSummary> CREATOR = new Creator<DslSummary>() {
        public DslSummary createFromParcel(Parcel source) {
            return new DslSummary(source);
        }

        public DslSummary[] newArray(int size) {
            return new DslSummary[size];
        }
    };

    public DslSummary() {
    }

    protected DslSummary(Parcel in) {
        this.offset = in.readString();
    }

    public String getOffset() {
        return offset;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.offset);
    }
}
