/*
 * Holds a tagline string together with its udac code and language, and parcels the three strings
 * in the order udac, lang, tagline. The class has no equals or hashCode override, so two Taglines
 * compare by identity only.
 */
package com.fenravan.android.webservice.ypapi.bo.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Tagline implements Parcelable {

    private String udac;
    private String lang;
    private String tagline;

    public String getUdac() {return udac;}
    public String getLang() {return lang;}
    public String getTagline() {return tagline;}

    /**
     * The reads must match the write order in writeToParcel; since all three fields are strings,
     * swapping two reads would quietly exchange their values.
     */
    public Tagline(Parcel in){
        udac = in.readString();
        lang = in.readString();
        tagline = in.readString();
    }

    public static final Parcelable.Creator<Tagline> CREATOR = new Parcelable.Creator<Tagline>(){

        @Override
        public Tagline createFromParcel(Parcel source) {
            return new Tagline(source);
        }

        @Override
        public Tagline[] newArray(int size) {
            return new Tagline[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.udac);
        dest.writeString(this.lang);
        dest.writeString(this.tagline);
    }
}
