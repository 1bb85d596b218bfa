/*
 * Shows three swipeable pickers for party size, day and time, and turns the chosen combination
 * into a booking selection. In picker mode the time slots are built locally for the chosen day,
 * and the button hands the selection to the host's PickerListener. In merchant mode the times come
 * from the availabilities web call, and any day or party-size change sends that call again. The
 * button stays disabled until the call answers, and a failed or empty answer switches it to
 * calling the restaurant. Each pager position p reads list element p+1, because the lists carry a
 * padding entry in front. Pager positions are written into the arguments bundle in onPause and
 * read back in onResume, which otherwise falls back to the preset selection.
 */
package com.fenravan.dine.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.StringRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenravan.android.analyticskit.Ams;
import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.android.analyticskit.ui.context.AbstractClickContextBuilder;
import com.fenravan.android.webservice.dsl.bo.DslBookingAvailabilities;
import com.fenravan.android.webservice.dsl.bo.DslBookingAvailability;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.activities.BookingActivity;
import com.fenravan.dine.adapters.SpinnerSelectionPageAdapter;
import com.fenravan.dine.models.SelectionItem;
import com.fenravan.dine.models.bo.DslBookableHour;
import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.utils.DineDateUtils;
import com.fenravan.dine.utils.DineLog;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.utils.analytics.AppClickContextBuilder;
import com.fenravan.dine.utils.analytics.EmptyEventContextBuilder;
import com.fenravan.dine.utils.analytics.MerchantPageContextBuilder;
import com.fenravan.dine.views.CustomItemSpinner;
import com.fenravan.dine.views.UltraCustomViewPager;
import com.fenravan.dine.webservices.DslWebService;
import com.fenravan.dine.webservices.SafeCallback;

import io.codetail.animation.SupportAnimator;
import io.codetail.widget.RevealFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass.
 * Use the {@link BookingPickersFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
@YAKid("BookingPickers")
public class BookingPickersFragment extends CircularRevealFragment {

    public static final String FRAG_TAG = "frag_booking";


    private static final String TAG = DineLog.getLogTag(BookingPickersFragment.class);

    /**
     * Serves both as the starting party size and as an index offset. The party subtitle reads
     * element 2, matching party pager position 1, and onResume subtracts it when converting a
     * preset time index.
     */
    private static final int LIST_OFFSET = 2;

    /**
     * Party size sent with every availability request. The party pager sets it to position + 1, so
     * position 1 gives 2. Until the pager moves it stays at the LIST_OFFSET value.
     */
    private int mSelectedPersonCount = LIST_OFFSET;

    /**
     * Both factories store the mode and the preset selection. Only newEditInstance stores the
     * merchant, the old availability and the editing flag, so in picker mode those fields stay
     * null or false after onCreate.
     */
    private static final String ARG_PRESET_SELECTION = "selection";
    private static final String ARG_PRESET_BOOKING = "preset";
    private static final String ARG_MERCHANT = "merchant";
    private static final String ARG_MODE = "key_mode";
    private static final String ARG_SEND_ANALYTICS = "send_analytics";
    private static final String ARG_IS_EDITING = "key_is_editing";

    /**
     * The mode decides where time slots come from and what the book button does. onCreate replaces
     * the default with the stored mode, and Bundle.getInt gives 0 when the key is absent.
     */
    private static final int MODE_PICKER = 1023;
    private static final int MODE_MERCHANT = 1024;


    /**
     * These are upper bounds applied by the scroll-state listeners. The party pager is forced back
     * to position 9, which is ten people, and the day pager is stepped back until its position is
     * 44 or lower.
     */
    private static final int MAX_PEOPLE = 10;
    private static final int MAX_DAYS = 44;


    /**
     * Set to the host activity in onAttach and replaced with a no-op in onDetach. This lets later
     * calls from the options menu or button run without a host.
     */
    private PickerListener mListener;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Resolved once in onCreate. darkGrey tints the disabled button, ypYellow tints the enabled
     * button and black is its text colour.
     */
    private int darkGrey;
    private int black;

    /**
     * Keys under which onPause saves the three pager positions into the arguments bundle. onResume
     * reads them with -1 meaning nothing was saved. The day value is stored as position + 1.
     */
    private static final String PARTY_SELECTION = "partySelection";
    private static final String DAY_SELECTION = "daySelection";
    private static final String TIME_SELECTION = "timeSelection";
    private int ypYellow;

    /**
     * Each adapter wraps one of the list instances below. The lists are cleared and refilled in
     * place and then the adapter is notified, so the pickers update without a new adapter.
     */
    private SpinnerSelectionPageAdapter mPartyAdapter;
    private SpinnerSelectionPageAdapter mDayAdapter;
    private SpinnerSelectionPageAdapter mTimeAdapter;

    private final List<SelectionItem> mDaysList = new ArrayList<>();
    /**
     * Left empty in merchant mode until listBookingHandler fills it. onActivityCreated and
     * onResume use that emptiness to tell whether availabilities have loaded.
     */
    private List<SelectionItem> mTimesList = new ArrayList<>();
    private List<SelectionItem> mPartyList;

    @BindView(R.id.picker_pplcount)
    CustomItemSpinner mPartySizePager;
    @BindView(R.id.picker_days)
    CustomItemSpinner mDayPager;
    @BindView(R.id.picker_times)
    CustomItemSpinner mTimePager;

    @BindView(R.id.picker_find_btn)

    AppCompatButton mBookBtn;

    @BindView(R.id.picker_note_txt)
    TextView mNote;

    @BindView(R.id.note_scroll)
    ScrollView mNoteScroll;

    @BindView(R.id.appbar)
    AppBarLayout mAppbar;

    private DslWebService dslApi = DslWebService.getInstance();

    private DslMerchant merchant;
    /**
     * onResume reads indices 0, 1 and 2 as party, day and time.
     */
    private SelectionItem[] mSelectionPreset; // Ø Person , day, time


    /**
     * Holds the availability being edited, and after a submit in merchant mode the chosen one.
     * onPause writes it into the arguments and onResume reads it back.
     */
    private DslBookingAvailability mBookingAvailability;
    /**
     * Latest list returned by listAvailabilities, unsorted. Both the handler and onBookClicked
     * sort a copy by start time, so time pager positions line up with it.
     */
    private List<DslBookingAvailability> mAvailabilities;
    private boolean mIsEditing = false;
    private int mCurrentMode = MODE_PICKER;

    private Unbinder mUnbinder;

    /**
     * @param selectionPresets the preset person, day and time selection
     * @return A new instance of fragment BookingPickersFragment.
     */
    public static BookingPickersFragment newInstance(SelectionItem[] selectionPresets) {
        Bundle b = new Bundle();
        b.putInt(ARG_MODE, MODE_PICKER);
        // The array may be null. onCreate then falls back to DineDateUtils.getDefaultItems.
        b.putParcelableArray(ARG_PRESET_SELECTION, selectionPresets);
        BookingPickersFragment fragment = new BookingPickersFragment();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Builds a merchant-mode instance. If oldAvailability is given, the first query covers that
     * availability's day and the matching slot is preselected once the results arrive.
     */
    public static BookingPickersFragment newEditInstance(DslMerchant merchant, DslBookingAvailability oldAvailability,
            SelectionItem[] oldSelection, boolean isEditing) {
        BookingPickersFragment fragment = new BookingPickersFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_MODE, MODE_MERCHANT);
        b.putParcelable(ARG_MERCHANT, merchant);
        b.putParcelable(ARG_PRESET_BOOKING, oldAvailability);
        b.putParcelableArray(ARG_PRESET_SELECTION, oldSelection);
        b.putBoolean(ARG_SEND_ANALYTICS, true);
        b.putBoolean(ARG_IS_EDITING, isEditing);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ANIM_DURATION = 700; // set the revealing animation duration

        Bundle b = getArguments();
        if (b != null) {
            merchant = b.getParcelable(ARG_MERCHANT);
            mBookingAvailability = b.getParcelable(ARG_PRESET_BOOKING);
            mIsEditing = b.getBoolean(ARG_IS_EDITING, false);

            // getParcelableArray returns a Parcelable[], so each element is cast into a new
            // SelectionItem array rather than casting the array itself.
            Parcelable selection[] = b.getParcelableArray(ARG_PRESET_SELECTION);
            if (selection != null) {
                mSelectionPreset = new SelectionItem[selection.length];
                for (int i = 0; i < selection.length; i++) {
                    mSelectionPreset[i] = (SelectionItem) selection[i];
                }
            }

            mCurrentMode = b.getInt(ARG_MODE);
        }

        // register for ams events
        Ams.get().register(this);

        // The builder tags analytics events with the intention "Modify" or "Reserve", chosen by
        // mIsEditing.
        Ams.get().addContextBuilder(new BookingIntentContextBuilder(), getContext());

        mPartyList = DineDateUtils.getPartySizes(getContext());

        mDaysList.clear();
        mDaysList.addAll(DineDateUtils.getDaysAvailable(getContext()));

        mTimesList.clear();
        // In merchant mode nothing is filled here, which leaves the picker empty until the
        // availabilities arrive.
        if(mCurrentMode != MODE_MERCHANT)
            mTimesList.addAll(DineDateUtils.getTimesAvailable(getContext(), true));

        ypYellow = ContextCompat.getColor(getActivity(), R.color.primaryLight);
        darkGrey = ContextCompat.getColor(getActivity(), R.color.darkerGrey);
        black = ContextCompat.getColor(getActivity(), R.color.black);

        mPartyAdapter = new SpinnerSelectionPageAdapter(getActivity(), mPartyList);
        mDayAdapter = new SpinnerSelectionPageAdapter(getActivity(), mDaysList);
        mTimeAdapter = new SpinnerSelectionPageAdapter(getActivity(), mTimesList);

        // default preset when none was given
        if (mSelectionPreset == null || mSelectionPreset[0] == null)
            mSelectionPreset = DineDateUtils.getDefaultItems(getContext());

        // The instance is retained across configuration changes, so the lists, adapters and preset
        // survive and onCreateView rebinds new views to the same adapters.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The superclass view holds the reveal container. The picker layout goes inside it, and
        // rootView points at the picker layout, which the failure Snackbar uses as its anchor.
        View rView = super.onCreateView(inflater, container, savedInstanceState);

        ViewGroup frame = (RevealFrameLayout) rView.findViewById(R.id.container);

        View v = inflater.inflate(R.layout.fragment_booking_pickers, container, false);

        frame.addView(v);

        rootView = v;

        // The binding must happen before any pager is touched below. onDestroyView releases it
        // through mUnbinder.
        mUnbinder = ButterKnife.bind(this, v);

        mPartySizePager.setAdapter(mPartyAdapter);
        // Position 1 shows list element 2, matching the subtitle set from
        // mPartyList.get(LIST_OFFSET) further down.
        mPartySizePager.setCurrentItemAnimated(1, true);
        mPartySizePager.setPageChangeListener(new UltraCustomViewPager.PageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {
                super.onPageScrollStateChanged(position);

                // The null check skips the work once the views have been unbound.
                if (mDayPager != null) {
                    // A position past 9 would mean more than ten people, so the pager is forced
                    // back to 9 before the button is re-evaluated.
                    while (mPartySizePager.getCurrentItem() + 1 > MAX_PEOPLE) {
                        mPartySizePager.setCurrentItem(MAX_PEOPLE - 1);
                    }
                    updateButtonState(position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The bound leaves out the trailing padding entry. With 12 elements, position 10
                // gives 11 < 11, which is false, so nothing happens. Otherwise the party count is
                // updated and times are reloaded for the current day, which in merchant mode sends
                // a new availability request.
                if (mPartySizePager != null && position + 1 < mPartyList.size() - 1) {
                    mSelectedPersonCount = position+1;
                    mPartySizePager.setSubTitle(DineUtils.capitalize(mPartyList.get(position + 1).text2));
                    loadTimesForDay(mDayPager.getCurrentItem());
                }
            }
        });

        mDayPager.setAdapter(mDayAdapter);
        mDayPager.setPageChangeListener(new UltraCustomViewPager.PageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {
                super.onPageScrollStateChanged(position);

                if (mDayPager != null && mDayPager != null) {
                    // The pager is stepped back one page at a time until its position is no more
                    // than MAX_DAYS.
                    while (mDayPager.getCurrentItem() > MAX_DAYS) {
                        mDayPager.setCurrentItem(mDayPager.getCurrentItem() - 1);
                    }
                    updateButtonState(position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mDayPager != null) {
                    // The position is clamped so no times load for a day beyond MAX_DAYS. The
                    // subtitle below uses the clamped position.
                    if (position > MAX_DAYS)
                        position = MAX_DAYS;

                    loadTimesForDay(position);

                    if (position + 1 < mDaysList.size() - 1)
                        mDayPager.setSubTitle(DineUtils.capitalize(mDaysList.get(position + 1).text2));
                }
            }
        });

        mTimePager.setAdapter(mTimeAdapter);
        mTimePager.setPageChangeListener(new UltraCustomViewPager.PageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {
                super.onPageScrollStateChanged(position);
                if (mTimePager != null)
                    updateButtonState(position);
            }

            @Override
            public void onPageSelected(int position) {
                if (mTimePager != null && position + 1 < mTimesList.size() - 1)
                    mTimePager.setSubTitle(DineUtils.capitalize(mTimesList.get(position + 1).text2));
            }
        });

        // Tapping the error view puts the time picker back into its loading state.
        mTimePager.setErrorViewAction(view -> showTimeLoading());

        // The initial subtitles use element 2 for party (pager position 1) and element 1 for day
        // and time (pager position 0).
        if (mPartyList != null && !mPartyList.isEmpty())
            mPartySizePager.setSubTitle(DineUtils.capitalize(mPartyList.get(LIST_OFFSET).text2));
        if (mDaysList != null && !mDaysList.isEmpty())
            mDayPager.setSubTitle(DineUtils.capitalize(mDaysList.get(LIST_OFFSET - 1).text2));
        if (mTimesList != null && !mTimesList.isEmpty())
            mTimePager.setSubTitle(DineUtils.capitalize(mTimesList.get(LIST_OFFSET - 1).text2));

        // Picker mode enables the button at once. Merchant mode disables it and shows the loading
        // state until listBookingHandler or its failure path runs.
        if (mCurrentMode == MODE_PICKER)
            updateBookButton(R.string.find_a_table);

        if (mCurrentMode == MODE_MERCHANT) {
            disableBookButton();
            showTimeLoading();
        }

        // customize toolbar
        if (getActivity() instanceof BookingActivity) {
            // Inside BookingActivity the toolbar becomes the action bar titled with the merchant
            // name. API 23 and later get the arrow_to_cross icon through setNavIcon, while older
            // versions get a static arrow.
            BookingActivity activity = (BookingActivity) getActivity();
            activity.setSupportActionBar(mToolbar);
            mToolbar.setTitle(merchant.getBusinessName());
            activity.getSupportActionBar().setTitle(merchant.getBusinessName());
            activity.getSupportActionBar().setDisplayShowHomeEnabled(true);

            if (Build.VERSION.SDK_INT >= 23)
                activity.setNavIcon(R.drawable.arrow_to_cross);
            else
                mToolbar.setNavigationIcon(R.drawable.ic_arrow_grey_24dp);
        }
        else {
            // forward toolbar navigation clicks as a back press
            mToolbar.setNavigationOnClickListener(l -> getActivity().onBackPressed());
        }

        // Returns the outer reveal container, not the inflated picker layout.
        return rView;
    }

    /**
     * In merchant booking mode, queries availabilities as soon as the activity is created.
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The request is sent only while no times are loaded, so a retained instance that already
        // has slots does not query again here.
        if (mTimesList.isEmpty() && mCurrentMode == MODE_MERCHANT) {
            // Without an old booking, the window runs from 18:00 today to 18:00 tomorrow. With
            // one, it runs from 06:00 on that booking's day to 06:00 the next day; an old slot at
            // 20:30 gives 06:00 to 06:00 around it.
            DateTime startDate = DateTime.now().withTime(18, 0, 0, 0);

            if(mBookingAvailability != null)
                startDate = new DateTime(mBookingAvailability.getStartDateTime()).withTime(6, 0, 0, 0);

            DateTime endDate = startDate.plusDays(1);

            // Both requests use mSelectedPersonCount, which is still 2 at this point unless the
            // party pager has already changed it. The bookable-hours answer is used only to show
            // the merchant note.
            dslApi.listAvailabilities(merchant.getMerchantId(), startDate.toDate(), endDate.toDate(),
                    mSelectedPersonCount, listBookingHandler);

            dslApi.listBookableHours(merchant.getMerchantId(), startDate.toDate(),
                    mSelectedPersonCount, merchantNoteHandler);

            getActivity().findViewById(R.id.appbar).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement PickerListener fails here with a descriptive
            // ClassCastException instead of failing later at the first callback.
            mListener = (PickerListener) context;
        } catch (ClassCastException ex) {
            throw new ClassCastException(context.toString() + " must implement BookingPickerListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, menu or button actions reach this empty listener instead of the departed
        // activity.
        mListener = new PickerListener() {
            @Override
            public void submitSelection(SelectionItem[] selection) {
            }

            @Override
            public void onClosePickers() {

            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reads back the availability that onPause stored, so a submitted choice survives pause
        // and resume.
        mBookingAvailability = getArguments().getParcelable(ARG_PRESET_BOOKING);

        // Refreshes the pickers from lists that may have changed while the views were gone.
        mPartyAdapter.notifyDataSetChanged();
        mDayAdapter.notifyDataSetChanged();
        mTimeAdapter.notifyDataSetChanged();

        // hide soft keyboard -------------------------------------------------
        FragmentActivity activity = getActivity();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        if (view != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        //---------------------------------------------------------------------

        // restoring mem values
        Bundle current = getArguments();
        // A value of -1 means onPause has not yet run for this instance.
        int person = current.getInt(PARTY_SELECTION, -1);
        int day = current.getInt(DAY_SELECTION, -1);
        int time = current.getInt(TIME_SELECTION, -1);

        // Converts the preset into pager positions. A party id of 2 gives position 1. A day equal
        // to the first real day gives 1, which becomes position 0 after the day - 1 below. A time
        // found at index 5 of the full list gives 5 - 2 + 1 = 4, which is list element 5.
        if (mSelectionPreset != null && mSelectionPreset.length > 0 && person == -1 && day == -1) {
            person = mSelectionPreset[0].id - 1; // person
            day = mSelectionPreset[1].id - mDaysList.get(1).id + 1; // day
            time = DineDateUtils.getTimesAvailable(getContext(), false).indexOf(mSelectionPreset[2]) - LIST_OFFSET + 1; // time
        }

        // With no saved or preset positions, merchant mode locks the party and day pickers until
        // the availability handler unlocks them. The time picker goes to the 19:00 slot, and
        // indexOfHour gives -1 if there is none.
        if (person == -1 && day == -1 && time == -1) {
            if (mCurrentMode == MODE_MERCHANT) {
                mPartySizePager.setPagingEnabled(false);
                mDayPager.setPagingEnabled(false);
            }

            mPartySizePager.setCurrentItemAnimated(1, true);
            mTimePager.setCurrentItemAnimated(indexOfHour(19), false);
        } else {
            mPartySizePager.setCurrentItemAnimated(person, false);
            // Subtracting 1 undoes the +1 stored by onPause and built into the preset formula.
            mDayPager.setCurrentItemAnimated(day - 1, false);
            // Both the hour and the minute must pass, so 23:45 matches and 23:10 does not. In that
            // late window the time jumps to 19:00. Before 19:00, with no saved time, 19:00 is also
            // used; otherwise the saved or preset position is restored.
            if (DateTime.now().getHourOfDay() >= 23 && DateTime.now().getMinuteOfHour() >= 30) {
                // next day
                mTimePager.setCurrentItemAnimated(indexOfHour(19), false);
            } else {
                // same day
                if (DateTime.now().getHourOfDay() < 19 && !current.containsKey(TIME_SELECTION))
                    mTimePager.setCurrentItemAnimated(indexOfHour(19), false);
                else
                    mTimePager.setCurrentItemAnimated(time, false);
            }
        }

        // Once times are present, the loading state is cleared and the button is enabled with the
        // continue label. This applies in picker mode too, replacing the find-a-table label.
        if (!mTimesList.isEmpty()) {
            hideTimeLoading();
            updateBookButton(R.string.string_continue);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        getArguments().putInt(PARTY_SELECTION, mPartySizePager.getCurrentItem());
        // The day is saved as position + 1, and onResume subtracts 1 again.
        getArguments().putInt(DAY_SELECTION, mDayPager.getCurrentItem() + 1);
        getArguments().putInt(TIME_SELECTION, mTimePager.getCurrentItem());
        getArguments().putParcelable(ARG_PRESET_BOOKING, mBookingAvailability);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mUnbinder != null)
            mUnbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            mListener.onClosePickers();

        return true;
    }

    /**
     * Called when a picker's scroll state changes
     *
     * @param position the scroll state reported by the picker
     */
    private void updateButtonState(int position) {
        // The argument is a scroll state. A value of 1 disables the button while a picker moves,
        // and 0 re-checks the selection. Any other value leaves the button unchanged.
        if (position == 1) {
            disableBookButton();
        } else if (position == 0 && (!mPartyList.isEmpty() && !mDaysList.isEmpty() && !mTimesList.isEmpty())) {
            // Each adapter is read at pager position + 1 to skip the leading padding entry.
            Object person = mPartyAdapter.getItemAt(mPartySizePager.getCurrentItem() + 1).value;
            Object time = mTimeAdapter.getItemAt(mTimePager.getCurrentItem() + 1).value;
            Object day = mDayAdapter.getItemAt(mDayPager.getCurrentItem() + 1).value;
            if (person != null && time != null && day != null) {
                // The button is enabled only while the time picker is shown, with the label chosen
                // by mode. In merchant mode, a missing value disables it.
                if (mTimePager.isShown())
                    updateBookButton(mCurrentMode == MODE_PICKER ? R.string.find_a_table : R.string.string_continue);
            } else if (mCurrentMode == MODE_MERCHANT) {
                disableBookButton();
            }
        } else if (position == 0 && (mDaysList.isEmpty() || mTimesList.isEmpty())) {
            disableBookButton();
        }
    }

    /**
     * Put all available time slots for the selected day into the timePicker
     * @param position
     */
    private void loadTimesForDay(int position) {
        // Returns early when element position + 1 does not exist. With 46 days, position 44 reads
        // element 45 and position 45 returns.
        if (mDaysList.size() <= position + 1)
            return;

        SelectionItem item = mDaysList.get(position + 1);
        if (item != null) {
            if (mCurrentMode == MODE_MERCHANT) {
                DateTime startDate = (DateTime) item.value;

                // The old slots are cleared first so stale times from the previous day cannot be
                // picked while the new request is pending.
                mTimesList.clear();
                mTimeAdapter.notifyDataSetChanged();

                // The query covers 06:00 on the chosen day to 06:00 the next day for the current
                // party size. The button stays disabled and the loading view stays up until
                // listBookingHandler answers.
                startDate = startDate.withTime(6, 0, 0, 0);
                DateTime endDate = startDate.plusDays(1);

                dslApi.listAvailabilities(merchant.getMerchantId(), startDate.toDate(), endDate.toDate(),
                        mSelectedPersonCount, listBookingHandler);

                disableBookButton();
                showTimeLoading();
            } else {
                DateTime startDate = (DateTime) item.value;

                if (startDate != null) {

                    // Picker mode builds slots locally and keeps the current time position,
                    // refreshing its subtitle only when that position still exists in the new
                    // list.
                    List<SelectionItem> tempList = DineDateUtils.buildTimeSlots(startDate);
                    mTimesList.clear();
                    mTimesList.addAll(tempList);
                    mTimeAdapter.notifyDataSetChanged();

                    if (tempList.size() > mTimePager.getCurrentItem() + 1)
                        mTimePager.setSubTitle(tempList.get(mTimePager.getCurrentItem() + 1).text2);
                }
            }
        }
    }

    private void showTimeLoading() {
        mTimePager.showLoading();
    }

    private void hideTimeLoading() {
        mTimePager.showContent();
    }

    private void showTimeUnavailable() {
        mTimePager.showError();
    }

    /**
     * Book button associated method choosing what to submit based on the current mode
     */
    private void onBookClicked() {
        // All three pickers are locked before the items are read, so the selection cannot move
        // while it is being submitted.
        mPartySizePager.setPagingEnabled(false);
        mDayPager.setPagingEnabled(false);
        mTimePager.setPagingEnabled(false);
        SelectionItem pplItem = mPartyAdapter.getItemAt(mPartySizePager.getCurrentItem() + 1);
        SelectionItem dayItem = mDayAdapter.getItemAt(mDayPager.getCurrentItem() + 1);
        SelectionItem timeItem = mTimeAdapter.getItemAt(mTimePager.getCurrentItem() + 1);

        if (mCurrentMode == MODE_MERCHANT) {
            // merge date and time together
            final DateTime timeTmp = (DateTime) timeItem.value;
            final DateTime dayTmp = (DateTime) dayItem.value;
            dayItem.value = dayTmp.withTime(timeTmp.getHourOfDay(), timeTmp.getMinuteOfHour(),
                    timeTmp.getSecondOfMinute(), timeTmp.getMillisOfSecond());
            timeItem.value = ((DateTime) timeItem.value).withDate(dayTmp.getYear(),
                    dayTmp.getMonthOfYear(), dayTmp.getDayOfMonth());
        }

        SelectionItem[] items = new SelectionItem[]{pplItem, dayItem, timeItem};
        // The selection is stored in user preferences before it is handed to the listener.
        UserPreferences.setSelection(items);

        switch (mCurrentMode) {
            case MODE_PICKER:
                mListener.submitSelection(items);
                break;
            case MODE_MERCHANT:
                // The time pager position indexes the sorted availabilities, the same order used
                // to build mTimesList. A position past the end is clamped to the last entry, so
                // position 7 with 5 availabilities becomes 4.
                int index = mTimePager.getCurrentItem();
                List<DslBookingAvailability> temp = new ArrayList<>(mAvailabilities);
                Collections.sort(temp,
                        (a, b) -> a.getStartDateTime().compareTo(b.getStartDateTime()));
                // reset upper bound ------------------------------------------
                while(index >= temp.size() && !temp.isEmpty())
                    index--;
                //-------------------------------------------------------------
                mBookingAvailability = temp.get(index);

                // A host that also implements BookingFormListener opens the booking form with the
                // chosen availability. Other hosts just receive the selection.
                if (mListener instanceof BookingFormListener)
                    ((BookingFormListener) mListener).onShowForm(merchant, mBookingAvailability, items);
                else mListener.submitSelection(items);
                break;
            default:
                break;
        }
    }

    public void startReveal(SupportAnimator.AnimatorListener listener) {
        // The reveal starts from coordinates 0, 0. The listener is optional.
        SupportAnimator animator = createRevealAnimation(0.0F, 0.0F);
        if (listener != null)
            animator.addListener(listener);
        animator.start();
    }

    /**
     * Return the index of a given hour in a 24 hour clock format
     *
     * @param hourOfDay The integer in 24 hours clock format
     * @return The corresponding mTimesList index. -1 if unknown
     */
    private int indexOfHour(int hourOfDay) {
        // Returns the pager position of the first slot whose hour matches, which is the list index
        // minus 1 to skip the leading padding entry. A 19:00 slot at element 5 gives position 4.
        // Entries with a null value are skipped.
        int result = -1;
        for (int i = 0; i < mTimesList.size(); i++) {
            SelectionItem item = mTimesList.get(i);
            DateTime date = (DateTime) item.value;
            if (item.value != null && date.getHourOfDay() == hourOfDay) {
                result = i - 1;
                break;
            }
        }
        return result;
    }

    private void disableBookButton() {
        // A ColorStateList with a single empty state set matches every state, so the grey tint
        // applies whatever the button's state.
        ViewCompat.setBackgroundTintList(mBookBtn, new ColorStateList(
                new int[][]{new int[0]},
                new int[]{darkGrey}));
        mBookBtn.setEnabled(false);
    }

    /**
     * Turns the button into a dial action and unlocks the day and party pickers so another day or
     * party size can be tried. The next updateBookButton restores the booking action.
     */
    private void showCallButton() {
        hideTimeLoading();
        updateBookButton(R.string.call_restaurant);
        mBookBtn.setOnClickListener(this::onCallClicked);
        mBookBtn.setTag(R.id.analytic_tag, new MerchantPageContextBuilder(
                "merchant_booking_call", getActivity(), merchant));

        mDayPager.setPagingEnabled(true);
        mPartySizePager.setPagingEnabled(true);
    }

    /**
     * Enables the button and rewires it to onBookClicked each time, replacing any call action set
     * by showCallButton. The analytics tag follows the mode.
     */
    private void updateBookButton(@StringRes int literal) {
        ViewCompat.setBackgroundTintList(mBookBtn, new ColorStateList(
                new int[][]{new int[0]},
                new int[]{ypYellow}));
        mBookBtn.setTextColor(black);
        mBookBtn.setText(literal);
        mBookBtn.setEnabled(true);
        mBookBtn.setOnClickListener(view -> onBookClicked());
        AbstractClickContextBuilder builder = new AppClickContextBuilder("picker_find_btn", getActivity());

        if (mCurrentMode == MODE_MERCHANT)
            builder = new MerchantPageContextBuilder("booking_submit", getActivity(), merchant);

        mBookBtn.setTag(R.id.analytic_tag, builder);
    }

    public void onCallClicked(View view) {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        // The resolveActivity check skips starting it when no app can handle the intent.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);

        String number = DineUtils.findPhoneNumberByType("Primary", merchant.getPhones());

        Uri call = Uri.parse("tel:" + number);
        callIntent.setData(call);

        if (callIntent.resolveActivity(getActivity().getPackageManager()) != null)
            startActivity(callIntent);
    }

    private class BookingIntentContextBuilder extends EmptyEventContextBuilder {

        @Override
        public void constructContext() {
            super.constructContext();

            // The value is read when the context is built, so it reflects mIsEditing at event
            // time.
            addContext("%USER_INTENTION%", 
                mIsEditing ? "Modify" : "Reserve");
        }
    }

    /**
     * Contract the host activity must implement. onAttach checks it.
     */
    public interface PickerListener {

        void submitSelection(SelectionItem[] selection);

        void onClosePickers();
    }

    /**
     * An optional extension. When the host implements it, merchant-mode submits open the booking
     * form instead of calling submitSelection.
     */
    public interface BookingFormListener extends PickerListener {

        void onShowForm(DslMerchant m, DslBookingAvailability availability, SelectionItem[] selection);
    }
    private final Callback<DslBookingAvailabilities> listBookingHandler = new SafeCallback<DslBookingAvailabilities, BookingPickersFragment>(this) {

        @Override
        public void onSuccess(DslBookingAvailabilities bookingResult) {
            super.onSuccess(bookingResult);

            // Results arriving after the fragment is detached are ignored.
            if (ref.get().isAdded()) {

                mAvailabilities = bookingResult.getAvailabilities();

                // allow paging and UX interactions
                mDayPager.setPagingEnabled(true);
                mPartySizePager.setPagingEnabled(true);

                if (!mAvailabilities.isEmpty()) {

                    List<DslBookingAvailability> temp = new ArrayList<>(mAvailabilities);

                    Collections.sort(temp,
                            (a, b) -> a.getStartDateTime().compareTo(b.getStartDateTime()));

                    // update visual representation
                    boolean isEnglish = DineApp.getLangCode().equalsIgnoreCase("en");
                    DateTimeFormatter timeFormat = DineDateUtils.getShortTimeFormatter();

                    // The list is rebuilt with a padding item at each end and one entry per sorted
                    // availability, whose id is its sorted index. This keeps pager position p on
                    // availability p.
                    mTimesList.clear();
                    mTimesList.add(new SelectionItem(-1));
                    for (int i = 0; i < temp.size(); i++) {
                        long time = temp.get(i).getStartDateTime().getTime();
                        String label = timeFormat.print(time);
                        String halfDay = null;
                        // The half-day label is filled only for English; other languages leave it
                        // null.
                        if (isEnglish)
                            halfDay = DineDateUtils.halfDayFormat.print(time);

                        mTimesList.add(new SelectionItem(label, halfDay, i, new DateTime(time)));
                    }
                    mTimesList.add(new SelectionItem(-1));

                    mTimeAdapter.notifyDataSetChanged();

                    updateBookButton(R.string.string_continue);

                    // When editing, the slot matching the old booking is selected and its subtitle
                    // read at index + 1. Otherwise the first slot's subtitle is shown.
                    if (mBookingAvailability != null && mSelectionPreset != null && mSelectionPreset.length > 0) {
                        int index = DineUtils.findMatchingBookingIndex(mBookingAvailability, temp);
                        mTimePager.setCurrentItemAnimated(index, false);
                        mTimePager.setSubTitle(mTimesList.get(index + 1).text2);
                    } else mTimePager.setSubTitle(mTimesList.get(1).text2);

                    hideTimeLoading();

                    mDayPager.setPagingEnabled(true);
                } else {
                    mTimesList.clear();
                    mTimeAdapter.notifyDataSetChanged();
                    showCallButton();
                    showTimeUnavailable();
                }
            }
        }

        @Override
        public void onFailure(Call<DslBookingAvailabilities> call, Throwable t) {
            super.onFailure(call, t);
            // On failure, the picker offers the call button and error view, and a Snackbar shows
            // the exception message.
            if (ref.get().isAdded()) {
                hideTimeLoading();
                showCallButton();
                showTimeUnavailable();
                Snackbar.make(ref.get().rootView, t.getMessage(), Snackbar.LENGTH_SHORT).show();
            }
        }
    };

    private final Callback<DslBookableHour> merchantNoteHandler = new SafeCallback<DslBookableHour, BookingPickersFragment>(this) {

        @Override
        public void onSuccess(DslBookableHour bookablePeriod) {
            super.onSuccess(bookablePeriod);

            // Only the first note is shown, and only if the fragment is still added.
            List<DslBookableHour.NotesEntity> s = bookablePeriod.getNotes();
            if (!s.isEmpty()) {
                BookingPickersFragment fragment = ref.get();
                if (fragment.isAdded()) {
                    // display notes
                    fragment.mNoteScroll.setVisibility(View.VISIBLE);
                    fragment.mNote.setText(s.get(0).getNote());
                }
            }
        }
    };
}
