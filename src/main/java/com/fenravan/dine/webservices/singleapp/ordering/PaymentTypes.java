/*
 * Describes one accepted payment method: a label, a type code, and flags for whether it applies to
 * delivery and to pickup. The string getters replace null with an empty string and store it.
 * writeToParcel and the Parcel constructor must keep the same order: label, payment_type,
 * delivery, pickup.
 */
package com.fenravan.dine.webservices.singleapp.ordering;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentTypes implements Parcelable {

    private String label;
    private String payment_type;
    private boolean delivery;
    private boolean pickup;

    public boolean isDelivery() {
        return delivery;
    }

    public boolean isPickup() {
        return pickup;
    }

    public String getPaymentType() {
        if (null == payment_type) {
            payment_type = "";
        }
        return payment_type;
    }

    public String getLabel() {
        if (null == label) {
            label = "";
        }
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(payment_type);
        // Each flag takes one byte, 1 for true and 0 for false. The reader treats any non-zero
        // byte as true.
        dest.writeByte(delivery ? (byte) 1 : (byte) 0);
        dest.writeByte(pickup ? (byte) 1 : (byte) 0);
    }

    public PaymentTypes() {
    }

    protected PaymentTypes(Parcel in) {
        label = in.readString();
        payment_type = in.readString();
        delivery = in.readByte() != 0;
        pickup = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PaymentTypes> CREATOR = new Parcelable.Creator<PaymentTypes>() {
        @Override
        public PaymentTypes createFromParcel(Parcel source) {
            return new PaymentTypes(source);
        }

        @Override
        public PaymentTypes[] newArray(int size) {
            return new PaymentTypes[size];
        }
    };
}
