/*
 * Wraps a resolved tag and its dispatcher number so a hit can travel inside an Intent as a
 * Parcelable, with the tag itself carried by Java serialization.
 */
package com.zentatix.lib;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One resolved tag to be sent, numbered by the dispatcher.
 */
public class TCHit implements Parcelable, Serializable {
    public final TCTag tag;
    public final int ID;

    public TCHit(TCTag tag, int ID) {
        this.tag = tag;
        this.ID = ID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The tag is written first, then ID; the creator below must read them back in this same
        // order.
        dest.writeSerializable(tag);
        dest.writeInt(ID);
    }

    public static final Creator<TCHit> CREATOR = new Creator<TCHit>() {
        @Override
        public TCHit createFromParcel(Parcel in) {
            return new TCHit((TCTag) in.readSerializable(), in.readInt());
        }

        @Override
        public TCHit[] newArray(int size) {
            return new TCHit[size];
        }
    };
}
