/*
 * Declares the Retrofit endpoints of a listings web service: proximity, keyword, map, id and
 * phone-number searches, merchant details, autosuggest, sponsored and dealer searches, plus event
 * logging. Each method returns void and is asynchronous, handing the parsed body or the failure to
 * the Callback passed as its last argument. Overloads sharing a path differ in their parameter
 * lists, so the data a caller holds, such as coordinates versus a where text, decides which query
 * parameters are sent. Boxed parameters such as Float, Integer and Double may be null, and
 * Retrofit then leaves that query parameter out of the URL, while primitives are always sent.
 */
package com.fenravan.android.webservice.ypapi.api;

import com.fenravan.android.webservice.ypapi.bo.AutoSuggestList;
import com.fenravan.android.webservice.ypapi.bo.MerchantDetails;
import com.fenravan.android.webservice.ypapi.bo.YPApiListResultsPage;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/**
 * Retrofit's RestAdapter implements this interface at runtime; all paths here are relative, so the
 * base URL and any request interceptor come from that adapter.
 */
public interface YPApiRestService {

    // Date expected format : yyyy-MM-dd HH:mm:ss
    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    // Injection Types for Offer Placement
    public static final String INJECTION_TYPE_MOBILE_12 = "mobile_12";
    public static final String INJECTION_TYPE_TABLET = "tablet";

    /**
     * Interface fields are implicitly public static final, so this constant and DATE_FORMAT,
     * though declared without public, are constants visible to every caller.
     */
    public static final String APIKEY_SYSTEM = "system";

    /**
     * Proximity search with placements; dist, injectionType, injectionSeed and both blackBox
     * parameters accept null to be left out, and the params map appends extra query pairs this
     * signature does not name.
     */
    @GET("/v5/proximitySearch")
    void getMerchantListWithPlacements(@Query("what") String query,
                                       @Query("lat") double latitude,
                                       @Query("lon") double longitude,
                                       @Query("pg") int pageNo,
                                       @Query("pgLen") int resultsPerPage,
                                       @Query("dist") Float distance,
                                       @Query("injectionType") String injectionType,
                                       @Query("injectionSeed") Integer injectionSeed,
                                       @QueryMap Map<String, String> params,
                                       @Query("blackBoxLength") Integer blackBoxLength,
                                       @Query("blackBoxSourceName") BlackBoxSourceName blackBoxSourceName,
                                       Callback<YPApiListResultsPage> cb);

    /**
     * Gas station proximity search: same path and paging, but it sends gasPrice and apikey instead
     * of the placement parameters.
     */
    @GET("/v5/proximitySearch")
    void getGasStationList(@Query("what") String query,
                           @Query("lat") double latitude,
                           @Query("lon") double longitude,
                           @Query("pg") int pageNo,
                           @Query("pgLen") int resultsPerPage,
                           @Query("dist") Float distance,
                           @Query("gasPrice") String gasPrice,
                           @Query("apikey") String apikey,
                           Callback<YPApiListResultsPage> cb);

    /**
     * Keyword search by where text; lat and lon are boxed here, unlike the proximity overload, so
     * where "Toronto", lat null, lon null, pg 1, pgLen 20 yields a URL with what, where, pg=1 and
     * pgLen=20 and no coordinates.
     */
    @GET("/v5/keywordSearch")
    void getMerchantListWithPlacements(@Query("what") String query,
                                       @Query("where") String where,
                                       @Query("lat") Double latitude,
                                       @Query("lon") Double longitude,
                                       @Query("pg") int pageNo,
                                       @Query("pgLen") int resultsPerPage,
                                       @Query("injectionType") String injectionType,
                                       @Query("injectionSeed") Integer injectionSeed,
                                       @QueryMap Map<String, String> params,
                                       @Query("blackBoxLength") Integer blackBoxLength,
                                       @Query("blackBoxSourceName") BlackBoxSourceName blackBoxSourceName,
                                       Callback<YPApiListResultsPage> cb);

    /**
     * Here lat and lon are primitives, so coordinates are always sent together with where.
     */
    @GET("/v5/keywordSearch")
    void getGasStationList(@Query("what") String query,
                           @Query("where") String where,
                           @Query("lat") double latitude,
                           @Query("lon") double longitude,
                           @Query("pg") int pageNo,
                           @Query("pgLen") int resultsPerPage,
                           @Query("gasPrice") String gasPrice,
                           @Query("apikey") String apikey,
                           Callback<YPApiListResultsPage> cb);

    /**
     * Searches a rectangle given by its top-right and bottom-left corners, each passed as a
     * preformatted string in trGeo and blGeo.
     */
    @GET("/v5/mapSearch")
    void getMerchantListByMapArea(@Query("what") String query,
                                  @Query("trGeo") String top_right_position,
                                  @Query("blGeo") String bottom_left_position,
                                  @Query("pg") int pageIndex,
                                  @Query("pgLen") int pageLen,
                                  Callback<YPApiListResultsPage> cb);

    /**
     * The fixed additionalFields=PHONES query is kept, and the array adds one listingIds pair per
     * element, so ids {"a","b"} give listingIds=a&listingIds=b.
     */
    @GET("/v5/merchantSearch?additionalFields=PHONES")
    void getMerchantListById(@Query("listingIds") String[] listingId,
                             Callback<YPApiListResultsPage> cb);

    /**
     * The four getMerchantDetails overloads take 6, 7, 8 and 4 arguments, so Java chooses by count
     * alone and passing null for a String or Double never makes a call ambiguous; this one gives
     * position context by where text only.
     */
    @GET("/v5/merchant/{id}")
    void getMerchantDetails(@Path("id") String id,
                            @Query("searchId") String searchId,
                            @Query("what") String what,
                            @Query("where") String where,
                            @Query("assetId") String assetId,
                            Callback<MerchantDetails> cb);

    /**
     * Gives position context by coordinates instead of a where text.
     */
    @GET("/v5/merchant/{id}")
    void getMerchantDetails(@Path("id") String id,
                            @Query("searchId") String searchId,
                            @Query("what") String what,
                            @Query("lat") Double latitude,
                            @Query("lon") Double longitude,
                            @Query("assetId") String assetId,
                            Callback<MerchantDetails> cb);

    /**
     * Sends both where and coordinates; any of them left null is dropped from the URL.
     */
    @GET("/v5/merchant/{id}")
    void getMerchantDetails(@Path("id") String id,
                            @Query("searchId") String searchId,
                            @Query("what") String what,
                            @Query("where") String where,
                            @Query("lat") Double latitude,
                            @Query("lon") Double longitude,
                            @Query("assetId") String assetId,
                            Callback<MerchantDetails> cb);

    /**
     * Minimal lookup carrying only the id path segment and the search and asset ids.
     */
    @GET("/v5/merchant/{id}")
    void getMerchantDetails(@Path("id") String id,
                            @Query("searchid") String searchId,
                            @Query("assetId") String assetId,
                            Callback<MerchantDetails> cb);


    /**
     * Reverse lookup by phone number, paged with pg and pgLen like the other searches.
     */
    @GET("/v5/reverseSearch")
    void getMerchantListByPhoneNumber(@Query("pn") String phoneNumber,
                                      @Query("pg") int pageNo,
                                      @Query("pgLen") int resultsPerPage,
                                      Callback<YPApiListResultsPage> cb);

    // autosuggest endpoints

    @GET("/tools/autosuggest?fld=WHAT&location=true&fmt=JSON")
    void getBusinessAutoSuggest(@Query("t") String text,
                                @Query("lang") String lang,
                                @Query("lat") double latitude,
                                @Query("lon") double longitude,
                                Callback<AutoSuggestList> callback);

    /**
     * The fixed fld=WHAT query, against fld=WHERE in the getCitiesAutoSuggest variants, is all
     * that tells the server which field to complete; this overload sends no coordinates.
     */
    @GET("/tools/autosuggest?fld=WHAT&location=true&fmt=JSON")
    void getBusinessAutoSuggest(@Query("t") String text,
                                @Query("lang") String lang,
                                Callback<AutoSuggestList> callback);

    /**
     * Same endpoint as the business suggestions apart from fld=WHERE; lat and lon are primitives
     * and always sent.
     */
    @GET("/tools/autosuggest?fld=WHERE&location=true&fmt=JSON")
    void getCitiesAutoSuggest(@Query("t") String text,
                              @Query("lang") String lang,
                              @Query("lat") double latitude,
                              @Query("lon") double longitude,
                              Callback<AutoSuggestList> callback);

    @GET("/tools/autosuggest?fld=WHERE&location=true&fmt=JSON")
    void getCitiesAutoSuggest(@Query("t") String text,
                              @Query("lang") String lang,
                              Callback<AutoSuggestList> callback);

    // logging

    @GET("/logapi/{id}/website/")
    void website(@Path("id") String id,
                 Callback<Void> callback);

    /**
     * Each logging call requests /logapi/{id}/<event>/ with the id URL-encoded into the path; the
     * Void callback type means callers learn only whether the request succeeded.
     */
    @GET("/logapi/{id}/busname/")
    void busname(@Path("id") String id,
                 Callback<Void> callback);

    @GET("/logapi/{id}/email/")
    void email(@Path("id") String id,
               Callback<Void> callback);

    @GET("/logapi/{id}/freecallmp-step1/")
    void callStep1(@Path("id") String id,
                   Callback<Void> callback);

    @GET("/logapi/{id}/freecallmp-step2/")
    void callStep2(@Path("id") String id,
                   Callback<Void> callback);

    @GET("/logapi/{id}/directions-step1/")
    void callDirectionsStep1(@Path("id") String id,
                             Callback<Void> callback);

    /**
     * With encode = false the value is inserted as given, so slashes survive and "a/b/c" requests
     * /a/b/c under the base URL; the caller must supply an already encoded path.
     */
    @GET("/{path}")
    void trackMerchantEvent(@Path(value = "path", encode = false) String path,
                        Callback<Void> cb);

    //Offers from Placement
    @GET("/v5/sponsoredSearch?rank=mobile")
    void getSponsoredMerchantList(@Query("what") String query,
                                  @Query("lat") double latitude,
                                  @Query("lon") double longitude,
                                  @QueryMap Map<String, String> params,
                                  @Query("pg") int pageNo,
                                  @Query("pgLen") int resultsPerPage,
                                  Callback<YPApiListResultsPage> cb);

    //Sponsored Search via Keywords without Geolocation
    @GET("/v5/sponsoredSearch?rank=mobile")
    void getSponsoredMerchantList(@Query("what") String query,
                                  @Query("where") String location,
                                  @QueryMap Map<String, String> params,
                                  @Query("pg") int pageNo,
                                  @Query("pgLen") int resultsPerPage,
                                  Callback<YPApiListResultsPage> cb);

    /**
     * Dealer search by pid around coordinates; networkId is a String, so null leaves it out of the
     * URL.
     */
    @GET("/v5/dealerSearch")
    void listDealer(@Query("pid") String ypId,
                           @Query("lat") double latitude,
                           @Query("lon") double longitude,
                           @Query("pg") int page,
                           @Query("pgLen") int pageLength,
                           @Query("networkId") String networkId,
                           Callback<YPApiListResultsPage> cb);

    //Search Dealer via Keywords without Geolocation
    @GET("/v5/dealerSearch")
    void listDealer(@Query("pid") String ypId,
                           @Query("where") String location,
                           @Query("pg") int page,
                           @Query("pgLen") int pageLength,
                           @Query("networkId") String networkId,
                           Callback<YPApiListResultsPage> cb);

    enum BlackBoxSourceName {
        UI_SERP,
        IPAD_SERP
    }
}
