/*
 * Declares the server API as a Retrofit interface and hands out one shared proxy for it. Every
 * call is asynchronous and answers through the Callback passed in, and the three POSTs give back
 * only the raw Response.
 */
package home.workouts.restclient;

import home.workouts.HomeWorkoutsApplication;
import home.workouts.R;
import home.workouts.datamodel.Config;
import home.workouts.datamodel.Video;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The app's server API. The endpoint is the string resource api_endpoint; callbacks arrive on the
 * main thread.
 */
public class RequestClient {
    private static ApiService mApiService = null;

    public interface ApiService {
        @GET("/config")
        void getConfig(Callback<Config> callback);

        /**
         * The category goes into the query string, e.g. getCategory("legs", cb) requests
         * /videos?category=legs.
         */
        @GET("/videos")
        void getCategory(@Query("category") String category, Callback<List<Video>> callback);

        /**
         * {id} is replaced by the argument, e.g. likeVideo("fb1", cb) posts to /videos/fb1/like.
         */
        @POST("/videos/{id}/like")
        void likeVideo(@Path("id") String id, Callback<Response> callback);

        @POST("/videos/{id}/view")
        void viewVideo(@Path("id") String id, Callback<Response> callback);

        @POST("/videos/{id}/share")
        void shareVideo(@Path("id") String id, Callback<Response> callback);
    }

    /**
     * synchronized so that concurrent first calls build only one adapter.
     */
    public static synchronized ApiService getApiService() {
        if (mApiService == null) {
            mApiService = new RestAdapter.Builder()
                    .setEndpoint(HomeWorkoutsApplication.getInstance().getString(R.string.api_endpoint))
                    .build()
                    .create(ApiService.class);
        }
        return mApiService;
    }
}
