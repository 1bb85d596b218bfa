package com.fenravan.dine.models.bo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups a business detail family, its list of codes and a boolean value. getFamily exposes only
 * the family's name and creates an empty family when none is set. The three fields travel as a
 * parcel in a fixed order.
 */
public class DslBusinessDetails
	implements Parcelable
{

	private DslBusinessDetailsFamily family;
	private List<DslBusinessCode> codes;
	private boolean value;

	public DslBusinessDetails()
	{
	}

	public String getFamily()
	{
		// A default DslBusinessDetailsFamily is created and kept, so the name is read from a real
		// object even when none was set.
		if (family == null) {
			family = new DslBusinessDetailsFamily();
		}
		return family.getName();
	}

	public List<DslBusinessCode> getCodes()
	{
		if (codes == null) {
			codes = new ArrayList<>();
		}
		return codes;
	}

	public boolean isValue()
	{
		return value;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The family is written as a nested parcelable with flags 0 and read back with its own
		// class loader. The boolean is stored as one byte, 1 for true.
		dest.writeParcelable(this.family, 0);
		dest.writeTypedList(this.codes);
		dest.writeByte(this.value ? (byte) 1 : (byte) 0);
	}

	protected DslBusinessDetails(Parcel in)
	{
		this.family = in.readParcelable(DslBusinessDetailsFamily.class.getClassLoader());
		this.codes = in.createTypedArrayList(DslBusinessCode.CREATOR);
		// Any non-zero byte reads back as true.
		this.value = in.readByte() != 0;
	}

	public static final Creator<DslBusinessDetails> CREATOR = new Creator<DslBusinessDetails>()
	{
		@Override
		public DslBusinessDetails createFromParcel(Parcel source)
		{
			return new DslBusinessDetails(source);
		}

		@Override
		public DslBusinessDetails[] newArray(int size)
		{
			return new DslBusinessDetails[size];
		}
	};
}
