/*
 * Pairs a business code string with localized labels and resolves a label for one language through
 * LocalizedTextSelector. The getters swap a null code for "" and null labels for a new empty list,
 * and keep the swap, so getLabel never passes null to the selector. Both fields are parcelled in
 * order.
 */
package com.fenravan.dine.models.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.webservice.dsl.bo.DslLocalizedString;
import com.fenravan.dine.webservices.LocalizedTextSelector;

import java.util.ArrayList;
import java.util.List;

public class DslBusinessCode
	implements Parcelable
{

	private String code;
	private List<DslLocalizedString> labels;

	public DslBusinessCode()
	{
	}

	public String getCode()
	{
		if (code == null) {
			code = "";
		}
		return code;
	}

	public String getLabel(String language)
	{
		if (labels == null) {
			labels = new ArrayList<>();
		}
		return LocalizedTextSelector.getLocalizedText(language, labels);
	}

	public List<DslLocalizedString> getLabels()
	{
		// The stored mutable list itself is returned, so a caller's changes show up in getLabel.
		if (labels == null) {
			labels = new ArrayList<>();
		}
		return labels;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The code comes first and then the labels, as the Parcel constructor reads them. Null
		// values written here come back null.
		dest.writeString(this.code);
		dest.writeTypedList(this.labels);
	}

	protected DslBusinessCode(Parcel in)
	{
		this.code = in.readString();
		this.labels = in.createTypedArrayList(DslLocalizedString.CREATOR);
	}

	public static final Creator<DslBusinessCode> CREATOR = new Creator<DslBusinessCode>()
	{
		@Override
		public DslBusinessCode createFromParcel(Parcel source)
		{
			return new DslBusinessCode(source);
		}

		@Override
		public DslBusinessCode[] newArray(int size)
		{
			return new DslBusinessCode[size];
		}
	};
}
