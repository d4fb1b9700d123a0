/*
 * Screen that shows notifications in tabs, one tab per notification category. onCreate first sends
 * away users with no name or no saved car. Otherwise it builds the toolbar and a pager of
 * NotificationFragment pages, and when it is launched with a "notificationType" extra it opens
 * NotificationDetailActivity on top with the same extras. tabCategories records which category
 * each pager position holds, and the page listener reads it for analytics. Back and the toolbar up
 * arrow share one exit path.
 */
package com.albenia.carbuddy.Modules.Notification;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.CarProfile.Activities.GetNameActivity;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Database.DBModel.NotificationModel;
import com.albenia.carbuddy.Modules.Utility.AutoResizeTextView;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLPreference;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;
import com.google.android.gms.analytics.HitBuilders;
import com.moengage.widgets.NudgeView;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends MyCarBaseActivity {
    /**
     * Holds the most recently created instance, set at the very start of onCreate and again after
     * the views are built; nothing here clears it when the activity finishes.
     */
    private static Activity activity;
    NotificationViewPagerAdapter adapter;
    /**
     * Category index for each pager page, in pager order, filled in assignViews alongside the
     * adapter's fragments.
     */
    private final List<Integer> tabCategories = new ArrayList<Integer>();
    private String TAG = getClass().getSimpleName();
    private ViewPager viewPager;

    public static Activity getActivity() {
        return activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        // A missing user name is checked before a missing car, and the layout is inflated only
        // when both are present, so the view setup below never runs for rerouted launches.
        if (MyCarApplication.getUser_2().getName() == null) {
            startActivity(new Intent(NotificationActivity.this, GetNameActivity.class));
            finish();
        } else if (Car.getAllCar().size() == 0) {
            goToBrands(NotificationActivity.this);
        } else {
            setContentView(R.layout.activity_notification);
            setupToolbar();

            activity = this;
            initializeViews();
            assignViews();
            setFonts();
            setViews();
            Bundle bundle = getIntent().getExtras();
            // All extras are forwarded, so the detail screen sees every key the launch intent
            // carried; this activity is not finished and stays beneath it.
            if (bundle != null && bundle.containsKey("notificationType")) {
                Intent intent = new Intent(NotificationActivity.this, NotificationDetailActivity.class);
                intent.replaceExtras(getIntent().getExtras());
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (MyCarApplication.tracker != null) {
            MyCarApplication.tracker.setScreenName("Notification");
            MyCarApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the foreground, not only on first creation, so the stored
        // notification count is reset each time this screen becomes visible.
        TLPreference.clearNotificationCount(NotificationActivity.this);
    }

    private void initializeViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager_notification);

        NudgeView nv = (NudgeView) findViewById(R.id.nudge);
        nv.initialiseNudgeView(NotificationActivity.this);
    }

    private void assignViews() {
        adapter = new NotificationViewPagerAdapter(getSupportFragmentManager());
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs_notification);

        for (Integer tabCount : NotificationModel.getNotificationCategory2()) {
            // Categories outside the tab-title array are skipped, so pager positions can differ
            // from category numbers: for categories [0, 3, 9] with five titles, 9 is dropped and
            // position 1 holds category 3.
            if (tabCount >= 0 && tabCount < TLUtility.NotificationTabs.length) {
                tabCategories.add(tabCount);
                NotificationFragment fragment = NotificationFragment.newInstance(tabCount);
                adapter.addFragment(fragment, TLUtility.NotificationTabs[tabCount]);
            }

        }
        adapter.notifyDataSetChanged();
        viewPager.setAdapter(adapter);

        // Called after the adapter is set, so the tabs are built from its pages.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The lookup uses the categories actually added as tabs, by pager position; 100
                // gets no analytics event.
                if (tabCategories.get(position) != 100) {
                    int iCurrentPos = tabCategories.get(position);
                    String currentTabName = TLUtility.NotificationTabs[iCurrentPos];
                    MyCarApplication.setGAEventTracker("notification", "clicked",
                            MyCarApplication.getCurrentScreenName(), currentTabName,
                            "notification" + "-" + currentTabName + "-" +
                                    MyCarApplication.getCurrentScreenName());
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setFonts() {

    }

    private void setViews() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in setupToolbar arrives here and takes the same exit path as
            // the hardware back key.
            case android.R.id.home:
                doBackButtonWork();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onBackPressed() {
        doBackButtonWork();
    }

    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return "Notification";
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is cleared so that only the custom toolbar_title view, set in Roboto Bold,
        // shows text.
        toolbar.setTitle("");
        AutoResizeTextView toolbar_title = (AutoResizeTextView) findViewById(R.id.toolbar_title);
        AssetManager assetManager = getResources().getAssets();
        TLFonts.setFontRobotoBold(assetManager, toolbar_title);

        try {

            setSupportActionBar(toolbar);
            // If setting up the action bar throws, the catch logs the error and the screen goes on
            // without the up arrow.
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());

        }
    }

    private void doBackButtonWork() {
        // When nothing sits beneath this screen in the task, for example after a launch straight
        // into it, the home wizard is started first so that finishing does not leave the app.
        if (isTaskRoot()) {
            Intent homeIntent = new Intent(NotificationActivity.this, TLHomeWizardActivity.class);
            startActivity(homeIntent);
        }
        finish();
        TLUtility.activity2to1transition(NotificationActivity.this);
    }
}
