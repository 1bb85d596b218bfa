package com.fenravan.android.analyticskit.backend;

import com.fenravan.android.analyticskit.backend.models.Configuration;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Api Service for Configuration
 */
public interface ConfigurationApiService {

    /**
     * Resolved against the separate config base URL, not against the API URL.
     */
    String API_CONFIGURATION = "/api/configuration";


    /**
     * Get Configuration
     *
     * @param version the version
     * @param appIdentifier the identifier
     * @return the configuration
     */
    @GET(API_CONFIGURATION) Call<Configuration> getConfiguration(@Query("version") String version,
        @Query("appID") String appIdentifier);
}
