/*
 * Holds the language and address of an online ordering site and carries them through a Parcel. The
 * getters turn null into an empty string, so callers never see null.
 */
package com.fenravan.android.webservice.ypapi.bo.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.common.util.StringUtils;

public class OnlineOrdering implements Parcelable {
    /**
     * Language of the online ordering
     */
    private String lang;

    /**
     * url of the site where the online ordering is handled
     */
    private String url;

    /**
     * The constructor is protected, so code outside the package gets instances from CREATOR. It
     * reads lang then url, matching writeToParcel.
     */
    protected OnlineOrdering(Parcel in) {
        lang = in.readString();
        url = in.readString();
    }

    public static final Creator<OnlineOrdering> CREATOR = new Creator<OnlineOrdering>() {
        @Override
        public OnlineOrdering createFromParcel(Parcel in) {
            return new OnlineOrdering(in);
        }

        @Override
        public OnlineOrdering[] newArray(int size) {
            return new OnlineOrdering[size];
        }
    };

    public String getLang() {
        // Writes "" back into the field itself. After the first call, equals, hashCode and
        // writeToParcel all see "" rather than null.
        if (lang == null) {
            lang = "";
        }
        // Only the returned copy is lower-cased. The stored value keeps its case, so equals still
        // compares the original text.
        return lang.toLowerCase();
    }

    public String getUrl() {
        if (url == null) {
            url = "";
        }
        return StringUtils.isNotEmpty(url) ? url : "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(lang);
        parcel.writeString(url);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OnlineOrdering that = (OnlineOrdering) o;

        if (lang != null ? !lang.equals(that.lang) : that.lang != null) return false;
        return !(url != null ? !url.equals(that.url) : that.url != null);

    }

    @Override
    public int hashCode() {
        int result = lang != null ? lang.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }
}
