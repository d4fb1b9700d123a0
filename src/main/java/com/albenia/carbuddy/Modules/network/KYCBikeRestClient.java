/*
 * Holds one ApiService proxy aimed at the partner base URL. The static initializer builds it on
 * first use of the class, and every getApiService call returns that same instance. Requests pass
 * through ServiceRequestInterceptor, and replies are parsed by a Gson that skips fields without
 * @Expose.
 */
package com.albenia.carbuddy.Modules.network;

import com.albenia.carbuddy.Modules.network.bimal.ServiceRequestInterceptor;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class KYCBikeRestClient {

    /**
     * Read once at class initialisation. Retrofit rejects a base URL whose path does not end in
     * "/", and that would surface as ExceptionInInitializerError.
     */
    private static final String BASE_URL = System.getProperty("carbuddy.backend", "https://api.partner-sites.example/v1/");
    private static ApiService apiService;

    private KYCBikeRestClient() {
    }

    static {
        // Runs once when the class initialises, so apiService is set before any caller can reach
        // getApiService. If it fails, any later use of the class throws NoClassDefFoundError.
        setupRestClient();
    }

    private static void setupRestClient() {

        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

        okHttpClientBuilder.addInterceptor(new ServiceRequestInterceptor());

        OkHttpClient okHttpClient = okHttpClientBuilder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
                .client(okHttpClient)
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public static ApiService getApiService() {
        return apiService;
    }
}
