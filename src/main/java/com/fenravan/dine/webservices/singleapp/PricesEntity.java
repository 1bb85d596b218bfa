/*
 * Represents one price option for a menu item: title, unit, calorie strings, total price and
 * quantity, delivery and pickup availability with their own prices, and modifier groups. It
 * extends SingleAppResponse for the id and error fields. Only the id is parcelled along with its
 * own fields, so type and singleapp_error are null after a Parcel round trip. The unit-price
 * helpers divide the total price by quantity only when the quantity is above 1.
 */
package com.fenravan.dine.webservices.singleapp;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.dine.utils.DineUtils;

import java.util.List;

public class PricesEntity extends SingleAppResponse implements Parcelable{

    /**
     * A shared instance with price 0, quantity 1 and a title that reads as "".
     */
    public static final PricesEntity EMPTY = new PricesEntity();

    private String title;
    private String unit;
    private String not_taxable;

    private String calories_lowest;
    private String calories_highest;
    private String calories_extra;

    private List<ModifiersEntity> modifiers;


    /**
     * Field initializers give price 0 and quantity 1 whenever a constructor runs, including the
     * Parcel one before its reads overwrite them.
     */
    private double price = 0;
    private int quantity = 1;


    private boolean delivery = false;
    private boolean pickup = false;
    private double delivery_price = 0;
    private double pickup_price = 0;

    private String itemid;
    private boolean has_modifiers = false;

    public PricesEntity() {
    }

    public String getTitle() {
        if (title == null) {
            title = "";
        }
        return title;
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Formats the per-unit price. With price 12.00 and quantity 3 it formats 4.00. A quantity of
     * 0, 1 or any negative value formats the full price, and the 0 branch avoids dividing by zero.
     */
    public String getFormattedPrice(){
        int qty = getQuantity();
        if ( qty == 0) {
            return DineUtils.formatCurrency(getPrice());
        }else if ( qty > 1 ) {
            double unitPrice = getPrice()/qty;
            return DineUtils.formatCurrency(unitPrice);
        }
        return DineUtils.formatCurrency(getPrice());
    }

    /**
     * Uses the same rule as getFormattedPrice but returns the number, so the two must change
     * together. For example, price 9.0 with quantity 2 gives 4.5.
     */
    public double getUnitPrice() {
        int qty = getQuantity();
        if ( qty == 0) {
            return getPrice();
        }else if ( qty > 1 ) {
            return getPrice()/qty;
        }
        return getPrice();
    }





    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The inherited id is written first. Fields must be read back in this order.
        dest.writeString(this.id);
        dest.writeString(this.itemid);
        dest.writeString(this.title);
        dest.writeString(this.unit);
        dest.writeString(this.not_taxable);
        dest.writeString(this.calories_lowest);
        dest.writeString(this.calories_highest);
        dest.writeString(this.calories_extra);
        dest.writeDouble(this.price);
        dest.writeInt(this.quantity);
        dest.writeByte(this.delivery ? (byte) 1 : (byte) 0);
        dest.writeByte(this.pickup ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.delivery_price);
        dest.writeDouble(this.pickup_price);
        dest.writeByte(this.has_modifiers ? (byte) 1 : (byte) 0);
        // Modifier groups nest via their own writeToParcel. A null list is written as a null
        // marker.
        dest.writeTypedList(this.modifiers);
    }

    /**
     * Mirrors the write order field for field. Inherited type and singleapp_error stay null.
     */
    protected PricesEntity(Parcel in) {
        this.id = in.readString();
        this.itemid = in.readString();
        this.title = in.readString();
        this.unit = in.readString();
        this.not_taxable = in.readString();
        this.calories_lowest = in.readString();
        this.calories_highest = in.readString();
        this.calories_extra = in.readString();
        this.price = in.readDouble();
        this.quantity = in.readInt();
        this.delivery = in.readByte() != 0;
        this.pickup = in.readByte() != 0;
        this.delivery_price = in.readDouble();
        this.pickup_price = in.readDouble();
        this.has_modifiers = in.readByte() != 0;
        this.modifiers = in.createTypedArrayList(ModifiersEntity.CREATOR);
    }

    public static final Parcelable.Creator<PricesEntity> CREATOR = new Parcelable.Creator<PricesEntity>() {
        @Override
        public PricesEntity createFromParcel(Parcel source) {
            return new PricesEntity(source);
        }

        @Override
        public PricesEntity[] newArray(int size) {
            return new PricesEntity[size];
        }
    };
}
