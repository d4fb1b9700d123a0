package com.albenia.carbuddy.Modules.CarHome;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ExpandableListView;

import com.albenia.carbuddy.AppHost;
import com.albenia.carbuddy.BuildConfig;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideMain;
import com.albenia.carbuddy.R;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** A person's taps on the home screen and its drawer, for the tests of the screens they open. */
public class HomeScreens {

    /** Swipes the carousel to the circle of the menu entry and taps it. */
    public static void tapCircle(TLHomeWizardActivity home, String menuName) {
        // The index is offset by CIRCLE_COUNT * 500 pages, so position modulo CIRCLE_COUNT is the
        // entry's index. A name missing from the array gives index -1.
        int position = TLHomeWizardActivity.CIRCLE_COUNT * 500 + Arrays.asList(BuildConfig.circleMenuArray).indexOf(menuName);
        home.pager.setCurrentItem(position);
        AppHost.idle();
        // FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + item id.
        Fragment page = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + home.pager.getId() + ":" + position);
        page.getView().findViewById(R.id.root).performClick();
        AppHost.idle();
    }

    /** Opens the drawer and taps the row of the group, or of its child when child is not -1. */
    public static void tapDrawerRow(Activity activity, int group, int child) {
        ((DrawerLayout) activity.findViewById(R.id.drawerLayoutHome)).openDrawer(GravityCompat.START);
        AppHost.idle();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.nav_drawer);
        long packed = child == -1 ? ExpandableListView.getPackedPositionForGroup(group) : ExpandableListView.getPackedPositionForChild(group, child);
        int flat = list.getFlatListPosition(packed);
        // The id passed is the group number for a group row, or the child index for a child row.
        list.performItemClick(list.getAdapter().getView(flat, null, list), flat, child == -1 ? group : child);
        AppHost.idle();
    }

    /**
     * Taps Know your car; when neither the car's owner's manual nor its quick guide is stored,
     * that tap fetches them and a second one opens them. Returns the screen opened
     * (QuickGuideActivity).
     */
    public static Activity openKnowYourCar(AppHost host, TLHomeWizardActivity home) {
        Application app = RuntimeEnvironment.getApplication();
        // The manual is stored per car, under the car id.
        String key = "kycJSON_" + MyCarApplication.getCar().getCarId();
        tapCircle(home, "KNOW YOUR CAR");
        // No activity asked for means the first tap only started the fetch.
        if (shadowOf(app).peekNextStartedActivity() == null) {
            // Both the quick guide and the manual must be stored before the second tap opens the
            // screen.
            AppHost.until(() -> QuickGuideMain.getQuickGuideData() != null && PreferenceManager.getDefaultSharedPreferences(app).getString(key, null) != null);
            tapCircle(home, "KNOW YOUR CAR");
        }
        return host.next();
    }

    /** The activity the app asked for last, forgetting the others asked for since. */
    public static Intent drain() {
        Application app = RuntimeEnvironment.getApplication();
        Intent last = null;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            last = intent;
        }
        return last;
    }
}
