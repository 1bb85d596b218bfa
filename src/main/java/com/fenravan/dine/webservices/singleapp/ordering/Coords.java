/*
 * Holds one latitude/longitude pair as doubles and makes it Parcelable so coordinate lists can
 * travel inside Boundaries and SearchMeta. The parcel order is lat then lng, and the writer and
 * the Parcel constructor must change together. The only declared constructor reads from a Parcel.
 */
package com.fenravan.dine.webservices.singleapp.ordering;

import android.os.Parcel;
import android.os.Parcelable;

public class Coords implements Parcelable {

    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }

    protected Coords(Parcel in) {
        lat = in.readDouble();
        lng = in.readDouble();
    }

    public static final Parcelable.Creator<Coords> CREATOR = new Parcelable.Creator<Coords>() {
        @Override
        public Coords createFromParcel(Parcel source) {
            return new Coords(source);
        }

        @Override
        public Coords[] newArray(int size) {
            return new Coords[size];
        }
    };
}
