/*
 * Describes one modifier group for a menu item: its names, minimum and maximum selection counts, a
 * type code, mirroring flags and its MenuItemsEntity choices. It is Parcelable so it can travel
 * inside an Android Parcel. writeToParcel and the Parcel constructor must handle fields in exactly
 * the same order. The nested items use MenuItemsEntity.CREATOR.
 */
package com.fenravan.dine.webservices.singleapp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ModifiersEntity implements Parcelable{

    private boolean collapsed;
    private String name;
    private String label;
    private String id;
    private String menu_modifier_id;
    private int minselect;
    private int maxselect;
    private int type;

    private boolean is_mirrored;
    private boolean has_mirrors;

    private List<MenuItemsEntity> items;

    /**
     * Returns the raw value from the data with no range check against getMaxSelect.
     */
    public int getMinSelect() {
        return minselect;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        if (name == null) {
            name = "";
        }
        return name;
    }

    public String getLabel() {
        if (label == null) {
            label = "";
        }
        return label;
    }

    public int getMaxSelect() {
        return maxselect;
    }

    public int getType() {
        return type;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    /**
     * Creates and stores an empty list when items is null. This covers objects whose data or
     * Parcel carried no list.
     */
    public List<MenuItemsEntity> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }




    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Write order: id, menu_modifier_id, name, label, the three ints, then is_mirrored, collapsed
     * and has_mirrors as 1/0 bytes, then items. The constructor below must read in this same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.menu_modifier_id);
        dest.writeString(this.name);
        dest.writeString(this.label);
        dest.writeInt(this.minselect);
        dest.writeInt(this.maxselect);
        dest.writeInt(this.type);
        dest.writeByte(this.is_mirrored ? (byte) 1 : (byte) 0);
        dest.writeByte(this.collapsed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.has_mirrors ? (byte) 1 : (byte) 0);
        // writeTypedList records a null list as a null marker, and createTypedArrayList then gives
        // null back.
        dest.writeTypedList(this.items);
    }

    /**
     * Reads fields in the exact write order. Changing the order on one side only shifts every
     * later field and corrupts the object.
     */
    protected ModifiersEntity(Parcel in) {
        this.id = in.readString();
        this.menu_modifier_id = in.readString();
        this.name = in.readString();
        this.label = in.readString();
        this.minselect = in.readInt();
        this.maxselect = in.readInt();
        this.type = in.readInt();
        this.is_mirrored = in.readByte() != 0;
        this.collapsed = in.readByte() != 0;
        this.has_mirrors = in.readByte() != 0;
        this.items = in.createTypedArrayList(MenuItemsEntity.CREATOR);
    }

    /**
     * The Android Parcelable contract requires this CREATOR to rebuild instances and arrays.
     */
    public static final Parcelable.Creator<ModifiersEntity> CREATOR = new Parcelable.Creator<ModifiersEntity>() {
        @Override
        public ModifiersEntity createFromParcel(Parcel source) {
            return new ModifiersEntity(source);
        }

        @Override
        public ModifiersEntity[] newArray(int size) {
            return new ModifiersEntity[size];
        }
    };
}
