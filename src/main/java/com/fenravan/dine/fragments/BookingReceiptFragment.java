/*
 * Shows the receipt for one restaurant booking inside a circular-reveal container and, in view
 * mode, lets the user cancel it, change it or open the restaurant. onCreate reads the reservation
 * from the fragment arguments. bindViews fills in the receipt text and decides which buttons show,
 * and the @OnClick handlers are attached only when bindViews calls ButterKnife.bind. Confirming a
 * cancel sends the request with CancelCallback, which holds the same DineReservation instance, so
 * marking it cancelled there is seen by the fragment. Success dismisses the reveal and failure
 * restores the buttons. ReceiptContextBuilder passes booking details to the analytics registry.
 */
package com.fenravan.dine.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fenravan.android.analyticskit.Ams;
import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.android.analyticskit.ui.context.AbstractEventContextBuilder;
import com.fenravan.android.webservice.dsl.bo.DslBooking;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.activities.BookingActivity;
import com.fenravan.dine.activities.MainActivity;
import com.fenravan.dine.activities.ReservationActivity;
import com.fenravan.dine.models.DineReservation;
import com.fenravan.dine.utils.DineDateUtils;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.IntentLauncher;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.utils.analytics.AppClickContextBuilder;
import com.fenravan.dine.utils.analytics.BookingConfirmationContextBuilder;
import com.fenravan.dine.webservices.DslWebService;
import com.fenravan.dine.webservices.WeakRefCallback;
import com.fenravan.dine.webservices.singleapp.ordering.SafeFragmentHandler;

import io.codetail.widget.RevealFrameLayout;

import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit2.Call;

@YAKid("BookingConfirmation")
public class BookingReceiptFragment extends CircularRevealFragment {

    public static final String FRAG_RECEIPT = "frag_receipt";
    /**
     * newInstance writes these argument keys and onCreate reads them back. If the two sides stop
     * matching, onCreate gets false for the mode and null for the reservation.
     */
    public static final String VIEW_MODE = "viewMode";
    public static final String KEY_INFOS = "infos";


    //region Field
    private WeakRefCallback<Void, BookingReceiptFragment> mCancelHandler;
    /**
     * Set only when bindViews attaches the click handlers, so it stays null in confirmation mode
     * and for cancelled bookings; onDestroy checks for that.
     */
    private Unbinder unbinder;
    /**
     * The view returned by the superclass's onCreateView, which holds the added receipt. bindViews
     * and CancelCallback find receipt children through it.
     */
    private View mRootView;
    private DineReservation dineReservation;
    private boolean viewMode;
    private final DateTimeFormatter dateFormat = DateTimeFormat.longDate().withLocale(DineApp.getLocale());
    //endregion Field

    //region Public Static Methods
    public static BookingReceiptFragment newInstance(int cx, int cy, int color, DineReservation dineReservation, boolean viewMode) {
        // cx, cy and color are only stored in the arguments here and this class never reads them
        // back. viewMode and the reservation are read again in onCreate.
        BookingReceiptFragment fragment = new BookingReceiptFragment();
        Bundle args = new Bundle();
        args.putInt("cx", cx);
        args.putInt("cy", cy);
        args.putInt("color", color);
        args.putBoolean(VIEW_MODE, viewMode);
        args.putParcelable(KEY_INFOS, dineReservation);
        fragment.setArguments(args);
        return fragment;
    }
    //endregion Public Static Methods

    //region Lifecycle
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment has to be created through newInstance.
        this.viewMode = getArguments().getBoolean(VIEW_MODE, false);
        Ams.get().register(this);
        // ReceiptContextBuilder is an inner class that reads the fragment's dineReservation field
        // each time constructContext runs, not when it is added.
        Ams.get().addContextBuilder(new ReceiptContextBuilder(), getActivity());
        dineReservation = getArguments().getParcelable(KEY_INFOS);
        // Created here because the callback needs the reservation. It keeps this same instance, so
        // setCancelled in the callback changes the object this fragment shows.
        this.mCancelHandler = new CancelCallback(dineReservation, this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The superclass supplies the outer layout. The receipt is inflated without being attached
        // and is then added to that layout's RevealFrameLayout.
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        final RevealFrameLayout frame = mRootView.findViewById(R.id.container);
        final View receipt = inflater.inflate(R.layout.view_booking_receipt, container, false);
        frame.addView(receipt);
        // rootView is an inherited field. Pointing it at the receipt makes a tap anywhere on the
        // receipt hide the reveal, just as the toolbar arrow does.
        rootView = receipt;
        rootView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onHideCircularReveal(BookingReceiptFragment.this, 20, 20);
            }
        });
        // In view mode only, the receipt is tagged so that taps on it are reported with the
        // booking_confirmation_ok click context.
        if (this.viewMode) {
            rootView.setTag(R.id.analytic_tag, new AppClickContextBuilder("booking_confirmation_ok", getActivity()));
        }

        Toolbar toolbar = receipt.findViewById(R.id.confirmation_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_white_24dp);
        // dismissReveal ignores its View argument, which lets a method reference serve directly as
        // the click listener.
        toolbar.setNavigationOnClickListener(this::dismissReveal);

        // bindViews must run after the receipt has been added to the frame, because it finds
        // receipt children through mRootView.
        bindViews();
        startLocationTask();
        return mRootView;
    }

    /**
     * Uses the nearby location when location services are on, otherwise the last stored location.
     * The region lookup runs only when a location exists and the view's context is a
     * BookingActivity; from any other host this does nothing.
     */
    private void startLocationTask() {
        Location location;
        if (DineUtils.isLocationEnabled(getContext())) {
            location = UserPreferences.getUserNearbyLocation();
        } else {
            location = UserPreferences.getUserLastLocation();
        }
        if (location != null) {
            if (mRootView.getContext() instanceof BookingActivity) {
                DineUtils.RegionLookupTask locationTask = new DineUtils.RegionLookupTask(mRootView.getContext(), location, false);
                locationTask.execute();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // unbinder is null when bindViews never attached the handlers. Calling unbind a second
        // time throws.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
    //endregion Lifecycle

    //region Private Methods
    private void bindViews() {
        // With no DslBooking nothing is filled in and every view keeps its layout state. Otherwise
        // there are three cases: view mode and not cancelled shows the cancel, modify and merchant
        // buttons and hides the confirmation message; cancelled hides cancel and modify;
        // confirmation mode and not cancelled leaves the layout defaults.
        TextView successMsg = mRootView.findViewById(R.id.booking_success_msg);
        View confirmMsg = (mRootView.findViewById(R.id.booking_confirm_msg));
        View cancelBtn = mRootView.findViewById(R.id.booking_receipt_cancel_btn);
        View showMerchantBtn = mRootView.findViewById(R.id.booking_receipt_merchant_btn);
        View modifyBtn = mRootView.findViewById(R.id.booking_modify_btn);

        DslBooking dslBooking = dineReservation.getDslBooking();
        if (dslBooking != null) {
            successMsg.setText(String.format(getString(R.string.receipt_line_1), dslBooking.getBookingId(), dineReservation.getFullName()));
            ((TextView) mRootView.findViewById(R.id.booking_succell_line1)).setText(formatReservationText(R.string.format_reservation_item));
            ((TextView) mRootView.findViewById(R.id.booking_succell_line2)).setText(String.format(getString(R.string.at_restaurant_name), dineReservation.getBkMerchantName()));
            String note = dineReservation.getNote();
            TextView textNote = mRootView.findViewById(R.id.booking_succell_line3);
            if (note != null && note.length() > 0) {
                textNote.setText(String.format("Note: %s", note));
            } else {
                // INVISIBLE rather than GONE keeps the note line's space in the layout.
                textNote.setVisibility(View.INVISIBLE);
            }
            //Toggle the cancel button to indicate the booking was cancelled
            boolean cancelled = dineReservation.isCancelled();
            if (this.viewMode && !cancelled) {
                confirmMsg.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.VISIBLE);
                modifyBtn.setVisibility(View.VISIBLE);
                showMerchantBtn.setVisibility(View.VISIBLE);
                // Each button gets its own analytics context, which names the button and carries
                // the reservation.
                BookingConfirmationContextBuilder contextBuilder = new BookingConfirmationContextBuilder("booking_cancel_btn", getActivity());
                BookingConfirmationContextBuilder modifyContextBuilder = new BookingConfirmationContextBuilder("booking_modify_btn", getActivity());
                contextBuilder.setReservation(dineReservation);
                modifyContextBuilder.setReservation(dineReservation);
                cancelBtn.setTag(R.id.analytic_tag, contextBuilder);
                modifyBtn.setTag(R.id.analytic_tag, modifyContextBuilder);
                // This is the only place the @OnClick handlers are attached, so outside this
                // branch the three buttons do nothing when tapped.
                unbinder = ButterKnife.bind(this, mRootView);
            }
            // Cannot overlap the block above. The merchant button and the confirmation message
            // keep their current state.
            if (cancelled) {
                cancelBtn.setVisibility(View.GONE);
                modifyBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the people, date and time line. The count picks the plural form and also fills that
     * form, so 1 selects the singular and 4 the plural. The date is moved into the device's
     * default time zone before both the date and the time are printed, so the time shown is
     * device-local. The pieces fill the format in the order person, date, time.
     */
    private String formatReservationText(final int formatResId) {
        int anInt = dineReservation.getPplCount();
        String person = getResources().getQuantityString(R.plurals.person, anInt, anInt);


        DateTime localDate = new DateTime(dineReservation.getDate(), DateTimeZone.forTimeZone(TimeZone.getDefault()));

        String date = dateFormat.print(localDate);
        String time = DineDateUtils.getTimeFormatter().print(localDate);
        return String.format(getString(formatResId), person, date, time);
    }

    /**
     * The shared dismiss path for the toolbar arrow and for a successful cancel. It does nothing
     * when no reveal listener is attached.
     */
    void dismissReveal(View view) {
        if (listener != null) {
            listener.onHideCircularReveal(BookingReceiptFragment.this, 20, 20);
        }
    }

    @OnClick(R.id.booking_receipt_cancel_btn)
    public void onCancel(View v) {
        // Asks for confirmation, reusing formatReservationText with the dialog's format. OK hides
        // the three buttons, shows progress and sends the cancel with mCancelHandler; Cancel only
        // closes the dialog. getDslBooking() is non-null here, because the handler is bound only
        // inside bindViews' check for it.
        new AlertDialog.Builder(getContext())
                .setTitle(String.format(getString(R.string.dialog_title_cancel_booking), dineReservation.getBkMerchantName()))
                .setMessage(formatReservationText(R.string.dialog_message_format))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    //find viewRes and change visibility
                    rootView.findViewById(R.id.booking_modify_btn).setVisibility(View.GONE);
                    rootView.findViewById(R.id.booking_receipt_merchant_btn).setVisibility(View.GONE);
                    rootView.findViewById(R.id.booking_receipt_cancel_btn).setVisibility(View.GONE);
                    rootView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
                    DslWebService.getInstance().cancelBooking(dineReservation.getDslBooking().getBookingId(), mCancelHandler);

                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @OnClick(R.id.booking_receipt_merchant_btn)
    public void onShowMerchant(View v) {
        // Opens the restaurant detail screen using the reservation's id and name.
        Context context = v.getContext();
        startActivity(IntentLauncher.createMerchantDetailIntent(context, dineReservation.getDslId(), dineReservation.getBkMerchantName()));
    }

    @OnClick(R.id.booking_modify_btn)
    public void onModifyReservation(View v) {
        // What happens depends on the host. ReservationActivity edits the booking in place,
        // MainActivity starts the booking flow with this reservation, and any other host does
        // nothing.
        if (getActivity() instanceof ReservationActivity) {
            ReservationActivity activity = (ReservationActivity) getActivity();
            activity.updateExistingBooking(v.getContext(), dineReservation);
        } else if (getActivity() instanceof MainActivity) {
            IntentLauncher.startBooking(getActivity(), dineReservation.getDslMerchant(), null, null, false, dineReservation);
        }
    }

    //endregion Private Methods

    //region Inner classes & Interfaces

    private class ReceiptContextBuilder extends AbstractEventContextBuilder {

        /**
         * Supplies booking details as key/value pairs for analytics events. Days ahead counts
         * whole days from now to the booking: Monday 12:00 to Wednesday 11:00 gives 1, and a
         * booking in the past gives a negative count.
         */
        @Override
        public void constructContext() {
            addContext("%MERCHANT_NAME%", dineReservation.getBkMerchantName());
            addContext("%BOOKING_CONFIRMATION_DAYS_AHEAD%", Days.daysBetween(DateTime.now(), dineReservation.getDate()));
            addContext("%BOOKING_CONFIRMATION_GUESTS_COUNT%", dineReservation.getPplCount());
            addContext("%BOOKING_EVENT_HOUR%", dineReservation.getDate().getHourOfDay());
            addContext("%BOOKING_EVENT_DATE%", dineReservation.getDate().toString("dd-MM-YYYY"));
            addContext("%BOOKING_HAS_REVIEWS%", dineReservation.getDslMerchant().getRatings());
        }
    }

    /**
     * Receives the result of the cancel request. Being static, it has no implicit link to the
     * fragment and reaches it through getRef() from the base class.
     */
    private static class CancelCallback extends SafeFragmentHandler<Void, BookingReceiptFragment> {
        private DineReservation dineReservation;

        CancelCallback(final DineReservation dineReservation, final BookingReceiptFragment ref) {
            super(ref);
            this.dineReservation = dineReservation;
        }

        /**
         * Delegates to onCancelSucceeded, which calls the base onSuccess before anything else.
         */
        @Override
        public void onSuccess(final Void res) {
            onCancelSucceeded(res);
        }

        public void onCancelSucceeded(final Void response) {
            super.onSuccess(response);
            final BookingReceiptFragment ref = getRef();
            //set cancelled flag to dine reservation
            this.dineReservation.setCancelled(true);
            UserPreferences.removeReservation(ref.getContext(), this.dineReservation);
            ref.dismissReveal(null);
        }

        @Override
        public void onFailure(final Call<Void> call, final Throwable t) {
            // Hides progress, shows again the buttons that onCancel hid, and displays the error's
            // localized message.
            super.onFailure(call, t);
            BookingReceiptFragment ref = getRef();
            ref.mRootView.findViewById(R.id.progress).setVisibility(View.GONE);
            ref.mRootView.findViewById(R.id.booking_receipt_cancel_btn).setVisibility(View.VISIBLE);
            ref.mRootView.findViewById(R.id.booking_modify_btn).setVisibility(View.VISIBLE);
            ref.mRootView.findViewById(R.id.booking_receipt_merchant_btn).setVisibility(View.VISIBLE);
            Snackbar.make(ref.mRootView, t.getLocalizedMessage(), Snackbar.LENGTH_SHORT).show();
        }
    }
    //endregion Inner classes & Interfaces
}
