package com.albenia.carbuddy.Modules.bimal.BookService.rest.interfaces;

import com.albenia.carbuddy.Modules.bimal.BookService.rest.response.PostServiceResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IPostServiceRequest {

    /**
     * Form-encoded POST; every entry of params becomes one form field, and the result arrives
     * through the returned call.
     */
    @FormUrlEncoded
    @POST("service/postservice.json")
    Call<PostServiceResponse> postAppointmentDetails(@FieldMap Map<String, String> params);
}
