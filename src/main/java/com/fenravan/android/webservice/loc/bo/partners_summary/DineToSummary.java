/*
 * Parcelable record of a partner id and a menu count, written and read in that order. equals and
 * hashCode go through getPartnerId, which first turns a null id into an empty string. As a result,
 * a null id and an empty id compare equal and hash alike.
 */
package com.fenravan.android.webservice.loc.bo.partners_summary;

import android.os.Parcel;
import android.os.Parcelable;

public class DineToSummary implements Parcelable
{
	public static final Creator<DineToSummary> CREATOR = new Creator<DineToSummary>()
	{
		@Override
		public DineToSummary createFromParcel(Parcel in)
		{
			return new DineToSummary(in);
		}

		@Override
		public DineToSummary[] newArray(int size)
		{
			return new DineToSummary[size];
		}
	};

	private String partnerId;
	private int menusCounts;

	public String getPartnerId()
	{
		// Replaces null in the field itself. After this getter has run once, writeToParcel writes
		// an empty string instead of null.
		if (partnerId == null) partnerId = "";
		return partnerId;
	}

	public int getMenusCounts()
	{
		return menusCounts;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		DineToSummary that = (DineToSummary) o;
		return getMenusCounts() == that.getMenusCounts() && getPartnerId().equals(that.getPartnerId());
	}

	@Override
	public int hashCode()
	{
		int result = getPartnerId().hashCode();
		result = 31 * result + getMenusCounts();
		return result;
	}

	protected DineToSummary(Parcel in)
	{
		partnerId = in.readString();
		menusCounts = in.readInt();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(partnerId);
		dest.writeInt(menusCounts);
	}
}
