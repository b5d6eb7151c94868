/*
 * Two Retrofit GETs, show_allTypes and show_cuttingType, that return raw bodies for the caller to
 * parse.
 */
package com.renvivex.lahm.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface Basic {
    @GET("show_allTypes")
    Call<ResponseBody> ShowTypes();

    @GET("show_cuttingType")
    Call<ResponseBody> ChowCuttings();
}
