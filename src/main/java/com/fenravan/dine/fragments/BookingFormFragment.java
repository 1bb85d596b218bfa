/*
 * Collects a diner's name, email, phone and note for a table booking chosen earlier, and hands
 * them to the host activity through BookingFormListener. newInstance packs the merchant,
 * availability and picker selections into arguments, and onCreate unpacks them. onCreateView binds
 * the views, fills two summary rows and attaches one validity watcher to each required field. Each
 * watcher updates one of four error flags and calls updateSubmitState, which tints and enables the
 * submit button only when all four flags are clear. onResume prefills fields from a logged-in
 * profile and cancels reminders; onPause passes a reminder time, possibly null, to
 * NotificationEventReceiver.setAlarm, with the time chosen by how far away the booking is.
 */
package com.fenravan.dine.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenravan.android.analyticskit.Ams;
import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.android.analyticskit.ui.context.AbstractEventContextBuilder;
import com.fenravan.android.login.YIDSessionManager;
import com.fenravan.android.login.webservice.models.UserProfile;
import com.fenravan.android.webservice.dsl.bo.DslBookingAvailability;
import com.fenravan.dine.R;
import com.fenravan.dine.models.SelectionItem;
import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.utils.DineDateUtils;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.SimpleTextWatcher;
import com.fenravan.dine.utils.analytics.AppClickContextBuilder;
import com.fenravan.dine.utils.notifications.NotificationEventReceiver;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;

@YAKid("BookingForm")
public class BookingFormFragment extends Fragment implements View.OnClickListener {

    public static final String FRAG_TAG = "frag_form";

    /**
     * Bound by ButterKnife in onCreateView and nulled in onDestroyView. These fields stay
     * non-private because BookingFormFragment_ViewBinding assigns them directly.
     */
    @BindView(R.id.booking_form_choice_row1) TextView mRow1;
    @BindView(R.id.booking_form_choice_row2) TextView mRow2;

    @BindView(R.id.firstname_edit_text) EditText mFirstName;
    @BindView(R.id.lastname_edit_text) EditText mLastName;
    @BindView(R.id.email_edit_text) EditText mEmail;
    @BindView(R.id.phone_edit_text) EditText mPhone;
    @BindView(R.id.form_note) EditText mNote;

    @BindView(R.id.booking_submit) AppCompatButton mBookBtn;

    @BindView(R.id.root) RelativeLayout mRoot;

    /**
     * Argument keys shared by newInstance and onCreate. Changing a key on one side alone makes
     * that value come back null.
     */
    private static final String ARG_AVAILABILITY = "bk_availability";
    private static final String ARG_DSL_MERCHANT = "dsl_merchant";
    private static final String ARG_PARAM_SELECTION = "selection";

    /**
     * Set only from the arguments in onCreate. scheduleReminder dereferences mBookingAvailability
     * on every pause, so the fragment must be built through newInstance with a non-null
     * availability.
     */
    private DslBookingAvailability mBookingAvailability;
    private DslMerchant mDslMerchant;
    private SelectionItem[] mSelectionItems;

    /**
     * Host activity callback. It stays null when the context does not implement
     * BookingFormListener, and onClick then does nothing.
     */
    private BookingFormListener mListener;
    private Unbinder mUnbinder;

    /**
     * Each flag is true while its field is invalid. Starting at true keeps submit disabled until
     * every field has been validated, either by its watcher or by the profile prefill in onResume.
     */
    private boolean errorFoundFN = true;
    private boolean errorFoundLN = true;
    private boolean errorFoundPhone = true;
    private boolean errorFoundEmail = true;

    /**
     * Stores all three inputs as fragment arguments so they are restored when the system recreates
     * the fragment. selectionItems is stored as a Parcelable array.
     */
    public static BookingFormFragment newInstance(DslMerchant merchant, DslBookingAvailability bookingAvailability, SelectionItem[] selectionItems) {
        BookingFormFragment f = new BookingFormFragment();
        Bundle b = new Bundle();
        b.putParcelable(ARG_DSL_MERCHANT, merchant);
        b.putParcelableArray(ARG_PARAM_SELECTION, selectionItems);
        b.putParcelable(ARG_AVAILABILITY, bookingAvailability);
        f.setArguments(b);
        return f;
    }

    public BookingFormFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A context that is not a BookingFormListener is accepted without error, leaving
            // mListener null.
            if (context instanceof BookingFormListener) {
                mListener = (BookingFormListener) context;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement BookingFormListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the fragment with Ams and adds a context builder whose constructContext is
        // empty.
        Ams.get().register(this);
        Ams.get().addContextBuilder(new AbstractEventContextBuilder() {
            @Override public void constructContext() {}
        }, getContext());

        if (getArguments() != null) {
            mDslMerchant = getArguments().getParcelable(ARG_DSL_MERCHANT);
            Parcelable[] parcelables = getArguments().getParcelableArray(ARG_PARAM_SELECTION);
            // getParcelableArray returns a Parcelable[], which cannot be cast to SelectionItem[]
            // as a whole. Each element is therefore cast into a new array of the same length.
            mSelectionItems = new SelectionItem[parcelables.length];
            for (int i = 0; i < parcelables.length; i++) {
                mSelectionItems[i] = (SelectionItem)parcelables[i];
            }
            mBookingAvailability = getArguments().getParcelable(ARG_AVAILABILITY);
        }

        // Pan mode shifts the window so the focused field stays above the soft keyboard, instead
        // of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.form_bookenda_user_info, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        // A ColorStateList whose only state set is empty matches every state, so the button gets
        // this one tint whether it is pressed or disabled. updateSubmitState at the end of this
        // method replaces the tint.
        ViewCompat.setBackgroundTintList(mBookBtn, new ColorStateList(
                new int[][] {
                        new int[0],
                },
                new int[] {
                        ContextCompat.getColor(getContext(), R.color.primaryLight),
                }
        ));
        mBookBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        mBookBtn.setOnClickListener(this);
        mBookBtn.setTag(R.id.analytic_tag, new AppClickContextBuilder("booking_submit", getActivity()));

        // the summary rows are only filled when the picker selections were passed
        if (mSelectionItems != null && mSelectionItems.length > 2) {
            // Item 0's text1 is the value onClick parses as the party size, and item 1's text2 is
            // the day label. The time and short date come from the availability's start, not from
            // the pickers.
            DateTime dateTime = new DateTime(mBookingAvailability.getStartDateTime());
            String time = DineDateUtils.getTimeFormatter().print(dateTime);
            SelectionItem selectionItem1 = mSelectionItems[0];
            String date = mSelectionItems[1].text2;

            // format two rows of user choices
            mRow1.setText(String.format("%s %s %s, ",
                    getString(R.string.booking_form_reservation_for),
                    selectionItem1.text1,
                    selectionItem1.text2
            ));

            String shortDate = DineDateUtils.getShortMonthDayFormatter().print(dateTime);
            // Row two joins the day label, the short month-day date, the "at" string and the time,
            // with single spaces between them.
            mRow2.setText(String.format("%s %s %s %s",
                    date,
                    shortDate,
                    getString(R.string.at),
                    time
            ));
        }

        // Each watcher recomputes only its own flag, then the shared button state, on every edit.
        mFirstName.addTextChangedListener(createFirstNameWatcher());
        mLastName.addTextChangedListener(createLastNameWatcher());
        mEmail.addTextChangedListener(createEmailWatcher());
        mPhone.addTextChangedListener(createPhoneWatcher());
        // The no-argument formatter uses the device locale's country. On API 21 and up a second
        // formatter for country code CA is also attached, after the validity watcher.
        mPhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        if (Build.VERSION.SDK_INT >= 21) {
            mPhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher("CA"));
        }

        // On a fresh fragment all four flags are still true, so this leaves the button grey and
        // disabled.
        updateSubmitState();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows the host activity's app bar and toolbar, which must exist in the activity layout
        // under these ids.
        getActivity().findViewById(R.id.appbar).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.toolbar).setVisibility(View.VISIBLE);

        // Runs on every resume, so whatever the user typed is replaced by the profile values each
        // time the form comes back.
        if (YIDSessionManager.isLoggedIn()) {
            UserProfile profile = YIDSessionManager.getProfile();
            if (profile != null) {
                String firstName = profile.getProfileProperty("FirstName");
                String lastName = profile.getProfileProperty("LastName");
                String email = profile.getEmail();
                String phoneNumber = profile.getPhoneOrMobileNumber();

                // Fields with a profile value are locked; only empty ones, and an invalid email or
                // phone, stay editable. Each property must be non-null, because isEmpty is called
                // on it.
                mFirstName.setText(firstName);
                mFirstName.setEnabled(firstName.isEmpty());

                mLastName.setText(lastName);
                mLastName.setEnabled(lastName.isEmpty());

                mEmail.setText(email);
                mEmail.setEnabled(email.isEmpty() || !DineUtils.isValidEmail(mEmail.getText().toString()));

                mPhone.setText(phoneNumber);
                mPhone.setEnabled(phoneNumber.isEmpty() || !DineUtils.isValidPhone(mPhone.getText().toString()));

                // Set after setText because each setText fires the watcher, and those flags are
                // overwritten here by emptiness, plus the email and phone validity checks.
                errorFoundEmail = mEmail.getText().length() == 0 || !DineUtils.isValidEmail(mEmail.getText().toString());
                errorFoundFN = mFirstName.getText().length() == 0;
                errorFoundLN = mLastName.getText().length() == 0;
                errorFoundPhone = mPhone.getText().length() == 0 || !DineUtils.isValidPhone(mPhone.getText().toString());
                updateSubmitState();
            }
        }

        // Pending reminders are cleared while the form is visible. onPause schedules a fresh one
        // when the form is left.
        cancelReminder();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard from whichever view holds focus as the form is left.
        DineUtils.hideKeyboard(getActivity().getCurrentFocus());
        scheduleReminder();
    }

    private void scheduleReminder() {
        // alarmTime is chosen from the distance to the booking. Any case that matches no branch
        // leaves it null, and it is still passed to setAlarm.
        DateTime dateTime = new DateTime(mBookingAvailability.getStartDateTime());
        DateTime now = DateTime.now();
        DateTime alarmTime = null;

        if (DineDateUtils.isToday(dateTime)) {
            // Example: booking at 19:30 and now 13:00 gives 6 hours; outside 00:00–05:59 the alarm
            // is set for 15:00 that day, two hours after now. A same-day booking at least five
            // hours out means now's hour is at most 18, so hour plus 2 stays within 0–23.
            Hours hours = Hours.hoursBetween(now, dateTime);
            int hoursFromBooking = hours.getHours();
            // only set reminders if user submitted a booking >= 5hrs from booking time
            // if within late night/early morning do not update
            if (hoursFromBooking >= 5 && !isEarlyMorning(now)) {
                alarmTime = dateTime.withHourOfDay(now.getHourOfDay() + 2).withMinuteOfHour(now.getMinuteOfHour());
            }
        } else {
            // Counts whole days from today's midnight to the booking. Example: a booking four days
            // ahead gives 4, so the alarm is at 16:00 two days from now; a booking tomorrow gives
            // 1 and an 08:00 alarm that day; a past date gives a negative count and no alarm.
            Days days = Days.daysBetween(DateTime.now().withTimeAtStartOfDay(), dateTime);
            int daysBetween = days.getDays();
            if (daysBetween >= 3) { // 3 days+
                // set reminder for 2 days from today at 4pm
                alarmTime = now.plusDays(2).withHourOfDay(16).withMinuteOfHour(0);
            } else if (daysBetween == 2){ // 2 days
                // set reminder for tomorrow at 4pm
                alarmTime = now.plusDays(1).withHourOfDay(16).withMinuteOfHour(0);
            } else if (daysBetween == 1) { // diff day
                // set reminder for booking day at 8am if tomorrow
                alarmTime = dateTime.withHourOfDay(8).withMinuteOfHour(0);
            }
        }

        NotificationEventReceiver.setAlarm(getContext(), alarmTime, mDslMerchant);
    }

    private boolean isEarlyMorning(DateTime now) {
        // True for hours 0 through 5, that is, 00:00 to 05:59.
        return now.getHourOfDay() >= 0 && now.getHourOfDay() < 6;
    }

    private void cancelReminder() {
        NotificationEventReceiver.cancelAllAlarms(getContext());
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field through the ViewBinding. Unbinding twice would throw, so
        // this call pairs with the single bind in onCreateView.
        mUnbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        // Values are read before the fields are disabled. The note is sent with the rest but is
        // never validated.
        String firstName = mFirstName.getText().toString();
        String lastName = mLastName.getText().toString();
        String email = mEmail.getText().toString();
        String phone = mPhone.getText().toString();
        String note = mNote.getText().toString();

        if (mListener != null) {
            // The inputs and the button are locked as soon as a submission starts.
            mFirstName.setEnabled(false);
            mLastName.setEnabled(false);
            mEmail.setEnabled(false);
            mPhone.setEnabled(false);
            disableSubmit();
            // check for selection validity
            if (mSelectionItems[0].text1.isEmpty() || mBookingAvailability == null) {
                Snackbar.make(mRoot, R.string.default_error_msg, Snackbar.LENGTH_LONG).show();
                return;
            }
            // userDetails always holds first name, last name, email, phone and note in that order,
            // so receivers depend on these positions.
            mListener.onSubmitReservation(mBookingAvailability, Integer.parseInt(mSelectionItems[0].text1),
                    new String[]{ firstName, lastName, email, phone, note });
        }
    }

    /**
     * Implemented by the host activity to receive a submitted booking, the parsed party size and
     * the five user detail strings.
     */
    public interface BookingFormListener {
        void onSubmitReservation(DslBookingAvailability bookingAvailability, int partySize, String[] userDetails);
    }

    private TextWatcher createFirstNameWatcher() {
        return new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String fname = mFirstName.getText().toString();
                // Any non-empty text passes except a lone space. For example, "Al" and two spaces
                // pass, while " " fails; equalsIgnoreCase behaves like equals for a space.
                if (fname.length() > 0 && !fname.equalsIgnoreCase(" ")) {
                    mFirstName.setError(null);
                    errorFoundFN = false;
                } else {
                    errorFoundFN = true;
                    mFirstName.setError(getString(R.string.required));
                }
                updateSubmitState();
            }
        };
    }

    private TextWatcher createLastNameWatcher() {
        return new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String lname = mLastName.getText().toString();
                if (lname.length() > 0 && !lname.equalsIgnoreCase(" ")) {
                    mLastName.setError(null);
                    errorFoundLN = false;
                } else {
                    errorFoundLN = true;
                    mLastName.setError(getString(R.string.required));
                }
                updateSubmitState();
            }
        };
    }

    private TextWatcher createPhoneWatcher() {
        return new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String number = mPhone.getText().toString();
                // isValidPhone checks the text as shown, including separators added by the
                // formatting watchers. Each of their edits fires this watcher again.
                if (number.length() > 0 && DineUtils.isValidPhone(number)) {
                    mPhone.setError(null);
                    errorFoundPhone = false;
                } else {
                    errorFoundPhone = true;
                    // The same "required" message is shown for an empty number and for a malformed
                    // one.
                    mPhone.setError(getString(R.string.required));
                }
                updateSubmitState();
            }
        };
    }

    private TextWatcher createEmailWatcher() {
        return new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String email = mEmail.getText().toString();
                // Empty text fails before isValidEmail is consulted. A malformed address also gets
                // the "required" message.
                if (email.length() > 0 && DineUtils.isValidEmail(email)) {
                    mEmail.setError(null);
                    errorFoundEmail = false;
                } else {
                    errorFoundEmail = true;
                    mEmail.setError(getString(R.string.required));
                }
                updateSubmitState();
            }
        };
    }

    private void updateSubmitState() {
        // Submit is enabled only when all four flags are clear. The note has no flag and never
        // blocks submission.
        if (!errorFoundFN && !errorFoundLN && !errorFoundPhone && !errorFoundEmail) {
            enableSubmit();
        } else {
            disableSubmit();
        }
    }

    // tints the submit button grey and disables it
    private void disableSubmit() {
        ViewCompat.setBackgroundTintList(mBookBtn, new ColorStateList(
                new int[][] {
                        new int[0],
                },
                new int[] {
                        ContextCompat.getColor(getContext(), R.color.darkerGrey),
                }
        ));
        mBookBtn.setEnabled(false);
    }

    /**
     * Restores the primaryLight tint set in onCreateView and re-enables the button.
     */
    private void enableSubmit() {
        ViewCompat.setBackgroundTintList(mBookBtn, new ColorStateList(
                new int[][] {
                        new int[0],
                },
                new int[] {
                        ContextCompat.getColor(getContext(), R.color.primaryLight),
                }
        ));
        mBookBtn.setEnabled(true);
    }
}
