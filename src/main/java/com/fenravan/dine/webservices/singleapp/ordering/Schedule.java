/*
 * Holds one list of ScheduleDay entries. getSchedule creates and stores an empty list when none is
 * set, so callers never see null.
 */
package com.fenravan.dine.webservices.singleapp.ordering;

import java.util.ArrayList;
import java.util.List;

public class Schedule {

    private List<ScheduleDay> schedule;

    public List<ScheduleDay> getSchedule() {
        if (null == schedule) {
            schedule = new ArrayList<>();
        }

        return schedule;
    }
}
