/*
 * Checks that tracking events from real screens and from the install tracker arrive with the
 * expected properties. Hits on the tag-manager side are read from Analytics.HITS through hit,
 * which polls until a match appears. The Amplitude check reads the client's stored events through
 * reflection. One test opens a merchant page, one taps a search result card with a real touch, and
 * one feeds campaign conversion data straight to the tracker.
 */
package com.fenravan.dine;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.fenravan.android.analyticskit.Ams;
import com.fenravan.android.analyticskit.tracker.ConvertionTracker;
import com.fenravan.dine.utils.IntentLauncher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Page views and clicks built from the bundled configuration reach the targets. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends AppTestBase {

    /**
     * Polls the recorded hits until one has this event name and this value under key. If several
     * match, the last one in the list wins.
     */
    private static Map<String, String> hit(String event, String key, String value) throws InterruptedException {
        Map<String, String>[] found = new Map[1];
        await(() -> {
            for (Map<String, String> h : Analytics.HITS) {
                if (event.equals(h.get("event_name")) && value.equals(h.get(key))) {
                    found[0] = h;
                }
            }
            return found[0] != null;
        });
        // If nothing matched, the message lists every hit, so a failure shows what was actually
        // sent.
        assertNotNull("no " + event + " hit with " + key + "=" + value + " in " + Analytics.HITS, found[0]);
        return found[0];
    }

    @Test
    public void merchantPageViewReachesTagManagerAndAmplitude() throws Exception {
        start(IntentLauncher.createMerchantDetailIntent(RuntimeEnvironment.getApplication(), "1001", "Chez Lucien"));
        // The page view must carry the merchant name passed in the intent.
        Map<String, String> view = hit("view_MerchantDetailActivity", "merchant_name", "Chez Lucien");
        assertEquals("true", view.get("has_booking"));
        assertEquals("1626/29/hit", view.get("path"));

        // AmplitudeClient keeps its events in a private dbHelper field. Reflection reaches it and
        // its private getEvents, which is called with -1 for both arguments.
        Field dbHelper = AmplitudeClient.class.getDeclaredField("dbHelper");
        dbHelper.setAccessible(true);
        Object db = dbHelper.get(Amplitude.getInstance());
        Method events = db.getClass().getDeclaredMethod("getEvents", long.class, long.class);
        events.setAccessible(true);
        boolean[] logged = new boolean[1];
        await(() -> {
            try {
                // Each stored event is a JSONObject. Once any event is this merchant's page view,
                // the flag stays true across polls.
                for (Object e : (List<?>) events.invoke(db, -1L, -1L)) {
                    JSONObject event = (JSONObject) e;
                    logged[0] |= event.getString("event_type").equals("view_MerchantDetailActivity")
                            && "Chez Lucien".equals(event.getJSONObject("event_properties").optString("merchant_name"));
                }
            } catch (Exception e) {
                // Checked reflection and JSON exceptions become an AssertionError, so the failure
                // carries its cause.
                throw new AssertionError(e);
            }
            return logged[0];
        });
        assertTrue("Amplitude did not log the page view", logged[0]);
    }

    @Test
    public void tapOnAMerchantCardSendsItsClickEvent() throws Exception {
        Activity results = searchResults("restaurant", "Montreal");
        View list = results.findViewById(R.id.serp_container);
        // Results arrive asynchronously; the wait ends once at least one row title is shown.
        await(() -> !texts(list, R.id.list_item_serp_title).isEmpty());

        View title = results.findViewById(R.id.list_item_serp_title);
        View card = title;
        // Walks up from the first title to the nearest ancestor carrying an analytic tag, which is
        // the view whose click is tracked.
        while (card.getTag(R.id.analytic_tag) == null) {
            card = (View) card.getParent();
        }
        // The card's centre in window coordinates. For example, a card at (0, 200) that is 1080 by
        // 300 gives (540, 350).
        int[] at = new int[2];
        card.getLocationInWindow(at);
        float x = at[0] + card.getWidth() / 2f;
        float y = at[1] + card.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        ViewGroup decor = (ViewGroup) results.getWindow().getDecorView();
        // A down then up pair, 50 ms apart, is sent through the decor view instead of
        // performClick, so the touch takes the same dispatch path as a finger.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Map<String, String> click = hit("click_list_item_merchant", "platform", "dine-android");
        // The first row: the nearest match.
        assertEquals("Sushi Kaze", click.get("merchant_name"));
        assertEquals("1003", click.get("merchant_id"));
        assertEquals("0", click.get("position"));
    }

    @Test
    public void conversionWithCampaignDataSendsTheInstallEvent() throws Exception {
        // AppsFlyer delivers the conversion data to the tracker set up as DineApp does.
        ConvertionTracker tracker = new ConvertionTracker(RuntimeEnvironment.getApplication(), DineApp.getPlatformID());
        // The callback forwards whatever parameters the tracker produces to the install tracking
        // call, under the name CampaignTracker.
        tracker.init(params -> Ams.get().sendAppInstallTracking(params, "CampaignTracker"));
        Map<String, String> conversion = new HashMap<>();
        conversion.put("af_status", "Non-organic");
        conversion.put("media_source", "Facebook Ads");
        conversion.put("campaign", "spring-promo");
        // Calling the listener method directly delivers non-organic data with a source and a
        // campaign. The resulting install hit must map them to its campaign fields.
        tracker.onInstallConversionDataLoaded(conversion);
        Map<String, String> install = hit("campaign-tracking", "campaign_name", "spring-promo");
        assertEquals("Facebook Ads", install.get("campaign_source"));
        assertEquals("paid", install.get("campaign_medium"));
    }
}
