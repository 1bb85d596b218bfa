/*
 * Holds a status code and message from the web service and parcels them as an int followed by a
 * string. The no-argument constructor is private, so instances come only from EMPTY, with code 0
 * and a null message, or from CREATOR.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.common.util.StringUtils;

public class DslStatus implements Parcelable {

    public static final DslStatus EMPTY = new DslStatus();

    public static final Parcelable.Creator<DslStatus> CREATOR = new Parcelable.Creator<DslStatus>() {
        @Override
        public DslStatus createFromParcel(Parcel source) {
            return new DslStatus(source);
        }

        @Override
        public DslStatus[] newArray(int size) {
            return new DslStatus[size];
        }
    };

    private int code;
    private String message;

    private DslStatus () {
        //EMPTY
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return StringUtils.nullToEmpty(message);
    }

    protected DslStatus(Parcel parcel) {
        this.code = parcel.readInt();
        this.message = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.message);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DslStatus dslStatus = (DslStatus) o;

        // Compares through getMessage() rather than the raw field, as hashCode does, so the two
        // stay consistent.
        if (getCode() != dslStatus.getCode()) return false;
        return getMessage().equals(dslStatus.getMessage());
    }

    @Override
    public int hashCode() {
        // For code 2 and getMessage() returning "a", the result is 31*2 + 97 = 159.
        int result = getCode();
        result = 31 * result + getMessage().hashCode();
        return result;
    }
}
