/*
 * Brand picker screen: it shows the CarBrand list passed in the carName extra in a grid and spaces
 * the title, divider line and grid by screen size. onCreate looks up the views, sets the adapter
 * and applies the sizes in that order. onStart reports a screen view when an analytics tracker
 * exists, and onBackPressed restores the current car before deciding whether to go back at all.
 * Like GetNameActivity, it keeps its latest instance in a static field.
 */
package com.albenia.carbuddy.Modules.CarProfile.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.CarProfile.Adapter.SelectBrandGridAdapter;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarBrand;
import com.albenia.carbuddy.Modules.Common.AppConfigType;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.AppConfig;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;
import com.google.android.gms.analytics.HitBuilders;
import com.moengage.widgets.NudgeView;

import java.util.ArrayList;

public class SelectCarBrandActivity extends MyCarBaseActivity {
    private TextView mTitle;
    private View mLine;
    private GridView mSelectBrandGrid;

    public static Activity mActivity;

    public static Activity getActivity(){ return mActivity; }

    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return "SelectBrand";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLUtility.setSplunk(SelectCarBrandActivity.this);
        setContentView(R.layout.carprofile_activity_select_car_brand);

        mActivity = this;

        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }

        initializeViews();
        assignViews();
        setViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sent on every onStart, so coming back to this screen from another one reports another
        // screen view.
        if (MyCarApplication.tracker != null) {
            MyCarApplication.tracker.setScreenName("SelectBrand");
            MyCarApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    private void initializeViews(){
        try{
            mTitle              = (TextView)        findViewById(R.id.getStartedSelectCarBrand);
            mLine               = (View)            findViewById(R.id.getStartedSelectBrandHorizontalLine);
            mSelectBrandGrid    = (GridView)        findViewById(R.id.getStartedSelectBrandGridView);
            NudgeView nv = (NudgeView) findViewById(R.id.nudge);
            nv.initialiseNudgeView(this);
        }catch(Exception e){
            if (e.getMessage() != null) {
                Log.e(getClass().getSimpleName(), e.getMessage());
            }
        }
    }

    private void assignViews(){
        try {
            // Unchecked cast of the list that GetNameActivity.goBrands puts under carName. A
            // missing extra gives the adapter null, and an extra of another type throws, which is
            // only logged and leaves the grid with no adapter.
            ArrayList<CarBrand> data = (ArrayList<CarBrand>) getIntent().getSerializableExtra("carName");
            SelectBrandGridAdapter brandGridAdapter = new SelectBrandGridAdapter(SelectCarBrandActivity.this, data);
            brandGridAdapter.notifyDataSetChanged();
            mSelectBrandGrid.setAdapter(brandGridAdapter);
            brandGridAdapter.notifyDataSetChanged();
        }catch (Exception e){
            if (e.getMessage() != null) {
                Log.e(getClass().getSimpleName(), e.getMessage());
            }
        }
    }

    private void setViews(){
        try{
            // Vertical sizes use screen height and horizontal ones screen width, in
            // ten-thousandths with integer division: on a 1080x1920 screen the line is
            // 1920*17/10000 = 3 pixels thick, the grid's width-based values are 116 and 98, and 2
            // percent of the height gives 38.
            int deviceHeight = TLUtility.getDeviceScreenHight(this);
            int deviceWidth = TLUtility.getDeviceScreenWidth(this);
            TLUtility.setRelativeLayoutMargins(mTitle, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, (deviceHeight*228)/10000, 0, 0, false, true, false, false, false, false, null, null, null, null);
            TLUtility.setRelativeLayoutMargins(mLine, ViewGroup.LayoutParams.MATCH_PARENT, (deviceHeight*17)/10000, (deviceWidth*388)/10000, (deviceHeight*281)/10000, (deviceWidth*369)/10000, 0, false, false, false, false, false, false, null, mTitle, null, null);
            TLUtility.setRelativeLayoutMargins(mSelectBrandGrid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, (deviceWidth*1080)/10000, (deviceHeight*2)/100, (deviceWidth*916)/10000, (deviceHeight*2)/100, false, false, false, false, false, false, null, mLine, null, null);
        }catch(Exception e){
            if (e.getMessage() != null) {
                Log.e(getClass().getSimpleName(), e.getMessage());
            }
        }
    }

    @Override
    public void onBackPressed() {
        try{
            // select the car that was being updated
            if(MyCarApplication.toBeUpdatedCarId != 0) {
                MyCarApplication.setCar(Car.getData(MyCarApplication.toBeUpdatedCarId));
            }
            // The stored default car id is parsed as an integer; a non-numeric value throws, is
            // logged, and skips everything below, so the back press then does nothing. A missing
            // value or -1 leaves carId at -1, and the reload from the database is skipped.
            int carId = -1;
            String carIdStr = AppConfig.getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID);
            if(carIdStr != null){
                carId = Integer.parseInt(carIdStr);
            }
            if(carId != -1){
                MyCarApplication.setCarFromDB();
            }
            // Normal back navigation runs only when GetNameActivity or TLHomeWizardActivity has
            // stored an instance. Otherwise the screen finishes if it is the root of its task, and
            // in any other case the press is consumed with no effect.
            if(GetNameActivity.getActivity() != null || TLHomeWizardActivity.getActivity() != null){
                super.onBackPressed();
                TLUtility.activity2to1transition(this);
            }else{
                if(isTaskRoot()){
                    finish();
                }
            }
        }catch(Exception e){
            if (e.getMessage() != null) {
                Log.e(getClass().getSimpleName(), e.getMessage());
            }
        }
    }

}
