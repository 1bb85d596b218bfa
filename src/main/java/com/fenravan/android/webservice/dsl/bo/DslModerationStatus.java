/*
 * Lists the moderation states. Gson maps the JSON strings "unknown", "published" and "pending" to
 * them, and each state is parcelled as its ordinal.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public enum DslModerationStatus implements Parcelable {
    @SerializedName("unknown")
    UNKNOWN,
    @SerializedName("published")
    PUBLISHED,
    @SerializedName("pending")
    PENDING;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<DslModerationStatus> CREATOR = new Creator<DslModerationStatus>() {
        @Override
        public DslModerationStatus createFromParcel(Parcel source) {
            // Indexes values() by the parcelled ordinal. Reordering the constants changes what
            // stored numbers mean, and a number outside 0..2 throws
            // ArrayIndexOutOfBoundsException.
            return DslModerationStatus.values()[source.readInt()];
        }

        @Override
        public DslModerationStatus[] newArray(int size) {
            return new DslModerationStatus[size];
        }
    };
}
