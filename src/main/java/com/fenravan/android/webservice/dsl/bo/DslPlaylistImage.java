/*
 * Parcelable image holding a url and a type. Both getters store "" in place of null, and
 * writeToParcel, equals and hashCode all go through them, so a null field and "" act the same and
 * a parcelled copy never holds null. EMPTY_IMAGE and EMPTY_IMAGE_ARRAY are shared fallbacks.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

public class DslPlaylistImage implements Parcelable {

    public static final DslPlaylistImage EMPTY_IMAGE = new DslPlaylistImage();
    /**
     * Immutable empty list that DslPlaylist.getImages stores when no images were set.
     */
    public static final List<DslPlaylistImage> EMPTY_IMAGE_ARRAY = Collections.emptyList();

    private String url;
    private String type;

    public DslPlaylistImage() {
        // default constructor
    }

    public String getUrl() {
        if (url == null) {
            url = "";
        }
        return url;
    }

    public String getType() {
        if (type == null) {
            type = "";
        }
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing through the getters turns a null url or type into "" after a round trip.
        dest.writeString(getUrl());
        dest.writeString(getType());
    }

    public static final Parcelable.Creator<DslPlaylistImage> CREATOR = new Parcelable.Creator<DslPlaylistImage>() {
        @Override
        public DslPlaylistImage createFromParcel(Parcel source) {
            return new DslPlaylistImage(source);
        }

        @Override
        public DslPlaylistImage[] newArray(int size) {
            return new DslPlaylistImage[size];
        }
    };

    /**
     * Reads url then type, the order writeToParcel writes them.
     */
    private DslPlaylistImage(Parcel in) {
        this.url = in.readString();
        this.type = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass is compared exactly, so an instance of a subclass never equals a plain
        // DslPlaylistImage.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DslPlaylistImage that = (DslPlaylistImage) o;

        if (getUrl() != null ? !getUrl().equals(that.getUrl()) : that.getUrl() != null) {
            return false;
        }
        return getType() != null ? getType().equals(that.getType()) : that.getType() == null;
    }

    @Override
    public int hashCode() {
        int result = getUrl() != null ? getUrl().hashCode() : 0;
        result = 31 * result + (getType() != null ? getType().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DslPlaylistImage{" +
                "type='" + type + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
