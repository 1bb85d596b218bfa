package com.fenravan.dine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.fenravan.dine.activities.ContestActivity;
import com.fenravan.dine.activities.CuratorDetailActivity;
import com.fenravan.dine.activities.EventActivity;
import com.fenravan.dine.activities.FavoritesActivity;
import com.fenravan.dine.activities.InspireActivity;
import com.fenravan.dine.activities.PlayListDetailActivity;
import com.fenravan.dine.models.DineMerchantPreference;
import com.fenravan.dine.utils.ContestInfo;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.UserPreferences;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static com.fenravan.dine.BookingTest.findText;
import static com.fenravan.dine.BookingTest.findType;
import static com.fenravan.dine.BookingTest.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1–C6: inspire, playlists, curators, events, favourites, contest. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void inspireListsPlaylistsByThemeAndCity() throws Exception {
        UserPreferences.setConciergeCity("Montreal");
        InspireActivity inspire = (InspireActivity) start(new Intent(app, InspireActivity.class));
        waitFor(() -> findText(root(inspire), "Best terraces in Montreal") != null
                && findText(root(inspire), "Date night in Montreal") != null);

        // theme: Romantic
        inspire.findViewById(R.id.inspire_theme_btn).performClick();
        waitFor(() -> findText(inspire.findViewById(R.id.main_content), "Romantic") != null);
        findText(inspire.findViewById(R.id.main_content), "Romantic").performClick();
        idle();
        ViewPager pager = inspire.findViewById(R.id.viewpager);
        assertEquals("Romantic", ((android.widget.Button) inspire.findViewById(R.id.inspire_theme_btn)).getText().toString());
        waitFor(() -> findText(currentPage(pager), "Date night in Montreal") != null
                && findText(currentPage(pager), "Best terraces") == null);

        // city: Toronto, once the cities with playlists are known
        waitFor(() -> ((android.util.SparseArray<?>) ReflectionHelpers.getField(inspire, "mCities")).size() > 1);
        inspire.findViewById(R.id.inspire_city_btn).performClick();
        waitFor(() -> findText(inspire.findViewById(R.id.main_content), "Toronto") != null);
        findText(inspire.findViewById(R.id.main_content), "Toronto").performClick();
        waitFor(() -> "Toronto".equals(((android.widget.Button) inspire.findViewById(R.id.inspire_city_btn)).getText().toString()));
        waitFor(() -> currentPage(pager) != null && findText(currentPage(pager), "Date night in Montreal") == null);
        inspire.findViewById(R.id.inspire_theme_btn).performClick();
        waitFor(() -> findText(inspire.findViewById(R.id.main_content), "Comfort food") != null);
        findText(inspire.findViewById(R.id.main_content), "Comfort food").performClick();
        waitFor(() -> findText(currentPage(pager), "Toronto comfort food") != null);
        assertNull(findText(currentPage(pager), "Montreal"));
    }

    private static View currentPage(ViewPager pager) {
        return ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    @Test
    public void playlistShowsCuratorAndMerchantsAndCanBeFavourited() throws Exception {
        PlayListDetailActivity playlist = (PlayListDetailActivity) start(new Intent(app, PlayListDetailActivity.class)
                .putExtra("playlist_id", "p1").putExtra("playlist_title", "Best terraces in Montreal"));
        waitFor(() -> findText(root(playlist), "Sophie Tremblay") != null);
        assertNotNull(findText(root(playlist), "Chez Lucien"));
        assertFalse(UserPreferences.isFavoritePlaylist("p1"));
        shadowOf(playlist).clickMenuItem(R.id.action_like);
        assertTrue(UserPreferences.isFavoritePlaylist("p1"));
    }

    @Test
    public void curatorsGridOpensCuratorWhoCanBeFollowed() throws Exception {
        UserPreferences.setConciergeCity("Montreal");
        InspireActivity inspire = (InspireActivity) start(new Intent(app, InspireActivity.class));
        shadowOf(inspire).clickMenuItem(R.id.action_curators);
        waitFor(() -> findText(inspire.findViewById(R.id.main_content), "Sophie Tremblay") != null);
        View text = findText(inspire.findViewById(R.id.main_content), "Sophie Tremblay");
        ((View) text.getParent()).findViewById(R.id.avatar).performClick();
        CuratorDetailActivity curator = (CuratorDetailActivity) follow(inspire);
        waitFor(() -> findType(root(curator), ViewPager.class).getAdapter().getCount() == 2);
        assertFalse(UserPreferences.isFavoriteCurator("a1"));
        waitFor(() -> ReflectionHelpers.getField(curator, "mDslAuthor") != null);
        shadowOf(curator).clickMenuItem(R.id.action_like);
        assertTrue(UserPreferences.isFavoriteCurator("a1"));
    }

    @Test
    public void eventListsItsPlaylists() throws Exception {
        EventActivity event = (EventActivity) start(new Intent(app, EventActivity.class)
                .putExtra("key_dimset_id", "ds-holidays").putExtra("key_title", "Holiday feasts"));
        waitFor(() -> findText(root(event), "Holiday feasts in Toronto") != null);
        assertNull(findText(root(event), "Best terraces"));
    }

    @Test
    public void favouritesListAndEditModeRemoves() throws Exception {
        DineMerchantPreference place = new com.google.gson.Gson().fromJson(
                "{id:'1003',title:'Sushi Kaze',url:'http://127.0.0.1:8765/img/1003.png'}", DineMerchantPreference.class);
        UserPreferences.addFavoritePlace(app, place);
        FavoritesActivity favorites = (FavoritesActivity) start(new Intent(app, FavoritesActivity.class));
        RecyclerView list = findType(root(favorites), RecyclerView.class);
        waitFor(() -> findText(list, "Sushi Kaze") != null);
        shadowOf(favorites).clickMenuItem(R.id.action_edit);
        idle();
        View remove = list.getChildAt(0).findViewById(R.id.img_remove);
        assertTrue(remove.isShown());
        remove.performClick();
        idle();
        assertFalse(UserPreferences.isFavoritePlace("1003"));
        assertNull(findText(list, "Sushi Kaze"));
    }

    @Test
    public void contestPageIsShownAndEntryRemembered() throws Exception {
        BookingTest.signInTestUser();
        ContestInfo contest = new ContestInfo(DateTime.now().minusDays(1) + "/" + DateTime.now().plusDays(10),
                "http://127.0.0.1:8765/contest/", "Ontario");
        Activity activity = start(new Intent(app, ContestActivity.class).putExtra(DineUtils.KEY_CONTEST_INFO, contest));
        WebView web = findType(root(activity), WebView.class);
        assertEquals("http://127.0.0.1:8765/contest/", shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("button");
        ReflectionHelpers.callInstanceMethod(bridge, "performClick");
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(UserPreferences.IS_CONTEST_ENTERED, false));
    }
}
