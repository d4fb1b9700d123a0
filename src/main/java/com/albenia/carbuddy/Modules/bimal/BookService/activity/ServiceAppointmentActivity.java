package com.albenia.carbuddy.Modules.bimal.BookService.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceRequestModel;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.bimal.BookService.fragment.ServiceDetailFragment;
import com.albenia.carbuddy.Modules.bimal.BookService.fragment.ServiceScheduleFragment;
import com.albenia.carbuddy.R;

import java.util.List;

/**
 * Host of the booking fragments in R.id.container. With stored appointments it opens on the
 * services log (ServiceDetailFragment); otherwise straight on the booking form
 * (ServiceScheduleFragment), which gets the "bundle" extra (CARID, CARMODEL, CARVARIANT,
 * CARREGISTRATIONNUMBER) as its arguments.
 */
public class ServiceAppointmentActivity extends MyCarBaseActivity {

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_appointment);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar();

        // On recreation the fragment manager restores the fragment in the container, so adding one
        // again would stack a second.
        if (savedInstanceState == null) {
            Fragment fragment;
            List<ServiceRequestModel> serviceRequests = ServiceRequestModel.getAllServiceRequests();
            // A null or empty list counts as no appointments.
            if (serviceRequests != null && serviceRequests.size() > 0) {
                fragment = new ServiceDetailFragment();
            } else {
                fragment = new ServiceScheduleFragment();
                // Only the booking form gets the extras; the services log starts without
                // arguments.
                Bundle bundle = getIntent().getBundleExtra("bundle");
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.commit();
        }
    }

    private void setupToolbar() {
        try {
            setSupportActionBar(mToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle("Book Service");
            }
        } catch (Exception ex) {
            // A null message is not logged.
            if (ex.getMessage() != null)
                Log.e(getClass().getSimpleName(), ex.getMessage());
        }
    }

    /**
     * Results of screens this activity started itself (the payment screen, request 1001, and the
     * location settings dialog, request 786) are handed to the fragment on screen. Results of
     * fragment requests carry the fragment index in the upper bits and are routed by super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Upper 16 bits of 0 mark a request made on the activity; a fragment's request, already
        // delivered by super, would otherwise reach the fragment a second time.
        if ((requestCode >> 16) == 0) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Permission requests made on this activity (location, 601) are answered by the fragment on
     * screen, which sends the user to the settings when asking again is not possible.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same rule as for activity results: only the activity's own requests are forwarded here.
        if ((requestCode >> 16) == 0) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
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

    /**
     * Back pops the fragment back stack first. On the last screen, when this activity is the only
     * one in the task (opened from a notification), home is started so that going back does not
     * leave the app.
     */
    @Override
    public void onBackPressed() {
        // Fragments pushed on the back stack are popped before the activity closes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (isTaskRoot()) {
                startActivity(new Intent(this, TLHomeWizardActivity.class));
            }
            finish();
            TLUtility.activity2to1transition(this);
        }
    }

    @Override
    protected int getLayoutResource() {
        // 0: this screen sets its layout itself in onCreate.
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return "BookService";
    }
}
