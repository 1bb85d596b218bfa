/*
 * Parcelable photo entry whose Parcel form is the url, the date as milliseconds (with -1 for
 * none), the user photo and then the username. The constructor reads them back in that same order.
 * Only the url has a getter; the other fields are only carried through the parcel.
 */
package com.fenravan.android.webservice.loc.bo.partners_summary;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class FoursquareSummaryPhoto implements Parcelable
{
	public static final Creator<FoursquareSummaryPhoto> CREATOR = new Creator<FoursquareSummaryPhoto>()
	{
		@Override
		public FoursquareSummaryPhoto createFromParcel(Parcel in)
		{
			return new FoursquareSummaryPhoto(in);
		}

		@Override
		public FoursquareSummaryPhoto[] newArray(int size)
		{
			return new FoursquareSummaryPhoto[size];
		}
	};

	private String url;

	private String userPhoto;
	private String username;
	private Date date;

	public String getUrl()
	{
		return url;
	}

	protected FoursquareSummaryPhoto(Parcel in)
	{
		url = in.readString();
		// -1 is what writeToParcel writes for a missing date, so it is read back as null.
		long tmpDate = in.readLong();
		date = tmpDate != -1 ? new Date(tmpDate) : null;
		userPhoto = in.readString();
		username = in.readString();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(url);
		// The date must be written second, right after the url, to match the constructor's read
		// order.
		dest.writeLong(date != null ? date.getTime() : -1);
		dest.writeString(userPhoto);
		dest.writeString(username);
	}
}
