/*
 * Wraps a Retrofit service for the ordering backend: each public method fills in the request
 * through a lazily built SingleAppService and enqueues it with the caller's callback, so every
 * result arrives asynchronously. The service is built on first use and rebuilt after setSuffix,
 * taking its base URL from AppProperties for the current suffix. Its OkHttp client runs a
 * cookie-attaching interceptor, a cookie-storing interceptor, optional body logging and a
 * cache-control interceptor over a disk cache. getInstance returns whatever ServiceRegistry holds
 * for this class, and the cart, invoice and checkout methods also clear the topping modifiers kept
 * in UserPreferences.
 */
package com.fenravan.dine.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.fenravan.android.core.ServiceRegistry;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.utils.AppProperties;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.webservices.singleapp.CartItemModifiers;
import com.fenravan.dine.webservices.singleapp.Customer;
import com.fenravan.dine.webservices.singleapp.MenuItemsEntity;
import com.fenravan.dine.webservices.singleapp.MerchantEntity;
import com.fenravan.dine.webservices.singleapp.SectionEntity;
import com.fenravan.dine.webservices.singleapp.SingleAppCart;
import com.fenravan.dine.webservices.singleapp.SingleAppResponse;
import com.fenravan.dine.webservices.singleapp.ordering.FulfillmentSchedules;
import com.fenravan.dine.webservices.singleapp.ordering.MerchantSearchResponse;
import com.fenravan.dine.webservices.singleapp.ordering.OnlineOrderEntity;
import com.fenravan.dine.webservices.singleapp.ordering.OrderHistory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.joda.time.DateTime;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SingleAppApi {

    public static final String PICKUP = "pickup";
    public static final String DELIVERY = "delivery";
    /**
     * Not used by the code shown here.
     */
    public static final String QA_MERCHANT_ID = "9999999";

    /**
     * SharedPreferences key holding the one session cookie that CookieStoreInterceptor writes and
     * CookieAttachInterceptor reads.
     */
    public static final String PREF_COOKIES = "PREF_COOKIES";
    /**
     * These static interceptors are assigned by the constructor and used whenever getService
     * builds a client.
     */
    private static Interceptor sCookieTakerInterceptor;
    private static Interceptor sCookieAdderInterceptor;
    private Interceptor sCache;
    private final Cache cache;
    /**
     * The static service is shared by every caller and replaced only inside getService.
     */
    private static SingleAppService sService;
    /**
     * Selects the environment part of the base URL property key; an empty or null value falls back
     * to "prod".
     */
    private static String suffix = "prod";
    /**
     * setSuffix sets this flag so that getService builds a new service with the new base URL.
     */
    private static boolean shouldRefreshService = false;

    public static SingleAppApi getInstance() {
        return ServiceRegistry.get(SingleAppApi.class);
    }


    public SingleAppApi(Context context) {
        // The constructor refuses to run when ServiceRegistry already holds an instance.
        if (ServiceRegistry.get(SingleAppApi.class) != null)
            throw new RuntimeException("Singleton already exist " + this.getClass());
        sCookieTakerInterceptor = new CookieAttachInterceptor(context);
        sCookieAdderInterceptor = new CookieStoreInterceptor(context);
        sCache = new CacheControlInterceptor(context);
        File cacheDir = new File(context.getCacheDir(), "responses");
        // The response cache is 10 * 1024 * 1024 bytes, which is 10 MiB, kept in a "responses"
        // folder inside the app cache directory.
        cache = new Cache(cacheDir, 10 * 1024 * 1024);
    }

    /**
     * Builds the Retrofit service lazily and returns the cached one until setSuffix asks for a
     * rebuild.
     */
    private SingleAppService getService() {
        if (sService == null || shouldRefreshService) {
            if (suffix == null || suffix.length() == 0) {
                suffix = "prod";
            }
            AppProperties env = ServiceRegistry.get(AppProperties.class);
            // For example, suffix "prod" reads the property "singleapp.prod.url".
            String baseUrl = env.getProperty(String.format("singleapp.%s.url", suffix));
            // Application interceptors run in the order they are added, so the Cookie header is
            // attached before CookieStoreInterceptor sees the response; both calls have a
            // 60-second timeout.
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                    .addInterceptor(sCookieTakerInterceptor)
                    .addInterceptor(sCookieAdderInterceptor)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS);
            // Full body logging is turned on only in debug builds.
            if (DineApp.isDebug()) {
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                httpClientBuilder.addInterceptor(loggingInterceptor);
            }
            // Added to the application list so offline requests may be answered from the cache,
            // and to the network list so its Cache-Control header is rewritten on responses
            // before OkHttp decides what to store.
            httpClientBuilder.addInterceptor(sCache);
            httpClientBuilder.networkInterceptors().add(sCache);
            httpClientBuilder.cache(cache);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(httpClientBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .build();

            sService = retrofit.create(SingleAppService.class);
        }
        return sService;
    }

    public void getBoundaries2(String mid, Callback<OnlineOrderEntity> callback) {
        getService().getBoundaries(mid).enqueue(callback);
    }

    public void getDeliverySchedule2(String mid, Callback<FulfillmentSchedules> callback) {
        getService().getDeliverySchedule(mid).enqueue(callback);

    }

    public void getPickupSchedule2(String mid, Callback<FulfillmentSchedules> callback) {
        getService().getPickupSchedule(mid).enqueue(callback);
    }

    public void getMerchantsDeliveringToLatLng(double latitude, double longitude, Callback<MerchantSearchResponse> callback) {
        getService().getMerchantsDeliveringToAddressLatLng(latitude, longitude).enqueue(callback);
    }

    public void getMenuBrief2(String mid, Callback<MerchantEntity> callback) {
        getService().getMenuBrief(mid).enqueue(callback);
    }

    public void getMenuForSection2(String mid, String sectionId, Callback<SectionEntity> callback) {
        getService().getMenuForSection(mid, sectionId).enqueue(callback);
    }

    public void getMenuItemDetails2(String mid, String itemId, Callback<MenuItemsEntity> callback) {
        getService().getMenuItemDetails(mid, itemId).enqueue(callback);
    }

    public void getMenu2(String mid, String id, Callback<MerchantEntity> callback) {
        getService().getMenu(mid, id).enqueue(callback);
    }

    public void getOnlineOrderingForSection2(String mid, String sectionId, String ordertype, Callback<SectionEntity> callback) {
        getService().getOnlineOrderingForSection(mid, sectionId, ordertype).enqueue(callback);
    }

    public void getOnlineOrderingForMenuItem2(String mid, String id, Callback<MenuItemsEntity> callback) {
        getService().getOnlineOrderingForMenuItem(mid, id).enqueue(callback);

    }

    public void getPrinterStatus2(String merchantId, Callback<Object> callback) {
        getService().getPrinterStatus(merchantId).enqueue(callback);
    }

    public void initOrder2(String mid, String orderType, DateTime scheduleTime, int addressId, Address address, Callback<SingleAppCart> callback) {
        // When the time equals now, 0 is sent as the fulfillment time; otherwise the time is sent
        // in whole seconds, for example 1700000000123 ms becomes 1700000000.
        long fulfillmentTime = scheduleTime.isEqualNow() ? 0 : scheduleTime.getMillis() / 1000;
        // A delivery with a saved address id (anything but -1) sends only that id. Otherwise the
        // fields of the Address are sent, so address must then be non-null. Any other order type
        // is treated as a pickup.
        if (orderType.equalsIgnoreCase(SingleAppApi.DELIVERY)) {
            if (addressId != -1) {
                initOrderByAddressId(mid, orderType, fulfillmentTime, addressId, callback);
            } else {
                // The sub-locality stands in for the city when the Address has no locality.
                initOrderByAddress(mid, orderType, fulfillmentTime,
                        address.getAddressLine(0),
                        address.getLocality() == null ? address.getSubLocality() : address.getLocality(),
                        address.getAdminArea(),
                        address.getPostalCode(),
                        address.getLatitude(),
                        address.getLongitude(), callback);
            }
        } else {
            initPickup2(mid, orderType, fulfillmentTime, callback);
        }

    }

    private void initOrderByAddressId(String mid, String orderType, long fulfillmentTime, int addressId, Callback<SingleAppCart> callback) {
        getService().initOrder(mid, orderType, fulfillmentTime, addressId).enqueue(callback);
    }

    private void initOrderByAddress(String mid, String orderType, long fulfillmentTime, String address, String city, String state, String zip, double lat, double lng, Callback<SingleAppCart> callback) {
        getService().initOrder(mid, orderType, fulfillmentTime, address, city, state, zip, lat, lng).enqueue(callback);
    }

    private void initPickup2(String merchantId, String orderType, long fulfillmentTime, Callback<SingleAppCart> callback) {
        getService().initPickup(merchantId, orderType, fulfillmentTime).enqueue(callback);
    }

    public void viewCart2(String mid, Callback<SingleAppCart> callback) {
        getService().viewCart(mid).enqueue(callback);
    }

    public void removeCart2(String mid, int cartId, Callback<SingleAppCart> callback) {
        getService().removeCart(mid, cartId).enqueue(callback);
    }

    public void updateCart2(String mid, String itemId, String itemQty, int cartId, int tipAmount, String instruction, String fullFillmentTime, Callback<SingleAppCart> callback) {
        // Each entry of the topping modifiers kept in UserPreferences becomes CartItemModifiers
        // objects keyed by its map key, all collected in one flat list.
        List<List<CartItemModifiers>> modifierToppings = new ArrayList<>();
        List<CartItemModifiers> itemModifiers = new ArrayList<>();
        Map<String, ArrayList<MenuItemsEntity>> allModifiers = UserPreferences.getAllToppingModifiers();
        for (Map.Entry<String, ArrayList<MenuItemsEntity>> mapEntry : allModifiers.entrySet()) {
            String mastId = mapEntry.getKey();
            ArrayList<MenuItemsEntity> modifierList = mapEntry.getValue();
            for (MenuItemsEntity modifier : modifierList) {
                CartItemModifiers modifiers = new CartItemModifiers(mastId, modifier.getId(), modifier.getQte(), modifier.getPickedPriceIds());
                itemModifiers.add(modifiers);
            }
        }
        // The same modifier list is repeated cartId times; for example, cartId 2 gives JSON
        // [[m1,m2],[m1,m2]], and cartId 0 or less gives [].
        for (int i = 0; i < cartId; i++) {
            modifierToppings.add(itemModifiers);
        }
        String json = new Gson().toJson(modifierToppings);
        // A tipAmount of -1 means no tip, and the service overload without a tip parameter is
        // used.
        if (tipAmount == -1) {
            getService().updateCart(mid, itemId, itemQty, cartId, instruction, fullFillmentTime, json).enqueue(callback);
        } else {
            getService().updateCart(mid, itemId, itemQty, cartId, instruction, fullFillmentTime, tipAmount, json).enqueue(callback);
        }
        // The stored modifiers are cleared once the request is enqueued, before its response comes
        // back.
        UserPreferences.clearToppingModifiers();
    }

    public void invoiceWithTip(String mid, String ordertype, String address, String scheduleTime, int cartId, double amount, String instruction, int tipAmount, Callback<SingleAppCart> callback) {
        // Clears the stored topping modifiers, then sends the invoice with the app's current
        // language code and a tip.
        UserPreferences.clearToppingModifiers();
        getService().invoice(mid, ordertype, DineApp.getLangCode(), address, scheduleTime, cartId, amount, instruction, tipAmount).enqueue(callback);
    }

    public void invoiceWithAddress(String mid, String ordertype, String address, String scheduleTime, int cartId, double amount, String instruction, Address addressData, String firstName, String lastName, String phone, Callback<SingleAppCart> callback) {
        UserPreferences.clearToppingModifiers();
        // The delivery address fields come from the Address object, while the separate address
        // string is sent as its own parameter; unlike initOrder2, the locality is taken with no
        // sub-locality fallback.
        String addressName = addressData.getAddressLine(0);
        String city = addressData.getLocality();
        String state = addressData.getAdminArea();
        String zip = addressData.getPostalCode();
        double latitude = addressData.getLatitude();
        double longitude = addressData.getLongitude();

        getService().invoice(mid, ordertype, DineApp.getLangCode(), address, scheduleTime, cartId, amount, instruction,
                addressName, city, state, zip, latitude, longitude, firstName, lastName, phone).enqueue(callback);


    }

    public void invoice2(String mid, String ordertype, String address, String scheduleTime, int cartId, double amount, String instruction, Callback<SingleAppCart> callback) {
        UserPreferences.clearToppingModifiers();
        getService().invoice(mid, ordertype, DineApp.getLangCode(), address, scheduleTime, cartId, amount, instruction).enqueue(callback);

    }

    public void checkout2(String mid, String ordertype, String address, String scheduleTime, int cartId, double amount, String paymentToken, Callback<SingleAppCart> callback) {
        UserPreferences.clearToppingModifiers();
        getService().checkout(mid, ordertype, DineApp.getLangCode(), address, scheduleTime, cartId, amount, paymentToken).enqueue(callback);

    }

    public void getUserDetails2(String mid, Callback<Customer> callback) {
        getService().getUserDetails(mid).enqueue(callback);
    }

    public void getActiveCarts2(String mid, Callback<OrderHistory> callback) {
        getService().getActiveCarts(mid).enqueue(callback);
    }

    public void clearCarts(List<OrderHistory.OrderSummary> orderSummaries, Callback<SingleAppResponse> callback) {
        // Sends one clearCart request per order summary, so the shared callback is called once for
        // each order.
        if (!orderSummaries.isEmpty()) {
            for (OrderHistory.OrderSummary order : orderSummaries) {
                getService().clearCart(order.getMid()).enqueue(callback);
            }
        }
    }

    public void setSuffix(String suffix) {
        // The value goes into the static field, so it affects every caller of the shared service.
        this.suffix = suffix;
        shouldRefreshService = true;
    }

    /**
     * Interceptors to store cookie and pass with next request
     */
    private static class CookieStoreInterceptor implements Interceptor {
        private SharedPreferences prefs;


        CookieStoreInterceptor(Context context) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }


        @Override
        public Response intercept(Chain chain) throws IOException {
            // The request goes through first; the cookie is saved from the response headers.
            Response response = chain.proceed(chain.request());
            List<String> cookies = response.headers("Set-Cookie");
            String cookie = "";
            try {
                // Starts from the saved cookie, so the saved value stays as it is when no matching
                // header arrives.
                cookie = prefs.getString(PREF_COOKIES, "");
            } catch (Exception e) {
            }
            // Only Set-Cookie headers containing "PHP" are taken, and the last one wins; the whole
            // header value is stored as it arrived.
            if (!cookies.isEmpty()) {
                for (String header : cookies) {
                    if (header.contains("PHP")) {
                        if (!header.equalsIgnoreCase(cookie))
                            cookie = header;
                    }
                }
                // Once any Set-Cookie header is present, the value is written back, even when it
                // has not changed.
                prefs.edit().putString(PREF_COOKIES, cookie).apply();
            }
            return response;
        }
    }

    /**
     * Interceptors which attach the cookies to the api hit
     */
    private static class CookieAttachInterceptor implements Interceptor {
        private SharedPreferences prefs;


        CookieAttachInterceptor(Context context) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            String cookie = "";
            try {
                // A failed read clears the saved value, and this request goes out with an empty
                // cookie.
                cookie = prefs.getString(PREF_COOKIES, "");
            } catch (Exception e) {
                prefs.edit().putString(PREF_COOKIES, "").apply();
            }
            // The Cookie header is always added, with an empty value when nothing is saved.
            builder.addHeader("Cookie", cookie);
            return chain.proceed(builder.build());
        }

    }

    /**
     * An interceptor which sets cach time based on network status
     */
    private class CacheControlInterceptor implements Interceptor {
        private Context context;

        private CacheControlInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {

            // The network state is checked once per call, and the same check shapes both the
            // request and the response.
            Request request = chain.request();
            // Cache 1 day offline
            int maxStale = 60 * 60 * 24;
            // No cached reuse while online
            int maxAge = 0;
            boolean online = DineApp.isOnline(context);
            // When offline, the request may only be answered from the cache, with entries up to
            // 86400 seconds (one day) stale.
            if (!online) {
                request = request.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }
            Response originalResponse = chain.proceed(request);

            // When online, the response's Cache-Control header is replaced with max-age=0, so a
            // stored copy is never reused fresh while the device has a connection.
            return online ? originalResponse.newBuilder()
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .build() :
                    originalResponse;
        }
    }
}
