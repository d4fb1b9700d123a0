/*
 * Shows the server's variants for the vehicle named in the launching intent, grouped under
 * fuel-type headers, and moves on to the model-year step when a variant is tapped. onCreate reads
 * the extras, sets the heading and calls getVariant. getVariant requests variants for a
 * brand-plus-model name, keeps exact name matches, hides variants already used by other saved
 * cars, and fills a VariantAdapter and the parallel arrCarModel list position by position. A tap
 * writes the choice into the application's shared car, sets the update flag and the isFromEdit
 * preference; onBackPressed reloads the stored car and clears both.
 */
package com.albenia.carbuddy.Modules.CarProfile.ManageCar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.albenia.carbuddy.Modules.CarProfile.Activities.SelectCarModelYearActivity;
import com.albenia.carbuddy.Modules.CarProfile.Adapter.VariantAdapter;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarModel;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarModelResponse;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.network.bimal.BimalApiService;
import com.albenia.carbuddy.Modules.network.bimal.BimalRestClient;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.albenia.carbuddy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ManageVariantActivity extends Activity
{
    /**
     * Fuel types in first-seen order, filled by the success callback; its order decides the order
     * of the header sections in the list.
     */
    ArrayList<String> nonDupList=new ArrayList<>();

    Bundle mBundle;
    String carId, carBrand, carModel;
    String monthManufacture;
    String yrManufacture;

    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * Keyed by model name, so a later record with the same name replaces the earlier value but
     * keeps the first one's place in the order.
     */
    LinkedHashMap<String, CarModel> modelListWithoutVariant;
    Context context;
    /**
     * One entry per adapter row, header rows included (those hold only a fuel type), so a tapped
     * list position indexes both the adapter and this list; entries are only ever appended.
     */
    ArrayList<CarModel> arrCarModel=new ArrayList<>();

    /**
     * Sent as the third argument of every getVariants request.
     */
    public String expire="true";

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_manage_variant);

        context=this;
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getBaseContext()));

        // Placeholder image for empty or failed loads depends on the app type; for any other app
        // type options stays null.
        if(TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)){
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.no_car_image)
                    .showImageOnFail(R.drawable.no_car_image)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
        }else if(TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.no_bike_image)
                    .showImageOnFail(R.drawable.no_bike_image)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
        }

        // Each missing key reads as null; getVariant needs carModel and carBrand to be non-null.
        mBundle = getIntent().getExtras();

        if (mBundle != null) {
            carId = mBundle.getString("carId");
            carBrand = mBundle.getString("carBrand");
            carModel = mBundle.getString("carModel");
            monthManufacture = mBundle.getString("monthManufacture");
            yrManufacture = mBundle.getString("yrManufacture");

            TextView txtModelName = (TextView) findViewById(R.id.getStartedSelectCarModel);
            AssetManager assetManager = getResources().getAssets();
            TLFonts.setFontRobotoMedium(assetManager, txtModelName);
            txtModelName.setText(String.format(getResources().getString(R.string.select_car_variant), carModel));

            getVariant();

        }
        else
        {
            // Without extras no request is made and the list stays empty.
            TLUtility.showToastMessage(this,"Unable to fetch variant, please try again later");
        }
    }

    /**
     * Builds the vehicle name, requests its variants and, on success, builds the sectioned list
     * and its tap handling; on failure it dismisses the dialog and shows an app-type message.
     */
    private void getVariant()
    {
        try {
            if (TLUtility.internetCheck(this)) {
                // Not cancelable, so the user waits until one of the two callbacks dismisses it.
                final ProgressDialog dialog = new ProgressDialog(this, R.style.CustomDialogTheme);
                dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                dialog.setCancelable(false);
                dialog.show();

                final String vehicleName;
                // The check is case-sensitive; e.g. model "Ssangyong Rexton" becomes "Rexton" with
                // brand "Mahindra Ssangyong", giving the name "Mahindra Ssangyong Rexton".
                if(carModel.contains("Ssangyong")) {
                    carModel = carModel.replace("Ssangyong","").trim();
                    carBrand="Mahindra Ssangyong";
                }
                // Avoids repeating the brand: model "Honda City" with brand "Honda" stays "Honda
                // City", while model "City" becomes "Honda City".
                if (carModel.toLowerCase().contains(carBrand.toLowerCase())) {
                    vehicleName=carModel;
                } else {
                    vehicleName=carBrand+" "+carModel;
                }

                BimalApiService apiService = BimalRestClient.getBimalApiService();
                apiService.getVariants(getString(R.string.website_id_number), vehicleName,expire)
                        .enqueue(new AbstractRestCallback<CarModelResponse>() {
                            @Override
                            public void success(CarModelResponse carModelResponse) {
                                List<CarModel> modelListWithVariant = carModelResponse.getCarModelList();

                                //Removing duplicate record
                                modelListWithoutVariant = new LinkedHashMap<>();

                                // Dedupes by model name; three records named "Honda City" leave
                                // one entry, holding the last record.
                                for (int i = 0; i < modelListWithVariant.size(); i++) {
                                    modelListWithoutVariant.put(modelListWithVariant.get(i).getModel(), modelListWithVariant.get(i));
                                }
                                List<CarModel> modelList = new ArrayList<>();
                                for(Map.Entry<String, CarModel> m :modelListWithoutVariant.entrySet()){
                                    modelList.add(m.getValue());
                                }

                                ArrayList<CarModel> variantList = new ArrayList<>();
                                ArrayList<CarModel> variantListModified = new ArrayList<>();

                                // Matching is exact and case-sensitive on the same name that
                                // was sent to the server.
                                variantList = getVariantData((ArrayList<CarModel>) modelListWithVariant, vehicleName);
                                // Saved cars from the local database, compared by id against each
                                // matched variant.
                                List<Car> carsList = Car.getAllCar();
                                // Hide variants already used by other saved cars, except the one being edited
                                if (carsList != null && carsList.size() > 0) {
                                    // For each variant every saved car is scanned; a variant is
                                    // hidden when its id matches a saved car other than the one
                                    // being edited. E.g. edited carId "12", saved cars 12 and 15,
                                    // variants 12, 15, 20 give 12 and 20. carId is parsed only on
                                    // an id match, and must then be numeric.
                                    for (int i = 0; i < variantList.size(); i++) {
                                        Boolean isVariantAvailable = false;
                                        for (int j = 0; j < carsList.size(); j++) {

                                            if (variantList.get(i).getId() == carsList.get(j).getCarId()) {
                                                if (variantList.get(i).getId() == Integer.parseInt(carId)) {
                                                    isVariantAvailable = false;
                                                } else {
                                                    isVariantAvailable = true;
                                                }

                                            }
                                        }
                                        if (!isVariantAvailable) {
                                            variantListModified.add(variantList.get(i));
                                        }
                                    }
                                } else {
                                    // With no saved cars every matched variant is listed.
                                    variantListModified = variantList;
                                }


                                ListView dList = (ListView) findViewById(R.id.listView);
                                final VariantAdapter adapter = new VariantAdapter(context, variantListModified);
                                ArrayList<String> arrFuelType = new ArrayList<>();

                                //Get Fuel Types Here
                                for (int i = 0; i < variantListModified.size(); i++) {
                                    arrFuelType.add(variantListModified.get(i).getFuelType());
                                }

                                //remove duplicate Values
                                Iterator<String> dupIter = arrFuelType.iterator();
                                // Keeps the first spelling of each fuel type; the check is
                                // case-sensitive, so "Petrol" and "petrol" become two headers.
                                while (dupIter.hasNext()) {
                                    String dupWord = dupIter.next();
                                    if (nonDupList.contains(dupWord)) {
                                        dupIter.remove();
                                    } else {
                                        nonDupList.add(dupWord);
                                    }
                                }
                                String fuelType;

                                // Adds one header row per fuel type followed by its variants, in
                                // the same order to the adapter and arrCarModel. E.g. A(Petrol),
                                // B(Diesel), C(Petrol) give rows Petrol, A, C, Diesel, B, at
                                // positions 0 to 4 in both.
                                for (int i = 0; i < nonDupList.size(); i++) {
                                    CarModel carModel = new CarModel();
                                    fuelType=nonDupList.get(i);
                                    carModel.setFuelType(fuelType);
                                    arrCarModel.add(carModel);
                                    adapter.addSeparatorItem(fuelType);
                                    for (int z = 0; z < variantListModified.size(); z++) {
                                        // Case-insensitive, so a header also collects variants
                                        // whose fuel type differs only in letter case.
                                        if (fuelType.equalsIgnoreCase(variantListModified.get(z).getFuelType())) {
                                            // The copy carries id, image URL, variant and fuel
                                            // type only; the model name is not copied.
                                            CarModel carModel1 = new CarModel();
                                            carModel1.setId(variantListModified.get(z).getId());
                                            carModel1.setCarModelImageUrl(variantListModified.get(z).getCarModelImageUrl());
                                            carModel1.setVariant(variantListModified.get(z).getVariant());
                                            carModel1.setFuelType(variantListModified.get(z).getFuelType());
                                            adapter.addItem(variantListModified.get(z).getVariant());
                                            arrCarModel.add(carModel1);
                                        }

                                    }
                                }

                                adapter.notifyDataSetChanged();
                                dList.setAdapter(adapter);
                                dList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        MyCarApplication.setGAEventTracker("VehicleType","edit", MyCarApplication.getCurrentScreenName(),"edit-step1-variant", "VehicleType-edit-step1-variant-" + MyCarApplication.getCurrentScreenName());

                                        // Only rows of view type 0 react to a tap; other rows do
                                        // nothing.
                                        if (adapter.getItemViewType(position) == 0) {
                                            // Uses the activity's carModel field and strips the
                                            // brand of the current car: "Honda City" with brand
                                            // "Honda" becomes "City" after trim.
                                            carModel = carModel.replace(MyCarApplication.getCar().getBrand(), "");
                                            MyCarApplication.getCar().setModel(carModel.trim());

                                            ContextWrapper cw = new ContextWrapper(context);
                                            File directory = cw.getDir("TravelLog", Context.MODE_PRIVATE);
                                            if (!directory.exists())
                                                directory.mkdirs();
                                            // Image file path for the edited car, built from
                                            // carId, month and year inside the app's private
                                            // "TravelLog" directory.
                                            MyCarApplication.updatedPreviousFile = new File(directory, "carModel_" + carId + "_" + monthManufacture + "_" + yrManufacture + ".png");

                                            // Same position as in the adapter, which the parallel
                                            // build above keeps aligned.
                                            MyCarApplication.getCar().setFuelType(arrCarModel.get(position).getFuelType());
                                            MyCarApplication.getCar().setCarVariant(arrCarModel.get(position).getVariant());
                                            MyCarApplication.getCar().setCarId(arrCarModel.get(position).getId());
                                            // onBackPressed checks this flag to decide whether to
                                            // restore the stored car.
                                            MyCarApplication.isCarUpdationOn=true;

                                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ManageVariantActivity.this);
                                                    SharedPreferences.Editor editor = prefs.edit();
                                                    // commit writes synchronously, so the flag is stored
                                                    // before the next activity starts.
                                                    editor.putBoolean("isFromEdit", true);
                                                    editor.commit();

                                                    // Global copy of the chosen variant id, set
                                                    // alongside the shared car.
                                                    TLConstants.SELECTED_VARIANT_ID = arrCarModel.get(position).getId();

                                                    Intent modelYearIntent = new Intent(context, SelectCarModelYearActivity.class);
                                                    // Passes the brand-stripped, trimmed model name.
                                                    modelYearIntent.putExtra("carModel", MyCarApplication.getCar().getModel());
                                                    startActivity(modelYearIntent);
                                                    overridePendingTransition(R.anim.activity1to2slide_in, R.anim.activity1to2slide_out);
                                        }
                                    }
                                });
                                // Dismissed only after the list and tap handler are in place.
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void failure(RestError error) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // Message wording follows the app type; any other type gets no
                                // message.
                                if(TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
                                    Toast.makeText(context, context.getResources().getString(R.string.unable_to_modify_car), Toast.LENGTH_LONG).show();
                                }else if(TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
                                    Toast.makeText(context, context.getResources().getString(R.string.unable_to_modify_bike), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            } else {

                // Offline: only a message, no request and no dialog.
                Toast.makeText(context, R.string.no_internet_connection_toast, Toast.LENGTH_SHORT).show();
            }
        }catch(Exception e) {
            // Exceptions that carry no message are dropped without logging.
            if(e.getMessage() != null) {
                Log.e(getClass().getSimpleName(), e.getMessage());
            }
        }
    }
    //mapping json to custom model
    private ArrayList<CarModel> mapBrandJson(ArrayList arrayList)
    {
        // Maps each inner list in the order model, variant, id (a Double cut to int), image URL,
        // fuel type. The outer loop stops at the first null element, and an inner list stops at
        // its first null, empty or "null" value. A record is kept only when at least five values
        // were read: ["City","VX",12.0,"url","Petrol"] is kept, ["City","VX",null] is dropped. A
        // value of the wrong type is skipped but still counted.
        ArrayList<CarModel> dataList = new ArrayList<>();
        int count;
        for(Object obj: arrayList)
        {
            if(obj == null)
                break;
            if(obj instanceof ArrayList)
            {
                CarModel carModel = new CarModel();
                count = 0;
                for(Object o : (ArrayList)obj) {
                    if(o == null || o.toString().isEmpty() || o.toString().equalsIgnoreCase("null"))
                        break;
                    // Logs each value with its class name, which shows which type check a value
                    // meets.
                    Log.i("Details", o + ":" + o.getClass().getName());
                    if (count == 0 && o instanceof String)
                        carModel.setModel(o.toString());

                    if (count == 1 && o instanceof String)
                        carModel.setVariant(o.toString());

                    if (count == 2 && o instanceof Double)
                        carModel.setId(((Double) o).intValue());

                    if (count == 3 && o instanceof String)
                        carModel.setCarModelImageUrl(o.toString());

                    if (count == 4 && o instanceof String)
                        carModel.setFuelType(o.toString());

                    count++;
                }
                if(count > 4)
                    dataList.add(carModel);
            }
        }
        return dataList;
    }
    
    //for creating separate list with search value
    private ArrayList<CarModel> getVariantData(ArrayList<CarModel> modelListWithVariant, String modelName)
    {
        // Returns the matches in input order; a record whose model is null throws.
        ArrayList<CarModel> dataList = new ArrayList<>();
        for(int i = 0;i< modelListWithVariant.size();i++)
        {
            if(modelListWithVariant.get(i).getModel().equals(modelName))
                dataList.add(modelListWithVariant.get(i));
        }
        return dataList;
    }

    //for getting a image url
    private String getModelImageURL(ArrayList<CarModel> modelList, String carBrand, String carModel)
    {
        // Compares "brand model" case-insensitively, so "Honda" and "City" match "HONDA CITY".
        // Returns the first match's URL, or null when nothing matches.
        String carName = carBrand+" "+carModel;
        if(carName != null) {
            for (CarModel objCarModel : modelList) {
                if (carName.toLowerCase().equals(objCarModel.getModel().toLowerCase()))
                    return objCarModel.getCarModelImageUrl();
            }
        }
        return null;
    }

    @Override
    public void onBackPressed()
    {
        // Restores the car only when an update is in progress and a car id is set; with id 0 the
        // flag and preference are left as they are.
        if(MyCarApplication.isCarUpdationOn) {
            if(MyCarApplication.currentSelectedCarId!=0) {
        // Reloads the saved car from the database, dropping changes made to the shared car during
        // this edit.
        MyCarApplication.setCar(Car.getData(MyCarApplication.currentSelectedCarId));
                MyCarApplication.isCarUpdationOn=false;
                SharedPreferences prefs1 =PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor1 = prefs1.edit();
                editor1.putBoolean("isFromEdit", false);
                editor1.commit();
            }
        }
        // Leaves either way, with the reverse slide transition.
        finish();
        TLUtility.activity2to1transition(this);
    }

}
