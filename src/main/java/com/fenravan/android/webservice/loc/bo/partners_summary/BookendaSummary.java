/*
 * Summary of a partner's ratings and reviews that Android can carry between components as a
 * Parcel. The Parcel constructor and writeToParcel handle the fields in the same order: seven
 * scalars, then for each of the two lists a presence byte and, when that byte is 1, the list
 * itself. equals and hashCode cover every field, including both lists, whose comparison relies on
 * the element classes' own equals and hashCode.
 */
package com.fenravan.android.webservice.loc.bo.partners_summary;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.common.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class BookendaSummary implements Parcelable
{
	/**
	 * The framework rebuilds instances through this creator, and createFromParcel delegates to the
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<BookendaSummary> CREATOR = new Parcelable.Creator<BookendaSummary>()
	{
		@Override
		public BookendaSummary createFromParcel(Parcel in)
		{
			return new BookendaSummary(in);
		}

		@Override
		public BookendaSummary[] newArray(int size)
		{
			return new BookendaSummary[size];
		}
	};

	private String partnerId;
	private String slug;
	private String url;
	private String merchantUrl;
	private int reviewsCount;
	private double globalAppreciation;
	private int ratingCount;
	private List<BookendaSummaryRatingCategory> ratingCategoriesSummary;
	private List<BookendaSummaryReview> reviews;

	/**
	 * Reads in the exact order writeToParcel writes. Moving one read shifts every later value, so
	 * slug would receive what was written as partnerId.
	 */
	protected BookendaSummary(Parcel in)
	{
		partnerId = in.readString();
		slug = in.readString();
		url = in.readString();
		merchantUrl = in.readString();
		reviewsCount = in.readInt();
		globalAppreciation = in.readDouble();
		ratingCount = in.readInt();

		// A byte of 1 means a list follows. Any other value restores null, so a null list survives
		// the round trip instead of becoming empty.
		if (in.readByte() == 1)
		{
			ratingCategoriesSummary = new ArrayList<BookendaSummaryRatingCategory>();
			// The element class loader lets readList find the element type's CREATOR.
			in.readList(ratingCategoriesSummary, BookendaSummaryRatingCategory.class.getClassLoader());
		}
		else
		{
			ratingCategoriesSummary = null;
		}

		if (in.readByte() == 1)
		{
			reviews = new ArrayList<BookendaSummaryReview>();
			in.readList(reviews, BookendaSummaryReview.class.getClassLoader());
		}
		else
		{
			reviews = null;
		}
	}

	public String getPartnerId()
	{
		return partnerId;
	}

	public String getSlug()
	{
		return slug;
	}

	public String getUrl()
	{
		return url;
	}

	public String getMerchantUrl()
	{
		return merchantUrl;
	}

	public int getReviewsCount()
	{
		return reviewsCount;
	}

	public double getGlobalAppreciation()
	{
		return globalAppreciation;
	}

	public int getRatingCount()
	{
		return ratingCount;
	}

	public List<BookendaSummaryRatingCategory> getRatingCategoriesSummary()
	{
		return ListUtils.unmodifiableList(ratingCategoriesSummary);
	}

	public List<BookendaSummaryReview> getReviews()
	{
		return ListUtils.unmodifiableList(reviews);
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
		dest.writeString(slug);
		dest.writeString(url);
		dest.writeString(merchantUrl);
		dest.writeInt(reviewsCount);
		dest.writeDouble(globalAppreciation);
		dest.writeInt(ratingCount);
		// An empty list still writes 1, so it comes back as an empty list, not null.
		if (ratingCategoriesSummary == null)
		{
			dest.writeByte((byte) 0);
		}
		else
		{
			dest.writeByte((byte) 1);
			dest.writeList(ratingCategoriesSummary);
		}
		if (reviews == null)
		{
			dest.writeByte((byte) 0);
		}
		else
		{
			dest.writeByte((byte) 1);
			dest.writeList(reviews);
		}
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		// Because classes are compared with getClass, a subclass instance is never equal to this
		// class.
		if (o == null || getClass() != o.getClass()) return false;

		BookendaSummary that = (BookendaSummary) o;

		if (reviewsCount != that.reviewsCount) return false;
		// Double.compare makes NaN equal to NaN and keeps 0.0 distinct from -0.0, which matches
		// the doubleToLongBits use in hashCode.
		if (Double.compare(that.globalAppreciation, globalAppreciation) != 0) return false;
		if (ratingCount != that.ratingCount) return false;
		if (partnerId != null ? !partnerId.equals(that.partnerId) : that.partnerId != null) return false;
		if (slug != null ? !slug.equals(that.slug) : that.slug != null) return false;
		if (url != null ? !url.equals(that.url) : that.url != null) return false;
		if (merchantUrl != null ? !merchantUrl.equals(that.merchantUrl) : that.merchantUrl != null) return false;
		if (ratingCategoriesSummary != null ? !ratingCategoriesSummary.equals(that.ratingCategoriesSummary) : that.ratingCategoriesSummary != null)
			return false;
		// List equality is element by element and in order, so the same reviews in a different
		// order make two summaries unequal.
		return !(reviews != null ? !reviews.equals(that.reviews) : that.reviews != null);

	}

	@Override
	public int hashCode()
	{
		int result;
		long temp;
		result = partnerId != null ? partnerId.hashCode() : 0;
		result = 31 * result + (slug != null ? slug.hashCode() : 0);
		result = 31 * result + (url != null ? url.hashCode() : 0);
		result = 31 * result + (merchantUrl != null ? merchantUrl.hashCode() : 0);
		result = 31 * result + reviewsCount;
		temp = Double.doubleToLongBits(globalAppreciation);
		// Folds the 64-bit pattern of the double into 32 bits by XOR of its two halves, the same
		// way Double.hashCode does.
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		result = 31 * result + ratingCount;
		result = 31 * result + (ratingCategoriesSummary != null ? ratingCategoriesSummary.hashCode() : 0);
		result = 31 * result + (reviews != null ? reviews.hashCode() : 0);
		return result;
	}
}
