/*
 * Three Retrofit GETs that send the same user_id query parameter and differ only in path:
 * show_myNewOrders, show_myreceiveOrders and show_myacceptOrders.
 */
package com.renvivex.lahm.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface  Order {
    @GET("show_myNewOrders")
    Call<ResponseBody> GetMyNewOrder(@Query("user_id") String user_id);

    @GET("show_myreceiveOrders")
    Call<ResponseBody> GetMyFinishedOrder(@Query("user_id") String user_id);

    @GET("show_myacceptOrders")
    Call<ResponseBody> GetMyProcessingOrder(@Query("user_id") String user_id);
}
