/*
 * Describes one delivery zone (minimum order, charge, wait time and a coordinate list) and carries
 * it between Android components as a Parcelable. A Parcel is read back by position, so
 * writeToParcel and the Parcel constructor must keep the same order: min_order, charge, wait_time,
 * coords. Changing one side alone shifts every later value.
 */
package com.fenravan.dine.webservices.singleapp.ordering;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Boundaries implements Parcelable {

    private int min_order;
    private int charge;
    private int wait_time;
    private List<Coords> coords;

    public int getWaitTime() {
        return wait_time;
    }

    public int getCharge() {
        return charge;
    }

    /**
     * Creates and stores an empty list when none is set, so callers can iterate or add without a
     * null check.
     */
    public List<Coords> getCoords() {
        if (null == coords) {
            coords = new ArrayList<>();
        }

        return coords;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(min_order);
        dest.writeInt(charge);
        dest.writeInt(wait_time);
        dest.writeList(coords);
    }

    public Boundaries() {
    }

    protected Boundaries(Parcel in) {
        min_order = in.readInt();
        charge = in.readInt();
        wait_time = in.readInt();
        // readList fills a list it is given rather than creating one. The Coords class loader lets
        // each Parcelable element be rebuilt.
        coords = new ArrayList<Coords>();
        in.readList(coords, Coords.class.getClassLoader());
    }

    public static final Parcelable.Creator<Boundaries> CREATOR = new Parcelable.Creator<Boundaries>() {
        @Override
        public Boundaries createFromParcel(Parcel source) {
            return new Boundaries(source);
        }

        @Override
        public Boundaries[] newArray(int size) {
            return new Boundaries[size];
        }
    };
}
