/*
 * Describes an image (URL, thumbnail URL, source, language and a media-server flag) and lets it
 * pass through Android Parcels, rebuilt through CREATOR.
 */
package com.fenravan.android.webservice.ypapi.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaImage implements Parcelable {
    private String   lang;
    private boolean  isMediaServer;
    private String   source;
    private String   imageUrl;
    private String   imageThumbUrl;

    /**
     * Reads must follow writeToParcel's order exactly, lang, isMediaServer, source, imageUrl,
     * imageThumbUrl, because a Parcel holds no field names; swapping two reads would put, say, the
     * thumbnail URL into imageUrl.
     */
    protected MediaImage(Parcel in) {
        lang = in.readString();
        isMediaServer = in.readByte() != 0;
        source = in.readString();
        imageUrl = in.readString();
        imageThumbUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lang);
        dest.writeByte((byte) (isMediaServer ? 1 : 0));
        dest.writeString(source);
        dest.writeString(imageUrl);
        dest.writeString(imageThumbUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static field to recreate instances from a Parcel and to allocate typed
     * arrays of them.
     */
    public static final Creator<MediaImage> CREATOR = new Creator<MediaImage>() {
        @Override
        public MediaImage createFromParcel(Parcel in) {
            return new MediaImage(in);
        }

        @Override
        public MediaImage[] newArray(int size) {
            return new MediaImage[size];
        }
    };

    public String getImageThumbUrl() {
        return imageThumbUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isMediaServer() {
        return isMediaServer;
    }

    public String getLang() {
        return lang;
    }

    public String getSource() {
        return source;
    }

}
