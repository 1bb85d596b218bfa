/*
 * Holds one response to a rating: body text, moderation status, usefulness count and flag, and
 * creation time, and parcels it. The Parcel constructor is the only constructor shown. It reads
 * the fields in the order writeToParcel writes them: int id, body string, moderation status
 * parcelable, count, one byte for the flag, then the time as a long.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.core.DateUtils;

import java.util.Date;

public class DslRatingResponse implements Parcelable {

    public static final Parcelable.Creator<DslRatingResponse> CREATOR = new Parcelable.Creator<DslRatingResponse>() {
        @Override
        public DslRatingResponse createFromParcel(Parcel source) {
            return new DslRatingResponse(source);
        }

        @Override
        public DslRatingResponse[] newArray(int size) {
            return new DslRatingResponse[size];
        }
    };
    private int id;
    private String body;
    private DslModerationStatus moderationStatus;
    private int usefulnessCount;
    private boolean flagAsUseful;
    private Date createTime;

    protected DslRatingResponse (Parcel parcel) {
        this.id = parcel.readInt();
        this.body = parcel.readString();
        this.moderationStatus = parcel.readParcelable(DslModerationStatus.class.getClassLoader());
        this.usefulnessCount = parcel.readInt();
        // The flag travels as one byte, 1 for true and 0 for false; any non-zero byte reads back
        // as true.
        this.flagAsUseful = parcel.readByte() != 0;
        // The time travels as epoch milliseconds and is passed through DateUtils.dateOrUndefined
        // on the way in.
        this.createTime = DateUtils.dateOrUndefined(parcel.readLong());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.body);
        dest.writeParcelable(this.moderationStatus, flags);
        dest.writeInt(this.usefulnessCount);
        dest.writeByte((byte) (this.flagAsUseful ? 1 : 0));
        // Goes through getCreateTime(), so a null time is written as the milliseconds of
        // DateUtils.UNDEFINED instead of dereferencing null.
        dest.writeLong(this.getCreateTime().getTime());
    }

    public String getBody() {
        if (body == null) {
            body = "";
        }
        return body;
    }

    public Date getCreateTime() {
        // Returns a copy so callers cannot change the stored time; the fallback is the shared
        // DateUtils.UNDEFINED object itself, not a copy.
        return createTime != null ? new Date(createTime.getTime()) : DateUtils.UNDEFINED ;
    }

    public boolean isFlagAsUseful () {
        return flagAsUseful;
    }

    public int getId() {
        return id;
    }

    public DslModerationStatus getModerationStatus() {
        if (moderationStatus == null) {
            moderationStatus = DslModerationStatus.UNKNOWN;
        }
        return moderationStatus;
    }

    public int getUsefulnessCount() {
        return usefulnessCount;
    }

}
