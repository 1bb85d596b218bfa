/*
 * Holds four text values for a logo entry and carries them through a Parcel. The constructor reads
 * lang, logo, type and udac in exactly the order writeToParcel writes them. equals and hashCode
 * cover the same four fields, so two entries read from identical parcels are equal and hash alike.
 */
package com.fenravan.android.webservice.ypapi.bo.data;

import android.os.Parcel;
import android.os.Parcelable;

public class LogosEx implements Parcelable {

    private String lang;
    private String logo;
    private String type;
    private String udac;

    public LogosEx(Parcel parcel) {
        lang = parcel.readString();
        logo = parcel.readString();
        type = parcel.readString();
        udac = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored; only the four strings are written.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(lang);
        parcel.writeString(logo);
        parcel.writeString(type);
        parcel.writeString(udac);
    }

    public static final Creator<LogosEx> CREATOR = new Creator<LogosEx>() {
        public LogosEx createFromParcel(Parcel parcel) {
            return new LogosEx(parcel);
        }

        public LogosEx[] newArray(int size) {
            return new LogosEx[size];
        }
    };

    public String getLang() {
        return lang;
    }

    public String getLogo() {
        return logo;
    }

    public String getType() {
        return type;
    }

    public String getUdac() {
        return udac;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        LogosEx logosEx = (LogosEx) object;

        if (lang != null ? !lang.equals(logosEx.lang) : logosEx.lang != null) return false;
        if (logo != null ? !logo.equals(logosEx.logo) : logosEx.logo != null) return false;
        if (type != null ? !type.equals(logosEx.type) : logosEx.type != null) return false;
        // Negates the usual mismatch test, so the method returns true only when udac is equal or
        // both are null, once the three earlier fields have matched.
        return !(udac != null ? !udac.equals(logosEx.udac) : logosEx.udac != null);

    }

    @Override
    public int hashCode() {
        // Starts with lang's hash (0 when null), then folds in each later field as 31 times the
        // running total plus that field's hash.
        int result = lang != null ? lang.hashCode() : 0;
        result = 31 * result + (logo != null ? logo.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (udac != null ? udac.hashCode() : 0);
        return result;
    }
}
