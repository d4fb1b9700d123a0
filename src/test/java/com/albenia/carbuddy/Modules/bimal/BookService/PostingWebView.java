package com.albenia.carbuddy.Modules.bimal.BookService;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** The WebView for a run: it keeps the address and form a page is posted to (Robolectric keeps loaded addresses only). */
@Implements(WebView.class)
public class PostingWebView extends ShadowWebView {

    String postedUrl;
    byte[] postedData;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        // Only the last post is kept. No page is loaded.
        postedUrl = url;
        postedData = postData;
    }
}
