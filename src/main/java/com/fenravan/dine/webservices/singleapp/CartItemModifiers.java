/*
 * Describes one modifier chosen for a cart item, with its prices and count, and carries it between
 * Android components as a Parcelable. Instances come from the empty constructor, the four-argument
 * one, or CREATOR reading a Parcel.
 */
package com.fenravan.dine.webservices.singleapp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CartItemModifiers implements Parcelable {
	private String modid;
	private String itemid;
	private ArrayList<Integer> prices;
	private int cnt;
	private String text;

	public CartItemModifiers() {
	}

	/**
	 * text is not set here and stays null.
	 */
	public CartItemModifiers(String modid, String itemid, int cnt, ArrayList<Integer> prices) {
		this.modid = modid;
		this.itemid = itemid;
		this.cnt = cnt;
		this.prices = prices;
	}

	public String getModid() {
		return modid;
	}

	public String getItemid() {
		return itemid;
	}

	public ArrayList<Integer> getPrices() {
		return prices;
	}

	public int getCnt() {
		return cnt;
	}

	public String getText() {
		return text;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads the fields in this same order; reordering either side
		// shifts every later value.
		dest.writeInt(this.cnt);
		dest.writeString(this.itemid);
		dest.writeString(this.modid);
		dest.writeString(this.text);
		dest.writeList(this.prices);
	}

	protected CartItemModifiers(Parcel in) {
		this.cnt = in.readInt();
		this.itemid = in.readString();
		this.modid = in.readString();
		this.text = in.readString();
		// A null prices list written by writeList comes back as this empty list, not as null.
		this.prices = new ArrayList<Integer>();
		in.readList(this.prices, Integer.class.getClassLoader());
	}

	public static final Parcelable.Creator<CartItemModifiers> CREATOR = new Parcelable.Creator<CartItemModifiers>() {
		@Override public CartItemModifiers createFromParcel(Parcel source) {
			return new CartItemModifiers(source);
		}

		@Override public CartItemModifiers[] newArray(int size) {
			return new CartItemModifiers[size];
		}
	};
}
