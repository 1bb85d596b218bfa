/*
 * A single review inside a partner summary, usable both through Review and as a Parcelable. The
 * date travels as its millisecond time, with -1 for null, and the rating detail list is preceded
 * by a presence byte. The constructor must read exactly what writeToParcel writes, in the same
 * order. Title and rating image are not stored.
 */
package com.fenravan.android.webservice.loc.bo.partners_summary;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.common.util.ListUtils;
import com.fenravan.android.webservice.bo.Review;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookendaSummaryReview implements Parcelable, Review
{
	public static final Creator<BookendaSummaryReview> CREATOR = new Creator<BookendaSummaryReview>()
	{
		@Override
		public BookendaSummaryReview createFromParcel(Parcel in)
		{
			return new BookendaSummaryReview(in);
		}

		@Override
		public BookendaSummaryReview[] newArray(int size)
		{
			return new BookendaSummaryReview[size];
		}
	};

	private String text;
	private Date date;
	private String username;
	private float rating;
	private String url;
	private List<BookendaSummaryRatingDetail> ratingDetails;

	protected BookendaSummaryReview(Parcel in)
	{
		text = in.readString();
		long tmpDate = in.readLong();
		// -1 is the value writeToParcel writes for a missing date, so reading it back gives null.
		date = tmpDate != -1 ? new Date(tmpDate) : null;
		username = in.readString();
		rating = in.readFloat();
		url = in.readString();
		// 1 signals that the list was written. Any other byte restores null.
		if (in.readByte() == 1)
		{
			ratingDetails = new ArrayList<BookendaSummaryRatingDetail>();
			in.readList(ratingDetails, BookendaSummaryRatingDetail.class.getClassLoader());
		}
		else
		{
			ratingDetails = null;
		}
	}

	@Override
	public String getUsername()
	{
		return username;
	}

	@Override
	public String getOverallRatingImageUrl()
	{
		// No image link is stored, so this returns an empty string rather than null.
		return "";
	}

	@Override
	public float getOverallRating()
	{
		return rating;
	}

	@Override
	public String getContent()
	{
		return text;
	}

	@Override
	public Date getCreationDate()
	{
		return date;
	}

	@Override
	public String getTitle()
	{
		// No title is stored. The empty string differs from the null that some other Review types
		// here return, so callers may need to handle both.
		return "";
	}

	public String getUrl()
	{
		return url;
	}

	public List<BookendaSummaryRatingDetail> getRatingDetails()
	{
		return ListUtils.unmodifiableList(ratingDetails);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(text);
		// Writes getTime in milliseconds, or -1 when there is no date. The constructor maps -1
		// back to null.
		dest.writeLong(date != null ? date.getTime() : -1);
		dest.writeString(username);
		dest.writeFloat(rating);
		dest.writeString(url);
		if (ratingDetails == null)
		{
			dest.writeByte((byte) 0);
		}
		else
		{
			dest.writeByte((byte) 1);
			dest.writeList(ratingDetails);
		}
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		BookendaSummaryReview that = (BookendaSummaryReview) o;

		// Float.compare keeps NaN equal to NaN and -0.0f distinct from 0.0f.
		if (Float.compare(that.rating, rating) != 0) return false;
		if (text != null ? !text.equals(that.text) : that.text != null) return false;
		if (date != null ? !date.equals(that.date) : that.date != null) return false;
		if (username != null ? !username.equals(that.username) : that.username != null) return false;
		if (url != null ? !url.equals(that.url) : that.url != null) return false;
		return !(ratingDetails != null ? !ratingDetails.equals(that.ratingDetails) : that.ratingDetails != null);

	}

	@Override
	public int hashCode()
	{
		int result = text != null ? text.hashCode() : 0;
		result = 31 * result + (date != null ? date.hashCode() : 0);
		result = 31 * result + (username != null ? username.hashCode() : 0);
		// Both 0.0f and -0.0f add 0 here, because == treats them as equal. Any other rating, such
		// as 4.5f, adds its raw int bits.
		result = 31 * result + (rating != +0.0f ? Float.floatToIntBits(rating) : 0);
		result = 31 * result + (url != null ? url.hashCode() : 0);
		result = 31 * result + (ratingDetails != null ? ratingDetails.hashCode() : 0);
		return result;
	}
}
