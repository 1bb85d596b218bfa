/*
 * Holds one list-presence record as four strings plus a map of numbered lines, and lets Android
 * carry it between components through a Parcel. A Parcel has no field names, so writeToParcel and
 * the Parcel constructor must handle the fields in the same order: type, udac, dir, lang, then the
 * map. CREATOR is how the framework reaches that constructor. equals and hashCode cover every
 * field, and null matches only null.
 */
package com.fenravan.android.webservice.ypapi.bo.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class ListPres implements Parcelable {
    private String type;
    private String udac;
    private String dir;
    private String lang;
    /**
     * Maps an integer key to a text line; it may be null, and null survives a round trip through
     * the Parcel.
     */
    private HashMap<Integer, String> extLines;

    public ListPres(Parcel parcel) {
        type = parcel.readString();
        udac = parcel.readString();
        dir = parcel.readString();
        lang = parcel.readString();

        // readValue reads the type tag that writeValue stored and rebuilds the map from it. The
        // cast holds only if the writer put a map, or null, in this slot.
        this.extLines = (HashMap<Integer, String>) parcel.readValue(HashMap.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(type);
        parcel.writeString(udac);
        parcel.writeString(dir);
        parcel.writeString(lang);
        parcel.writeValue(extLines);
    }

    public static final Creator<ListPres> CREATOR = new Creator<ListPres>() {
        public ListPres createFromParcel(Parcel parcel) {
            return new ListPres(parcel);
        }

        public ListPres[] newArray(int size) {
            return new ListPres[size];
        }
    };

    public String getType() {
        return type;
    }

    public String getUdac() {
        return udac;
    }

    public String getDir() {
        return dir;
    }

    public String getLang() {
        return lang;
    }

    public HashMap<Integer, String> getExtLines() {
        return extLines;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ListPres listPres = (ListPres) o;

        if (dir != null ? !dir.equals(listPres.dir) : listPres.dir != null) return false;
        if (extLines != null ? !extLines.equals(listPres.extLines) : listPres.extLines != null)
            return false;
        if (lang != null ? !lang.equals(listPres.lang) : listPres.lang != null) return false;
        if (type != null ? !type.equals(listPres.type) : listPres.type != null) return false;
        if (udac != null ? !udac.equals(listPres.udac) : listPres.udac != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (udac != null ? udac.hashCode() : 0);
        result = 31 * result + (dir != null ? dir.hashCode() : 0);
        result = 31 * result + (lang != null ? lang.hashCode() : 0);
        // Each step multiplies the running total by 31 and adds the next field's hash, using 0 for
        // null. This way every field that equals compares also feeds the result.
        result = 31 * result + (extLines != null ? extLines.hashCode() : 0);
        return result;
    }
}
