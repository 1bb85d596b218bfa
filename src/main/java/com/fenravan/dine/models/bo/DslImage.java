/*
 * Describes one image by type, priority, full and thumbnail URLs, source and language code, and
 * carries all six through a Parcel in that fixed order. The string getters hide nulls, and equals
 * and hashCode are built on those getters, so a null field and an empty one count as the same.
 */
package com.fenravan.dine.models.bo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

/**
 * An image of a merchant, playlist or author: its type (e.g. "GALLERY_LARGE", "merchant_mobile",
 * "card"), priority (lower first), source and language. The string getters replace null with "".
 */
public class DslImage implements Parcelable {

    /**
     * Shared instance with every string null and priority 0, so its getters return empty strings
     * and 0.
     */
    public static final DslImage EMPTY_IMAGE = new DslImage();
    /**
     * Collections.emptyList is immutable, so adding to this shared list throws
     * UnsupportedOperationException.
     */
    public static final List<DslImage> EMPTY_IMAGE_ARRAY = Collections.emptyList();

    private String type;
    private int priority;
    private String url;
    private String thumbnailUrl;
    private String source;
    private String languageCode;

    public DslImage() {
        // default constructor
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public int getPriority() {
        return priority;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl == null ? "" : thumbnailUrl;
    }

    public String getSource() {
        return source == null ? "" : source;
    }

    public String getLanguageCode() {
        return languageCode == null ? "" : languageCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeInt(priority);
        dest.writeString(url);
        dest.writeString(thumbnailUrl);
        dest.writeString(source);
        dest.writeString(languageCode);
    }

    public static final Parcelable.Creator<DslImage> CREATOR = new Parcelable.Creator<DslImage>() {
        @Override
        public DslImage createFromParcel(Parcel source) {
            return new DslImage(source);
        }

        @Override
        public DslImage[] newArray(int size) {
            return new DslImage[size];
        }
    };

    /**
     * Private, so parcels are read only through CREATOR; the read order must match writeToParcel
     * field by field.
     */
    private DslImage(Parcel in) {
        type = in.readString();
        priority = in.readInt();
        url = in.readString();
        thumbnailUrl = in.readString();
        source = in.readString();
        languageCode = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DslImage that = (DslImage) o;
        // Example: two images that differ only in one having a null url and the other an empty url
        // are equal, since both getters return "".
        return priority == that.priority && getType().equals(that.getType()) && getUrl().equals(that.getUrl())
                && getThumbnailUrl().equals(that.getThumbnailUrl()) && getSource().equals(that.getSource())
                && getLanguageCode().equals(that.getLanguageCode());
    }

    @Override
    public int hashCode() {
        // Uses only type, priority, url and source, all of which equals also compares, so equal
        // images always share a hash; images differing only in thumbnail or language share one
        // too. Example: all strings empty and priority 3 give ((0*31+3)*31+0)*31+0 = 2883.
        int result = getType().hashCode();
        result = 31 * result + priority;
        result = 31 * result + getUrl().hashCode();
        result = 31 * result + getSource().hashCode();
        return result;
    }
}
