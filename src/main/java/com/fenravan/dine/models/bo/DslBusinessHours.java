/*
 * Holds a merchant's opening intervals and an always-open flag, and carries both through a Parcel:
 * the interval list first, then the flag as one byte.
 */
package com.fenravan.dine.models.bo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A merchant's opening intervals, or alwaysOpen.
 */
public class DslBusinessHours implements Parcelable {

    private List<DslOpenHourInterval> openingIntervals;
    private boolean alwaysOpen;

    public DslBusinessHours() {
    }

    public List<DslOpenHourInterval> getOpeningIntervals() {
        // Created on first read, so callers get an empty, modifiable list rather than null; the
        // stored list itself is returned, so changes to it persist.
        if (openingIntervals == null) {
            openingIntervals = new ArrayList<>();
        }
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
        // Writes 1 for true and 0 for false; the reader treats any nonzero byte as true.
        dest.writeByte(alwaysOpen ? (byte) 1 : (byte) 0);
    }

    protected DslBusinessHours(Parcel in) {
        // Android writes a null typed list as a null marker and reads it back as null, which
        // getOpeningIntervals then replaces.
        openingIntervals = in.createTypedArrayList(DslOpenHourInterval.CREATOR);
        alwaysOpen = in.readByte() != 0;
    }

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
}
