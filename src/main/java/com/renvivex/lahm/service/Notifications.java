/*
 * Retrofit GET to show_userNotification that passes id as the user_id query parameter and returns
 * an unparsed body.
 */
package com.renvivex.lahm.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Notifications {
    @GET("show_userNotification")
    Call<ResponseBody> GetNotifications (@Query("user_id") String id);
}
