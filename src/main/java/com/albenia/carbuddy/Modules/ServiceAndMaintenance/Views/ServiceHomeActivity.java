/*
 * Shows four section entries for the current car and, on a click, checks the stored data behind
 * that section before opening it. onCreate sets the layout, stores itself in the static mActivity,
 * sets up the toolbar and makes this activity the click listener of the four entries. onClick
 * picks either a type string for ServiceComponentListActivity or a toast message, never both, and
 * acts on whichever it picked. Leaving through the back key or the toolbar's up arrow goes through
 * onBackPressed, which reopens TLHomeWizardActivity when this screen is the only one left in its
 * task.
 */
package com.albenia.carbuddy.Modules.ServiceAndMaintenance.Views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.Expense;
import com.albenia.carbuddy.Modules.Database.DBModel.NextServiceDB;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceComponentDetails;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceSparePartDetails;
import com.albenia.carbuddy.Modules.ServiceAndMaintenance.Controller.DataController;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;

import java.util.List;

/**
 * Service and maintenance home: components, service history, spare parts and next service of the
 * current car. Each opens ServiceComponentListActivity with its "type", when the data for it is
 * stored; otherwise a toast says it is not available.
 */
public class ServiceHomeActivity extends MyCarBaseActivity implements View.OnClickListener {

    /**
     * Static so other screens can close it (for example when the car or its next service changes).
     */
    public static Activity mActivity;

    /**
     * Returns the instance stored by the most recent onCreate, or null if none has run yet.
     */
    public static Activity getActivity() {
        return mActivity;
    }

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_home);
        // Stored before anything else can fail, so other screens can reach this instance as soon
        // as it is created.
        mActivity = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Needs the toolbar found just above, since setupToolbar installs that field as the action
        // bar.
        setupToolbar();
        findViewById(R.id.serviceHomeComponents).setOnClickListener(this);
        findViewById(R.id.serviceHomeHistory).setOnClickListener(this);
        findViewById(R.id.serviceHomeSpareParts).setOnClickListener(this);
        findViewById(R.id.serviceHomeNextService).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both stay null for an id no case matches, and then the click does nothing.
        String type = null;
        String notAvailable = null;
        switch (v.getId()) {
            case R.id.serviceHomeComponents:
                // A null list and an empty list both count as not available.
                List<ServiceComponentDetails> components = ServiceComponentDetails.getComponentData();
                if (components != null && components.size() > 0) {
                    type = "Component";
                } else {
                    notAvailable = getString(R.string.components_not_available_toast);
                }
                break;
            case R.id.serviceHomeHistory:
                List<Expense> history = DataController.getServicesData().getServiceHistory();
                if (history != null && history.size() > 0) {
                    type = "History";
                } else {
                    notAvailable = getString(R.string.toast_history_not_available);
                }
                break;
            case R.id.serviceHomeSpareParts:
                List<ServiceSparePartDetails> spareParts = ServiceSparePartDetails.getSparePartData();
                if (spareParts != null && spareParts.size() > 0) {
                    type = "Spareparts";
                } else {
                    notAvailable = getString(R.string.spareparts_not_available_toast);
                }
                break;
            case R.id.serviceHomeNextService:
                NextServiceDB nextService = NextServiceDB.getNextServiceData();
                // The stored record must exist and hold at least one next service entry.
                if (nextService != null && nextService.getNextServices().size() > 0) {
                    type = "Next Service";
                } else {
                    notAvailable = getString(R.string.service_not_available);
                }
                break;
        }
        // The extra "type" carries one of the exact strings "Component", "History", "Spareparts"
        // or "Next Service".
        if (type != null) {
            Intent intent = new Intent(this, ServiceComponentListActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
            // The transition is applied after startActivity so it animates the change to the new
            // screen.
            TLUtility.activity1to2transition(this);
        } else if (notAvailable != null) {
            Toast.makeText(this, notAvailable, Toast.LENGTH_SHORT).show();
        }
    }

    private void setupToolbar() {
        // If getSupportActionBar returns null, the resulting exception is caught and logged, and
        // the screen opens without a title.
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Service & Maintenance");
        } catch (Exception e) {
            // The null check keeps a message-less exception from being passed to Log.e.
            if (e.getMessage() != null)
                Log.e(getClass().getSimpleName(), e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow in the toolbar behaves exactly like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // With no screen below this one in the task, the home wizard is started first, so going
        // back does not close the app.
        if (isTaskRoot()) {
            startActivity(new Intent(this, TLHomeWizardActivity.class));
        }
        finish();
        // Called after finish so the closing animation runs on the way out.
        TLUtility.activity2to1transition(this);
    }

    @Override
    protected int getLayoutResource() {
        // Returns 0 because onCreate sets the layout itself with setContentView.
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        // Name of this screen, handed to MyCarBaseActivity.
        return "ServiceHome";
    }
}
