/*
 * Uploads breakdown photos plus website, customer and service center ids as one multipart POST off
 * the UI thread, then reports the outcome. onPreExecute shows a progress dialog, and
 * doInBackground loads each image through ImageLoader, encodes it, sends the request and stores
 * the raw reply in responseData instead of returning it. onPostExecute dismisses the dialog, reads
 * the status flag from that JSON and tells the OnBreakDownSubmitted listener, showing a done
 * dialog or an error toast.
 */
package com.albenia.carbuddy.Modules.bimal.Breakdown.Async;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Base64;

import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.bimal.Breakdown.CustomViews.ProgressDialogCustom;
import com.albenia.carbuddy.Modules.bimal.Breakdown.Interfaces.OnBreakDownSubmitted;
import com.albenia.carbuddy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class BreakdownImageUploadAsync extends AsyncTask<String, Integer, String> {

    private Context mContext;

    private HttpResponse response = null;

    private ProgressDialogCustom progressDialogCustom;

    /**
     * Hands the server reply from the background thread to onPostExecute; it stays null when the
     * request throws.
     */
    private String responseData;

    /**
     * Holds strings passed to ImageLoader.loadImageSync as image URIs; their order decides the
     * part names below.
     */
    private List<String> listBreakDownByteArray;

    private String url;

    private String websiteId;

    private int customerId;

    private int outletId;

    private OnBreakDownSubmitted mOnBreakDownSubmitted;
    ImageLoader imageLoader;

    public BreakdownImageUploadAsync(Context mContext, List<String> listBreakDownByteArray, String url,
                                     String websiteId, int customerId, int outletId, OnBreakDownSubmitted onBreakDownSubmitted) {
        this.mContext = mContext;
        this.listBreakDownByteArray = listBreakDownByteArray;
        this.url = url;
        this.websiteId = websiteId;
        this.customerId = customerId;
        this.outletId = outletId;
        progressDialogCustom = new ProgressDialogCustom(this.mContext);
        mOnBreakDownSubmitted = onBreakDownSubmitted;
        imageLoader = ImageLoader.getInstance();
    }


    @Override
    protected String doInBackground(String... params) {
        String header = "API_USER:API_PASSWORD";
        // Basic authorization value built from the Base64 form of the fixed header string, sent
        // with every upload.
        String auth = "Basic " + Base64.encodeToString(header.getBytes(), 10);
        MultipartEntity nameValuePairs = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        httppost.setHeader("Authorization", auth);
        try {
            nameValuePairs.addPart("website_id", new StringBody(websiteId));
            nameValuePairs.addPart("cust_id", new StringBody(String.valueOf(customerId)));
            nameValuePairs.addPart("service_center_id", new StringBody(String.valueOf(outletId)));
            // Each image is loaded synchronously, so this loop must stay in doInBackground; a null
            // bitmap throws on compress and skips the whole upload.
            for (int i = 0; i < listBreakDownByteArray.size(); i++) {
                Bitmap bitmap = imageLoader.loadImageSync(listBreakDownByteArray.get(i));
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);

                // Part names follow list position: with three images the parts are quote_image,
                // quote_image_1 and quote_image_2, so the first never carries an index suffix.
                if (i == 0) {
                    nameValuePairs.addPart("quote_image", new ByteArrayBody(getByteArray(bitmap), ".jpg"));
                } else {
                    nameValuePairs.addPart("quote_image_" + i, new ByteArrayBody(getByteArray(bitmap), ".jpg"));
                }
            }

            // Execute HTTP Post Request
            httppost.setEntity(nameValuePairs);
            // The whole reply body becomes a string; any failure from the first addPart up to here
            // lands in the catch, which only prints the trace.
            response = httpclient.execute(httppost);
            responseData = EntityUtils.toString(response.getEntity());
            TLUtility.debugLog("e", "Response data is:-", responseData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always null, because onPostExecute ignores its argument and reads responseData instead.
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialogCustom.progressShow();
    }


    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        progressDialogCustom.progressDismiss();

        JSONObject responseObject;
        try {

            // A reply that does not parse as a JSON object lands in the catch, which reports false
            // and shows the error toast.
            responseObject = new JSONObject(responseData);
            // A reply without a status key triggers neither the listener nor any message, and the
            // progress dialog is already gone.
            if (responseObject.has("status")) {
                if (responseObject.getBoolean("status")) {
                    // Show the dialog
                    TLUtility.showCustomDialogDone(mContext);
                    mOnBreakDownSubmitted.onBreakDownSubmittedSuccessfully(true);
                } else {
                    mOnBreakDownSubmitted.onBreakDownSubmittedSuccessfully(false);
                    TLUtility.showToastMessage(mContext, mContext.getResources().getString(R.string.error_msg));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            mOnBreakDownSubmitted.onBreakDownSubmittedSuccessfully(false);
            TLUtility.showToastMessage(mContext, mContext.getResources().getString(R.string.error_msg));
        }

    }

    /**
     * Re-encodes the bitmap as PNG for the upload body; PNG is lossless, so the quality argument
     * of 100 has no effect.
     */
    private byte[] getByteArray(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

}
