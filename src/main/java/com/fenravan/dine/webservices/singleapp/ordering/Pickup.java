/*
 * Holds pickup settings (minimum order, charge, wait time, discount percentage and opening hours)
 * and makes them Parcelable inside OnlineOrderEntity. Only the wait time and the discount have
 * getters, and unset ints read as 0. The four ints and then hours are written and read in the same
 * order; changing one side alone misreads every later field.
 */
package com.fenravan.dine.webservices.singleapp.ordering;

import android.os.Parcel;
import android.os.Parcelable;

public class Pickup implements Parcelable {

    private int min_order;
    private int charge;
    private int wait_time;
    private int discount_percent;
    private MerchantHours hours;

    public int getWaitTime() {
        return wait_time;
    }

    public int getDiscountPercent() {
        return discount_percent;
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
        dest.writeInt(discount_percent);
        // hours may be null. writeParcelable records the null, and readParcelable then returns
        // null.
        dest.writeParcelable(hours, flags);
    }

    public Pickup() {
    }

    protected Pickup(Parcel in) {
        min_order = in.readInt();
        charge = in.readInt();
        wait_time = in.readInt();
        discount_percent = in.readInt();
        hours = in.readParcelable(MerchantHours.class.getClassLoader());
    }

    public static final Parcelable.Creator<Pickup> CREATOR = new Parcelable.Creator<Pickup>() {
        @Override
        public Pickup createFromParcel(Parcel source) {
            return new Pickup(source);
        }

        @Override
        public Pickup[] newArray(int size) {
            return new Pickup[size];
        }
    };
}
