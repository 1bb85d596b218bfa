package com.fenravan.dine.webservices.singleapp.ordering;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class ScheduleDay {

    private String date;
    private List<String> timeslots;

    public String getDate() {
        if (null == date) {
            date = "";
        }
        return date;
    }

    public DateTime getDateTime() {
        // The stored string is parsed by Joda DateTime; an unset (empty) date is passed as null,
        // which gives the current time.
        return new DateTime(getDate().isEmpty() ? null : getDate());
    }

    public List<String> getTimeslots() {
        if (null == timeslots) {
            timeslots = new ArrayList<>();
        }

        return timeslots;
    }
}
