/*
 * Calls the app's web-service clients against the local server and checks what their callbacks
 * receive: reviews for one merchant, merchant searches with several filter keys, a reservation
 * search with two values for one key, and a cart read by merchant id. Each callback stores its
 * result in an AtomicReference. await then advances the main looper and sleeps until that
 * reference is set, and the test casts the result to the expected type.
 */
package com.fenravan.dine;

import com.fenravan.dine.models.DineTripAdvisorReview;
import com.fenravan.dine.models.DineTripAdvisorReviewList;
import com.fenravan.dine.models.Dimension;
import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.models.bo.DslSearch;
import com.fenravan.dine.models.bo.DslSearchResponse;
import com.fenravan.dine.webservices.DslWebService;
import com.fenravan.dine.webservices.LocWebService;
import com.fenravan.dine.webservices.SingleAppApi;
import com.fenravan.dine.webservices.singleapp.SingleAppCart;

import com.google.android.gms.maps.model.LatLng;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The web-service clients: TripAdvisor reviews of both languages, search filters, carts per merchant. */
@RunWith(RobolectricTestRunner.class)
public class WebServicesTest extends AppTestBase {

    /** Calls back with the body, or with null after a failure. */
    private static <T> Callback<T> into(AtomicReference<Object> out) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A failed response stores the string "failed" rather than leaving null. await
                // therefore still ends, and the later cast to the body type fails at once instead
                // of timing out.
                out.set(response.isSuccessful() ? response.body() : "failed");
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                out.set("failed");
            }
        };
    }

    @Test
    public void tripAdvisorReviewsOfBothLanguagesReachTheHandler() throws Exception {
        AtomicReference<Object> out = new AtomicReference<>();
        // ResponseHandler2 has its own success and failure methods, so into is not used here;
        // failure again stores "failed" so the wait ends.
        LocWebService.getInstance().getAllTripAdvisorReviews("1001", 0, 100, new LocWebService.ResponseHandler2<DineTripAdvisorReviewList>() {
            @Override
            public void onSuccess(DineTripAdvisorReviewList content) {
                out.set(content);
            }

            @Override
            public void onFailure(Throwable t) {
                out.set("failed");
            }
        });
        await(() -> out.get() != null);
        List<String> titles = new ArrayList<>();
        for (DineTripAdvisorReview review : ((DineTripAdvisorReviewList) out.get()).getData().getReviews()) {
            titles.add(review.getTitle());
            // Every review must come with a parsed creation date, not just a title.
            assertNotNull(review.getCreationDate());
        }
        // The expected titles mix French and English in a fixed order, so the handler must get one
        // list holding reviews of both languages.
        assertEquals(Arrays.asList("Superbe", "Charming bistro", "Pricey but good"), titles);
    }

    private List<String> search(String... cuisines) throws Exception {
        HashMap<String, List<Dimension>> filters = new HashMap<>();
        // theme and hasOnlineOrdering stay fixed for every call; only the cuisine values change
        // between the two searches.
        filters.put("theme", Arrays.asList(new Dimension("ds-terrace", DslSearch.Comparator.EQUALS)));
        filters.put("hasOnlineOrdering", Arrays.asList(new Dimension("true", DslSearch.Comparator.EQUALS)));
        List<Dimension> cuisine = new ArrayList<>();
        for (String c : cuisines) {
            cuisine.add(new Dimension(c, DslSearch.Comparator.EQUALS));
        }
        filters.put("cuisine", cuisine);
        AtomicReference<Object> out = new AtomicReference<>();
        DslWebService.getInstance().searchMerchant2("", "Montreal", filters, 0, into(out));
        return ids(out);
    }

    @SuppressWarnings("unchecked")
    private static List<String> ids(AtomicReference<Object> out) throws Exception {
        await(() -> out.get() != null);
        List<String> ids = new ArrayList<>();
        // Only the first search result's merchants are read, in the order the server returned
        // them.
        for (DslMerchant m : ((DslSearchResponse<DslMerchant>) out.get()).getFirstSearchResult().getMerchants()) {
            ids.add(m.getMerchantId());
        }
        return ids;
    }

    @Test
    public void searchKeepsEveryFilterKey() throws Exception {
        // Each pair of these three filters matches one merchant; all three together match none.
        assertTrue(search("french", "japanese").isEmpty());
        assertEquals(Arrays.asList("1002"), search("french", "japanese", "italian"));
    }

    @Test
    public void reservationSearchOrsTheValuesOfOneKey() throws Exception {
        HashMap<String, List<Dimension>> filters = new HashMap<>();
        filters.put("cuisine", Arrays.asList(new Dimension("french", DslSearch.Comparator.EQUALS),
                new Dimension("italian", DslSearch.Comparator.EQUALS)));
        AtomicReference<Object> out = new AtomicReference<>();
        DslWebService.getInstance().searchMerchantReservations2("", new LatLng(45.5017, -73.5673), filters, 2,
                DateTime.now(), 0, null, into(out));
        // The ids are compared as sets, so the order in which the two merchants come back does not
        // matter. Both must be found, although each cuisine value is listed separately under the
        // one key.
        assertEquals(new HashSet<>(Arrays.asList("1001", "1002")), new HashSet<>(ids(out)));
    }

    @Test
    public void cartIsReadForTheMerchantAsked() throws Exception {
        AtomicReference<Object> out = new AtomicReference<>();
        // The cart is requested for merchant 1002, and the returned cart's id must echo that same
        // merchant id.
        SingleAppApi.getInstance().viewCart2("1002", into(out));
        await(() -> out.get() != null);
        assertEquals("1002", ((SingleAppCart) out.get()).getId());
    }
}
