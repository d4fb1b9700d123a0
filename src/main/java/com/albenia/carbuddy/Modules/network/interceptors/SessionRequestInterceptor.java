package com.albenia.carbuddy.Modules.network.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptor of RestClient's OkHttp client. Every ApiService call carries what it needs in its
 * path, query or body, so the request goes on unchanged.
 */
public class SessionRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Passes the request through as is. Anything added here would reach every ApiService call.
        return chain.proceed(chain.request());
    }
}
