/*
 * Builds a BimalApiService on an OkHttp client whose last interceptor answers every request
 * itself. It replies with a fixed code, message and JSON body, or throws an IOException when no
 * body is given. Outcome enqueues a call through AbstractRestCallback and blocks on a latch until
 * success or failure runs, keeping whichever one it got. The tests check parsing of two replies,
 * then that both a 404 and a thrown IOException reach failure as a RestError, whose fields are
 * read by turning it into JSON with a plain Gson.
 */
package com.albenia.carbuddy.Modules.network.bimal.callbacks;

import com.albenia.carbuddy.Modules.bimal.BookService.coupons.CouponsResponse;
import com.albenia.carbuddy.Modules.bimal.BookService.rest.response.PostServiceResponse;
import com.albenia.carbuddy.Modules.network.bimal.BimalApiService;
import com.albenia.carbuddy.Modules.network.bimal.ServiceRequestInterceptor;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * What a screen's callback gets from a BimalApiService call built the way BimalRestClient builds
 * it (expose-only Gson, ServiceRequestInterceptor): the parsed reply on success, a RestError
 * describing the failed reply or request otherwise. The server is an interceptor answering each
 * request.
 */
public class AbstractRestCallbackTest {

    /**
     * code and message form the reply's status line. A null json makes the call fail before any
     * reply exists.
     */
    private static BimalApiService service(final int code, final String message, final String json) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ServiceRequestInterceptor())
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        if (json == null) {
                            throw new IOException("connection refused");
                        }
                        // Returns a reply without calling chain.proceed, so no connection is
                        // opened.
                        return new okhttp3.Response.Builder().request(chain.request())
                                .protocol(Protocol.HTTP_1_1).code(code).message(message)
                                .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
                    }
                }).build();
        // The host is never contacted because the interceptor answers first; it only shows up in
        // the request URL that RestError records.
        return new Retrofit.Builder().baseUrl("http://bimal.test/v1/").client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
                .build().create(BimalApiService.class);
    }

    private static class Outcome<T> extends AbstractRestCallback<T> {
        /**
         * Counted down once by either callback, so await returns when the call has finished one
         * way or the other.
         */
        final CountDownLatch done = new CountDownLatch(1);
        T reply;
        RestError error;

        @Override
        public void success(T t) {
            reply = t;
            done.countDown();
        }

        @Override
        public void failure(RestError restError) {
            error = restError;
            done.countDown();
        }

        /**
         * enqueue returns at once. The latch waits up to 10 seconds and fails the test if neither
         * callback ran, and its countDown/await pair makes the fields the callback wrote visible
         * to the test thread.
         */
        Outcome<T> await(Call<T> call) throws InterruptedException {
            call.enqueue(this);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    @Test
    public void repliesReachSuccessParsed() throws Exception {
        // The coupon_code and used keys in the body map onto getCouponCode and getUsed.
        Outcome<CouponsResponse> coupons = new Outcome<CouponsResponse>().await(service(200, "OK",
                "{\"status\":true,\"data\":[{\"coupon_code\":\"FREE1\",\"description\":\"First free service\",\"used\":\"No\"}]}")
                .getCouponsCode("7", "KA01AB1234"));
        assertNull(coupons.error);
        assertTrue(coupons.reply.getStatus());
        assertEquals("FREE1", coupons.reply.getData().get(0).getCouponCode());
        assertEquals("No", coupons.reply.getData().get(0).getUsed());

        // An empty map is enough, since the reply is the same whatever the request holds.
        Outcome<PostServiceResponse> booked = new Outcome<PostServiceResponse>().await(service(200, "OK",
                "{\"status\":true,\"data\":{\"service_id\":42}}").postAppointmentDetails(new HashMap<String, String>()));
        assertTrue(booked.reply.isStatus());
        assertEquals(42, booked.reply.getPostServiceData().getServiceId());
    }

    @Test
    public void errorReplyBecomesRestErrorWithItsBody() throws Exception {
        Outcome<CouponsResponse> outcome = new Outcome<CouponsResponse>().await(service(404, "Not Found",
                "{\"message\":\"no coupons for this car\"}").getCouponsCode("7", "KA01AB1234"));
        assertNull(outcome.reply);
        assertEquals("Not Found", outcome.error.getMessage());
        // RestError is turned into a JSON tree so its status, body, successType and url fields can
        // be read by name.
        JsonObject error = new Gson().toJsonTree(outcome.error).getAsJsonObject();
        assertFalse(error.get("status").getAsBoolean());
        assertEquals("{\"message\":\"no coupons for this car\"}", error.get("body").getAsString());
        // successType holds the HTTP code as text, here "404".
        assertEquals("404", error.get("successType").getAsString());
        // The two arguments become the website_id and registration query parameters on the coupon
        // path.
        assertEquals("http://bimal.test/v1/coupon/getcoupons.json?website_id=7&registration=KA01AB1234",
                error.get("url").getAsString());
    }

    @Test
    public void failedRequestBecomesRestErrorWithTheCause() throws Exception {
        // Code 0 and the null message are never used, because the null body makes the interceptor
        // throw first.
        Outcome<CouponsResponse> outcome = new Outcome<CouponsResponse>().await(service(0, null, null)
                .getCouponsCode("7", "KA01AB1234"));
        assertNull(outcome.reply);
        // With no reply there is no status message; the exception's text is kept in detailMessage
        // instead.
        assertNull(outcome.error.getMessage());
        JsonObject error = new Gson().toJsonTree(outcome.error).getAsJsonObject();
        assertFalse(error.get("status").getAsBoolean());
        assertEquals("connection refused", error.get("detailMessage").getAsString());
        assertTrue(error.get("url").getAsString().startsWith("http://bimal.test/v1/coupon/getcoupons.json"));
    }
}
