/*
 * Builds DSL search, transaction, lookup and command requests for dining data (merchants,
 * playlists, authors, regions, activities, bookings, ratings) and sends them through one lazily
 * built Retrofit service. Most public methods fill a builder, log the request JSON in debug
 * builds, then enqueue the call with the caller's callback; searchPlaylistSync2 instead runs the
 * call on the calling thread. getService builds the HTTP client from properties chosen by suffix
 * and rebuilds it after setSuffix marks it stale. The constructor refuses to run while
 * ServiceRegistry already holds an instance, and getInstance returns whatever the registry holds.
 */
package com.fenravan.dine.webservices;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenravan.android.login.YIDSessionManager;
import com.fenravan.android.webservice.dsl.bo.DslBookingAvailabilities;
import com.fenravan.android.webservice.dsl.bo.DslBookingAvailability;
import com.fenravan.android.webservice.dsl.bo.DslBookingResponse;
import com.fenravan.android.webservice.dsl.bo.DslLookupResponse;
import com.fenravan.android.webservice.dsl.request.DslCommand;
import com.fenravan.android.webservice.dsl.request.DslLookup;
import com.fenravan.android.webservice.dsl.request.DslTransaction;
import com.fenravan.android.webservice.dsl.request.DslTransaction.DataBinding;
import com.fenravan.android.core.ServiceRegistry;
import com.fenravan.android.common.util.StringUtils;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.models.Dimension;
import com.fenravan.dine.models.DineActivities;
import com.fenravan.dine.models.bo.DslAuthor;
import com.fenravan.dine.models.bo.DslBookableHour;
import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.models.bo.DslMerchantPlaylist;
import com.fenravan.dine.models.bo.DslRegion;
import com.fenravan.dine.models.bo.DslSearch;
import com.fenravan.dine.models.bo.DslSearch.Comparator;
import com.fenravan.dine.models.bo.DslSearch.DslCollection;
import com.fenravan.dine.models.bo.DslSearchResponse;
import com.fenravan.dine.models.bo.DslWhen;
import com.fenravan.dine.utils.AppProperties;
import com.fenravan.dine.utils.DineLog;
import com.fenravan.dine.utils.DineUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static com.fenravan.android.webservice.dsl.request.DslLookup.DslAttribute.RATED_ID;
import static com.fenravan.android.webservice.dsl.request.DslLookup.DslCollection.MERCHANT;
import static com.fenravan.android.webservice.dsl.request.DslLookup.DslCollection.RATING_REVIEW;
import static com.fenravan.android.webservice.dsl.request.DslTransaction.Action.CREATE;
import static com.fenravan.android.webservice.dsl.request.DslTransaction.Action.GET;
import static com.fenravan.android.webservice.dsl.request.DslTransaction.Action.UPDATE;
import static com.fenravan.android.webservice.dsl.request.DslTransaction.DataBinding.AVAILABILITY;
import static com.fenravan.android.webservice.dsl.request.DslTransaction.Type.BOOKING;
import static com.fenravan.dine.models.bo.DslSearch.DslCollection.LIST_DIMENSIONSET;
import static com.fenravan.dine.models.bo.DslSearch.DslCollection.PLAYLIST;
import static com.fenravan.dine.models.bo.DslSearch.DslContext.EAT;

public class DslWebService {

    /**
     * Map key whose presence switches merchant searches from PROXIMITY to an availability search
     * type; only the key is checked, never its values.
     */
    private static final String HAS_RESERVATION = "hasReservation";
    private static final String HAS_ORDERING = "hasOnlineOrdering";

    protected static final String TAG = DineLog.getLogTag(DslWebService.class);
    /**
     * Page size for searchMerchantReservations2, so page 3 starts at offset 15.
     */
    private static final int COUNT = 5;

    /**
     * Picks which dsl.baseurl, dsl.key and dsl.secret properties getService reads; null or empty
     * becomes prod when the service is next built.
     */
    protected String suffix = "prod";
    protected Gson gson;

    protected DineDslApiRestService service;
    /**
     * Set by setSuffix so that the next getService call rebuilds the client and service with the
     * new properties.
     */
    private boolean shouldRefreshService = false;

    private OkHttpClient client;

    /**
     * Throws if the registry already holds a DslWebService; the constructor does not register
     * itself, it only creates the Gson used both for debug logging and for Retrofit conversion.
     */
    public DslWebService(Context context) {
        if (ServiceRegistry.get(DslWebService.class) != null) {
            throw new RuntimeException("Singleton already exist " + getClass());
        }
        gson = createGson();
    }

    @SuppressWarnings({"WeakerAccess"})
    public static DslWebService getInstance() {
        return ServiceRegistry.get(DslWebService.class);
    }

    @SuppressWarnings({"WeakerAccess"})
    public DineDslApiRestService getService() {

        // Builds on first use and again after setSuffix; otherwise the cached service is returned,
        // so property values are read only at build time.
        if (service == null || shouldRefreshService) {

            // With no suffix the keys read are dsl.baseurl.prod, dsl.key.prod and dsl.secret.prod.
            if (suffix == null || suffix.length() == 0) {
                suffix = "prod";
            }

            final AppProperties pr = ServiceRegistry.get(AppProperties.class);
            // Keys are formed by appending the suffix, e.g. a suffix of test reads
            // dsl.baseurl.test, dsl.key.test and dsl.secret.test.
            String endPoint = pr.getProperty("dsl.baseurl." + suffix);
            String key = pr.getProperty("dsl.key." + suffix);
            String secret = pr.getProperty("dsl.secret." + suffix);

            // Every request gets an Authorization header from DineUtils.buildBasicAuth(key,
            // secret); the lambda captures the key and secret read above, so new credentials need
            // a rebuild. Connect and read time out after 45 seconds.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().addHeader("Authorization", DineUtils.buildBasicAuth(key, secret)).build()))
                    .connectTimeout(45, TimeUnit.SECONDS)
                    .readTimeout(45, TimeUnit.SECONDS);
            // Debug builds add BASIC-level logging, placed after the auth interceptor in the
            // chain.
            if (DineApp.isDebug()) {
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
                builder.addInterceptor(interceptor);
            }

            client = builder.build();

            // Retrofit converts with the same Gson used for logging, so request dates go out in
            // the createGson format.
            service = new Retrofit.Builder()
                    .baseUrl(endPoint)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build().create(DineDslApiRestService.class);

            // Cleared only once the build has finished; if building throws, the flag stays set and
            // the next call tries again.
            shouldRefreshService = false;
        }
        return service;
    }

    /**
     * Only marks the service stale; the rebuild happens lazily on the next getService call.
     */
    public void setSuffix(String suffix) {
        this.suffix = suffix;
        this.shouldRefreshService = true;
    }

    /**
     * Looks up one playlist by its id in the PLAYLIST collection.
     */
    public void searchPlaylist(String playlist_id, Callback<DslSearchResponse<DslMerchantPlaylist>> callback) {
        DslSearch.Request request = DslSearch.Builder()
                .withId(playlist_id)
                .withCollection(PLAYLIST)
                .build();
        logDebug(TAG, gson.toJson(request));
        getService().searchMerchantPlaylist(request).enqueue(callback);
    }

    /**
     * Writes at info level, and only when the app runs as a debug build.
     */
    private void logDebug(String tag, String messages) {
        if (DineApp.isDebug()) {
            DineLog.info(tag, messages);
        }
    }


    /**
     * Searches the AUTHOR collection for the author whose id equals authorId.
     */
    public void searchCurator2(String authorId, Callback<DslSearchResponse<DslAuthor>> callback) {
        DslSearch.Request request = DslSearch.Builder()
                .withAuthorId(authorId, Comparator.EQUALS)
                .withCollection(DslCollection.AUTHOR)
                .build();
        logDebug(TAG, gson.toJson(request));

        getService().searchCurator(request).enqueue(callback);
    }

    /**
     * Asks for the first 40 EAT-context authors of a city; unlike the other searches it does not
     * log the request.
     */
    public void searchCuratorByCity(String city, final Callback<DslSearchResponse<DslAuthor>> callback) {
        DslSearch.Request request = DslSearch.Builder()
                .withCollection(DslCollection.AUTHOR)
                .withContext(EAT)
                .withCity(city)
                .withFilter(new DslSearch.DslPageFilter(0, 40))
                .build();
        getService().searchCurator(request).enqueue(callback);
    }

    /**
     * Asks for EAT-context regions with no page filter, so the page size is left to the server.
     */
    public void searchRegion2(final Callback<DslSearchResponse<DslRegion>> callback) {
        DslSearch.Request request = DslSearch.Builder()
                .withCollection(DslCollection.REGION)
                .withContext(EAT)
                .build();

        logDebug(TAG, gson.toJson(request));

        getService().searchRegion(request).enqueue(callback);
    }

    /**
     * Fetches one merchant by id, asking for text in the app locale.
     */
    public void searchMerchantById(String merchantId, final Callback<DslSearchResponse<DslMerchant>> callback) {
        DslSearch.Request request = DslSearch.Builder()
                .withId(merchantId)
                .withCollection(DslCollection.MERCHANT)
                .withLanguage(DineApp.getLocale())
                .withContext(EAT)
                .build();
        logDebug(TAG, gson.toJson(request));
        getService().searchMerchantN(request).enqueue(callback);
    }

    /**
     * page goes to DslPageFilter unchanged as its first argument, whereas the merchant searches
     * pass page times page size.
     */
    public void searchActivities2(String city, int page, int count, final Callback<DslSearchResponse<DineActivities>> callback) {
        DslSearch.Request request = DslSearch.Builder()
                .withCity(city)
                .withCollection(LIST_DIMENSIONSET)
                .withContext(EAT)
                .withFilter(new DslSearch.DslPageFilter(page, count))
                .build();
        logDebug(TAG, gson.toJson(request));
        getService().searchActivities(request).enqueue(callback);
    }

    /**
     * Pages of 50 merchants ordered by DISTANCE: page 0 starts at 0 and page 2 at 100. confs must
     * not be null, because containsKey runs before the null check in applyMapDimensions.
     */
    public void searchMerchant2(String term, String city, HashMap<String, List<Dimension>> confs,
                               int page, final Callback<DslSearchResponse<DslMerchant>> callback) {
        DslSearch.Builder builder = DslSearch.Builder();
        builder.withWhat(term);
        builder.withCollection(DslCollection.MERCHANT)
                .withContext(EAT)
                .withFilter(new DslSearch.DslPageFilter(page * 50, 50, "DISTANCE"));
        builder.withCity(city);
        // A hasReservation key selects AVAILABILITY, otherwise PROXIMITY.
        builder.withSearchType(confs.containsKey(HAS_RESERVATION) ? "AVAILABILITY" : "PROXIMITY");

        applyMapDimensions(confs, builder);

        DslSearch.Request request = builder.build();
        logDebug(TAG, gson.toJson(request));

        getService().searchMerchant(request).enqueue(callback);
    }

    /**
     * Same request as searchMerchant2, except that a point replaces the city; confs must not be
     * null here either.
     */
    public void searchMerchantNearby(String term, LatLng geo, HashMap<String, List<Dimension>> confs,
                                     int page, final Callback<DslSearchResponse<DslMerchant>> callback) {
        DslSearch.Builder builder = DslSearch.Builder();
        builder.withWhat(term);
        builder.withCollection(DslCollection.MERCHANT)
                .withContext(EAT)
                .withFilter(new DslSearch.DslPageFilter(page * 50, 50, "DISTANCE"));
        builder.withSearchType(confs.containsKey(HAS_RESERVATION) ? "AVAILABILITY" : "PROXIMITY");
        // Without a location the search is still sent, centred at 0.0, 0.0.
        if (geo != null)
            builder.withGeo(geo.latitude, geo.longitude);
        else builder.withGeo(0.0, 0.0);

        applyMapDimensions(confs, builder);

        DslSearch.Request request = builder.build();
        logDebug(TAG, gson.toJson(request));

        getService().searchMerchant(request).enqueue(callback);
    }

    /**
     * Pages of COUNT (5) merchants by DISTANCE. Unlike the other merchant searches, confs is
     * turned into dimensions by an inline loop rather than applyMapDimensions, and every list in
     * it must hold at least one Dimension.
     */
    public void searchMerchantReservations2(String term, LatLng geo, HashMap<String, List<Dimension>> confs, int guests, DateTime dateWhen,
                                           int page, Integer merchantCount, final Callback<DslSearchResponse<DslMerchant>> callback) {
        DslSearch.Builder builder = DslSearch.Builder();
        builder.withWhat(term);
        builder.withCollection(DslCollection.MERCHANT)
                .withContext(EAT)
                .withFilter(new DslSearch.DslPageFilter(page * COUNT, COUNT, "DISTANCE"));

        // When given, merchantCount is sent through withOffset as well as the page filter.
        if (merchantCount != null) {
            builder.withOffset(merchantCount);
        }

        boolean requireReservation = confs.containsKey(HAS_RESERVATION);
        // With hasReservation the type is AVAILABILITY_BACKFILL, otherwise PROXIMITY.
        builder.withSearchType(requireReservation ? "AVAILABILITY_BACKFILL" : "PROXIMITY");

        if (geo != null)
            builder.withGeo(geo.latitude, geo.longitude);
        else builder.withGeo(0.0, 0.0);

        // dateWhen is only read in this branch, so it may be null when no reservation is required
        // but must be set when one is.
        if (requireReservation) {

            // The window opens 105 minutes before the requested time and lasts 4h: for a 20:00
            // request it runs from 18:15 to 22:15.
            DateTime sub = dateWhen.minusMinutes(105);
            String modifiedDate = DateTimeFormat.forPattern("YYYY-MM-dd'T'HH:mm:ss'.'S").print(sub);
            DslWhen when = new DslWhen(modifiedDate, "4h");
            builder.withWhen(when);
        }

        // Guest count is sent for every search type, not only availability searches.
        builder.withGuests(guests);

        // Each key becomes one dimension whose values are ORed, as in DineUtils.buildSearchFilters;
        // the keys are combined with AND.
        for (Iterator<Map.Entry<String, List<Dimension>>> it = confs.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, List<Dimension>> entry = it.next();
            List<Dimension> pairs = entry.getValue();

            // get(0) throws on an empty list. The first value stands alone and each later one is
            // prefixed by the OR comparator, the key and its own operand: values a and b under key
            // k give a, OR, k, b's operand, b. Only the first operand goes to withDimension.
            StringBuilder values = new StringBuilder(pairs.get(0).value);
            for (Dimension dim : pairs.subList(1, pairs.size())) {
                values.append(Comparator.OR.getComparator()).append(entry.getKey()).append(dim.operand.getComparator()).append(dim.value);
            }
            builder.withDimension(entry.getKey(), values, pairs.get(0).operand);
        }
        // The separate per-key dimensions are combined with AND.
        builder.setDimensionComparator(Comparator.AND);

        DslSearch.Request request = builder.build();
        logDebug(TAG, gson.toJson(request));

        getService().searchMerchantReservations(request).enqueue(callback);
    }


    /**
     * Blocking call that runs on the calling thread, so Android forbids it on the main thread. It
     * asks for one playlist of the city (offset 0, size 1); body() is null for non-2xx replies, so
     * callers get null rather than an exception, while network errors surface as IOException.
     */
    DslSearchResponse<DslMerchantPlaylist> searchPlaylistSync2(String cityId) throws Error, IOException {
        final DslSearch.Request request = DslSearch.Builder()
                .withCity(cityId)
                .withFilter(new DslSearch.DslPageFilter(0, 1))
                .withCollection(PLAYLIST)
                .build();
        logDebug(TAG, gson.toJson(request));
        Call<DslSearchResponse<DslMerchantPlaylist>> call = getService().searchPlaylistSync(request);
        Response<DslSearchResponse<DslMerchantPlaylist>> response = call.execute();
        return response.body();
    }

    // Bookings

    public void listAvailabilities(String merchantId, java.util.Date startDateTime, java.util.Date endDateTime, int guestCount,
                                   final Callback<DslBookingAvailabilities> callback) {
        // The window asked for opens 30 minutes before startDateTime, e.g. 19:00 asks from 18:30,
        // while the end time is unchanged. The language code is upper-cased, as in the other
        // booking calls except listBookableHours.
        final DslTransaction.Request request = DslTransaction.Builder()
                .withAction(GET)
                .withType(BOOKING)
                .withDataBinding(AVAILABILITY)
                .withDataLanguage(DineApp.getLangCode().toUpperCase())
                .withDataMerchantId(merchantId)
                .withDataStartDateTime(new DateTime(startDateTime).minusMinutes(30).toDate())
                .withDataEndDateTime(new DateTime(endDateTime).toDate())
                .withDataGuestCount(guestCount)
                .build();

        logDebug(TAG, gson.toJson(request));
        getService().listBookingAvailabilities(request).enqueue(callback);
    }

    /**
     * Merchant, start time and duration come from the chosen availability, and guest count and
     * note from the caller; the session token goes alongside the request as a separate argument.
     */
    public void createBooking(String ownerFirstName, String ownerLastName, String email, String phone,
                              int guestCount, String note, DslBookingAvailability bookableHour, final Callback<DslBookingResponse> callback) {
        final DslTransaction.Request request = DslTransaction.Builder()
                .withAction(CREATE)
                .withType(BOOKING)
                .withDataBinding(DataBinding.BOOKING)
                .withDataLanguage(DineApp.getLangCode().toUpperCase())
                .withDataOwnerFirstName(ownerFirstName)
                .withDataOwnerLastName(ownerLastName)
                .withDataOwnerEmail(email)
                .withDataOwnerPhoneNumber(phone)
                .withDataBookingMerchantId(bookableHour.getMerchantId())
                .withDataBookingStartDateTime(bookableHour.getStartDateTime())
                .withDataBookingDuration(bookableHour.getDuration())
                .withDataBookingGuestCount(guestCount)
                .withDataBookingNote(note).build();

        logDebug(TAG, gson.toJson(request));
        String token = YIDSessionManager.getSession().getToken();
        getService().sendBookingTransaction(token, request).enqueue(callback);
    }

    /**
     * When the user is not logged in nothing is sent and the callback is never called.
     */
    public void cancelBooking(String bookingId, final Callback<Void> callback) {
        DslTransaction.Builder requestBuilder = DslTransaction.Builder()
                .withAction(DslTransaction.Action.DELETE)
                .withType(BOOKING)
                .withDataBinding(DataBinding.BOOKING)
                .withDataLanguage(DineApp.getLangCode().toUpperCase())
                .withDataBookingId(bookingId);

        logDebug(TAG, gson.toJson(requestBuilder));
        if (YIDSessionManager.isLoggedIn()) {
            String sessionToken = YIDSessionManager.getSession().getToken();
            // A session without a token gets the user's email added as the owner email on the
            // builder.
            if (sessionToken == null) {
                requestBuilder.withDataOwnerEmail(YIDSessionManager.getSession().getUserEmail()).build();
            }

            getService().cancelTransaction(sessionToken, requestBuilder.build()).enqueue(callback);
        }
    }

    /**
     * Sends only the booking id, guest count and new start time; when the user is not logged in
     * nothing is sent and the callback is never called.
     */
    public void updateBooking(String ownerEmail, String bookingId, DslBookingAvailability bookingAvailability, int guestCount,
                              Callback<DslBookingResponse> callback) {

        final DslTransaction.Request request = DslTransaction.Builder()
                .withAction(UPDATE)
                .withType(BOOKING)
                .withDataBinding(DataBinding.BOOKING)
                .withDataLanguage(DineApp.getLangCode().toUpperCase())
                .withDataBookingId(bookingId)
                .withDataBookingGuestCount(guestCount)
                .withDataBookingStartDateTime(bookingAvailability.getStartDateTime()).build();
        logDebug(TAG, gson.toJson(request));
        if (YIDSessionManager.isLoggedIn()) {
            String sessionToken = YIDSessionManager.getSession().getToken();
            getService().sendBookingTransaction(sessionToken, request).enqueue(callback);
        }
    }

    /**
     * Lists the current user's bookings between the two dates; the owner email is added only for a
     * verified session, and the session token is passed as a separate argument.
     */
    public void listUserBookings(
            @Deprecated String _ownerEmail, DateTime dateStart, DateTime dateEnd,
            Callback<DslBookingResponse> callback) {

        DslTransaction.Builder builder = DslTransaction.Builder()
                .withAction(GET)
                .withType(BOOKING)
                .withDataBinding(DataBinding.USER_BOOKING)
                .withDataLanguage(DineApp.getLangCode().toUpperCase())
                .withDataStartDateTime(dateStart.toDate())
                .withDataEndDateTime(dateEnd.toDate());
        if (YIDSessionManager.isVerified()) {
            builder.withDataOwnerEmail(_ownerEmail);
        }
        DslTransaction.Request request = builder.build();
        getService().sendBookingTransaction(YIDSessionManager.getSession().getToken(), request).enqueue(callback);
        // Logging runs after the call is queued, so the log line can appear after the request has
        // gone out.
        logDebug(TAG, gson.toJson(request));
    }

    /**
     * Asks for a merchant's bookable hours from startDateTime for guestCount guests; here the
     * language code is sent as returned, not upper-cased.
     */
    public void listBookableHours(String merchantId, java.util.Date startDateTime, int guestCount,
                                  final Callback<DslBookableHour> callback) {
        final DslTransaction.Request request = DslTransaction.Builder()
                .withAction(GET)
                .withType(BOOKING)
                .withDataBinding(DataBinding.BOOKABLE_HOURS)
                .withDataLanguage(DineApp.getLangCode())
                .withDataStartDateTime(startDateTime)
                .withDataGuestCount(guestCount)
                .withDataMerchantId(merchantId).build();
        logDebug(TAG, gson.toJson(request));
        getService().getMerchantNotes(request).enqueue(callback);
    }

    /**
     * The merchant is named twice: as a merchantId dimension and as a filterMerchant function
     * filter.
     */
    public void searchMerchantPlaylists(String merchantId, Callback<DslSearchResponse<DslMerchantPlaylist>> callback) {
        DslSearch.Request request = DslSearch.Builder()
                .withContext(EAT)
                .withDimension("merchantId", merchantId, Comparator.EQUALS)
                .withFilter(new DslFunctionFilter(merchantId))
                .withCollection(PLAYLIST)
                .build();
        logDebug(TAG, gson.toJson(request));
        getService().searchMerchantPlaylist(request).enqueue(callback);
    }

    /**
     * Dates are written with millisecond precision and no zone, so a time of 18:30 prints as
     * 18:30:00.000 after the date.
     */
    private static Gson createGson() {
        return new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
                .create();
    }

    // HELPERS

    private void applyMapDimensions(HashMap<String, List<Dimension>> confs, DslSearch.Builder builder) {
        // With more than one key, the helper gives one string per key and all of them are sent as
        // a single AND dimension; with exactly one key, only its first dimension is used. Null or
        // empty maps add nothing.
        if (confs != null && confs.size() > 1) {
            // filters[0] becomes the dimension name and the remaining entries, joined by the AND
            // comparator, its value: for f0, f1, f2 the name is f0 and the value is f1, AND, f2.
            String[] filters = DineUtils.buildSearchFilters(confs);
            builder.withDimension(filters[0], TextUtils.join(Comparator.AND.getComparator(),
                    Arrays.copyOfRange(filters, 1, filters.length)), Comparator.AND);
        } else if (confs != null && confs.size() == 1) {
            // The single entry is reached by copying the entry set into a list; its Dimension list
            // must not be empty, since get(0) throws.
            Map.Entry<String, List<Dimension>> _confs = new ArrayList<>(confs.entrySet()).get(0);
            String key = _confs.getKey();
            Dimension dim = _confs.getValue().get(0);
            builder.withDimension(key, dim.value, dim.operand);
        }
    }

    // Yid Reviews and rating

    public void lookupRatingReviews(String merchantId, Callback<DslLookupResponse> callback) {
        DslLookup.Builder requestBuilder = DslLookup.Builder();
        requestBuilder.withLookup(DslLookup.LookupBuilder.create()
                .withCollection(RATING_REVIEW)
                .withResult(null, null, null, null)
                .withReference(merchantId, MERCHANT, RATED_ID));
        DslLookup.Request request = requestBuilder.build();
        logDebug(TAG, gson.toJson(request));
        getService().lookup(request).enqueue(callback);
    }

    /**
     * Needs a session with a user, whose id is sent as the author. The score is scaled from five
     * stars to the 0 to 1 range: 4 stars is sent as 0.8.
     */
    public void postRating(String merchant_id, double rating, String reviewText, Callback<Void> callback) {
        DslCommand.Builder builder = new DslCommand.Builder()
                .withAction(DslCommand.Action.CREATE)
                .withCollection(DslCommand.Collection.RATING_REVIEW)
                .withDataBinding(DslCommand.DataBinding.RATING)
                .withDataRatedId(merchant_id)
                .withDataAuthorId(YIDSessionManager.getSession().getUser().getUserId())
                .withDataRatingScore(rating / 5.0)
                .withDataLanguage(DineApp.getLangCode());
        // A null or empty review leaves out the review body, so only the rating is posted.
        if (StringUtils.isNotEmpty(reviewText)) {
            builder.withReviewBody(reviewText);
        }
        DslCommand.Request request = builder.build();
        logDebug(TAG, gson.toJson(request));
        // The session token is sent with a yid: prefix.
        getService().postRatingAndReview("yid:" + YIDSessionManager.getSession().getToken(), request).enqueue(callback);
    }
}
