/*
 * Pairs a product with its localized descriptions and parcels both. getProduct falls back to the
 * shared DslProduct.EMPTY and getDescriptions to a new list, and each default is stored in the
 * field. Since DslProduct uses identity equality, two containers compare equal only when they
 * share the product instance, such as EMPTY, and have equal description lists.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DslProductContainer implements Parcelable {

    public static final DslProductContainer EMPTY_PRODUCT_CONTAINER = new DslProductContainer();

    private DslProduct product;
    private List<DslLocalizedString> descriptions;

    public DslProductContainer() {
    }

    public DslProduct getProduct() {
        if (product == null) {
            product = DslProduct.EMPTY;
        }
        return product;
    }

    /**
     * A new mutable list is stored, so anything a caller adds stays in the object and is written
     * by writeToParcel.
     */
    public List<DslLocalizedString> getDescriptions() {
        if (descriptions == null) {
            descriptions = new ArrayList<DslLocalizedString>();
        }
        return descriptions;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DslProductContainer)) {
            return false;
        }

        DslProductContainer that = (DslProductContainer) o;

        if (getProduct() != null ? !getProduct().equals(that.getProduct()) : that.getProduct() != null) {
            return false;
        }
        // The getter swaps null for an empty list, so a container with null descriptions equals
        // one with an empty list.
        return getDescriptions() != null ? getDescriptions().equals(that.getDescriptions()) : that.getDescriptions() == null;
    }

    @Override
    public int hashCode() {
        int result = getProduct() != null ? getProduct().hashCode() : 0;
        result = 31 * result + (getDescriptions() != null ? getDescriptions().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DslProductContainer{" +
                "product=" + product +
                ", descriptions=" + descriptions +
                '}';
    }

    public static final Creator<DslProductContainer> CREATOR = new Creator<DslProductContainer>() {
        @Override
        public DslProductContainer createFromParcel(Parcel source) {
            return new DslProductContainer(source);
        }

        @Override
        public DslProductContainer[] newArray(int size) {
            return new DslProductContainer[size];
        }
    };

    protected DslProductContainer(Parcel in) {
        // readValue returns the product or the null that writeValue recorded, so the field can be
        // null again after unparcelling.
        this.product = (DslProduct) in.readValue(DslProduct.class.getClassLoader());
        if (in.readByte() != 1) {
            descriptions = null;
        } else {
            descriptions = new ArrayList<DslLocalizedString>();
            in.readList(this.descriptions, DslLocalizedString.class.getClassLoader());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The product goes first, then the presence byte and the list, the order the Parcel
        // constructor reads them.
        dest.writeValue(this.product);
        if (this.descriptions == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.descriptions);
        }
    }
}
