/*
 * Turns weekly opening-hour entries from the web service into concrete Calendar intervals placed
 * around a reference time. getCalendarList drops entries that fail isValid, builds a start/end
 * pair for each remaining entry with getCalendarInterval, and collects them in a TreeMap sorted by
 * start time. getDayInt and parseHours convert the service's day codes and "HH:mm" strings into
 * the numbers Calendar needs.
 */
package com.fenravan.android.webservice.dsl.helper;

import com.fenravan.android.common.util.StringUtils;
import com.fenravan.android.webservice.dsl.bo.DslOpenHourInterval;

import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

public class DslBusinessHoursHelper {

    /**
     * Returns an empty map when no entry is valid. Because entries are keyed by start time in
     * milliseconds, two entries that start at the same moment collapse to one, and the later entry
     * in the list wins.
     */
    public static TreeMap<Long, Calendar[]> getCalendarList(Calendar c,
        List<DslOpenHourInterval> hours) {
        TreeMap<Long, Calendar[]> validHours = new TreeMap<Long, Calendar[]>();
        for (DslOpenHourInterval openHour : hours) {
            if (isValid(openHour)) {
                Calendar[] interval = getCalendarInterval(c, openHour);
                validHours.put(interval[0].getTimeInMillis(), interval);
            }
        }

        return validHours;
    }

    /**
     * Each end of the interval starts as a clone of c, so the reference calendar is never changed
     * and each end keeps c's year, time zone, week and milliseconds. Only the day of the week,
     * hour, minute and second are overwritten.
     */
    private static Calendar[] getCalendarInterval(Calendar c, DslOpenHourInterval openHour) {
        Calendar[] interval = new Calendar[]{(Calendar) c.clone(), (Calendar) c.clone()};

        int fromDay = getDayInt(openHour.getDowFrom());
        int[] fromHours = parseHours(openHour.getHourFrom());
        int toDay = getDayInt(openHour.getDowTo());
        int[] toHours = parseHours(openHour.getHourTo());

        interval[0].set(Calendar.DAY_OF_WEEK, fromDay);
        interval[0].set(Calendar.HOUR_OF_DAY, fromHours[0]);
        interval[0].set(Calendar.MINUTE, fromHours[1]);
        interval[0].set(Calendar.SECOND, 0);

        interval[1].set(Calendar.DAY_OF_WEEK, toDay);
        interval[1].set(Calendar.HOUR_OF_DAY, toHours[0]);
        interval[1].set(Calendar.MINUTE, toHours[1]);
        interval[1].set(Calendar.SECOND, 0);

        // An interval that wraps past the end of the week, such as SAT 22:00 to MON 02:00, ends up
        // with its start after its end once both are set in c's week, so the start is moved back
        // one week.
        if (interval[0].after(interval[1])) {
            interval[0].add(Calendar.WEEK_OF_YEAR, -1);
        }

        // An interval that ended at or before c is moved one week ahead, so the result is the
        // current or next occurrence. For example, with c on Wednesday at 10:00, MON 09:00–17:00
        // is first placed on Monday of c's week; it has already ended, so it becomes next Monday.
        if (c.after(interval[1]) || c.equals(interval[1])) {
            interval[0].add(Calendar.WEEK_OF_YEAR, 1);
            interval[1].add(Calendar.WEEK_OF_YEAR, 1);
        }

        return interval;
    }

    /**
     * Day codes must map to a Calendar day (getDayInt returns -1 otherwise), and both times must
     * have the form "digits:digits". Only entries that pass this check reach parseHours, so its
     * silent fallback is not hit from getCalendarList.
     */
    private static boolean isValid(DslOpenHourInterval openHour) {
        return (openHour != null) && getDayInt(openHour.getDowFrom()) > 0 &&
            getDayInt(openHour.getDowTo()) > 0 &&
            isValidHours(openHour.getHourFrom()) &&
            isValidHours(openHour.getHourTo());
    }

    /**
     * Check if the hours field is valid
     *
     * @param hours the dsl hours format HH:mm
     * @return true if valid hours
     */
    private static boolean isValidHours(String hours) {
        // A string without a colon, or with more than one, does not yield exactly two parts and is
        // rejected.
        String parts[] = hours.split(":");
        return parts.length == 2 &&
            StringUtils.isNumeric(parts[0]) &&
            StringUtils.isNumeric(parts[1]);
    }

    /**
     * Returns the java integer representation of the dlt day field
     *
     * @param dow day in time as {MON, TUE, ...}
     * @return -1 if not valid or the java representation of week days starting Sunday = 1...
     */
    public static int getDayInt(String dow) {
        // The match ignores case, so "mon", "Mon" and "MON" all give Calendar.MONDAY (2). Calendar
        // numbers the days with SUNDAY = 1 through SATURDAY = 7.
        if (dow != null) {
            if (dow.equalsIgnoreCase("MON")) {
                return Calendar.MONDAY;
            } else if (dow.equalsIgnoreCase("TUE")) {
                return Calendar.TUESDAY;
            } else if (dow.equalsIgnoreCase("WED")) {
                return Calendar.WEDNESDAY;
            } else if (dow.equalsIgnoreCase("THU")) {
                return Calendar.THURSDAY;
            } else if (dow.equalsIgnoreCase("FRI")) {
                return Calendar.FRIDAY;
            } else if (dow.equalsIgnoreCase("SAT")) {
                return Calendar.SATURDAY;
            } else if (dow.equalsIgnoreCase("SUN")) {
                return Calendar.SUNDAY;
            }
        }

        return -1;
    }

    /**
     * Parses the dsl hours
     *
     * @param hours the dsl hours format HH:mm
     * @return a tuple [hour, minutes]
     */
    private static int[] parseHours(String hours) {
        // The array starts as {0, 0}, so a value that fails to parse stays 0. If the hour parses
        // but the minute does not, the hour is kept, so "09:xx" gives {9, 0}.
        int[] array = new int[2];
        String parts[] = hours.split(":");

        if (parts.length == 2) {
            try {
                array[0] = Integer.parseInt(parts[0]);
                array[1] = Integer.parseInt(parts[1]);
            } catch (NumberFormatException ex) {
                // bad formatting, silently ignore
            }
        }

        return array;
    }

}
