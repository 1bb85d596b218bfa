/*
 * A scored subrating identified by a code, parcelled as the code string and then the score double,
 * the order the private Parcel constructor reads them in.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class DslSubrating implements Parcelable {

    public static final Parcelable.Creator<DslSubrating> CREATOR = new Parcelable.Creator<DslSubrating>() {
        @Override
        public DslSubrating createFromParcel(Parcel source) {
            return new DslSubrating(source);
        }

        @Override
        public DslSubrating[] newArray(int size) {
            return new DslSubrating[size];
        }
    };

    private String code;
    private double score;

    public DslSubrating () {
        // Empty Constructor
    }

    private DslSubrating(Parcel parcel) {
        this.code = parcel.readString();
        this.score = parcel.readDouble();
    }


    public String getCode() {
        if (code == null) {
            code = "";
        }
        return code;
    }

    public double getScore() {
        return score;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes through getCode(), so a null code is first set to "" in the field and travels as
        // "".
        dest.writeString(this.getCode());
        dest.writeDouble(this.getScore());
    }
}
