/*
 * Retrofit GET to show_activeoffers with no parameters, returning the raw response body.
 */
package com.renvivex.lahm.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface Offer {
    @GET("show_activeoffers")
    Call<ResponseBody> GetOffers ();

}
