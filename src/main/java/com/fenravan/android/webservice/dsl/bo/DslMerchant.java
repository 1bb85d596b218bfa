/*
 * Carries a merchant's ids, business name, playlist images and business hours through a Parcel.
 * Getters substitute "" or a shared empty value for null and keep it. writeToParcel uses those
 * getters for every field except the hours, so after a round trip the strings and image list are
 * not null. equals and hashCode also use the getters, so a null id equals "". EMPTY_MERCHANT is a
 * shared default that DslMerchantContainer hands out in place of null.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DslMerchant implements Parcelable {
    public static final DslMerchant EMPTY_MERCHANT = new DslMerchant();

    private String id;
    private String seoId;
    private String merchantId;
    private String businessName;
    private DslBusinessHours businessHour;
    private List<DslPlaylistImage> images;

    /**
     * Leaves every field null; the getters fill them on first use.
     */
    public DslMerchant(){}
    
    /**
     * Reads the fields in the order writeToParcel writes them, businessHour last.
     */
    private DslMerchant(Parcel in) {
        id = in.readString();
        seoId = in.readString();
        merchantId = in.readString();
        businessName = in.readString();
        // A fresh list is needed because readTypedList fills an existing list.
        images = new ArrayList<DslPlaylistImage>();
        in.readTypedList(images, DslPlaylistImage.CREATOR);
        businessHour = in.readParcelable(DslBusinessHours.class.getClassLoader());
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

    public String getMerchantId() {
        if (merchantId == null) {
            merchantId = "";
        }
        return merchantId;
    }

    public String getBusinessName() {
        if (businessName == null) {
            businessName = "";
        }
        return businessName;
    }

    public List<DslPlaylistImage> getImages() {
        if (images == null) {
            images = DslPlaylistImage.EMPTY_IMAGE_ARRAY;
        }
        return images;
    }

    public DslBusinessHours getBusinessHours() {
        if (businessHour == null) {
            businessHour = DslBusinessHours.EMPTY_BUSINESS_HOURS;
        }
        return businessHour;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getId());
        dest.writeString(getSeoId());
        dest.writeString(getMerchantId());
        dest.writeString(getBusinessName());
        dest.writeTypedList(getImages());
        // Hours are written from the raw field, so a merchant whose hours were never read sends
        // null. It is read back with null hours, which getBusinessHours then turns into
        // EMPTY_BUSINESS_HOURS.
        dest.writeParcelable(businessHour, flags);
    }

    /**
     * Rebuilds merchants through the private Parcel constructor; nothing outside this class can
     * call that constructor directly.
     */
    @SuppressWarnings("unused")
    public static final Creator<DslMerchant> CREATOR = new Creator<DslMerchant>() {
        @Override
        public DslMerchant createFromParcel(Parcel in) {
            return new DslMerchant(in);
        }

        @Override
        public DslMerchant[] newArray(int size) {
            return new DslMerchant[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because of the getClass() comparison, a subclass instance never equals a plain
        // DslMerchant, even with the same field values.
        if (o == null || getClass() != o.getClass()) return false;

        DslMerchant that = (DslMerchant) o;
        // businessHour is not part of equality or the hash.
        return (getId() != null ? getId().equals(that.getId()) : that.getId() == null)
            && (getSeoId() != null ? getSeoId().equals(that.getSeoId()) : that.getSeoId() == null)
            && (getMerchantId() != null ? getMerchantId().equals(that.getMerchantId()) : that.getMerchantId() == null)
            && (getBusinessName() != null ? getBusinessName().equals(that.getBusinessName()) : that.getBusinessName() == null)
            && (getImages() != null ? getImages().equals(that.getImages()) : that.getImages() == null);
    }

    @Override
    public int hashCode() {
        int result = getId() != null ? getId().hashCode() : 0;
        result = 31 * result + (getSeoId() != null ? getSeoId().hashCode() : 0);
        result = 31 * result + (getMerchantId() != null ? getMerchantId().hashCode() : 0);
        result = 31 * result + (getBusinessName() != null ? getBusinessName().hashCode() : 0);
        result = 31 * result + (getImages() != null ? getImages().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so unset values appear as null even though the getters would
        // return "" or a default list.
        return "DslMerchant{" +
            "businessName='" + businessName + '\'' +
            ", id='" + id + '\'' +
            ", seoId='" + seoId + '\'' +
            ", merchantId='" + merchantId + '\'' +
            ", images=" + images +
            '}';
    }
}
