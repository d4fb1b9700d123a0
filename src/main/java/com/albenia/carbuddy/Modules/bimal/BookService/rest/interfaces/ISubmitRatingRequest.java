package com.albenia.carbuddy.Modules.bimal.BookService.rest.interfaces;

import com.albenia.carbuddy.Modules.bimal.BookService.rest.response.SubmitRatingResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ISubmitRatingRequest {

    /**
     * Form-encoded POST of the rating fields in params; the outcome arrives through the returned
     * call.
     */
    @FormUrlEncoded
    @POST("service/servicerating.json")
    Call<SubmitRatingResponse> postRating(@FieldMap Map<String, String> params);
}
