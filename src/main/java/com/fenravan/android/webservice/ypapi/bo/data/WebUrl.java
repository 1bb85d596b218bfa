/*
 * Holds one web link made of a language, a URL string, a udac code and a link kind, and parcels
 * them in that order. getType reports a missing kind as OTHER.
 */
package com.fenravan.android.webservice.ypapi.bo.data;

import android.os.Parcel;
import android.os.Parcelable;

public class WebUrl implements Parcelable{

    private String lang;
    private String url;
    private String udac;
    private UrlType type;

    public WebUrl(Parcel in){
        lang = in.readString();
        url = in.readString();
        udac = in.readString();
        // readParcelable uses UrlType's class loader to reach its CREATOR, which decodes the
        // stored ordinal back into a constant.
        type = in.readParcelable(UrlType.class.getClassLoader());
    }

    public static final Parcelable.Creator<WebUrl> CREATOR = new Parcelable.Creator<WebUrl>(){

        @Override
        public WebUrl createFromParcel(Parcel source) {
            return new WebUrl(source);
        }

        @Override
        public WebUrl[] newArray(int size) {
            return new WebUrl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lang);
        dest.writeString(this.url);
        dest.writeString(this.udac);
        // Writes getType() rather than the field, so a null type is written as OTHER and comes
        // back as OTHER, never as null.
        dest.writeParcelable(getType(), flags);
    }

    public String getLang() {return lang;}
    public String getUrl() {return url;}
    public String getUdac() {
        return udac;
    }

    public UrlType getType() {
        return (type != null) ? type : UrlType.OTHER;
    }
}
