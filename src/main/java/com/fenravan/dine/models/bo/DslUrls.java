/*
 * Parcelable holder for a URL entry's language code, type and text. writeToParcel and the Parcel
 * constructor must handle the three strings in the same order (languageCode, type, text), because
 * a Parcel is read back sequentially. CREATOR is what Android uses to rebuild instances.
 */
package com.fenravan.dine.models.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class DslUrls implements Parcelable {
    private String languageCode;
    private String type;
    private String text;

    public static final Creator<DslUrls> CREATOR = new Creator<DslUrls>() {
        public DslUrls createFromParcel(Parcel source) {
            return new DslUrls(source);
        }

        public DslUrls[] newArray(int size) {
            return new DslUrls[size];
        }
    };

    public DslUrls() {
    }

    protected DslUrls(Parcel in) {
        this.languageCode = in.readString();
        this.type = in.readString();
        this.text = in.readString();
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.languageCode);
        dest.writeString(this.type);
        dest.writeString(this.text);
    }
}
