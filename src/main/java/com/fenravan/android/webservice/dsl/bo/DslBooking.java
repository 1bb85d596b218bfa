/*
 * Parcelable booking record holding booking and merchant ids, a start time, a duration, guest and
 * child counts, a reservation name and a note. Getters normalize missing values: strings become ""
 * through StringUtils.nullToEmpty, and the start time becomes a fresh copy or DateUtils.UNDEFINED.
 * equals and hashCode are built on those getters. The no-argument constructor is private, so in
 * the shown code instances come from the shared EMPTY constant or from a Parcel.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.core.DateUtils;
import com.fenravan.android.common.util.StringUtils;

import java.util.Date;

public class DslBooking implements Parcelable {
    /**
     * All-null, all-zero booking that DslBookingResponse.getBooking returns when it holds no
     * booking.
     */
    public static final DslBooking EMPTY = new DslBooking();

    public static final Creator<DslBooking> CREATOR = new Creator<DslBooking>() {
        @Override
        public DslBooking createFromParcel(Parcel source) {
            return new DslBooking(source);
        }

        @Override
        public DslBooking[] newArray(int size) {
            return new DslBooking[size];
        }
    };
    private String bookingId;
    private String merchantId;
    private Date startDateTime;
    private int duration;
    private int guestCount;
    private int childrenCount;
    private String reservationName;
    private String note;

    private DslBooking() {
    }

    public String getBookingId() {
        return StringUtils.nullToEmpty(bookingId);
    }

    public String getMerchantId() {
        return StringUtils.nullToEmpty(merchantId);
    }

    public Date getStartDateTime() {
        // Returns a copy so callers cannot change the stored time through the returned Date.
        return startDateTime != null ? new Date(startDateTime.getTime()) : DateUtils.UNDEFINED;
    }

    public int getDuration() {
        return duration;
    }

    public int getGuestCount() {
        return guestCount;
    }

    public int getChildrenCount() {
        return childrenCount;
    }

    public String getReservationName() {
        return StringUtils.nullToEmpty(reservationName);
    }

    public String getNote() {
        return StringUtils.nullToEmpty(note);
    }

    protected DslBooking(Parcel in) {
        this.bookingId = in.readString();
        this.merchantId = in.readString();
        // Always builds a Date. A booking parceled without a start time carries UNDEFINED's
        // milliseconds, so it now holds a Date equal to UNDEFINED rather than null.
        this.startDateTime = new Date(in.readLong());
        this.duration = in.readInt();
        this.guestCount = in.readInt();
        this.childrenCount = in.readInt();
        this.reservationName = in.readString();
        this.note = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads. Strings go out raw, so null
        // survives the round trip and is normalized only by the getters.
        dest.writeString(this.bookingId);
        dest.writeString(this.merchantId);
        dest.writeLong(getStartDateTime().getTime());
        dest.writeInt(this.duration);
        dest.writeInt(this.guestCount);
        dest.writeInt(this.childrenCount);
        dest.writeString(this.reservationName);
        dest.writeString(this.note);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DslBooking booking = (DslBooking) o;

        // Because it compares getter results, a null note equals an empty note, and start times
        // match by millisecond value.
        return getDuration() == booking.getDuration()
                && getGuestCount() == booking.getGuestCount()
                && getChildrenCount() == booking.getChildrenCount()
                && getBookingId().equals(booking.getBookingId())
                && getMerchantId().equals(booking.getMerchantId())
                && getStartDateTime().equals(booking.getStartDateTime())
                && getReservationName().equals(booking.getReservationName())
                && getNote().equals(booking.getNote());

    }

    @Override
    public int hashCode() {
        // Uses the same getters as equals, so values that equals treats as the same, such as a
        // null and an empty name, hash the same.
        int result = getBookingId().hashCode();
        result = 31 * result + getMerchantId().hashCode();
        result = 31 * result + getStartDateTime().hashCode();
        result = 31 * result + getDuration();
        result = 31 * result + getGuestCount();
        result = 31 * result + getChildrenCount();
        result = 31 * result + getReservationName().hashCode();
        result = 31 * result + getNote().hashCode();
        return result;
    }
}
