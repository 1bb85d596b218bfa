/*
 * Price option of a dine menu item, filled by Gson and carried between Android components as a
 * Parcelable. String getters replace null with "" in the field. Parceling writes and reads the
 * eight strings in one fixed order. equals and hashCode compare the raw field values, so calling a
 * getter can change how an instance compares, because null and "" are not equal.
 */
package com.fenravan.android.webservice.loc.bo.dinedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DinePrice implements Parcelable {

    private String id;
    private String title;
    private String unit;
    private String price;
    private String quantity;
    /**
     * JSON keys delivery_price and pickup_price map onto these fields.
     */
    @SerializedName("delivery_price")
    private String deliveryPrice;
    @SerializedName("pickup_price")
    private String pickupPrice;
    private String selected;

    public String getId() {
        // The first call stores "" in place of null; each getter below does the same.
        if (id == null) {
            id = "";
        }
        return id;
    }

    public String getTitle() {
        if (title == null) {
            title = "";
        }
        return title;
    }

    public String getUnit() {
        if (unit == null) {
            unit = "";
        }
        return unit;
    }

    public String getPrice() {
        if (price == null) {
            price = "";
        }
        return price;
    }

    public String getQuantity() {
        if (quantity == null) {
            quantity = "";
        }
        return quantity;
    }

    public String getDeliveryPrice() {
        if (deliveryPrice == null) {
            deliveryPrice = "";
        }
        return deliveryPrice;
    }

    public String getPickupPrice() {
        if (pickupPrice == null) {
            pickupPrice = "";
        }
        return pickupPrice;
    }

    public String getSelected() {
        if (selected == null) {
            selected = "";
        }
        return selected;
    }

    public DinePrice() {
    }

    /**
     * The order must match writeToParcel exactly, or values land in the wrong fields.
     */
    protected DinePrice(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.unit = in.readString();
        this.price = in.readString();
        this.quantity = in.readString();
        this.deliveryPrice = in.readString();
        this.pickupPrice = in.readString();
        this.selected = in.readString();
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
        // Null strings are written as null and read back as null; a field already read through its
        // getter goes out as "".
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.unit);
        dest.writeString(this.price);
        dest.writeString(this.quantity);
        dest.writeString(this.deliveryPrice);
        dest.writeString(this.pickupPrice);
        dest.writeString(this.selected);
    }

    public static final Parcelable.Creator<DinePrice> CREATOR = new Parcelable.Creator<DinePrice>() {
        public DinePrice createFromParcel(Parcel source) {
            return new DinePrice(source);
        }

        public DinePrice[] newArray(int size) {
            return new DinePrice[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // The same instance is equal; null or a different runtime class, including a subclass, is
        // not.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DinePrice dinePrice = (DinePrice) o;
        // Each line is a null-safe field comparison: two nulls match, null against a value does
        // not, and otherwise String.equals decides; the first mismatch returns false.
        if (id != null ? !id.equals(dinePrice.id) : dinePrice.id != null) return false;
        if (title != null ? !title.equals(dinePrice.title) : dinePrice.title != null) return false;
        if (unit != null ? !unit.equals(dinePrice.unit) : dinePrice.unit != null) return false;
        if (price != null ? !price.equals(dinePrice.price) : dinePrice.price != null)
            return false;
        if (quantity != null ? !quantity.equals(dinePrice.quantity) : dinePrice.quantity != null)
            return false;
        if (deliveryPrice != null ? !deliveryPrice.equals(dinePrice.deliveryPrice) : dinePrice.deliveryPrice != null)
            return false;
        if (pickupPrice != null ? !pickupPrice.equals(dinePrice.pickupPrice) : dinePrice.pickupPrice != null)
            return false;
        // Double negation of the same test: true only when selected also matches.
        return !(selected != null ? !selected.equals(dinePrice.selected) : dinePrice.selected != null);

    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields as equals, so equal prices hash alike. A null field adds 0,
        // and each step multiplies the running result by 31, wrapping on int overflow. E.g.
        // all-null fields give 0, and setting only id gives its hash times 31 to the 7th power.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (unit != null ? unit.hashCode() : 0);
        result = 31 * result + (price != null ? price.hashCode() : 0);
        result = 31 * result + (quantity != null ? quantity.hashCode() : 0);
        result = 31 * result + (deliveryPrice != null ? deliveryPrice.hashCode() : 0);
        result = 31 * result + (pickupPrice != null ? pickupPrice.hashCode() : 0);
        result = 31 * result + (selected != null ? selected.hashCode() : 0);
        return result;
    }
}
