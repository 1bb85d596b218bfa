/*
 * Holds one menu item image record as nine strings, with getters only for the thumb and xlarge
 * values, and parcels all of them.
 */
package com.fenravan.dine.webservices.singleapp;

import android.os.Parcel;
import android.os.Parcelable;

public class MenuItemImage implements Parcelable {

	private String id;
	private String filename;
	private String itemid;
	private String order_by;
	private String modified;
	private String uid;
	private String large;
	private String thumb;
	private String xlarge;

	public String getThumb() {
		return thumb;
	}

	public String getXlarge() {
		return xlarge;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Nine strings are written in field order, and the Parcel constructor reads them in that
		// same order; swapping two lines silently swaps their values.
		dest.writeString(this.id);
		dest.writeString(this.filename);
		dest.writeString(this.itemid);
		dest.writeString(this.order_by);
		dest.writeString(this.modified);
		dest.writeString(this.uid);
		dest.writeString(this.large);
		dest.writeString(this.thumb);
		dest.writeString(this.xlarge);
	}

	/**
	 * This is the only declared constructor, so there is no public no-argument one.
	 */
	protected MenuItemImage(Parcel in) {
		this.id = in.readString();
		this.filename = in.readString();
		this.itemid = in.readString();
		this.order_by = in.readString();
		this.modified = in.readString();
		this.uid = in.readString();
		this.large = in.readString();
		this.thumb = in.readString();
		this.xlarge = in.readString();
	}

	public static final Parcelable.Creator<MenuItemImage> CREATOR = new Parcelable.Creator<MenuItemImage>() {
		@Override public MenuItemImage createFromParcel(Parcel source) {
			return new MenuItemImage(source);
		}

		@Override public MenuItemImage[] newArray(int size) {
			return new MenuItemImage[size];
		}
	};
}
