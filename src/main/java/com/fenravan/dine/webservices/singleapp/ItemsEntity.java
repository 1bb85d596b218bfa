/*
 * Represents one cart line item: the chosen menu item and price, quantity, notes, prices and its
 * modifiers grouped as a list of lists. It parcels all eleven fields, and findModifiersByModid
 * searches every group for matching modifiers.
 */
package com.fenravan.dine.webservices.singleapp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ItemsEntity implements Parcelable {

	private String itemid;
	private String priceid;
	private int quantity;
	private String notes;
	private String name;
	private String menuid;
	private String sectionid;
	private double price;
	private int cart_index;
	private double base_price;
	/**
	 * Each inner list is one group of CartItemModifiers; the outer list holds the groups.
	 */
	private ArrayList<ArrayList<CartItemModifiers>> modifiers;

	public String getItemid() {
		return itemid;
	}

	public String getPriceid() {
		return priceid;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getNotes() {
		return notes;
	}

	public String getMenuid() {
		return menuid;
	}

	public double getPrice() {
		return price;
	}

	public int getCartIndex() {
		return cart_index;
	}

	public ArrayList<ArrayList<CartItemModifiers>> getModifiers() {
		return modifiers;
	}

	/**
	 * Walks every group in order and collects each modifier whose modid equals the argument
	 * ignoring case, keeping matches from all groups; for groups [[A, b], [a]] and "a" it returns
	 * A and a. No match gives an empty list. Requires modifiers to be non-null, since getModifiers
	 * is iterated directly.
	 */
	public ArrayList<CartItemModifiers> findModifiersByModid(String modid) {
		ArrayList<CartItemModifiers> foundMods = new ArrayList<>();

		for (ArrayList<CartItemModifiers> modGroup : getModifiers()) {
			for (CartItemModifiers mod1 : modGroup) {
				if (mod1.getModid().equalsIgnoreCase(modid)) {
					foundMods.add(mod1);
				}
			}
		}

		return foundMods;
	}

	public String getName() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor must read these in the same order.
		dest.writeString(this.itemid);
		dest.writeString(this.priceid);
		dest.writeInt(this.quantity);
		dest.writeString(this.notes);
		dest.writeString(this.name);
		dest.writeString(this.menuid);
		dest.writeString(this.sectionid);
		dest.writeDouble(this.price);
		dest.writeInt(this.cart_index);
		dest.writeDouble(this.base_price);
		dest.writeList(this.modifiers);
	}

	public ItemsEntity() {
	}

	protected ItemsEntity(Parcel in) {
		this.itemid = in.readString();
		this.priceid = in.readString();
		this.quantity = in.readInt();
		this.notes = in.readString();
		this.name = in.readString();
		this.menuid = in.readString();
		this.sectionid = in.readString();
		this.price = in.readDouble();
		this.cart_index = in.readInt();
		this.base_price = in.readDouble();
		// Each inner list was written by writeList as a nested list value and reads back as an
		// ArrayList.
		this.modifiers = new ArrayList<ArrayList<CartItemModifiers>>();
		in.readList(this.modifiers, new TypeToken<ArrayList<CartItemModifiers>>() {
		}.getType().getClass().getClassLoader());
	}

	public static final Parcelable.Creator<ItemsEntity> CREATOR = new Parcelable.Creator<ItemsEntity>() {
		@Override public ItemsEntity createFromParcel(Parcel source) {
			return new ItemsEntity(source);
		}

		@Override public ItemsEntity[] newArray(int size) {
			return new ItemsEntity[size];
		}
	};
}
