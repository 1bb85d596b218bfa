/*
 * Covers the splash routing, the onboarding city pick, the home screen, changing the city and the
 * settings. Helpers set up the device first: the location providers are turned off, or a GPS fix
 * is granted and faked through the LocationManager shadow, and the first-launch flag or current
 * city is written to preferences. Tests that depend on the hour pin the Joda clock and restore it
 * in finally. Each test then starts an activity, follows what it launches and checks the city
 * label, the carousels or the saved preferences.
 */
package com.fenravan.dine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fenravan.dine.activities.AbstractSearchableActivity.SearchSuggestion;
import com.fenravan.dine.activities.MainActivity;
import com.fenravan.dine.activities.OnboardingSearchableActivity;
import com.fenravan.dine.activities.SearchActivity;
import com.fenravan.dine.activities.SearchablePlacesActivity;
import com.fenravan.dine.activities.SettingsActivity;
import com.fenravan.dine.activities.SplashActivity;
import com.fenravan.dine.utils.UserPreferences;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/** The returning user, onboarding, home, changing the city and the settings. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingAndHomeTest extends AppTestBase {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds, while replies come from the server. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        // Fails the test if the condition never held within the limit.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Disables both the GPS and the network provider, so no fix can come from either.
     */
    private static void locationOff() {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    private static void locationOn(double lat, double lng) {
        // Grants both permissions first, so the app may read the fake fix.
        Shadows.shadowOf((Application) app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(lm).setLocationEnabled(true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Stamped with the current time so the fix does not look stale.
        fix.setTime(System.currentTimeMillis());
        // Set as the last known GPS location, where a fix can be read without waiting for an
        // update.
        Shadows.shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Location off, last seen in Toronto, which is the current city. */
    private static void homeInToronto() {
        locationOff();
        userAt(43.65, -79.38);
        UserPreferences.setCurrentCity(app(), "Toronto");
    }

    private static void returningUser() {
        // With is_first_launch false, the splash screen treats the user as returning.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("is_first_launch", false).apply();
    }

    private static String label(Activity main) {
        return ((TextView) main.findViewById(R.id.location_selector)).getText().toString();
    }

    @Test
    public void returningUserWithoutLocationOpensHome() throws Exception {
        locationOff();
        returningUser();
        // follow takes the activity the splash screen started.
        assertTrue(follow(start(new Intent(app(), SplashActivity.class))) instanceof MainActivity);
    }

    @Test
    public void returningUserWithLocationOpensHomeAfterTheFix() throws Exception {
        locationOn(45.5, -73.56);
        returningUser();
        assertTrue(follow(start(new Intent(app(), SplashActivity.class))) instanceof MainActivity);
        // The fix's latitude must be saved as the user's nearby position.
        assertEquals(45.5, UserPreferences.getUserNearbyLatLng().latitude, 1e-6);
    }

    @Test
    public void onboardingPickCityOpensHomeWithCity() throws Exception {
        locationOff();
        Activity onboarding = start(new Intent(app(), OnboardingSearchableActivity.class));
        AutoCompleteTextView input = onboarding.findViewById(R.id.address_user_input);
        // The white clear icon is tinted to stand out of the white field.
        assertTrue(onScreen(input));
        assertNotNull(input.getCompoundDrawables()[2]);
        assertNotNull(input.getCompoundDrawableTintList());
        // Assumes a plain color background; the tint must differ from it.
        assertNotEquals(((ColorDrawable) input.getBackground()).getColor(), input.getCompoundDrawableTintList().getDefaultColor());
        // Typed one character at a time, as a user would, so each change can trigger suggestions.
        input.setText("T");
        input.setText("To");
        input.setText("Tor");
        // More than one suggestion is needed, because the first is always Nearby.
        idleUntil(() -> input.getAdapter().getCount() > 1);
        assertEquals("Nearby", ((SearchSuggestion) input.getAdapter().getItem(0)).getText());
        String city = ((SearchSuggestion) input.getAdapter().getItem(1)).getText();
        assertTrue(city, city.startsWith("Tor"));

        // Position 1 is the first real city; performCompletion then picks it as a user tap would.
        input.setListSelection(1);
        input.performCompletion();
        idle();

        // Choosing a city ends onboarding by clearing the first-launch flag.
        assertFalse(UserPreferences.isFirstLaunch(app()));
        Activity main = follow(onboarding);
        assertTrue(main instanceof MainActivity);
        assertEquals(city, label(main));
    }

    @Test
    public void homeShowsCarouselsSearchModesAndDrawer() throws Exception {
        homeInToronto();
        // A December morning: Toronto's holiday event and latest playlist are current, and the
        // "tonight" shortcut is offered.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 12, 14, 10, 0).getMillis());
        MainActivity main;
        try {
            main = (MainActivity) start(new Intent(app(), MainActivity.class));
            assertEquals("Toronto", label(main));
            ViewGroup banner = main.findViewById(R.id.carousel_banner).findViewById(R.id.carousel_container);
            ViewGroup bottom = main.findViewById(R.id.carousel).findViewById(R.id.carousel_container);
            idleUntil(() -> banner.getChildCount() > 0 && bottom.getChildCount() > 0);
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }

        main.findViewById(R.id.search_bar_img).performClick();
        idle();
        // The search mode dialog is found by its fragment tag.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TAG");
        // The second option sets search mode 2 and relabels the bar with the order string.
        dialog.getView().findViewById(R.id.search_bar_option2).performClick();
        idle();
        assertEquals(2, UserPreferences.getSearchMode(app()));
        assertEquals(main.getString(R.string.order),
                ((TextView) main.findViewById(R.id.search_bar_label)).getText().toString());

        NavigationView nav = main.findViewById(R.id.nav_view);
        for (int id : new int[] {R.id.nav_home, R.id.nav_inspire_me, R.id.nav_favorites,
                R.id.nav_reservations, R.id.nav_profile, R.id.nav_settings}) {
            assertTrue(nav.getMenu().findItem(id).isVisible());
        }
        // The contest item stays hidden here.
        assertFalse(nav.getMenu().findItem(R.id.nav_contest).isVisible());
        // Calls the drawer listener directly to open the settings.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_settings));
        Activity settings = follow(main);
        assertTrue(settings instanceof SettingsActivity);
        // The action bar's back arrow closes the settings.
        View up = navigationButton(settings.findViewById(android.support.v7.appcompat.R.id.action_bar));
        assertTrue(onScreen(up));
        up.performClick();
        assertTrue(settings.isFinishing());
    }

    /**
     * Returns the first ImageButton child of the bar, or fails the test with a message naming the
     * bar.
     */
    private static View navigationButton(ViewGroup bar) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                return bar.getChildAt(i);
            }
        }
        throw new AssertionError("no back arrow in " + bar);
    }

    @Test
    public void cityListStartsWithNearbyThenEveryRegion() throws Exception {
        locationOn(45.5, -73.56);
        MainActivity main = (MainActivity) start(new Intent(app(), MainActivity.class));
        main.findViewById(R.id.location_selector).performClick();
        Activity places = follow(main);
        RecyclerView list = places.findViewById(R.id.recyclerview);
        // One Nearby row plus one row per region.
        assertEquals(DineApp.getRegions().size() + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void changeCityComesBackWithNewLabel() throws Exception {
        locationOff();
        MainActivity main = (MainActivity) start(new Intent(app(), MainActivity.class));
        main.findViewById(R.id.location_selector).performClick();
        Activity places = follow(main);
        assertTrue(places instanceof SearchablePlacesActivity);
        RecyclerView list = places.findViewById(R.id.recyclerview);
        // Measure and layout make the list create its row views; without them getChildAt returns
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        // Takes the row at index 2 and remembers its city so the home label can be checked against
        // it.
        View row = list.getChildAt(2);
        String city = ((TextView) row.findViewById(R.id.text)).getText().toString();
        row.performClick();
        idle();

        // The places screen returns RESULT_OK, and home shows and stores the chosen city.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(places).getResultCode());
        assertEquals(city, label(main));
        assertEquals(city, UserPreferences.getCurrentCity(app()));
    }

    @Test
    public void distanceUnitIsKeptAfterRestart() throws Exception {
        SettingsActivity settings = (SettingsActivity) start(new Intent(app(), SettingsActivity.class));
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager()
                .findFragmentByTag("GeneralPreferenceFragment");
        ListPreference unit = (ListPreference) fragment.findPreference("pref_distance_unit");
        // Kilometres is the summary before any change.
        assertEquals("Kilometres", unit.getSummary().toString());
        ListView rows = fragment.getView().findViewById(android.R.id.list);
        // Laid out so that the rows exist to be clicked.
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 1280);
        int position = 0;
        // Walks the adapter until it reaches the unit preference's row.
        while (rows.getAdapter().getItem(position) != unit) {
            position++;
        }
        // Clicking the row opens the preference's choice dialog.
        rows.performItemClick(rows.getChildAt(position), position, position);
        idle();
        // Entry 1 of the dialog's list is the miles choice.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("Miles", unit.getSummary().toString());
        assertEquals("miles", UserPreferences.preferedUnits);

        // The static field is overwritten and then reloaded; it can come back as miles only if the
        // choice was saved to preferences.
        UserPreferences.preferedUnits = "km";
        UserPreferences.loadPreferences(app());
        assertEquals("miles", UserPreferences.preferedUnits);
        assertNotNull(PreferenceManager.getDefaultSharedPreferences(app()).getString("pref_distance_unit", null));
    }

    @Test
    public void homeInARegionWithoutPlaylistsStillShowsItsShortcuts() throws Exception {
        locationOff();
        // Ottawa is the region without playlists, yet its shortcuts must still show.
        userAt(45.42, -75.70);
        UserPreferences.setCurrentCity(app(), "Ottawa");
        // Ten in the morning, so the "tonight" shortcut is offered.
        DateTimeUtils.setCurrentMillisFixed(new DateTime().withTime(10, 0, 0, 0).getMillis());
        try {
            MainActivity main = (MainActivity) start(new Intent(app(), MainActivity.class));
            assertEquals("Ottawa", label(main));
            ViewGroup bottom = main.findViewById(R.id.carousel).findViewById(R.id.carousel_container);
            // Waits until the first tile is visible and the tonight shortcut is among the carousel
            // texts.
            await(() -> bottom.getChildCount() > 0 && onScreen(bottom.getChildAt(0))
                    && texts(bottom, R.id.list_item_carousel_tv).contains(main.getString(R.string.carousel_tonight)));
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    @Test
    public void reservationSearchShowsTheLastSearchTileThatOpensItOnce() throws Exception {
        homeInToronto();
        // Ten in the morning: the default reservation time, 7 pm, is more than two hours ahead.
        DateTimeUtils.setCurrentMillisFixed(new DateTime().withTime(10, 0, 0, 0).getMillis());
        try {
            MainActivity home = (MainActivity) start(new Intent(app(), MainActivity.class));
            home.findViewById(R.id.search_bar).performClick();
            Activity form = follow(home);
            // The reservation text shown on the form is what the last-search tile is expected to
            // repeat.
            String reservation = ((TextView) form.findViewById(R.id.search_reservation)).getText().toString();
            submitSearch(form, "sushi", "Montreal");

            // A fresh home is started to show the saved last search.
            MainActivity back = (MainActivity) start(new Intent(app(), MainActivity.class));
            ViewGroup bottom = back.findViewById(R.id.carousel).findViewById(R.id.carousel_container);
            // A one-element array lets the lambda store the tile it finds.
            View[] tile = new View[1];
            await(() -> {
                // Scans every tile; if several match, the last one wins.
                for (int i = 0; i < bottom.getChildCount(); i++) {
                    if (texts(bottom.getChildAt(i), R.id.list_item_carousel_tv).contains(reservation)) {
                        tile[0] = bottom.getChildAt(i);
                    }
                }
                return tile[0] != null && onScreen(tile[0]);
            });
            tile[0].performClick();
            // getNextStartedActivity removes the started intent, so the later call sees only what
            // followed it.
            Intent search = Shadows.shadowOf(back).getNextStartedActivity();
            assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
            assertEquals("sushi", search.getStringExtra("query_what"));
            // A second null proves that one tap started the search only once.
            assertNull(Shadows.shadowOf(back).getNextStartedActivity());
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }
}
