/*
 * Holds an event's start and end as date-time strings and turns them into Joda values on demand.
 * Each getter parses the stored text again on every call, and an empty or missing string gives
 * null. getInterval needs both ends. The two strings cross Android parcels in a fixed order.
 */
package com.fenravan.dine.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;
import org.joda.time.Interval;

public class DslEvent
	implements Parcelable
{

	private String startDate;
	private String endDate;
	
	public DslEvent()
	{
		
	}
	
	/**
	 * The first call replaces a null start with "" and keeps it, so callers never see null here.
	 */
	public String getStartDateString()
	{
		if (startDate == null) {
			startDate = "";
		}
		return startDate;
	}

	public String getEndDateString()
	{
		if (endDate == null) {
			endDate = "";
		}
		return endDate;
	}
	
	public DateTime getStartDate()
	{
		// DateTime.parse uses Joda's ISO parser, so text in another format throws rather than
		// yielding null.
		return !getStartDateString().equalsIgnoreCase("") ? DateTime.parse(startDate) : null;
	}
	
	public DateTime getEndDate()
	{
		return !getEndDateString().equalsIgnoreCase("") ? DateTime.parse(endDate) : null;
	}
	
	public Interval getInterval()
	{
		DateTime start = getStartDate();
		DateTime end = getEndDate();
		if (start != null && end != null){
			// Joda's Interval constructor throws if end is before start.
			return new org.joda.time.Interval(start, end);
		}
		return null;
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
		// Must stay in the same order as the reads in the Parcel constructor.
		dest.writeString(this.startDate);
		dest.writeString(this.endDate);
	}

	protected DslEvent(Parcel in)
	{
		this.startDate = in.readString();
		this.endDate = in.readString();
	}

	public static final Creator<DslEvent> CREATOR = new Creator<DslEvent>()
	{
		@Override
		public DslEvent createFromParcel(Parcel source)
		{
			return new DslEvent(source);
		}

		@Override
		public DslEvent[] newArray(int size)
		{
			return new DslEvent[size];
		}
	};
	// endregion
}
