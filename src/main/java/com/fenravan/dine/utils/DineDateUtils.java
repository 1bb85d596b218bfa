/*
 * Builds the party-size, day and time choices for the booking and ordering pickers, turns server
 * open-hour rows into weekly Joda intervals to produce an open or closed status line, and formats
 * and parses dates for display. The picker lists are static caches, filled lazily by
 * populateSelections and populateOrderingSelections and kept across calls; their getters rebuild
 * them only when they are empty or a refresh is asked for. Open hours go from buildOpenHoursMap
 * into getOpenStatusText, which uses findCurrentInterval and the helpers that walk across days to
 * get today's, yesterday's, the next and the previous relevant interval. Each picker list has a -1
 * SelectionItem at both ends, so index 1 holds the first real entry. Formatting picks English or
 * other patterns from DineApp.getLangCode.
 */
package com.fenravan.dine.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.fenravan.android.webservice.dsl.bo.DslBookingAvailability;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.models.SelectionItem;
import com.fenravan.dine.models.bo.DslOpenHourInterval;
import com.fenravan.dine.webservices.singleapp.ordering.ScheduleDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.IllegalFieldValueException;
import org.joda.time.Interval;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DineDateUtils {

    /**
     * Handles minute-precision timestamps with a literal T and a numeric zone offset such as
     * -0500.
     */
    public static final SimpleDateFormat SIMPLE_DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ", Locale.CANADA);

    /**
     * Two-digit 12-hour clock, so 19:05 prints as 07:05; English output adds halfDayFormat for AM
     * or PM, while timeFormatFR uses the 24-hour clock.
     */
    public static final DateTimeFormatter timeFormatEN = DateTimeFormat.forPattern("hh:mm");
    public static final DateTimeFormatter timeFormatFR = DateTimeFormat.forPattern("HH:mm");
    /**
     * The "a" pattern prints only the half-day marker, AM or PM, and is appended only for English.
     */
    public static final DateTimeFormatter halfDayFormat = DateTimeFormat.forPattern("a");
    /**
     * Short weekday name only; dateTextFR adds the short month and is used when an ordering day
     * falls in a different month from today.
     */
    public static final DateTimeFormatter dateTextEN = DateTimeFormat.forPattern("EE");
    public static final DateTimeFormatter dateTextFR = DateTimeFormat.forPattern("EE, MMM");

    /**
     * Static caches shared by every caller and filled by populateSelections; each list has -1
     * padding items at both ends.
     */
    private static final List<SelectionItem> partySizes = new ArrayList<>();
    private static final List<SelectionItem> daysAvailable = new ArrayList<>();
    private static final List<SelectionItem> timesAvailable = new ArrayList<>();

    /**
     * Holds the default party size, day and time, in that order, once populateSelections has run.
     */
    private static final SelectionItem[] defaultItems = new SelectionItem[3];

    private static final Pattern datePattern = Pattern.compile("\\d+");
    /**
     * Locale short-time style, used only for the "open until" closing time.
     */
    private static final DateTimeFormatter dateTimeFormatter = DateTimeFormat.shortTime();


    //Ordering
    private static final List<SelectionItem> numberOfItems = new ArrayList<>();
    private static final SelectionItem[] defaultItemQuantityForOrdering = new SelectionItem[1];
    /**
     * Ordering caches filled by populateOrderingSelections; orderingDefaultItems holds the default
     * day, then the default time.
     */
    private static final List<SelectionItem> orderingDaysAvailable = new ArrayList<>();
    private static final List<SelectionItem> orderingTimesAvailable = new ArrayList<>();
    private static final SelectionItem[] orderingDefaultItems = new SelectionItem[2];

    /**
     * Rebuilds when nothing was built yet or the default time is less than an hour away. Example:
     * default 19:00, now 18:15, so 18:00 is not after now and the lists rebuild. timesAvailable is
     * cleared first because populateSelections returns early while all three lists are non-empty.
     */
    public static SelectionItem[] getDefaultItems(Context context) {
        if (defaultItems[0] == null || !((DateTime) defaultItems[2].value).minusHours(1).isAfterNow()) {
            timesAvailable.clear();
            populateSelections(context);
        }
        return defaultItems;
    }

    /**
     * Entries stay null until getOrderingDays or getOrderingTimes has run with a non-empty
     * schedule.
     */
    public static SelectionItem[] getOrderingDefaultItems() {
        return orderingDefaultItems;
    }

    /**
     * Keys are ISO day numbers, 1 for Monday to 7 for Sunday, of each row's opening day. Every row
     * becomes an interval placed in the current week, so its dates depend on when the map is
     * built. A day string that parseDayOfWeek does not know gives 0, which withDayOfWeek rejects.
     */
    public static HashMap<Integer, List<Interval>> buildOpenHoursMap(List<DslOpenHourInterval> openHours) {
        HashMap<Integer, List<Interval>> openHourHashMap = new HashMap<>();

        for (int i = 0; i < openHours.size(); i++) {
            DslOpenHourInterval currentHourInterval = openHours.get(i);

            int dowFrom = parseDayOfWeek(currentHourInterval.getDowFrom());
            int dowTo = parseDayOfWeek(currentHourInterval.getDowTo());

            int[] hoursFrom = parseHourMinute(currentHourInterval.getHourFrom());
            int[] hoursTo = parseHourMinute(currentHourInterval.getHourTo());

            DateTime start = null;
            DateTime end = null;
            try {
                // withDayOfWeek stays inside the current ISO week, so a Wednesday row built on a
                // Friday lies earlier in this week.
                start = new DateTime()
                        .withDayOfWeek(dowFrom)
                        .withHourOfDay(hoursFrom[0])
                        .withMinuteOfHour(hoursFrom[1]);
                end = new DateTime()
                        .withDayOfWeek(dowTo)
                        .withHourOfDay(hoursTo[0])
                        .withMinuteOfHour(hoursTo[1]);
            } catch (IllegalFieldValueException e) {
                e.printStackTrace();
                // On an out-of-range field the trace is printed and only end is rebuilt, with the
                // closing hour moved one later.
                end = new DateTime()
                        .withDayOfWeek(dowTo)
                        .withHourOfDay(hoursTo[0] + 1)
                        .withMinuteOfHour(hoursTo[1]);
            }
            // Monday comes before Sunday in the same ISO week, so a Sunday-to-Monday row has its
            // end pushed a week ahead. Example: SUN 18:00 to MON 02:00 ends on the Monday of next
            // week at 02:00.
            if (dowFrom == DateTimeConstants.SUNDAY && dowTo == DateTimeConstants.MONDAY)
                end = end.plusWeeks(1);

            Interval interval = new Interval(start, end);

            //Create map entry or add to existing entry
            if (!openHourHashMap.containsKey(dowFrom)) {
                List<Interval> intervals = new ArrayList<>();
                intervals.add(interval);
                openHourHashMap.put(dowFrom, intervals);
            } else {
                List<Interval> intervals = openHourHashMap.get(dowFrom);
                intervals.add(interval);
                openHourHashMap.put(dowFrom, intervals);
            }

        }

        return openHourHashMap;
    }

    /**
     * Returns an empty string for a null or empty map. Otherwise it starts from an "open at" text
     * for the next open interval and replaces it with a more specific status when an interval is
     * relevant today.
     */
    public static String getOpenStatusText(Context context, HashMap<Integer,
            List<Interval>> openHours) {

        String statusText = "";

        if (openHours == null)
            return statusText;

        if (openHours.isEmpty())
            return statusText;

        DateTime currentTime = DateTime.now();
        int currentDayOfWeek = currentTime.getDayOfWeek();

        Interval openNow = findCurrentInterval(openHours.get(currentDayOfWeek));
        // Yesterday's interval may run past midnight. Example: Friday 18:00 to Saturday 02:00, now
        // Saturday 01:20: its end day equals today and its end hour 2 is at least 1, so it becomes
        // openNow.
        Interval openChecker = getPreviousDayInterval(openHours, currentDayOfWeek);
        boolean prevDayOpen = openChecker != null &&
                openChecker.getEnd().getDayOfWeek() == currentTime.getDayOfWeek() &&
                openChecker.getEnd().getHourOfDay() >= currentTime.getHourOfDay();


        Interval openNext = findNextOpenInterval(openHours, currentDayOfWeek);

        if (prevDayOpen) {
            openNow = openChecker;
        }

        // This fallback is the result when today has no current or upcoming interval.
        String openAtText = openNext != null ?
                getOpenAtText(context, currentDayOfWeek, openNext) : "";

        statusText = openAtText;

        if (openNow == null) {
            return statusText;
        }

        boolean nowIsStartDay = openNow.getStart().getDayOfWeek() == currentDayOfWeek;
        boolean openSoon = openNow.getStart().isAfterNow();
        boolean openLater = openNow.getEnd().isAfterNow();

        // Walks back from yesterday, wrapping from 1 to 7, until some day's list yields an
        // interval.
        Interval openPreviously = findPreviousOpenInterval(openHours, currentDayOfWeek);
        boolean prevIsEndDay = openPreviously.getEnd().getDayOfWeek() == currentDayOfWeek;
        boolean prevOpenSoon = openPreviously.getStart().isAfterNow();
        boolean prevOpenLater = openPreviously.getEnd().isAfterNow();

        boolean insideOpenInterval = false;
        boolean openingWithinHour = false;
        boolean closingWithinTwoHours = false;
        boolean openNowNotYet = false;

        // insideOpenInterval is true while the venue is inside openNow: it has started
        // and has not ended yet.
        if (!openSoon && openLater) {
            insideOpenInterval = true;
        }

        if (prevIsEndDay && prevOpenLater) {
            insideOpenInterval = !insideOpenInterval ? prevOpenSoon && !prevOpenLater : true;
        }

        // Set only when today's interval starts later today. Example: now 10:15 and start 11:00
        // give 45 minutes, so openingWithinHour is true.
        if (nowIsStartDay && openSoon && openLater) {
            Duration durationToOpen = new Duration(currentTime, openNow.getStart());
            long minutesToOpen = durationToOpen.getStandardMinutes();
            openingWithinHour = minutesToOpen <= 60;
        }

        // The venue has not opened yet today and yesterday's interval has already ended, so the
        // "open at" text for openNow is used.
        if (!insideOpenInterval && openLater && !prevOpenLater) {
            openNowNotYet = true;
        }
        
        // Counts down to yesterday's end while that interval still runs, otherwise to the end of
        // openNow.
        long minutesUntilClose = !prevOpenLater ?
                new Duration(currentTime, openNow.getEnd()).getStandardMinutes() :
                new Duration(currentTime, openPreviously.getEnd()).getStandardMinutes();

        // Example: now 21:30 and end 23:00 give 90 minutes, inside the range of 1 to 120, so the
        // text becomes "open until" with the end time.
        if ((insideOpenInterval || prevIsEndDay)
                && minutesUntilClose > 0
                && minutesUntilClose <= 2 * 60) {
            closingWithinTwoHours = true;
        }

        // The branches are checked in order: open with more than two hours left, then opening
        // within the hour, then "open at", then "open until".
        if (insideOpenInterval && !closingWithinTwoHours) {
            statusText = context.getString(R.string.open_now);
        } else if (openingWithinHour) {
            statusText = getOpensInText(context, currentTime, openNow);
        } else if (openNowNotYet){
            statusText = getOpenAtText(context, currentDayOfWeek, openNow);
        } else if (closingWithinTwoHours) {
            statusText = !prevOpenLater ?
                    String.format(context.getString(R.string.open_until),
                            openNow.getEnd().toString(dateTimeFormatter)) :
                    String.format(context.getString(R.string.open_until),
                            openPreviously.getEnd().toString(dateTimeFormatter));
        } else if (insideOpenInterval || closingWithinTwoHours) {
            statusText = context.getString(R.string.open_now);
        }

        return statusText;

    }

    /**
     * Returns the first interval whose end is still ahead. If none is ahead, the result is null
     * when any interval ended earlier today at or before the current hour, and the first element
     * otherwise. A non-null list has to be non-empty, because get(0) runs before the loop.
     * Example: intervals 09:00 to 12:00 and 17:00 to 22:00 at 14:00 today: the first clears the
     * result and the second is returned.
     */
    public static Interval findCurrentInterval(List<Interval> intervals) {
        Interval currentInterval = null;

        if (intervals == null) return currentInterval;

        currentInterval = intervals.get(0);

        for (Interval i : intervals) {
            if (i.getEnd().isAfterNow()) {
                if (i.containsNow() || i.getStart().isAfterNow()){
                    currentInterval = i;
                    break;
                }
            } else if (i.getEnd().getDayOfWeek() == DateTime.now().getDayOfWeek()
                    && i.getEnd().getHourOfDay() <= DateTime.now().getHourOfDay()) {
                currentInterval = null;
            }
        }

        return currentInterval;
    }

    /**
     * A start already passed reads as open now, a start up to 60 minutes away gives "open in N",
     * and anything later falls back to the "open at" text. Example: 40 minutes to opening gives
     * the open_in string with 40.
     */
    private static String getOpensInText(Context context, DateTime currentTime, Interval interval) {
        String text = "";

        if (interval.getStart().isBefore(currentTime)) {
            text = context.getString(R.string.open_now);
        } else {

            Duration durationToOpen = new Interval(currentTime, interval.getStart()).toDuration();
            int minutesToOpen = (int) durationToOpen.getStandardMinutes();

            if (minutesToOpen <= 60) {
                text = String.format(context.getString(R.string.open_in), minutesToOpen);
            } else {
                text = getOpenAtText(context, currentTime.getDayOfWeek(), interval);
            }
        }
        return text;
    }

    /**
     * A start on today's day number reads as today and one on the next number as tomorrow;
     * otherwise the weekday name is shown. From Sunday (7), a Monday start (1) is not current plus
     * one, so it shows the weekday name.
     */
    private static String getOpenAtText(Context context, int currentDayOfWeek, Interval interval) {

        int nextIntervalDayOfWeek = interval.getStart().getDayOfWeek();
        String nextOpenInDay = interval.getStart().dayOfWeek().getAsText();

        if (nextIntervalDayOfWeek == currentDayOfWeek) {
            nextOpenInDay = context.getString(R.string.day_title_today);
        } else if (nextIntervalDayOfWeek == currentDayOfWeek + 1) {
            nextOpenInDay = context.getString(R.string.day_title_tomorrow);
        }

        DateTimeFormatter dateTimeFormatter = getTimeFormatter();

        return String.format(context.getString(R.string.open_at),
                nextOpenInDay, dateTimeFormatter.print(interval.getStart()));
    }

    private static Interval findNextOpenInterval(HashMap<Integer, List<Interval>> openHours, int currentDay) {
        // Starts with today itself, so an interval later today is found before any later day.
        int day = currentDay;
        Interval nextInterval = null;

        // This cycles forward from today through days 1 to 7, wrapping after 7. It stops after
        // seven days and returns null if no day in the map yields an interval.
        int daysChecked = 0;
        while (nextInterval == null && daysChecked < 7) {
            if (day > 7) {
                day = 1;
            }

            nextInterval = findCurrentInterval(openHours.get(day));

            day++;
            daysChecked++;
        }


        return nextInterval;
    }

    private static Interval findPreviousOpenInterval(HashMap<Integer, List<Interval>> openHours, int currentDay) {
        int day = currentDay;
        Interval nextInterval = null;

        while (nextInterval == null) {

            day--;

            if (day <= 0) {
                day = 7;
            }

            nextInterval = findCurrentInterval(openHours.get(day));
        }


        return nextInterval;
    }

    private static Interval getPreviousDayInterval(HashMap<Integer, List<Interval>> openHours, int currentDay) {
        Interval previousDayInterval = null;
        // Monday (1) wraps to Sunday (7).
        int prevDay = currentDay -1;
        if (prevDay <= 0) prevDay = 7;
        if (previousDayInterval == null) {
            previousDayInterval = findCurrentInterval(openHours.get(prevDay));
        }
        return previousDayInterval;
    }

    /**
     * English gives times like 7:30 PM; other languages give 19h30. The k field runs from 1 to 24,
     * so midnight prints as 24h00.
     */
    public static DateTimeFormatter getTimeFormatter() {
        return DineApp.getLangCode().equalsIgnoreCase("en") ?
                DateTimeFormat.forPattern("h:mm a") : DateTimeFormat.forPattern("k'h'mm");
    }

    public static DateTimeFormatter getShortTimeFormatter() {
        return DineApp.getLangCode().equalsIgnoreCase("en") ?
                DateTimeFormat.forPattern("h:mm") : DateTimeFormat.forPattern("k'h'mm");
    }

    /**
     * Example: "18:30" gives {18, 30}. A string that does not split into exactly two parts, such
     * as "18:30:00", gives {0, 0}, and non-numeric parts throw NumberFormatException.
     */
    private static int[] parseHourMinute(String timeString) {
        String[] time = timeString.split(":");

        return time.length == 2 ?
                new int[]{Integer.parseInt(time[0]), Integer.parseInt(time[1])} :
                new int[]{0,0};
    }

    /**
     * Matches three-letter English abbreviations, ignoring case; any other string returns 0.
     */
    private static int parseDayOfWeek(String dayString) {
        int dayOfWeek = 0;

        if (dayString.equalsIgnoreCase("MON")) dayOfWeek = DateTimeConstants.MONDAY;
        else if (dayString.equalsIgnoreCase("TUE")) dayOfWeek = DateTimeConstants.TUESDAY;
        else if (dayString.equalsIgnoreCase("WED")) dayOfWeek = DateTimeConstants.WEDNESDAY;
        else if (dayString.equalsIgnoreCase("THU")) dayOfWeek = DateTimeConstants.THURSDAY;
        else if (dayString.equalsIgnoreCase("FRI")) dayOfWeek = DateTimeConstants.FRIDAY;
        else if (dayString.equalsIgnoreCase("SAT")) dayOfWeek = DateTimeConstants.SATURDAY;
        else if (dayString.equalsIgnoreCase("SUN")) dayOfWeek = DateTimeConstants.SUNDAY;

        return dayOfWeek;
    }

    /**
     * Maps ISO day numbers to English abbreviations; any value outside 1 to 7 gives Mon.
     */
    public static String getDayName(int day) {

        switch (day) {
            case 1:
                return "Mon";
            case 2:
                return "Tue";
            case 3:
                return "Wed";
            case 4:
                return "Thu";
            case 5:
                return "Fri";
            case 6:
                return "Sat";
            case 7:
                return "Sun";
        }

        return "Mon";
    }

    /**
     * Today and tomorrow are matched on day and month only, ignoring the year; other dates print
     * as weekday, month and day, in an order that depends on the language.
     */
    public static String getDayLabel(DateTime dateTime, Context context) {
        if (dateTime != null) {
            if (dateTime.getDayOfMonth() == DateTime.now().getDayOfMonth() &&
                    dateTime.getMonthOfYear() == DateTime.now().getMonthOfYear()) {
                return context.getString(R.string.day_title_today);
            }
            if (dateTime.getDayOfMonth() == DateTime.now().plusDays(1).getDayOfMonth() &&
                    dateTime.getMonthOfYear() == DateTime.now().getMonthOfYear()) {
                return context.getString(R.string.day_title_tomorrow);
            }
        }
        return DineApp.getLangCode().equalsIgnoreCase("en") ?
                DateTimeFormat.forPattern("E MMM d").print(dateTime) :
                DateTimeFormat.forPattern("E d MMM").print(dateTime);

    }

    /**
     * English gives "07:30 PM"; other languages give "19:30 " with a trailing space, because the
     * half-day part is empty.
     */
    public static String formatTime(DateTime dateTime) {
        boolean isEN = DineApp.getLangCode().equalsIgnoreCase("en");

        return (isEN ? timeFormatEN : timeFormatFR).print(dateTime) + " "
                + (isEN ? DineDateUtils.halfDayFormat.print(dateTime) : "");
    }

    private static DateTime daysFromNow(int days) {
        return DateTime.now().plusDays(days);
    }


    public static List<SelectionItem> getPartySizes(Context context) {
        if (partySizes.isEmpty()) populateSelections(context);
        return partySizes;
    }

    public static List<SelectionItem> getDaysAvailable(Context context) {
        if (daysAvailable.isEmpty()) populateSelections(context);
        return daysAvailable;
    }

    /**
     * refresh clears the times so that the early return in populateSelections does not keep the
     * old slots.
     */
    public static List<SelectionItem> getTimesAvailable(Context context, boolean refresh) {
        if (timesAvailable.isEmpty() || refresh) {
            timesAvailable.clear();
            populateSelections(context);
        }
        return timesAvailable;
    }

    private static void populateSelections(Context context) {

        // Returns early only when all three lists are filled, so clearing any one of them forces a
        // full rebuild of all three.
        if (!partySizes.isEmpty() && !daysAvailable.isEmpty() && !timesAvailable.isEmpty()) {
            return;
        }

        partySizes.clear();
        partySizes.add(new SelectionItem(-1));

        Resources resources = context.getResources();

        // Index 0 is padding, so index i holds a party of i, from 1 to 10, and get(2) below
        // selects a party of two.
        for (int i = 1; i < 11; i++) {

            partySizes.add(new SelectionItem("" + i,
                    resources.getQuantityString(R.plurals.people, i), i, i));

        }

        partySizes.add(new SelectionItem(-1));

        daysAvailable.clear();

        daysAvailable.add(new SelectionItem(-1));

        DateTime now = DateTime.now();

        // True from 23:30 to 23:59. Example: at 23:45 the lists start tomorrow, and at 22:45 they
        // start today.
        boolean startNextDay = now.getHourOfDay() >= 23 && now.getMinuteOfHour() >= 30;

        int startIndex = startNextDay ? 1 : 0;

        if (startNextDay) now = now.plusDays(startIndex);

        // Covers 45 days from today, or from tomorrow. Each day is set to 06:00, except today,
        // which keeps the current time so that its slots start now.
        for (int i = startIndex; i < startIndex + 45; i++) {

            DateTime newDate = daysFromNow(i).withTime(6, 0, 0, 0);

            if (i == 0) {
                newDate = newDate.withTime(now.getHourOfDay(), now.getMinuteOfHour(),
                        now.getSecondOfMinute(), now.getMillisOfSecond());
            }

            String text1 = String.valueOf(newDate.getDayOfMonth());
            String text2 = dateTextEN.print(newDate);

            if (newDate.getDayOfMonth() == DateTime.now().getDayOfMonth() &&
                    newDate.getMonthOfYear() == DateTime.now().getMonthOfYear()) {
                text2 = context.getString(R.string.day_title_today);
            } else if (newDate.getDayOfMonth() == DateTime.now().plusDays(1).getDayOfMonth() &&
                    newDate.getMonthOfYear() == DateTime.now().getMonthOfYear()) {
                text2 = context.getString(R.string.day_title_tomorrow);
            }

            // A day in a month other than today's, or tomorrow's after 23:30, replaces any today
            // or tomorrow label with the weekday.
            if (newDate.getMonthOfYear() != now.getMonthOfYear()) {
                text2 = dateTextEN.print(newDate);
            }

            daysAvailable.add(new SelectionItem(text1, text2, i, newDate));
        }

        daysAvailable.add(new SelectionItem(-1));

        timesAvailable.clear();

        // Today's slots start from the current time, and tomorrow's from 06:00.
        DateTime dayToBuild = daysFromNow(startIndex);
        dayToBuild = startIndex == 1 ? dayToBuild.withTime(6,0,0,0) : dayToBuild;

        timesAvailable.addAll(buildTimeSlots(dayToBuild));

        defaultItems[0] = partySizes.get(2);
        defaultItems[1] = daysAvailable.get(1);
        defaultItems[2] = timesAvailable.get(1);

        // Before 19:00 today, the default time becomes 19:00 today. That item is built separately,
        // has index 0 and is not taken from timesAvailable.
        if (startIndex == 0 && now.getHourOfDay() < 19) {
            DateTime defaultTime = new DateTime();
            SelectionItem defaultItem = new SelectionItem("", "", 0,
                    defaultTime.withTime(19, 0, 0, 0));

            defaultItems[2] = defaultItem;
        }

    }

    /**
     * Produces half-hour slots from the start time, no earlier than 06:00, up to 23:30 of the same
     * day, sorted and padded with -1 items at both ends.
     */
    public static List<SelectionItem> buildTimeSlots(DateTime dayToStartFrom) {

        List<SelectionItem> times = new ArrayList<>();

        boolean isEN = DineApp.getLangCode().equalsIgnoreCase("en");

        DateTimeFormatter formatter = isEN ? timeFormatEN : timeFormatFR;

        // Joda rejects an interval whose end comes before its start, so a start after 23:30 throws
        // here; populateSelections moves such starts to 06:00 the next day.
        Interval dayInterval = new Interval(dayToStartFrom,
                dayToStartFrom.withTime(23, 30, 0, 0));
        if (dayInterval.contains(dayToStartFrom))
            dayInterval = dayInterval.withStart(dayToStartFrom);

        // Upper bound on the slot count. Example: a start at 18:10 leaves 5h20m, so 5 full hours
        // give (5+1)*2 = 12.
        long intervalCount = (dayInterval.toDuration().getStandardHours() + 1) * 2;

        int index = 0;

        int startHour = dayToStartFrom.getHourOfDay() < 6 ?
                6 : dayToStartFrom.getHourOfDay();

        int startMinute = dayToStartFrom.getMinuteOfHour();

        // Minutes 1 to 30 round up to the half hour; index 1 makes the first slot odd, which the
        // loop prints as :30. Example: 18:10 starts at 18:30 and the count becomes 13.
        if (startHour > 6 && startHour <= 23 &&
                (startMinute <= 30 && startMinute != 0)) {

            startMinute = 30;
            // start on the half hour slot
            index = 1;
            intervalCount += 1;
        }
        // Minutes 31 to 59 round up to the next hour. Example: 18:45 starts at 19:00.
        if (startMinute > 30 && startHour > 6) {
            startHour += 1;
            if (startHour > 23 || startHour <= 6) {
                startHour = 6;
            }
        }

        // Even indexes print :00 and odd ones print :30, after which the hour advances. The loop
        // stops at hour 24, so 23:30 is always the last slot.
        while (index <= intervalCount && startHour < 24) {

            DateTime newDateTime;

            if (index % 2 == 0) {
                newDateTime = dayToStartFrom.withTime(startHour, 0, 0, 0);
            } else {
                newDateTime = dayToStartFrom.withTime(startHour, 30, 0, 0);
                startHour++;
            }

            String text1 = formatter.print(newDateTime);
            String text2 = isEN ? DineDateUtils.halfDayFormat.print(newDateTime) : null;

            times.add(new SelectionItem(text1, text2, index, newDateTime));
            index++;
        }

        // Sorts by the DateTime value; the -1 padding is added only after sorting.
        Collections.sort(times, (item, t1) -> {
            DateTime time1 = (DateTime) item.value;
            DateTime time2 = (DateTime) t1.value;

            if (time1 != null && time2 != null) {
                return time1.isBefore(time2) ? -1 : (time1.isEqual(time2)) ? 0 : 1;
            }

            return -1;
        });

        times.add(0, new SelectionItem(-1));
        times.add(new SelectionItem(-1));
        return times;
    }

    /**
     * Keeps the same instant and expresses it in the JVM's default time zone.
     */
    public static DateTime toDefaultZone(DateTime dateTime) {
        return new DateTime(dateTime, DateTimeZone.forTimeZone(TimeZone.getDefault()));
    }

    public static DateTimeFormatter getMonthDayFormatter() {
        return DineApp.getLangCode().equalsIgnoreCase("en") ?
                DateTimeFormat.forPattern("MMM d") :
                DateTimeFormat.forPattern("d MMM");
    }

    public static DateTimeFormatter getShortMonthDayFormatter() {
        return DineApp.getLangCode().equalsIgnoreCase("en") ?
                DateTimeFormat.forPattern("MMM d") :
                DateTimeFormat.forPattern("d MMM");
    }

    //region Ordering

    private static void populateOrderingSelections(Context context, List<ScheduleDay> scheduleDays) {

        // Returns when both lists are already filled, or when there are no schedule days to build
        // from.
        if ((!orderingDaysAvailable.isEmpty() && !orderingTimesAvailable.isEmpty()) ||
                scheduleDays.isEmpty()) {
            return;
        }

        orderingDaysAvailable.clear();
        orderingDaysAvailable.add(new SelectionItem(-1));

        // Time slots are built only for the first schedule day.
        ScheduleDay firstDay = scheduleDays.get(0);

        DateTime now = DateTime.now();

        for (int i = 0; i < scheduleDays.size(); i++) {

            DateTime currentDate = scheduleDays.get(i).getDateTime();

            String text1 = String.valueOf(currentDate.getDayOfMonth());
            String text2 = dateTextEN.print(currentDate);

            if (currentDate.getDayOfMonth() == DateTime.now().getDayOfMonth() &&
                    currentDate.getMonthOfYear() == DateTime.now().getMonthOfYear()) {
                text2 = context.getString(R.string.day_title_today);
            } else if (currentDate.getDayOfMonth() == DateTime.now().plusDays(1).getDayOfMonth() &&
                    currentDate.getMonthOfYear() == DateTime.now().getMonthOfYear()) {
                text2 = context.getString(R.string.day_title_tomorrow);
            }

            if (currentDate.getMonthOfYear() != now.getMonthOfYear()) {
                text2 = dateTextFR.print(currentDate);
            }

            orderingDaysAvailable.add(new SelectionItem(text1, text2, i, currentDate));
        }

        orderingDaysAvailable.add(new SelectionItem(-1));

        // This list is not cleared here; getOrderingTimes clears it before calling.
        orderingTimesAvailable.addAll(buildOrderingTimes(firstDay.getDateTime(), firstDay.getTimeslots()));

        // Index 0 of both lists is the -1 padding item, so index 1 is the first real day or time.
        orderingDefaultItems[0] = orderingDaysAvailable.get(1);
        // When no slot of the first day is still ahead, the list holds only the two padding items,
        // and this default is the trailing padding item.
        orderingDefaultItems[1] = orderingTimesAvailable.get(1);

    }

    /**
     * Each "HH:mm:ss" slot is moved onto the given day, and only slots still ahead of now are
     * kept. The item value is the printed text rather than a DateTime, and the index is the slot's
     * position in timeslots, so skipped past slots leave gaps.
     */
    public static List<SelectionItem> buildOrderingTimes(DateTime day, List<String> timeslots) {

        List<SelectionItem> times = new ArrayList<>();

        boolean isEN = DineApp.getLangCode().equalsIgnoreCase("en");

        DateTimeFormatter formatter = isEN ? timeFormatEN : timeFormatFR;

        for (int i = 0; i < timeslots.size(); i++) {

            DateTime orderingTime = DateTime.parse(timeslots.get(i),
                    DateTimeFormat.forPattern("HH:mm:ss"));
            DateTime orderingDateTime = day
                    .withHourOfDay(orderingTime.getHourOfDay())
                    .withMinuteOfHour(orderingTime.getMinuteOfHour())
                    .withSecondOfMinute(orderingTime.getSecondOfMinute());

            if (orderingDateTime.isAfterNow()) {
                String text1 = formatter.print(orderingDateTime);
                String text2 = isEN ? DineDateUtils.halfDayFormat.print(orderingDateTime) : null;

                times.add(new SelectionItem(text1, text2, i, text1));
            }
        }

        times.add(0, new SelectionItem(-1));
        times.add(new SelectionItem(-1));
        return times;
    }

    public static DateTime parseDateTime2(String s) {
        // Parses in the default zone and throws IllegalArgumentException on any text that does not
        // match the pattern.
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        return formatter.parseDateTime(s);
    }

    /**
     * The text is expected to look like yyyy-MM-ddTHH:mm:ss.fff: the T becomes a space and
     * everything from the first dot is cut. The replacement keeps the length, so the index taken
     * from the original string still fits. Text without a dot makes indexOf return -1 and
     * substring throw. Null or empty text gives the current time.
     */
    public static DateTime parseServerDateTime(String dateTimeString) {
        if (!TextUtils.isEmpty(dateTimeString)) {
            return parseDateTime2(dateTimeString.replace("T", " ")
                    .substring(0, dateTimeString.indexOf(".")));
        } else {
            return DateTime.now();
        }
    }

    public static List<SelectionItem> getOrderingDays(Context context,
                                                      List<ScheduleDay> scheduleDays) {
        // Builds only while the day list is empty; an empty schedule leaves it empty.
        if (orderingDaysAvailable.isEmpty()) populateOrderingSelections(context, scheduleDays);
        return orderingDaysAvailable;
    }

    public static List<SelectionItem> getOrderingTimes(Context context,
                                                       List<ScheduleDay> scheduleDays,
                                                       boolean refresh) {
        if (orderingTimesAvailable.isEmpty() || refresh) {
            orderingTimesAvailable.clear();
            populateOrderingSelections(context, scheduleDays);
        }
        return orderingTimesAvailable;
    }

    //endregion

    public static boolean isToday(DateTime dateTime) {
        // Compares day and month only, so the same date in another year also counts as today.
        return dateTime != null &&
                DateTime.now().getDayOfMonth() == dateTime.getDayOfMonth() &&
                DateTime.now().getMonthOfYear() == dateTime.getMonthOfYear();
    }

    /**
     * selections[0].text1 holds the day of the month, and selections[1] holds time text such as
     * "07:30" with AM or PM in text2.
     */
    public static DateTime selectionToDateTime(SelectionItem[] selections) {
        DateTime now = DateTime.now();

        int day = Integer.parseInt(selections[0].text1);

        int month;
        int year = now.getYear();

        // A day number earlier than today is taken to be next month. In December this rolls over
        // to January of next year.
        if (day >= now.getDayOfMonth() && day <= 31) {
            month = now.getMonthOfYear();
        } else {
            month = now.getMonthOfYear() + 1;
            if (month > 12) {
                month = 1;
                year++;
            }
        }

        int[] timeslot = parseHourMinute(selections[1].text1);

        if (DineApp.getLangCode().equalsIgnoreCase("en") && selections[1].text2.equalsIgnoreCase("PM")) {
            // Example: 07 PM becomes 19, while 12 PM stays 12.
            if (timeslot[0] < 12) {
                timeslot[0] = timeslot[0] + 12;
            } else {
                timeslot[0] = 12;
            }
        }

        // Seconds and milliseconds come from the current time, since only the fields listed here
        // are replaced.
        DateTime start = new DateTime()
                .withYear(year)
                .withDayOfMonth(day)
                .withMonthOfYear(month)
                .withHourOfDay(timeslot[0])
                .withMinuteOfHour(timeslot[1]);

        return start;
    }

    /**
     * Returns the availability with the earliest start strictly after date, or null. indexOf
     * returns the first equal element, so among equal availabilities the first is returned.
     * Example: starts at 18:00, 19:00 and 20:00 with a date of 18:30 return the 19:00 one.
     */
    public static DslBookingAvailability findNextBooking(List<DslBookingAvailability> bookingAvailabilities, DateTime date) {

        long firstInterval = date.toDate().getTime();
        long closestInterval = Long.MAX_VALUE;
        int closestIntervalIndex = -1;

        for (DslBookingAvailability availability : bookingAvailabilities) {

            DateTime compare = new DateTime(availability.getStartDateTime());

            if (compare.isAfter(date)) {

                long millis = compare.toDate().getTime();

                if (millis < closestInterval && millis > firstInterval) {
                    closestIntervalIndex = bookingAvailabilities.indexOf(availability);
                    closestInterval = millis;
                }
            }
        }

        if (closestIntervalIndex != -1) {
            return bookingAvailabilities.get(closestIntervalIndex);
        } else {
            return null;
        }
    }

    /**
     * Mirror of findNextBooking: returns the latest start strictly before date, or null.
     */
    public static DslBookingAvailability findPreviousBooking(List<DslBookingAvailability> bookingAvailabilities, DateTime date) {

        long previousInterval = date.toDate().getTime();
        long closestInterval = -1;
        int closestIntervalIndex = -1;

        for (DslBookingAvailability availability : bookingAvailabilities) {

            DateTime compare = new DateTime(availability.getStartDateTime());

            if (compare.isBefore(date)) {

                long millis = compare.toDate().getTime();

                if (millis > closestInterval && millis < previousInterval) {
                    closestIntervalIndex = bookingAvailabilities.indexOf(availability);
                    closestInterval = millis;
                }
            }
        }

        if (closestIntervalIndex != -1) {
            return bookingAvailabilities.get(closestIntervalIndex);
        } else {
            return null;
        }
    }

    public static Interval getDstTestInterval() {
        // Changes the process-wide Joda default zone, which every later DateTime built without a
        // zone will use.
        DateTimeZone.setDefault(DateTimeZone.forID("America/Toronto"));
        DateTime start = new DateTime();
        start = start.withYear(2017);
        start = start.withMonthOfYear(6);
        start = start.withDayOfMonth(22);
        start = start.withTimeAtStartOfDay();
        // The interval runs 33 days from the start at midnight, with both ends at the start of the
        // day.
        DateTime end = start.plusDays(33);
        end = end.withTimeAtStartOfDay();
        Interval i = new Interval(start, end);

        return i;
    }
}
