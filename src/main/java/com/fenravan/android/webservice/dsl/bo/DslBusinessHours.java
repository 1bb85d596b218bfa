/*
 * Parcelable opening schedule: a list of DslOpenHourInterval entries and an always-open flag. The
 * list starts empty, but the Parcel constructor replaces it with whatever createTypedArrayList
 * returns. The getter hands back the live list without a null check, and equals and hashCode treat
 * a null list as a value of its own.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DslBusinessHours implements Parcelable {
    /**
     * Shared default instance. getOpeningIntervals returns its live list, so adding to that list
     * changes the object every user of this constant sees.
     */
    public static final DslBusinessHours EMPTY_BUSINESS_HOURS = new DslBusinessHours();

    public static final Creator<DslBusinessHours> CREATOR = new Creator<DslBusinessHours>() {
        @Override
        public DslBusinessHours createFromParcel(Parcel source) {
            return new DslBusinessHours(source);
        }

        @Override
        public DslBusinessHours[] newArray(int size) {
            return new DslBusinessHours[size];
        }
    };

    private List<DslOpenHourInterval> openingIntervals = new ArrayList<DslOpenHourInterval>();

    private boolean alwaysOpen = false;

    public DslBusinessHours() {
    }

    protected DslBusinessHours(Parcel in) {
        this.openingIntervals = in.createTypedArrayList(DslOpenHourInterval.CREATOR);
        // The flag travels as one byte after the interval list, 1 for true and 0 for false,
        // matching writeToParcel.
        this.alwaysOpen = in.readByte() != 0;
    }

    public List<DslOpenHourInterval> getOpeningIntervals() {
        return openingIntervals;
    }

    public boolean isAlwaysOpen() {
        return alwaysOpen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(openingIntervals);
        dest.writeByte(this.alwaysOpen ? (byte) 1 : (byte) 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DslBusinessHours hours = (DslBusinessHours) o;

        if (isAlwaysOpen() != hours.isAlwaysOpen()) return false;
        // A present list must equal the other's, while a null list matches only another null list,
        // so a null list and an empty list are unequal.
        if (getOpeningIntervals() != null && !getOpeningIntervals().equals(hours.getOpeningIntervals())) {
            return false;
        }
        return !(getOpeningIntervals() == null && hours.getOpeningIntervals() != null);
    }

    @Override
    public int hashCode() {
        int result = getOpeningIntervals() != null ? getOpeningIntervals().hashCode() : 0;
        result = 31 * result + (isAlwaysOpen() ? 1 : 0);
        return result;
    }
}
