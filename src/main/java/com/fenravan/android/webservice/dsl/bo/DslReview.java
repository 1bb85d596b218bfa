/*
 * Holds a review's title, body, usefulness count and flag, creation time and moderation status,
 * and parcels them. writeToParcel and the Parcel constructor share one order: two strings, an int,
 * a flag byte, the time as a long, then the status parcelable. Text getters store "" into null
 * fields, and the status getter stores DslModerationStatus.UNKNOWN.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.core.DateUtils;

import java.util.Date;

public class DslReview implements Parcelable {

    /**
     * Shared default review; its getters fill in defaults on this one object for every user of it.
     */
    public static final DslReview NULL_VALUE = new DslReview();

    public static final Parcelable.Creator<DslReview> CREATOR = new Parcelable.Creator<DslReview>() {
        @Override
        public DslReview createFromParcel(Parcel source) {
            return new DslReview(source);
        }

        @Override
        public DslReview[] newArray(int size) {
            return new DslReview[size];
        }
    };

    private String title;
    private String body;
    private int usefulnessCount;
    private boolean flagAsUseful;
    private Date createTime;
    private DslModerationStatus moderationStatus;

    protected DslReview (Parcel parcel) {
        this.title = parcel.readString();
        this.body = parcel.readString();
        this.usefulnessCount = parcel.readInt();
        // One byte carries the flag; any non-zero value reads as true.
        this.flagAsUseful = parcel.readByte() != 0;
        // Milliseconds are turned back into a date through DateUtils.dateOrUndefined.
        this.createTime = DateUtils.dateOrUndefined(parcel.readLong());
        this.moderationStatus = parcel.readParcelable(DslModerationStatus.class.getClassLoader());
    }

    public DslReview() {
        // Empty Constructor
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.body);
        dest.writeInt(this.usefulnessCount);
        dest.writeByte((byte) (this.flagAsUseful ? 1 : 0));
        // A null time goes out as the milliseconds of DateUtils.UNDEFINED because getCreateTime()
        // supplies that fallback.
        dest.writeLong(this.getCreateTime().getTime());
        // Uses getModerationStatus(), so a null status is written as UNKNOWN and the field is set
        // to it first; flags 0 is passed, not the caller's flags.
        dest.writeParcelable(this.getModerationStatus(), 0);
    }

    public String getBody() {
        if (body == null) {
            body = "";
        }
        return body;
    }

    /**
     * Hands back a copy, so changing the returned date leaves the review untouched; the UNDEFINED
     * fallback is shared, not copied.
     */
    public Date getCreateTime() {
        return createTime != null ? new Date(createTime.getTime()) : DateUtils.UNDEFINED ;
    }

    public boolean isFlagAsUseful() {
        return flagAsUseful;
    }

    public DslModerationStatus getModerationStatus () {
        if (moderationStatus == null) {
            moderationStatus = DslModerationStatus.UNKNOWN;
        }
        return moderationStatus;
    }

    public String getTitle() {
        if (title == null) {
            title = "";
        }
        return title;
    }
    public int getUsefulnessCount() {
        return usefulnessCount;
    }
}
