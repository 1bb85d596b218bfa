/*
 * Runs the onboarding screen where the user picks a starting location, either by typing a city
 * into an autocomplete field or by choosing the nearby option backed by device location. Text
 * edits go through a text watcher to an autocomplete web client, and its callback rebuilds a
 * suggestion list of a leading nearby row plus at most 15 cities. Picking a row, pressing search
 * or done, or tapping the nearby label ends in onSubmitOnboarding, which stores the chosen
 * coordinates and launches MainActivity. Coordinates pass between these paths through the input
 * field's plain tag as a double[] of latitude and longitude, together with the shared fields
 * firstResult, mUserQuery, locCreated and fillNearby. A Google API client connected in onStart
 * checks location settings, while permission and GPS checks gate the nearby path and keep
 * UserPreferences.userSaidNoLocation current.
 */
package com.fenravan.dine.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.builders.Actions;
import com.fenravan.android.analyticskit.Ams;
import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.android.webservice.ypapi.bo.AutoSuggestList;
import com.fenravan.android.webservice.ypapi.bo.data.SuggestedValue;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.activities.AbstractSearchableActivity.SearchSuggestion;
import com.fenravan.dine.location.GeoLocationListener;
import com.fenravan.dine.location.LocationTracker;
import com.fenravan.dine.utils.analytics.AppClickContextBuilder;
import com.fenravan.dine.utils.analytics.EmptyEventContextBuilder;
import com.fenravan.dine.utils.RevealAnimations;
import com.fenravan.dine.utils.PermissionUtils;
import com.fenravan.dine.utils.SimpleTextWatcher;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.utils.DineLog;
import com.fenravan.dine.webservices.SafeActivityHandler;
import com.fenravan.dine.webservices.YpDineAutocompleteClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity is itself the touch listener for the input field, the Google API connection
 * callback, the location settings result callback and the location tracker listener.
 */
@YAKid("OnboardingHome")
public class OnboardingSearchableActivity extends AppCompatActivity
        implements OnTouchListener, GoogleApiClient.ConnectionCallbacks, ResultCallback<LocationSettingsResult>, GeoLocationListener {

    /**
     * Filled in by the generated binding when ButterKnife.bind runs in onCreate, which also routes
     * clicks on this view to onNearbyClick.
     */
    @BindView(R.id.nearby_textview)
    public TextView mNearby;
    @BindView(R.id.onboard_text)
    public TextView mPageLabel;
    @BindView(R.id.address_user_input)
    public AutoCompleteTextView mUserInputAddress;
    @BindView(R.id.location_layout)
    public LinearLayout mLocationPromptLayout;
    /**
     * Intent extra key telling MainActivity whether the submit counts as a first launch; it is
     * false only when the nearby option was submitted.
     */
    public static final String FIRST_LAUNCH = "first_launch";
    /**
     * Translation applied to the page label when the field is activated by a tap; slideToTop moves
     * it back to 52.
     */
    public static final int SLIDE_VALUE = 450;
    /**
     * When true, the next non-empty autocomplete response stores its first value in firstResult
     * and mUserQuery, so a search or done action submits that top suggestion.
     */
    private boolean fillNearby = false;
    /**
     * The text watcher requests suggestions only when this is already true and sets it to true
     * afterwards, so the first edit after start or after an item pick skips the request; the focus
     * listener fetches instead while it is false.
     */
    private boolean locCreated = false;
    /**
     * True in the start state, false after a tap activated the field and slid the label down;
     * onTouch uses it to choose between the clear, activate and reset behaviours.
     */
    private boolean isBottom = true;
    /**
     * Cleared on every text change; when set it takes priority on submit, supplying both the
     * editor action's choice and the coordinates.
     */
    private SearchSuggestion firstResult;
    /**
     * Suggestion to submit once permission arrives; onRequestPermissionsResult submits it when
     * permission is granted and GPS is on.
     */
    private SearchSuggestion mUserQuery;
    /**
     * Fine and coarse location are requested together under MY_PERMISSIONS_REQUEST, so
     * grantResults[0] in the callback refers to fine location.
     */
    private final String[] myPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final int MY_PERMISSIONS_REQUEST = 101;
    private CustomAdapter mCustomAdapter;
    /**
     * Backing list given to every adapter created here; the autocomplete handler clears and
     * refills it in place.
     */
    private ArrayList<SearchSuggestion> mSuggestedList = new ArrayList<>();
    private GoogleApiClient mGoogleApiClient;
    /**
     * Held so onPause can cancel a settings check that has not yet reported.
     */
    private PendingResult<LocationSettingsResult> locationSettingsResultPendingResult;
    /**
     * Request code passed to the settings resolution dialog started in onResult.
     */
    static final int REQUEST_CHECK_SETTINGS = 100;
    private static final String TAG = DineLog.getLogTag(OnboardingSearchableActivity.class);
    /**
     * Reset to true at the start of each submit and cleared only on the nearby path, then sent to
     * MainActivity under FIRST_LAUNCH.
     */
    boolean firstLaunch;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Ams.get().register(this);
        Ams.get().addContextBuilder(new EmptyEventContextBuilder(), this);
        setContentView(R.layout.activity_onboarding);
        // Binding must come before setupSearchView and the tag calls below, since both dereference
        // the bound view fields.
        ButterKnife.bind(this);
        // Phones are locked to portrait; tablets keep rotation.
        if (!(DineApp.isTablet(this))) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The client is only built here; onStart connects it, and onConnected then starts the
        // location settings check.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addApi(AppIndex.API)
                .addApi(AppIndex.API).addConnectionCallbacks(this).build();
        setupSearchView();
        // These analytics tags sit under the R.id.analytic_tag key, apart from the plain tag slot
        // that carries coordinates for onSubmitOnboarding.
        mUserInputAddress.setTag(R.id.analytic_tag, new AppClickContextBuilder("onboarding_user_input", this));
        mNearby.setTag(R.id.analytic_tag, new AppClickContextBuilder("onboarding_nearby", this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        slideToTop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start reconnects, so onConnected repeats the location settings check every time the
        // screen becomes visible.
        mGoogleApiClient.connect();
        // The view action started here is ended in onStop with an equal action built by
        // getIndexApiAction.
        FirebaseUserActions.getInstance().start(getIndexApiAction());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        if (locationSettingsResultPendingResult != null) {
            // Cancelling stops the pending result from delivering onResult, and with it a
            // resolution dialog, after the activity has left the foreground.
            locationSettingsResultPendingResult.cancel();
        }
    }

    @Override
    protected void onStop() {
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
        FirebaseUserActions.getInstance().end(getIndexApiAction());
    }

    // Routes the hardware search key to the focused text view's editor action.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        View curFocus = getCurrentFocus();
        if (keyCode == KeyEvent.KEYCODE_SEARCH && curFocus instanceof TextView) {
            TextView textView = (TextView) curFocus;
            // Delegating to the editor action reuses the submit logic of the listener installed in
            // setupSearchView.
            textView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    protected void setupSearchView() {
        // Records whether location is off now; the nearby branches of the editor action and of
        // onSubmitOnboarding only act when this is false.
        UserPreferences.userSaidNoLocation = !DineUtils.isLocationEnabled(this);
        mCustomAdapter = new CustomAdapter(this, mSuggestedList);
        mUserInputAddress.setAdapter(mCustomAdapter);
        mUserInputAddress.addTextChangedListener(mCityWatcher);
        mUserInputAddress.clearFocus();
        mUserInputAddress.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                // On first launch with location off, focusing the field triggers a coarse location
                // request.
                if (UserPreferences.userSaidNoLocation && UserPreferences.isFirstLaunch(OnboardingSearchableActivity.this)) {
                    PermissionUtils.requestPermission(OnboardingSearchableActivity.this, Manifest.permission
                            .ACCESS_COARSE_LOCATION);
                }
                Editable text = mUserInputAddress.getText();
                // Text equal to the nearby label, or empty text, clears the adapter instead of
                // querying.
                if (text.toString().equals(getString(R.string.nearby)) || text.length() == 0) {
                    mCustomAdapter.clear();
                }
                else if (!locCreated) {
                    YpDineAutocompleteClient.getInstance().getCitySuggestions(text.toString(), null,
                            autocompleteHandler);
                }
            } else {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        });
        mUserInputAddress.setOnTouchListener(this);
        mUserInputAddress.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            // Done and search submit firstResult when present; otherwise only text matching the
            // nearby label, ignoring case, with location not refused, submits nearby. Both actions
            // return true even when nothing is submitted, which consumes the event.
            if (v.getText() != null && (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH)) {
                if (firstResult != null) {
                    onSubmitOnboarding(firstResult);
                } else if (!UserPreferences.userSaidNoLocation && v.getText()
                        .toString()
                        .equalsIgnoreCase(getString(R.string.nearby))) {
                    onSubmitOnboarding(new SearchSuggestion(getString(R.string.nearby), R.drawable.ic_near_me_purple_24dp));
                }
                return true;
            } else {
                return false;
            }
        });
        mUserInputAddress.setOnItemClickListener((ListView, userInput, position, id) -> {
            SearchSuggestion userClickItem =
                    (SearchSuggestion) mUserInputAddress.getAdapter().getItem(position);
            DineUtils.hideKeyboard(mUserInputAddress);
            mUserInputAddress.setText(userClickItem.getText());
            mUserQuery = userClickItem;
            // Set after setText, so the watcher run caused by setText still uses the old value,
            // while the next user edit skips the request.
            locCreated = false;
            if (!mUserInputAddress.getText().toString().equalsIgnoreCase(getString(R.string.nearby))) {
                // A city row's coordinates become the last location and the plain tag read on
                // submit; a row without coordinates leaves any earlier tag in place.
                LatLng ll = userClickItem.getLatlng();
                if (ll != null) {
                    Location loc = new Location("");
                    loc.setLatitude(ll.latitude);
                    loc.setLongitude(ll.longitude);
                    UserPreferences.setUserLastLocation(loc, this);
                    UserPreferences.setCurrentCity(this, userClickItem.getText());
                    mUserInputAddress.setTag(new double[] { ll.latitude, ll.longitude });
                }
                // Runs after the last location is stored, since the nearest region is looked up
                // from it.
                UserPreferences.setConciergeCity(DineUtils.getNearestRegionName(this));
                onSubmitOnboarding(mUserQuery);
            } else{
                // The nearby row proceeds only when permission is granted and location is on;
                // requestLocation updates the nearby location later through locationFound, while
                // this branch submits with the last stored coordinates.
                if (!mustAskForPermissions()) {
                    LocationTracker.getInstance().requestLocation(this);
                    LatLng ll = UserPreferences.getUserLastLatLng();
                    if (ll != null) {
                        mUserInputAddress.setTag(new double[] { ll.latitude, ll.longitude });
                        UserPreferences.setCurrentCity(this, getString(R.string.nearby));
                        UserPreferences.setUserLastLocation(UserPreferences.getUserNearbyLocation(), this);
                        UserPreferences.setConciergeCity(DineUtils.getNearestRegionName(this));
                        onSubmitOnboarding(mUserQuery);
                    } else {
                        DineLog.error(TAG, "ERROR LOCATION IS NULL");
                    }
                }
            }
        });
    }

    private void showGPSNotEnabledDialog() {
        final LocationManager manager = (LocationManager) getSystemService(getApplicationContext().LOCATION_SERVICE);
        // The dialog appears only while the GPS provider is off; yes opens the system location
        // settings and no just closes it.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final String message = getString(R.string.permission_denied);
            builder.setMessage(message).setCancelable(false)
                    .setPositiveButton(android.R.string.yes,
                            (DialogInterface d, int id) ->
                                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                    .setNegativeButton(android.R.string.no, (DialogInterface d, int id) -> {
                        d.cancel();
                    });
            builder.create().show();
        }
    }

    @OnClick(R.id.nearby_textview)
    public void onNearbyClick() {
        // If permission or location is still missing, mustAskForPermissions has already shown a
        // prompt, and onRequestPermissionsResult may submit this mUserQuery later.
        mUserQuery = new SearchSuggestion(getString(R.string.nearby), R.drawable.ic_location);
        if (!mustAskForPermissions()) {
            LocationTracker.getInstance().requestLocation(this);
            onSubmitOnboarding(mUserQuery);
        }
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Every touch focuses the field, including touches that are not ACTION_UP.
        mUserInputAddress.requestFocus();
        mUserInputAddress.setFocusableInTouchMode(true);
        AutoCompleteTextView searchView = (AutoCompleteTextView) v;
        // Index 2 of the compound drawables is the right-hand drawable.
        if (event.getAction() == MotionEvent.ACTION_UP && searchView.getCompoundDrawables()[2] != null) {
            // In the start state an up touch on the right drawable clears the text and other up
            // touches activate the field; once active, any up touch resets the screen.
            if (isBottom) {
                // Compares the raw screen X with the view's right edge minus the drawable width:
                // with right 1000 and a drawable 48 wide, touches at 952 or more count as the
                // clear button.
                if (event.getRawX() >= (searchView.getRight() - searchView.getCompoundDrawables()[2].getBounds()
                        .width())) {
                    // clicked on X
                    searchView.setText("");
                    // fillNearby becomes true only when the touched view has the id
                    // R.id.search_view.
                    fillNearby = (searchView.getId() == R.id.search_view);
                    mNearby.setVisibility(View.VISIBLE);
                } else {
                    // clicked on the searchView
                    DineUtils.showKeyboard(mUserInputAddress);
                    slideToBottom();
                    isBottom = false;
                }
            } else {
                // Completely reset the screen to start state.
                searchView.setText("");
                isBottom = true;
                mNearby.setVisibility(View.VISIBLE);
                slideToTop();
            }
            // Returning true consumes the up touch, so the view's own touch handling does not
            // receive it.
            return true;
        } else {
            return false;
        }
    }

    private final TextWatcher mCityWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(final Editable s) {
            // Any edit drops the previous top suggestion, so the editor action cannot submit a
            // stale match before a fresh response arrives.
            firstResult = null;
            // At least two characters are needed: "T" sends nothing, "To" sends a query if
            // locCreated is set.
            if (s.length() >= 2 && locCreated) {
                YpDineAutocompleteClient.getInstance().getCitySuggestions(s.toString(), null,
                        autocompleteHandler);
                // Setting this before the response arrives lets the handler fill firstResult from
                // it.
                fillNearby = true;
            } else if (s.length() == 0) {
                mCustomAdapter.clear();
                mNearby.setVisibility(View.VISIBLE);
            }
            locCreated = true;
        }
    };

    /**
     * SafeActivityHandler is constructed with this activity; onSuccess is overridden after calling
     * the superclass version.
     */
    private final Callback<AutoSuggestList> autocompleteHandler = new SafeActivityHandler<AutoSuggestList, OnboardingSearchableActivity>(this) {
        @Override
        public void onSuccess(AutoSuggestList papiSuggestionRS) {
            super.onSuccess(papiSuggestionRS);
            List<SuggestedValue> suggestedValuesList = papiSuggestionRS.getSuggestedValues();
            // An empty response changes nothing, so the previous rows and the nearby label's
            // visibility stay as they were.
            if (!suggestedValuesList.isEmpty()) {
                if (fillNearby) {
                    firstResult = new SearchSuggestion(suggestedValuesList.get(0));
                    mUserQuery = new SearchSuggestion(suggestedValuesList.get(0), R.drawable.ic_location);
                }
                // Caps the cities at 15: a response of 20 values yields the nearby row plus 15
                // cities, 16 rows in total.
                int finalCount = (suggestedValuesList.size()) <= 15 ? suggestedValuesList.size() : 15;
                mNearby.setVisibility(View.GONE);
                mCustomAdapter.clear();
                mSuggestedList.clear();

                // The nearby option is always the first row, so city suggestions start at position
                // 1.
                mSuggestedList.add(new SearchSuggestion(getString(R.string.nearby), R.drawable.ic_near_me_purple_24dp));
                for (int i = 0; i < finalCount; i++) {
                    SearchSuggestion sug = new SearchSuggestion(suggestedValuesList.get(i));
                    sug.setIcon(R.drawable.ic_location);
                    mSuggestedList.add(sug);
                }
                // A new adapter is created over the same backing list on every response, while
                // mCustomAdapter keeps pointing at that list too.
                mUserInputAddress.setAdapter(new CustomAdapter(OnboardingSearchableActivity.this, mSuggestedList));
                mCustomAdapter.notifyDataSetChanged();
                mUserInputAddress.showDropDown();
            }
        }
    };

    private void slideToTop() {
        // Resting offset for the page label in the start state.
        mPageLabel.animate().translationY(52f);
    }

    private void slideToBottom() {
        mPageLabel.animate().translationY(SLIDE_VALUE);
    }

    private void onSubmitOnboarding(SearchSuggestion userSuggestion) {
        String onboardingCityChoice = userSuggestion.getText();
        // The chosen text is stored as the current city before the coordinates are resolved.
        UserPreferences.setCurrentCity(this, onboardingCityChoice);
        DineUtils.hideKeyboard(getCurrentFocus());
        firstLaunch = true;
        double[] latLng = null;
        // Without a plain tag a fixed default coordinate pair is used; otherwise the tag set by an
        // item pick or an earlier submit.
        if (mUserInputAddress.getTag() == null) {
            latLng = new double[] { 43.6532, -79.3832 };
        } else {
            latLng = (double[]) mUserInputAddress.getTag();
        }
        // A pending top suggestion replaces any earlier coordinates with its own.
        if (firstResult != null) {
            mUserInputAddress.setTag(new double[] { firstResult.getLatlng().latitude, firstResult.getLatlng().longitude });
            latLng = (double[]) mUserInputAddress.getTag();
        } else if (!UserPreferences.userSaidNoLocation
                && onboardingCityChoice.equalsIgnoreCase(getString(R.string.nearby))) {
            onboardingCityChoice = getString(R.string.nearby);
            firstLaunch = false;
            UserPreferences.setUserLastLocation(UserPreferences.getUserNearbyLocation(), this);
            LatLng nearbyLoc = UserPreferences.getUserNearbyLatLng();
            if (nearbyLoc != null) {
                latLng = new double[] { nearbyLoc.latitude, nearbyLoc.longitude };
            }
        }
        // On every path above latLng ends up non-null, so this block runs on each submit.
        if(latLng != null) {
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .putBoolean("is_first_launch", false)
                    .apply();
            UserPreferences.setUserLastLocationFromArray(latLng, this);
            DineUtils.hideKeyboard(mUserInputAddress);
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(OnboardingSearchableActivity.FIRST_LAUNCH, firstLaunch);
            // CLEAR_TOP with SINGLE_TOP reuses a MainActivity instance already in the task and
            // clears the activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            finish();
            startActivity(intent);
        }
        // Runs after finish: on Lollipop and later it plays a circular reveal exit on rootView,
        // and on older versions it calls finishAfterTransition.
        dismiss();
    }

    void dismiss() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RevealAnimations.exitCircularReveal(findViewById(R.id.rootView));
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        int priority = LocationRequest.PRIORITY_HIGH_ACCURACY;
        // A stored last latitude other than exactly 0.0 counts as a known location, so low power
        // is requested; a latitude of 0.0 asks for high accuracy.
        if (UserPreferences.getUserLastLocation().getLatitude() != 0.0) {
            priority = LocationRequest.PRIORITY_LOW_POWER;
        }
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(LocationRequest.create().setPriority(priority));
        // The result arrives in onResult unless onPause cancels it first.
        locationSettingsResultPendingResult = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient,
                builder.build());
        locationSettingsResultPendingResult.setResultCallback(this);
    }

    @Override
    public void onConnectionSuspended(int i) {}

    @Override
    public void onResult(LocationSettingsResult result) {
        final Status status = result.getStatus();
        switch (status.getStatusCode()) {
        case LocationSettingsStatusCodes.SUCCESS:
            // All location settings are satisfied.
            DineLog.info(TAG, "LocationSettingsStatusCodes.SUCCESS");
            // Settings are satisfied, so the location flag is refreshed from the current device
            // state.
            UserPreferences.userSaidNoLocation = !DineUtils.isLocationEnabled(this);
            break;
        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
            // Location settings are not satisfied. But could be fixed by
            // showing the user
            // a dialog.
            try {
                // Show the dialog by calling startResolutionForResult().
                // Ask to turn on GPS automatically
                status.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
            } catch (IntentSender.SendIntentException e) {
                // Ignore the error.
            }
            break;
        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
            // Location settings are not satisfied. However, we have no way
            // to fix the
            // settings so we won't show the dialog.
            DineLog.warn(TAG, "LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE");
            break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST: {

                // An empty grantResults array skips both branches but still refreshes the location
                // flag below.
                if (grantResults != null && grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        // Permission granted with GPS off shows the settings dialog instead of
                        // submitting; with GPS on, the pending mUserQuery is submitted.
                        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            showGPSNotEnabledDialog();
                        } else {
                            onSubmitOnboarding(mUserQuery);
                        }
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED ) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // After a denial the snackbar is shown again only when the system
                            // still allows a rationale.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.ACCESS_COARSE_LOCATION)) {

                                showPermissionDeniedDialog();
                            }
                        }
                    }
                }
                UserPreferences.userSaidNoLocation = !DineUtils.isLocationEnabled(this);
            }
        }
    }

    /**
     * Checks the location permission and settings; returns true while the user
     * still has to grant or enable location.
     */
    private boolean mustAskForPermissions() {
        // On M and later, denied permission shows the rationale snackbar or the system request and
        // returns true, and granted permission with location off shows the GPS dialog and returns
        // true. Below M the GPS dialog check runs and control falls through, so the result is true
        // exactly while location is disabled.
        boolean museAsk = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasPermission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            switch (hasPermission) {
                case PackageManager.PERMISSION_DENIED:
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        showPermissionDeniedDialog();
                    } else {
                        ActivityCompat.requestPermissions(this, myPermissions, MY_PERMISSIONS_REQUEST);
                    }
                    return museAsk;
                case PackageManager.PERMISSION_GRANTED:
                    if (!DineUtils.isLocationEnabled(this)) {
                        showGPSNotEnabledDialog();
                        return museAsk;
                    }
                    break;
            }
        } else {
            showGPSNotEnabledDialog();
        }
        UserPreferences.userSaidNoLocation = !DineUtils.isLocationEnabled(this);
        museAsk = !DineUtils.isLocationEnabled(this);
        return museAsk;
    }

    @SuppressLint("WrongViewCast")
    private void showPermissionDeniedDialog() {
        // Location permission has not been granted yet.

        Snackbar snackbar = Snackbar.make(findViewById(R.id.frame), R.string.permission_denied,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(android.R.string.yes,
                        (View v) -> ActivityCompat.requestPermissions(this, myPermissions, MY_PERMISSIONS_REQUEST));
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                super.onDismissed(snackbar, event);
                // Dismissing by swipe reopens the snackbar, so swiping does not get rid of it.
                if (event == DISMISS_EVENT_SWIPE) {
                    showPermissionDeniedDialog();
                }
            }
        }).show();
    }

    /**
     * Builds an equal action on each call, so the action started in onStart matches the one ended
     * in onStop.
     */
    public Action getIndexApiAction() {
        return Actions.newView("Onboarding", "http://www.dine.example/dine/loc/");
    }

    /**
     * Inflates suggestion rows, reusing convertView when given, and shows each suggestion's text
     * in the row's title.
     */
    private class CustomAdapter extends ArrayAdapter<SearchSuggestion> {
        private ArrayList<SearchSuggestion> suggestedValues;
        private LayoutInflater layoutInflater;

        CustomAdapter(Context context, ArrayList<SearchSuggestion> suggestions) {
            super(context, R.layout.autocomplete_delivery_row, suggestions);
            this.suggestedValues = suggestions;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                v = layoutInflater.inflate(R.layout.autocomplete_delivery_row, parent, false);
            }
            // The row reads from the adapter's current items, which reflect any filtering.
            SearchSuggestion first = getItem(position);
            if (first != null) {
                TextView title = v.findViewById(R.id.title);
                if (title != null) {
                    title.setText(first.getText());
                }
            }
            return v;
        }
    }

    @Override
    public void locationFound(Location loc) {
        // The fix is stored as the nearby location only; the nearby submit paths copy it into the
        // last location later.
        UserPreferences.setUserNearbyLocationFromArray(new double[] { loc.getLatitude(), loc.getLongitude() }, this);
        UserPreferences.userSaidNoLocation = !DineUtils.isLocationEnabled(this);
    }

    @Override
    public void locationError(ErrorType type) {
        // A failed fix only refreshes the location flag; stored locations stay as they were.
        UserPreferences.userSaidNoLocation = !DineUtils.isLocationEnabled(this);
    }
}
