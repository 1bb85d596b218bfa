/*
 * Concrete playlist that adds a list of product containers to the base fields. The parcel holds
 * the base fields first, then a presence byte and the list, and CREATOR rebuilds instances through
 * the matching constructor. equals and hashCode add the container list to the base comparison.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DslProductPlaylist extends DslPlaylist {

    private List<DslProductContainer> productContents;

    public DslProductPlaylist() {
    }

    public List<DslProductContainer> getProductContents() {
        // The empty fallback is not stored, so the field stays null and adding to the returned
        // list throws UnsupportedOperationException.
        return productContents == null ? Collections.<DslProductContainer>emptyList() : productContents;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DslProductPlaylist)) {
            return false;
        }
        // The base check compares only the inherited fields; the instanceof test above limits
        // matches to this subclass.
        if (!super.equals(o)) {
            return false;
        }

        DslProductPlaylist that = (DslProductPlaylist) o;

        // A null list and an empty list compare equal, since the getter yields an empty list for
        // null.
        return getProductContents() != null ? getProductContents().equals(that.getProductContents()) : that.getProductContents() == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (getProductContents() != null ? getProductContents().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Only the container list is printed; the inherited fields are left out.
        return "DslProductPlaylist{" +
                "productContents=" + productContents +
                '}';
    }

    public static final Parcelable.Creator<DslProductPlaylist> CREATOR = new Parcelable.Creator<DslProductPlaylist>() {
        @Override
        public DslProductPlaylist createFromParcel(Parcel source) {
            return new DslProductPlaylist(source);
        }

        @Override
        public DslProductPlaylist[] newArray(int size) {
            return new DslProductPlaylist[size];
        }
    };

    @SuppressWarnings("unchecked")
    protected DslProductPlaylist(Parcel in) {
        // super(in) has to come first because the base fields come before the list in the parcel.
        super(in);
        if (in.readByte() != 1) {
            productContents = null;
        } else {
            productContents = new ArrayList<DslProductContainer>();
            in.readList(productContents, DslProductContainer.class.getClassLoader());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The base fields are written by the parent class first, followed by the subclass list,
     * in the same order the constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        if (this.productContents == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.productContents);
        }
    }
}
