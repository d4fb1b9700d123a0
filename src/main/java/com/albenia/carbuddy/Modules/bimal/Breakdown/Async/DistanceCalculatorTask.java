/*
 * Works out the driving distance from the user's location to one service center per task and
 * stores it on that center's model. The caller passes the shared center list, its loop index i and
 * the total size, and execute receives the list position to measure. doInBackground builds the
 * directions query and fetches the reply as text. onPostExecute reads the first route's first leg,
 * writes the distance in kilometres and sorts the list after the last position. In the task whose
 * i is size - 1, it also hides the progress views and hands the list to the listener.
 */
package com.albenia.carbuddy.Modules.bimal.Breakdown.Async;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.albenia.carbuddy.Modules.Database.DBModel.ServiceCenterModel;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.bimal.Breakdown.Interfaces.ServiceCentreUpdatedInterface;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistanceCalculatorTask extends AsyncTask<Integer, Integer, String> implements LocationListener {

    private static final String DISTANCE_URL = "http://maps.googleapis.com/maps/api/directions/json?";

    /**
     * Same list object the caller passed, not a copy, so the distances and the sort are visible to
     * the caller and to sibling tasks sharing it.
     */
    private List<ServiceCenterModel> mServiceCentreListLocal = new ArrayList<>();

    private ServiceCentreUpdatedInterface serviceCentreInterfaceCaller;

    /**
     * Origin coordinates; null when no location was given and no update arrived, in which case no
     * request is made and the task reports failure.
     */
    private LatLng mLatitudeLongitude = null;

    private int position = 0;

    private Location mCurrentLocation;

    /**
     * Per instance and false at creation, so every task's onPreExecute shows the dialog it was
     * given.
     */
    private boolean isShown = false;

    ProgressDialog progressDialog;

    private ProgressBar progressBar;

    /**
     * i and size come from the caller: the task built with i equal to size - 1 finishes the batch,
     * whether or not the others have completed.
     */
    private int i;

    private int size;

    public DistanceCalculatorTask(Context ctx, List<ServiceCenterModel> mServiceCentreList, int i, int size, ServiceCentreUpdatedInterface
            serviceCentreInterfaceCaller, Location mCurrentLocation, ProgressBar progressBar, ProgressDialog progressDialog) {
        this.mServiceCentreListLocal = mServiceCentreList;
        this.i = i;
        this.size = size;
        if (progressDialog != null) {
            this.progressDialog = progressDialog;
        }
        this.mCurrentLocation = mCurrentLocation;
        if (this.mCurrentLocation != null) {
            mLatitudeLongitude = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
        }
        this.serviceCentreInterfaceCaller = serviceCentreInterfaceCaller;
        if (progressBar != null) {
            this.progressBar = progressBar;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (!isShown) {
            isShown = true;
            if (progressDialog != null) {
                progressDialog.show();
            }
        }
    }

    @Override
    protected String doInBackground(Integer... params) {
        TLUtility.debugLog("e", "RS", "locationError doInBackground");
        TLUtility.debugLog("e", "RS", "onConnected calling doInBackground: " + mCurrentLocation);
        // Kept in a field because onPostExecute needs it to update the right model; execute must
        // receive a valid index into the list.
        position = params[0];
        ServiceCenterModel item = mServiceCentreListLocal.get(position);

        String url = "";

        // Building the url to the web service
        StringBuilder googlePlacesUrl =
                new StringBuilder(DISTANCE_URL);
        if (mLatitudeLongitude != null) {
            googlePlacesUrl.append("origin=").append(mLatitudeLongitude.latitude);
            googlePlacesUrl.append(",").append(mLatitudeLongitude.longitude);
            googlePlacesUrl.append("&destination=").append(item.getOutletLat().trim());
            googlePlacesUrl.append(",").append(item.getOutletLng());
            googlePlacesUrl.append("&sensor=false&units=metric&mode=driving");
            // Spaces and tabs become %20 so the coordinates form a usable URL; only the outlet
            // latitude is trimmed first.
            Log.e("-------------", "" + googlePlacesUrl.toString().replaceAll(" ", "%20").replaceAll("\\t", "%20").trim());
            url = getHTTPData(googlePlacesUrl.toString().replaceAll(" ", "%20").replaceAll("\\t", "%20").trim());
        }

        return url;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // An empty string means there was no location or the fetch failed; like a parse error, it
        // notifies the listener only when this is the batch's last task.
        if (!"".equals(result)) {
            try {

                JSONObject jObject = new JSONObject(result);

                // An empty routes array makes get(0) throw JSONException, which ends in the
                // failure path below.
                JSONArray array = (JSONArray) jObject.get("routes");
                if (array != null) {
                    Log.e("========2222====", "" + jObject);
                    array = ((JSONObject) array.get(0)).getJSONArray("legs");
                    Log.e("============", "" + array);

                    if (array != null) {
                        // Converts metres to kilometres with one decimal, truncated: 12345 m
                        // becomes 123 after integer division by 100, then 12.3 after dividing by
                        // 10.
                        int distance = ((JSONObject) array.get(0)).getJSONObject("distance").getInt("value");
                        distance = distance / 100;

                        float distanceF = (float) distance / (float) 10;

                        mServiceCentreListLocal.get(position).setDistance(distanceF);
                        // Sorting uses ServiceCenterModel's own ordering and runs when this task
                        // handled the list's last position, which need not be the last task to
                        // finish.
                        if (position == (mServiceCentreListLocal.size() - 1)) {
                            //sort data
                            Collections.sort(mServiceCentreListLocal);
                        }
                        // Success is reported only here; a task with any other i just updates its
                        // center without notifying anyone.
                        if (this.i == (size - 1)) {
                            isShown = false;
                            progressBar.setVisibility(View.GONE);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            serviceCentreInterfaceCaller.onListReceived(mServiceCentreListLocal, true);
                        }
                    }
                }

            } catch (JSONException e) {
                if (this.i == (size - 1)) {
                    isShown = false;
                    progressBar.setVisibility(View.GONE);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    serviceCentreInterfaceCaller.onListReceived(mServiceCentreListLocal, false);
                }
                e.printStackTrace();
            } catch (NullPointerException e) {
                if (this.i == (size - 1)) {
                    isShown = false;
                    progressBar.setVisibility(View.GONE);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    serviceCentreInterfaceCaller.onListReceived(mServiceCentreListLocal, false);
                }
                e.printStackTrace();
            }
        } else {
            if (this.i == (size - 1)) {
                isShown = false;
                progressBar.setVisibility(View.GONE);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                serviceCentreInterfaceCaller.onListReceived(mServiceCentreListLocal, false);
            }
        }
    }

    /**
     * Blocking GET that joins all reply lines without separators; an I/O error returns the empty
     * string, which onPostExecute treats as failure.
     */
    public String getHTTPData(String strUrl) {
        String data = "";
        HttpURLConnection urlConnection = null;

        try {
            URL url = new URL(strUrl);
            // Creating an http connection to communicate with url
            urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting to url
            urlConnection.connect();

            // Reading data from url
            InputStream iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();

            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();

            br.close();
            iStream.close();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            urlConnection.disconnect();
        }

        return data;
    }

    @Override
    public void onLocationChanged(Location location) {
        TLUtility.debugLog("e", "RS", "locationError onLocationChanged");
        if (location != null)
            mLatitudeLongitude = new LatLng(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        TLUtility.debugLog("e", "RS", "locationError onStatusChanged");
    }

    @Override
    public void onProviderEnabled(String provider) {
        TLUtility.debugLog("e", "RS", "locationError onProviderEnabled");
    }

    @Override
    public void onProviderDisabled(String provider) {
        TLUtility.debugLog("e", "RS", "locationError onProviderDisabled");
    }

}
