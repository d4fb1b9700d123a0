package com.albenia.carbuddy.Modules.network.bimal;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptor of the BimalRestClient, DealerRestClient and KYCBikeRestClient OkHttp clients. Every
 * call sends website_id, cust_id and its other values as query, form or multipart fields, so the
 * request goes on unchanged.
 */
public class ServiceRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Passes the request through as is. Any header or parameter added here reaches all three
        // clients.
        return chain.proceed(chain.request());
    }
}
