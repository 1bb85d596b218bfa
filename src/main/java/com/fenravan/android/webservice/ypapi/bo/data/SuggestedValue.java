/*
 * Holds one suggestion entry: its display value, its type, an optional geocode, codes and merchant
 * details. The fields are parcelled one by one, and equals and hashCode compare them by value.
 * Coordinates are read from the nested GeoCode, and toString gives only the value text.
 */
package com.fenravan.android.webservice.ypapi.bo.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SuggestedValue implements Parcelable {
    /**
     * getValue and toString both return this field.
     */
    private String value;
    public String getValue() {
        return value;
    }

    /**
     * type, alt, code and merchantDetail have no getters in this class; they still take part in
     * parceling, equals and hashCode.
     */
    private String type;
    private GeoCode geoCode;
    private String alt;
    private String code;
    private String merchantDetail;
    private String merchantId;
    private String address;

    /**
     * When geoCode is null the latitude reads as 0.0, which a caller can't tell apart from a real
     * zero coordinate; getLongitude works the same way.
     */
    public double getLatitude() {
        return this.geoCode != null ? geoCode.getLatitude() : 0.0;
    }
    public double getLongitude() {
        return this.geoCode != null ? geoCode.getLongitude() : 0.0;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Eight reads in the same order as the eight writes in writeToParcel. geoCode goes through
     * readValue with GeoCode's class loader, so a null geocode comes back as null.
     */
    public SuggestedValue(Parcel in){
        value = in.readString();
        type = in.readString();
        geoCode = (GeoCode) in.readValue(GeoCode.class.getClassLoader());
        alt = in.readString();
        code = in.readString();
        merchantDetail = in.readString();
        merchantId = in.readString();
        address = in.readString();
    }

    public static final Parcelable.Creator<SuggestedValue> CREATOR = new Parcelable.Creator<SuggestedValue>(){

        @Override
        public SuggestedValue createFromParcel(Parcel source) {
            return new SuggestedValue(source);
        }

        @Override
        public SuggestedValue[] newArray(int size) {
            return new SuggestedValue[size];
        }
    };

    /**
     * The display text is the raw value only; no other field appears, and a null value is returned
     * as null.
     */
    @Override
    public String toString() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(type);
        dest.writeValue(geoCode);
        dest.writeString(alt);
        dest.writeString(code);
        dest.writeString(merchantDetail);
        dest.writeString(merchantId);
        dest.writeString(address);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SuggestedValue that = (SuggestedValue) o;

        // Each reference field is compared with a null check: two nulls match, while a null and a
        // non-null never do.
        if (value != null ? !value.equals(that.value) : that.value != null) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (geoCode != null ? !geoCode.equals(that.geoCode) : that.geoCode != null) return false;
        if (alt != null ? !alt.equals(that.alt) : that.alt != null) return false;
        if (code != null ? !code.equals(that.code) : that.code != null) return false;
        if (merchantDetail != null ? !merchantDetail.equals(that.merchantDetail) : that.merchantDetail != null)
            return false;
        if (merchantId != null ? !merchantId.equals(that.merchantId) : that.merchantId != null)
            return false;
        return address != null ? address.equals(that.address) : that.address == null;

    }

    @Override
    public int hashCode() {
        // Folds the eight fields in declaration order with a factor of 31, counting a null field
        // as 0; int overflow simply wraps around.
        int result = value != null ? value.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (geoCode != null ? geoCode.hashCode() : 0);
        result = 31 * result + (alt != null ? alt.hashCode() : 0);
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (merchantDetail != null ? merchantDetail.hashCode() : 0);
        result = 31 * result + (merchantId != null ? merchantId.hashCode() : 0);
        result = 31 * result + (address != null ? address.hashCode() : 0);
        return result;
    }
}
