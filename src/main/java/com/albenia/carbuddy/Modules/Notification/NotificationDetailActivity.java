/*
 * Shows one notification's detail page in a WebView, with a share button and a back action.
 * onCreate reads the extras in one of two shapes. One shape is keyed by "primary_title" and
 * carries the URL, the titles and possibly cached detail text. The other carries a detail URL and
 * a numeric category string. Cached text is parsed and shown directly; otherwise ServerAsynck
 * fetches the URL and calls back onComplete, which for the "primary_title" shape saves the
 * response on the matching NotificationModel before parsing it. loadDataInWebView treats the
 * parsed list's first three entries as HTML content, share text and share subject line, and the
 * WebView client shows the progress dialog while a page loads.
 */
package com.albenia.carbuddy.Modules.Notification;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.NotificationModel;
import com.albenia.carbuddy.Modules.Utility.AutoResizeTextView;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;
import com.moengage.widgets.NudgeView;

import java.util.List;

public class NotificationDetailActivity extends MyCarBaseActivity implements iAsyncCaller, View.OnClickListener {

    /**
     * Assigned by each new instance's onCreate and not cleared anywhere in this class, so
     * getActivity returns the most recently created instance.
     */
    private static Activity activity;
    private WebView webViewNotificationDetail;
    private String notificationUniqueTimeStamp;
    private String primaryToolBarTitle;
    /**
     * Kept as the default when the extras lack "primary_title"; otherwise it is replaced by the
     * "secondary_title" extra.
     */
    private String secondaryToolBarTitle = "Notifications";
    private String notificationDetailAPI;
    /**
     * Created non-cancelable in initializeViews, so it must exist before any WebView callback
     * calls show or dismiss on it.
     */
    ProgressDialog dialog;
    /**
     * Both share fields stay null until loadDataInWebView receives a non-null pair, so tapping
     * share before content loads sends null subject and text extras.
     */
    private String notificationShareText;
    private String notificationShareLine;

    private String TAG = this.getClass().getSimpleName();

    public static Activity getActivity() {
        return activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so getActivity already returns this instance while the base
        // class is creating.
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        // Must run before any content is loaded, because loadDataInWebView and MyWebViewClient use
        // the WebView and dialog created there.
        initializeViews();
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {

            notificationUniqueTimeStamp = mBundle.getString("notificationUniqueTimeStamp");
            // The presence of "primary_title" selects the shape opened from the notification list;
            // onComplete checks the same key to decide whether to persist the response.
            if (mBundle.containsKey("primary_title")) {
                notificationDetailAPI = mBundle.getString("detailURL");
                primaryToolBarTitle = mBundle.getString("primary_title");
                secondaryToolBarTitle = mBundle.getString("secondary_title");

            } else {
                try {
                    notificationDetailAPI = mBundle.getString("notificationDetailURL");
                    // parseInt throws on a null or non-numeric category; the catch only logs, so
                    // the primary title stays null while the URL read just above is kept.
                    int category = Integer.parseInt(mBundle.getString("notificationCategory"));

                    // Only categories 1 to 6 pick a tab title: "3" uses NotificationTabs[3], while
                    // "0" or "7" leave the title null.
                    if (category > 0 && category < 7)
                        primaryToolBarTitle = TLUtility.NotificationTabs[category];
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
            }

            // Runs after the titles are chosen, because setupToolbar copies the current title
            // fields into the views.
            setupToolbar();


            // With no detail URL nothing is loaded at all, even if cached detail text was passed.
            if(notificationDetailAPI!=null) {
                // The connectivity check guards both paths, including the cached-text path that
                // makes no request.
                if (TLUtility.internetCheck(NotificationDetailActivity.this)) {
                    if (mBundle.containsKey("detailText")) {
                        String detailText = mBundle.getString("detailText", null);
                        // A detailText extra that is present but null, as for a notification never
                        // fetched before, falls back to a network fetch.
                        if (detailText != null) {
                            List<String> arrContent = NotificationModel.parseResponse(detailText);
                            loadDataInWebView(arrContent);
                        } else {

                            fetchData(notificationDetailAPI);
                        }

                    } else {

                        fetchData(notificationDetailAPI);
                    }
                } else {
                    Toast.makeText(NotificationDetailActivity.this,
                            getResources().getString(R.string.no_internet_connection_toast),
                            Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * The task fetches off the UI thread and delivers the body to this activity's onComplete, or
     * null if the request failed.
     */
    private void fetchData(String mAPI) {
        ServerAsynck mServerAsynck = new ServerAsynck(mAPI, this);
        mServerAsynck.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean z;
        // The toolbar's up arrow takes the same path as the hardware back key, so both can return
        // to the home screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                doBackButtonWork();
                z = true;
                break;
            default:
                z = super.onOptionsItemSelected(item);
        }
        return z;
    }


    @Override
    protected String getCurrentScreenName() {
        return "NotificationDetail";
    }

    @Override
    public void onBackPressed() {
        doBackButtonWork();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initializeViews() {
        webViewNotificationDetail = (WebView) findViewById(R.id.webViewNotificationDetail);
        webViewNotificationDetail.getSettings().setJavaScriptEnabled(true);
        webViewNotificationDetail.setWebViewClient(new MyWebViewClient());

        dialog = new ProgressDialog(this, R.style.CustomDialogTheme);
        dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        dialog.setCancelable(false);
        NudgeView nv = (NudgeView) findViewById(R.id.nudge);
        nv.initialiseNudgeView(this);
    }

    /**
     * Any failure finding or styling the toolbar views is caught and logged, so the screen still
     * opens without a working toolbar.
     */
    private void setupToolbar() {
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle("");
            AutoResizeTextView toolbar_title = (AutoResizeTextView) findViewById(R.id.toolbar_title);
            toolbar_title.setText(primaryToolBarTitle);
            AutoResizeTextView toolbar_secondary_title = (AutoResizeTextView) findViewById(R.id.toolbar_secondary_title);
            toolbar_secondary_title.setText(secondaryToolBarTitle);
            ImageView imageViewShare = (ImageView) findViewById(R.id.imageViewShare);
            imageViewShare.setOnClickListener(this);
            AssetManager assetManager = getResources().getAssets();
            TLFonts.setFontRobotoBold(assetManager, toolbar_title);
            setSupportActionBar(toolbar);
            // getSupportActionBar only returns the toolbar after setSupportActionBar above has
            // installed it.
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }


    @Override
    protected int getLayoutResource() {
        // The layout is set directly in onCreate with setContentView, so no resource id is
        // returned here.
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewShare:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, notificationShareLine);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, notificationShareText);
                startActivity(sharingIntent);
                break;
        }
    }

    @Override
    public void onComplete(String jsonResponse) {

        // Only the "primary_title" shape caches the response: the first NotificationModel with the
        // passed timestamp gets the raw text and is saved, so reopening it from the list can skip
        // the fetch.
        if(getIntent().getExtras().containsKey("primary_title")) {
            NotificationModel mModel = NotificationModel.findNotificationByTimeStamp(notificationUniqueTimeStamp).get(0);
            mModel.setNotificationDetailText(jsonResponse);
            mModel.save();
        }
        // Parsed the same way as cached text in onCreate, so both paths feed loadDataInWebView the
        // same list layout.
        List<String> arrContent = NotificationModel.parseResponse(jsonResponse);
        loadDataInWebView(arrContent);

    }

    private void loadDataInWebView(List<String> arrContent){
        // A null or empty parse result leaves the WebView blank and the share fields unchanged.
        if (arrContent != null && arrContent.size() > 0) {
            String mContent = arrContent.get(0);
            String mShareText = arrContent.get(1);
            String mShareLine = arrContent.get(2);

            // No base URL and no history URL are given, so the string is rendered as UTF-8 HTML.
            webViewNotificationDetail.loadDataWithBaseURL(null, mContent, "text/html", "UTF-8", null);

            // The share fields are replaced only when both values are present, so a partial pair
            // keeps the earlier values.
            if (mShareText != null && mShareLine != null) {
                notificationShareText = mShareText;
                notificationShareLine = mShareLine;
            }
        }

    }

    private void doBackButtonWork() {
        // When this is the only activity in its task, the home screen is started first, so closing
        // this screen does not leave the task empty.
        if (isTaskRoot()) {
            Intent homeIntent = new Intent(NotificationDetailActivity.this, TLHomeWizardActivity.class);
            startActivity(homeIntent);
        }
        finish();
        // Applied right after finish to animate the exit.
        TLUtility.activity2to1transition(NotificationDetailActivity.this);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dialog.dismiss();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The dialog is non-cancelable, so it stays up until onPageFinished or onReceivedError
            // dismisses it.
            dialog.show();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            dialog.dismiss();
            Toast.makeText(NotificationDetailActivity.this, "Error loading data.", Toast.LENGTH_SHORT).show();
        }
    }
}
