/*
 * Shows up to three bookable time slots for one merchant around the user's saved party size and
 * time, plus a label summarising that selection. The constructors inflate the layout and load the
 * saved selection. setMerchant then tags the buttons and starts an availability request with this
 * view as the Retrofit callback. onResponse sends a non-empty list to showAvailabilities, which
 * fills the previous, exact and next slot buttons, and sends everything else to onFailure, which
 * shows the error text. Tapping a slot or the label starts booking with the same selection items.
 */
package com.fenravan.dine.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.fenravan.android.webservice.dsl.bo.DslBookingAvailabilities;
import com.fenravan.android.webservice.dsl.bo.DslBookingAvailability;
import com.fenravan.dine.R;
import com.fenravan.dine.models.SelectionItem;
import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.utils.DineDateUtils;
import com.fenravan.dine.utils.IntentLauncher;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.utils.analytics.MerchantPositionContextBuilder;
import com.fenravan.dine.webservices.DslWebService;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Custom view with 3 buttons corresponding to reservation options
 *
 */
public class ReservationPicker extends LinearLayout implements View.OnClickListener, Callback<DslBookingAvailabilities> {

    private DslMerchant dslMerchant;

    private Button btnAvail1, btnAvail2, btnAvail3;
    private LinearLayout mBtnRow;
    private TextView selectedTimeTv;
    private TextView errorTv;

    private ProgressBar progressView;
    /**
     * Character length of the first-word string resource, used as a span boundary when styling
     * slot labels.
     */
    private int word1Length;
    /**
     * Saved search selection. Index 0 holds the party size, and its id is sent to the web service;
     * index 2 holds the requested DateTime.
     */
    private SelectionItem[] selectionItems;
    /**
     * Requested slot time, read once at construction. It is the start of the one-day query window
     * and the instant an exact match must equal.
     */
    private DateTime requestedTime;

    public ReservationPicker(Context context) {
        super(context);
        initView(context);
    }

    public ReservationPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ReservationPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public ReservationPicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Initialize the ui
     *
     * @param context the context of the calling activity
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_reservation_picker, this, true);

        btnAvail1 = (Button) findViewById(R.id.reservation_picker_avail1);
        btnAvail2 = (Button) findViewById(R.id.reservation_picker_avail2);
        btnAvail3 = (Button) findViewById(R.id.reservation_picker_avail3);
        selectedTimeTv = (TextView) findViewById(R.id.reservation_picker_label);
        errorTv = (TextView) findViewById(R.id.reservation_picker_error_lbl);
        mBtnRow = (LinearLayout) findViewById(R.id.reservation_picker_btn_row);
        progressView = (ProgressBar) findViewById(R.id.progress);

        // The layout editor gets placeholder text and skips reading preferences, so selectionItems
        // and requestedTime stay null there.
        if (isInEditMode()) {
            // fake data for editor
            btnAvail1.setText("Avail 1\n19:00");
            btnAvail2.setText("Avail 2\n19:00");
            btnAvail3.setText("Avail 3\n19:00");
            selectedTimeTv.setText("X people, <Tonight> at 00:00pm");
        } else {
            selectionItems = UserPreferences.getSelection(getContext());
            requestedTime = getDateTimeFromSelection();
            word1Length = getContext().getString(R.string.list_item_serp_avail_format_word1).length();
        }
    }

    /**
     * Sets the merchant and performs call for reservation availabilities
     *
     * @param dslMerchant the merchant
     */
    public void setMerchant(DslMerchant dslMerchant) {
        // Relies on selectionItems and requestedTime having been loaded by initView, so it is
        // meant for views created outside edit mode.
        this.dslMerchant = dslMerchant;

        //Setup analytics tags for each view
        btnAvail1.setTag(R.id.analytic_tag, new MerchantPositionContextBuilder("list_item_serp_avail1", this.getContext(), dslMerchant));
        btnAvail2.setTag(R.id.analytic_tag, new MerchantPositionContextBuilder("list_item_serp_avail2", this.getContext(), dslMerchant));
        btnAvail3.setTag(R.id.analytic_tag, new MerchantPositionContextBuilder("list_item_serp_avail3", this.getContext(), dslMerchant));

        requestAvailabilities();
    }

    /**
     * Hide buttons and error and request availability for current merchant
     */
    private void requestAvailabilities() {
        errorTv.setVisibility(GONE);

        // Loading state: only the progress bar is visible until onResponse or onFailure replaces
        // it.
        progressView.setVisibility(VISIBLE);
        mBtnRow.setVisibility(GONE);
        selectedTimeTv.setVisibility(GONE);

        // Queries one day starting at the requested time, for example 19:00 today to 19:00
        // tomorrow, with this view as the callback.
        DslWebService.getInstance()
                .listAvailabilities(dslMerchant.getMerchantId(), requestedTime.toDate(), requestedTime.plusDays(1).toDate(), selectionItems[0].id, this);
    }

    /**
     * Show availabilities on screen
     *
     * @param availabilities list of merchant availabilities
     */
    public void showAvailabilities(List<DslBookingAvailability> availabilities) {
        btnAvail1.setVisibility(VISIBLE);
        btnAvail2.setVisibility(VISIBLE);
        btnAvail3.setVisibility(VISIBLE);

        // Disable button as default
        Button[] buttons = new Button[]{btnAvail1, btnAvail2, btnAvail3};

        // Resets all three buttons first, so nothing from an earlier merchant or response survives
        // when a slot stays empty.
        for (Button button : buttons) {
            button.setText("\n");
            button.setTag(R.id.list_item_merchant_name, null);
            button.setTag(R.id.booking_submit, null);
            button.setEnabled(false);
        }

        // If no availability disable all buttons
        if (availabilities.isEmpty()) {
            // disables click listener
            disableButton(btnAvail1);
            disableButton(btnAvail2);
            disableButton(btnAvail3);
        } else {

            // Check if requested time exist in the list
            List<DslBookingAvailability> list = new ArrayList<>(availabilities);
            // Keeps only entries whose start is the same instant as requestedTime; isEqual
            // compares instants, so differing time zones still match.
            CollectionUtils.filter(list, new Predicate<DslBookingAvailability>() {
                @Override
                public boolean evaluate(DslBookingAvailability object) {
                    DateTime avail = new DateTime(object.getStartDateTime());
                    return requestedTime.isEqual(avail);
                }
            });

            boolean containsRequestedTime = !list.isEmpty();

            // Slot order matches the buttons: 0 is the booking before the requested time, 1 the
            // exact match, 2 the booking after.
            DslBookingAvailability[] dslBookingAvailabilities = new DslBookingAvailability[3];

            if (containsRequestedTime) {
                // Takes the first exact match; the middle slot stays null when there is none.
                dslBookingAvailabilities[1] = availabilities.get(availabilities.indexOf(list.get(0)));
            }

            // Find previous available booking and next available booking
            dslBookingAvailabilities[0] = DineDateUtils.findPreviousBooking(availabilities, requestedTime);
            dslBookingAvailabilities[2] = DineDateUtils.findNextBooking(availabilities, requestedTime);

            // Bind buttons for each availability
            for (int i = 0; i < dslBookingAvailabilities.length; i++) {
                // A null slot, such as the middle one when the requested time itself is not
                // offered, gets the grey disabled look; the others get a time label and a click
                // handler.
                if (dslBookingAvailabilities[i] == null) disableButton(buttons[i]);
                else bindAvailabilityButton(buttons[i], dslBookingAvailabilities[i]);
            }
        }

        // The label is refreshed after every result, so it shows the current selection even when
        // all buttons are disabled.
        updateSelectedTimeLabel();

        // Replaces the loading state with the results only after all buttons are bound.
        progressView.setVisibility(GONE);
        mBtnRow.setVisibility(VISIBLE);
        selectedTimeTv.setVisibility(VISIBLE);
    }

    /**
     * Update the label with the current selected date
     */
    private void updateSelectedTimeLabel() {

        int partySize = getPartySize();
        DateTime dateTime = getDateTimeFromSelection();
        String dayLabel = DineDateUtils.getDayLabel(dateTime, FacebookSdk.getApplicationContext());
        String formattedTime = DineDateUtils.formatTime(dateTime);
        // Fills the format resource with the party size, the plural noun for that size, a day
        // label and the formatted time.
        String label = String.format(getContext().getString(R.string.format_reservation_search_view),
                partySize, getResources().getQuantityString(R.plurals.ppl, partySize), dayLabel, formattedTime);

        selectedTimeTv.setText(label);

        // Tapping the summary starts booking with no chosen availability, unlike a slot button,
        // which passes its tagged slot.
        this.selectedTimeTv.setOnClickListener(v -> IntentLauncher.startBooking(v.getContext(), dslMerchant, null, selectionItems, true, null));
        selectedTimeTv.setVisibility(VISIBLE);
    }

    /**
     * Assumes index 0 holds an Integer; any other type throws ClassCastException.
     */
    private int getPartySize() {
        return (Integer) selectionItems[0].value;
    }

    /**
     * Assumes index 2 holds a Joda DateTime.
     */
    private DateTime getDateTimeFromSelection() {
        return (DateTime) selectionItems[2].value;
    }

    /**
     * Binds an availability to a button, showing its start time
     *
     * @param button button to bind an availability for
     * @param availability the availability to show on the button
     */
    private void bindAvailabilityButton(Button button, DslBookingAvailability availability) {
        // Apply special style if its the selected item
        if (button.getId() == R.id.reservation_picker_avail2) {
            // The middle button holds the exact requested time and is highlighted with the yellow
            // border; other enabled buttons get dark grey.
            button.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.serp_round_borders_yellow_empty));
        } else {
            button.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.serp_round_borders_darkgrey_empty));
        }

        // Get start time in UTC
        DateTime startTime = new DateTime(availability.getStartDateTime(), DateTimeZone.UTC);

        // Convert to default Timezone
        startTime = new DateTime(startTime, DateTimeZone.forTimeZone(TimeZone.getDefault()));
        // The start is first read as UTC and then re-expressed in the device's default zone. The
        // instant is unchanged and only the printed clock time moves: for example, 23:00 UTC
        // prints as 19:00 in a UTC-4 zone.
        String formattedTime = DineDateUtils.getTimeFormatter().print(startTime);
        String name = String.format(getContext().getString(R.string.list_item_serp_avail_format), formattedTime);

        // The spans need name to be at least word1Length characters long and word1Length to be at
        // least 2, or setSpan rejects the range.
        int endWord1 = word1Length;
        int fullLength = name.length();

        //Create styles

        //Span for style
        SpannableString spannableString = new SpannableString(name);

        //apply style to first word
        StyleSpan boldSpan = new StyleSpan(Typeface.NORMAL);
        spannableString.setSpan(boldSpan, 0, endWord1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        //apply relative size
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(.8f);
        // Shrinks the text to 80% from two characters before the end of the first word through the
        // end; for example, word1Length 5 on a 12-character label covers offsets 3 to 12.
        spannableString.setSpan(relativeSizeSpan, endWord1 - 2, fullLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //apply sans serif style
        StyleSpan sansSpan = new StyleSpan(Typeface.SANS_SERIF.getStyle());
        // Applies the default sans-serif typeface's style value from offset formattedTime.length()
        // to the end of the label.
        spannableString.setSpan(sansSpan, formattedTime.length(), fullLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //Apply styles to ui
        button.setText(spannableString);
        // onClick reads this tag to learn which slot was tapped.
        button.setTag(R.id.reservation_picker_tag, availability);
        button.setOnClickListener(this);
        button.setEnabled(true);
    }

    /**
     * Make button disabled
     *
     * @param button button to disable
     */
    private void disableButton(Button button) {
        button.setText("\n");
        button.setEnabled(false);
        button.setOnClickListener(null);
        // The light grey border marks a slot with no bookable time.
        button.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.serp_round_borders_lightgrey_empty));
    }


    /**
     * Start booking activity when button is clicked
     *
     * @param view the view clicked
     */
    @Override
    public void onClick(View view) {
        // Only buttons bound by bindAvailabilityButton carry this listener and tag; disableButton
        // clears the listener.
        DslBookingAvailability availability = (DslBookingAvailability) view.getTag(R.id.reservation_picker_tag);
        IntentLauncher.startBooking(getContext(), dslMerchant, availability, selectionItems, true, null);
    }

    /**
     * Parse availability response and show
     */
    @Override
    public void onResponse(Call<DslBookingAvailabilities> call, Response<DslBookingAvailabilities> response) {
        // A failed response, a null body or a body whose list is empty goes to the error
        // path.
        if (response.isSuccessful() && response.body() != null) {
            // An empty availability list goes to onFailure, so the user sees the error text rather
            // than three disabled buttons.
            List<DslBookingAvailability> availabilities = response.body().getAvailabilities();
            if (response.isSuccessful() && !availabilities.isEmpty()) {
                showAvailabilities(availabilities);
            } else {
                onFailure(call, new Throwable());
            }
        } else {
            onFailure(call, new Throwable());
        }
    }

    /**
     * Error getting availabilities
     */
    @Override
    public void onFailure(Call<DslBookingAvailabilities> call, Throwable t) {
        // Failure keeps the button row hidden but still shows the summary label, so the user can
        // tap it to book without a slot.
        progressView.setVisibility(GONE);
        mBtnRow.setVisibility(GONE);

        errorTv.setVisibility(VISIBLE);
        updateSelectedTimeLabel();
    }

}
