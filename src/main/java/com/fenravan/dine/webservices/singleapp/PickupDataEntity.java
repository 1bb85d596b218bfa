/*
 * Carries pickup terms: opening hours, minimum order, discount, charge and wait time. It has no
 * accessors here and exists to be moved through an Android Parcel. The write and read orders must
 * match each other, not the field declaration order.
 */
package com.fenravan.dine.webservices.singleapp;

import android.os.Parcel;
import android.os.Parcelable;

public class PickupDataEntity implements Parcelable{

    private HoursEntity hours;
    private double minOrder;
    private double discount;
    private double charge;
    private int waitTime;



    /**
     * Leaves every number at 0 and hours null.
     */
    public PickupDataEntity() {
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Order is minOrder, charge, waitTime, discount, then hours. This differs from the declaration
     * order, and the Parcel constructor mirrors it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeDouble(this.minOrder);
        dest.writeDouble(this.charge);
        dest.writeInt(this.waitTime);
        dest.writeDouble(this.discount);
        // writeParcelable records the concrete class name, so reading it back needs HoursEntity's
        // class loader.
        dest.writeParcelable(this.hours, flags);
    }

    protected PickupDataEntity(Parcel in) {
        this.minOrder = in.readDouble();
        this.charge = in.readDouble();
        this.waitTime = in.readInt();
        this.discount = in.readDouble();
        this.hours = in.readParcelable(HoursEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<PickupDataEntity> CREATOR = new Parcelable.Creator<PickupDataEntity>() {
        @Override
        public PickupDataEntity createFromParcel(Parcel source) {
            return new PickupDataEntity(source);
        }

        @Override
        public PickupDataEntity[] newArray(int size) {
            return new PickupDataEntity[size];
        }
    };
}
