/*
 * Retrofit GET to show_question with no parameters, returning the raw body.
 */
package com.renvivex.lahm.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface Questions {
    @GET("show_question")
    Call<ResponseBody> GetQuestions ();
}
