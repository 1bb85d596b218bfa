/*
 * A selectable list entry with two text lines, an int id, an enabled flag and an optional
 * Serializable payload, sent between Android components as a parcel. The constructors chain so
 * that an id of -1 means disabled unless a flag is passed. Equality depends on the payload when
 * both items carry one, and on the id otherwise.
 */
package com.fenravan.dine.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SelectionItem
	implements Parcelable
{
	public String text1;
	public String text2;
	public int id;
	public boolean enabled;
	public Serializable value;

	public SelectionItem()
	{
		text1 = "";
		text2 = "";
		id = 0;
		enabled = true;
		value = null;
	}

	public SelectionItem(int id)
	{
		text1 = "";
		text2 = "";
		this.id = id;
		enabled = true;
	}

	/**
	 * Runs the three-argument constructor and then replaces its id-based enabled rule with the
	 * given flag.
	 */
	public SelectionItem(String text1, String text2, int id, boolean enabled)
	{
		this(text1, text2, id);
		this.enabled = enabled;
	}

	public SelectionItem(String text1, String text2, int id, Serializable value)
	{
		this(text1, text2, id, true);
		this.value = value;
	}

	public SelectionItem(String text1, String text2, int id)
	{
		this.text1 = text1;
		this.text2 = text2;
		this.id = id;
		// For example, id -1 gives a disabled item and id 0 an enabled one.
		this.enabled = (id == -1 ? false : true);
	}

	@Override
	public boolean equals(Object o)
	{
		if (o instanceof SelectionItem) {
			SelectionItem selItem = (SelectionItem) o;
			// When both payloads are set, items match if the payloads are equal or text1 matches
			// ignoring case. For example, payloads 1 and 2 with text1 "Home" and "home" count as
			// equal. Otherwise only the ids are compared.
			if (this.value != null && selItem.value != null) {
				return this.value.equals(selItem.value) || this.text1.equalsIgnoreCase(selItem.text1) ? true
					: false;
			}
			else {
				return (this.id == selItem.id) ? true : false;
			}
		}
		else {
			return false;
		}
	}

	// region Parcel Constructor
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.text1);
		dest.writeString(this.text2);
		dest.writeInt(this.id);
		dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
		// The payload is Java-serialized, so its whole object graph must be Serializable. It is
		// written last to match the read order.
		dest.writeSerializable(this.value);
	}

	protected SelectionItem(Parcel in)
	{
		this.text1 = in.readString();
		this.text2 = in.readString();
		this.id = in.readInt();
		this.enabled = in.readByte() != 0;
		this.value = (Serializable) in.readSerializable();
	}

	public static final Creator<SelectionItem> CREATOR = new Creator<SelectionItem>()
	{
		@Override
		public SelectionItem createFromParcel(Parcel source)
		{
			return new SelectionItem(source);
		}

		@Override
		public SelectionItem[] newArray(int size)
		{
			return new SelectionItem[size];
		}
	};
	// endregion
}
