/*
 * Shows the reservations saved in UserPreferences split into two lists, and refreshes them from
 * the server when a user is signed in. onCreate wires the adapter to mCurrent and mPast, and
 * showReservations refills those lists in place. Both onResume and the network answer call
 * showReservations, so stored data shows at once and the merged server data replaces it later.
 * Tapping a row opens BookingReceiptFragment on the back stack. When its reveal hides, the stack
 * is popped and the lists are rebuilt from storage.
 */
package com.fenravan.dine.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.fenravan.android.login.YIDSessionManager;
import com.fenravan.android.webservice.dsl.bo.DslBooking;
import com.fenravan.android.webservice.dsl.bo.DslBookingResponse;
import com.fenravan.dine.R;
import com.fenravan.dine.adapters.ReservationAdapter;
import com.fenravan.dine.fragments.BookingReceiptFragment;
import com.fenravan.dine.fragments.CircularRevealFragment;
import com.fenravan.dine.models.DineReservation;
import com.fenravan.dine.utils.IntentLauncher;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.webservices.DslWebService;
import com.fenravan.dine.webservices.SafeCallback;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * The user's current and past reservations; a current one opens its receipt (cancel, modify), a
 * past one can be reviewed.
 */
public class ReservationActivity extends AppCompatActivity implements CircularRevealFragment.OnHideRevealListener {

    /**
     * The adapter was given these same list objects, so they are final and are refilled with clear
     * and add instead of being replaced.
     */
    private final ArrayList<DineReservation> mCurrent = new ArrayList<>();
    private final ArrayList<DineReservation> mPast = new ArrayList<>();
    private ReservationAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.my_reservations);
        setSupportActionBar(toolbar);

        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ReservationAdapter(this, mCurrent, mPast, this::onReservationClicked);
        list.setAdapter(mAdapter);
        ((ViewGroup) findViewById(R.id.main_content)).addView(list);

        if (YIDSessionManager.isLoggedIn()) {
            // The window runs three months either side of now. Signed-out users see only stored
            // reservations.
            DslWebService.getInstance().listUserBookings(YIDSessionManager.getSession().getUserEmail(),
                    DateTime.now().minusMonths(3), DateTime.now().plusMonths(3), bookingsHandler);
        }
    }

    private void showReservations() {
        mCurrent.clear();
        mPast.clear();
        for (DineReservation reservation : UserPreferences.getReservations()) {
            (reservation.isCancelled() ? mPast : mCurrent).add(reservation);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void onReservationClicked(View row) {
        // Relies on the row view's tag being its DineReservation; the cast fails otherwise.
        DineReservation reservation = (DineReservation) row.getTag();
        // Added with a tag and pushed on the back stack, so both back and popBackStack remove the
        // receipt.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_content, BookingReceiptFragment.newInstance(20, 20,
                        ContextCompat.getColor(this, R.color.darkGrey), reservation, true), BookingReceiptFragment.FRAG_RECEIPT)
                .addToBackStack(BookingReceiptFragment.FRAG_RECEIPT)
                .commit();
    }

    public void updateExistingBooking(Context context, DineReservation reservation) {
        // The list, not this receipt, is what the user comes back to.
        getSupportFragmentManager().popBackStack();
        IntentLauncher.startBookingForMerchantId(context, reservation.getDslId(), null, null, false, reservation);
    }

    @Override
    public void onHideCircularReveal(Fragment fragment, float cx, float cy) {
        // Pops the receipt first, then rereads storage so the lists show any change made from the
        // receipt.
        getSupportFragmentManager().popBackStack();
        showReservations();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showReservations();
    }

    private final SafeCallback<DslBookingResponse, ReservationActivity> bookingsHandler =
            new SafeCallback<DslBookingResponse, ReservationActivity>(this) {
                @Override
                public void onSuccess(DslBookingResponse res) {
                    super.onSuccess(res);
                    ReservationActivity activity = ref.get();
                    if (activity == null || activity.isFinishing()) return;
                    // A copy taken before the loop, so bookings added during the loop are not
                    // looked up again.
                    ArrayList<DineReservation> stored = new ArrayList<>(UserPreferences.getReservations());
                    for (DslBooking booking : res.getUserBookings()) {
                        // indexOf uses DineReservation.equals, so that method decides which stored
                        // entry matches a booking. A match is updated in storage and anything else
                        // is added.
                        int index = stored.indexOf(new DineReservation(booking));
                        if (index >= 0) {
                            UserPreferences.updateReservation(activity, stored.get(index).update(booking));
                        } else {
                            UserPreferences.addReservation(activity, new DineReservation(booking));
                        }
                    }
                    // The lists are built from storage, so they are rebuilt from it after the
                    // merge.
                    activity.showReservations();
                }
            };
}
