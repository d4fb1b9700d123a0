/*
 * Fetches a URL with a plain GET on a background thread and hands the body text to an
 * iAsyncCaller. The URL comes from the constructor, so any parameters passed to execute are
 * ignored. The body is read line by line and joined without separators. Any failure yields null,
 * and onPostExecute passes even that to onComplete on the UI thread.
 */
package com.albenia.carbuddy.Modules.Notification;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ServerAsynck extends AsyncTask<String, Void, String> {

    private iAsyncCaller mIAsyncCaller;
    private String mDetailURL;

    public ServerAsynck(String mURL, iAsyncCaller iAsyncCaller) {
        mDetailURL = mURL;
        mIAsyncCaller = iAsyncCaller;
    }


    @Override
    protected String doInBackground(String... params) {
        String mResponse = null;
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet httpPost = new HttpGet(mDetailURL);
            // This custom header is sent with every request this class makes.
            httpPost.setHeader("x-user-agent", "myCarUser");

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            InputStream is = httpEntity.getContent();
            if (is != null) {
                // convert response to string
                mResponse = getStringFromInputStream(is);
            }
        } catch (Exception e) {
        }
        // Null when the request throws or the entity has no content stream.
        return mResponse;
    }

    private static String getStringFromInputStream(InputStream is) {

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {

            br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                // readLine drops line terminators, so a body of "a\nb" comes back as "ab".
                sb.append(line);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Called even when the result is null, so the caller must handle a failed fetch.
        mIAsyncCaller.onComplete(s);
    }
}
