/*
 * Carries a list of bookable hour strings and a list of notes, each NotesEntity holding one note
 * text. The getters replace a missing list or note text with an empty value and keep it. Both
 * types round-trip through Android parcels, and the two lists use different parcel formats.
 */
package com.fenravan.dine.models.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.common.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class DslBookableHour
	implements Parcelable
{

	private List<String> bookableHours;
	private List<NotesEntity> notes;

	public List<String> getBookableHours()
	{
		if (bookableHours == null) {
			// A new ArrayList passed through ListUtils.emptyIfNull is stored, so later calls
			// return that same mutable list.
			bookableHours = ListUtils.emptyIfNull(new ArrayList<String>());
		}
		return bookableHours;
	}

	public List<NotesEntity> getNotes()
	{
		if (notes == null) {
			notes = ListUtils.emptyIfNull(new ArrayList<NotesEntity>());
		}
		return notes;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Hours use the string-list format that createStringArrayList reads. Notes go through the
		// generic writeList, which records each item's class so readList can rebuild it.
		dest.writeStringList(this.bookableHours);
		// write notes list
		dest.writeList(this.notes);
	}

	public DslBookableHour()
	{
	}

	protected DslBookableHour(Parcel in)
	{
		this.bookableHours = in.createStringArrayList();
		// readList appends into an existing list, so the list is created first. A null list
		// written as -1 therefore comes back empty rather than null.
		this.notes = new ArrayList<>();
		// The loader used here comes from NotesEntity, so it can resolve the app's note
		// class.
		in.readList(this.notes, NotesEntity.class.getClassLoader());
	}

	public static final Creator<DslBookableHour> CREATOR = new Creator<DslBookableHour>()
	{
		@Override
		public DslBookableHour createFromParcel(Parcel source)
		{
			return new DslBookableHour(source);
		}

		@Override
		public DslBookableHour[] newArray(int size)
		{
			return new DslBookableHour[size];
		}
	};

	/**
	 * Wraps one note string; getNote stores "" in place of null.
	 */
	public static class NotesEntity
		implements Parcelable
	{
		private String note;

		public String getNote()
		{
			if (note == null) {
				note = "";
			}
			return note;
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeString(this.note);
		}

		public NotesEntity()
		{
		}

		protected NotesEntity(Parcel in)
		{
			this.note = in.readString();
		}

		public static final Creator<NotesEntity> CREATOR = new Creator<NotesEntity>()
		{
			@Override
			public NotesEntity createFromParcel(Parcel source)
			{
				return new NotesEntity(source);
			}

			@Override
			public NotesEntity[] newArray(int size)
			{
				return new NotesEntity[size];
			}
		};
	}
}
