/*
 * Declares Retrofit calls to a backend reached by POSTing request objects. Four methods share the
 * booking transaction path, and most others share /search. On the wire they differ only in the
 * body the caller builds, while the Java return type picks what the reply is converted to.
 * Booking, cancel and review calls also send a session token header.
 */
package com.fenravan.dine.webservices;

import com.fenravan.android.webservice.dsl.bo.DslBookingAvailabilities;
import com.fenravan.android.webservice.dsl.bo.DslBookingResponse;
import com.fenravan.android.webservice.dsl.bo.DslLookupResponse;
import com.fenravan.android.webservice.dsl.request.DslCommand;
import com.fenravan.android.webservice.dsl.request.DslLookup;
import com.fenravan.android.webservice.dsl.request.DslTransaction;
import com.fenravan.dine.models.DineActivities;
import com.fenravan.dine.models.bo.DslAuthor;
import com.fenravan.dine.models.bo.DslBookableHour;
import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.models.bo.DslMerchantPlaylist;
import com.fenravan.dine.models.bo.DslRegion;
import com.fenravan.dine.models.bo.DslSearch;
import com.fenravan.dine.models.bo.DslSearchResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface DineDslApiRestService {

    /**
     * Same booking transaction path as the three calls below, but the reply is converted to a
     * DslBookableHour rather than a booking result.
     */
    @POST("/service/transaction/booking")
    Call<DslBookableHour> getMerchantNotes(@Body DslTransaction.Request request);

    @POST("/service/transaction/booking")
    Call<DslBookingAvailabilities> listBookingAvailabilities(@Body DslTransaction.Request request);

    /**
     * Unlike the two calls above on this path, it needs the caller's session token in the
     * x-yp-sessiontoken header.
     */
    @POST("/service/transaction/booking")
    Call<DslBookingResponse> sendBookingTransaction(@Header("x-yp-sessiontoken") String token, @Body DslTransaction.Request body);

    /**
     * Call<Void> discards any response body, so the outcome is read from the HTTP status of the
     * returned Response.
     */
    @POST("/service/transaction/booking")
    Call<Void> cancelTransaction(@Header("x-yp-sessiontoken") String token, @Body DslTransaction.Request body);

    @POST("/command")
    Call<Void> postRatingAndReview(@Header("x-yp-sessiontoken") String token, @Body DslCommand.Request body);

    @POST("/lookup")
    Call<DslLookupResponse> lookup(@Body DslLookup.Request body);

    /**
     * searchActivities and searchDimensionSet match in path, body type and result type, so only
     * the request body tells them apart.
     */
    @POST("/search")
    Call<DslSearchResponse<DineActivities>> searchActivities(@Body DslSearch.Request body);

    @POST("/search")
    Call<DslSearchResponse<DineActivities>> searchDimensionSet(@Body DslSearch.Request body);

    @POST("/search")
    Call<DslSearchResponse<DslAuthor>> searchCurator(@Body DslSearch.Request body);

    @POST("/search")
    Call<DslSearchResponse<DslMerchant>> searchMerchant(@Body DslSearch.Request body);

    @POST("/search")
    Call<DslSearchResponse<DslMerchantPlaylist>> searchMerchantPlaylist(@Body DslSearch.Request body);

    /**
     * The only search variant on the separate /search/booking path.
     */
    @POST("/search/booking")
    Call<DslSearchResponse<DslMerchant>> searchMerchantReservations(@Body DslSearch.Request body);

    @POST("/search")
    Call<DslSearchResponse<DslMerchant>> searchMerchantN(@Body DslSearch.Request body);

    @POST("/search")
    Call<DslSearchResponse<DslRegion>> searchRegion(@Body DslSearch.Request body);

    @POST("/search")
    Call<DslSearchResponse<DslMerchantPlaylist>> searchPlaylistSync(@Body DslSearch.Request body);

    @POST("/search")
    Call<DslSearchResponse<DslRegion>> searchRegionSync(@Body DslSearch.Request body);
}
