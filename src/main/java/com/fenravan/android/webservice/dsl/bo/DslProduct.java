/*
 * Parcelable product reference holding four string fields. The no-arg constructor is private, so
 * the shown code builds instances only from a parcel or as the shared EMPTY fallback. Getters
 * store "" in place of null. No equals is defined, so two products are equal only when they are
 * the same instance.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class DslProduct implements Parcelable {

    public static final DslProduct EMPTY = new DslProduct();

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Raw fields are written, so nulls survive the round trip; the order must match the Parcel
        // constructor.
        dest.writeString(this.id);
        dest.writeString(this.seoId);
        dest.writeString(this.externalId);
        dest.writeString(this.order);
    }

    public static final Creator<DslProduct> CREATOR = new Creator<DslProduct>() {
        @Override
        public DslProduct createFromParcel(Parcel source) {
            return new DslProduct(source);
        }

        @Override
        public DslProduct[] newArray(int size) {
            return new DslProduct[size];
        }
    };

    protected DslProduct(Parcel in) {
        this.id = in.readString();
        this.seoId = in.readString();
        this.externalId = in.readString();
        this.order = in.readString();
    }
}
