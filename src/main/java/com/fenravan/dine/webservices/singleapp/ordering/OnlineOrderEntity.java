/*
 * Holds a merchant's online-ordering configuration (advance-booking limits, checkout options,
 * pickup and delivery settings, payment types and closures) on top of the response fields
 * inherited from SingleAppResponse, and makes it Parcelable. getWaitTime routes to the delivery or
 * the pickup settings, which getDelivery and getPickup create empty when missing. writeToParcel
 * and the Parcel constructor handle the inherited id, singleapp_error and type together with the
 * class's own fields, in one shared order. A new field must be added at the same position on both
 * sides.
 */
package com.fenravan.dine.webservices.singleapp.ordering;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.dine.webservices.singleapp.SingleAppResponse;

import java.util.ArrayList;
import java.util.List;

public class OnlineOrderEntity
        extends SingleAppResponse
        implements Parcelable {

    private String mid;
    private int max_days_in_advance;
    private int min_hours_in_advance;
    private boolean force_address_intersection;
    private boolean checkout_no_cutlery;
    private boolean checkout_no_tip;
    private Pickup pickup;
    private Delivery delivery;
    private List<PaymentTypes> payment_types;
    private List<String> closures;

    public OnlineOrderEntity() {
    }

    public boolean isCheckoutNoTip() {
        return checkout_no_tip;
    }

    public Pickup getPickup() {
        if (null == pickup) {
            pickup = new Pickup();
        }
        return pickup;
    }

    public Delivery getDelivery() {
        if (null == delivery) {
            delivery = new Delivery();
        }
        return delivery;
    }

    /**
     * The list created for a null field is not stored, so each such call returns a separate empty
     * list.
     */
    public List<PaymentTypes> getPaymentTypes() {
        return null == payment_types ? new ArrayList<PaymentTypes>() : payment_types;
    }

    /**
     * The delivery wait comes from the first delivery zone and defaults to 20 when there are none.
     * The pickup wait is the stored value, which is 0 for an empty Pickup.
     */
    public int getWaitTime(boolean isDelivery) {
        return isDelivery ? getDelivery().getWaitTime() : getPickup().getWaitTime();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(mid);
        dest.writeInt(max_days_in_advance);
        dest.writeInt(min_hours_in_advance);
        // Each boolean is written as one byte, 1 or 0, and is read back as true for any non-zero
        // byte.
        dest.writeByte(force_address_intersection ? (byte) 1 : (byte) 0);
        dest.writeByte(checkout_no_cutlery ? (byte) 1 : (byte) 0);
        dest.writeByte(checkout_no_tip ? (byte) 1 : (byte) 0);
        // The fields are written directly rather than through the getters. A null pickup or
        // delivery is therefore written as null and read back as null, and the getters later
        // supply an empty object.
        dest.writeParcelable(pickup, flags);
        dest.writeParcelable(delivery, flags);
        dest.writeList(payment_types);
        dest.writeStringList(closures);
        dest.writeString(singleapp_error);
        dest.writeString(type);
    }

    protected OnlineOrderEntity(Parcel in) {
        id = in.readString();
        mid = in.readString();
        max_days_in_advance = in.readInt();
        min_hours_in_advance = in.readInt();
        force_address_intersection = in.readByte() != 0;
        checkout_no_cutlery = in.readByte() != 0;
        checkout_no_tip = in.readByte() != 0;
        pickup = in.readParcelable(Pickup.class.getClassLoader());
        delivery = in.readParcelable(Delivery.class.getClassLoader());
        payment_types = new ArrayList<>();
        in.readList(payment_types, PaymentTypes.class.getClassLoader());
        // createStringArrayList builds and returns the list itself, matching writeStringList.
        closures = in.createStringArrayList();
        singleapp_error = in.readString();
        type = in.readString();
    }

    public static final Parcelable.Creator<OnlineOrderEntity> CREATOR = new Parcelable.Creator<OnlineOrderEntity>() {
        @Override
        public OnlineOrderEntity createFromParcel(Parcel source) {
            return new OnlineOrderEntity(source);
        }

        @Override
        public OnlineOrderEntity[] newArray(int size) {
            return new OnlineOrderEntity[size];
        }
    };
}
