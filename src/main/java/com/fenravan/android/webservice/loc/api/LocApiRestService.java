/*
 * Retrofit interface for dine menus, gas stations, food trucks, products, merchant partners and
 * reviews. Each method is asynchronous: it returns nothing and hands the parsed body or the error
 * to its trailing Callback. @Path arguments fill the placeholders in the path, and @Query
 * arguments are appended after any query already fixed in the path.
 */
package com.fenravan.android.webservice.loc.api;

import com.fenravan.android.webservice.loc.bo.dinedata.DineResponse;
import com.fenravan.android.webservice.loc.bo.foodtrucks.FoodTruckList;
import com.fenravan.android.webservice.loc.bo.gas.GasPriceListResultsPage;
import com.fenravan.android.webservice.loc.bo.partners_full.FoursquareReviewsList;
import com.fenravan.android.webservice.loc.bo.partners_full.TripAdvisorReviewsList;
import com.fenravan.android.webservice.loc.bo.partners_summary.MerchantPartners;
import com.fenravan.android.webservice.loc.bo.shoptoit.STIProductDetails;
import com.fenravan.android.webservice.loc.bo.shoptoit.STIProductsList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Paged calls send page and page_len as query parameters; lat and lon are sent as doubles.
 */
public interface LocApiRestService {

	// DINE TO SERVICES

	@GET("/dineto/menu/{dineToId}")
	void getDineToMenu(@Path("dineToId") String dineToId, @Query("page") int pageNum, @Query("page_len") int pageLength, @Query("lang") String language, Callback<DineResponse> callback);

	// GAS SERVICES

	@GET("/gas/stations?distance=40")
	void getGasStationsList(@Query("product") String product, @Query("page") int pageNum, @Query("page_len") int pageLength, @Query("lat") double latitude, @Query("lon") double longitude,
			Callback<GasPriceListResultsPage> callback);

	// STREET FOOD SERVICES

	@GET("/streetfood/trucks")
	void getFoodTrucksList(@Query("page") int pageNum, @Query("page_len") int pageLength, @Query("lat") double latitude, @Query("lon") double longitude, Callback<FoodTruckList> callback);

	// SHOP TO IT SERVICES

	@GET("/shoptoit/getProducts")
	void getShopToItProductList(@Query("yp_id") String ypId, @Query("page") int page, @Query("page_len") int pageLen, @Query("lang") String lang, Callback<STIProductsList> callback);

	/**
	 * The product id argument is sent under product_id, together with the language and
	 * coordinates.
	 */
	@GET("/shoptoit/getProductDetails")
	void getShopToItProductDetails(@Query("product_id") String ypId, @Query("lang") String lang, @Query("lat") double lat, @Query("lon") double lon, Callback<STIProductDetails> callback);

	// MERCHANT PARTNERS SERVICES

	@GET("/merchant/{merchantId}?mobile=1")
	void getMerchantPartners(@Path("merchantId") String merchantId, @Query("lang") String lang, @Query("cb") Callback<MerchantPartners> callback);

	/**
	 * Both review calls share the merchant path, paging and language parameters; only the fixed
	 * partner value differs, and each call parses into its own list type.
	 */
	@GET("/merchant/{merchantId}/reviews?partner=foursquare&mobile=1")
    void getFoursquareReviews(@Path("merchantId") String merchantId, @Query("page") int page, @Query("page_len") int pageLen, @Query("lang") String lang, Callback<FoursquareReviewsList> callback);

    /**
     * Results parse into TripAdvisorReviewsList instead.
     */
    @GET("/merchant/{merchantId}/reviews?partner=trip_advisor&mobile=1")
    void getTripAdvisorReviews(@Path("merchantId") String merchantId, @Query("page") int page, @Query("page_len") int pageLen, @Query("lang") String lang, Callback<TripAdvisorReviewsList> callback);

}
