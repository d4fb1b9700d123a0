/*
 * Shows the variants of the model picked on the previous screen, grouped by fuel type, and records
 * the one the user taps. The model name comes from the intent; the brand comes from a static
 * constant that the model screen sets. getVariantsAPICall adjusts the names for Ssangyong models
 * and requests the variants. On success it caches the raw list and sets the brand on the shared
 * car. After a short delay, showVariantsList filters the list and builds the grouped rows. A tap
 * stores the variant's name and id in static constants and finishes this screen and the screens
 * opened before it. mapBrandJson and mapModelJson turn nested-list payloads into brand and model
 * objects and set bError on a null element.
 */
package com.albenia.carbuddy.Modules.bimal.postEnquiry;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarBrand;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarModel;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarModelResponse;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.network.bimal.BimalApiService;
import com.albenia.carbuddy.Modules.network.bimal.BimalRestClient;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.albenia.carbuddy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class PostEnquirySelectCarVariantActivity extends MyCarBaseActivity {

    /**
     * Brand and model used for filtering; getVariantsAPICall may rewrite both for Ssangyong models
     * before the delayed list build reads them.
     */
    String carBrandName = "", carModelName = "";
    public String expire = "true";
    /**
     * Set by mapBrandJson and mapModelJson when they hit a null top-level element; when it is
     * true, the success callback shows a server error toast and closes the screen.
     */
    Boolean bError = false;
    ListView dList;
    ArrayList<CarModel> variantListModified;
    List<CarModel> finalDataList;
    PostEnquiryVariantAdapter adapter;
    public static Activity mActivity;
    /**
     * Distinct fuel types in first-seen order, one separator row each.
     */
    ArrayList<String> nonDupList = new ArrayList<>();
    /**
     * Kept in the same order as the adapter's separator and item calls: a fuel-type-only
     * placeholder for each separator, then a copy of each matching variant. A clicked position
     * therefore indexes its model directly.
     */
    ArrayList<CarModel> arrCarModel = new ArrayList<>();
    private String TAG = PostEnquirySelectCarVariantActivity.class.getSimpleName();

    @Override
    protected String getCurrentScreenName() {
        return null;
    }

    @Override
    protected int getLayoutResource() {
        return 0;
    }

    public static Activity getActivity() {
        return mActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_enquiry_select_car_variant);

        mActivity = this;

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The model screen must have run first, because the brand comes from the constant it set
        // rather than from this intent.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            carModelName = extras.getString("carModel");
            TLConstants.POST_ENQUIRY_CARMODAL_NAME = carModelName;
        }

        String carBrand = TLConstants.GET_SELECTED_BRAND_ADAPTER;
        getVariantsAPICall(carBrand, carModelName);
    }

    private void getVariantsAPICall(String carBrand, String carModel) {

        carBrandName = carBrand;
        carModelName = carModel;

        // With no connection the screen closes before any dialog is shown or request is sent.
        if (!TLUtility.internetCheck(this)) {
            Toast.makeText(this, getResources().getString(R.string.no_internet_connection_toast), Toast.LENGTH_SHORT).show();
            finish();
            return;
        } else {
            final ProgressDialog dialog = new ProgressDialog(PostEnquirySelectCarVariantActivity.this, R.style.CustomDialogTheme);
            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.setCancelable(false);
            dialog.show();

            // Models naming Ssangyong or Rexton are filed under the combined brand, e.g.
            // "Ssangyong Rexton" becomes model "Rexton" with brand "Mahindra Ssangyong".
            if (carModelName.contains("Ssangyong") || carModelName.contains("Rexton")) {
                carModelName = carModelName.replace("Ssangyong", "").trim();

                carBrandName = "Mahindra Ssangyong";

            } else {
                carBrandName = carBrand;
            }
            // Built from the unmodified parameters, e.g. brand "Honda" and model "Honda City" give
            // "Honda city"; the Ssangyong rewrite above does not affect it.
            String vehicleName = carBrand + " " + carModel.toLowerCase().replace(carBrand.toLowerCase(), "").trim();

            Log.e(TAG, carBrandName + "----" + carModelName + "===" + vehicleName);

            BimalApiService apiService = BimalRestClient.getBimalApiService();
            final Activity activity = this;
            // Requests the variants by vehicle name with the website id and the expire flag.
            apiService.getVariants(getString(R.string.website_id_number), vehicleName, expire).enqueue(new AbstractRestCallback<CarModelResponse>() {
                @Override
                public void success(CarModelResponse carModelResponse) {
                    if (carModelResponse != null && carModelResponse.getCarModelList() != null) {
                        //write model list to file
                        File fileFolder = new ContextWrapper(activity).getDir("TravelLog", MODE_PRIVATE);
                        if (!fileFolder.exists())
                            fileFolder.mkdirs();
                        // Caches the raw list under a file named after the possibly rewritten
                        // brand, e.g. "Mahindra Ssangyong.json", after deleting any older copy;
                        // write errors are only printed.
                        File file = new File(fileFolder, carBrandName + ".json");
                        if (file.exists())
                            file.delete();

                        try {
                            FileOutputStream fileOutput = new FileOutputStream(file);
                            OutputStreamWriter osw = new OutputStreamWriter(fileOutput);
                            osw.write(carModelResponse.getCarModelList().toString());
                            osw.flush();
                            osw.close();

                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (bError) {
                            Toast.makeText(activity, getResources().getString(R.string.server_api_not_response_toast), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // The shared car takes the brand used for filtering, so Ssangyong
                            // models record "Mahindra Ssangyong".
                            MyCarApplication.getCar().setBrand(carBrandName);
                            finalDataList = carModelResponse.getCarModelList();
                            // The list is built 200 ms later on a Handler, using the fields as
                            // they stand at that time.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showVariantsList(finalDataList, carBrandName, carModelName);
                                }
                            }, 200);

                        }
                    }


                    // The dialog is dismissed on every success path; if the response or its list
                    // is null, the screen stays open with no rows.
                    if (dialog.isShowing())
                        dialog.dismiss();
                }

                @Override
                public void failure(RestError error) {
                    if (dialog.isShowing())
                        dialog.dismiss();

                    // Failure shows a load error toast, logs any message and closes the screen.
                    Toast.makeText(activity, getResources().getString(R.string.unable_to_load_model_toast), Toast.LENGTH_SHORT).show();

                    if (error.getMessage() != null)
                        Log.i(TAG, error.getMessage());
                    finish();
                }
            });
        }
    }

    /**
     * Each list element is read as a row of name and image URL. Reading a row stops at its first
     * null, and a row is kept only when both leading values are present. Elements that are not
     * lists are skipped. A null element sets bError and ends parsing, returning the brands read so
     * far.
     */
    private ArrayList<CarBrand> mapBrandJson(ArrayList arrayList) {
        ArrayList<CarBrand> dataList = new ArrayList<>();

        ListIterator li = arrayList.listIterator();

        while (li.hasNext()) {
            Object obj = li.next();

            if (obj == null) {
                bError = true;
                break;
            }

            if (obj instanceof ArrayList) {
                CarBrand carBrand = new CarBrand();
                int count = 0;

                ListIterator liSub = ((ArrayList) obj).listIterator();
                while (liSub.hasNext()) {
                    Object objSub = liSub.next();
                    if (objSub == null) {
                        break;
                    }
                    if (count == 0) {
                        carBrand.setCarName(objSub.toString());
                    }

                    if (count == 1) {
                        carBrand.setCarBrandImageUrl(objSub.toString());
                    }
                    count++;
                }

                if (count > 1) {
                    dataList.add(carBrand);
                }
            }
        }
        return dataList;
    }

    /**
     * Each list element is read positionally as model, variant, id, image URL and fuel type. A row
     * ends at the first null, empty or "null" value. A value of the wrong type leaves its field
     * unset but still counts toward the position. A null top-level element sets bError and returns
     * the rows read so far.
     */
    public ArrayList<CarModel> mapModelJson(ArrayList arrayList) {
        ArrayList<CarModel> dataList = new ArrayList<>();

        ListIterator li = arrayList.listIterator();

        while (li.hasNext()) {
            Object obj = li.next();

            if (obj == null) {
                bError = true;
                break;
            }

            if (obj instanceof ArrayList) {
                CarModel carModel = new CarModel();
                int count = 0;

                ListIterator liSub = ((ArrayList) obj).listIterator();
                while (liSub.hasNext()) {
                    Object objSub = liSub.next();

                    if (objSub == null || objSub.toString().isEmpty() || objSub.toString().equalsIgnoreCase("null")) {
                        break;
                    }

                    if (count == 0) {
                        if (objSub instanceof String)
                            carModel.setModel(objSub.toString());
                    }

                    if (count == 1) {
                        if (objSub instanceof String)
                            carModel.setVariant(objSub.toString());
                    }

                    // Numeric ids arrive as Double and are truncated, e.g. 1234.0 becomes 1234.
                    if (count == 2) {
                        if (objSub instanceof Double)
                            carModel.setId(((Double) objSub).intValue());
                    }

                    if (count == 3) {
                        if (objSub instanceof String)
                            carModel.setCarModelImageUrl(objSub.toString());
                    }

                    if (count == 4) {
                        if (objSub instanceof String)
                            carModel.setFuelType(objSub.toString());
                    }

                    count++;
                }

                // Only rows reaching the fuel type position, five values in all, are kept.
                if (count > 4) {
                    dataList.add(carModel);
                }
            }
        }

        return dataList;
    }

    /**
     * Narrows the response to non-expired entries for this brand and model, then drops any whose
     * id matches a saved car. It groups the rest by fuel type into separator and item rows and
     * wires the click handler. Any exception is logged and the list stays unbound.
     */
    private void showVariantsList(List<CarModel> modelList, String carBrandName, String carModelName) {
        try {

            ArrayList<CarModel> carModelsList = getVariantData(modelList, carBrandName, carModelName);
            ArrayList<CarModel> carModelsListWithoutAvailableCars = new ArrayList<>();

            List<Car> carsList = Car.getAllCar();
            if (carsList != null && carsList.size() > 0) {
                for (int i = 0; i < carModelsList.size(); i++) {
                    Boolean isVariantAvailable = false;
                    for (int j = 0; j < carsList.size(); j++) {
                        if (carModelsList.get(i).getId() == carsList.get(j).getCarId()) {

                            isVariantAvailable = true;
                        }
                    }
                    if (!isVariantAvailable) {
                        carModelsListWithoutAvailableCars.add(carModelsList.get(i));
                    }
                }
            } else {
                // With no saved cars, the filtered list is used as it is.
                carModelsListWithoutAvailableCars = carModelsList;
            }


            variantListModified = carModelsListWithoutAvailableCars;
            dList = (ListView) findViewById(R.id.listView);
            adapter = new PostEnquiryVariantAdapter(this, carModelsListWithoutAvailableCars);

            //Get Fuel type and store in ArrList
            ArrayList<String> arrFuelType = new ArrayList<String>();

            for (int i = 0; i < carModelsListWithoutAvailableCars.size(); i++) {
                arrFuelType.add(carModelsListWithoutAvailableCars.get(i).getFuelType());
            }

            // remove duplicates from arrFuelType
            Iterator<String> it = arrFuelType.iterator();

            // Removes repeats in place, keeping the first occurrence of each fuel type in
            // nonDupList.
            while (it.hasNext()) {
                String dupWord = it.next();
                if (nonDupList.contains(dupWord)) {
                    it.remove();
                } else {
                    nonDupList.add(dupWord);
                }
            }

            // For variants A (Petrol), B (Diesel) and C (Petrol), the rows come out as Petrol, A,
            // C, Diesel, B, and arrCarModel gets the same five entries in the same order.
            for (int i = 0; i < nonDupList.size(); i++) {
                CarModel carModel = new CarModel();
                String fuelType = nonDupList.get(i);
                carModel.setFuelType(fuelType);
                arrCarModel.add(carModel);
                adapter.addSeparatorItem(fuelType);
                for (int z = 0; z < carModelsListWithoutAvailableCars.size(); z++) {
                    if (fuelType.equalsIgnoreCase(carModelsListWithoutAvailableCars.get(z).getFuelType())) {
                        CarModel carModel1 = new CarModel();
                        carModel1.setId(carModelsListWithoutAvailableCars.get(z).getId());
                        carModel1.setCarModelImageUrl(carModelsListWithoutAvailableCars.get(z).getCarModelImageUrl());
                        carModel1.setVariant(carModelsListWithoutAvailableCars.get(z).getVariant());
                        carModel1.setFuelType(carModelsListWithoutAvailableCars.get(z).getFuelType());
                        adapter.addItem(carModelsListWithoutAvailableCars.get(z).getVariant());
                        arrCarModel.add(carModel1);
                    }
                }
            }

            adapter.notifyDataSetChanged();
            dList.setAdapter(adapter);

            dList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Only view type 0 counts as a selectable variant row; taps on fuel-type
                    // separators do nothing.
                    if (adapter.getItemViewType(i) == 0) {

                        TLConstants.POST_ENQUIRY_CARVARIANT_NAME = arrCarModel.get(i).getVariant();
                        TLConstants.POST_ENQUIRY_CARVARIANT_ID = arrCarModel.get(i).getId();

                        // Closes the model screen through its static reference, then the car
                        // select screen if one is open, and finally this screen, returning the
                        // user to whatever opened them.
                        PostEnquirySelectCarModelActivity.mActivity.finish();

                        if (PostEnquriCarSelectActivity.mActivity != null)

                            PostEnquriCarSelectActivity.mActivity.finish();

                        PostEnquirySelectCarVariantActivity.this.finish();

                    }
                }
            });


        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(this.getClass().getSimpleName(), e.getMessage());
        }

    }

    /**
     * Matches entries whose lower-cased model equals the lower-cased brand, a space, and the model
     * name with the brand stripped, e.g. brand "Honda" and model "Honda City" match "honda city".
     * Only entries whose is_expire is not "True" are kept.
     */
    private ArrayList<CarModel> getVariantData(List<CarModel> modelListWithVariant, String brandName, String modelName) {
        ArrayList<CarModel> dataList = new ArrayList<>();
        for (int i = 0; i < modelListWithVariant.size(); i++) {
            if (brandName.contains("Ssangyong")) {
                // For brand "Mahindra Ssangyong" and model "Rexton", both prefixes are removed,
                // leaving "rexton", so entries named "Mahindra Ssangyong Rexton" match.
                String modaName1 = modelName.toLowerCase().replace(brandName.toLowerCase(), "").replace("mahindra", "").trim();
                if (modelListWithVariant.get(i).getModel().toLowerCase().equals(brandName.toLowerCase() + " " + modaName1)) {
                    if (!modelListWithVariant.get(i).getIs_expire().equalsIgnoreCase("True")) {
                        dataList.add(modelListWithVariant.get(i));
                    }
                }
            } else {
                if (modelListWithVariant.get(i).getModel().toLowerCase().equals(brandName.toLowerCase() + " " + modelName.toLowerCase().replace(brandName.toLowerCase(), "").trim())) {
                    if (!modelListWithVariant.get(i).getIs_expire().equalsIgnoreCase("True")) {
                        dataList.add(modelListWithVariant.get(i));
                    }
                }

            }
        }

        return dataList;
    }


}
