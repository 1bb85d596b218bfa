/*
 * Requires a signed-in user, then looks up the merchant by the id in key_merchant and shows the
 * pickers once it arrives. The pickers report the selection through submitSelection and open the
 * contact form through onShowForm. The form's onSubmitReservation sends a create or update
 * request, and its BookingHandler stores the reservation, schedules reminders and swaps in the
 * receipt. mMerchant, mSelection and mModifiedReservation are shared by the fragment callbacks and
 * both response handlers.
 */
package com.fenravan.dine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.fenravan.android.login.YIDSessionManager;
import com.fenravan.android.webservice.dsl.bo.DslBookingAvailability;
import com.fenravan.android.webservice.dsl.bo.DslBookingResponse;
import com.fenravan.dine.R;
import com.fenravan.dine.fragments.BookingFormFragment;
import com.fenravan.dine.fragments.BookingPickersFragment;
import com.fenravan.dine.fragments.BookingReceiptFragment;
import com.fenravan.dine.fragments.CircularRevealFragment;
import com.fenravan.dine.models.DineReservation;
import com.fenravan.dine.models.SelectionItem;
import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.models.bo.DslSearchResponse;
import com.fenravan.dine.utils.DineDateUtils;
import com.fenravan.dine.utils.IntentLauncher;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.utils.notifications.NotificationEventReceiver;
import com.fenravan.dine.webservices.DslWebService;
import com.fenravan.dine.webservices.SafeCallback;
import com.google.gson.Gson;

import java.util.Arrays;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDate;

import retrofit2.Call;

/**
 * Books a table: party, day and time pickers, then the contact form, then the receipt. With
 * key_modify_booking it changes that reservation instead of creating one.
 */
public class BookingActivity extends AppCompatActivity implements BookingPickersFragment.BookingFormListener,
        BookingFormFragment.BookingFormListener, CircularRevealFragment.OnHideRevealListener {

    /**
     * The first merchant of the id search; only merchantHandler sets it, and showPickers and the
     * stored reservation use it.
     */
    private DslMerchant mMerchant;
    /**
     * Null for a new booking; when set, submit updates that booking and the stored copy keeps its
     * note.
     */
    private DineReservation mModifiedReservation;
    /**
     * Party, day and time items, in the order showPickers builds them; first copied from
     * key_selection, then replaced by what the pickers report.
     */
    private SelectionItem[] mSelection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A booking is sent with the session token, so a signed-out user signs up first and
        // comes back here.
        if (!YIDSessionManager.isLoggedIn()) {
            // The original intent is passed on so that sign-up can return here with the same
            // extras; finishing keeps this signed-out instance off the back stack.
            IntentLauncher.startSignUpWithNext(this, intent, intent.getBooleanExtra("isGuest", false));
            finish();
            return;
        }
        setContentView(R.layout.activity_booking);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The pickers and the receipt bring their own toolbar, so the activity's shows over the form only.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                // The false flag limits this to fragments added directly to the activity, not to
                // their child fragments.
                if (!(f instanceof BookingFormFragment)) findViewById(R.id.appbar).setVisibility(View.GONE);
            }
        }, false);
        mModifiedReservation = intent.getParcelableExtra("key_modify_booking");
        Parcelable[] selection = intent.getParcelableArrayExtra("key_selection");
        // getParcelableArrayExtra returns a Parcelable[] that cannot be cast to SelectionItem[],
        // so the elements are copied into an array of that type; an element of another type would
        // throw ArrayStoreException.
        if (selection != null)
            mSelection = Arrays.copyOf(selection, selection.length, SelectionItem[].class);
        // After a recreate, the fragment manager restores the fragments itself, so the merchant
        // search runs only on a first start.
        if (savedInstanceState == null)
            DslWebService.getInstance().searchMerchantById(intent.getStringExtra("key_merchant"), merchantHandler);
    }

    public void setNavIcon(int drawableRes) {
        getSupportActionBar().setHomeAsUpIndicator(drawableRes);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts like Back: it pops the form back to the pickers, or leaves the screen when
            // nothing is stacked.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void submitSelection(SelectionItem[] selection) {
        mSelection = selection;
    }

    @Override
    public void onClosePickers() {
        finish();
    }

    @Override
    public void onShowForm(DslMerchant m, DslBookingAvailability availability, SelectionItem[] selection) {
        mSelection = selection;
        // The form replaces the pickers and goes on the back stack, so Back returns to the
        // pickers.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, BookingFormFragment.newInstance(m, availability, selection), BookingFormFragment.FRAG_TAG)
                .addToBackStack(BookingFormFragment.FRAG_TAG)
                .setReorderingAllowed(true)
                .commit();
    }

    @Override
    public void onSubmitReservation(DslBookingAvailability availability, int partySize, String[] details) {
        // details[0] and details[1] are joined with a space for the reservation, and details[2]
        // goes to both requests. details[3] goes only to create, and details[4] is used where a
        // change keeps the old reservation's note.
        BookingHandler handler = new BookingHandler(this, partySize, details);
        if (mModifiedReservation != null) {
            // A change sends only details[2], the slot and the party size, against the existing
            // booking id.
            DslWebService.getInstance().updateBooking(details[2], mModifiedReservation.getDslBooking().getBookingId(),
                    availability, partySize, handler);
        } else {
            DslWebService.getInstance().createBooking(details[0], details[1], details[2], details[3],
                    partySize, details[4], availability, handler);
        }
    }

    @Override
    public void onHideCircularReveal(Fragment fragment, float cx, float cy) {
        finish();
    }

    private void showPickers() {
        DslBookingAvailability availability = getIntent().getParcelableExtra("key_bkinfo");
        // For a new booking the slot comes from key_bkinfo, and mSelection is whatever
        // key_selection gave, possibly null.
        if (mModifiedReservation != null) {
            // A change starts from the reservation's own party, day and time; its booking holds the
            // slot's merchantId, startDateTime and duration under the same names.
            DateTime date = mModifiedReservation.getDate().withZone(DateTimeZone.getDefault());
            Gson gson = new Gson();
            // Round-tripping through a Gson JSON tree copies each same-named field of the booking
            // into a DslBookingAvailability; fields with no match keep their defaults.
            availability = gson.fromJson(gson.toJsonTree(mModifiedReservation.getDslBooking()), DslBookingAvailability.class);
            // The party item is found by index, so the list position must equal the party size.
            // The day item counts days from today, so a reservation two days ahead gives 2.
            mSelection = new SelectionItem[]{DineDateUtils.getPartySizes(this).get(mModifiedReservation.getPplCount()),
                    new SelectionItem("", "", Days.daysBetween(LocalDate.now(), date.toLocalDate()).getDays(), date),
                    new SelectionItem("", "", 0, date)};
        }
        // The last argument is true only for a change. This first screen is not on the back stack,
        // so Back here leaves the activity.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, BookingPickersFragment.newEditInstance(mMerchant, availability,
                        mSelection, mModifiedReservation != null), BookingPickersFragment.FRAG_TAG)
                .commit();
    }

    private void showReceipt(DineReservation reservation) {
        // The form's pop and the receipt run as one reordered batch, so the pickers under the form
        // are not re-created (their reveal would wait for a frame that never comes).
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The receipt is not added to the back stack, so Back from it leaves the activity instead
        // of returning to the form.
        fm.beginTransaction()
                .replace(R.id.main_content, BookingReceiptFragment.newInstance(20, 20,
                        ContextCompat.getColor(this, R.color.darkGrey), reservation, false), BookingReceiptFragment.FRAG_RECEIPT)
                .setReorderingAllowed(true)
                .commit();
        // Leaving the form schedules the "unfinished booking" reminder; once it has been left,
        // the booking is done, so the reminder goes.
        fm.executePendingTransactions();
        NotificationEventReceiver.cancelAllAlarms(this);
    }

    private final SafeCallback<DslSearchResponse<DslMerchant>, BookingActivity> merchantHandler =
            new SafeCallback<DslSearchResponse<DslMerchant>, BookingActivity>(this) {
                @Override
                public void onSuccess(DslSearchResponse<DslMerchant> res) {
                    super.onSuccess(res);
                    BookingActivity activity = ref.get();
                    if (activity != null && !activity.isFinishing()
                            && !res.getFirstSearchResult().getMerchants().isEmpty()) {
                        activity.mMerchant = res.getFirstSearchResult().getMerchants().get(0);
                        activity.showPickers();
                    }
                }

                @Override
                public void onFailure(Call<DslSearchResponse<DslMerchant>> call, Throwable t) {
                    super.onFailure(call, t);
                    BookingActivity activity = ref.get();
                    // A failed lookup only shows an error bar; no retry is made.
                    if (activity != null)
                        Snackbar.make(activity.findViewById(R.id.main_content), R.string.default_error_msg, Snackbar.LENGTH_LONG).show();
                }
            };

    /**
     * Static, so the pending call holds the activity only through SafeCallback's ref. It carries
     * the party size and form details needed to build the stored reservation.
     */
    private static class BookingHandler extends SafeCallback<DslBookingResponse, BookingActivity> {
        private final int partySize;
        private final String[] details;

        BookingHandler(BookingActivity activity, int partySize, String[] details) {
            super(activity);
            this.partySize = partySize;
            this.details = details;
        }

        @Override
        public void onSuccess(DslBookingResponse res) {
            super.onSuccess(res);
            BookingActivity activity = ref.get();
            if (activity == null || activity.isFinishing()) return;
            // A reply with a non-zero status code or no booking goes down the failure path, with
            // the server's status message as the Snackbar text.
            if (res.getStatus().getCode() != 0 || res.getBooking() == null) {
                onFailure(null, new Throwable(res.getStatus().getMessage()));
                return;
            }
            // The reservation's time is the booking start time from the reply, not the picked one.
            DineReservation reservation = new DineReservation(res.getBooking(), activity.mMerchant, partySize,
                    new DateTime(res.getBooking().getStartDateTime()), details[0] + " " + details[1], details[2],
                    activity.mModifiedReservation != null ? activity.mModifiedReservation.getNote() : details[4]);
            if (activity.mModifiedReservation != null) {
                // Reminders for the old time are cancelled before the stored copy is replaced;
                // both paths then schedule reminders for the reply's time.
                UserPreferences.cancelBookingReminders(activity, activity.mModifiedReservation);
                UserPreferences.updateReservation(activity, reservation);
            } else {
                UserPreferences.addReservation(activity, reservation);
            }
            UserPreferences.scheduleBookingReminders(activity, reservation);
            activity.showReceipt(reservation);
        }

        @Override
        public void onFailure(Call<DslBookingResponse> call, Throwable t) {
            super.onFailure(call, t);
            BookingActivity activity = ref.get();
            if (activity == null) return;
            // The error shows on the form's view; when no form is on screen, the failure shows
            // nothing.
            Fragment form = activity.getSupportFragmentManager().findFragmentByTag(BookingFormFragment.FRAG_TAG);
            if (form != null && form.getView() != null)
                Snackbar.make(form.getView(), t.getMessage() != null ? t.getMessage()
                        : activity.getString(R.string.default_error_msg), Snackbar.LENGTH_LONG).show();
        }
    }
}
