/*
 * Hosts the road-side assistance web flow in a WebView. Before any page loads, it sends the user
 * to name entry if no name is stored, or to brand selection if no car exists. setWebURL installs a
 * WebViewClient that keeps http and https links inside the view and hands tel, sms, mail and map
 * links to other apps. The client closes the activity on load errors, shows a progress dialog
 * while pages load, and records in static flags which kind of page last finished. Back presses,
 * from the hardware key or the toolbar home item, read those flags to choose the action: finish on
 * the start page, reload the start page after a result page, or otherwise go back in history or
 * leave.
 */
package com.albenia.carbuddy.Modules.CarHome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.albenia.carbuddy.EventManager;
import com.albenia.carbuddy.Modules.CarProfile.Activities.GetNameActivity;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Utility.AutoResizeTextView;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.Utility.TLWizRocket;
import com.albenia.carbuddy.R;
import com.moengage.widgets.NudgeView;

/**
 * Shows the road-side assistance flow in a web view.
 */
public class RoadSideAssistanceActivity extends MyCarBaseActivity {


    private static Context appContext;
    private ProgressDialog pd;
    private static final String RSA_TAG = "Rsa";

    /**
     * Set when a payment or result page finishes loading; cleared only by the back handlers, which
     * then return to the start page.
     */
    private static Boolean isSuccessFailure = false;
    /**
     * True while the onboarding start page is the last page finished; back then closes the
     * activity instead of navigating.
     */
    private static Boolean isFirstScreen = true;
    /**
     * Nothing shown sets this back to true, so once any page other than the start page or a popup
     * page has finished, it stays false for the life of the process, because the field is static.
     */
    private static Boolean isFirstLaunchActivity = true;
    private WebView webViewRoad;


    /**
     * The context must be an Activity, since the client casts it in order to finish it. An empty
     * url loads nothing and hides the view instead.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void setWebURL(final Context context, WebView webView, String url,
                                 final ProgressDialog pd) {
        webView.setWebViewClient(new WebViewClient() {
                                     @Override
                                     public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                         try {
                                             // A popup link is never loaded, because the method
                                             // falls through to return true. Without network it
                                             // also shows a toast and closes the activity.
                                             if (url.contains("popupdialog")) {
                                                 if (!TLUtility.internetCheck(context)) {
                                                     Toast.makeText(context, context.getResources().getString(R.string.network_issue), Toast.LENGTH_SHORT).show();
                                                     ((Activity) context).finish();
                                                 }
                                             }
                                             else if (url.startsWith("http:") || url.startsWith("https:")) {
                                                 // Returning false lets the WebView load web links
                                                 // itself; every other path returns true, so unlisted
                                                 // schemes are neither loaded nor dispatched.
                                                 return false;
                                             }
                                             // Otherwise allow the OS to handle things like tel, mailto, etc.
                                             else if (url.startsWith("tel:") ||
                                                     url.startsWith("sms:") ||
                                                     url.startsWith("mailto:") ||
                                                     url.startsWith("geo:0,0?q=") ||
                                                     url.startsWith("maps:")) {
                                                 // Non-web links are opened by whatever app handles
                                                 // ACTION_VIEW for them; if none is installed the
                                                 // exception is caught and the page stays as it was.
                                                 try {
                                                     Intent intent = new Intent(Intent.ACTION_VIEW);
                                                     intent.setData(Uri.parse(url));
                                                     context.startActivity(intent);
                                                 } catch (ActivityNotFoundException e) {
                                                     e.printStackTrace();
                                                 }
                                             }
                                         } catch (Exception e) {
                                             if (e.getMessage() != null)
                                                 Log.d(RSA_TAG, "" + e.getMessage());
                                         }
                                         return true;
                                     }

                                     @Override
                                     public void onReceivedError(final WebView view, int errorCode,
                                                                 String description, String failingUrl) {
                                         try {
                                             // The toast appears only while no page beyond the
                                             // start page has finished loading; the activity is
                                             // closed on every error either way.
                                             if (isFirstLaunchActivity) {
                                                 Toast.makeText(context, context.getResources().getString(R.string.server_api_not_response_toast), Toast.LENGTH_SHORT).show();
                                             }
                                             ((Activity) context).finish();
                                         } catch (Exception e) {
                                             if (e.getMessage() != null)
                                                 Log.d(RSA_TAG, "" + e.getMessage());
                                         }
                                     }

                                     @Override
                                     public void onPageStarted(final WebView view, final String url,
                                                               Bitmap favicon) {
                                         try {
                                             // The dialog is the one built in initializeViews, and
                                             // it cannot be cancelled, so it stays up until
                                             // onPageFinished dismisses it.
                                             pd.show();
                                         } catch (Exception e) {
                                             if (e.getMessage() != null)
                                                 Log.d(RSA_TAG, "" + e.getMessage());
                                         }
                                     }

                                     @Override
                                     public void onPageFinished(final WebView view, final String url) {
                                         try {

                                             if (pd.isShowing()) {
                                                 pd.dismiss();
                                             }
                                             // The payment and result pages set isSuccessFailure
                                             // and clear the other two flags, so the next back
                                             // press reloads the start page instead of stepping
                                             // back into the payment pages.
                                             if (url.contains("http://m.carsite.example/paidRSA.do?parameter=generateRSA") || url.contains("http://testing.carsite.example:8085/mobicar/paidRSA.do?parameter=generateRSA") || url.contains("https://secure.payu.in/_payment_options?retry")) {
                                                 isSuccessFailure = true;
                                                 isFirstLaunchActivity = false;
                                                 isFirstScreen = false;
                                             } else if (url.contains("http://m.carsite.example/rsa-onboarding/")) {
                                                 isFirstScreen = true;
                                             } else if (url.contains("popupdialog")) {
                                                 Log.d(RSA_TAG, "popupdialog");
                                             } else {
                                                 // Any ordinary page leaves the start screen, so back
                                                 // now navigates history instead of finishing.
                                                 isFirstScreen = false;
                                                 isFirstLaunchActivity = false;
                                             }
                                         } catch (Exception e) {
                                             if (e.getMessage() != null)
                                                 Log.d(RSA_TAG, "" + e.getMessage());
                                         }
                                     }
                                 }
        );
        if (!url.equals("")) {
            try {
                WebSettings mWebSettings = webView.getSettings();
                // Local file access is turned off, and JavaScript is enabled for the loaded pages.
                mWebSettings.setAllowFileAccess(false);
                mWebSettings.setJavaScriptEnabled(true);
                webView.loadUrl(url);
            } catch (Exception e) {
                if (e.getMessage() != null)
                    Log.d(RSA_TAG, "" + e.getMessage());
            }
        } else {
            webView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLUtility.setSplunk(this);
        // A user without a name is sent to name entry and this activity closes, so none of the
        // views below are created.
        if (MyCarApplication.getUser_2().getName() == null) {
            Intent intent = new Intent(this, GetNameActivity.class);
            startActivity(intent);
            finish();
        } else {
            if (com.albenia.carbuddy.Modules.Database.DBModel.Car.getAllCar().size() == 0) {
                goToBrands(this);
            } else {
                // The layout must be set before setupToolbar and initializeViews look up their
                // views, and initializeViews must run before assignViews, which uses the WebView
                // and the progress dialog it creates.
                setContentView(R.layout.activity_road_side_assistance);
                new TLWizRocket(this, "RSA22");
                setupToolbar();
                initializeViews();
                assignViews();
                ImageView imageView = (ImageView) findViewById(R.id.menu_buttonRSA);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The drawer opens only when the menu is not already showing.
                        if (!isMenuVisible) {
                            showDrawer(v);
                        }
                    }
                });
                EventManager eventManager = new EventManager(this, "RSA");
                eventManager.registerEvent();
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initializeViews() {
        webViewRoad = (WebView) findViewById(R.id.webViewRoad);
        webViewRoad.getSettings().setJavaScriptEnabled(true);
        webViewRoad.setWebChromeClient(new WebChromeClient());
        pd = new ProgressDialog(this, R.style.CustomDialogTheme);
        pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        // Not cancellable, so the user cannot dismiss it while a page loads.
        pd.setCancelable(false);
        pd.setMessage("");
        NudgeView nv=(NudgeView)findViewById(R.id.nudge);
        nv.initialiseNudgeView(this);
    }

    private void assignViews() {
        appContext = getApplicationContext();
        webViewRoad.setBackgroundColor(0x00000000);
        // The start address carries the current user id and car id as path segments, so it needs
        // both a user and a selected car.
        setWebURL(this, webViewRoad, "http://m.carsite.example/rsa-onboarding/" + MyCarApplication.getUser_2().getUserId() + "/" + MyCarApplication.getCar().getCarId(), pd);
        webViewRoad.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected int getLayoutResource() {
        // No layout resource is given here; the layout is set directly in onCreate instead.
        return 0;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Same decision order as onBackPressed, minus the menu check: start page closes,
                // result page returns to start, otherwise history back or leave.
                if (isFirstScreen) {
                    webViewRoad.clearHistory();
                    setWebURL(this, webViewRoad, "http://m.carsite.example/rsa-onboarding/" + MyCarApplication.getUser_2().getUserId() + "/" + MyCarApplication.getCar().getCarId(), pd);
                    finish();
                } else if (isSuccessFailure) {
                    isSuccessFailure = false;
                    webViewRoad.reload();
                    setWebURL(this, webViewRoad, "http://m.carsite.example/rsa-onboarding/" + MyCarApplication.getUser_2().getUserId() + "/" + MyCarApplication.getCar().getCarId(), pd);
                } else if (webViewRoad.canGoBack()) {
                    webViewRoad.goBack();
                } else {
                    doBackButtonWork();
                }
                // Consumes the home item in every branch so the default up navigation does not
                // also run.
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setupToolbar() {
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle("");
            AutoResizeTextView toolbar_title = (AutoResizeTextView) findViewById(R.id.toolbar_title);
            AssetManager assetManager = getResources().getAssets();
            TLFonts.setFontRobotoBold(assetManager, toolbar_title);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                // Both are turned off, so the toolbar shows no home or up button.
                getSupportActionBar().setHomeButtonEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        View view = new View(this);
        // An open menu is closed first and consumes the press; a throwaway View satisfies
        // closeFragment's parameter.
        if (isMenuVisible) {
            closeFragment(view);
            isMenuVisible = false;
        } else if (isFirstScreen) {
            webViewRoad.clearHistory();
            setWebURL(this, webViewRoad, "http://m.carsite.example/rsa-onboarding/" + MyCarApplication.getUser_2().getUserId() + "/" + MyCarApplication.getCar().getCarId(), pd);
            finish();
        } else if (isSuccessFailure) {
            isSuccessFailure = false;
            webViewRoad.reload();
            setWebURL(this, webViewRoad, "http://m.carsite.example/rsa-onboarding/" + MyCarApplication.getUser_2().getUserId() + "/" + MyCarApplication.getCar().getCarId(), pd);
        } else if (webViewRoad.canGoBack()) {
            webViewRoad.goBack();
        } else {
            doBackButtonWork();
        }
    }

    private void doBackButtonWork() {


        // When this is the only activity in its task, the home wizard is started first so that
        // going back does not leave the app.
        if (isTaskRoot()) {
            Intent intent = new Intent(this, TLHomeWizardActivity.class);
            startActivity(intent);
        }
        finish();
        // Applies the app's screen transition after finishing.
        TLUtility.activity2to1transition(this);
    }

    @Override
    protected String getCurrentScreenName() {
        return "RoadSideAssistance";
    }
}
