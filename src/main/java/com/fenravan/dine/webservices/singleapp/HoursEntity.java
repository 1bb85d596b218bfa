/*
 * Holds a list of opening intervals, each a pair of from and to strings, and parcels them. The
 * outer list is written with writeList, which writes each element as a Parcelable preceded by its
 * class name, so the nested OpeningIntervalsEntity needs its own CREATOR to be rebuilt on read.
 */
package com.fenravan.dine.webservices.singleapp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HoursEntity implements Parcelable {
	private List<OpeningIntervalsEntity> openingIntervals;

	/**
	 * Static so that CREATOR can construct it without an enclosing HoursEntity.
	 */
	public static class OpeningIntervalsEntity implements Parcelable {

		private String dowFrom;
		private String hourFrom;
		private String dowTo;
		private String hourTo;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Each interval is four strings in this order, matched one for one by the Parcel
			// constructor.
			dest.writeString(this.dowFrom);
			dest.writeString(this.hourFrom);
			dest.writeString(this.dowTo);
			dest.writeString(this.hourTo);
		}

		public OpeningIntervalsEntity() {
		}

		protected OpeningIntervalsEntity(Parcel in) {
			this.dowFrom = in.readString();
			this.hourFrom = in.readString();
			this.dowTo = in.readString();
			this.hourTo = in.readString();
		}

		public static final Parcelable.Creator<OpeningIntervalsEntity> CREATOR = new Parcelable.Creator<OpeningIntervalsEntity>() {
			@Override
			public OpeningIntervalsEntity createFromParcel(Parcel source) {
				return new OpeningIntervalsEntity(source);
			}

			@Override
			public OpeningIntervalsEntity[] newArray(int size) {
				return new OpeningIntervalsEntity[size];
			}
		};
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(this.openingIntervals);
	}

	public HoursEntity() {
	}

	protected HoursEntity(Parcel in) {
		// A null list written by writeToParcel reads back as this empty list.
		this.openingIntervals = new ArrayList<OpeningIntervalsEntity>();
		in.readList(this.openingIntervals, OpeningIntervalsEntity.class.getClassLoader());
	}

	public static final Creator<HoursEntity> CREATOR = new Creator<HoursEntity>() {
		@Override
		public HoursEntity createFromParcel(Parcel source) {
			return new HoursEntity(source);
		}

		@Override
		public HoursEntity[] newArray(int size) {
			return new HoursEntity[size];
		}
	};
}
