/*
 * Receives ServerAsynck's fetched response body, or null on failure.
 */
package com.albenia.carbuddy.Modules.Notification;

public interface iAsyncCaller {

    void onComplete(String jsonResponse);
}
