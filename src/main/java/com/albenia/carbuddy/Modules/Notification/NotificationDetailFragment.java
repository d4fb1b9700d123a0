/*
 * Loads a fixed web page in a WebView and routes links by scheme. onCreateView inflates the
 * layout, enables JavaScript, builds a non-cancelable progress dialog and passes everything to the
 * static setWebURL. setWebURL installs a client that shows the dialog when a page starts and hides
 * it when the page finishes. That client lets http and https links load in place and sends tel,
 * sms, mailto, geo and maps links to other apps through ACTION_VIEW. Each connectivity check in it
 * shows a toast and finishes the host activity when offline.
 */
package com.albenia.carbuddy.Modules.Notification;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;

public class NotificationDetailFragment extends Fragment {

    private static final String ARG_NOTIFICATION_ID = "notification_id";
    ProgressDialog pd;

    /**
     * The id goes into the arguments bundle, which the framework restores when it recreates the
     * fragment.
     */
    public static NotificationDetailFragment newInstance(int notification_id) {
        NotificationDetailFragment fragment = new NotificationDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_NOTIFICATION_ID, notification_id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so values must
     * travel through newInstance's arguments instead.
     */
    public NotificationDetailFragment() {
        // Required empty public constructor
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notification_detail,
                container, false);

        WebView webViewNotification = (WebView) rootView.findViewById(R.id.webViewNotification);

        webViewNotification.getSettings().setJavaScriptEnabled(true);

        // Set alongside the WebViewClient installed in setWebURL; the two handle different groups
        // of WebView callbacks.
        webViewNotification.setWebChromeClient(new WebChromeClient());

        // The host activity serves as the context for both the dialog and setWebURL, which casts
        // it to Activity when it needs to close the screen.
        pd = new ProgressDialog(getActivity(), R.style.CustomDialogTheme);
        pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        pd.setCancelable(false);
        pd.setMessage("");

        setWebURL(getActivity(), webViewNotification, "http://www.carportal.example/", pd);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The context must be an Activity, because each offline branch casts it and calls finish; a
     * failed cast would only be caught and logged.
     */
    public static void setWebURL(final Context context, final WebView web_view, String get_URL, final ProgressDialog pd) {
        // The client is installed before loadUrl, so the first page start already shows the
        // dialog.
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // Loading errors are ignored
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Connectivity is checked again at every page start; when offline the host screen
                // is closed instead of showing the dialog.
                try {
                    if (TLUtility.internetCheck(context)) {
                        pd.show();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.network_issue), Toast.LENGTH_SHORT).show();
                        ((Activity) context).finish();
                    }
                } catch (Exception e) {
                    if (e.getMessage() != null)
                        Log.d("Notification", e.getMessage() + "");
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // Dismisses only a showing dialog, so a page finishing after an offline start,
                    // where no dialog was shown, does nothing.
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                } catch (Exception e) {
                    if (e.getMessage() != null)
                        Log.d("Notification", e.getMessage() + "");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (TLUtility.internetCheck(context)) {
                        // Returning false lets the WebView load web links itself.
                        if (url.startsWith("http:") || url.startsWith("https:")) {
                            return false;
                        } else if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:") || url.startsWith("geo:0,0?q=") || url.startsWith("maps:")) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.network_issue), Toast.LENGTH_SHORT).show();
                        ((Activity) context).finish();
                    }
                } catch (Exception e) {
                    if (e.getMessage() != null)
                        Log.d("Notification", e.getMessage() + "");
                }
                // Reached for every case except an online web link, so handed-off schemes, unknown
                // schemes, offline taps and errors all stop the WebView from loading.
                return true;
            }
        });
        // An empty URL hides the WebView instead of loading anything.
        if (!get_URL.equals("")) {
            try {
                if (TLUtility.internetCheck(context)) {
                    web_view.loadUrl(get_URL);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.network_issue), Toast.LENGTH_SHORT).show();
                    ((Activity) context).finish();
                }
            } catch (Exception e) {
                if (e.getMessage() != null)
                    Log.d("Notification", e.getMessage() + "");
            }
        } else {
            // INVISIBLE keeps the WebView's space in the layout.
            web_view.setVisibility(View.INVISIBLE);
        }
    }
}
