/*
 * Describes the ordering backend as Retrofit GET calls. Each URL is fixed at compile time from
 * PATH, the endpoint file and KEY, with format and key already in its query string. Retrofit
 * appends each @Query argument to that string, dropping null Strings but always sending int, long
 * and double values. Most calls are keyed by the merchant id mid. Only the user, cart listing and
 * history calls send a session token header. init-order, invoice and checkout each have overloads
 * for no address, a saved address id, or full street fields with coordinates.
 */
package com.fenravan.dine.webservices;

import com.fenravan.dine.webservices.singleapp.MenuItemsEntity;
import com.fenravan.dine.webservices.singleapp.SectionEntity;
import com.fenravan.dine.webservices.singleapp.SingleAppCart;
import com.fenravan.dine.webservices.singleapp.SingleAppResponse;
import com.fenravan.dine.webservices.singleapp.MerchantEntity;
import com.fenravan.dine.webservices.singleapp.Customer;
import com.fenravan.dine.webservices.singleapp.ordering.OnlineOrderEntity;
import com.fenravan.dine.webservices.singleapp.ordering.OrderHistory;
import com.fenravan.dine.webservices.singleapp.ordering.MerchantSearchResponse;
import com.fenravan.dine.webservices.singleapp.ordering.FulfillmentSchedules;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface SingleAppService {

    /**
     * The leading slash makes Retrofit resolve every URL from the root of the base URL's host,
     * dropping any path in the base URL. PATH and KEY must stay compile-time constants because
     * they are concatenated into annotation values.
     */
    String PATH = "/api/1.2.1/";

    /**
     * Appended as the key query parameter to every endpoint in this interface.
     */
    String KEY = "YOUR_API_KEY";

    /**
     * This call and the next two are the only ones that send the session token header.
     */
    @GET(PATH + "get-user.php?format=json&key=" + KEY)
    Call<Customer> getUserDetails(@Header("X_YP-SESSIONTOKEN") String sessionToken);

    @GET(PATH + "get-user-cart.php?format=json&key=" + KEY)
    Call<OrderHistory> getActiveCarts(@Header("X_YP-SESSIONTOKEN") String sessionToken);

    /**
     * Typed as Object, so the converter yields an untyped structure the caller must inspect
     * itself.
     */
    @GET(PATH + "get-user-history.php?format=json&key=" + KEY)
    Call<Object> getCartHistory(@Query("mid") String mid, @Header("X_YP-SESSIONTOKEN") String sessionToken);

    @GET(PATH + "ordering-settings.php?format=json&key=" + KEY)
    Call<OnlineOrderEntity> getBoundaries(@Query("mid") String mid);

    /**
     * Pickup variant of init-order that sends no address fields; the long timestamp is always
     * sent.
     */
    @GET(PATH + "init-order.php?format=json&key=" + KEY)
    Call<SingleAppCart> initPickup(@Query("mid") String mid, @Query("onlineOrderingType") String onlineOrderingType, @Query("timestamp") long timestamp);

    /**
     * lat and lng are primitives, so 0.0 is transmitted rather than omitted, while null street,
     * city, province or postal code strings are left out.
     */
    @GET(PATH + "init-order.php?format=json&key=" + KEY)
    Call<SingleAppCart> initOrder(@Query("mid") String mid, @Query("onlineOrderingType") String onlineOrderingType, @Query("timestamp") long timestamp, @Query("street") String street, @Query("city") String city, @Query("province") String province, @Query("postal_code") String zip, @Query("lat") double lat, @Query("lng") double lng);

    /**
     * Same endpoint, but names a stored address by addressid instead of sending street fields.
     */
    @GET(PATH + "init-order.php?format=json&key=" + KEY)
    Call<SingleAppCart> initOrder(@Query("mid") String mid, @Query("onlineOrderingType") String onlineOrderingType, @Query("timestamp") long timestamp, @Query("addressid") int addressid);

    /**
     * Both merchant searches hit order.php. This one sends free-text addr, and the next sends
     * coordinates, with longitude under lon rather than the lng used by init-order.
     */
    @GET(PATH + "order.php?format=json&key=" + KEY)
    Call<MerchantSearchResponse> getMerchantsDeliveringToAddress(@Query("addr") String address);

    @GET(PATH + "order.php?format=json&key=" + KEY)
    Call<MerchantSearchResponse> getMerchantsDeliveringToAddressLatLng(@Query("lat") double lat, @Query("lon") double lng);

    /**
     * type=brief is fixed in the URL, whereas getMenu uses online-menu.php and also takes an
     * ordering type.
     */
    @GET(PATH + "menu.php?format=JSON&key=" + KEY + "&type=brief")
    Call<MerchantEntity> getMenuBrief(@Query("mid") String mid);

    @GET(PATH + "online-menu.php?format=JSON&key=" + KEY)
    Call<MerchantEntity> getMenu(@Query("mid") String mid, @Query("onlineOrderingType") String onlineOrderingType);

    @GET(PATH + "online-section.php?format=JSON&key=" + KEY)
    Call<SectionEntity> getOnlineOrderingForSection(@Query("mid") String mid, @Query("onlineOrderingType") String onlineOrderingType, @Query("sectionid") String sectionid);

    @GET(PATH + "section.php?format=JSON&key=" + KEY)
    Call<SectionEntity> getMenuForSection(@Query("mid") String mid, @Query("sectionid") String sectionid);

    @GET(PATH + "item.php?format=json&key=" + KEY)
    Call<MenuItemsEntity> getMenuItemDetails(@Query("mid") String mid, @Query("itemid") String itemid);

    @GET(PATH + "online-item.php?format=json&key=" + KEY)
    Call<MenuItemsEntity> getOnlineOrderingForMenuItem(@Query("mid") String mid, @Query("itemid") String itemid);

    /**
     * Because cart_index is an int and always sent, use the overload below to send no index at
     * all.
     */
    @GET(PATH + "update-cart.php?format=json&key=" + KEY)
    Call<SingleAppCart> updateCart(@Query("mid") String mid, @Query("itemid") String itemid, @Query("priceid") String priceid, @Query("quantity") int quantity, @Query("onlineOrderingType") String onlineOrderingType, @Query("notes") String notes, @Query("cart_index") int cart_index, @Query("modifiers") String modifiers);

    @GET(PATH + "update-cart.php?format=json&key=" + KEY)
    Call<SingleAppCart> updateCart(@Query("mid") String mid, @Query("itemid") String itemid, @Query("priceid") String priceid, @Query("quantity") int quantity, @Query("onlineOrderingType") String onlineOrderingType, @Query("notes") String notes, @Query("modifiers") String modifiers);

    @GET(PATH + "view-cart.php?format=json&key=" + KEY)
    Call<SingleAppCart> viewCart(@Query("mid") String mid);

    @GET(PATH + "clear-cart.php?format=json&key=" + KEY)
    Call<SingleAppResponse> clearCart(@Query("mid") String mid);

    /**
     * cart_index selects the cart entry to remove, and the reply is the resulting cart.
     */
    @GET(PATH + "remove-cart.php?format=json&key=" + KEY)
    Call<SingleAppCart> removeCart(@Query("mid") String mid, @Query("cart_index") int index);

    /**
     * The three invoice overloads match the init-order address forms, and the full-address one
     * adds apt, buzzer and intersection. cutlery and tip_amount are primitives and always sent.
     */
    @GET(PATH + "invoice.php?format=json&key=" + KEY + "&key=9")
    Call<SingleAppCart> invoice(@Query("mid") String mid, @Query("user_id") String user_id, @Query("lang") String lang, @Query("paytype") String type, @Query("onlineOrderingType") String onlineOrderingType, @Query("cutlery") int cutlery, @Query("tip_amount") double tip_amount, @Query("notes") String notes);

    @GET(PATH + "invoice.php?format=json&key=" + KEY + "&key=9")
    Call<SingleAppCart> invoice(@Query("mid") String mid, @Query("user_id") String user_id, @Query("lang") String lang, @Query("paytype") String type, @Query("onlineOrderingType") String onlineOrderingType, @Query("cutlery") int cutlery, @Query("tip_amount") double tip_amount, @Query("notes") String notes, @Query("addressid") int addressid);

    @GET(PATH + "invoice.php?format=json&key=" + KEY + "&key=9")
    Call<SingleAppCart> invoice(@Query("mid") String mid, @Query("user_id") String user_id, @Query("lang") String lang, @Query("paytype") String type, @Query("onlineOrderingType") String onlineOrderingType, @Query("cutlery") int cutlery, @Query("tip_amount") double tip_amount, @Query("notes") String notes, @Query("street") String street, @Query("city") String city, @Query("province") String province, @Query("postal_code") String zip, @Query("lat") double lat, @Query("lng") double lng, @Query("apt") String apt, @Query("buzzer") String buzzer, @Query("intersection") String intersection);

    /**
     * Takes exactly the parameters of the matching invoice overload above, sent to checkout.php.
     */
    @GET(PATH + "checkout.php?format=json&key=" + KEY + "&key=9")
    Call<SingleAppCart> checkout(@Query("mid") String mid, @Query("user_id") String user_id, @Query("lang") String lang, @Query("paytype") String type, @Query("onlineOrderingType") String onlineOrderingType, @Query("cutlery") int cutlery, @Query("tip_amount") double tip_amount, @Query("notes") String notes);

    @GET(PATH + "checkout.php?format=json&key=" + KEY + "&key=9")
    Call<SingleAppCart> checkout(@Query("mid") String mid, @Query("user_id") String user_id, @Query("lang") String lang, @Query("paytype") String type, @Query("onlineOrderingType") String onlineOrderingType, @Query("cutlery") int cutlery, @Query("tip_amount") double tip_amount, @Query("notes") String notes, @Query("addressid") int addressid);

    @GET(PATH + "checkout.php?format=json&key=" + KEY + "&key=9")
    Call<SingleAppCart> checkout(@Query("mid") String mid, @Query("user_id") String user_id, @Query("lang") String lang, @Query("paytype") String type, @Query("onlineOrderingType") String onlineOrderingType, @Query("cutlery") int cutlery, @Query("tip_amount") double tip_amount, @Query("notes") String notes, @Query("street") String street, @Query("city") String city, @Query("province") String province, @Query("postal_code") String zip, @Query("lat") double lat, @Query("lng") double lng, @Query("apt") String apt, @Query("buzzer") String buzzer, @Query("intersection") String intersection);

    /**
     * Untyped result, as with getCartHistory.
     */
    @GET(PATH + "printer-status.php?format=json&key=" + KEY)
    Call<Object> getPrinterStatus(@Query("mid") String mid);

    /**
     * Both schedule calls share get-schedule.php and differ only in the fixed type value, delivery
     * or pickup.
     */
    @GET(PATH + "get-schedule.php?format=json&key=" + KEY + "&type=delivery")
    Call<FulfillmentSchedules> getDeliverySchedule(@Query("mid") String mid);

    @GET(PATH + "get-schedule.php?format=json&key=" + KEY + "&type=pickup")
    Call<FulfillmentSchedules> getPickupSchedule(@Query("mid") String mid);


}
