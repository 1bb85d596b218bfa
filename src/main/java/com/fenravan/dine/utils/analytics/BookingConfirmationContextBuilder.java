/*
 * Adds booking-confirmation details from a DineReservation on top of the merchant page context.
 * setReservation must be called before constructContext, because the reservation is dereferenced
 * without a null check. It also hands the reservation's merchant to the parent, so the merchant
 * id, name and distance are filled too.
 */
package com.fenravan.dine.utils.analytics;

import com.fenravan.dine.models.DineReservation;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class BookingConfirmationContextBuilder extends MerchantPageContextBuilder {

    private DineReservation mReservation;

    public BookingConfirmationContextBuilder(String key , Object obj) {
        // No merchant is known at construction; it arrives later through setReservation.
        super(key, obj, null);
    }

    @Override
    public void constructContext() {
        super.constructContext();
        addContext("%BOOKING_CONFIRMATION_IDENTIFIER%", mReservation.getDslBooking().getBookingId());
        addContext("%BOOKING_CONFIRMATION_NAME%", mReservation.getDslBooking().getReservationName());
        addContext("%BOOKING_CONFIRMATION_EMAIL%", mReservation.getEmail());
        addContext("%BOOKING_CONFIRMATION_DATE%", mReservation.getDate().toDateTimeISO().toString());
        addContext("%BOOKING_CONFIRMATION_GUESTS%", mReservation.getPplCount());
        // Days.daysBetween counts whole days from now to the reservation date. A booking 2 days
        // and 20 hours away gives 2, and a past date gives a negative count.
        addContext("%BOOKING_CONFIRMATION_DAYS_AHEAD%", Days.daysBetween(DateTime.now(), mReservation.getDate()).getDays());
        // This name comes from the reservation's booking merchant and is added after the parent's
        // merchant name.
        addContext("%MERCHANT_NAME%", mReservation.getBkMerchantName());

    }

    public void setReservation(DineReservation reservation) {
        this.mReservation = reservation;
        setDslMerchant(reservation.getDslMerchant());
    }
}
