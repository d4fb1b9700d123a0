/*
 * Offers two buttons that open LocatorDetailListActivity for dealers or for service centres,
 * passing a title and an isServiceCenter flag. On creation it checks the stored outlets; when
 * there are none, it shows a progress bar and starts a load for the current car's brand in the
 * default city. The bar is hidden again through updateUIScreen, the UpdateUIInterface callback
 * this screen hands to that load. The toolbar's up arrow and the back key both finish with
 * TLUtility's back transition.
 */
package com.albenia.carbuddy.Modules.Locator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.albenia.carbuddy.Modules.CarHome.WeatherApiResponse.UpdateUIInterface;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceCenterModel;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;

/**
 * Nearby: the choice between the brand's dealers and its service centres, each then listed by
 * distance (LocatorDetailListActivity). The outlets come from the local store, loaded from the
 * server first when it is empty.
 */
public class LocatorHomeActivity extends MyCarBaseActivity implements View.OnClickListener, UpdateUIInterface {

    /**
     * Static so other screens can close it, for example when the current car changes.
     */
    public static Activity mActivity;

    public static Activity getActivity() {
        return mActivity;
    }

    private Toolbar toolbar;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locator_home);
        // Set so that getActivity returns this screen while it is open; nothing in this class
        // clears it again.
        mActivity = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        findViewById(R.id.locatorDealers).setOnClickListener(this);
        findViewById(R.id.locatorServiceCenters).setOnClickListener(this);

        // Only an empty store triggers a load; any stored outlet, dealer or service centre, skips
        // it, so the buttons can be used at once.
        if (ServiceCenterModel.getAllDealersAndServiceCenters().size() == 0) {
            progressBar.setVisibility(View.VISIBLE);
            loadDealerAndServiceCenter(MyCarApplication.getCar().getBrand(), getString(R.string.defaultCity), "2", this);
        }
    }

    @Override
    public void updateUIScreen() {
        // Only hides the bar shown in onCreate; it neither reloads nor checks what the load
        // brought.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, LocatorDetailListActivity.class);
        // Any clicked view other than locatorServiceCenters, which here can only be
        // locatorDealers, opens the dealer list with isServiceCenter false.
        if (v.getId() == R.id.locatorServiceCenters) {
            intent.putExtra("title", getString(R.string.service_center));
            intent.putExtra("isServiceCenter", true);
        } else {
            intent.putExtra("title", "Dealers");
            intent.putExtra("isServiceCenter", false);
        }
        startActivity(intent);
        // Called after startActivity so the transition applies to the screen just started.
        TLUtility.activity1to2transition(this);
    }

    private void setupToolbar() {
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.locator));
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(getClass().getSimpleName(), e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        TLUtility.activity2to1transition(this);
    }

    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return "LocatorHome";
    }
}
