/*
 * Holds one ApiService proxy for the services base URL, created once in the static initializer and
 * shared with all callers through getApiService. Unlike KYCBikeRestClient, it adds
 * SessionRequestInterceptor and uses a default Gson, which fills every matching field whether or
 * not it carries @Expose.
 */
package com.albenia.carbuddy.Modules.network;

import com.albenia.carbuddy.Modules.network.interceptors.SessionRequestInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {

    /**
     * Reads the same carbuddy.backend property as the other clients, so setting that property
     * sends all of them to one host.
     */
    private static final String BASE_URL = System.getProperty("carbuddy.backend", "https://api.buddy-services.example/services/web/");
    private static ApiService apiService;

    private RestClient() {
    }

    static {
        setupRestClient();
    }

    private static void setupRestClient() {

        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

        okHttpClientBuilder.addInterceptor(new SessionRequestInterceptor());

        OkHttpClient okHttpClient = okHttpClientBuilder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL).client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public static ApiService getApiService() {
        return apiService;
    }
}
