/*
 * Tests the merchant search flow under Robolectric on a tall 400dp-wide screen, using the search,
 * wait and lookup helpers (searchResults, submitSearch, follow, start, await, idle, texts,
 * onScreen) that this class inherits rather than defines. Each test reaches a results activity,
 * polls until the rows in serp_container settle, then checks the exact order of their titles. Mode
 * and filter changes go through menu items and button clicks, and each is followed by a wait for
 * the row count to change. Map checks walk the view tree under map_container through pins and pin,
 * which skip the merchant card pager so titles shown over the map are never taken for markers.
 */
package com.fenravan.dine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenravan.dine.activities.MainActivity;
import com.fenravan.dine.activities.SearchActivity;
import com.fenravan.dine.activities.SearchableActivity;
import com.fenravan.dine.utils.IntentLauncher;
import com.fenravan.dine.utils.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Search form → results list by distance, map pins, redo search here, star filter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class SearchTest extends AppTestBase {

    /** The pins the map shows: marker views carry their merchant's name. */
    static List<String> pins(Activity activity) {
        // Names come back in depth-first tree order; callers here use only the count.
        List<String> out = new ArrayList<>();
        collectPins(activity.findViewById(R.id.map_container), out);
        return out;
    }

    private static void collectPins(View view, List<String> out) {
        // Only attached leaf views with a description count, so a labelled ViewGroup wrapping a
        // marker is not counted a second time.
        if (view.getContentDescription() != null && view.getParent() != null
                && !(view instanceof ViewGroup)) {
            out.add(view.getContentDescription().toString());
        }
        // The card pager is left out of the walk, so the descriptions of cards shown over the map
        // are not counted as pins.
        if (view instanceof ViewGroup && view.getId() != R.id.recycler_view_on_map) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPins(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void listsMatchesByDistanceWithPinsAndRedoesSearchOnMap() throws Exception {
        // Montreal gives four matches, nearest first.
        Activity results = searchResults("restaurant", "Montreal");
        View list = results.findViewById(R.id.serp_container);
        // Rows arrive asynchronously, so the test waits for all four before comparing their order.
        await(() -> texts(list, R.id.list_item_serp_title).size() == 4);
        assertEquals(Arrays.asList("Sushi Kaze", "La Binerie", "Chez Lucien", "Pizzeria Napoli"),
                texts(list, R.id.list_item_serp_title));
        // One marker per listed merchant.
        assertEquals(4, pins(results).size());

        // "redo search here" searches around the map's centre, now Toronto.
        View map = results.findViewById(R.id.map);
        // Switching to the map runs a fragment change, and idle lets it finish before the marker
        // lookup.
        Shadows.shadowOf(results).clickMenuItem(R.id.menu_map);
        idle();
        // A pin tap shows that merchant's card over the map.
        pin(results.findViewById(R.id.map_container), "La Binerie").performClick();
        View pager = results.findViewById(R.id.recycler_view_on_map);
        // The card must be visible, not merely bound, so titleOnScreen is used rather than texts.
        await(() -> titleOnScreen(pager, "La Binerie"));
        com.fenravan.dine.fragments.DineMapFragment mapFragment = (com.fenravan.dine.fragments.DineMapFragment)
                ((SearchActivity) results).getSupportFragmentManager().findFragmentByTag(com.fenravan.dine.fragments.DineMapFragment.FRAG_TAG);
        // The camera move is wrapped in onTouchDown and onTouchUp, as a drag would be, before the
        // redo button is clicked.
        mapFragment.onTouchDown();
        moveMap(results, 43.6532, -79.3832);
        mapFragment.onTouchUp();
        results.findViewById(R.id.search_btn_redo_here).performClick();
        // Waiting on the first new name, then comparing the whole list, proves that the Montreal
        // rows were replaced rather than added to.
        await(() -> texts(list, R.id.list_item_serp_title).contains("Golden Dragon"));
        assertEquals(Arrays.asList("Golden Dragon", "Trattoria Roma", "Maple Leaf Tavern"),
                texts(list, R.id.list_item_serp_title));
        // The map view was looked up before the switch and is only checked to exist.
        assertTrue(map != null);
    }

    /**
     * Depth-first search that returns the first leaf with an exactly matching description,
     * skipping the card pager as collectPins does.
     */
    private static View pin(View view, String name) {
        if (view instanceof ViewGroup && view.getId() != R.id.recycler_view_on_map) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = pin(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        // String.valueOf turns a missing description into "null", so a leaf without one never
        // matches a merchant name. A ViewGroup is never returned.
        return !(view instanceof ViewGroup) && name.equals(String.valueOf(view.getContentDescription())) ? view : null;
    }

    /** Whether a row title with this text is seen on the screen under root. */
    private static boolean titleOnScreen(View root, String title) {
        // The cast assumes the title id always sits on a TextView. A matching row that is off
        // screen yields false for that branch, but the search still goes on through its siblings.
        if (root.getId() == R.id.list_item_serp_title && title.equals(((android.widget.TextView) root).getText().toString())) {
            return onScreen(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Stops at the first match that is on screen, so one visible copy of a title is
                // enough.
                if (titleOnScreen(((ViewGroup) root).getChildAt(i), title)) return true;
            }
        }
        return false;
    }

    private static void moveMap(Activity activity, double lat, double lng) {
        // The Google map is a child fragment of the DineMapFragment, found by R.id.map in its
        // child manager.
        com.google.android.gms.maps.SupportMapFragment mapFragment = (com.google.android.gms.maps.SupportMapFragment)
                ((SearchActivity) activity).getSupportFragmentManager()
                        .findFragmentByTag(com.fenravan.dine.fragments.DineMapFragment.FRAG_TAG)
                        .getChildFragmentManager().findFragmentById(R.id.map);
        // The camera moves inside the getMapAsync callback, which runs on the main looper, so idle
        // is needed before the new centre takes effect. The zoom is always 14.
        mapFragment.getMapAsync(googleMap -> googleMap.moveCamera(
                com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(
                        new com.google.android.gms.maps.model.LatLng(lat, lng), 14)));
        idle();
    }

    @Test
    public void fourStarFilterNarrowsTheList() throws Exception {
        // Toronto gives three matches.
        Activity results = searchResults("restaurant", "Toronto");
        View list = results.findViewById(R.id.serp_container);
        await(() -> texts(list, R.id.list_item_serp_title).size() == 3);
        assertEquals(3, texts(list, R.id.list_item_serp_title).size());

        // Applying the 4-star filter drops the list from three rows to two and keeps the order of
        // the rows that remain.
        Shadows.shadowOf(results).clickMenuItem(R.id.menu_filters);
        results.findViewById(R.id.filter_btn_4_star).performClick();
        results.findViewById(R.id.filter_btn_apply).performClick();
        await(() -> texts(list, R.id.list_item_serp_title).size() == 2);
        assertEquals(Arrays.asList("Trattoria Roma", "Maple Leaf Tavern"), texts(list, R.id.list_item_serp_title));
    }

    @Test
    public void deliveryModeListsMerchantsThatDeliverHere() throws Exception {
        // The city is picked from the where suggestions, which fill in "Toronto, ON".
        Activity home = Robolectric.setupActivity(Activity.class);
        // Both flags are false here, unlike the ordering tests (false, true) and the reservation
        // test (true, false).
        IntentLauncher.startSearchable(home, false, false);
        Activity form = follow(home);
        ((TextView) form.findViewById(R.id.search_what)).setText("restaurant");
        AutoCompleteTextView where = form.findViewById(R.id.search_where);
        where.requestFocus();
        where.setText("Toro");
        // The suggestion list fills asynchronously. Selecting entry 0 and completing replaces the
        // typed "Toro" with the full suggestion.
        await(where::isPopupShowing);
        where.setListSelection(0);
        where.performCompletion();
        assertEquals("Toronto, ON", where.getText().toString());
        form.findViewById(R.id.search_submit).performClick();
        Activity results = follow(form);
        View list = results.findViewById(R.id.serp_container);
        await(() -> texts(list, R.id.list_item_serp_title).size() == 3);
        // Delivery mode keeps one of the three Toronto merchants.
        Shadows.shadowOf(results).clickMenuItem(R.id.menu_mode_delivery);
        await(() -> texts(list, R.id.list_item_serp_title).size() == 1);
        assertEquals(Arrays.asList("Trattoria Roma"), texts(list, R.id.list_item_serp_title));
        // The remaining row must also be visible, not only present in the adapter.
        assertTrue(titleOnScreen(list, "Trattoria Roma"));
    }

    @Test
    public void orderModeListsWhoDeliversToAndOffersPickupInTheHomeCity() throws Exception {
        // The home city as the onboarding stores a picked suggestion.
        UserPreferences.setCurrentCity(RuntimeEnvironment.getApplication(), "Montréal, QC");
        Activity home = Robolectric.setupActivity(Activity.class);
        IntentLauncher.startSearchable(home, false, true);
        Activity form = follow(home);
        assertEquals("Montréal, QC", ((TextView) form.findViewById(R.id.search_where)).getText().toString());
        form.findViewById(R.id.search_submit).performClick();
        Activity results = follow(form);
        View list = results.findViewById(R.id.serp_container);
        // Ordering mode gives a single merchant. Switching to pickup below must leave that same
        // single row.
        await(() -> titleOnScreen(list, "Pizzeria Napoli"));
        assertEquals(Arrays.asList("Pizzeria Napoli"), texts(list, R.id.list_item_serp_title));
        Shadows.shadowOf(results).clickMenuItem(R.id.menu_mode_pickup);
        // The mode change is drained with idle before waiting, because the list is expected to
        // look the same before and after.
        idle();
        await(() -> titleOnScreen(list, "Pizzeria Napoli"));
        assertEquals(Arrays.asList("Pizzeria Napoli"), texts(list, R.id.list_item_serp_title));
    }

    @Test
    public void emptyResultsShowTheirMessageWithoutTheSpinner() throws Exception {
        // A query that matches nothing.
        Activity results = searchResults("xyzzy", "Montreal");
        View list = results.findViewById(R.id.serp_container);
        TextView empty = list.findViewById(R.id.empty_view_wrap).findViewById(R.id.text);
        // The empty message must be visible with its exact text while the loading spinner stays
        // hidden.
        await(() -> onScreen(empty) && empty.getText().toString().equals(results.getString(R.string.empty_search_result)));
        assertFalse(list.findViewById(R.id.loading_view).isShown());

        Shadows.shadowOf(results).clickMenuItem(R.id.menu_mode_delivery);
        // The delivery message is stored as HTML, so it is compared with the plain text that
        // Html.fromHtml yields.
        String none = android.text.Html.fromHtml(results.getString(R.string.serp_error_less_than_50)).toString();
        await(() -> onScreen(empty) && empty.getText().toString().equals(none));
        assertFalse(list.findViewById(R.id.loading_view).isShown());
    }

    @Test
    @Config(shadows = OrderTest.KnownAddresses.class)
    public void orderingSearchSuggestsDeliveryAddressesFromPlaces() throws Exception {
        // The KnownAddresses shadow, enabled by the @Config above, serves this address with its
        // coordinates and postal code.
        OrderTest.KnownAddresses.add("5555 Avenue du Parc", 45.5237, -73.6001, "H2V 4H2");
        Activity home = Robolectric.setupActivity(Activity.class);
        IntentLauncher.startSearchable(home, false, true);
        Activity form = follow(home);
        AutoCompleteTextView where = form.findViewById(R.id.search_where);
        where.requestFocus();
        where.setText("5555 Av");
        await(where::isPopupShowing);
        // Two typed words are enough to bring the full address to the top of the suggestions.
        assertEquals("5555 Avenue du Parc", where.getAdapter().getItem(0));
        where.setListSelection(0);
        where.performCompletion();
        // Lets any work started by picking the suggestion finish before the form is submitted.
        idle();
        form.findViewById(R.id.search_submit).performClick();
        // The intent is captured without starting it, so its extras can be checked. The first
        // element of key_where_city_suggestion must equal the latitude exactly (delta 0).
        android.content.Intent next = Shadows.shadowOf(form).getNextStartedActivity();
        assertEquals(45.5237, next.getDoubleArrayExtra("key_where_city_suggestion")[0], 0);
        // The merchants that deliver to that address.
        View list = start(next).findViewById(R.id.serp_container);
        await(() -> titleOnScreen(list, "Pizzeria Napoli"));
        assertEquals(Arrays.asList("Pizzeria Napoli"), texts(list, R.id.list_item_serp_title));
    }

    @Test
    public void homeSearchBarOpensTheSearchFormInReservationMode() throws Exception {
        Activity home = start(new android.content.Intent(RuntimeEnvironment.getApplication(),
                com.fenravan.dine.activities.MainActivity.class));
        home.findViewById(R.id.search_bar).performClick();
        Activity form = follow(home);
        assertTrue(form instanceof SearchableActivity);
        AutoCompleteTextView what = form.findViewById(R.id.search_what);
        what.requestFocus();
        what.setText("Café Au");
        // Waits for the popup and for a non-empty adapter, since the popup can show before any
        // item is loaded.
        await(() -> what.isPopupShowing() && what.getAdapter().getCount() > 0);
        // Items in this adapter are SuggestedValue objects, read through getValue.
        assertEquals("Café Aurore", ((com.fenravan.android.webservice.ypapi.bo.data.SuggestedValue) what.getAdapter().getItem(0)).getValue());
        // The test then submits a different query, so this checks the suggestions only, not what
        // picking one would do.
        Activity results = submitSearch(form, "sushi", "Montreal");
        View list = results.findViewById(R.id.serp_container);
        await(() -> !texts(list, R.id.list_item_serp_title).isEmpty());
        assertEquals(Arrays.asList("Sushi Kaze"), texts(list, R.id.list_item_serp_title));
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        // Reservation search (as from the home search bar) asks for pages of 5 merchants.
        Activity home = Robolectric.setupActivity(Activity.class);
        IntentLauncher.startSearchable(home, true, false);
        Activity results = submitSearch(follow(home), "café", "Montreal");
        View list = results.findViewById(R.id.serp_container);
        // The first page holds exactly five rows.
        List<String> firstPage = Arrays.asList("Café Aurore", "Café Boréal", "Café Cerisier", "Café Dunette", "Café Érable");
        await(() -> texts(list, R.id.list_item_serp_title).size() == 5);
        assertEquals(firstPage, texts(list, R.id.list_item_serp_title));

        android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) list.findViewById(R.id.recyclerview);
        // A fling strong enough to pass the end triggers the next page, which adds one row and
        // leaves the first five in place.
        rv.fling(0, 5000); // a swipe up past the end
        await(() -> texts(list, R.id.list_item_serp_title).size() == 6);
        List<String> both = new ArrayList<>(firstPage);
        both.add("Café Fleuve");
        assertEquals(both, texts(list, R.id.list_item_serp_title));
    }

    @Test
    public void themeFilterListsTheThemesLoadedOnHomeAndNarrowsTheList() throws Exception {
        // Sets the user's location before home starts.
        userAt(45.5, -73.57);
        MainActivity home = (MainActivity) start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // the themes come with the home's request for the region's events, while a user looks at home
        waitFor(() -> DineApp.getThemes("").size() > 1);
        home.findViewById(R.id.search_bar).performClick();
        Activity results = submitSearch(follow(home), "restaurant", "Montreal");
        View list = results.findViewById(R.id.serp_container);
        await(() -> texts(list, R.id.list_item_serp_title).size() == 2);
        assertEquals(Arrays.asList("Sushi Kaze", "Chez Lucien"), texts(list, R.id.list_item_serp_title));
        Shadows.shadowOf(results).clickMenuItem(R.id.menu_filters);
        idle();
        Spinner theme = results.findViewById(R.id.filter_spinner_theme);
        assertTrue(onScreen(theme));
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < theme.getAdapter().getCount(); i++) {
            listed.add(theme.getAdapter().getItem(i).toString());
        }
        // "All themes" comes first, so index 1 selects Terraces and leaves one of the two rows.
        assertEquals(Arrays.asList("All themes", "Terraces", "Romantic", "Comfort food", "Holiday feasts"), listed);
        theme.setSelection(1);
        results.findViewById(R.id.filter_btn_apply).performClick();
        await(() -> texts(list, R.id.list_item_serp_title).size() == 1);
        assertEquals(Arrays.asList("Chez Lucien"), texts(list, R.id.list_item_serp_title));
        // The list in its bottom sheet ends at the bottom of the screen, not past it.
        Rect seen = new Rect();
        list.getGlobalVisibleRect(seen);
        // A visible height equal to the full height means no part of the list is clipped below the
        // screen.
        assertEquals(list.getHeight(), seen.height());
    }

    @Test
    public void orderOnAResultRowOpensTheOrderingPage() throws Exception {
        Activity results = searchResults("sushi", "Montreal");
        View list = results.findViewById(R.id.serp_container);
        // Waits for exactly one row, so the order button found below belongs to that merchant.
        await(() -> texts(list, R.id.list_item_serp_title).equals(Arrays.asList("Sushi Kaze")));
        View order = list.findViewById(R.id.list_item_serp_order);
        assertTrue(onScreen(order));
        order.performClick();
        idle();
        // Polls until the WebView exists and has been asked to load a page, since both happen
        // after the click.
        await(() -> results.findViewById(R.id.webview) != null
                && Shadows.shadowOf((WebView) results.findViewById(R.id.webview)).getLastLoadedUrl() != null);
        WebView page = results.findViewById(R.id.webview);
        // The page's frame (the WebView itself has no size here) covers the results.
        assertTrue(onScreen((View) page.getParent()));
        // The order button is now covered by the page.
        assertFalse(onScreen(order));
        assertEquals("http://127.0.0.1:8765/web/order/1003?ypdineapp", Shadows.shadowOf(page).getLastLoadedUrl());
    }
}
