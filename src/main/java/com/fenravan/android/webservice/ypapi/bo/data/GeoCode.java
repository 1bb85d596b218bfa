/*
 * Holds a latitude and longitude as doubles and moves them through Parcels, latitude first. Its
 * equals and hashCode agree, so equal pairs hash alike.
 */
package com.fenravan.android.webservice.ypapi.bo.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A latitude/longitude pair.
 */
public class GeoCode implements Parcelable {

    private double latitude;
    private double longitude;

    /**
     * Must read latitude before longitude, as writeToParcel writes them; reversing one side would
     * silently swap the coordinates.
     */
    protected GeoCode(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Creator<GeoCode> CREATOR = new Creator<GeoCode>() {
        public GeoCode createFromParcel(Parcel in) {
            return new GeoCode(in);
        }

        public GeoCode[] newArray(int size) {
            return new GeoCode[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GeoCode that = (GeoCode) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        return Double.compare(that.latitude, latitude) == 0 && Double.compare(that.longitude, longitude) == 0;
    }

    @Override
    public int hashCode() {
        // Built from the same bit patterns that equals compares, so equal coordinates hash alike;
        // for example, (0.0, 0.0) gives bits 0 and hash 0, and overflow in the multiply just
        // wraps.
        long bits = Double.doubleToLongBits(latitude) * 31 + Double.doubleToLongBits(longitude);
        return (int) (bits ^ (bits >>> 32));
    }
}
