/*
 * Groups a merchant's delivery settings (an external link and its label, a notice, opening hours
 * and delivery zones) and makes them Parcelable. getWaitTime takes the wait from the first zone
 * returned by getBoundaries and falls back to a fixed default when there are none. writeToParcel
 * and the Parcel constructor use the same field order and must be kept in step.
 */
package com.fenravan.dine.webservices.singleapp.ordering;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Delivery implements Parcelable {

    private String external_url;
    private String external_url_label;
    private String notice;
    private MerchantHours hours;
    private List<Boundaries> boundaries;

    public String getNotice() {
        if (null == notice) {
            notice = "";
        }
        return notice;
    }

    /**
     * Unlike getNotice, this does not store the list it creates. Each call on a null field returns
     * a new empty list, so anything added to it is lost.
     */
    public List<Boundaries> getBoundaries() {
        return null == boundaries ? new ArrayList<Boundaries>() : boundaries;
    }

    /**
     * Only the first zone is consulted. For example, zones with waits 35 and 50 give 35, and no
     * zones give 20.
     */
    public int getWaitTime() {
        List<Boundaries> boundaries = getBoundaries();
        return boundaries.isEmpty()
                ? 20
                : boundaries.get(0).getWaitTime();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(external_url);
        dest.writeString(external_url_label);
        dest.writeString(notice);
        dest.writeParcelable(hours, flags);
        dest.writeList(boundaries);
    }

    public Delivery() {
    }

    protected Delivery(Parcel in) {
        external_url = in.readString();
        external_url_label = in.readString();
        notice = in.readString();
        hours = in.readParcelable(MerchantHours.class.getClassLoader());
        // A list must exist before readList can fill it, and the Boundaries class loader is needed
        // to rebuild each element.
        boundaries = new ArrayList<>();
        in.readList(boundaries, Boundaries.class.getClassLoader());
    }

    public static final Parcelable.Creator<Delivery> CREATOR = new Parcelable.Creator<Delivery>() {
        @Override
        public Delivery createFromParcel(Parcel source) {
            return new Delivery(source);
        }

        @Override
        public Delivery[] newArray(int size) {
            return new Delivery[size];
        }
    };
}
