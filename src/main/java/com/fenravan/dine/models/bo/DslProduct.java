/*
 * Holds four string fields of a product (id, seoId, externalId, order) and parcels them in that
 * order. Each getter stores "" in place of null on first read. The no-argument constructor is
 * private, and EMPTY is the shared instance that DslProductContainer falls back to; its getters
 * write "" into that shared object.
 */
package com.fenravan.dine.models.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class DslProduct implements Parcelable {
    public static final DslProduct EMPTY = new DslProduct();

    public static final Parcelable.Creator<DslProduct> CREATOR = new Parcelable.Creator<DslProduct>() {
        @Override
        public DslProduct createFromParcel(Parcel source) {
            return new DslProduct(source);
        }

        @Override
        public DslProduct[] newArray(int size) {
            return new DslProduct[size];
        }
    };
    private String id;
    private String seoId;
    private String externalId;
    private String order;

    private DslProduct() {
    }

    public String getId() {

        if (id == null) {
            id = "";
        }
        return id;
    }

    public String getSeoId() {
        if (seoId == null) {
            seoId = "";
        }
        return seoId;
    }

    public String getExternalId() {
        if (externalId == null) {
            externalId = "";
        }
        return externalId;
    }

    public String getOrder() {
        if (order == null) {
            order = "";
        }
        return order;
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them; a null string survives
     * the round trip as null.
     */
    protected DslProduct(Parcel in) {
        this.id = in.readString();
        this.seoId = in.readString();
        this.externalId = in.readString();
        this.order = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.seoId);
        dest.writeString(this.externalId);
        dest.writeString(this.order);
    }
}
