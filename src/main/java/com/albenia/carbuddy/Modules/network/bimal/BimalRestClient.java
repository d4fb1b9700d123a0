/*
 * Holds one BimalApiService proxy, built by the static initializer on first use of the class and
 * returned by every getBimalApiService call. Its OkHttpClient adds ServiceRequestInterceptor, and
 * the Gson converter ignores fields lacking @Expose, so response classes are filled only through
 * annotated fields.
 */
package com.albenia.carbuddy.Modules.network.bimal;

import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BimalRestClient {

    /**
     * Uses the same property and default as KYCBikeRestClient and DealerRestClient. It is read
     * once at class load, and Retrofit throws if its path does not end in "/".
     */
    private static final String BASE_URL = System.getProperty("carbuddy.backend", "https://api.partner-sites.example/v1/");
    private static BimalApiService bimalApiService;

    private BimalRestClient() {
    }

    static {
        setupBimalRestClient();
    }

    private static void setupBimalRestClient() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

        okHttpClientBuilder.addInterceptor(new ServiceRequestInterceptor());

        OkHttpClient okHttpClient = okHttpClientBuilder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
                .client(okHttpClient)
                .build();
        bimalApiService = retrofit.create(BimalApiService.class);

    }

    public static BimalApiService getBimalApiService() {
        return bimalApiService;
    }


}
