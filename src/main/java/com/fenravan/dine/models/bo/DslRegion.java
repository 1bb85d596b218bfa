/*
 * Describes a region by a localized name and a centroid string, and parcels both. getName picks
 * the text for a language through LocalizedTextSelector, and getLatLng turns the centroid into a
 * Google Maps LatLng. EMPTY_REGION_ARRAY is the immutable empty list that DslPlaylist.getRegions
 * stores in place of null.
 */
package com.fenravan.dine.models.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.fenravan.android.webservice.dsl.bo.DslLocalizedString;
import com.fenravan.dine.webservices.LocalizedTextSelector;

import java.util.Collections;
import java.util.List;

public class DslRegion implements Parcelable {
    public static final DslRegion EMPTY_REGION = new DslRegion();
    public static final List<DslRegion> EMPTY_REGION_ARRAY = Collections.emptyList();

    public static final Parcelable.Creator<DslRegion> CREATOR = new Parcelable.Creator<DslRegion>() {
        @Override
        public DslRegion createFromParcel(Parcel source) {
            return new DslRegion(source);
        }

        @Override
        public DslRegion[] newArray(int size) {
            return new DslRegion[size];
        }
    };
    private List<DslLocalizedString> name;
    private String centroid;

    public DslRegion() {
    }

    public String getName(String pLanguageCode) {
        return LocalizedTextSelector.getLocalizedText(pLanguageCode, name);
    }

    public String getCentroid() {
        if (centroid == null) {
            centroid = "";
        }
        return centroid;
    }

    /**
     * Returns null when the centroid is null or empty. Otherwise it expects "latitude,longitude":
     * for example "48.85,2.35" gives LatLng(48.85, 2.35). It reads the field directly and does not
     * replace null with "" as getCentroid does.
     */
    public LatLng getLatLng() {
        LatLng result = null;

        if (!(this.centroid == null || this.centroid.equalsIgnoreCase(""))) {
            String[] latLng = this.centroid.split(",");
            result = new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equality and hashCode use only name, so two regions with the same names but different
        // centroids are equal.
        if (o == null || getClass() != o.getClass()) return false;

        DslRegion dslRegion = (DslRegion) o;

        return name != null ? name.equals(dslRegion.name) : dslRegion.name == null;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "DslRegion{" +
                "name=" + name +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null name list is written as -1 and comes back as null from createTypedArrayList.
        dest.writeTypedList(this.name);
        dest.writeString(this.centroid);
    }

    protected DslRegion(Parcel in) {
        this.name = in.createTypedArrayList(DslLocalizedString.CREATOR);
        this.centroid = in.readString();
    }
}
