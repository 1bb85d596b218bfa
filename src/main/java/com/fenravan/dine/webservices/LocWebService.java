/*
 * Client for a second REST API that fetches a merchant's partners and pages of TripAdvisor
 * reviews. The Retrofit service is held in a static field and built once, on first use, from loc.*
 * properties, with a Gson that reads dates through LocDateDeserializer. An interceptor adds this
 * instance's basicAuth as the Authorization header on each request. getAllTripAdvisorReviews
 * chains two review requests, English then French, and reports through ResponseHandler2 instead of
 * a Retrofit callback.
 */
package com.fenravan.dine.webservices;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenravan.android.core.ServiceRegistry;
import com.fenravan.android.webservice.loc.helper.LocDateDeserializer;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.models.DineTripAdvisorReviewList;
import com.fenravan.dine.utils.AppProperties;
import com.fenravan.dine.utils.DineLog;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.webservices.loc.LocApiRestService;
import com.fenravan.dine.webservices.loc.MerchantPartners2;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LocWebService {

    private static final String TAG = DineLog.getLogTag(LocWebService.class);
    private static final int LIST_PAGE_LENGTH = 15;

    private static final int LIST_PAGE_LENGTH_FOOD_TRUCKS = 20;

    /**
     * Static and never reset, so every instance shares the first service built and the endpoint
     * cannot change afterwards.
     */
    private static LocApiRestService service;
    /**
     * Replaced in getService by a Gson that knows the date format, before the converter is
     * created.
     */
    private static Gson gson = new Gson();
    /**
     * Read by the interceptor at each request, not captured at build time; the lambda reads the
     * field of the instance that built the service.
     */
    private String basicAuth;

    /**
     * Throws if the registry already holds an instance; getInstance returns whatever the registry
     * holds.
     */
    public LocWebService() {
        if (ServiceRegistry.get(LocWebService.class) != null) {
            throw new RuntimeException("Singleton already exist " + getClass());
        }
    }

    public static LocWebService getInstance() {
        return ServiceRegistry.get(LocWebService.class);
    }

    private LocApiRestService getService() {

        if (service == null) {
            final AppProperties pr = ServiceRegistry.get(AppProperties.class);
            String endPoint = pr.getProperty("loc.baseurl.prod");
            String username = pr.getProperty("loc.username");
            String password = pr.getProperty("loc.password");

            gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new LocDateDeserializer()).create();

            HttpLoggingInterceptor sll = new HttpLoggingInterceptor();
            // Level NONE, so this interceptor logs nothing.
            sll.setLevel(HttpLoggingInterceptor.Level.NONE);

            // A timeout of 0 means OkHttp applies no connect or read timeout, so a stalled server
            // keeps the call open.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(sll)
                    .addInterceptor(chain ->
                            chain.proceed(chain.request().newBuilder()
                                    .addHeader("Authorization", basicAuth).build()))
                    .readTimeout(0, TimeUnit.MILLISECONDS)
                    .connectTimeout(0, TimeUnit.MILLISECONDS);


            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(endPoint)
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            service = retrofit.create(LocApiRestService.class);
            // Assigned after the service is built but before getService returns, so the header is
            // set before any caller can enqueue a call.
            basicAuth = DineUtils.buildBasicAuth(username, password);
        }
        return service;
    }

    /**
     * Fetches the partners of one merchant, warning with the path in debug builds.
     */
    public void getMerchantPartners2(String merchantId, final Callback<MerchantPartners2> callback) {
        if (DineApp.isDebug()) {
            DineLog.warn(TAG, "/merchant/"+merchantId);
        }
        getService().getMerchantPartners(merchantId).enqueue(callback);
    }

    /**
     * Page, page length and language code are passed through unchanged.
     */
    public void getTripAdvisorReviews2(String merchantId, int page, int pageLength, String lang, final Callback<DineTripAdvisorReviewList> callback) {
        getService().getTripAdvisorReviews(merchantId, page, pageLength, lang).enqueue(callback);
    }


    /**
     * Requests the English reviews, then the French ones; the handler receives the French reviews
     * followed by the English ones.
     */
    public void getAllTripAdvisorReviews(final String merchantId, final int page, final int pageLength, final ResponseHandler2<DineTripAdvisorReviewList> responseHandler2) {
        getTripAdvisorReviews2(merchantId, page, pageLength, "en", new Callback<DineTripAdvisorReviewList>() {
            @Override
            public void onResponse(Call<DineTripAdvisorReviewList> call, Response<DineTripAdvisorReviewList> response) {
                if(!response.isSuccessful()){
                    // A non-2xx reply calls onFailure with a null Throwable, so the handler's
                    // onFailure can receive null.
                    onFailure(call,null);
                } else {
                    final DineTripAdvisorReviewList enReviews = response.body();
                    // The French request starts only after the English one has succeeded, and the
                    // English list is captured for the merge.
                    getTripAdvisorReviews2(merchantId, page, pageLength, "fr", new Callback<DineTripAdvisorReviewList>() {
                        @Override
                        public void onResponse(Call<DineTripAdvisorReviewList> call, Response<DineTripAdvisorReviewList> response) {
                            if(!response.isSuccessful()){
                                onFailure(call,null);
                            } else {
                                DineTripAdvisorReviewList frReviews = response.body();
                                // The English reviews are appended to the French list, and that
                                // French object is the one handed to the handler.
                                frReviews.getData().addReviews(enReviews.getData().getReviews());
                                responseHandler2.onSuccess(frReviews);
                            }
                        }

                        @Override
                        public void onFailure(Call<DineTripAdvisorReviewList> call, Throwable t) {
                            responseHandler2.onFailure(t);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<DineTripAdvisorReviewList> call, Throwable t) {
                responseHandler2.onFailure(t);
            }
        });
    }

    /**
     * Gets either the merged review list or the Throwable from a failed call, which is null for
     * HTTP errors.
     */
    public interface ResponseHandler2<T> {
        void onSuccess(T content);
        void onFailure(Throwable t);
    }
}
