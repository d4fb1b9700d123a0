/*
 * Shows the brand list handed over by getBrand so the user can choose one. The intent extra under
 * GET_SELECTED_BRAND_INTENT_OBJECT is read twice: as a string, stored in TLConstants for the
 * adapter, and as the serializable brand list given to PostEnquiryCarSelectAdapter. The action bar
 * is hidden and the heading is chosen by app type.
 */
package com.albenia.carbuddy.Modules.bimal.postEnquiry;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarBrandResponseCalss;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * list out all Available brands
 */
public class PostEnquriCarSelectActivity extends AppCompatActivity {
    ListView postEnquiryCarList;
    String carBrand = "";
    private TextView getStartedSelectCarModel;

    /**
     * Static so that other classes can reach the current instance through getActivity(); it is set
     * on every onCreate.
     */
    public static Activity mActivity;
    public static Activity getActivity() {
        return mActivity;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_enquiry_seclect_car);
        mActivity = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            carBrand = extras.getString(TLConstants.GET_SELECTED_BRAND_INTENT_OBJECT);
            // The brand is stored statically so the adapter can read it without it being passed
            // in.
            TLConstants.GET_SELECTED_BRAND_ADAPTER = carBrand;
        }

        getStartedSelectCarModel = (TextView) findViewById(R.id.getStartedSelectCarModel);

        // App types other than dealer and bike dealer keep the layout's own heading text.
        if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
            getStartedSelectCarModel.setText(getResources().getString(R.string.get_started_select_car_model));
        } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
            getStartedSelectCarModel.setText(getResources().getString(R.string.get_started_select_bike_model));
        }

        // Read as a raw ArrayList because getBrand puts the brand list as an ArrayList extra under
        // this key.
        List<CarBrandResponseCalss> finalDataList = (ArrayList) getIntent().getSerializableExtra(TLConstants.GET_SELECTED_BRAND_INTENT_OBJECT);
        postEnquiryCarList = (ListView) findViewById(R.id.postEnquiryCarList);
        PostEnquiryCarSelectAdapter adapter = new PostEnquiryCarSelectAdapter(this, finalDataList);
        postEnquiryCarList.setAdapter(adapter);


    }
}
