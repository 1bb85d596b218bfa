/*
 * Wraps the analytics HTTP calls in two Retrofit services. The main API on apiUrl runs over an
 * OkHttp client with a 1 MB disk cache and a header-rewriting interceptor. The configuration API
 * on configUrl uses Retrofit's default client and is built only when a config URL is given. Each
 * public method enqueues its call asynchronously: sendEvent and createScreen only log success,
 * getConfiguration hands its result to the caller's callback, and uploadScreenshot writes the
 * bitmap to a temporary JPEG, uploads it as multipart, and deletes the file before passing the
 * outcome on.
 */
package com.fenravan.android.analyticskit.backend;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.fenravan.android.analyticskit.backend.models.Configuration;
import com.fenravan.android.analyticskit.backend.models.ImageUploadResponse;
import com.fenravan.android.analyticskit.backend.models.Page;
import com.fenravan.android.analyticskit.backend.models.Version;
import com.fenravan.android.analyticskit.ui.AnalyticEvent;
import com.fenravan.android.analyticskit.util.BasicCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Requester {

    private final ApiService mApiService;
    private final ConfigurationApiService configurationApiService;
    private final Context mContext;

    /**
     * Used as the max-stale seconds for offline requests; zero means a cached response is accepted
     * only while it is still fresh.
     */
    public static final int CACHE_DURATION = 0;
    /**
     * Size in bytes of the OkHttp response cache kept in the app's cache directory: 1024 * 1024 =
     * 1,048,576.
     */
    public static final int MAX_SIZE = 1024 * 1024; // 1 MB

    public Requester(Context context, String apiUrl, String configUrl) {
        this.mContext = context;

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE makes the logging interceptor pass requests through without logging anything.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .cache(new Cache(mContext.getCacheDir(), MAX_SIZE))
            .addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
                    Request request = chain.request();

                    // Added with addInterceptor, this runs before OkHttp's cache, so the
                    // Cache-Control header it sets decides the cache lookup. Online, a cached
                    // response is accepted only if it is no older than 60 seconds. Offline,
                    // only-if-cached keeps the request off the network.
                    request = isNetworkAvailable() ?
                        request.newBuilder()
                            .header("Cache-Control", "public, max-age=60")
                            .build() :
                        request.newBuilder()
                            .header("Cache-Control",
                                "public, only-if-cached, max-stale=" + CACHE_DURATION)
                            .build();

                    return chain.proceed(request);
                }
            }
            )
            .build();

        Retrofit mRetrofit = new Retrofit.Builder()
            .baseUrl(apiUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build();

        this.mApiService = mRetrofit.create(ApiService.class);

        // A null or empty configUrl leaves configurationApiService null, which getConfiguration
        // treats as a failure.
        if (configUrl != null && !configUrl.isEmpty()) {
            Retrofit configRetrofit = new Retrofit.Builder()
                .baseUrl(configUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
            this.configurationApiService =
                configRetrofit.create(ConfigurationApiService.class);
        } else {
            configurationApiService = null;
        }

    }

    /**
     * The caller gets no result back; success only writes the response message to the verbose log.
     */
    public void sendEvent(AnalyticEvent event) {

        mApiService.sendEvent(event)
            .enqueue(
                new BasicCallback<AnalyticEvent>() {
                    @Override
                    public void onSuccess(Call<AnalyticEvent> call,
                        Response<AnalyticEvent> response) {
                        Log.v("Event - Success", response.message());
                    }
                }
            );
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm =
            (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network yields false, and a network that is still connecting counts as
        // available. The call needs the ACCESS_NETWORK_STATE permission.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public void getConfiguration(String appIdentifier, Callback<Configuration> callback) {
        if (configurationApiService != null) {
            Version version = Version.getAppVersion(mContext);
            // When Version gives null, an empty string is sent as the version query parameter.
            String versionString = version != null ? version.toString() : "";
            configurationApiService.getConfiguration(versionString, appIdentifier)
                .enqueue(callback);
        } else {
            // Called synchronously with a null Call and a null Throwable, so callbacks passed here
            // must handle both being null.
            callback.onFailure(null, null);
        }
    }

    public void createScreen(Page page) {
        mApiService.createScreen(page)
            .enqueue(
                new BasicCallback<Page>() {
                    @Override
                    public void onSuccess(Call<Page> call, Response<Page> response) {
                        Log.v("Upload - Success", response.message());
                    }
                }
            );

    }


    public void uploadScreenshot(final String screenId, Bitmap bitmap,
        final Callback<ImageUploadResponse> callback) throws FileNotFoundException {

        // The screen id travels as the application form part.
        final RequestBody id = RequestBody.create(MediaType.parse("multipart/form-data"), screenId);

        final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/jpeg");

        // Every upload writes to its own file name, so overlapping uploads keep their own image.
        final File file = new File(mContext.getCacheDir().getPath(),
            "temp_image_" + java.util.UUID.randomUUID());
        // Opening the stream can throw FileNotFoundException, which reaches the caller before any
        // request is made.
        final FileOutputStream os = new FileOutputStream(file);

        // JPEG at quality 100; the stream is closed once the image is written.
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        } finally {
            try {
                os.close();
            } catch (IOException e) {
                Log.w("Upload - error", "tmp File not closed", e);
            }
        }

        // The body reads from the file when the request is sent, so the file must stay until the
        // upload finishes; both callback paths delete it afterwards.
        final RequestBody fileBody = RequestBody.create(MEDIA_TYPE_IMAGE, file);

        mApiService.uploadImage(fileBody, id)
            .enqueue(
                new BasicCallback<ImageUploadResponse>() {
                    @Override
                    public void onSuccess(Call<ImageUploadResponse> call,
                        Response<ImageUploadResponse> response) {
                        // The log line appears only when the deletion succeeds; the caller's
                        // onResponse runs either way.
                        if (file.delete()) {
                            Log.v("Upload - Success", response.message() + " tmp File deleted");
                        }

                        callback.onResponse(call, response);
                    }

                    @Override
                    public void onFailure(Call<ImageUploadResponse> call, Throwable t) {
                        // The base failure handling runs first, then the cleanup, then the
                        // caller's onFailure with the same call and error.
                        super.onFailure(call, t);

                        if (file.delete()) {
                            Log.v("Upload - error", " tmp File deleted");
                        }
                        callback.onFailure(call, t);
                    }
                }
            );
    }
}
