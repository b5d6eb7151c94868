/*
 * Retrofit calls for cart, product and order requests. GETs carry ids as query parameters and
 * POSTs send form-encoded fields. Every call returns an unparsed body that the caller must read
 * and convert.
 */
package com.renvivex.lahm.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Products {
    @GET("show_cartitems")
    Call<ResponseBody> ShowItemsInCart(@Query("user_id") String user_id);

    @GET("show_product")
    Call<ResponseBody> ShowProducts();

    @GET("product_Byid")
    Call<ResponseBody> GetDetailsProduct(@Query("product_id") String product_id);

    @FormUrlEncoded
    @POST("send_order")
    Call<ResponseBody> SendOrder(@Field("copo") String copo, @Field("address") String address, @Field("date") String date, @Field("time") String time
            , @Field("payment_id") String payment_id, @Field("list") String list, @Field("price") String price
            , @Field("longitude") String longitude, @Field("latitude") String latitude);

    @FormUrlEncoded
    @POST("enter_copon")
    Call<ResponseBody> SendOffer(@Field("copon") String copon);

    /**
     * user_id is a form field here, while ShowItemsInCart sends it as a query parameter.
     */
    @FormUrlEncoded
    @POST("make_orderdetails")
    Call<ResponseBody> AddToCart(@Field("user_id") String user_id, @Field("product_id") String product_id, @Field("amount") String amount ,
                                 @Field("type_id") String type_id, @Field("cutting_id") String cutting_id, @Field("note") String note,@Field("voice_note") String voice_note);

}
