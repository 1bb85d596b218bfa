/*
 * Lets the user pick a city or region to search in, either from a local list of regions or from
 * remote city autocomplete. The list starts as sorted regions, led by Nearby when location is
 * allowed. Typing two or more characters requests server suggestions that replace the list, and
 * clearing the text restores it. Picking an entry goes through submit, which writes the chosen
 * location and city into UserPreferences, broadcasts a city-change event and closes with
 * RESULT_OK. Location fixes received while the screen is open keep the stored Nearby coordinates
 * current.
 */
package com.fenravan.dine.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.fenravan.android.analyticskit.Ams;
import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.android.webservice.ypapi.bo.AutoSuggestList;
import com.fenravan.android.webservice.ypapi.bo.data.SuggestedValue;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.adapters.ListIconAdapter;
import com.fenravan.dine.location.GeoLocationListener;
import com.fenravan.dine.location.LocationTracker;
import com.fenravan.dine.models.bo.DslRegion;
import com.fenravan.dine.utils.DineLog;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.IntentLauncher;
import com.fenravan.dine.utils.SimpleTextWatcher;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.utils.analytics.EmptyEventContextBuilder;
import com.fenravan.dine.webservices.SafeActivityHandler;
import com.fenravan.dine.webservices.YpDineAutocompleteClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Callback;

@YAKid("SearchPlaces")
public class SearchablePlacesActivity extends AbstractSearchableActivity implements GeoLocationListener {

    private static final String TAG = DineLog.toLogTag("SearchablePlacesActivity");

    /**
     * Runs when city autocomplete returns. It takes the activity from the handler's reference,
     * resets the list's empty state and replaces the rows with the suggestions.
     */
    private final Callback<AutoSuggestList> autocompleteHandler = new SafeActivityHandler<AutoSuggestList, SearchablePlacesActivity>(this) {
        @Override
        public void onSuccess(AutoSuggestList autoSuggestList) {
            SearchablePlacesActivity activity = ref.get();
            activity.resultsRecycler.updateEmptyState();
            activity.fillAdapter(autoSuggestList.getSuggestedValues());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested at creation so that locationFound can store Nearby coordinates, which submit
        // reads when Nearby is picked.
        LocationTracker.getInstance().requestLocation(this);

        Ams.get().register(this);
        Ams.get().addContextBuilder(new EmptyEventContextBuilder(), this);

        findViewById(R.id.search_view_nearby).setVisibility(View.GONE);

        // Default result, so leaving without a pick reports cancel. Only submit switches it to
        // RESULT_OK.
        setResult(Activity.RESULT_CANCELED);

        resultsRecycler.updateEmptyState();
    }

    @Override
    public void onBackPressed() {
        // A user who declined location and has no query must pick a place, so back only shows a
        // prompt instead of closing.
        boolean isQueryEmpty = (mQuery == null || mQuery.isEmpty());
        if (UserPreferences.userSaidNoLocation && isQueryEmpty) {
            Snackbar.make(mSearchView, R.string.city_picker_please_choose, Snackbar.LENGTH_SHORT).show();
        } else {
            dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_search) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        View view = getCurrentFocus();
        boolean consumed = false;

        // The hardware search key on a focused text field becomes an IME search action, so it
        // reaches the editor action listener set in setupSearchView.
        if (keyCode == KeyEvent.KEYCODE_SEARCH && view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }

        return consumed;
    }

    @Override
    public void locationFound(Location location) {
        UserPreferences.setUserNearbyLocationFromArray(new double[]{location.getLatitude(), location.getLongitude()}, this);
        // Recomputed on each fix from whether location services are on. The flag decides whether
        // Nearby is offered and whether back or the up arrow may leave this screen.
        UserPreferences.userSaidNoLocation = !DineUtils.isLocationEnabled(this);
    }

    @Override
    public void locationError(ErrorType errorType) {
        DineLog.error(TAG, errorType.name());
    }

    @Override
    protected void setupSearchView() {
        mSearchView.setHint(getString(R.string.hint_location));
        mSearchView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_DONE) {
                String query = v.getText().toString();

                List<SearchSuggestion> values = mResultsAdapter.getValues();
                // Only an empty field with at least one listed row submits, and it takes the top
                // row. Typed text consumes the action without submitting anything.
                if (!query.isEmpty() || values.isEmpty()) {
                    return true;
                }
                // try to select first result
                submit(values.get(0));
            }
            // After a submit the action is not consumed, so the default IME handling still runs.
            return false;
        });

        mSearchView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // index 2 is the right-hand compound drawable
                if (event.getRawX() >= mSearchView.getRight() - mSearchView.getCompoundDrawables()[2].getBounds().width()) {
                    mSearchView.setText("");
                    return true;
                }
            }
            return false;
        });

        mSearchView.addTextChangedListener(getTextWatcher());

        // The watcher is already attached, so restoring a saved query here also triggers the
        // suggestion lookup for it.
        if (!TextUtils.isEmpty(mQuery)) {
            mSearchView.setText(mQuery);
        }
        mSearchView.requestFocus();
    }

    @Override
    protected void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        boolean isQueryEmpty = (mQuery == null || mQuery.isEmpty());
        // The up arrow appears under the same condition that lets back close the screen. A user
        // without location and without a query therefore can only leave by picking a place.
        if (!UserPreferences.userSaidNoLocation || !isQueryEmpty) {
            Drawable navigationIcon = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.ic_arrow_white_24dp));
            toolbar.setNavigationIcon(navigationIcon);
            toolbar.setNavigationOnClickListener(
                    v -> IntentLauncher.navigateUp(SearchablePlacesActivity.this, (Class<? extends Activity>) null));
        }
    }

    @Override
    protected ListIconAdapter<SearchSuggestion> createAdapter() {
        ArrayList<DslRegion> regions = DineApp.getRegions();

        if (regions.size() > 0) {
            // Sorted case-insensitively by the name in the current app language, so "amsterdam"
            // comes before "Berlin".
            Collections.sort(regions, (r1, r2) -> r1.getName(DineApp.getLangCode()).compareToIgnoreCase(r2.getName(DineApp.getLangCode())));
        }
        for (DslRegion r : regions) {
            mDataset.add(new SearchSuggestion(r, R.drawable.ic_location));
        }

        // When location is allowed, "Nearby" goes in front of the regions. The regions subclass
        // lists the regions only.
        if (!UserPreferences.userSaidNoLocation && !(this instanceof SearchableRegionsActivity)) {
            mDataset.add(0, new SearchSuggestion(getString(R.string.nearby), R.drawable.ic_near_me_white_24dp));
        }

        // The adapter gets its own list copy, so clearing or adding rows later leaves mDataset
        // intact for restoring the default list.
        return new ListIconAdapter<SearchSuggestion>(new ArrayList<>(mDataset), R.layout.list_item_search_result) {
            @Override
            protected View.OnClickListener createOnClickListener(ViewHolder holder) {
                return v -> {
                    SearchSuggestion mItem = (SearchSuggestion) holder.mItem;
                    String text = mItem.getText(DineApp.getLangCode());
                    mSearchView.setText(text);
                    submit(mItem);
                };
            }
        };
    }

    /**
     * For a place with coordinates, those become the last location and the current city. Nearby
     * instead copies the coordinates saved by locationFound. Nearby is recognized by matching the
     * text against the localized Nearby string, ignoring case.
     */
    private void submit(SearchSuggestion suggestion) {
        mQuery = suggestion.getText();
        if (!mQuery.equalsIgnoreCase(getString(R.string.nearby))) {
            LatLng latlng = suggestion.getLatlng();
            if (latlng != null) {
                Location l = new Location("");
                l.setLatitude(latlng.latitude);
                l.setLongitude(latlng.longitude);
                UserPreferences.setUserLastLocation(l, this);
                UserPreferences.setCurrentCity(this, mQuery);
            }
            // Updated even when the suggestion has no coordinates, from whatever last location is
            // stored.
            UserPreferences.setConciergeCity(DineUtils.getNearestRegionName(this));

        } else {
            LatLng latlng = UserPreferences.getUserNearbyLatLng();
            if (latlng != null) {
                UserPreferences.setCurrentCity(this, getString(R.string.nearby));
                UserPreferences.setUserLastLocationFromArray(new double[]{latlng.latitude, latlng.longitude}, this);
                UserPreferences.setConciergeCity(DineUtils.getNearestRegionName(this));

            } else {
                // With no Nearby fix yet, nothing is stored, but the broadcast and RESULT_OK still
                // follow.
                DineLog.error(TAG, "ERROR LOCATION IS NULL");
            }
        }

        // Receivers registered with LocalBroadcastManager for this action get the chosen text
        // under the "city" extra.
        Intent intent = new Intent("city-change-event");
        intent.putExtra("city", mQuery);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        setResult(Activity.RESULT_OK);
        dismiss();
    }

    public TextWatcher getTextWatcher() {
        return new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Remote suggestions need at least two characters. A single character leaves the
                // current rows as they are, and an empty field restores the default dataset.
                if (s.length() >= 2) {
                    resultsRecycler.showLoading();
                    YpDineAutocompleteClient.getInstance().getCitySuggestions(s.toString(), null, autocompleteHandler);
                } else if (s.length() == 0) {
                    mResultsAdapter.clearAddAll(mDataset);
                }
            }
        };
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Shows at most the first 15 suggestions, so 22 returned become 15 rows. An empty reply falls
     * back to the default dataset rather than an empty list.
     */
    private void fillAdapter(List<SuggestedValue> suggestedValues) {
        if (!suggestedValues.isEmpty()) {
            mResultsAdapter.clear();
            int suggestionsSize = suggestedValues.size();
            if (suggestionsSize > 15) {
                suggestionsSize = 15;
            }
            for (int i = 0; i < suggestionsSize; ++i) {
                SuggestedValue suggeestion = suggestedValues.get(i);
                mResultsAdapter.add(new SearchSuggestion(suggeestion, R.drawable.ic_location));
            }
            mResultsAdapter.notifyDataSetChanged();
        } else {
            mResultsAdapter.clearAddAll(mDataset);
        }
    }
}
