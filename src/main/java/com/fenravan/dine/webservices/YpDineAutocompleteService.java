/*
 * Declares Retrofit GET calls for location and business autocomplete and a merchant lookup by id.
 * Fixed parameters sit in each URL, and Retrofit appends the user's text plus any position,
 * language or id.
 */
package com.fenravan.dine.webservices;

import com.fenravan.android.webservice.ypapi.bo.AutoSuggestList;
import com.fenravan.android.webservice.ypapi.bo.MerchantDetails;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Interface for autocomplete service
 */
public interface YpDineAutocompleteService {

    /**
     * Retrofit URL-encodes t here, unlike the encoded=true business variant.
     */
    @GET("/tools/autosuggest?fld=WHERE&fmt=json&location=1&vertical=ypdine")
    Call<AutoSuggestList> getCitiesAutoSuggest(@Query("t") String userInput);

    /**
     * Adds position and language; both coordinates are primitives and always sent.
     */
    @GET("/tools/autosuggest?fld=WHERE&fmt=json&location=1&vertical=ypdine")
    Call<AutoSuggestList> getCitiesAutoSuggest(@Query("t") String userInput,
                                               @Query("lat") double latitude,
                                               @Query("lon") double longitude,
                                               @Query("lang") String locale);

    /**
     * fld=WHAT returns business suggestions, unlike the city lookups above. The client passes t
     * already URL-encoded.
     */
    @GET("/tools/autosuggest?fld=WHAT&fmt=json&location=1&vertical=ypdine")
    Call<AutoSuggestList> getGeoBusinessAutoSuggest(@Query(value = "t", encoded = true) String userInput,
                                                    @Query("lang") String locale);

    /**
     * A different autocomplete path: input goes in text, not t, and ten rows are requested.
     */
    @GET("/solr-osp-autocomplete/autocomplete/search?field=where&rows=10")
    Call<AutoSuggestList> getGeoBusinessAutoSuggest2(@Query("text") String userInput,
                                                     @Query("lang") String locale);

    /**
     * merchantId fills the path segment; Retrofit encodes it and rejects null.
     */
    @GET("/v5/merchant/{id}")
    Call<MerchantDetails> getMerchant(@Path("id") String merchantId);
}
