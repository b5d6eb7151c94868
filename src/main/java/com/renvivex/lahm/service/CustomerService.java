/*
 * Retrofit form POST to send_contact. The first parameter, named token, is sent under the form key
 * user_id.
 */
package com.renvivex.lahm.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CustomerService {
    @FormUrlEncoded
    @POST("send_contact")
    Call<ResponseBody> CustomerService(@Field("user_id") String token , @Field("title") String Title, @Field("message") String Message);

}
