/*
 * Parcelable pair of a category type and a double score. The Parcel constructor reads the type and
 * then the score, which is the order writeToParcel writes them. equals and hashCode use both
 * fields, so two categories match only when the types are equal, or both null, and the scores
 * compare equal.
 */
package com.fenravan.android.webservice.loc.bo.partners_summary;

import android.os.Parcel;
import android.os.Parcelable;

public class BookendaSummaryRatingCategory implements Parcelable
{
	public static final Parcelable.Creator<BookendaSummaryRatingCategory> CREATOR = new Parcelable.Creator<BookendaSummaryRatingCategory>()
	{
		@Override
		public BookendaSummaryRatingCategory createFromParcel(Parcel in)
		{
			return new BookendaSummaryRatingCategory(in);
		}

		@Override
		public BookendaSummaryRatingCategory[] newArray(int size)
		{
			return new BookendaSummaryRatingCategory[size];
		}
	};

	private String type;
	private double score;

	protected BookendaSummaryRatingCategory(Parcel in)
	{
		type = in.readString();
		// Must stay after readString to mirror the write order.
		score = in.readDouble();
	}

	public String getType()
	{
		return type;
	}

	public double getScore()
	{
		return score;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(type);
		dest.writeDouble(score);
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		BookendaSummaryRatingCategory that = (BookendaSummaryRatingCategory) o;

		// Double.compare treats two NaN scores as equal, consistent with the doubleToLongBits use
		// in hashCode.
		if (Double.compare(that.score, score) != 0) return false;
		return !(type != null ? !type.equals(that.type) : that.type != null);

	}

	@Override
	public int hashCode()
	{
		int result;
		long temp;
		result = type != null ? type.hashCode() : 0;
		temp = Double.doubleToLongBits(score);
		// XOR of the score's upper and lower 32 bits, the same computation as Double.hashCode.
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		return result;
	}
}
