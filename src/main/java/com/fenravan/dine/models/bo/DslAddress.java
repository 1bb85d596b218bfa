/*
 * Holds a postal address as a display line plus city, postal code and province. Both constructors
 * start every part, apart from a given display line, as an empty string. There are no setters; the
 * four strings cross Android parcels in a fixed order.
 */
package com.fenravan.dine.models.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class DslAddress
	implements Parcelable
{

	private String displayLine;
	private String city;
	private String postalCode;
	private String province;

	public DslAddress()
	{
		this.displayLine = "";
		this.city = "";
		this.postalCode = "";
		this.province = "";
	}

	/**
	 * Only the display line is supplied; the other three parts start as "" rather than null.
	 */
	public DslAddress(String displayLine){
		this.displayLine = displayLine;
		this.city = "";
		this.postalCode = "";
		this.province = "";
	}

	public String getDisplayLine()
	{
		return this.displayLine;
	}

	public String getCity()
	{
		return this.city;
	}

	public String getPostalCode()
	{
		return this.postalCode;
	}

	public String getProvince()
	{
		return this.province;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match the Parcel constructor's reads; changing one side alone would shift
		// values into the wrong fields.
		dest.writeString(this.displayLine);
		dest.writeString(this.city);
		dest.writeString(this.postalCode);
		dest.writeString(this.province);
	}

	protected DslAddress(Parcel in) {
		this.displayLine = in.readString();
		this.city = in.readString();
		this.postalCode = in.readString();
		this.province = in.readString();
	}

	public static final Creator<DslAddress> CREATOR = new Creator<DslAddress>() {
		@Override
		public DslAddress createFromParcel(Parcel source) {
			return new DslAddress(source);
		}

		@Override
		public DslAddress[] newArray(int size) {
			return new DslAddress[size];
		}
	};
}
