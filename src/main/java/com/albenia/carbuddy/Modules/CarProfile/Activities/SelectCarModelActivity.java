/*
 * Lets the user pick a model for the brand passed in the launching intent, shown as a horizontal
 * carousel that snaps to the title's centre, and then opens the variant screen for that model.
 * onCreate only enqueues the model request before building views, so the first assignViews pass
 * sees an empty list and just records screen size, attaches an empty adapter and installs
 * listeners. On success, getLaunchModelPage writes the list to a private file and prepares the
 * application's current car. After 200 ms it refills the carousel through assignViews(List),
 * keeping only models that still have a variant not saved as a car. mActivity and mModelIndex are
 * public static and outlive the instance.
 */
package com.albenia.carbuddy.Modules.CarProfile.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.albenia.carbuddy.R;
import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.CarProfile.Adapter.SelectCarModelAdapter;
import com.albenia.carbuddy.Modules.CarProfile.ManageCar.ManageCarActivity;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarModel;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarModelResponse;
import com.albenia.carbuddy.Modules.Common.AppConfigType;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.AppConfig;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Utility.CenterLockListener;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.network.bimal.BimalApiService;
import com.albenia.carbuddy.Modules.network.bimal.BimalRestClient;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.google.android.gms.analytics.HitBuilders;
import com.moengage.widgets.NudgeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SelectCarModelActivity allows to select model from the selected brand by user
 */

public class SelectCarModelActivity extends MyCarBaseActivity {

    /*
     * Local member variables.
     */
    private RecyclerView recyclerViewCarModels;
    /**
     * Static handle to the most recently created instance, set in onCreate and returned by
     * getActivity; onBackPressed reads preferences through it.
     */
    public static Activity mActivity;
    /**
     * Receives the upper-cased variant name of every response row on each assignViews pass; it is
     * appended to and never cleared here.
     */
    final ArrayList<String> carModelListWithoutVariant = new ArrayList<>();
    public String carBrand;
    /**
     * Sent as the third argument of the model request, as the string "true" rather than a boolean.
     */
    public String expire="true";
    /**
     * Checked in getLaunchModelPage; when true, the response is still written to file but the
     * carousel is not refilled and an error toast is shown.
     */
    Boolean bError = false;

    /*
     * Widget UI elements
     */

    private TextView mTitle;
    private View mLine;
    private ImageView mSelectButton;

    /*
     * Local UI variables
     */

    private int screenHeight = 0;
    /**
     * Screen height and width are filled in by the no-argument assignViews; setViews and
     * assignViews(List) read them, so that pass must run first.
     */
    private int screenWidth = 0;
    /**
     * Raw response rows, one per variant, so a model name can repeat; assignViews(List) replaces
     * the whole list.
     */
    private ArrayList<CarModel> modelListWithVariant = new ArrayList<>();
    /**
     * Model name to one row. A put on an existing key replaces the row but keeps the key's first
     * position, so the carousel follows first-appearance order and holds the last row seen for
     * each model. Not cleared between passes.
     */
    private LinkedHashMap<String, CarModel> modelListWithoutVariant = new LinkedHashMap<>();
    private float startX = 0, startY = 0, endX = 0, endY = 0;
    /**
     * One flag per carousel entry, parallel to modelList and passed to the adapter; selectVariant
     * sets the chosen entry's flag to true.
     */
    private ArrayList<Boolean> isImageAvailable = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * Carousel contents in map order; its positions are the layoutManager positions that
     * selectVariant reads.
     */
    ArrayList<CarModel> modelList;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;                            // for loading image from URL
    /**
     * Static counter shared by all instances, moved by incrementPosition and decrementPosition and
     * reset to 0 on back press and in onCreate when no default car id is stored.
     */
    private static int mModelIndex = 0;
    ProgressDialog progressDialog;
    ProgressBar progressBar;

    public static Activity getActivity() {
        return mActivity;
    }

    /**
     * Adds one to mModelIndex and logs the new value; the value is not clamped here.
     */
    public static void incrementPosition() {
        mModelIndex++;
        Log.e("rtf", "mModelIndex incremented : " + mModelIndex);
    }

    /**
     * Subtracts one and logs; nothing here stops it from going negative.
     */
    public static void decrementPosition() {
        mModelIndex--;
        Log.e("rtf", "mModelIndex decremented : " + mModelIndex);
    }

    /**
     * The brand is read from the extras before fetchCarModel uses it. The request is only
     * enqueued, so initializeViews, assignViews and setViews run first with an empty model list,
     * and the carousel is filled later from the response callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLUtility.setSplunk(this);
        setContentView(R.layout.carprofile_activity_select_car_model);
        mActivity = this;
        // Cleared on entry; getLaunchModelPage sets it true only while refilling the carousel.
        MyCarApplication.isBrandSelected = false;

        NudgeView nv = (NudgeView) findViewById(R.id.nudge);
        nv.initialiseNudgeView(this);


        int carId = -1;
        // A missing default car id counts as -1 and resets the shared index; a non-numeric value
        // makes parseInt throw.
        String strCarId = AppConfig.getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID);
        if(strCarId != null){
            carId = Integer.parseInt(strCarId);
        }
        if(carId == -1) {
            mModelIndex = 0;
        }

        progressDialog = TLUtility.showProgressDialog(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Also copied to a static constant that selectVariant reads later; without extras,
            // carBrand stays null and is still passed to fetchCarModel.
            carBrand = extras.getString(TLConstants.GET_SELECTED_BRAND_INTENT_OBJECT);
            TLConstants.GET_SELECTED_BRAND_ADAPTER = carBrand;
            Log.e("SelectCarModelActivity", "Selected Car Brans :-" + carBrand);
        }
        fetchCarModel(carBrand);
        initializeViews();
        assignViews();
        // setViews runs after assignViews because it sizes views from screenHeight and
        // screenWidth, which that pass sets.
        setViews();
    }


    /**
     * Sends a screen-view hit only when the analytics tracker exists.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (MyCarApplication.tracker != null) {
            MyCarApplication.tracker.setScreenName("SelectCarmodel");
            MyCarApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Returns 0; this screen inflates its own layout with setContentView in onCreate.
     */
    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return "SelectCarmodel";
    }


    /**
     * Initialisation of UI Elements
     */

    private void initializeViews() {
        try {
            mTitle = (TextView) findViewById(R.id.getStartedSelectCarModel);
            mLine = findViewById(R.id.getStartedSelectModelHorizontalLine);
            mSelectButton = (ImageView) findViewById(R.id.getStartedSelectButton);

            recyclerViewCarModels = (RecyclerView) findViewById(R.id.getStartedModelCarHorizontalScroll);

            // Orientation 0 is LinearLayoutManager.HORIZONTAL and the layout is not reversed,
            // giving a left-to-right carousel.
            layoutManager = new LinearLayoutManager(this, 0, false);

            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(getBaseContext()));

            // Resets the view before each load, caches to disk, downsamples by a whole-number
            // factor, decodes as RGB_565 at two bytes per pixel and fades in over 300 ms.
            options = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(true)
                    .cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();

        } catch (Exception exception) {
            // Failures are logged only when they carry a message; fields not yet assigned stay
            // unset.
            if (exception.getMessage() != null) {
                Log.e(getClass().getSimpleName(), exception.getMessage());
            }
        }
    }

    /**
     * Set and allocate various ui elements and components
     */

    private void assignViews() {
        // Called from onCreate while modelListWithVariant is still empty, so the filter loop and
        // the map walk add nothing on that call.
        try {

            // For each row, gathers every row with the same model name and keeps the model if any
            // of them is not yet a saved car. Example: rows with ids 10 and 11 and a saved car id
            // of 10 leave id 11 unmatched, so the model is kept; saved ids 10 and 11 drop it. With
            // no saved cars every model is kept.
            for (int i = 0; i < modelListWithVariant.size(); i++) {
                carModelListWithoutVariant.add(modelListWithVariant.get(i).getVariant().toUpperCase());

                ArrayList<CarModel> carModelsList = getVariantData(modelListWithVariant, modelListWithVariant.get(i).getModel());
                List<CarModel> carModelsListWithoutAvailableCars = new ArrayList<>();

                List<Car> carsList = Car.getAllCar();
                if (carsList == null || carsList.size() <= 0)    // if "Car" table is empty
                {
                    modelListWithoutVariant.put(modelListWithVariant.get(i).getModel(), modelListWithVariant.get(i));
                } else {
                    for (int j = 0; j < carModelsList.size(); j++) {
                        Boolean isVariantAvailable = false;
                        for (int k = 0; k < carsList.size(); k++) {
                            if (carModelsList.get(j).getId() == carsList.get(k).getCarId()) {
                                isVariantAvailable = true;
                            }
                        }

                        if (isVariantAvailable == false) {
                            carModelsListWithoutAvailableCars.add(carModelsList.get(j));
                        }
                        // Once one variant of the model is found unsaved, the model is put into
                        // the map; later puts for it only replace the row.
                        if (!(carModelsListWithoutAvailableCars.size() == 0)) {
                            modelListWithoutVariant.put(modelListWithVariant.get(i).getModel(), modelListWithVariant.get(i));
                        }
                    }
                }
            }

            screenHeight = TLUtility.getDeviceScreenHight(this);
            screenWidth = TLUtility.getDeviceScreenWidth(this);

            modelList = new ArrayList<>();
            for (Map.Entry<String, CarModel> m : modelListWithoutVariant.entrySet()) {
                modelList.add(m.getValue());
                isImageAvailable.add(false);
            }

            recyclerViewCarModels.setLayoutManager(layoutManager);
            // The adapter is given the isImageAvailable list object that selectVariant later
            // changes.
            SelectCarModelAdapter adapter = new SelectCarModelAdapter(getApplicationContext(), modelList, screenWidth, isImageAvailable);
            recyclerViewCarModels.setAdapter(adapter);

            // Only the two dealer app types change the title text; other types keep the layout's
            // text.
            if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
                mTitle.setText(getResources().getString(R.string.get_started_select_car_model));
            }else if(TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)){
                mTitle.setText(getResources().getString(R.string.get_started_select_bike_model));
            }

            // Registered here because the title's left and right edges are known only after
            // layout.
            mTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Uses the title's horizontal centre as the snap point for the carousel. The
                    // listener fires on every layout pass and replaces the scroll listener each
                    // time.
                    int center = (mTitle.getLeft() + mTitle.getRight()) / 2;
                    recyclerViewCarModels.clearOnScrollListeners();
                    recyclerViewCarModels.addOnScrollListener(new CenterLockListener(center));
                }
            });

            // Each tap logs an analytics event for step two of adding a vehicle, then acts on the
            // first fully visible model.
            mSelectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyCarApplication.setGAEventTracker("VehicleType", "add",
                            MyCarApplication.getCurrentScreenName(),
                            "step2-model", "VehicleType-step2-model-" + MyCarApplication.getCurrentScreenName());
                    selectVariant();
                }
            });
        } catch (Exception exception) {
            if (exception.getMessage() != null) {
                Log.e(getClass().getSimpleName(), exception.getMessage());
            }
        }
    }

    /*
    * Call to fetch car modals
    *
    * */

    private void fetchCarModel(String carBrand) {
        // The stored flag isUserCameAfterLoggingIn is cleared before the network check, so it is
        // reset even when offline.
        preferenceUtils.saveBoolean("isUserCameAfterLoggingIn", false);
        // Offline, no request is made, the carousel stays empty and only the onCreate progress
        // dialog is hidden.
        if (!TLUtility.internetCheck(this)) {
            Toast.makeText(this, getResources().getString(R.string.no_internet_connection_toast), Toast.LENGTH_SHORT).show();
            MyCarApplication.isBrandSelected = false;
            TLUtility.hideProgressDialog(progressDialog);
        } else {
            // A second, non-cancelable dialog covers the request; success and failure both dismiss
            // it and the onCreate dialog.
            final ProgressDialog dialog = new ProgressDialog(this, R.style.CustomDialogTheme);
            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.setCancelable(false);
            dialog.show();
            this.carBrand = carBrand;
            Log.d("TAG", "Fetch Model Call in Verification Activity : "+getString(R.string.website_id_number));
            BimalApiService apiService = BimalRestClient.getBimalApiService();
            apiService.getModelsTest(getString(R.string.website_id_number), carBrand, expire).enqueue(new AbstractRestCallback<CarModelResponse>() {
                @Override
                public void success(CarModelResponse carModelResponse) {
                    TLUtility.hideProgressDialog(progressDialog);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Passes the carBrand field, assigned just before the request, rather than the
                    // method parameter.
                    getLaunchModelPage(carModelResponse, SelectCarModelActivity.this.carBrand);
                }

                @Override
                public void failure(RestError error) {
                    TLUtility.hideProgressDialog(progressDialog);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // On failure the brand flag is cleared and the carousel stays empty.
                    MyCarApplication.isBrandSelected = false;
                    Toast.makeText(SelectCarModelActivity.this, getResources().getString(R.string.unable_to_load_model_toast), Toast.LENGTH_SHORT).show();
                    if (error.getMessage() != null) {
                        Log.i("verification", error.getMessage());
                    }
                }
            });
        }
    }

    /*
    * Method to get model list and launch model page.
    * @Param carModelResponse, carBrand
    *
    * */

    private void getLaunchModelPage(CarModelResponse carModelResponse, String carBrand) {
        // A null response does nothing further; both dialogs were already dismissed by the caller.
        if (carModelResponse != null) {
            ContextWrapper cw = new ContextWrapper(this);
            File fileFolder = cw.getDir("TravelLog", Context.MODE_PRIVATE);
            if (!fileFolder.exists()) {
                fileFolder.mkdirs();
            }
            // Named after the brand, so each brand has one file that is deleted and rewritten on
            // every successful fetch.
            File file = new File(fileFolder, carBrand + ".json");

            if (file.exists()) {
                file.delete();
            }

            try {
                FileOutputStream fileOutput = new FileOutputStream(file);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutput);
                // Writes the toString text of the model list; write errors are printed and the
                // method carries on.
                outputStreamWriter.write(carModelResponse.getCarModelList().toString());
                outputStreamWriter.flush();
                outputStreamWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (bError) {
                Toast.makeText(this, getResources().getString(R.string.server_api_not_response_toast), Toast.LENGTH_SHORT).show();
                MyCarApplication.isBrandSelected = false;
            } else {
                // When cars are saved, setCarFromDB runs if no default car id is stored and
                // setNewCar runs otherwise; with no saved cars getCar is used as it is.
                List<Car> carList  = Car.getAllCar();
                if(carList != null && carList.size() > 0) {
                    int carId = -1;
                    String carIdText = AppConfig.getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID);
                    if(carIdText != null) {
                        carId = Integer.parseInt(carIdText);
                    }
                    if(carId == -1) {
                        MyCarApplication.setCarFromDB();
                    } else {
                        MyCarApplication.setNewCar();
                    }
                }
                MyCarApplication.getCar().setBrand(carBrand);

                final List<CarModel> finalDataList = carModelResponse.getCarModelList();

                // Continues after 200 ms on a Handler bound to the looper of the thread that runs
                // this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Starts from the row count and subtracts one per saved car whose id
                        // matches any row; break stops one car subtracting twice. Example: 5 rows
                        // with 2 matched leaves 3, so the carousel is filled; 5 matched leaves 0
                        // and only a toast is shown.
                        int totalVariantSize = finalDataList.size();
                        List<Car> allCarList = Car.getAllCar();
                        if (allCarList != null && allCarList.size() > 0) {
                            for (int i = 0; i < allCarList.size(); i++) {
                                for (int j = 0; j < finalDataList.size(); j++) {
                                    if (allCarList.get(i).getCarId() == finalDataList.get(j).getId()) {
                                        totalVariantSize--;
                                        break;
                                    }
                                }
                            }
                        }

                        if (totalVariantSize <= 0) {
                            Toast.makeText(SelectCarModelActivity.this, getResources().getString(R.string.all_variant_selected), Toast.LENGTH_SHORT).show();
                        } else {
                            // The flag is true only while assignViews and the transition run, then
                            // cleared in either branch.
                            MyCarApplication.isBrandSelected = true;
                            assignViews(finalDataList);
                            TLUtility.activity1to2transition(SelectCarModelActivity.this);
                        }
                        MyCarApplication.isBrandSelected = false;
                    }
                }, 200);
            }
        }
    }

    /**
     * Applies the same filter as the no-argument assignViews but leaves the title, listeners and
     * screen size alone, so it relies on that earlier pass.
     */
    private void assignViews(List<CarModel> finalDataList) {
        try {
            // The cast needs the response to hold an ArrayList; any other List type throws here,
            // the catch logs it and the carousel is left as it was.
            modelListWithVariant = (ArrayList<CarModel>) finalDataList;

            for (int i = 0; i < modelListWithVariant.size(); i++) {
                carModelListWithoutVariant.add(modelListWithVariant.get(i).getVariant().toUpperCase());

                ArrayList<CarModel> carModelsList = getVariantData(modelListWithVariant, modelListWithVariant.get(i).getModel());
                List<CarModel> carModelsListWithoutAvailableCars = new ArrayList<>();

                List<Car> carsList = Car.getAllCar();
                if (carsList == null || carsList.size() <= 0) // if "Car" table is empty
                {
                    modelListWithoutVariant.put(modelListWithVariant.get(i).getModel(), modelListWithVariant.get(i));
                } else {
                    for (int j = 0; j < carModelsList.size(); j++) {
                        Boolean isVariantAvailable = false;
                        for (int k = 0; k < carsList.size(); k++) {
                            if (carModelsList.get(j).getId() == carsList.get(k).getCarId()) {
                                isVariantAvailable = true;
                            }
                        }

                        if (isVariantAvailable == false) {
                            carModelsListWithoutAvailableCars.add(carModelsList.get(j));
                        }
                        if (!(carModelsListWithoutAvailableCars.size() == 0)) {
                            modelListWithoutVariant.put(modelListWithVariant.get(i).getModel(), modelListWithVariant.get(i));
                        }
                    }
                }
            }

            // isImageAvailable is appended to rather than cleared, so it lines up with modelList
            // only when it started empty, as it does after the first pass.
            modelList = new ArrayList<>();
            for (Map.Entry<String, CarModel> m : modelListWithoutVariant.entrySet()) {
                modelList.add(m.getValue());
                isImageAvailable.add(false);
            }

            recyclerViewCarModels.setLayoutManager(layoutManager);
            SelectCarModelAdapter adapter = new SelectCarModelAdapter(getApplicationContext(), modelList, screenWidth, isImageAvailable);
            recyclerViewCarModels.setAdapter(adapter);
        } catch (Exception exception) {
            if (exception.getMessage() != null) {
                Log.e(getClass().getSimpleName(), exception.getMessage());
            }
        }
    }

    /**
     * Select variant of car is shown on screen
     */

    public void selectVariant() {
        // A value of -1 means no item is fully visible, and the tap then does nothing.
        int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (firstVisiblePosition != -1) {
            // Marked before the internet check, so the flag is set even when offline.
            isImageAvailable.set(firstVisiblePosition, true);
            if (TLUtility.internetCheck(this)) {
                Intent carBrandsIntent = new Intent(this, SelectCarVariantActivity.class);
                try {
                    String modelName = modelList.get(firstVisiblePosition).getModel().toString();
                    // Reads the brand from the static constant set in onCreate; null, empty or All
                    // leaves the tap without effect.
                    String carBrand = TLConstants.GET_SELECTED_BRAND_ADAPTER;
                    if (carBrand != null && !carBrand.isEmpty() && !"All".equals(carBrand)) {
                        MyCarApplication.getCar().setBrand(carBrand);
                        // When the model name contains the brand, the brand is removed. Example:
                        // brand Zeta and model Zeta Nova give Nova after trim. A name with the
                        // special substring first switches the car's brand to the fixed two-word
                        // brand, and that longer text is what gets removed.
                        if (modelName.contains(MyCarApplication.getCar().getBrand())) {
                            if (modelName.contains("Ssangyong")) {
                                MyCarApplication.getCar().setBrand("Mahindra Ssangyong");
                            } else {
                                MyCarApplication.getCar().setBrand(carBrand);
                            }
                            modelName = modelName.replace(MyCarApplication.getCar().getBrand(), "");
                        }
                        // The intent carries the original brand even when the car's brand was
                        // switched above.
                        carBrandsIntent.putExtra("carModel", modelName.trim());
                        carBrandsIntent.putExtra("carBrand", carBrand);
                        startActivity(carBrandsIntent);
                        TLUtility.activity1to2transition(this);
                    }
                } catch (Exception exception) {
                    // An exception before startActivity is printed and the variant screen is not
                    // opened.
                    exception.printStackTrace();
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_internet_connection_toast), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Set view by using relative params
     */

    private void setViews() {
        try {
            // Sizes are ten-thousandths of the screen with integer division. Example: a 1920-pixel
            // height gives (1920 * 228) / 10000 = 43.
            TLUtility.setRelativeLayoutMargins(mTitle, -1, -2, 0,
                    (screenHeight * 228) / 10000, 0, 0, false, true, false, false, false, false, null, null, null, null);

            // On a 1080 x 1920 screen the line gets (1920 * 17) / 10000 = 3, and 41, 53 and 39
            // from 388/10000 of the width, 281/10000 of the height and 369/10000 of the width.
            TLUtility.setRelativeLayoutMargins(mLine, -1, (screenHeight * 17) / 10000,
                    (screenWidth * 388) / 10000, (screenHeight * 281) / 10000, (screenWidth * 369) / 10000, 0, false,
                    false, false, false, false, false, null, mTitle, null, null);

        } catch (Exception exception) {
            if (exception.getMessage() != null) {
                Log.e(getClass().getSimpleName(), exception.getMessage());
            }
        }
    }

    /**
     * Returns every row whose model name equals model, in list order, or an empty list; a row with
     * a null model name throws.
     */
    private ArrayList<CarModel> getVariantData(ArrayList<CarModel> modelListWithVariant, String model) {
        ArrayList<CarModel> dataList = new ArrayList<CarModel>();
        for (int i = 0; i < modelListWithVariant.size(); i++) {
            if (modelListWithVariant.get(i).getModel().equals(model))
                dataList.add(modelListWithVariant.get(i));
        }
        return dataList;
    }

    @Override
    public void onBackPressed() {
        // For the dealer, demo and bike dealer app types, setCarFromDB is called when a default
        // car id is stored.
        if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER) ||
                TLUtility.getAppType().equals(TLConstants.APP_NAME.CARBUDDY_DEMO) ||
                TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {

            int carId = -1;
            String carIdStr = AppConfig.getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID);
            if(carIdStr != null) {
                carId = Integer.parseInt(carIdStr);
            }

            if (carId != -1) {
                MyCarApplication.setCarFromDB();
            }
        }

        try {
            mModelIndex = 0;
            MyCarApplication.isBrandSelected = false;

            try {

                mModelIndex = 0;
                MyCarApplication.isBrandSelected = false;

                // finish only marks the screen to close, so the preference check below still runs.
                finish();

            } catch (Exception exception) {
                if (exception.getMessage() != null) {
                    Log.e(getClass().getSimpleName(), exception.getMessage());
                }
            }

            // When comeFromManageActivity is set, the static instances of the manage-car and
            // home-wizard screens are finished and the flag is cleared with commit, which writes
            // at once. If either instance is null, the exception is logged and the flag stays set.
            if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("comeFromManageActivity", false) == true) {

                ManageCarActivity.mActivity.finish();
                TLHomeWizardActivity.mActivity.finish();

                SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                mEditor.putBoolean("comeFromManageActivity", false);
                mEditor.commit();
                finish();
            }

            finish();
        } catch (Exception exception) {
            if (exception.getMessage() != null) {
                Log.e(getClass().getSimpleName(), exception.getMessage());
            }
        }
    }
}
