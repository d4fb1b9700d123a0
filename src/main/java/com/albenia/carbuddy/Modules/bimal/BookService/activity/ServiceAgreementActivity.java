/*
 * Shows the service pickup agreement. It sets up a toolbar with an up arrow, queues a request for
 * the agreement text keyed by the website_id_number string resource, and renders the returned HTML
 * in a WebView. A failed request leaves the WebView without content. Both the up arrow and back
 * finish the screen with TLUtility's transition.
 */
package com.albenia.carbuddy.Modules.bimal.BookService.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;

import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.bimal.BookService.Models.ServiceAgreementPojo;
import com.albenia.carbuddy.Modules.network.bimal.BimalApiService;
import com.albenia.carbuddy.Modules.network.bimal.BimalRestClient;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.albenia.carbuddy.R;

public class ServiceAgreementActivity extends MyCarBaseActivity {

    private WebView webViewServiceAgreement;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_service_agreement);
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        setupToolbar();
        // success reads webViewServiceAgreement, so that field must be assigned before the
        // response callback runs.
        getAgreementFromServer();
        webViewServiceAgreement = (WebView) findViewById(R.id.webViewServiceAgreement);
    }

    private void getAgreementFromServer(){
        BimalApiService bimalApiService = BimalRestClient.getBimalApiService();
        AbstractRestCallback<ServiceAgreementPojo> serviceAgreementPojo = new AbstractRestCallback<ServiceAgreementPojo>() {
            @Override
            public void success(ServiceAgreementPojo serviceAgreementPojo) {
                // Content is loaded only when the response, its data object and the agreement text
                // are all non-null.
                if(serviceAgreementPojo != null && serviceAgreementPojo.getServiceAgreementDataPojo() != null
                        && serviceAgreementPojo.getServiceAgreementDataPojo().getAgreementText() != null){
                    // With a null base URL the HTML is loaded as a UTF-8 "text/html" string, with
                    // no origin for relative links.
                    webViewServiceAgreement.loadDataWithBaseURL(null, serviceAgreementPojo.getServiceAgreementDataPojo().getAgreementText(), "text/html", "UTF-8", null);
                }
            }

            @Override
            public void failure(RestError restError) {

            }
        };
        // enqueue sends the request asynchronously, and the outcome arrives through success or
        // failure.
        bimalApiService.getAgreementText(getString(R.string.website_id_number)).enqueue(serviceAgreementPojo);
    }

    private void setupToolbar() {
        // An error while installing the toolbar is logged and does not stop the screen; a
        // message-less exception leaves no log at all.
        try{
            setSupportActionBar(mToolbar);
            if(getSupportActionBar() != null){
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle("Service Pickup Agreement");
            }
        }catch(Exception ex){
            if(ex.getMessage() != null){
                Log.e(getClass().getSimpleName(), ex.getMessage());
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        // The layout is set directly with setContentView in onCreate, so no resource id is given
        // here.
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item has an action, but true is returned for any item, so every selection
        // counts as handled.
        switch(item.getItemId()){
            case android.R.id.home : {
                finish();
                TLUtility.activity2to1transition(this);
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The transition is applied after finishing, so closing by back matches closing by the up
        // arrow.
        TLUtility.activity2to1transition(this);
    }
}
