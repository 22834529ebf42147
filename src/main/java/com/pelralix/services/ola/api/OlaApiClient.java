/*
 * Builds one Retrofit client for the ride-booking REST API and hands it out through
 * getOlaV1APIClient. The client is created on first use with the production base URL from
 * Configuration and a Gson converter, then reused for every later call. The interface declares
 * product lookup, booking creation, ride tracking, cancellation and cancel-reason calls. Each one
 * takes the Authorization and X-APP-TOKEN header values from the caller and returns a Call that
 * the caller must execute or enqueue.
 */
package com.pelralix.services.ola.api;

import com.pelralix.services.api.Configuration;
import com.pelralix.services.ola.model.CabBookRequest;
import com.pelralix.services.ola.model.CancelReasonResponse;
import com.pelralix.services.ola.model.OlaBookCabResponse;
import com.pelralix.services.ola.model.OlaBookingTracking;
import com.pelralix.services.ola.model.OlaCancelBookingRequest;
import com.pelralix.services.ola.model.OlaCancelBookingResponse;
import com.pelralix.services.ola.model.OlaNearByProducts;
import com.pelralix.services.ola.model.ProductList;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Query;

public class OlaApiClient {

    /**
     * The cached client shared by every caller of getOlaV1APIClient.
     */
    private static OlaAPIInterface olaAPIInterface;

    private static OlaAPIInterface getOlaAPIClient() {
        // The first call builds the client, and later calls return the same instance.
        if (olaAPIInterface == null) {
            olaAPIInterface = new Retrofit.Builder()
                    .baseUrl(Configuration.BASE_PROD_OLA_URL.getValue())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(OlaAPIInterface.class);
        }
        return olaAPIInterface;
    }

    public interface OlaAPIInterface {
        /**
         * With a drop point the response is parsed as a ProductList, while the overloads without
         * drop coordinates return OlaNearByProducts.
         */
        @GET("products")
        Call<ProductList> getProducts(@Header("Authorization") String authorization, @Header("X-APP-TOKEN") String appToken, @Query("pickup_lat") double pickup_lat, @Query("pickup_lng") double pickup_lng, @Query("drop_lat") double drop_lat, @Query("drop_lng") double drop_lng, @Query("service_type") String service_type);

        /**
         * Same query with an added category filter.
         */
        @GET("products")
        Call<ProductList> getProducts(@Header("Authorization") String authorization, @Header("X-APP-TOKEN") String appToken, @Query("pickup_lat") double pickup_lat, @Query("pickup_lng") double pickup_lng, @Query("drop_lat") double drop_lat, @Query("drop_lng") double drop_lng, @Query("category") String category, @Query("service_type") String service_type);

        @GET("products")
        Call<OlaNearByProducts> getProducts(@Header("Authorization") String authorization, @Header("X-APP-TOKEN") String appToken, @Query("pickup_lat") double pickup_lat, @Query("pickup_lng") double pickup_lng, @Query("service_type") String service_type);

        @GET("products")
        Call<OlaNearByProducts> getProducts(@Header("Authorization") String authorization, @Header("X-APP-TOKEN") String appToken, @Query("pickup_lat") double pickup_lat, @Query("pickup_lng") double pickup_lng, @Query("category") String category, @Query("service_type") String service_type);

        /**
         * Gson serializes the CabBookRequest as the JSON request body.
         */
        @POST("bookings/create")
        Call<OlaBookCabResponse> requestRide(@Header("Authorization") String authorization, @Header("X-APP-TOKEN") String appToken, @Body CabBookRequest carRequest);

        @GET("bookings/track_ride")
        Call<OlaBookingTracking> trackRide(@Header("Authorization") String authorization, @Header("X-APP-TOKEN") String appToken, @Query("booking_id") String booking_id);

        @POST("bookings/cancel")
        Call<OlaCancelBookingResponse> cancelRide(@Header("Authorization") String authorization, @Header("X-APP-TOKEN") String appToken, @Body OlaCancelBookingRequest olaCancelBookingRequest);

        /**
         * Reasons are requested per category and pickup point.
         */
        @GET("bookings/cancel/reasons")
        Call<CancelReasonResponse> cancelReasons(@Header("Authorization") String authorization, @Header("X-APP-TOKEN") String appToken, @Query("category") String category, @Query("pickup_lat") double pickup_lat, @Query("pickup_lng") double pickup_lng);
    }

    /**
     * Public entry point, which keeps the creation on first use hidden from callers.
     */
    public static OlaAPIInterface getOlaV1APIClient() {
        return getOlaAPIClient();
    }
}
