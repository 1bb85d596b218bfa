/*
 * Menu item with its prices, filled from JSON by Gson and passed between Android components as a
 * Parcelable. String getters turn a missing value into "" and store it, so later reads and
 * parceling see "" rather than null; getPrices leaves its field untouched. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.fenravan.android.webservice.loc.bo.dinedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fenravan.android.common.util.ListUtils;

import java.util.List;

public class DineMenuItem implements Parcelable {

    private String id;
    private String name;
    private String description;

    /**
     * Maps underscored JSON keys onto camel-case fields; unannotated fields use their own names.
     */
    @SerializedName("order_by")
    private String orderBy;
    @SerializedName("date_modified")
    private String dateModified;
    @SerializedName("date_created")
    private String dateCreated;
    private String maximum;
    private String minimum;
    private String delivery;
    private String pickup;

    private List<DinePrice> prices;

    public  String getId() {
        // Lazy default: the first call replaces null with "" in the field, and each string getter
        // below does the same.
        if (id == null) {
            id = "";
        }
        return id;
    }

    public String getName() {
        if (name == null) {
            name = "";
        }
        return name;
    }

    public String getDescription() {
        if (description == null) {
            description = "";
        }
        return description;
    }

    public  String getOrderBy() {
        if (orderBy == null) {
            orderBy = "";
        }
        return orderBy;
    }

    public String getDateModified() {
        if (dateModified == null) {
            dateModified = "";
        }
        return dateModified;
    }

    public String getDateCreated() {
        if (dateCreated == null) {
            dateCreated = "";
        }
        return dateCreated;
    }

    public String getMaximum() {
        if (maximum == null) {
            maximum = "";
        }
        return maximum;
    }

    public String getMinimum() {
        if (minimum == null) {
            minimum = "";
        }
        return minimum;
    }

    public String getDelivery() {
        if (delivery == null) {
            delivery = "";
        }
        return delivery;
    }

    public String getPickup() {
        if (pickup == null) {
            pickup = "";
        }
        return pickup;
    }

    /**
     * Returns the list through ListUtils.emptyIfNull without writing back, so a null field stays
     * null for parceling.
     */
    public List<DinePrice> getPrices() {
        return ListUtils.emptyIfNull(prices);
    }

    /**
     * 0: no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.orderBy);
        dest.writeString(this.dateModified);
        dest.writeString(this.dateCreated);
        dest.writeString(this.maximum);
        dest.writeString(this.minimum);
        dest.writeString(this.delivery);
        dest.writeString(this.pickup);
        // A null list is written as a marker that createTypedArrayList reads back as null, so null
        // survives the round trip.
        dest.writeTypedList(prices);
    }

    /**
     * Used by Gson and callers; fields stay null until parsing or a getter fills them.
     */
    public DineMenuItem() {
    }

    protected DineMenuItem(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.orderBy = in.readString();
        this.dateModified = in.readString();
        this.dateCreated = in.readString();
        this.maximum = in.readString();
        this.minimum = in.readString();
        this.delivery = in.readString();
        this.pickup = in.readString();
        // Reads in the exact order of writeToParcel, with prices last, rebuilt through
        // DinePrice.CREATOR.
        this.prices = in.createTypedArrayList(DinePrice.CREATOR);
    }

    public static final Parcelable.Creator<DineMenuItem> CREATOR = new Parcelable.Creator<DineMenuItem>() {
        public DineMenuItem createFromParcel(Parcel source) {
            return new DineMenuItem(source);
        }

        public DineMenuItem[] newArray(int size) {
            return new DineMenuItem[size];
        }
    };
}
