/*
 * Holds one opening interval as four strings, a starting day and hour and an ending day and hour,
 * and carries them through a Parcel.
 */
package com.fenravan.dine.models.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class DslOpenHourInterval implements Parcelable {

    private String dowFrom;
    private String hourFrom;
    private String dowTo;
    private String hourTo;

    /**
     * Every field starts as an empty string, so the getters on a newly built object return ""
     * rather than null; nothing in this class changes them afterwards.
     */
    public DslOpenHourInterval() {
        dowFrom = "";
        hourFrom = "";
        dowTo = "";
        hourTo = "";
    }

    public String getDowFrom() {
        return dowFrom;
    }

    public String getHourFrom() {
        return hourFrom;
    }

    public String getDowTo() {
        return dowTo;
    }

    public String getHourTo() {
        return hourTo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order dowFrom, hourFrom, dowTo, hourTo, which the Parcel constructor must
        // read in the same order.
        dest.writeString(dowFrom);
        dest.writeString(hourFrom);
        dest.writeString(dowTo);
        dest.writeString(hourTo);
    }

    protected DslOpenHourInterval(Parcel in) {
        this.dowFrom = in.readString();
        this.hourFrom = in.readString();
        this.dowTo = in.readString();
        this.hourTo = in.readString();
    }

    public static final Parcelable.Creator<DslOpenHourInterval> CREATOR = new Parcelable
            .Creator<DslOpenHourInterval>() {
        public DslOpenHourInterval createFromParcel(Parcel source) {
            return new DslOpenHourInterval(source);
        }

        public DslOpenHourInterval[] newArray(int size) {
            return new DslOpenHourInterval[size];
        }
    };
}
