/*
 * Pairs a DslProduct with its localized descriptions and parcels both. getProduct falls back to
 * the shared DslProduct.EMPTY, and getDescriptions stores a new ArrayList in the field, so neither
 * getter returns null. The Parcel layout is the product as a tagged value, then a presence byte,
 * then the description list when the byte is 0x01.
 */
package com.fenravan.dine.models.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.webservice.dsl.bo.DslLocalizedString;

import java.util.ArrayList;
import java.util.List;

public class DslProductContainer implements Parcelable {
    public static final DslProductContainer EMPTY_PRODUCT_CONTAINER = new DslProductContainer();

    private DslProduct product;
    private List<DslLocalizedString> descriptions;


    public DslProductContainer() {

    }

    /**
     * DslProduct does not override equals, so equals below matches products only when both
     * containers hold the same instance, such as both falling back to DslProduct.EMPTY.
     */
    public DslProduct getProduct() {
        if (product == null) {
            product = DslProduct.EMPTY;
        }
        return product;
    }

    public List<DslLocalizedString> getDescriptions() {
        if (descriptions == null) {
            descriptions = new ArrayList<>();
        }
        return descriptions;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DslProductContainer)) return false;

        DslProductContainer that = (DslProductContainer) o;

        // The getters fill nulls first, so a container with null descriptions equals one with an
        // empty list.
        return (getProduct() != null ? getProduct().equals(that.getProduct()) : that.getProduct() == null)
                && (getDescriptions() != null ? getDescriptions().equals(that.getDescriptions()) : that.getDescriptions() == null);

    }

    @Override
    public int hashCode() {
        int result = getProduct() != null ? getProduct().hashCode() : 0;
        result = 31 * result + (getDescriptions() != null ? getDescriptions().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a product or list never read through its getter shows as null.
        return "DslProductContainer{" +
                "product=" + product +
                ", descriptions=" + descriptions +
                '}';
    }

    /**
     * The byte written by writeToParcel tells whether a list follows. 0x01 reads the list; any
     * other value leaves descriptions null, which getDescriptions later turns into an empty list.
     */
    protected DslProductContainer(Parcel in) {
        // readValue resolves the class whose name writeValue stored, using the given class loader
        // to find DslProduct.CREATOR.
        this.product = (DslProduct) in.readValue(DslProduct.class.getClassLoader());
        if (in.readByte() == 0x01) {
            this.descriptions = new ArrayList<DslLocalizedString>();
            in.readList(this.descriptions, DslLocalizedString.class.getClassLoader());
        } else {
            this.descriptions = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records the Parcelable's class name before its data, which
        // DslProductContainer(Parcel) relies on through readValue.
        dest.writeValue(this.product);
        if (descriptions == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(descriptions);
        }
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
}
