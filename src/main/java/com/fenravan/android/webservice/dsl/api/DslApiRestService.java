/*
 * Retrofit interface for the DSL web service. Each method POSTs its request object as the body and
 * returns nothing, delivering the parsed response or the failure to the Callback asynchronously.
 * Seven search methods share the /search endpoint and the same request type. They differ only in
 * the result type Retrofit deserializes into, so the caller must pick the method that matches what
 * its search asks for. The two booking methods likewise share one path, and only the response type
 * declared here tells them apart on the client.
 */
package com.fenravan.android.webservice.dsl.api;

import com.fenravan.android.webservice.dsl.bo.DslBookingAvailabilities;
import com.fenravan.android.webservice.dsl.bo.DslBookingResponse;
import com.fenravan.android.webservice.dsl.bo.DslBusinessStory;
import com.fenravan.android.webservice.dsl.bo.DslLocation;
import com.fenravan.android.webservice.dsl.bo.DslLookupResponse;
import com.fenravan.android.webservice.dsl.bo.DslMerchant;
import com.fenravan.android.webservice.dsl.bo.DslMerchantPlaylist;
import com.fenravan.android.webservice.dsl.bo.DslProductPlaylist;
import com.fenravan.android.webservice.dsl.bo.DslSearchResponse;
import com.fenravan.android.webservice.dsl.bo.DslSmartTip;
import com.fenravan.android.webservice.dsl.request.DslCommand;
import com.fenravan.android.webservice.dsl.request.DslLookup;
import com.fenravan.android.webservice.dsl.request.DslSearch;
import com.fenravan.android.webservice.dsl.request.DslTransaction;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface DslApiRestService {

    /**
     * Timestamp pattern with millisecond precision and no time-zone field, so parsed values take
     * the zone of whatever formatter applies it.
     */
    String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";

    /*
     * Search
     ***/

    @POST("/search")
    void fetchMerchantCount(@Body final DslSearch.Request search,
                            Callback<DslSearchResponse> callback);

    /**
     * Same endpoint and request type as fetchMerchantCount, but the response items are typed as
     * DslMerchant, whereas fetchMerchantCount leaves DslSearchResponse raw.
     */
    @POST("/search")
    void getMerchantDetails(@Body final DslSearch.Request search,
                            Callback<DslSearchResponse<DslMerchant>> callback);

    @POST("/search")
    void searchSmartTip(@Body final DslSearch.Request search,
                        Callback<DslSearchResponse<DslSmartTip>> callback);

    @POST("/search")
    void searchMerchantPlaylist(@Body final DslSearch.Request search,
                                Callback<DslSearchResponse<DslMerchantPlaylist>> callback);

    @POST("/search")
    void searchProductPlaylist(@Body final DslSearch.Request search,
                               Callback<DslSearchResponse<DslProductPlaylist>> callback);

    @POST("/search")
    void searchBusinessStory(@Body final DslSearch.Request search,
                                Callback<DslSearchResponse<DslBusinessStory>> callback);

    /**
     * Location search; result items deserialize as DslLocation.
     */
    @POST("/search")
    void searchGeoLocation(@Body final DslSearch.Request search,
                           Callback<DslSearchResponse<DslLocation>> callback);

    /*
     * Lookup
     ***/

    @POST("/lookup")
    void lookup(@Body final DslLookup.Request lookup,
                Callback<DslLookupResponse> callback);


    /*
     * Commands
     ***/

    @POST("/command")
    void command(@Body final DslCommand.Request command,
                 Callback<Void> callback);


    /*
     * Booking
     ***/

    @POST("/service/transaction/booking")
    void createBooking(@Body final DslTransaction.Request transaction,
                       Callback<DslBookingResponse> callback);

    /**
     * Same path and request type as createBooking; the response is read as
     * DslBookingAvailabilities rather than DslBookingResponse.
     */
    @POST("/service/transaction/booking")
    void listBookingAvailabilities(@Body final DslTransaction.Request transaction,
                                   Callback<DslBookingAvailabilities> callback);

}
