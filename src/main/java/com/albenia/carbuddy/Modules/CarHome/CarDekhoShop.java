/*
 * Hosts a web page inside a WebView, opening a starting URL built from the stored user name and
 * email, and mirrors the current address in a toolbar text field. A WebViewClient keeps followed
 * links inside the view. It shows a progress dialog only until the first link is followed, and it
 * dismisses the dialog whenever a page finishes loading. A one-element flag shared with that
 * client records whether a link has been followed. The reload button, the toolbar back button and
 * the hardware back key all act on the same WebView and dialog.
 */
package com.albenia.carbuddy.Modules.CarHome;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;

public class CarDekhoShop extends MyCarBaseActivity {

    private WebView shopWebView;
    ProgressDialog pd;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_car_dekho_shop);

        shopWebView = (WebView) findViewById(R.id.shop_webview);

        Toolbar tToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Any failure while installing the toolbar as the action bar is silently ignored; the
        // title is then blanked.
        try {
            setSupportActionBar(tToolbar);
            setTitle("");
        } catch (Exception e) {
        }

        ImageButton shopBackButton = (ImageButton) findViewById(R.id.backButton);

        ImageView shopLoadButton = (ImageView) findViewById(R.id.reloadButton);

        TextView shopUrl = (TextView) findViewById(R.id.shopUrl);

        // The name and email are concatenated raw after the query marker, joined by "%20", the URL
        // encoding of a space.
        String url = "https://shop.autostore.example/?=" + MyCarApplication.getUser_2().getName() + "%20" + TLUtility.getEmail(this);

        int width_changes = TLUtility.getDeviceScreenWidth(this);

        // The address field gets 55% of the screen width, for example 594 px on a 1080 px wide
        // screen.
        shopUrl.setWidth((int) (width_changes * 0.55));
        // When offline, the address field is left empty, though the page load below is still
        // attempted.
        if (TLUtility.internetCheck(CarDekhoShop.this))
            shopUrl.setText(url);
        else
            shopUrl.setText("");

        shopWebView.setBackgroundColor(Color.WHITE);
        pd = new ProgressDialog(CarDekhoShop.this, R.style.CustomDialogTheme);
        pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        pd.setMessage("Loading...");
        // A one-element array is used because the anonymous client can only capture effectively
        // final locals, yet it must flip this flag.
        final boolean[] isfirst = {true};
        shopWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The link is loaded in this same WebView, and returning true stops the system
                // from handing it to another app. The first followed link also switches off the
                // progress dialog for all later pages.
                shopWebView.loadUrl(url);
                shopUrl.setText(url);
                isfirst[0]=false;
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (isfirst[0]) {
                    pd.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                try {
                    // Dismissal is guarded by isShowing, and any exception it throws is printed
                    // and otherwise ignored.
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // JavaScript and a default WebChromeClient are set up before the first load so that the
        // starting page gets them.
        shopWebView.getSettings().setJavaScriptEnabled(true);
        shopWebView.setWebChromeClient(new WebChromeClient());
        shopWebView.loadUrl(url);

        shopLoadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // Reload happens only when a connection is detected; otherwise a toast reports
                    // that there is no internet.
                    if (pd.isShowing())
                        pd.dismiss();
                    if (TLUtility.internetCheck(CarDekhoShop.this))
                        shopWebView.reload();
                    else
                        Toast.makeText(CarDekhoShop.this, getResources().getString(R.string.no_internet_connection_toast), Toast.LENGTH_SHORT).show();

            }
        });
        // A copy of the starting URL, captured so the back handler can tell whether the user is
        // still on the first page.
        final String finalUrl = url;
        shopBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pd.dismiss();
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                // The toolbar back button steps back through WebView history when possible. With
                // no history, it finishes only if the current page is the starting URL; otherwise
                // it still calls goBack.
                if (shopWebView.canGoBack())
                    shopWebView.goBack();
                else {

                    if (shopWebView.getUrl().equals(finalUrl))

                        CarDekhoShop.this.finish();
                    else
                        shopWebView.goBack();
                }
            }
        });

        shopWebView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back key is consumed; it acts once, on key-down.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Unlike the toolbar button, the hardware back key finishes the activity
                        // as soon as the history is empty, without comparing URLs.
                        if (shopWebView.canGoBack()) {
                            shopWebView.goBack();
                        } else {
                            CarDekhoShop.this.finish();
                        }
                    }
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return null;
    }

}
