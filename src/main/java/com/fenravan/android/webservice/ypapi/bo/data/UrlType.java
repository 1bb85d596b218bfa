/*
 * Lists the kinds of web link and parcels each constant as its ordinal int, which is read back by
 * indexing values().
 */
package com.fenravan.android.webservice.ypapi.bo.data;

import android.os.Parcel;
import android.os.Parcelable;

public enum UrlType implements Parcelable {

    URL,
    FACEBOOK,
    TWITTER,
    YOUTUBE,
    PINTEREST,
    LINKEDIN,
    INSTAGRAM,
    TRIPADVISOR,
    FOURSQUARE,
    GOOGLEPLUS,
    OTHERSOCIAL,
    OTHER;

    public static final Parcelable.Creator<UrlType> CREATOR = new Parcelable.Creator<UrlType>() {
        @Override
        public UrlType createFromParcel(Parcel source) {
            // The int is an index into declaration order, so reordering or inserting constants
            // changes what already parceled data decodes to. An out-of-range int throws
            // ArrayIndexOutOfBoundsException.
            return UrlType.values()[source.readInt()];
        }

        @Override
        public UrlType[] newArray(int size) {
            return new UrlType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }
}
