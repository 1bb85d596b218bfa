/*
 * Holds one opening interval as start and end strings and makes it Parcelable for MerchantHours'
 * per-day lists. The parcel order is start then end, and the writer and the Parcel constructor
 * must stay in step. writeString carries null, so an unset bound is still null after a round trip.
 */
package com.fenravan.dine.webservices.singleapp.ordering;

import android.os.Parcel;
import android.os.Parcelable;

public class Intervals implements Parcelable {

    private String start;
    private String end;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(start);
        dest.writeString(end);
    }

    public Intervals() {
    }

    protected Intervals(Parcel in) {
        start = in.readString();
        end = in.readString();
    }

    public static final Parcelable.Creator<Intervals> CREATOR = new Parcelable.Creator<Intervals>() {
        @Override
        public Intervals createFromParcel(Parcel source) {
            return new Intervals(source);
        }

        @Override
        public Intervals[] newArray(int size) {
            return new Intervals[size];
        }
    };
}
