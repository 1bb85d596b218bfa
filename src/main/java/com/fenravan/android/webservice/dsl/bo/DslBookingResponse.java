/*
 * Parcelable response to a booking request, holding the booking, a DslStatus and a list of the
 * user's bookings. getBooking and getStatus substitute the shared DslBooking.EMPTY and
 * DslStatus.EMPTY for null, and getUserBookings creates and keeps an empty list. Only booking and
 * status are parceled, in that order. userBookings therefore comes back empty after a Parcel round
 * trip and plays no part in equals or hashCode.
 */
package com.fenravan.android.webservice.dsl.bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenravan.android.webservice.dsl.helper.DslStatusResponse;

import java.util.ArrayList;
import java.util.List;

public class DslBookingResponse implements Parcelable, DslStatusResponse {
    public static final Creator<DslBookingResponse> CREATOR = new Creator<DslBookingResponse>() {
        @Override
        public DslBookingResponse createFromParcel(Parcel source) {
            return new DslBookingResponse(source);
        }

        @Override
        public DslBookingResponse[] newArray(int size) {
            return new DslBookingResponse[size];
        }
    };
    private DslBooking booking;
    private DslStatus status;
    private List<DslBooking> userBookings;

    public DslBooking getBooking() {
        return booking != null ? booking : DslBooking.EMPTY;
    }

    @Override
    public DslStatus getStatus() {
        return status != null ? status : DslStatus.EMPTY;
    }

    protected DslBookingResponse(Parcel in) {
        this.booking = in.readParcelable(DslBooking.class.getClassLoader());
        this.status = in.readParcelable(DslStatus.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written raw; a null booking or status reads back as null, and the getters then supply
        // the EMPTY defaults.
        dest.writeParcelable(this.booking, flags);
        dest.writeParcelable(this.status, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DslBookingResponse that = (DslBookingResponse) o;

        return getBooking().equals(that.getBooking()) && getStatus().equals(that.getStatus());
    }

    @Override
    public int hashCode() {
        int result = getBooking().hashCode();
        result = 31 * result + getStatus().hashCode();
        return result;
    }

    public List<DslBooking> getUserBookings() {
        // The new list is stored, so items a caller adds stay on this response.
        if(userBookings == null){
            userBookings = new ArrayList<>();
        }
        return userBookings;
    }
}
