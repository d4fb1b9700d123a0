package com.albenia.carbuddy.Modules.CarHome;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.albenia.carbuddy.AppHost;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static com.albenia.carbuddy.Modules.CarHome.HomeScreens.drain;
import static com.albenia.carbuddy.Modules.CarHome.HomeScreens.tapDrawerRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web pages: road-side assistance and the shop load their pages with the user's and
 * the car's values; offline, the shop's row does not open it. Their drawer rows are those of the CarBuddy build (app type CARBUDDY, rows 4
 * and 5); this dealer build's drawer has none, so the app type is set as that build sets it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void pagesLoadTheUrlsWithTheUsersValues() {
        AppHost host = new AppHost();
        Application app = RuntimeEnvironment.getApplication();
        TLHomeWizardActivity home = (TLHomeWizardActivity) host.signUpToHome("Omar", "9811300541");
        drain();
        TLConstants.applicationName = TLConstants.APP_NAME.CARBUDDY;
        try {
            tapDrawerRow(home, 4, -1);
            Activity assistance = host.next();
            assertEquals(RoadSideAssistanceActivity.class, assistance.getClass());
            assertEquals("http://m.carsite.example/rsa-onboarding/" + MyCarApplication.getUser_2().getUserId() + "/" + MyCarApplication.getCar().getCarId(),
                    shadowOf((WebView) assistance.findViewById(R.id.webViewRoad)).getLastLoadedUrl());

            tapDrawerRow(home, 5, -1);
            Activity shop = host.next();
            // the name and the phone's Google account
            String url = "https://shop.autostore.example/?=Omar%20" + AccountManager.get(app).getAccountsByType("com.google")[0].name;
            assertEquals(url, shadowOf((WebView) shop.findViewById(R.id.shop_webview)).getLastLoadedUrl());
            assertEquals(url, ((TextView) shop.findViewById(R.id.shopUrl)).getText().toString());

            // without a connection the shop row only says so
            ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
                shadowOf(network).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
            }
            tapDrawerRow(home, 5, -1);
            assertNull(drain());
            assertEquals(app.getString(R.string.no_internet_connection_toast), ShadowToast.getTextOfLatestToast());
        } finally {
            TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
        }
    }
}
