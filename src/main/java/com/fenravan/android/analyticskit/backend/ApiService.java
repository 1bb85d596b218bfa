package com.fenravan.android.analyticskit.backend;

import com.fenravan.android.analyticskit.backend.models.ImageUploadResponse;
import com.fenravan.android.analyticskit.backend.models.Page;
import com.fenravan.android.analyticskit.ui.AnalyticEvent;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The API Service, responsible for setting and retrieving the data
 * from the server.
 */
public interface ApiService {

    /**
     * The paths start with "/", so Retrofit resolves them against the host root and drops any path
     * in the base URL.
     */
    String PATH = "/api";
    String API_VERSION = "/v1";
    String API_BASE_URL = PATH + API_VERSION + "/";
    /**
     * The resulting endpoints are "/api/v1/Screens", "/api/v1/events" and "/api/v1/upload";
     * "Screens" is capitalized and the others are not.
     */
    String SCREENS_API = API_BASE_URL + "Screens";
    String EVENT_API = API_BASE_URL + "events";
    String UPLOAD_API = API_BASE_URL + "upload";

    /**
     * Api to send an AnalyticEvent from the client to the server.
     *
     * @param analyticEvent - The AnalyticEvent to be send.
     * @return - Response from the server.
     */
    @POST(EVENT_API)
    Call<AnalyticEvent> sendEvent(@Body AnalyticEvent analyticEvent);

    /**
     * Api to create a Screen object on the server.
     *
     * @param page - The screen data to be send
     * @return The Screen model created on the server.
     */
    @POST(SCREENS_API)
    Call<Page> createScreen(@Body Page page);

    /**
     * Api to upload the screenshot for a Screen.
     *
     * @param screenId The screen identifier.
     * @param file - The image file data.
     * @return The Screen model with the image updated.
     */
    @Multipart
    @Headers("Accept:application/json")
    @POST(UPLOAD_API)
    Call<ImageUploadResponse> uploadImage(@Part("image\"; filename=\"image\" ") RequestBody file,
        @Part("application") RequestBody screenId);

}
