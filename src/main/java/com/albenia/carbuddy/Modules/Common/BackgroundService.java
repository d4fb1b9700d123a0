/*
 * Runs one-off startup and data tasks off the main thread, choosing the task from the "msg" string
 * extra of each intent. Several cases set up analytics SDKs or record a launch event through
 * EventManager. The weather case starts an asynchronous request whose callback writes a matched
 * tagline and phrase into static views of TLHomeWizardActivity and saves the whole response as
 * JSON on its static weatherData object, or calls its offline fallback on failure. Those static
 * members are state shared with that activity, and any exception in the success path is caught and
 * dropped.
 */
package com.albenia.carbuddy.Modules.Common;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.albenia.carbuddy.EventManager;
import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.CarHome.WeatherApiResponse.TagList;
import com.albenia.carbuddy.Modules.CarHome.WeatherApiResponse.WeatherApiResponse;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.network.ApiService;
import com.albenia.carbuddy.Modules.network.RestClient;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.albenia.carbuddy.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;

public class BackgroundService extends IntentService{
    public static final String MSG = "msg";
    private static final String TAG = "DownloadService";
    private GoogleCloudMessaging gcm;

    public BackgroundService(){
        super("BackgroundService");
    }

    public BackgroundService(String name) {
        super(name);
    }

    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String msg = intent.getStringExtra(MSG);
            Log.d(TAG, "Background Service Started!");
            Context context = getApplicationContext();
            // The "msg" extra must be present: switching on a null string throws
            // NullPointerException.
            switch (msg){
                case "EventManager":
                    EventManager eventManager = new EventManager(context, "App Launch");
                    eventManager.registerEvent();
                    break;
                case "ActiveAndroid":
                    break;
                case "Flurry":
                    FlurryAgent.setLogEnabled(true);
                    FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
                    break;
                case "GcmRegId":
                    break;
                case "GoogleAnalytics":
                    // Initialize Analytics SDK.
                    MyCarApplication.analytics = GoogleAnalytics.getInstance(this);
                    // Set Google Analytics Tracker
                    MyCarApplication.tracker = MyCarApplication.analytics.newTracker(TLConstants.ANALYTICS_PROPERTY_ID);
                    MyCarApplication.tracker.setAppName(getString(R.string.app_name));
                    // Enable Exception Tracking
                    MyCarApplication.tracker.enableExceptionReporting(true);
                    // Enable Advertising Id
                    MyCarApplication.tracker.enableAdvertisingIdCollection(true);
                    break;
                case "fetchWeatherData":
                    // -1 is the default when no "ID" extra was sent, and no request is made in
                    // that case.
                    int ID = intent.getIntExtra("ID", -1);

                    if(ID!=-1){
                        //Fetch latest weather data
                        ApiService apiService = RestClient.getApiService();
                        fetchWeatherData(apiService, ID);
                    }
                // The weather case reaches here without its own break; default only exits the
                // switch.
                default:
                    break;
            }
        }
    }

    /**
     * The request is only enqueued here, so this method returns at once and the result arrives in
     * one of the two callbacks below.
     */
    private void fetchWeatherData(ApiService apiService, final int code){
        apiService.getWeather().enqueue(new AbstractRestCallback<WeatherApiResponse>() {
            @Override
            public void success(WeatherApiResponse responseData) {
                try {
                    // Scans every weather type and each of its codes for a match with the
                    // requested code.
                    for (int i = 0; i < responseData.getWeatherTypeList().length; i++) {
                        for (int j = 0; j < responseData.getWeatherTypeList()[i].getCodeList().length; j++) {
                            // The int code becomes a string for comparison, e.g. 800 becomes
                            // "800".
                            if (responseData.getWeatherTypeList()[i].getCodeList()[j].getCode().equals(code + "")) {
                                TagList[] tagList = responseData.getWeatherTypeList()[i].getTagList();
                                // One random index in 0 to length-1 picks the tag, so the greeting
                                // and the one-liner always come from the same entry.
                                int rand = TLUtility.randInt(0, tagList.length - 1);
                                TLHomeWizardActivity.mHomeWizardGreetingMessage.setText(tagList[rand].getTagLine());
                                TLHomeWizardActivity.mHomeWizardOneLinerMessage.setText(tagList[rand].getPhrase());
                                // This only leaves the inner loop, so a later weather type listing
                                // the same code overwrites the texts set here.
                                break;
                            }
                        }
                    }

                    // The entire response is serialized, not just the matched entry, and saved on
                    // the shared weatherData record.
                    Gson gson = new Gson();
                    String messageData = gson.toJson(responseData);
                    TLHomeWizardActivity.weatherData.setWeatherMessageJson(messageData);
                    TLHomeWizardActivity.weatherData.save();
                } catch(Exception e){
                }
            }
            @Override
            public void failure(RestError error) {
                // Shows offline weather data instead; an exception from that call is printed
                // rather than rethrown.
                try {
                    TLHomeWizardActivity.offlineWeatherData();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
