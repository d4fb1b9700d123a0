/*
 * Builds the same kind of BimalApiService proxy as BimalRestClient, with the same interceptor
 * type, base URL and @Expose-only Gson. It is a separate instance with its own OkHttpClient, so
 * its connection pool and interceptor are not shared with BimalRestClient. The proxy is created
 * once in the static initializer and returned unchanged by getBimalApiService.
 */
package com.albenia.carbuddy.Modules.network.bimal;

import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DealerRestClient {
    /**
     * Read when the class initialises, so setting carbuddy.backend afterwards does not change this
     * client.
     */
    private static final String BASE_URL = System.getProperty("carbuddy.backend", "https://api.partner-sites.example/v1/");
    private static BimalApiService bimalApiService;

    private DealerRestClient() {
    }

    static {
        setupDealerRestClient();
    }

    private static void setupDealerRestClient() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

        okHttpClientBuilder.addInterceptor(new ServiceRequestInterceptor());

        OkHttpClient okHttpClient = okHttpClientBuilder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL).client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
                .build();
        bimalApiService = retrofit.create(BimalApiService.class);

    }

    public static BimalApiService getBimalApiService() {
        return bimalApiService;
    }
}
