/*
 * Turns Retrofit's response and failure callbacks into two abstract hooks: success gets the parsed
 * body, and failure gets a RestError. Subclasses never handle Response objects themselves.
 */
package com.albenia.carbuddy.Modules.network.bimal.callbacks;

import android.text.TextUtils;

import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * RestCallback that implement failure and success methods and store
 * the raw body that was returned if needed.
 */
public abstract class AbstractRestCallback<T> implements Callback<T> {

    /**
     * Holds the last successful body re-serialized to JSON. It is null until one arrives, and a
     * failed serialization keeps the earlier value.
     */
    private String jsonBody;

    public String getBody() {
        return jsonBody;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Only successful (2xx) responses reach success. Other codes build a RestError from the
        // HTTP message, error body, status code and request URL, using "None" where a part is
        // absent.
        if (response.isSuccessful()) {
            T body = response.body();
            try {
                Gson gson = new Gson();
                jsonBody = gson.toJson(body);
            } catch (Exception ignored) {
            }
            success(body);

        } else {
            RestError error = new RestError();
            error.setStatus(false);
            try {
                error.setMessage(response.message() != null ? response.message() : "None");
                // Reading the error body can throw IOException; then the status code and URL are
                // not set, but failure is still called.
                error.setBody(response.errorBody() != null ? response.errorBody().string() : "None");
                error.setSuccessType("" + response.code());
                error.setUrl(!TextUtils.isEmpty(call.request().url().toString()) ? call.request().url().toString() : "None");

            } catch (IOException e) {
                e.printStackTrace();
            }
            failure(error);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Network or conversion failures have no HTTP response, so only the URL and the
        // throwable's message are recorded.
        t.printStackTrace();
        RestError restError = new RestError();
        restError.setStatus(false);
        restError.setUrl(call.request().url().toString());
        restError.setDetailMessage(t.getMessage());
        failure(restError);
    }

    public abstract void failure(RestError error);

    public abstract void success(T t);
}
