/*
 * Holds a start and end date-time as strings and parses them into Joda values, or into an Interval
 * when both are present. The getters never change the stored strings: null or empty text simply
 * yields null. The strings go through parcels as serializable values.
 */
package com.fenravan.dine.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;
import org.joda.time.Interval;

public class DslTimeBox
	implements Parcelable
{

	private String startDate;
	private String endDate;
	
	public DslTimeBox(){}
	
	public DslTimeBox(String start, String end){
		startDate = start;
		endDate = end;
	}
	
	public DateTime getStartDate()
	{
		// Unlike DslEvent, a null field is not replaced with "" here, so the field stays null.
		return startDate == null || startDate.equalsIgnoreCase("") ? null : DateTime.parse(startDate);
	}
	
	public DateTime getEndDate()
	{
		return endDate == null || endDate.equalsIgnoreCase("") ? null : DateTime.parse(endDate);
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
		// The strings are written with writeSerializable, so the reads must stay readSerializable
		// with a String cast, in the same order.
		dest.writeSerializable(this.startDate);
		dest.writeSerializable(this.endDate);
	}

	protected DslTimeBox(Parcel in)
	{
		this.startDate = (String) in.readSerializable();
		this.endDate = (String) in.readSerializable();
	}

	public static final Creator<DslTimeBox> CREATOR = new Creator<DslTimeBox>()
	{
		@Override
		public DslTimeBox createFromParcel(Parcel source)
		{
			return new DslTimeBox(source);
		}

		@Override
		public DslTimeBox[] newArray(int size)
		{
			return new DslTimeBox[size];
		}
	};
	// endregion
	
	public Interval getInterval(){
		// Both ends must be non-null and non-empty. Joda's Interval constructor still throws if
		// the end is before the start.
		if (startDate != null && endDate != null && !startDate.isEmpty() && !endDate.isEmpty()){
			return new org.joda.time.Interval(DateTime.parse(startDate), DateTime.parse(endDate));
		}
		return null;
	}
}
