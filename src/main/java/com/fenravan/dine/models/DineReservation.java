/*
 * Parcelable record of a table booking: guest count, time, contact details, merchant details and
 * booking id. It can be built from a DslBooking alone, from a booking plus its merchant, or from a
 * Parcel. update copies a newer booking's time, note and guest count, and sets cancelled for good
 * once the time is more than a minute past. Two reservations are equal when their booking ids
 * match, ignoring case.
 */
package com.fenravan.dine.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.fenravan.android.webservice.dsl.bo.DslBooking;
import com.fenravan.dine.models.bo.DslMerchant;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class DineReservation implements Parcelable {

    private DslMerchant dslMerchant;
    private DslBooking dslBooking;

    private int pplCount;
    private LatLng mLatLng;
    private DateTime date;
    private String dslId, manageUrl, bkMerchantName, fullName, email, note, bookingId;
    private boolean cancelled = false;

    public static final Parcelable.Creator<DineReservation> CREATOR = new Parcelable.Creator<DineReservation>() {
        public DineReservation createFromParcel(Parcel in) {
            return new DineReservation(in);
        }

        public DineReservation[] newArray(int size) {
            return new DineReservation[size];
        }
    };

    public DineReservation(){}

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing either side alone
     * misreads every parceled reservation.
     */
    protected DineReservation(Parcel in) {
        dslMerchant = in.readParcelable(DslMerchant.class.getClassLoader());
        dslBooking = in.readParcelable(DslBooking.class.getClassLoader());
        pplCount = in.readInt();
        mLatLng = in.readParcelable(LatLng.class.getClassLoader());
        date = (DateTime) in.readSerializable();
        dslId = in.readString();
        manageUrl = in.readString();
        bkMerchantName = in.readString();
        fullName = in.readString();
        email = in.readString();
        note = in.readString();
        bookingId = in.readString();
        cancelled = in.readByte() != 0;
    }

    /**
     * From a booking alone, the merchant, merchant name, location and email stay null. dslId comes
     * from the booking's merchant id.
     */
    public DineReservation(DslBooking booking) {
        dslBooking = booking;
        pplCount = booking.getGuestCount();
        // The start time is taken in the UTC zone.
        date = new DateTime(dslBooking.getStartDateTime(), DateTimeZone.UTC);
        fullName = booking.getReservationName();
        note = booking.getNote();
        bookingId = booking.getBookingId();
        dslId = booking.getMerchantId();
    }

    public DineReservation(DslBooking dslBooking, DslMerchant dslMerchant, int pplCount, DateTime date,
                           String fullName, String email, String note) {
        this.dslBooking = dslBooking;
        this.pplCount = pplCount;
        // Copies the same instant into the UTC zone.
        this.date = new DateTime(date, DateTimeZone.UTC);
        this.fullName = fullName;
        this.email = email;
        this.note = note;
        bookingId = dslBooking.getBookingId();
        this.dslMerchant = dslMerchant;
        this.bkMerchantName = dslMerchant.getBusinessName();
        mLatLng = dslMerchant.getLatLng();
        // dslId comes from the merchant here, but from the booking in the booking-only
        // constructor.
        dslId = dslMerchant.getMerchantId();

    }

    public DineReservation update(DslBooking booking) {
        // Uses the default zone, where both constructors use UTC.
        this.date = new DateTime(booking.getStartDateTime());
        this.note = booking.getNote();
        this.pplCount = booking.getGuestCount();

        if (!cancelled) {
            // Example: booked for 19:00 and updated at 19:02, 19:01 is before now, so cancelled
            // becomes true. It stays true even if a later update moves the date forward.
            cancelled = this.date.plusMinutes(1).isBeforeNow();
        }

        return this;
    }

    public DslMerchant getDslMerchant() {
        // Lazily creates an empty merchant so callers get a non-null one. That instance is then
        // also written to the Parcel.
        if (dslMerchant == null) {
            dslMerchant = new DslMerchant();
        }
        return dslMerchant;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }

    public int getPplCount() {
        return pplCount;
    }

    public void setPplCount(int pplCount) {
        this.pplCount = pplCount;
    }

    public DateTime getDate() { return date; }

    public void setDate(DateTime date) {
        this.date = date;
    }

    public String getDslId() {
        return dslId;
    }

    public String getBkMerchantName() {
        return bkMerchantName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        // Any booking more than a minute past reads as cancelled without touching the flag, so
        // setCancelled(false) cannot make it read active.
        return this.cancelled || this.date.plusMinutes(1).isBeforeNow();
    }

    public void setBkMerchantName(String merchantName) {
        this.bkMerchantName = merchantName;
    }

    @Override
    public boolean equals(Object o) {
        // A reservation with no booking id is never equal to anything, itself included.
        if (o instanceof DineReservation && this.bookingId != null && ((DineReservation) o).bookingId != null) {
            return this.bookingId.equalsIgnoreCase(((DineReservation) o).bookingId);
        }
        return false;
    }

    public DslBooking getDslBooking() {
        return dslBooking;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(dslMerchant, flags);
        dest.writeParcelable(dslBooking, flags);
        dest.writeInt(pplCount);
        dest.writeParcelable(mLatLng, flags);
        dest.writeSerializable(date);
        dest.writeString(dslId);
        dest.writeString(manageUrl);
        dest.writeString(bkMerchantName);
        dest.writeString(fullName);
        dest.writeString(email);
        dest.writeString(note);
        dest.writeString(bookingId);
        // The boolean travels as one byte, and the Parcel constructor reads any non-zero byte as
        // true.
        dest.writeByte((byte) (cancelled ? 1 : 0));
    }

}
