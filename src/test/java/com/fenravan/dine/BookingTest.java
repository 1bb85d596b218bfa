/*
 * Runs the table booking flows end to end: pickers, form and receipt, quick slots on the merchant
 * page, and the reservations list with cancel, modify and review. It also covers closed days and
 * the reminders that alarms deliver. Each test starts signed in via signInTestUser, and each UI
 * step pairs a click with idle or a waitFor on the state the next step needs. Server state is
 * checked through DslWebService using call, which blocks on the callback. Reminders are checked by
 * reading scheduled alarms and notifications from the Robolectric shadows and running their
 * receivers or service by hand.
 */
package com.fenravan.dine;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenravan.android.login.YIDSessionManager;
import com.fenravan.android.login.webservice.models.LogonResult;
import com.fenravan.android.login.YIDSessionManager.YIDHandler;
import com.fenravan.android.webservice.dsl.bo.DslBooking;
import com.fenravan.android.webservice.dsl.bo.DslBookingAvailabilities;
import com.fenravan.android.webservice.dsl.bo.DslBookingAvailability;
import com.fenravan.android.webservice.dsl.bo.DslBookingResponse;
import com.fenravan.dine.activities.BookingActivity;
import com.fenravan.dine.activities.MerchantDetailActivity;
import com.fenravan.dine.activities.PlayListDetailActivity;
import com.fenravan.dine.activities.RateMerchantActivity;
import com.fenravan.dine.activities.ReservationActivity;
import com.fenravan.dine.fragments.BookingFormFragment;
import com.fenravan.dine.fragments.BookingReceiptFragment;
import com.fenravan.dine.fragments.RateConfirmationFragment;
import com.fenravan.dine.models.DineReservation;
import com.fenravan.dine.utils.AlarmReceiver;
import com.fenravan.dine.utils.IntentLauncher;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.utils.notifications.NotificationEventReceiver;
import com.fenravan.dine.utils.notifications.NotificationIntentService;
import com.fenravan.dine.views.CustomItemSpinner;
import com.fenravan.dine.webservices.DslWebService;
import com.google.gson.GsonBuilder;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a table, quick slots, my reservations, rating, reminders. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest extends AppTestBase {

    /**
     * The merchant that openMerchantPage, firstSlot, offered, createBooking and
     * assertOpensMerchant all refer to by default.
     */
    private static final String MERCHANT = "1001";
    private Context app;

    @After
    public void signOut() {
        YIDSessionManager.logout(app);
    }

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        signInTestUser();
    }

    /**
     * Returns at once if a session already exists, so repeated calls are harmless. login needs an
     * Activity, so a bare one is built. done ends the wait with true on success or with the
     * Throwable on failure, and the assertion then decides.
     */
    static void signInTestUser() {
        if (YIDSessionManager.isLoggedIn()) return;
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicReference<Object> done = new AtomicReference<>();
        YIDSessionManager.login(host, "test@fenravan.example", "Passw0rd!", new YIDHandler<LogonResult>() {
            @Override
            public void onSuccess(LogonResult result) {
                done.set(true);
            }

            @Override
            public void onFailure(Error error, Throwable t) {
                done.set(t);
            }
        });
        waitFor(() -> done.get() != null);
        assertTrue(YIDSessionManager.isLoggedIn());
    }

    /** On the pickers: tomorrow, then the first slot the server offers, then continue to the form. */
    private static void continueWithTomorrowsFirstSlot(BookingActivity booking) throws Exception {
        View continueBtn = waitForView(booking, R.id.picker_find_btn);
        waitFor(continueBtn::isEnabled);
        ((ViewGroup) booking.findViewById(R.id.picker_days)).findViewById(R.id.picker_row3_right).performClick();
        // The pickers must settle on the new day before continueToForm waits for the button again.
        idle();
        continueToForm(booking);
    }

    /** On the pickers: continues with what they hold; returns the slot that the form books. */
    private static DslBookingAvailability continueToForm(BookingActivity booking) {
        View continueBtn = waitForView(booking, R.id.picker_find_btn);
        // The button is enabled once the times for the chosen day have loaded.
        waitFor(continueBtn::isEnabled);
        continueBtn.performClick();
        idle();
        BookingFormFragment form = (BookingFormFragment) booking.getSupportFragmentManager().findFragmentByTag(BookingFormFragment.FRAG_TAG);
        // The slot the form will book is read from its private field.
        return ReflectionHelpers.getField(form, "mBookingAvailability");
    }

    /** The intents that alarms are set to send to this receiver, in the order they were set. */
    private List<Intent> scheduledAlarms(Class<?> receiver) {
        // Robolectric records every alarm set. Each alarm's PendingIntent is opened to its saved
        // intent and kept only if it targets the receiver class.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<Intent> found = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
            Intent sent = shadowOf(scheduled.operation).getSavedIntent();
            if (sent.getComponent().getClassName().equals(receiver.getName())) found.add(sent);
        }
        return found;
    }

    /** The last intent an alarm is set to send to this receiver. */
    private Intent scheduledAlarm(Class<?> receiver) {
        List<Intent> found = scheduledAlarms(receiver);
        // An empty list fails here with an assertion rather than an index error.
        assertFalse(found.isEmpty());
        return found.get(found.size() - 1);
    }

    /** After a booking: its two meal reminders are set, and no "unfinished booking" one. */
    private void assertOnlyMealReminders() {
        // Exactly two AlarmReceiver alarms. Nothing is set for NotificationEventReceiver, which
        // unfinishedFormSchedulesNotification shows is set when a form is left unfinished.
        assertEquals(2, scheduledAlarms(AlarmReceiver.class).size());
        assertTrue(scheduledAlarms(NotificationEventReceiver.class).isEmpty());
    }

    @Test
    public void bookTableFromMerchantPage() throws Exception {
        Activity page = openMerchantPage();
        page.findViewById(R.id.merchant_detail_book_btn).performClick();
        BookingActivity booking = (BookingActivity) follow(page);
        waitForView(booking, R.id.picker_find_btn);
        // One toolbar on screen at every stage: pickers, form and receipt.
        assertEquals(1, toolbarsOnScreen(root(booking)));

        continueWithTomorrowsFirstSlot(booking);
        BookingFormFragment form = (BookingFormFragment) booking.getSupportFragmentManager().findFragmentByTag(BookingFormFragment.FRAG_TAG);
        assertNotNull(form);
        assertEquals(1, toolbarsOnScreen(root(booking)));
        DslBookingAvailability slot = ReflectionHelpers.getField(form, "mBookingAvailability");
        // Comparing the day of year shows the first slot chosen falls on tomorrow.
        assertEquals(DateTime.now().plusDays(1).getDayOfYear(), new DateTime(slot.getStartDateTime()).getDayOfYear());
        // the party of 28 fits beside a party of 2, not beside it plus another 2
        assertTrue(offered(slot, 28));

        submitForm(booking);
        BookingReceiptFragment receipt = waitForFragment(booking, BookingReceiptFragment.FRAG_RECEIPT);
        // The receipt's reservation supplies the booking id that is checked on screen, in local
        // storage and on the server.
        DineReservation reservation = ReflectionHelpers.getField(receipt, "dineReservation");
        String id = reservation.getDslBooking().getBookingId();
        assertTrue(((TextView) receipt.getView().findViewById(R.id.booking_success_msg)).getText().toString().contains(id));
        assertTrue(onScreen(receipt.getView().findViewById(R.id.booking_success_msg)));
        assertEquals(1, toolbarsOnScreen(root(booking)));
        assertTrue(UserPreferences.getReservations().contains(reservation));
        assertTrue(serverBookings().contains(id));
        // Once this booking takes its seats, the same slot is no longer offered to 29 guests.
        assertFalse(offered(slot, 29));
        assertOnlyMealReminders();
        closeReceipt(receipt);
        assertTrue(booking.isFinishing());

        // The pre-meal reminder is scheduled and opens the merchant
        Intent reminder = scheduledAlarm(AlarmReceiver.class);
        // The receiver is run by hand with the alarm's saved intent. The notification it posts
        // must open this merchant.
        new AlarmReceiver().onReceive(app, reminder);
        assertOpensMerchant(lastNotification());
    }

    @Test
    public void unfinishedFormSchedulesNotification() throws Exception {
        BookingActivity booking = reserveFromPlaylist();
        continueWithTomorrowsFirstSlot(booking);
        // leaving the form unfinished
        booking.onBackPressed();
        idle();
        // Leaving the form sets an alarm for NotificationEventReceiver, and running that receiver
        // starts a service.
        Intent alarm = scheduledAlarm(NotificationEventReceiver.class);
        new NotificationEventReceiver().onReceive(app, alarm);
        Intent service;
        // Started services are taken off the queue until the one for NotificationIntentService
        // appears. If the queue runs out first, assertNotNull fails.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull(service);
        } while (service.getComponent() == null || !NotificationIntentService.class.getName().equals(service.getComponent().getClassName()));
        NotificationIntentService runner = Robolectric.buildService(NotificationIntentService.class, service).create().get();
        // onHandleIntent is called through reflection, so the intent is handled on the test thread
        // before the notification is checked.
        ReflectionHelpers.callInstanceMethod(runner, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, service));
        assertOpensMerchant(lastNotification());
    }

    @Test
    public void quickSlotBooksAsGuestAtThatTime() throws Exception {
        // This test needs to be signed out, so it undoes the @Before sign-in.
        YIDSessionManager.logout(app);
        // an always-open café has a slot at the requested time on any day
        Activity page = openMerchantPage("1005", "Café Aurore");
        View slotBtn = page.findViewById(R.id.merchant_detail_reservation_picker).findViewById(R.id.reservation_picker_avail2);
        // The quick-slot button gets its availability as a tag once the server answers. That tag
        // is the slot the form must book.
        waitFor(() -> slotBtn.getTag(R.id.reservation_picker_tag) != null);
        assertTrue(onScreen(slotBtn));
        DslBookingAvailability slot = (DslBookingAvailability) slotBtn.getTag(R.id.reservation_picker_tag);
        slotBtn.performClick();
        // signed out, the quick slot offers the guest path of the sign-up screen
        Activity signUp = follow(follow(page));
        ((EditText) signUp.findViewById(R.id.email_edit_text)).setText("guest" + System.nanoTime() + "@fenravan.example");
        ((EditText) signUp.findViewById(R.id.firstname_edit_text)).setText("Gail");
        ((EditText) signUp.findViewById(R.id.lastname_edit_text)).setText("Guest");
        signUp.findViewById(R.id.guest_button).performClick();
        await(signUp::isFinishing);
        BookingActivity booking = (BookingActivity) follow(signUp);
        // The form must book the quick slot's time, not some default time.
        assertEquals(slot.getStartDateTime(), continueToForm(booking).getStartDateTime());

        submitForm(booking);
        BookingReceiptFragment receipt = waitForFragment(booking, BookingReceiptFragment.FRAG_RECEIPT);
        assertTrue(onScreen(receipt.getView().findViewById(R.id.booking_success_msg)));
        closeReceipt(receipt);
        assertTrue(booking.isFinishing());
    }

    @Test
    public void reservationsListCancelAndRate() throws Exception {
        // The first slot three days ahead for 2 guests, booked directly through the service with
        // no note.
        DslBookingAvailability slot = firstSlot(3);
        DineReservation current = createBooking(slot, 2, "");
        // Gson parses the unquoted names and single quotes. The setDateFormat pattern matches the
        // one used to write startDateTime, three days in the past.
        DslBooking past = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").create().fromJson(
                "{bookingId:'PAST1',merchantId:'" + MERCHANT + "',startDateTime:'"
                        + DateTime.now().minusDays(3).toString("yyyy-MM-dd'T'HH:mm:ss.SSS") + "',guestCount:2}", DslBooking.class);
        // Stored only locally, this past reservation gives the list a row that offers Review.
        UserPreferences.addReservation(app, new DineReservation(past));

        ReservationActivity list = (ReservationActivity) start(new Intent(app, ReservationActivity.class));
        RecyclerView rows = findType(root(list), RecyclerView.class);
        // The rows are drawn once the merchant name is shown.
        waitFor(() -> findText(rows, "Chez Lucien") != null);
        // current reservation: receipt, cancel
        View row = rowFor(rows, current);
        row.performClick();
        idle();
        BookingReceiptFragment receipt = waitForFragment(list, BookingReceiptFragment.FRAG_RECEIPT);
        receipt.getView().findViewById(R.id.booking_receipt_cancel_btn).performClick();
        idle();
        // The cancel button opens a confirmation dialog; its positive button confirms the cancel.
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The reservation leaves local storage once the cancel completes, and the server must no
        // longer list its id.
        waitFor(() -> !UserPreferences.getReservations().contains(current));
        assertFalse(serverBookings().contains(current.getDslBooking().getBookingId()));

        // past reservation: review
        idle();
        View review = findText(rows, "Review");
        assertNotNull(review);
        review.performClick();
        RateMerchantActivity rate = (RateMerchantActivity) follow(list);
        ((RatingBar) rate.findViewById(R.id.rate_bar)).setRating(4);
        ((EditText) rate.findViewById(R.id.rate_review)).setText("Lovely terrace");
        rate.findViewById(R.id.rate_submit).performClick();
        // Submitting the rating must bring up a RateConfirmationFragment.
        waitFor(() -> rate.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RateConfirmationFragment));
    }

    @Test
    public void closedDaysSayNoTables() throws Exception {
        // a Monday table picked at an always-open café...
        Activity cafe = openMerchantPage("1005", "Café Aurore");
        cafe.findViewById(R.id.merchant_detail_book_btn).performClick();
        // stepToMonday leaves the café's pickers on the next Monday, and the returned continue
        // button is tapped to take that day.
        stepToMonday((BookingActivity) follow(cafe)).performClick();
        idle();
        // ...finds none at Maple Leaf Tavern, closed on Mondays and Tuesdays: its quick slots say so,
        Activity page = openMerchantPage("2001", "Maple Leaf Tavern");
        // The tavern page's quick-slot error label must show the no-tables text for that Monday.
        TextView quickNoTables = page.findViewById(R.id.reservation_picker_error_lbl);
        waitFor(quickNoTables::isShown);
        assertEquals(app.getString(R.string.no_tables), quickNoTables.getText().toString());
        // and so does its time picker on that Monday
        page.findViewById(R.id.merchant_detail_book_btn).performClick();
        BookingActivity booking = (BookingActivity) follow(page);
        stepToMonday(booking);
        // The time picker's own error message, for the same Monday.
        TextView pickerNoTables = booking.findViewById(R.id.picker_times).findViewById(R.id.picker_error_message);
        assertTrue(onScreen(pickerNoTables));
        assertEquals(app.getString(R.string.no_tables), pickerNoTables.getText().toString());
    }

    @Test
    public void modifyFromMyReservations() throws Exception {
        // days is both how far ahead the booking is and the day picker's expected index, with
        // index 0 being today.
        int days = 3;
        DslBookingAvailability slot = firstSlot(days);
        DineReservation current = createBooking(slot, 4, "Window seat");
        // Built through a controller so the list can be paused, stopped and later restarted like a
        // screen left behind the booking.
        ActivityController<ReservationActivity> list = Robolectric.buildActivity(ReservationActivity.class,
                new Intent(app, ReservationActivity.class)).setup();
        RecyclerView rows = findType(root(list.get()), RecyclerView.class);
        waitFor(() -> findText(rows, "Chez Lucien") != null);
        rowFor(rows, current).performClick();
        idle();
        waitForFragment(list.get(), BookingReceiptFragment.FRAG_RECEIPT).getView().findViewById(R.id.booking_modify_btn).performClick();
        BookingActivity booking = (BookingActivity) follow(list.get());
        // Pausing and stopping the list puts it in the background as the booking screen opens.
        list.pause().stop();
        // what is left behind is the list, not the old receipt
        assertTrue(onScreen(rowFor(rows, current)));

        // the pickers open on the booking's party of 4, its day and its time
        View continueBtn = waitForView(booking, R.id.picker_find_btn);
        waitFor(continueBtn::isEnabled);
        // The party picker counts from one guest, so a party of 4 sits at index 3.
        assertEquals(3, ((CustomItemSpinner) booking.findViewById(R.id.picker_pplcount)).getCurrentItem());
        assertEquals(days, ((CustomItemSpinner) booking.findViewById(R.id.picker_days)).getCurrentItem());
        // one more guest
        booking.findViewById(R.id.picker_pplcount).findViewById(R.id.picker_row3_right).performClick();
        idle();
        // The time stays the booking's own: the form books the same start.
        assertEquals(slot.getStartDateTime(), continueToForm(booking).getStartDateTime());
        submitForm(booking);
        BookingReceiptFragment receipt = waitForFragment(booking, BookingReceiptFragment.FRAG_RECEIPT);
        // The original booking's note is carried into the modified one.
        assertNotNull(findText(receipt.getView(), "Window seat"));
        assertOnlyMealReminders();
        closeReceipt(receipt);
        assertTrue(booking.isFinishing());

        // back on the list, which shows the new party
        list.restart().resume();
        idle();
        // The row now shows the party of 5, after the extra guest.
        assertNotNull(findText(rowFor(rows, current), "5 people"));
    }

    @Test
    public void reminderForADayThisMonthLacks() {
        // on April 30, a booking at 00:30 on May 31 is reminded at 23:30 on May 30
        DateTime now = new DateTime(2027, 4, 30, 12, 0);
        // plusDays(31) from the last day of a 30-day month lands on the last day of the next
        // month, and withTime moves it to 00:30.
        DateTime start = now.plusDays(31).withTime(0, 30, 0, 0);
        DslBooking booking = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").create().fromJson(
                "{bookingId:'LATE1',merchantId:'" + MERCHANT + "',startDateTime:'"
                        + start.toString("yyyy-MM-dd'T'HH:mm:ss.SSS") + "',guestCount:2}", DslBooking.class);
        // The clock is fixed so the reminders are worked out from that noon. finally restores the
        // real clock even if scheduling throws, since DateTimeUtils is global.
        DateTimeUtils.setCurrentMillisFixed(now.getMillis());
        try {
            UserPreferences.scheduleBookingReminders(app, new DineReservation(booking));
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm must fire exactly one hour before the start, which is 23:30 on the day before.
        assertEquals(start.minusHours(1).getMillis(), alarm.getTriggerAtMs());
    }

    // ------------------------------------------------------------------ helpers

    private void submitForm(BookingActivity booking) {
        // Only empty fields get test values, so anything the form already holds is kept.
        setIfEmpty(booking, R.id.firstname_edit_text, "Tess");
        setIfEmpty(booking, R.id.lastname_edit_text, "Tester");
        setIfEmpty(booking, R.id.email_edit_text, "test@fenravan.example");
        setIfEmpty(booking, R.id.phone_edit_text, "514-555-0199");
        View submit = booking.findViewById(R.id.booking_submit);
        // Submit must already be enabled once the fields are filled.
        assertTrue(submit.isEnabled());
        submit.performClick();
    }

    /** Taps the receipt, which closes it. */
    private static void closeReceipt(BookingReceiptFragment receipt) {
        ((View) receipt.getView().findViewById(R.id.confirmation_toolbar).getParent()).performClick();
        // Lets the close take effect before the caller checks that the booking activity is
        // finishing.
        idle();
    }

    private static void setIfEmpty(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        if (field.getText().length() == 0) field.setText(text);
    }

    /** On the pickers: steps the day to the next Monday (not today), waiting for each day's times; returns the continue button. */
    private static View stepToMonday(BookingActivity booking) {
        View continueBtn = waitForView(booking, R.id.picker_find_btn);
        waitFor(continueBtn::isEnabled);
        // Joda numbers the days Monday 1 to Sunday 7, and day % 7 + 1 steps forward, wrapping
        // Sunday to Monday. From a Sunday the loop taps once; from a Monday it taps seven times,
        // so today is never picked.
        int day = DateTime.now().getDayOfWeek();
        do {
            booking.findViewById(R.id.picker_days).findViewById(R.id.picker_row3_right).performClick();
            idle();
            // Each step waits for the button to be enabled again, meaning that day's times have
            // loaded.
            waitFor(continueBtn::isEnabled);
            day = day % 7 + 1;
        } while (day != DateTimeConstants.MONDAY);
        return continueBtn;
    }

    private Activity openMerchantPage() throws Exception {
        return openMerchantPage(MERCHANT, "Chez Lucien");
    }

    private Activity openMerchantPage(String id, String name) throws Exception {
        Activity page = start(IntentLauncher.createMerchantDetailIntent(app, id, name));
        TextView title = page.findViewById(R.id.merchant_detail_name);
        // The name is filled when the merchant loads, so an empty title means the page is not
        // ready.
        waitFor(() -> title.getText().length() > 0);
        return page;
    }

    private PlayListDetailActivity openPlaylist() throws Exception {
        PlayListDetailActivity playlist = (PlayListDetailActivity) start(new Intent(app, PlayListDetailActivity.class)
                .putExtra("playlist_id", "p1").putExtra("playlist_title", "Best terraces in Montreal"));
        waitFor(() -> findText(root(playlist), "Chez Lucien") != null);
        return playlist;
    }

    private BookingActivity reserveFromPlaylist() throws Exception {
        PlayListDetailActivity playlist = openPlaylist();
        // The reserve button is looked up inside the parent of the text view that shows the
        // merchant name.
        View card = (View) findText(root(playlist), "Chez Lucien").getParent();
        card.findViewById(R.id.list_item_merchant_btn_reserve).performClick();
        return (BookingActivity) follow(playlist);
    }

    private DslBookingAvailability firstSlot(int daysAhead) {
        // From 06:00 on the day to 06:00 the next day, for 2 guests. The first availability is
        // returned, so the list must not be empty.
        DateTime day = DateTime.now().plusDays(daysAhead).withTime(6, 0, 0, 0);
        DslBookingAvailabilities res = call(cb -> DslWebService.getInstance()
                .listAvailabilities(MERCHANT, day.toDate(), day.plusDays(1).toDate(), 2, cb));
        return res.getAvailabilities().get(0);
    }

    /**
     * True if the server still lists a slot with this exact start for the given party, within a
     * 30-minute window from that start.
     */
    private boolean offered(DslBookingAvailability slot, int guests) {
        DateTime start = new DateTime(slot.getStartDateTime());
        DslBookingAvailabilities res = call(cb -> DslWebService.getInstance()
                .listAvailabilities(MERCHANT, start.toDate(), start.plusMinutes(30).toDate(), guests, cb));
        for (DslBookingAvailability a : res.getAvailabilities()) {
            if (a.getStartDateTime().equals(slot.getStartDateTime())) return true;
        }
        return false;
    }

    /**
     * Books through the service with fixed guest details, then stores the booking locally with the
     * merchant name that the list shows.
     */
    private DineReservation createBooking(DslBookingAvailability slot, int guests, String note) {
        DslBookingResponse res = call(cb -> DslWebService.getInstance().createBooking("Tess", "Tester",
                "test@fenravan.example", "514-555-0199", guests, note, slot, cb));
        DineReservation reservation = new DineReservation(res.getBooking());
        reservation.setBkMerchantName("Chez Lucien");
        UserPreferences.addReservation(app, reservation);
        return reservation;
    }

    /**
     * Ids of the test account's bookings on the server, from a day ago to a month ahead.
     */
    private List<String> serverBookings() {
        DslBookingResponse res = call(cb -> DslWebService.getInstance().listUserBookings(
                "test@fenravan.example", DateTime.now().minusDays(1), DateTime.now().plusMonths(1), cb));
        List<String> ids = new ArrayList<>();
        for (DslBooking b : res.getUserBookings()) ids.add(b.getBookingId());
        return ids;
    }

    private interface Request<T> {
        void send(Callback<T> cb);
    }

    /**
     * Turns a callback request into a blocking call: it waits for the response and returns its
     * body. A network failure throws AssertionError from inside the callback.
     */
    private static <T> T call(Request<T> request) {
        AtomicReference<Response<T>> reply = new AtomicReference<>();
        request.send(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                reply.set(response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                throw new AssertionError(t);
            }
        });
        waitFor(() -> reply.get() != null);
        return reply.get().body();
    }

    private Notification lastNotification() {
        // Every notification posted so far, newest last.
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertFalse(all.isEmpty());
        return all.get(all.size() - 1);
    }

    private static void assertOpensMerchant(Notification notification) {
        // The content intent must start the merchant page with merchantId set to MERCHANT.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MerchantDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(MERCHANT, open.getStringExtra("merchantId"));
    }

    private static View rowFor(RecyclerView rows, DineReservation reservation) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Only attached children are searched; each row is tagged with its reservation and
            // matched by equals.
            if (reservation.equals(rows.getChildAt(i).getTag())) return rows.getChildAt(i);
        }
        throw new AssertionError("no row for " + reservation.getDslBooking().getBookingId());
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static View waitForView(Activity activity, int id) {
        // The view must be both present and shown, so a view that exists but is hidden keeps the
        // wait going.
        waitFor(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
        return activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T waitForFragment(AppCompatActivity activity, String tag) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static View findText(View view, String text) {
        // Depth-first: returns the first shown TextView whose text contains the string. Hidden
        // views are skipped, but their children are still searched.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static <T> T findType(View view, Class<T> type) {
        // Depth-first, checking the view itself first; returns the first match or null.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findType(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
