/*
 * Holds delivery settings, made of opening hours and a list of delivery zones, each zone with its
 * own amounts, as a Parcelable that nests HoursEntity and DeliveryPolygonsEntity.
 */
package com.fenravan.dine.webservices.singleapp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DeliveryDataEntity implements Parcelable {

	private HoursEntity hours;
	private List<DeliveryPolygonsEntity> deliveryPolygons;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable records the class name before the contents, so a null hours value is
		// written and read back as null.
		dest.writeParcelable(this.hours, flags);
		dest.writeList(this.deliveryPolygons);
	}

	public DeliveryDataEntity() {
	}

	protected DeliveryDataEntity(Parcel in) {
		this.hours = in.readParcelable(HoursEntity.class.getClassLoader());
		this.deliveryPolygons = new ArrayList<DeliveryPolygonsEntity>();
		// Passing the element class loader lets readList rebuild each polygon.
		in.readList(this.deliveryPolygons, DeliveryPolygonsEntity.class.getClassLoader());
	}

	public static final Creator<DeliveryDataEntity> CREATOR = new Creator<DeliveryDataEntity>() {
		@Override
		public DeliveryDataEntity createFromParcel(Parcel source) {
			return new DeliveryDataEntity(source);
		}

		@Override
		public DeliveryDataEntity[] newArray(int size) {
			return new DeliveryDataEntity[size];
		}
	};
}
