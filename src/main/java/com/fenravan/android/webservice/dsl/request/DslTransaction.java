/*
 * Builds booking transaction requests whose enum constants map to lower-case wire names through
 * Gson's @SerializedName. A fluent Builder fills an action, a type, a Data section and a single
 * Result, and build() wraps them in a Transaction inside a Request. Data, with its nested Owner
 * and Booking, is created lazily on the first setter that needs it, so sections never touched stay
 * null. build() hands over the builder's own Data and Result objects rather than copies, so
 * setters called afterwards still change a request that was already built.
 */
package com.fenravan.android.webservice.dsl.request;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class DslTransaction
{
    /**
     * Which data set the transaction targets; Gson writes the annotated names, e.g. USER_BOOKING
     * as "userBooking".
     */
    public enum DataBinding
    {
        @SerializedName("availability")
        AVAILABILITY,
        @SerializedName("booking")
        BOOKING,
        @SerializedName("userBooking")
        USER_BOOKING,
        @SerializedName("bookableHours")
        BOOKABLE_HOURS
    }

    public enum Type
    {
        @SerializedName("booking")
        BOOKING
    }

    public enum Action
    {
        @SerializedName("get")
        GET,
        @SerializedName("create")
        CREATE,
        @SerializedName("update")
        UPDATE,
        @SerializedName("delete")
        DELETE
    }

    /**
     * Contact details of the person making the booking, filled field by field through the
     * withDataOwner setters.
     */
    private static class Owner
    {
        public String firstName;
        public String lastName;
        public String email;
        public String phoneNumber;
    }

    /**
     * The booking itself as sent with the data section; all fields are wrapper types so unset ones
     * stay null.
     */
    private static class Booking
    {
        public String bookingId;
        public String merchantId;
        public Date startDateTime;
        public Long duration;
        public Integer guestCount;
        public Integer childrenCount;
        public String reservationName;
        public String note;
    }

    /**
     * Payload of the transaction; the top-level fields describe the search window and party size,
     * while owner and booking hold nested details.
     */
    private static class Data
    {
        public DataBinding binding;
        public String merchantId;
        public Date startDateTime;
        public Date endDateTime;
        public Integer guestCount;
        public Integer childrenCount;
        public String language;
        public Owner owner;
        public Booking booking;
    }

    /**
     * Requested shape of the response; the builder only ever fills one of these.
     */
    private static class Result
    {
        public String type;
        public Integer from;
        public Integer count;
        public List<String> fields;
    }

    /**
     * Top-level request; its constructor is private, so Builder.build() is the only way to create
     * one.
     */
    public static class Request
    {
        private Transaction transaction;

        private Request(Transaction transaction)
        {
            this.transaction = transaction;
        }

        public Transaction getTransaction()
        {
            return transaction;
        }
    }

    /**
     * Groups action, type, data and results; its constructor stores the references it is given.
     */
    private static class Transaction
    {
        private Action action;
        private Type type;
        private Data data;
        private Result[] results;

        public Transaction(Action action, Type type, Data data, Result[] result)
        {
            this.action = action;
            this.type = type;
            this.data = data;
            this.results = result;
        }
    }

    public static Builder Builder()
    {
        return new Builder();
    }

    /**
     * Mutable builder whose setters return the same instance so calls chain; no field is validated
     * before build().
     */
    public static class Builder
    {
        private Action action;
        private Type type;
        private Data data;
        private Result[] results;

        public Builder withAction(Action action)
        {
            this.action = action;
            return this;
        }

        public Builder withType(Type type)
        {
            this.type = type;
            return this;
        }

        /**
         * Each data setter first calls buildData, so the Data object exists before its field is
         * written and earlier values survive.
         */
        public Builder withDataBinding(DataBinding binding)
        {
            this.buildData();
            data.binding = binding;
            return this;
        }

        public Builder withDataLanguage(String language)
        {
            this.buildData();
            data.language = language;
            return this;
        }

        public Builder withDataMerchantId(String merchantId)
        {
            this.buildData();
            data.merchantId = merchantId;
            return this;
        }

        public Builder withDataStartDateTime(Date startDateTime)
        {
            this.buildData();
            data.startDateTime = startDateTime;
            return this;
        }

        public Builder withDataEndDateTime(Date endDateTime)
        {
            this.buildData();
            data.endDateTime = endDateTime;
            return this;
        }

        /**
         * The int is boxed into an Integer; if this setter is never called the field stays null.
         */
        public Builder withDataGuestCount(int guestCount)
        {
            this.buildData();
            data.guestCount = guestCount;
            return this;
        }

        public Builder withDataChildrenCount(int childrenCount)
        {
            this.buildData();
            data.childrenCount = childrenCount;
            return this;
        }

        /**
         * buildDataOwner creates Data and then Owner only if missing, so owner setters can be
         * called in any order.
         */
        public Builder withDataOwnerFirstName(String firstName)
        {
            this.buildDataOwner();
            data.owner.firstName = firstName;
            return this;
        }

        public Builder withDataOwnerLastName(String lastName)
        {
            this.buildDataOwner();
            data.owner.lastName = lastName;
            return this;
        }

        public Builder withDataOwnerEmail(String email)
        {
            this.buildDataOwner();
            data.owner.email = email;
            return this;
        }

        public Builder withDataOwnerPhoneNumber(String phoneNumber)
        {
            this.buildDataOwner();
            data.owner.phoneNumber = phoneNumber;
            return this;
        }

        /**
         * buildDataBooking makes sure Data and Booking exist, creating each only if it is still
         * null.
         */
        public Builder withDataBookingId(String bookingId)
        {
            this.buildDataBooking();
            data.booking.bookingId = bookingId;
            return this;
        }

        public Builder withDataBookingMerchantId(String merchantId)
        {
            this.buildDataBooking();
            data.booking.merchantId = merchantId;
            return this;
        }

        public Builder withDataBookingStartDateTime(Date startDateTime)
        {
            this.buildDataBooking();
            data.booking.startDateTime = startDateTime;
            return this;
        }

        public Builder withDataBookingDuration(long duration)
        {
            this.buildDataBooking();
            data.booking.duration = duration;
            return this;
        }

        public Builder withDataBookingGuestCount(int guestCount)
        {
            this.buildDataBooking();
            data.booking.guestCount = guestCount;
            return this;
        }

        public Builder withDataBookingChildrenCount(int childrenCount)
        {
            this.buildDataBooking();
            data.booking.childrenCount = childrenCount;
            return this;
        }

        public Builder withDataBookingReservationName(String reservationName)
        {
            this.buildDataBooking();
            data.booking.reservationName = reservationName;
            return this;
        }

        public Builder withDataBookingNote(String note)
        {
            this.buildDataBooking();
            data.booking.note = note;
            return this;
        }

        /**
         * All result setters write into the same single Result at index 0, so a request never has
         * more than one result entry through this builder.
         */
        public Builder withResultType(String type)
        {
            this.buildResult();
            results[0].type = type;
            return this;
        }

        public Builder withResultFrom(int from)
        {
            this.buildResult();
            results[0].from = from;
            return this;
        }

        public Builder withResultCount(int count)
        {
            this.buildResult();
            results[0].count = count;
            return this;
        }

        public Builder withResultFields(List<String> fields)
        {
            this.buildResult();
            results[0].fields = fields;
            return this;
        }

        /**
         * Any part never set reaches the Transaction as null; data and results are the builder's
         * own instances, not copies.
         */
        public Request build()
        {
            return new Request(new Transaction(action, type, data, results));
        }

        private void buildData()
        {
            if (data == null)
                data = new Data();
        }

        private void buildDataOwner()
        {
            this.buildData();
            if (data.owner == null)
                data.owner = new Owner();
        }

        private void buildDataBooking()
        {
            this.buildData();
            if (data.booking == null)
                data.booking = new Booking();
        }

        /**
         * Creates a one-element array and its Result together, so results[0] is never null once
         * results exists.
         */
        private void buildResult()
        {
            if (results == null)
            {
                results = new Result[1];
                results[0] = new Result();
            }
        }
    }
}
