package com.albenia.carbuddy.Modules.Common;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.albenia.carbuddy.AppHost;
import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.AppConfig;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideMain;
import com.albenia.carbuddy.Modules.Expense.pojo.ExpenseType;
import com.albenia.carbuddy.Modules.Utility.TLPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The work the app does out of sight: the install referrer kept and sent with the sign-up, the
 * set-up services run at start, and the sync NetworkService does on a later start (share message,
 * expense types) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest {

    private static void referrer(Application app, String referrer) {
        // setPackage limits the broadcast to this app's receiver. The idle call lets that receiver
        // run before the caller checks the result.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", referrer));
        AppHost.idle();
    }

    @Test
    public void referrerSetUpAndSync() {
        AppHost host = new AppHost();
        Application app = RuntimeEnvironment.getApplication();
        // the store sends the install referrer, URL-encoded; one without a campaign is ignored
        referrer(app, "utm_source%3Dplay%26utm_medium%3Dbanner");
        assertNull(TLPreference.getAppReferCode(app));
        referrer(app, "utm_source%3Dplay%26utm_campaign%3Dspring42%26utm_content%3Dhome");
        assertEquals("spring42", TLPreference.getAppReferCode(app));

        host.signUpToHome("Ravi", "9811100022");
        Map<String, Object> user = null;
        // If several records match, the last one wins. If none match, user stays null and the
        // refer_code check throws.
        for (Map<String, Object> u : AppHost.backend.records("users")) {
            if ("9811100022".equals(u.get("mobile_no"))) {
                user = u;
            }
        }
        // The referrer code kept before sign-up goes out with the sign-up record.
        assertEquals("spring42", user.get("refer_code"));
        // BackgroundService's start-up tasks, and the car's quick guide and owner's manual
        assertNotNull(MyCarApplication.tracker);
        assertNotNull(QuickGuideMain.getQuickGuideData());
        boolean manual = false;
        // Any preference key starting with "kycJSON_" counts as the manual having been stored.
        for (String key : PreferenceManager.getDefaultSharedPreferences(app).getAll().keySet()) {
            manual |= key.startsWith("kycJSON_");
        }
        assertTrue(manual);
        // The share message is still empty after sign-up and is only filled by a later start.
        assertTrue(AppConfig.getShareAppMessage().isEmpty());

        // a later start syncs the share message and the expense types
        host.launch();
        AppHost.wait(3000);
        assertTrue(host.next() instanceof TLHomeWizardActivity);
        // Waits for both results, because the share message and the ten expense types arrive
        // independently.
        AppHost.until(() -> !AppConfig.getShareAppMessage().isEmpty()
                && MyCarApplication.getExpenseTypeFromDB(app).size() == 10);
        assertEquals(MyCarApplication.shareAppMessage, AppConfig.getShareAppMessage());
        List<ExpenseType> types = MyCarApplication.getExpenseTypeFromDB(app);
        // Index 9 is the last of the ten types.
        assertEquals("Toll and Parking", types.get(9).getValue());
    }
}
