/*
 * Robolectric tests for the application's start-up and the first screen the launcher leads to.
 * AppHost launches SplashActivity and collects the screens it opens. Each test that switches the
 * static TLConstants.applicationName to the consumer build sets it back in a finally block,
 * because the value outlives the test.
 */
package com.albenia.carbuddy.Modules.CarProfile.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.albenia.carbuddy.AppHost;
import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.Common.BackgroundService;
import com.albenia.carbuddy.Modules.Database.DBModel.AppConfig;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.bimal.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The application's set-up and where the launcher leads, by SplashActivity's own routing. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLeadsToSignUpOnAFreshInstallAndHomeOnceAUserAndACarAreSaved() {
        AppHost host = new AppHost();
        // MyCarApplication's set-up: the database is open (and empty), the one-off services asked for
        List<String> jobs = new ArrayList<>();
        // Collects the job name each BackgroundService start carried under MSG.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (i.getComponent().getClassName().equals(BackgroundService.class.getName())) {
                jobs.add(i.getStringExtra(BackgroundService.MSG));
            }
        }
        // containsAll lets other jobs start as well.
        assertTrue(jobs.toString(), jobs.containsAll(java.util.Arrays.asList("ActiveAndroid", "EventManager", "GoogleAnalytics", "Flurry")));
        assertEquals(0, Car.getAllCar().size());

        host.launch();
        // The wait covers the splash screen's delay before it routes.
        AppHost.wait(3000);
        assertTrue(host.next() instanceof LoginActivity);
        // Even after the login screen, the app still counts as on its first launch.
        assertTrue(AppConfig.isFirstLaunch(RuntimeEnvironment.getApplication()));

        host.signUpToHome("Kiran Das", "9876510001");
        Activity splash = host.launch();
        assertTrue(splash instanceof SplashActivity);
        AppHost.wait(3000);
        assertTrue(host.next() instanceof TLHomeWizardActivity);
        // Reaching home with a saved user and car clears the first-launch state.
        assertFalse(AppConfig.isFirstLaunch(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aConsumerBuildLoadsTheBrandsForAKnownUserOnAFirstLaunch() {
        AppHost host = new AppHost();
        TLConstants.applicationName = TLConstants.APP_NAME.CARBUDDY;
        try {
            // The "registration_complete" flag in "Demo_pref" marks the user as known although no
            // car is saved.
            RuntimeEnvironment.getApplication().getSharedPreferences("Demo_pref", Context.MODE_PRIVATE).edit()
                    .putString("registration_complete", "true").commit();
            host.launch();
            assertTrue(host.awaitNext() instanceof Car_Select_Activity);
        } finally {
            TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
        }
    }

    @Test
    public void aConsumerBuildOffersTheBrandsToAUserWithoutACar() {
        AppHost host = new AppHost();
        // signUp stops before any car is added.
        host.signUp("Meera Iyer", "9876510031");
        TLConstants.applicationName = TLConstants.APP_NAME.CARBUDDY;
        try {
            host.launch();
            assertTrue(host.awaitNext() instanceof Car_Select_Activity);
        } finally {
            TLConstants.applicationName = TLConstants.APP_NAME.DEALER;
        }
    }
}
