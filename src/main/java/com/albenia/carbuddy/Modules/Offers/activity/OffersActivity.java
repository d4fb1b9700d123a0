/*
 * Shows the list of offers fetched from the remote API in a RecyclerView, with a spinner while
 * loading and an empty-state text when nothing comes back. onCreate checks connectivity, inflates
 * the layout, binds views and sets up the toolbar, then starts the request. The asynchronous
 * callback toggles the list, empty view and spinner that initializeView bound. Back, the toolbar
 * up arrow and the offline path all leave through doBackButtonWork, which starts the home screen
 * when this is the only activity in the task.
 */
package com.albenia.carbuddy.Modules.Offers.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.albenia.carbuddy.R;
import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Offers.ApiConstants;
import com.albenia.carbuddy.Modules.Offers.adapter.OffersRecyclerViewAdapter;
import com.albenia.carbuddy.Modules.Offers.rest.model.Offers;
import com.albenia.carbuddy.Modules.Offers.rest.response.OffersResponse;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.Utility.permission.PermissionDialogManager;
import com.albenia.carbuddy.Modules.network.bimal.BimalApiService;
import com.albenia.carbuddy.Modules.network.bimal.BimalRestClient;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OffersActivity extends MyCarBaseActivity{

    final String TAG = OffersActivity.class.getSimpleName();

    private Toolbar toolbar;
    private RecyclerView recyclerViewOffers;
    private OffersRecyclerViewAdapter offersRecyclerViewAdapter;
    private TextView emptyView;
    private ProgressBar progressBar;
    private String offerType = "";

    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return "Offers";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // When offline, the activity is finished and a toast is shown, but the rest of onCreate
        // still runs, so the layout is set and the request is still sent.
        if(TLUtility.internetCheck(this)){

        }else {

            doBackButtonWork();
            Toast.makeText(this, getResources().getString(R.string.no_internet_connection_toast), Toast.LENGTH_SHORT).show();
        }

        setContentView(R.layout.activity_offers);

        // initializeView must come first, because setupToolbar and the request callback use the
        // toolbar, list, empty view and spinner it binds and would throw on null fields otherwise.
        initializeView();
        setupToolbar();

        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            // getString returns null when the intent has extras but no offer_type entry, and that
            // null replaces the empty default.
            offerType = extras.getString("offer_type");
        }

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        getOffers();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    protected void onStart() {
        super.onStart();
        // The analytics tracker may be unset, so the screen-view hit is sent only when it exists.
        if (MyCarApplication.tracker != null) {
            MyCarApplication.tracker.setScreenName("Offers");
            MyCarApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    private void setupToolbar() {
        try {
            toolbar.setTitle("Offers");
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception e) {
            // Failures are only logged, and only when they carry a message; the screen stays
            // usable without a titled toolbar.
            if (e.getMessage() != null)
                Log.e(getClass().getSimpleName(), e.getMessage());
        }
    }

    private void initializeView(){
        toolbar = (Toolbar) findViewById(R.id.offersToolbar);
        recyclerViewOffers = (RecyclerView) findViewById(R.id.recycler_view);
        emptyView = (TextView) findViewById(R.id.empty_view);
        recyclerViewOffers.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewOffers.setHasFixedSize(true);

        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
    }


    private void getOffers(){

        // The request carries just two parameters, both read from string resources: the website id
        // and the language code.
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put(ApiConstants.WEBSITE_ID,getResources().getString(R.string.website_id_number));
        paramMap.put(ApiConstants.LANG_CODE,getResources().getString(R.string.language_code));

        // The spinner stays visible until one of the callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);

        BimalApiService apiService = BimalRestClient.getBimalApiService();
        apiService.getOffers(paramMap).enqueue(new AbstractRestCallback<OffersResponse>() {
            @Override
            public void success(OffersResponse offersResponse) {

                progressBar.setVisibility(View.GONE);

                // A null response and a false status are both handled the same way as an empty
                // result.
                if(offersResponse!=null && offersResponse.isStatus()) {

                    Offers[] offersArray = offersResponse.getOffers();

                    // Copied into an ArrayList so the adapter gets a resizable list; a null offers
                    // array becomes an empty list.
                    List<Offers> offersList = offersArray != null ? new ArrayList<>(Arrays.asList(offersArray)) : new ArrayList<Offers>();

                    TLUtility.debugLog("d",TAG,"Offers List Size : "+offersList.size());

                    // offersList is never null here after the copy above, so only emptiness
                    // decides between the list and the empty view; a new adapter is made on each
                    // successful load.
                    if(offersList!=null && !offersList.isEmpty()) {
                        recyclerViewOffers.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        offersRecyclerViewAdapter = new OffersRecyclerViewAdapter(OffersActivity.this, offersList);
                        recyclerViewOffers.setAdapter(offersRecyclerViewAdapter);

                    }else {

                        recyclerViewOffers.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);

                    }

                }else {

                    progressBar.setVisibility(View.GONE);
                    recyclerViewOffers.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);

                }
            }

            // On failure the spinner is hidden and the empty view is shown.
            @Override
            public void failure(RestError restError) {
                progressBar.setVisibility(View.GONE);
                recyclerViewOffers.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            doBackButtonWork();
        }
        // Returns true for every item, so all menu selections are treated as handled here, not
        // only home.
        return true;
    }

    @Override
    public void onBackPressed() {
        doBackButtonWork();
    }

    private void doBackButtonWork() {
        // When this activity is the last one in its task, the home screen is started first so that
        // leaving does not close the app.
        if(isTaskRoot()){
            Intent homeIntent = new Intent(this, TLHomeWizardActivity.class);
            startActivity(homeIntent);
        }
        finish();
        TLUtility.activity2to1transition(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 121:
                // For request 121, a denial with no rationale to show means the user chose not to
                // be asked again, so only the settings dialog can still lead to a grant.
                // grantResults is assumed to have an entry whenever permissions does.
                if ((permissions.length > 0) && (grantResults[0] == PackageManager.PERMISSION_DENIED)) {
                    boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                    if (!showRationale) {
                        PermissionDialogManager.goToSettingDialog(this, getString(R.string.permission_call));
                    }
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
