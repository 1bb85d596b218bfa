/*
 * Extends DslPlaylist with a list of merchant containers and appends that list after the parent's
 * Parcel data. Reading must start with super(in), so the parent's fields are consumed before the
 * presence byte and list that follow them. equals and hashCode combine the parent's result with
 * the merchant list, read through its getter.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DslMerchantPlaylist extends DslPlaylist {

    private List<DslMerchantContainer> merchantContents;

    public DslMerchantPlaylist(){}

    public List<DslMerchantContainer> getMerchantContents() {
        if (merchantContents == null) {
            // This shared list is Collections.emptyList(), so adding to the returned list throws
            // UnsupportedOperationException.
            merchantContents = DslMerchantContainer.EMPTY_MERCHANT_CONTAINER_ARRAY;
        }
        return merchantContents;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Unlike the getClass() check in DslMerchant, instanceof lets a subclass instance compare
        // equal when super.equals and the lists agree.
        if (!(o instanceof DslMerchantPlaylist)) return false;
        if (!super.equals(o)) return false;

        DslMerchantPlaylist that = (DslMerchantPlaylist) o;
        return getMerchantContents() != null ? getMerchantContents().equals(that.getMerchantContents()) : that.getMerchantContents() == null;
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

    protected DslMerchantPlaylist(Parcel in) {
        super(in);
        if (in.readByte() == 0x01) {
            merchantContents = new ArrayList<DslMerchantContainer>();
            in.readList(merchantContents, DslMerchantContainer.class.getClassLoader());
        } else {
            merchantContents = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Writes the raw field: null sends byte 0x00 and reads back as null. A list already
        // defaulted by the getter sends 0x01 and an empty list.
        if (merchantContents == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(merchantContents);
        }
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<DslMerchantPlaylist> CREATOR = new Parcelable.Creator<DslMerchantPlaylist>() {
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
