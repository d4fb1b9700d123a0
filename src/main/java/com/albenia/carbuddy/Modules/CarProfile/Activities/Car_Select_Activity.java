/*
 * Screen that lists the CarBrandResponseCalss items passed in through the launching Intent.
 * onCreate hides the action bar, picks the heading text by app type, takes the list from the extra
 * and hands it to a Car_Select_Adapter bound to the ListView.
 */
package com.albenia.carbuddy.Modules.CarProfile.Activities;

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

public class Car_Select_Activity extends AppCompatActivity {
    ListView postEnquiryCarList;

    String[] carBrand = null;
    private TextView getStartedSelectCarModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_enquiry_seclect_car);

        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        getStartedSelectCarModel = (TextView) findViewById(R.id.getStartedSelectCarModel);

        // Only the DEALER and BIKE_DEALER app types replace the heading; for any other type the
        // text from the layout stays.
        if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER))
            getStartedSelectCarModel.setText(getResources().getString(R.string.get_started_select_car_model));
        else if(TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
            getStartedSelectCarModel.setText(getResources().getString(R.string.get_started_select_bike_model));
        }

        // Expects an ArrayList under the brand extra key its callers use; if the extra is missing
        // the adapter gets null.
        List<CarBrandResponseCalss> finalDataList = (ArrayList) getIntent().getSerializableExtra(TLConstants.GET_SELECTED_BRAND_INTENT_OBJECT);

        postEnquiryCarList = (ListView) findViewById(R.id.postEnquiryCarList);
       // The adapter is built with this activity as its context and bound once; nothing here
       // refreshes it later.
       Car_Select_Adapter adapter = new Car_Select_Adapter(Car_Select_Activity.this, finalDataList);
       postEnquiryCarList.setAdapter(adapter);
    }

}
