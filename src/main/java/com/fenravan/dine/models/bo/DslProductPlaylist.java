/*
 * Extends DslPlaylist with a list of product containers. getProductContents returns an immutable
 * empty list for null without storing it, so the field stays null until it is set. The Parcel
 * layout is the full DslPlaylist layout followed by a presence byte and the container list, so it
 * is read back through this class's CREATOR, which runs the parent constructor first.
 */
package com.fenravan.dine.models.bo;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DslProductPlaylist extends DslPlaylist {


    private List<DslProductContainer> productContents;


    public DslProductPlaylist() {

    }

    public List<DslProductContainer> getProductContents() {
        return productContents == null ? Collections.<DslProductContainer>emptyList() : productContents;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DslProductPlaylist)) return false;
        // The parent's fields must match first; then the container lists are compared element by
        // element through DslProductContainer.equals.
        if (!super.equals(o)) return false;

        DslProductPlaylist that = (DslProductPlaylist) o;

        // getProductContents never returns null, so a null list and an empty one compare equal.
        return !(getProductContents() != null ? !getProductContents().equals(that.getProductContents()) : that.getProductContents() != null);

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (getProductContents() != null ? getProductContents().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Only productContents is printed; the inherited fields are left out.
        return "DslProductPlaylist{" +
                "productContents=" + productContents +
                '}';
    }


    /**
     * The inherited playlist fields are read by the parent class first, then productContents.
     */
    protected DslProductPlaylist(Parcel in) {
        super(in);
        // 0x01 means writeToParcel wrote a list; any other value leaves the field null.
        if (in.readByte() == 0x01) {
            productContents = new ArrayList<>();
            in.readList(productContents, DslProductContainer.class.getClassLoader());
        } else {
            productContents = null;
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes the parent's fields, then the presence byte and productContents; the layout must
     * match DslProductPlaylist(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        if (productContents == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(productContents);
        }
    }

    public static final Creator<DslProductPlaylist> CREATOR = new Creator<DslProductPlaylist>() {
        @Override
        public DslProductPlaylist createFromParcel(Parcel in) {
            return new DslProductPlaylist(in);
        }

        @Override
        public DslProductPlaylist[] newArray(int size) {
            return new DslProductPlaylist[size];
        }
    };
}
