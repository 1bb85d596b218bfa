package com.fenravan.dine.models.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.dine.adapters.content.ContentItem;
import com.fenravan.dine.models.DslEvent;
import com.fenravan.dine.models.DslTimeBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Playlist whose items are merchant containers. It has no events of its own.
 */
public class DslMerchantPlaylist extends DslPlaylist implements ContentItem {

	private List<DslMerchantContainer> merchantContents;
	protected List<DslTimeBox> timeBoxes;

	public DslMerchantPlaylist() {
	}

	/**
	 * Falls back to a shared immutable empty list, so adding to the result of an unset playlist
	 * throws.
	 */
	public List<DslMerchantContainer> getMerchantContents() {
		if (merchantContents == null) {
			merchantContents = DslMerchantContainer.EMPTY_MERCHANT_CONTAINER_ARRAY;
		}
		return merchantContents;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof DslMerchantPlaylist)) return false;
		if (!super.equals(o)) return false;

		DslMerchantPlaylist that = (DslMerchantPlaylist) o;

		return !(getMerchantContents() != null ? !getMerchantContents().equals(that.getMerchantContents()) : that.getMerchantContents() != null);

	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (getMerchantContents() != null ? getMerchantContents().hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return super.toString() + "DslPlaylist{" +
				"merchantContents=" + merchantContents +
				'}';
	}

	public List<DslTimeBox> getTimeBoxes() {
		if (timeBoxes == null) {
			timeBoxes = new ArrayList<>();
		}
		return this.timeBoxes;
	}

	/**
	 * Returns a new empty list on every call; the playlist carries no events.
	 */
	@Override
	public List<DslEvent> getEvents() {
		return new ArrayList<>();
	}

	/**
	 * The inherited playlist fields are read by the parent class first. Then a leading byte of 1
	 * means a list follows and 0 means the field was null. timeBoxes are not read here, so they do
	 * not survive parcelling.
	 */
	protected DslMerchantPlaylist(Parcel in) {
		super(in);
		if (in.readByte() == 1) {
			merchantContents = new ArrayList<>();
			in.readList(merchantContents, DslMerchantContainer.class.getClassLoader());
		} else {
			merchantContents = null;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the parent's fields, then merchantContents behind a presence byte that the Parcel
	 * constructor checks.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		if (merchantContents == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeList(merchantContents);
		}
	}

	public static final Creator<DslMerchantPlaylist> CREATOR = new Creator<DslMerchantPlaylist>() {
		@Override
		public DslMerchantPlaylist createFromParcel(Parcel in) {
			return new DslMerchantPlaylist(in);
		}

		@Override
		public DslMerchantPlaylist[] newArray(int size) {
			return new DslMerchantPlaylist[size];
		}
	};
}
