/*
 * Holds separate delivery and pickup schedules and chooses which one supplies the day list.
 * getDays uses the delivery schedule whenever one is set, even an empty one. Only otherwise does
 * it use pickup, which getPickup creates on demand.
 */
package com.fenravan.dine.webservices.singleapp.ordering;

import java.util.List;

public class FulfillmentSchedules {

    private Schedule delivery;
    private Schedule pickup;

    public Schedule getDelivery() {
        return delivery;
    }

    public Schedule getPickup() {
        if (null == pickup) {
            pickup = new Schedule();
        }
        return pickup;
    }

    public List<ScheduleDay> getDays() {
        return hasDelivery()
                ? getDelivery().getSchedule()
                : getPickup().getSchedule();
    }

    private boolean hasDelivery() {
        return getDelivery() != null;
    }
}
