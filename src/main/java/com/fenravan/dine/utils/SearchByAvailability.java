package com.fenravan.dine.utils;

/**
 * The last search by availability, stored as JSON by UserPreferences.
 */
public class SearchByAvailability {

    private String bookingDatetime;
    private int peopleCount;
    private String what;

    /**
     * There are no setters, so a stored search is replaced as a whole, never edited in place.
     */
    public SearchByAvailability(String bookingDatetime, int peopleCount, String what) {
        this.bookingDatetime = bookingDatetime;
        this.peopleCount = peopleCount;
        this.what = what;
    }

    /** In the server's date-time format. */
    public String getBookingDatetime() {
        return bookingDatetime;
    }

    public int getPeopleCount() {
        return peopleCount;
    }

    public String getWhat() {
        return what;
    }
}
