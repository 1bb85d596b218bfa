/*
 * Holds one delivery zone's minimum order, charge and wait time, and writes them to a Parcel as
 * two doubles followed by an int.
 */
package com.fenravan.dine.webservices.singleapp;

import android.os.Parcel;
import android.os.Parcelable;

public class DeliveryPolygonsEntity implements Parcelable {

	private double minOrder;
	private double charge;
	private int waitTime;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(this.minOrder);
		dest.writeDouble(this.charge);
		dest.writeInt(this.waitTime);
	}

	public DeliveryPolygonsEntity() {
	}

	protected DeliveryPolygonsEntity(Parcel in) {
		// Reads follow the exact write order of writeToParcel, so any change must be made on both
		// sides.
		this.minOrder = in.readDouble();
		this.charge = in.readDouble();
		this.waitTime = in.readInt();
	}

	public static final Creator<DeliveryPolygonsEntity> CREATOR = new Creator<DeliveryPolygonsEntity>() {
		@Override
		public DeliveryPolygonsEntity createFromParcel(Parcel source) {
			return new DeliveryPolygonsEntity(source);
		}

		@Override
		public DeliveryPolygonsEntity[] newArray(int size) {
			return new DeliveryPolygonsEntity[size];
		}
	};
}
