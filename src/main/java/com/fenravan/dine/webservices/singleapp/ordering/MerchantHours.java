/*
 * Holds a merchant's opening hours as seven lists of Intervals, one per weekday field, and makes
 * them Parcelable for use inside Delivery and Pickup. The parcel stores the days in the fixed
 * order Monday through Sunday, and the Parcel constructor reads them back in that same order.
 * Reordering either side would put each day's intervals under another day. No getters are declared
 * here.
 */
package com.fenravan.dine.webservices.singleapp.ordering;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MerchantHours implements Parcelable {

    private List<Intervals> Monday;
    private List<Intervals> Tuesday;
    private List<Intervals> Wednesday;
    private List<Intervals> Thursday;
    private List<Intervals> Friday;
    private List<Intervals> Saturday;
    private List<Intervals> Sunday;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(Monday);
        dest.writeList(Tuesday);
        dest.writeList(Wednesday);
        dest.writeList(Thursday);
        dest.writeList(Friday);
        dest.writeList(Saturday);
        dest.writeList(Sunday);
    }

    public MerchantHours() {
    }

    /**
     * Each day gets a fresh list before readList, because readList fills a supplied list rather
     * than returning one. The Intervals class loader rebuilds the Parcelable elements.
     */
    protected MerchantHours(Parcel in) {
        Monday = new ArrayList<>();
        in.readList(Monday, Intervals.class.getClassLoader());
        Tuesday = new ArrayList<>();
        in.readList(Tuesday, Intervals.class.getClassLoader());
        Wednesday = new ArrayList<>();
        in.readList(Wednesday, Intervals.class.getClassLoader());
        Thursday = new ArrayList<>();
        in.readList(Thursday, Intervals.class.getClassLoader());
        Friday = new ArrayList<>();
        in.readList(Friday, Intervals.class.getClassLoader());
        Saturday = new ArrayList<>();
        in.readList(Saturday, Intervals.class.getClassLoader());
        Sunday = new ArrayList<>();
        in.readList(Sunday, Intervals.class.getClassLoader());
    }

    public static final Parcelable.Creator<MerchantHours> CREATOR = new Parcelable.Creator<MerchantHours>() {
        @Override
        public MerchantHours createFromParcel(Parcel source) {
            return new MerchantHours(source);
        }

        @Override
        public MerchantHours[] newArray(int size) {
            return new MerchantHours[size];
        }
    };
}
