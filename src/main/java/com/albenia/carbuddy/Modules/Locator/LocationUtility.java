package com.albenia.carbuddy.Modules.Locator;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET for the map screen's directions and place-detail requests.
 */
public class LocationUtility {

    private static final String TAG = LocationUtility.class.getSimpleName();

    /**
     * Returns the body of the reply; a failed request gives an empty string, which the callers'
     * JSON parsing rejects with a JSONException.
     */
    public String getHTTPData(String requestUrl) {
        StringBuilder data = new StringBuilder();
        HttpURLConnection connection = null;
        try {
            // This is network I/O, so on Android it must not run on the main thread.
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            // Read as UTF-8 whatever charset the reply declares. Line breaks are dropped, which
            // JSON parsing does not need.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                data.append(line);
            }
            reader.close();
        } catch (IOException e) {
            Log.e(TAG, "Request failed: " + e.getMessage());
            // Cleared so that a read failing halfway returns nothing instead of partial JSON.
            data.setLength(0);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return data.toString();
    }
}
