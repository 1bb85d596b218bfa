/*
 * Declares Retrofit calls to the location API: a merchant's partner summary, paged TripAdvisor and
 * Foursquare reviews, and paged gas stations near a point. Each method returns an unexecuted Call
 * that the caller runs.
 */
package com.fenravan.dine.webservices.loc;

import com.fenravan.android.webservice.loc.bo.gas.GasPriceListResultsPage;
import com.fenravan.android.webservice.loc.bo.partners_full.FoursquareReviewsList;
import com.fenravan.dine.models.DineTripAdvisorReviewList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LocApiRestService {

	@GET("/api/merchant/{merchantId}") Call<MerchantPartners2> getMerchantPartners(@Path("merchantId") String merchantId);

	/**
	 * The fixed partner and mobile parameters stay in the path, and Retrofit appends page,
	 * page_len and lang after them.
	 */
	@GET("/api/merchant/{merchantId}/reviews?partner=trip_advisor&mobile=1")
	Call<DineTripAdvisorReviewList> getTripAdvisorReviews(@Path("merchantId") String merchantId, @Query("page") int page, @Query("page_len") int pageLen,
			@Query("lang") String lang);

	@GET("/api/merchant/{merchantId}/reviews?partner=foursquare&mobile=1")
	Call<FoursquareReviewsList> getFoursquareReviews(@Path("merchantId") String merchantId, @Query("page") int page, @Query("page_len") int pageLen,
			@Query("lang") String lang);

	/**
	 * The search distance is fixed in the URL, so callers cannot change it.
	 */
	@GET("/api/gas/stations?distance=40")
	Call<GasPriceListResultsPage> getGasStationsList(@Query("product") String product, @Query("page") int page, @Query("page_len") int pageLen,
			@Query("lat") double lat, @Query("lon") double lon);
}
