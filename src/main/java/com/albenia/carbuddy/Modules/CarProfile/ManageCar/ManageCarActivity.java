/*
 * Lists the user's cars with each car's next service date, and lets the user start adding a car.
 * onCreate copies every stored Car into dataList, shows a blocking progress dialog, then calls
 * fetchNextService once per car. Each call may first fill the list from the cached NextServiceDB
 * data, and always sends a network request whose callback appends a NextServiceManageCar entry to
 * the shared nextServiceList. The shared nextServiceReplies counter decides which reply rebuilds
 * the ManageCarAdapter. The add button either requests brands through MyCarBaseActivity.getBrand,
 * whose result returns through onDataReceived, or maps the cached brand list and opens
 * SelectCarBrandActivity.
 */
package com.albenia.carbuddy.Modules.CarProfile.ManageCar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.albenia.carbuddy.R;
import com.albenia.carbuddy.Modules.CarProfile.Activities.Car_Select_Activity;
import com.albenia.carbuddy.Modules.CarProfile.Activities.SelectCarBrandActivity;
import com.albenia.carbuddy.Modules.CarProfile.Activities.SelectCarModelActivity;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarBrand;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarBrandResponseCalss;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Database.DBModel.NextServiceDB;
import com.albenia.carbuddy.Modules.Database.DBModel.User;
import com.albenia.carbuddy.Modules.ServiceAndMaintenance.Model.NextService;
import com.albenia.carbuddy.Modules.Utility.AutoResizeTextView;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.network.ApiService;
import com.albenia.carbuddy.Modules.network.RestClient;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.moengage.widgets.NudgeView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ManageCarActivity extends MyCarBaseActivity {

    /**
     * Static reference to the most recently created instance, assigned in onCreate and returned by
     * getActivity for the car limit toasts.
     */
    public static Activity mActivity;
    private final String TAG_BRAND_SUCCESS = "BRAND SUCCESS";
    private final String TAG_BRAND_FAILURE = "BRAND FAILURE";
    public String carBrand;
    /**
     * Set to true by mapBrandJson when the cached brand list holds a null entry, and never set
     * back to false in this class. Once it is set, every later tap on the add button shows the
     * server error toast instead of opening the brand screen.
     */
    Boolean bError = false;
    private ListView mManageCarListView;
    /**
     * Counts next service replies for this instance, success or failure. It starts at 0 and is
     * never reset, and every callback created in onCreate shares it.
     */
    private int nextServiceReplies;


    /**
     * Can return null before any instance has run onCreate.
     */
    public static Activity getActivity() {
        return mActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        TLUtility.setSplunk(this);
        setContentView(R.layout.activity_manage_car);
        MyCarApplication.isCarUpdationOn = false;
        // The flag is written with commit, which is synchronous, so it is already false when any
        // screen opened from here reads it.
        SharedPreferences.Editor mEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        mEditor.putBoolean("isFromEdit", false);
        mEditor.commit();
        mActivity = this;
        NudgeView mNudgeView = (NudgeView) findViewById(R.id.nudge);
        mNudgeView.initialiseNudgeView(ManageCarActivity.this);
        mManageCarListView = (ListView) findViewById(R.id.manageCarList);

        Button mAddNewCarButton = (Button) findViewById(R.id.addNewCarButton);
        TextView isData = (TextView) findViewById(R.id.isData);
        isData.setText("");
        if ((TLUtility.getAppType()).equals(TLConstants.APP_NAME.DEALER)) {
            mAddNewCarButton.setText(getResources().getString(R.string.add_new_car_button));
        } else if ((TLUtility.getAppType()).equals(TLConstants.APP_NAME.BIKE_DEALER)) {
            mAddNewCarButton.setText(getResources().getString(R.string.add_new_bike_button));
        }
        int screenHight = TLUtility.getDeviceScreenHight(this);
        // The button height is 9.84% of the screen height, using integer division. For example, a
        // screen height of 1920 gives 1920 * 984 / 10000 = 188 pixels.
        TLUtility.setLayoutParams(mAddNewCarButton, 0, screenHight * 984 / 10000);

        ArrayList<Car> dataList = new ArrayList<>();
        final ArrayList<NextServiceManageCar> nextServiceList = new ArrayList<>();

        // The dialog cannot be cancelled, so it stays up until a next service result, the cached
        // path or an empty car list dismisses it.
        final ProgressDialog dialog = new ProgressDialog(this, R.style.CustomDialogTheme);
        dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        dialog.setCancelable(false);
        dialog.setMessage(getResources().getString(R.string.message_please_wait));
        dialog.show();

        // maxListSize - 1 is passed on as the index of the last car. The callback that completes
        // the last outstanding reply builds the final list.
        int maxListSize = Car.getAllCar().size();
        // Car.getAllCar() is called again on each pass instead of being stored once. The loop
        // copies the cars in order, so the adapter sees them in the same order as the stored list.
        for (int loopCount = 0; loopCount < Car.getAllCar().size(); loopCount++) {

            dataList.add((Car) Car.getAllCar().get(loopCount));
        }

        // Each car gets its own request. The loop index is passed as currentPosition, but the
        // callbacks decide completion only by counting replies.
        for (int loopCount = 0; loopCount < Car.getAllCar().size(); loopCount++) {
            Car car = (Car) Car.getAllCar().get(loopCount);
            User user = MyCarApplication.getUser_2();
            ApiService apiService = RestClient.getApiService();
            fetchNextService(apiService, car.getFuelType(), car.getCarId() + "", user.getUserId() + "", dialog, loopCount, maxListSize - 1, nextServiceList, dataList);
        }
        // With no cars, no request is sent and no callback would ever dismiss the dialog, so it is
        // dismissed here.
        if (maxListSize == 0) {
            dialog.dismiss();
        }


        isData.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        mAddNewCarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<Car> allCarList = Car.getAllCar();
                // Adding is allowed only while fewer than 5 cars are stored. With 5 or more, the
                // else branch shows a limit toast.
                if (allCarList.size() < 5) {

                    try {
                        // For these three app types, brands are always fetched again and the
                        // cached brandList is ignored. The result comes back through
                        // onDataReceived.
                        if ((TLUtility.getAppType()).equals(TLConstants.APP_NAME.DEALER) || (TLUtility.getAppType()).equals(TLConstants.APP_NAME.CARBUDDY_DEMO) || (TLUtility.getAppType()).equals(TLConstants.APP_NAME.BIKE_DEALER)) {

                            MyCarBaseActivity.getBrand(ManageCarActivity.this.getString(R.string.website_id_number), ManageCarActivity.this);
                        } else {
                            // A non-empty cached brand list is mapped locally, so no request is
                            // made.
                            if (MyCarApplication.brandList.size() > 0) {
                                ArrayList<CarBrand> dataList = mapBrandJson(MyCarApplication.brandList);

                                // bError may already be true from an earlier call, even if this
                                // mapping found no null entry.
                                if (bError) {
                                    Toast.makeText(ManageCarActivity.this, getResources().getString(R.string.server_api_not_response_toast), Toast.LENGTH_SHORT).show();
                                } else {
                                    goBrands(dataList);
                                }
                            } else {

                                // Brands are fetched only when a connection is available.
                                // Otherwise the user only sees a toast.
                                if (TLUtility.internetCheck(ManageCarActivity.this)) {

                                    MyCarBaseActivity.getBrand(ManageCarActivity.this.getString(R.string.website_id_number), ManageCarActivity.this);

                                } else {

                                    Toast.makeText(ManageCarActivity.this, getResources().getString(R.string.no_internet_connection_toast), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        if (e.getMessage() != null) {
                            Log.e(getClass().getSimpleName(), e.getMessage());
                        }
                    }
                } else {
                    // For any app type other than these two, reaching the limit gives no feedback.
                    if ((TLUtility.getAppType()).equals(TLConstants.APP_NAME.DEALER)) {
                        Toast.makeText(getActivity(), getString(R.string.toast_car_limit_exceed) + " 5", Toast.LENGTH_SHORT).show();
                    } else if ((TLUtility.getAppType()).equals(TLConstants.APP_NAME.BIKE_DEALER)) {
                        Toast.makeText(getActivity(), getString(R.string.toast_bike_limit_exceed) + " 5", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        ImageView menuButton = (ImageView) findViewById(R.id.menu_buttonMange);
        menuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyCarApplication.setGAEventTracker("Hmenu", "open", "ManageCar", "", "Hmenu--"
                        + "ManageCar");
                // The drawer is opened only when it is not already showing, so repeated taps do
                // not stack it.
                if (!isMenuVisible) {
                    showDrawer(v);
                }
            }
        });

        setupToolbar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sends a screen view hit only when the analytics tracker exists. Otherwise nothing is
        // tracked.
        if (MyCarApplication.tracker != null) {

            MyCarApplication.tracker.setScreenName("ManageCar");
            MyCarApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

    }


    /**
     * This activity sets its layout directly with setContentView in onCreate.
     */
    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return "ManageCar";
    }

    /**
     * Any failure while setting up the toolbar, such as a missing view, is caught and logged, so
     * the screen still opens.
     */
    private void setupToolbar() {
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle("");
            AutoResizeTextView toolbar_title = (AutoResizeTextView) findViewById(R.id.toolbar_title);
            AssetManager mgr = getResources().getAssets();
            TLFonts.setFontRobotoBold(mgr, toolbar_title);
            // For app types other than DEALER and BIKE_DEALER, the title text is left as the
            // layout defines it.
            if ((TLUtility.getAppType()).equals(TLConstants.APP_NAME.DEALER)) {
                toolbar_title.setText(getResources().getString(R.string.manage_my_car));
            } else if ((TLUtility.getAppType()).equals(TLConstants.APP_NAME.BIKE_DEALER)) {
                toolbar_title.setText(getResources().getString(R.string.manage_my_bike));
            }
            setSupportActionBar(toolbar);
            // The home and up affordances are turned off, so the back key is the usual way to
            // leave the screen.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeButtonEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.e(getClass().getSimpleName(), e.getMessage());
            }
        }
    }

    /**
     * android.R.id.home is handled the same way as onBackPressed: an open drawer is closed first,
     * and only otherwise does the activity finish with the reverse transition. Other items go to
     * the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                flag = true;
                View v = new View(this);
                if (isMenuVisible) {
                    closeFragment(v);
                    isMenuVisible = false;
                } else {
                    finish();
                    TLUtility.activity2to1transition(ManageCarActivity.this);
                }
                break;

            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }


    /**
     * Turns the raw cached brand list into CarBrand objects. Each element is expected to be an
     * ArrayList whose item 0 is the name and item 1 is the image URL. For example, ["X", "url"]
     * yields a brand, ["X"] is dropped because x ends at 1, and ["X", null] is dropped because the
     * inner loop stops at the null with x at 1.
     */
    private ArrayList<CarBrand> mapBrandJson(ArrayList dataList) {
        ArrayList<CarBrand> carBrandArrayList = new ArrayList<>();
        CarBrand mCarBrand;
        for (Object carBrandArray : dataList) {
            // A null outer entry stops the mapping. Brands mapped before it are still returned,
            // and bError tells the caller to show an error instead.
            if (carBrandArray == null) {
                bError = true;
                break;
            }
            // Entries that are not ArrayLists are skipped silently.
            if (carBrandArray instanceof ArrayList) {
                mCarBrand = new CarBrand();
                int x = 0;
                for (Object carBrandAttributes : (ArrayList) carBrandArray) {
                    if (carBrandAttributes == null) {
                        break;
                    }
                    // Items past index 1 only advance x and are not stored.
                    if (x == 0) {
                        mCarBrand.setCarName(carBrandAttributes.toString());
                    }
                    if (x == 1) {
                        mCarBrand.setCarBrandImageUrl(carBrandAttributes.toString());
                    }
                    x++;
                }
                // Only brands with both a name and an image URL are kept.
                if (x > 1) {
                    carBrandArrayList.add(mCarBrand);
                }
            }
        }
        return carBrandArrayList;
    }

    /**
     * Passes the brand list to SelectCarBrandActivity under the key "carName", then plays the
     * forward transition. Failures are logged, and the user stays on this screen.
     */
    private void goBrands(ArrayList<CarBrand> carBrandArrayList) {
        try {
            Intent carBrandsIntent = new Intent(this, SelectCarBrandActivity.class);
            carBrandsIntent.putExtra("carName", carBrandArrayList);
            startActivity(carBrandsIntent);
            TLUtility.activity1to2transition(ManageCarActivity.this);
        } catch (Exception exception) {
            if (exception.getMessage() != null) {
                Log.e(getClass().getSimpleName(), exception.getMessage());
            }
        }
    }


    /**
     * The first back press closes an open drawer. Only a second press finishes the activity.
     */
    @Override
    public void onBackPressed() {

        View v = new View(this);
        if (isMenuVisible) {
            closeFragment(v);
            isMenuVisible = false;
        } else {
            finish();
            TLUtility.activity2to1transition(ManageCarActivity.this);
        }
    }


    /**
     * maxListSize here is the index of the last car, not the number of cars. With three cars it is
     * 2, so the third reply makes nextServiceReplies 3 > 2 and builds the list.
     */
    private void fetchNextService(ApiService apiService, String fuelType, String carId, String userId, final ProgressDialog dialog, final int currentPosition, final int maxListSize, final ArrayList<NextServiceManageCar> nextServiceList, final ArrayList<Car> dataList) {


        // When cached next service data exists, the dialog is dismissed and the list is shown at
        // once for this car, before any network reply. The request below is still sent after this
        // block.
        if (NextServiceDB.getNextServiceData() != null && NextServiceDB.getNextServiceData().getNextServices().size() > 0) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            try {

                // carId came from an int, so parseInt gets a numeric string. Any exception while
                // reading the cached row is printed, and the request below still runs.
                NextServiceDB nextServiceDB = NextServiceDB.getNextServiceDataByCarId(Integer.parseInt(carId));

                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(nextServiceDB.getNextServiceDate());
                int year = cal.get(Calendar.YEAR);
                // Calendar.MONTH is zero based, so it indexes TLConstants.MONTHS directly. For
                // example, a cached date on day 5 of the third month gives month 2 and the text "5
                // " + MONTHS[2] + " " + year.
                int month = cal.get(Calendar.MONTH);
                int date = cal.get(Calendar.DATE);

                nextServiceList.add(new NextServiceManageCar(Integer.parseInt(carId), String.valueOf(date) + " " + TLConstants.MONTHS[month] + " " + year));
                // A new adapter is built from the whole dataList and the entries gathered so far,
                // replacing the previous adapter on each cached pass.
                final ManageCarAdapter manageCarAdapter = new ManageCarAdapter(ManageCarActivity.this, dataList, nextServiceList);
                manageCarAdapter.notifyDataSetChanged();
                mManageCarListView.setAdapter(manageCarAdapter);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The list is (re)built once the response for the last car arrives
        apiService.getNextService(fuelType, carId, userId).enqueue(new AbstractRestCallback<NextService>() {
            @Override
            public void success(NextService nextService) {

                try {

                    // A null body counts as a reply, and the car gets the "service not available"
                    // text.
                    if (nextService == null) {
                        nextServiceList.add(new NextServiceManageCar(Integer.parseInt(carId), getString(R.string.service_not_available)));
                        // Only the callback for the last reply to arrive rebuilds the adapter
                        // and dismisses the dialog. Earlier callbacks only append to
                        // nextServiceList.
                        if (++nextServiceReplies > maxListSize) {
                            dialog.dismiss();
                            ManageCarAdapter manageCarAdapter = new ManageCarAdapter(ManageCarActivity.this, dataList, nextServiceList);
                            manageCarAdapter.notifyDataSetChanged();
                            mManageCarListView.setAdapter(manageCarAdapter);
                        }
                    } else {

                        // The response is serialized to JSON and parsed back into a new
                        // NextService, and only that copy is read.
                        Gson gson = new Gson();
                        String json = gson.toJson(nextService);
                        NextService mNextService = gson.fromJson(json, NextService.class);
                        Calendar cal = Calendar.getInstance();
                        // The date is formatted the same way as on the cached path: day, month
                        // name from TLConstants.MONTHS by zero-based index, then year.
                        cal.setTimeInMillis(mNextService.getNextServiceDate());
                        int year = cal.get(Calendar.YEAR);
                        int month = cal.get(Calendar.MONTH);
                        int date = cal.get(Calendar.DATE);

                        nextServiceList.add(new NextServiceManageCar(Integer.parseInt(carId), String.valueOf(date) + " " + TLConstants.MONTHS[month] + " " + year));


                        // The counter is increased before the comparison, so the reply that brings
                        // the count to the number of cars is the one that shows the list.
                        if (++nextServiceReplies > maxListSize) {
                            dialog.dismiss();
                            final ManageCarAdapter manageCarAdapter = new ManageCarAdapter(ManageCarActivity.this, dataList, nextServiceList);
                            manageCarAdapter.notifyDataSetChanged();
                            mManageCarListView.setAdapter(manageCarAdapter);
                        }

                    }

                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        Log.e(getClass().getSimpleName(), e.getMessage());
                    }
                }

            }

            @Override
            public void failure(RestError error) {
                // On a failed request the car still gets an entry, using the "service not
                // available" text. If it is the last reply to arrive, it also dismisses the dialog
                // and shows the list.
                try {

                    // If this line throws, the catch below logs it and the counter is not
                    // increased for this reply.
                    nextServiceList.add(new NextServiceManageCar(Integer.parseInt(carId), getString(R.string.service_not_available)));
                    if (++nextServiceReplies > maxListSize) {
                        dialog.dismiss();
                        ManageCarAdapter manageCarAdapter = new ManageCarAdapter(ManageCarActivity.this, dataList, nextServiceList);
                        manageCarAdapter.notifyDataSetChanged();
                        mManageCarListView.setAdapter(manageCarAdapter);
                    }
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        Log.e(getClass().getSimpleName(), e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Receives the brands fetched by getBrand. The list must have at least one entry, because the
     * else branch reads entry 0.
     */
    @Override
    public void onDataReceived(List<CarBrandResponseCalss> finalDataList) {
        // More than one entry opens Car_Select_Activity with a copy of the whole list.
        if (finalDataList.size() > 1) {
            Intent i1 = new Intent(ManageCarActivity.this, Car_Select_Activity.class);
            i1.putExtra(TLConstants.GET_SELECTED_BRAND_INTENT_OBJECT, new ArrayList(finalDataList));
            startActivity(i1);
        } else {
            Intent i1 = new Intent(ManageCarActivity.this, SelectCarModelActivity.class);
            // With exactly one entry, the brand choice is skipped and SelectCarModelActivity gets
            // only that entry's name.
            i1.putExtra(TLConstants.GET_SELECTED_BRAND_INTENT_OBJECT, finalDataList.get(0).getName());
            startActivity(i1);
        }
    }
}
