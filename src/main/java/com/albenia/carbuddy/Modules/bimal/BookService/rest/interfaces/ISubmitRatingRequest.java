package com.albenia.carbuddy.Modules.bimal.BookService.rest.interfaces;

import com.albenia.carbuddy.Modules.bimal.BookService.rest.response.SubmitRatingResponse;

import java.util.Map;

import retrofit2.Callback;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ISubmitRatingRequest {

    /**
     * Form-encoded POST of the rating fields in params; the outcome is delivered to the callback.
     */
    @FormUrlEncoded
    @POST("/service/servicerating.json")
    void postRating(@FieldMap Map<String, String> params, Callback<SubmitRatingResponse> callback);
}
