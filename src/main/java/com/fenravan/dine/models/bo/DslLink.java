/*
 * Holds a link's type and URL, compares links by value with null fields treated as empty strings,
 * and passes them through a Parcel by writing type and then url.
 */
package com.fenravan.dine.models.bo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A link of an author (type e.g. "MSP", "SOCIAL", and its url). The getters never return null.
 */
public class DslLink implements Parcelable {

    private String type;
    private String url;

    public DslLink() {
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DslLink that = (DslLink) o;
        // Uses the getters rather than the fields, so a null type or url equals an empty one. For
        // example, a link with type null and one with type "" compare equal.
        return getType().equals(that.getType()) && getUrl().equals(that.getUrl());
    }

    @Override
    public int hashCode() {
        // Built from the same null-safe getters as equals, so links that compare equal also hash
        // equal.
        return 31 * getType().hashCode() + getUrl().hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw fields, which may be null. The Parcel constructor below must read them
        // back in this same order.
        dest.writeString(type);
        dest.writeString(url);
    }

    protected DslLink(Parcel in) {
        type = in.readString();
        url = in.readString();
    }

    /**
     * Needed by the Parcelable contract so that readers of a Parcel can rebuild DslLink instances.
     */
    public static final Creator<DslLink> CREATOR = new Creator<DslLink>() {
        @Override
        public DslLink createFromParcel(Parcel source) {
            return new DslLink(source);
        }

        @Override
        public DslLink[] newArray(int size) {
            return new DslLink[size];
        }
    };
}
