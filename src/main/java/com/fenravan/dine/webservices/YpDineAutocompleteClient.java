/*
 * Client for the autocomplete web service, built on Retrofit: getService builds the service once,
 * on first use, from AppProperties, and the suggestion methods enqueue requests on it with the
 * caller's callback. The base URL depends on the suffix and on the app language at build time, and
 * each request carries a Basic Authorization header made from the configured user name and
 * password. getInstance returns the instance held by ServiceRegistry, and the constructor refuses
 * to create a second one.
 */
package com.fenravan.dine.webservices;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.GsonBuilder;
import com.fenravan.android.core.ServiceRegistry;
import com.fenravan.android.webservice.ypapi.bo.AutoSuggestList;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.utils.AppProperties;
import com.fenravan.dine.utils.DineLog;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.webservices.helper.DateTimeTypeConverter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.joda.time.DateTime;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class YpDineAutocompleteClient {
    protected static final String TAG = DineLog.getLogTag(YpDineAutocompleteClient.class);
    protected static ExecutorService executor;

    /**
     * Part of the property key that picks the environment; an empty or null value becomes "prod"
     * when the service is built.
     */
    protected String suffix = "prod";
    protected YpDineAutocompleteService service;
    private OkHttpClient client;
    /**
     * The Authorization header value; the interceptor reads it when each request runs, not when
     * the client is built.
     */
    protected String basicAuth;

    public static YpDineAutocompleteClient getInstance() {
        return ServiceRegistry.get(YpDineAutocompleteClient.class);
    }

    public YpDineAutocompleteClient() {
        if (ServiceRegistry.get(YpDineAutocompleteClient.class) != null) {
            throw new RuntimeException("Singleton already exist " + this.getClass());
        }
    }

    public YpDineAutocompleteService getService() {
        // The service is built only once, so a later change to suffix or language has no effect on
        // it.
        if (service == null) {

            if (suffix == null || suffix.length() == 0)
                suffix = "prod";

            AppProperties env = ServiceRegistry.get(AppProperties.class);
            String lang = DineApp.getLangCode().toLowerCase();

            // For example, suffix "prod" and language code "EN" read the property
            // "ypapi.baseurl.prod.en".
            String baseUrl = env.getProperty("ypapi.baseurl." + suffix + "." + lang);
            String username = env.getProperty("ypapi.username");
            String password = env.getProperty("ypapi.password");
            if (DineApp.isDebug()) {
                Log.w(TAG, String.format("%s with k:%s", baseUrl, username));
            }


            // The lambda reads basicAuth when a request runs; the field is assigned below, before
            // the client is built, so every request sends the filled-in header.
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                    chain.request().newBuilder()
                            .addHeader("Authorization", basicAuth)
                            .build()

            ));
            // Connect and read timeouts are 30 seconds, half of those in SingleAppApi.
            httpClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
            httpClientBuilder.readTimeout(30, TimeUnit.SECONDS);
            if (DineApp.isDebug()) {
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                httpClientBuilder.addInterceptor(loggingInterceptor);
            }

            basicAuth = DineUtils.buildBasicAuth(username, password);

            client = httpClientBuilder.build();
            // Gson is given a DateTime type adapter so that DateTime fields in responses can be
            // parsed.
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().
                            registerTypeAdapter(DateTime.class, new DateTimeTypeConverter()).
                            create()))
                    .build()
                    .create(YpDineAutocompleteService.class);
        }
        return service;
    }

    public void getCitySuggestions(String query, LatLng coordinates, Callback<AutoSuggestList> callback) {
        // With coordinates, the search is sent with latitude, longitude and the language code;
        // without them, only the query is sent.
        if (coordinates != null) {
            getService().getCitiesAutoSuggest(query, coordinates.latitude, coordinates.longitude, DineApp.getLangCode()).enqueue(callback);
        } else {
            getService().getCitiesAutoSuggest(query).enqueue(callback);
        }

    }

    public void getGeoBusinessSuggestions(String query, LatLng coordinates, Callback<AutoSuggestList> callback) {
        try {
            // The query is URL-encoded as UTF-8 before it is passed to the service, and the
            // language code goes with it.
            getService().getGeoBusinessAutoSuggest(URLEncoder.encode(query, "utf-8"), DineApp.getLangCode()).enqueue(callback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
