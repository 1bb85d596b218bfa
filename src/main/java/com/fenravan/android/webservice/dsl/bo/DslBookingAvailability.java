/*
 * Parcelable slot offered for booking: merchant id, start time and a long duration. Getters turn a
 * null merchant id into "" and a null start into DateUtils.UNDEFINED, and they return copies of
 * stored dates. equals and hashCode use those normalized values. In the Parcel the order is
 * merchant id, start time in milliseconds, then duration, on both sides.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.core.DateUtils;
import com.fenravan.android.common.util.StringUtils;

import java.util.Date;

public class DslBookingAvailability implements Parcelable {
    public static final Creator<DslBookingAvailability> CREATOR = new Creator<DslBookingAvailability>() {
        @Override
        public DslBookingAvailability createFromParcel(Parcel source) {
            return new DslBookingAvailability(source);
        }

        @Override
        public DslBookingAvailability[] newArray(int size) {
            return new DslBookingAvailability[size];
        }
    };
    private String merchantId;
    private Date startDateTime;
    private long duration;

    @SuppressWarnings("unused")
    private DslBookingAvailability() {
    }

    protected DslBookingAvailability(Parcel in) {
        this.merchantId = in.readString();
        // writeToParcel sends getStartDateTime's milliseconds, so a missing start goes out as
        // UNDEFINED's value. Here the long is handed to DateUtils.dateOrUndefined to rebuild the
        // Date.
        this.startDateTime = DateUtils.dateOrUndefined(in.readLong());
        this.duration = in.readLong();
    }

    public String getMerchantId() {
        return StringUtils.nullToEmpty(merchantId);
    }

    public Date getStartDateTime() {
        return startDateTime != null ? new Date(startDateTime.getTime()) : DateUtils.UNDEFINED;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.merchantId);
        dest.writeLong(getStartDateTime().getTime());
        dest.writeLong(this.duration);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DslBookingAvailability that = (DslBookingAvailability) o;

        return getDuration() == that.getDuration()
                && getMerchantId().equals(that.getMerchantId())
                && getStartDateTime().equals(that.getStartDateTime());
    }

    @Override
    public int hashCode() {
        int result = getMerchantId().hashCode();
        result = 31 * result + getStartDateTime().hashCode();
        // Folds the 64-bit duration into an int by XOR of its high and low halves, as
        // Long.hashCode does; for example, 0x100000002 gives 1 ^ 2 = 3.
        result = 31 * result + (int) (getDuration() ^ (getDuration() >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Shows the raw fields, so a missing start prints as null.
        return "DslBookingAvailability{" +
                "merchantId='" + merchantId + '\'' +
                ", startDateTime='" + startDateTime + '\'' +
                ", duration=" + duration +
                '}';
    }
}
