/*
 * Collects a what query, a where query and a reservation selection, and hands them to
 * SearchActivity. Typing two or more characters in a focused field asks for suggestions. The what
 * field always uses YpDineAutocompleteClient; the where field uses Google Places address
 * predictions when the intent asks for them and city suggestions otherwise. Picking a where
 * suggestion sets mCity and typing in that field clears it, so submit sends either the picked
 * coordinates or the result of DineApp.getLatlngForRegion on the typed text. The reservation label
 * opens BookingPickersFragment, which reports back through submitSelection or onClosePickers.
 */
package com.fenravan.dine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.fenravan.android.analyticskit.Ams;
import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.android.webservice.ypapi.bo.AutoSuggestList;
import com.fenravan.android.webservice.ypapi.bo.data.SuggestedValue;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.adapters.AutoSuggestAdapter;
import com.fenravan.dine.fragments.BookingPickersFragment;
import com.fenravan.dine.models.SelectionItem;
import com.fenravan.dine.utils.DineDateUtils;
import com.fenravan.dine.utils.IntentLauncher;
import com.fenravan.dine.utils.SimpleTextWatcher;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.webservices.SafeActivityHandler;
import com.fenravan.dine.webservices.YpDineAutocompleteClient;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * Search form: what and where with their suggestions, and the party, day and time of a
 * reservation search; it opens SearchActivity.
 */
@YAKid("Searchable")
public class SearchableActivity extends AppCompatActivity implements BookingPickersFragment.PickerListener {
    private AutoCompleteTextView mWhatView;
    private AutoCompleteTextView mWhereView;
    private TextView mReservationView;
    /**
     * Defaults to true and is passed on to SearchActivity unchanged.
     */
    private boolean mReservationOn;
    /**
     * Only read from the intent here and passed on in submit.
     */
    private boolean mDeliveryForced;
    /**
     * Read by position: index 0 holds the party size as an Integer and index 2 a DateTime, and
     * updateReservationLabel casts both without checks.
     */
    private SelectionItem[] mSelection;
    /**
     * Coordinates of the picked where suggestion. When this is null, the where text is sent to
     * DineApp.getLatlngForRegion instead.
     */
    private LatLng mCity;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Place ids in the same order as the addresses in the where dropdown, so a clicked position
     * finds its id.
     */
    private final List<String> mPlaceIdList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ams.get().register(this);
        setContentView(R.layout.activity_searchable);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        Intent intent = getIntent();
        mReservationOn = intent.getBooleanExtra("keep_reservation_on", true);
        mDeliveryForced = intent.getBooleanExtra("key_filter_ordering", false);
        Parcelable[] preset = intent.getParcelableArrayExtra("key_reservation_preset");
        // These defaults are kept only when the intent brings no preset.
        mSelection = DineDateUtils.getDefaultItems(this);
        if (preset != null) {
            // Copied element by element because the extra comes back as a Parcelable[], which
            // cannot be cast to SelectionItem[]. arraycopy checks each element and throws
            // ArrayStoreException if one is not a SelectionItem.
            mSelection = new SelectionItem[preset.length];
            System.arraycopy(preset, 0, mSelection, 0, preset.length);
        }
        // An ordering search looks for a delivery address, which Google Places suggests.
        if (intent.getBooleanExtra("key_use_google_places", false)) {
            // Connected here and disconnected in onDestroy. When it is null, both where callbacks
            // take the city suggestion path.
            mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Places.GEO_DATA_API).build();
            mGoogleApiClient.connect();
        }

        mWhatView = (AutoCompleteTextView) findViewById(R.id.search_what);
        mWhereView = (AutoCompleteTextView) findViewById(R.id.search_where);
        mReservationView = (TextView) findViewById(R.id.search_reservation);
        // Filled from the intent before the watchers are added, so this text starts no lookup.
        mWhatView.setText(intent.getStringExtra(AbstractSearchableActivity.ARG_QUERY_WHAT));
        mWhereView.setText(intent.getStringExtra(AbstractSearchableActivity.ARG_QUERY_WHERE));

        mWhatView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Requiring focus and at least two characters keeps text set by code and
                // one-letter input from starting a request. mCity, which may be null, is passed
                // along.
                if (mWhatView.hasFocus() && s.length() > 1) {
                    YpDineAutocompleteClient.getInstance().getGeoBusinessSuggestions(s.toString(), mCity, new SuggestionHandler(SearchableActivity.this, mWhatView));
                }
            }
        });
        mWhereView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mWhereView.hasFocus() && s.length() > 1) {
                    // Any edit drops the picked coordinates, so a pick made before the edit is not
                    // sent with the new text.
                    mCity = null;
                    if (mGoogleApiClient != null) {
                        // Only addresses in Canada are predicted. The result callback runs later,
                        // possibly after more typing has happened.
                        Places.GeoDataApi.getAutocompletePredictions(mGoogleApiClient, s.toString(), null, new AutocompleteFilter.Builder()
                                .setTypeFilter(AutocompleteFilter.TYPE_FILTER_ADDRESS).setCountry("CA").build()).setResultCallback(result -> {
                            List<String> addresses = new ArrayList<>();
                            // Cleared and refilled together with addresses, so both lists keep the
                            // same length and order.
                            mPlaceIdList.clear();
                            for (AutocompletePrediction prediction : result) {
                                addresses.add(prediction.getFullText(null).toString());
                                mPlaceIdList.add(prediction.getPlaceId());
                            }
                            mWhereView.setAdapter(new ArrayAdapter<>(SearchableActivity.this, R.layout.autocomplete_delivery_row, addresses));
                            // A late answer does not open the list once the field has lost focus.
                            if (mWhereView.hasFocus()) {
                                mWhereView.showDropDown();
                            }
                        });
                        // Skips the city suggestion request below.
                        return;
                    }
                    // Without Places, city suggestions are requested with the user's last stored
                    // position.
                    YpDineAutocompleteClient.getInstance().getCitySuggestions(s.toString(), UserPreferences.getUserLastLatLng(), new SuggestionHandler(SearchableActivity.this, mWhereView));
                }
            }
        });
        mWhatView.setOnItemClickListener((parent, view, position, id) -> {
            SuggestedValue value = (SuggestedValue) parent.getItemAtPosition(position);
            // A suggestion with a merchant id is a business: it opens its page.
            if (value.getMerchantId() != null) {
                startActivity(IntentLauncher.createMerchantDetailIntent(this, value.getMerchantId(), value.getValue()));
            }
        });
        mWhereView.setOnItemClickListener((parent, view, position, id) -> {
            if (mGoogleApiClient != null) {
                // The position indexes mPlaceIdList, filled by the last prediction answer. The
                // coordinates come back asynchronously, so a submit before then sends the region
                // lookup instead.
                Places.GeoDataApi.getPlaceById(mGoogleApiClient, mPlaceIdList.get(position)).setResultCallback(places -> {
                    if (places.getStatus().isSuccess()) {
                        // A failed lookup leaves mCity null.
                        mCity = places.get(0).getLatLng();
                    }
                    // The place buffer is released in both cases, after it has been read.
                    places.release();
                });
                return;
            }
            // City suggestions carry their own coordinates, so the pick takes effect at once.
            SuggestedValue value = (SuggestedValue) parent.getItemAtPosition(position);
            mCity = new LatLng(value.getLatitude(), value.getLongitude());
        });

        mReservationView.setVisibility(mReservationOn ? View.VISIBLE : View.GONE);
        // replace keeps at most one pickers fragment in the container, and it starts from the
        // current selection.
        mReservationView.setOnClickListener(v -> getSupportFragmentManager().beginTransaction()
                .replace(R.id.search_pickers_container, BookingPickersFragment.newInstance(mSelection), BookingPickersFragment.FRAG_TAG)
                .commit());
        updateReservationLabel();
        findViewById(R.id.search_submit).setOnClickListener(v -> submit());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    private void updateReservationLabel() {
        // Example: with 2 at index 0, the first two format arguments are 2 and the ppl plural for
        // 2, followed by the day label and the time of the DateTime at index 2.
        int people = (Integer) mSelection[0].value;
        DateTime dateTime = (DateTime) mSelection[2].value;
        mReservationView.setText(String.format(getString(R.string.format_reservation_search_view), people,
                getResources().getQuantityString(R.plurals.ppl, people),
                DineDateUtils.getDayLabel(dateTime, this), DineDateUtils.formatTime(dateTime)));
    }

    private void submit() {
        String where = mWhereView.getText().toString();
        // Example: a picked city at 45.5, -73.6 is sent as {45.5, -73.6}, latitude first. With no
        // pick, the array comes from the typed region name.
        double[] location = mCity != null ? new double[]{mCity.latitude, mCity.longitude}
                : DineApp.getLatlngForRegion(where);
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra(AbstractSearchableActivity.ARG_QUERY_WHAT, mWhatView.getText().toString());
        intent.putExtra(AbstractSearchableActivity.ARG_QUERY_WHERE, where);
        intent.putExtra("key_where_city_suggestion", location);
        intent.putExtra("keep_reservation_on", mReservationOn);
        intent.putExtra("key_filter_ordering", mDeliveryForced);
        // The whole selection, possibly changed by the pickers, goes back under the same key this
        // activity reads as its preset.
        intent.putExtra("key_reservation_preset", mSelection);
        // If SearchActivity is already in the task, the activities above it are cleared and that
        // instance receives this intent. This form finishes in either case.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void submitSelection(SelectionItem[] selection) {
        mSelection = selection;
        updateReservationLabel();
        // The pickers are removed only after the new selection is shown on the label.
        onClosePickers();
    }

    @Override
    public void onClosePickers() {
        Fragment pickers = getSupportFragmentManager().findFragmentByTag(BookingPickersFragment.FRAG_TAG);
        // Having no pickers open is not an error; nothing is removed.
        if (pickers != null) {
            getSupportFragmentManager().beginTransaction().remove(pickers).commit();
        }
    }

    /**
     * Shows the suggestions of one lookup under the field that asked for them.
     */
    private static class SuggestionHandler extends SafeActivityHandler<AutoSuggestList, SearchableActivity> {
        /**
         * The field, what or where, that gets this answer's adapter.
         */
        private final AutoCompleteTextView mField;

        SuggestionHandler(SearchableActivity activity, AutoCompleteTextView field) {
            super(activity);
            mField = field;
        }

        @Override
        public void onSuccess(AutoSuggestList result) {
            super.onSuccess(result);
            // Each answer replaces the field's adapter, and the dropdown opens only while the
            // field still has focus.
            mField.setAdapter(new AutoSuggestAdapter(mField.getContext(), result.getSuggestedValues()));
            if (mField.hasFocus()) {
                mField.showDropDown();
            }
        }
    }
}
