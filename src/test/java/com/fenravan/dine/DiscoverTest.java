/*
 * Drives the discovery screens end to end under Robolectric. Each test starts an activity, waits
 * for loaded content to appear, then acts on the views and checks either the next screen or the
 * favourites kept in UserPreferences. Screens are chained with follow, which takes the activity
 * the previous one launched. Tests that depend on the day pin the Joda clock and restore it in a
 * finally block, so later tests see system time again. The Ontario geocoder shadow is applied only
 * to the contest test, through its @Config.
 */
package com.fenravan.dine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenravan.dine.activities.ContestActivity;
import com.fenravan.dine.activities.CuratorDetailActivity;
import com.fenravan.dine.activities.EventActivity;
import com.fenravan.dine.activities.FavoritesActivity;
import com.fenravan.dine.activities.InspireActivity;
import com.fenravan.dine.activities.MainActivity;
import com.fenravan.dine.activities.PlayListDetailActivity;
import com.fenravan.dine.models.DineMerchantPreference;
import com.fenravan.dine.models.DinePlayListPreference;
import com.fenravan.dine.utils.UserPreferences;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import static com.fenravan.dine.BookingTest.findText;
import static com.fenravan.dine.BookingTest.findType;
import static com.fenravan.dine.BookingTest.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inspire, playlists, curators, events, favourites, contest. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels: the favourites' remove icon must show on its white row
public class DiscoverTest extends AppTestBase {

    /**
     * Application context used to build every intent and to write favourites directly before an
     * activity starts.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void inspireListsPlaylistsByThemeAndCity() throws Exception {
        // The concierge city is set before the activity starts, so it is already in place when
        // Inspire loads its playlists.
        UserPreferences.setConciergeCity("Montreal");
        InspireActivity inspire = (InspireActivity) start(new Intent(app, InspireActivity.class));
        // Both cards load asynchronously, so waitFor polls until each title is present rather than
        // reading the list once.
        waitFor(() -> findText(root(inspire), "Best terraces in Montreal") != null
                && findText(root(inspire), "Date night in Montreal") != null);
        // a card shows its picture and a single "#" before its tag
        View card = (View) findText(root(inspire), "Best terraces in Montreal").getParent();
        // The card is taken as the parent of the title text, so the avatar and hashtag lookups
        // stay within that one card.
        assertTrue(onScreen(card.findViewById(R.id.avatar)));
        // An exact match, so a doubled prefix on the tag would fail here.
        assertEquals("#all", ((TextView) card.findViewById(R.id.list_item_playlist_hashtag)).getText().toString());

        // theme: Romantic, picked on a list that hides the playlists and the buttons under it
        inspire.findViewById(R.id.inspire_theme_btn).performClick();
        // The option is looked up inside main_content, so the same text on a button label
        // elsewhere is not picked up.
        waitFor(() -> findText(inspire.findViewById(R.id.main_content), "Romantic") != null);
        assertTrue(onScreen(findText(inspire.findViewById(R.id.main_content), "Romantic")));
        // onScreen checks real visibility, so this proves the theme list covers the cards and not
        // merely that they are attached.
        assertFalse(onScreen(findText(card, "Best terraces in Montreal")));
        assertFalse(onScreen(inspire.findViewById(R.id.inspire_city_btn)));
        findText(inspire.findViewById(R.id.main_content), "Romantic").performClick();
        // Lets the click's posted work run before the button label and the pager are read.
        idle();
        ViewPager pager = inspire.findViewById(R.id.viewpager);
        assertEquals("Romantic", ((android.widget.Button) inspire.findViewById(R.id.inspire_theme_btn)).getText().toString());
        // Both conditions are needed: the new playlist must appear and the terrace playlist must
        // be gone from the same page.
        waitFor(() -> findText(currentPage(pager), "Date night in Montreal") != null
                && findText(currentPage(pager), "Best terraces") == null);
        assertTrue(onScreen(findText(currentPage(pager), "Date night in Montreal")));

        // city: Toronto, once the cities with playlists are known
        waitFor(() -> ((android.util.SparseArray<?>) ReflectionHelpers.getField(inspire, "mCities")).size() > 1);
        inspire.findViewById(R.id.inspire_city_btn).performClick();
        waitFor(() -> findText(inspire.findViewById(R.id.main_content), "Toronto") != null);
        findText(inspire.findViewById(R.id.main_content), "Toronto").performClick();
        waitFor(() -> "Toronto".equals(((android.widget.Button) inspire.findViewById(R.id.inspire_city_btn)).getText().toString()));
        // currentPage can return null while the pager is being rebuilt, so the null check comes
        // before the text lookup.
        waitFor(() -> currentPage(pager) != null && findText(currentPage(pager), "Date night in Montreal") == null);
        inspire.findViewById(R.id.inspire_theme_btn).performClick();
        waitFor(() -> findText(inspire.findViewById(R.id.main_content), "Comfort food") != null);
        findText(inspire.findViewById(R.id.main_content), "Comfort food").performClick();
        waitFor(() -> findText(currentPage(pager), "Toronto comfort food") != null);
        // After both the city and the theme have changed, nothing on the page may still carry the
        // Montreal text.
        assertNull(findText(currentPage(pager), "Montreal"));
    }

    /**
     * Asks the adapter for the fragment at the current position and returns its view, which is
     * null until that fragment has created it.
     */
    private static View currentPage(ViewPager pager) {
        return ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    @Test
    public void playlistShowsCuratorAndMerchantsAndCanBeFavourited() throws Exception {
        PlayListDetailActivity playlist = (PlayListDetailActivity) start(new Intent(app, PlayListDetailActivity.class)
                .putExtra("playlist_id", "p1").putExtra("playlist_title", "Best terraces in Montreal"));
        waitFor(() -> findText(root(playlist), "Sophie Tremblay") != null);
        assertNotNull(findText(root(playlist), "Chez Lucien"));
        // Checked first, so the assertion after the click proves that the like action added the
        // playlist.
        assertFalse(UserPreferences.isFavoritePlaylist("p1"));
        shadowOf(playlist).clickMenuItem(R.id.action_like);
        assertTrue(UserPreferences.isFavoritePlaylist("p1"));
    }

    @Test
    public void curatorsGridOpensCuratorWhoCanBeFollowed() throws Exception {
        UserPreferences.setConciergeCity("Montreal");
        InspireActivity inspire = (InspireActivity) start(new Intent(app, InspireActivity.class));
        // Opens the curators grid through the Inspire options menu instead of through a layout
        // button.
        shadowOf(inspire).clickMenuItem(R.id.action_curators);
        waitFor(() -> findText(inspire.findViewById(R.id.main_content), "Sophie Tremblay") != null);
        View text = findText(inspire.findViewById(R.id.main_content), "Sophie Tremblay");
        assertTrue(onScreen(text));
        // The grid must cover the theme button, the same way the theme list covers the cards.
        assertFalse(onScreen(inspire.findViewById(R.id.inspire_theme_btn)));
        ((View) text.getParent()).findViewById(R.id.avatar).performClick();
        CuratorDetailActivity curator = (CuratorDetailActivity) follow(inspire);
        // The curator page is ready once its pager holds two pages.
        waitFor(() -> findType(root(curator), ViewPager.class).getAdapter().getCount() == 2);
        assertFalse(UserPreferences.isFavoriteCurator("a1"));
        // The like is clicked only after the private mDslAuthor field holds the loaded curator, so
        // the click acts on real data.
        waitFor(() -> ReflectionHelpers.getField(curator, "mDslAuthor") != null);
        shadowOf(curator).clickMenuItem(R.id.action_like);
        assertTrue(UserPreferences.isFavoriteCurator("a1"));
    }

    @Test
    public void eventListsItsPlaylists() throws Exception {
        // The event screen is driven only by the dimset id and title extras; no city is set here.
        EventActivity event = (EventActivity) start(new Intent(app, EventActivity.class)
                .putExtra("key_dimset_id", "ds-holidays").putExtra("key_title", "Holiday feasts"));
        waitFor(() -> findText(root(event), "Holiday feasts in Toronto") != null);
        // Only the event's own playlists are listed, not the general ones.
        assertNull(findText(root(event), "Best terraces"));
    }

    @Test
    public void homeEventIsListedInInspireAndOpensTheEvent() throws Exception {
        // The clock is pinned inside the holiday period so that the holiday event counts as
        // current.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 12, 14, 12, 0).getMillis()); // in the holidays
        try {
            // The user's position and the concierge city both point at Toronto, whose event is
            // expected.
            userAt(43.65, -79.38);
            UserPreferences.setConciergeCity("Toronto");
            MainActivity home = (MainActivity) start(new Intent(app, MainActivity.class));
            ViewGroup banner = home.findViewById(R.id.carousel_banner).findViewById(R.id.carousel_container);
            // Waits for home's banner to fill, so that home's loading has finished before
            // navigating away.
            waitFor(() -> banner.getChildCount() > 0);
            // Calls the drawer's selection listener directly instead of opening the drawer and
            // tapping the item.
            home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_inspire_me));
            InspireActivity inspire = (InspireActivity) follow(home);
            waitFor(() -> findText(root(inspire), "Holiday feasts - ") != null);
            View row = (View) findText(root(inspire), "Holiday feasts - ").getParent();
            assertTrue(onScreen(row.findViewById(R.id.avatar)));
            row.performClick();
            EventActivity event = (EventActivity) follow(inspire);
            waitFor(() -> findText(root(event), "Holiday feasts in Toronto") != null);
        } finally {
            // Restores system time even when an assertion fails, so the pinned clock cannot leak
            // into other tests.
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    @Test
    public void favouritesListAndEditModeRemoves() throws Exception {
        // Gson's fromJson(String) parses leniently, so single quotes and unquoted keys are
        // accepted here.
        DineMerchantPreference place = new com.google.gson.Gson().fromJson(
                "{id:'1003',title:'Sushi Kaze',url:'http://127.0.0.1:8765/img/1003.png'}", DineMerchantPreference.class);
        // The place and the playlist are stored before the activity starts, so both appear in its
        // first lists.
        UserPreferences.addFavoritePlace(app, place);
        UserPreferences.addFavoritePlaylist(app, new com.google.gson.Gson().fromJson(
                "{id:'p2',name:[{languageCode:'en',text:'Date night in Montreal'}]}", DinePlayListPreference.class));
        FavoritesActivity favorites = (FavoritesActivity) start(new Intent(app, FavoritesActivity.class));
        RecyclerView list = findType(root(favorites), RecyclerView.class);
        waitFor(() -> findText(list, "Sushi Kaze") != null);
        // Edit mode is what reveals the remove icon on each row.
        shadowOf(favorites).clickMenuItem(R.id.action_edit);
        idle();
        // Child 0 is the only stored place.
        View remove = list.getChildAt(0).findViewById(R.id.img_remove);
        assertTrue(remove.isShown());
        // Visibility alone is not enough: the icon must actually draw non-white pixels over its
        // white row.
        assertTrue(drawsOnWhite(remove));
        remove.performClick();
        idle();
        assertFalse(UserPreferences.isFavoritePlace("1003"));
        // The row must leave the list as well as the preferences.
        assertNull(findText(list, "Sushi Kaze"));

        // the Lists tab, built after Edit, removes too
        ((TabLayout) favorites.findViewById(R.id.tabs)).getTabAt(2).select();
        waitFor(() -> findText(root(favorites), "Date night in Montreal") != null);
        // The title's grandparent is the whole row that holds the remove icon.
        View row = (View) findText(root(favorites), "Date night in Montreal").getParent().getParent();
        assertTrue(row.findViewById(R.id.img_remove).isShown());
        row.findViewById(R.id.img_remove).performClick();
        idle();
        assertFalse(UserPreferences.isFavoritePlaylist("p2"));
    }

    /** Whether the view, drawn on white, shows something. */
    private static boolean drawsOnWhite(View view) {
        // The bitmap matches the view's laid-out size; Bitmap.createBitmap throws if either size
        // is zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Starting from pure white means any pixel the view paints, if not itself white, shows up
        // in the scan.
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // One differing pixel is enough, including a faintly antialiased edge.
                if (bitmap.getPixel(x, y) != Color.WHITE) return true;
            }
        }
        return false;
    }

    /** The device's geocoder: every place is in Ontario. */
    @Implements(Geocoder.class)
    public static class InOntario {
        /**
         * Replaces Geocoder.getFromLocation with one Address in Ontario at the queried
         * coordinates, ignoring max.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address address = new Address(Locale.CANADA);
            address.setAdminArea("Ontario");
            address.setLatitude(lat);
            address.setLongitude(lng);
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = InOntario.class)
    public void contestOfHomeTileOpensFromTheDrawerAndIsEnteredOnItsPage() throws Exception {
        // The contest flow needs a signed-in user, reused from the booking tests.
        BookingTest.signInTestUser();
        userAt(43.65, -79.38);
        // The clock is pinned within the contest period, so the home tile and the drawer item are
        // offered.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2017, 7, 1, 12, 0).getMillis()); // during the contest
        try {
            MainActivity home = (MainActivity) start(new Intent(app, MainActivity.class));
            ViewGroup banner = home.findViewById(R.id.carousel_banner).findViewById(R.id.carousel_container);
            waitFor(() -> banner.getChildCount() > 0);
            // The contest tile is expected to be the banner's last child.
            banner.getChildAt(banner.getChildCount() - 1).performClick();
            ContestActivity fromTile = (ContestActivity) follow(home);
            // The URL the tile loaded is kept so the drawer path can be checked against it.
            String url = shadowOf(findType(root(fromTile), WebView.class)).getLastLoadedUrl();
            fromTile.findViewById(R.id.close_button).performClick();

            // A fresh home is started after the contest closes, so the drawer menu is rebuilt.
            home = (MainActivity) start(new Intent(app, MainActivity.class));
            MenuItem item = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_contest);
            assertTrue(item.isVisible());
            home.onNavigationItemSelected(item);
            ContestActivity contest = (ContestActivity) follow(home);
            WebView web = findType(root(contest), WebView.class);
            // Both entry points must load the same contest page.
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
            // what the page's entry button does: call the page bridge
            String page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
            // The page is passed as the failure message, so a mismatch prints what was served.
            assertTrue(page, page.contains("onclick=\"button.performClick()\""));
            Object bridge = shadowOf(web).getJavascriptInterface("button");
            // Calls performClick on the object registered under "button", as the page's onclick
            // would from JavaScript.
            ReflectionHelpers.callInstanceMethod(bridge, "performClick");
            // Entering stores IS_CONTEST_ENTERED in the default shared preferences.
            assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(UserPreferences.IS_CONTEST_ENTERED, false));
            home = (MainActivity) start(new Intent(app, MainActivity.class));
            // Once entered, a newly built home no longer offers the contest in its drawer.
            assertFalse(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_contest).isVisible());
        } finally {
            // Always restores system time, as in the event test.
            DateTimeUtils.setCurrentMillisSystem();
        }
    }
}
