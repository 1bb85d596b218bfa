/*
 * Menu section holding its menu items, parsed by Gson and a Parcelable so sections travel between
 * Android components. String getters store "" in place of null on the first call, so later
 * parceling writes "" for those fields; getMenuItems leaves its field as is. The seven strings and
 * then the item list must be written and read in the same order.
 */
package com.fenravan.android.webservice.loc.bo.dinedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fenravan.android.common.util.ListUtils;

import java.util.List;

public class DineSection implements Parcelable {

    private String id;
    private String name;
    private String description;
    @SerializedName("order_by")
    private String orderBy;

    private String delivery;
    private String pickup;
    private String layout;
    /**
     * The JSON key menu_items maps here; each element is a DineMenuItem parsed by Gson.
     */
    @SerializedName("menu_items")
    private List<DineMenuItem> menuItems;

    public  String getId() {
        // Null is replaced by "" and stored; each string getter below does the same.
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

    public String getOrderBy() {
        if (orderBy == null) {
            orderBy = "";
        }
        return orderBy;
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

    public String getLayout() {
        if (layout == null) {
            layout = "";
        }
        return layout;
    }

    public List<DineMenuItem> getMenuItems() {
        return ListUtils.emptyIfNull(menuItems);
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
        dest.writeString(this.delivery);
        dest.writeString(this.pickup);
        dest.writeString(this.layout);
        // Items go last, each written by DineMenuItem.writeToParcel; a null list comes back as
        // null.
        dest.writeTypedList(this.menuItems);
    }

    public DineSection() {
    }

    protected DineSection(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.orderBy = in.readString();
        this.delivery = in.readString();
        this.pickup = in.readString();
        this.layout = in.readString();
        // Reads in writeToParcel's order, with items rebuilt by DineMenuItem.CREATOR.
        this.menuItems = in.createTypedArrayList(DineMenuItem.CREATOR);
    }

    public static final Parcelable.Creator<DineSection> CREATOR = new Parcelable.Creator<DineSection>() {
        public DineSection createFromParcel(Parcel source) {
            return new DineSection(source);
        }

        public DineSection[] newArray(int size) {
            return new DineSection[size];
        }
    };
}
