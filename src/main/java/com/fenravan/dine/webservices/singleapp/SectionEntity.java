/*
 * Represents a menu section with its items, display order and delivery or pickup availability. It
 * is Parcelable with nested MenuItemsEntity items, and write and read orders must match.
 * isAvailableFor decides whether the section applies to the chosen order method.
 */
package com.fenravan.dine.webservices.singleapp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SectionEntity implements Parcelable{

    private String id;
    private String name;
    private String description;
    private int order_by;
    private boolean delivery = false;
    private boolean pickup = false;

    /**
     * Stays null when the data or Parcel has no list; getMenuItems repairs this.
     */
    private ArrayList<MenuItemsEntity> menu_items;

    public String getId() {
        return id;
    }

    public String getName() {
        if (name == null) {
            name = "";
        }
        return name;
    }

    public boolean isDelivery() {
        return delivery;
    }

    public boolean isPickup() {
        return pickup;
    }

    /**
     * Goes through getMenuItems, so a missing list counts as 0 rather than throwing.
     */
    public int getItemCount(){
        return getMenuItems().size();
    }

    /**
     * Creates and stores an empty list on null.
     */
    public ArrayList<MenuItemsEntity> getMenuItems() {
        if (menu_items == null) {
            menu_items = new ArrayList<>();
        }
        return menu_items;
    }

    public SectionEntity() {
    }

    /**
     * method must be non-null, because isEmpty on null throws. "" returns true for any section.
     * "Delivery" or "PICKUP" match case-insensitively and return the matching flag. Any other text
     * returns false.
     */
    public boolean isAvailableFor(String method) {
        if (method.isEmpty()){
            return true;
        }
        if ( method.equalsIgnoreCase("delivery")) {
            return isDelivery();
        }else if(method.equalsIgnoreCase("pickup")){
            return isPickup();
        }
        return false;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Order is id, name, description, order_by, delivery, pickup as 1/0 bytes, then items.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeInt(this.order_by);
        dest.writeByte(this.delivery ? (byte) 1 : (byte) 0);
        dest.writeByte(this.pickup ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.menu_items);
    }

    /**
     * Reads in the same order as writeToParcel.
     */
    protected SectionEntity(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.order_by = in.readInt();
        this.delivery = in.readByte() != 0;
        this.pickup = in.readByte() != 0;
        this.menu_items = in.createTypedArrayList(MenuItemsEntity.CREATOR);
    }

    public static final Parcelable.Creator<SectionEntity> CREATOR = new Parcelable.Creator<SectionEntity>() {
        @Override
        public SectionEntity createFromParcel(Parcel source) {
            return new SectionEntity(source);
        }

        @Override
        public SectionEntity[] newArray(int size) {
            return new SectionEntity[size];
        }
    };
}
