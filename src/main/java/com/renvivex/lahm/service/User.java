/*
 * Retrofit calls for account data: a profile GET by user_id and three form-encoded POSTs for
 * login, registration and profile edits, each returning a raw body.
 */
package com.renvivex.lahm.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface User {
    @GET("show_userByid")
    Call<ResponseBody> GetProfile(@Query("user_id") String user_id);

    @FormUrlEncoded
    @POST("user_login")
    Call<ResponseBody> LoginFunction(@Field("phone") String phone, @Field("passwords") String passwords, @Field("firebase_token") String firebase_token);

    @FormUrlEncoded
    @POST("regesteration")
    Call<ResponseBody> RegisterFunction(@Field("first_name") String first_name, @Field("last_name") String last_name, @Field("image") String image
            , @Field("phone") String phone, @Field("email") String email, @Field("password") String password, @Field("address") String address, @Field("gender") String gender
            , @Field("firebase_token") String firebase_token);

    @FormUrlEncoded
    @POST("edit_userprofile")
    Call<ResponseBody> UpdateProfile(@Field("user_id") String user_id, @Field("first_name") String first_name, @Field("last_name") String last_name
            , @Field("phone") String phone, @Field("email") String email );
}
