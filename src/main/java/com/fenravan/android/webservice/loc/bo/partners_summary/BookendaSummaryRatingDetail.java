/*
 * Parcelable pair of a detail type and an integer score, written and read in the order type, then
 * score. equals requires both to match, and two null types count as equal. hashCode mixes the
 * type's hash with the score using 31.
 */
package com.fenravan.android.webservice.loc.bo.partners_summary;

import android.os.Parcel;
import android.os.Parcelable;

public class BookendaSummaryRatingDetail implements Parcelable
{
	public static final Parcelable.Creator<BookendaSummaryRatingDetail> CREATOR = new Parcelable.Creator<BookendaSummaryRatingDetail>()
	{
		@Override
		public BookendaSummaryRatingDetail createFromParcel(Parcel in)
		{
			return new BookendaSummaryRatingDetail(in);
		}

		@Override
		public BookendaSummaryRatingDetail[] newArray(int size)
		{
			return new BookendaSummaryRatingDetail[size];
		}
	};

	private String type;
	private int score;

	protected BookendaSummaryRatingDetail(Parcel in)
	{
		type = in.readString();
		// Must follow readString, because writeToParcel writes the type first.
		score = in.readInt();
	}

	public String getType()
	{
		return type;
	}

	public int getScore()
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
		dest.writeInt(score);
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		BookendaSummaryRatingDetail that = (BookendaSummaryRatingDetail) o;

		if (score != that.score) return false;
		return !(type != null ? !type.equals(that.type) : that.type != null);

	}

	@Override
	public int hashCode()
	{
		int result = type != null ? type.hashCode() : 0;
		// For example, a null type with score 4 gives 31 * 0 + 4 = 4.
		result = 31 * result + score;
		return result;
	}
}
