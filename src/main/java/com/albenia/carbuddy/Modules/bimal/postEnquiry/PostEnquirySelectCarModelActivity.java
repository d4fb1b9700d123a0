/*
 * Shows the models offered for the brand picked on the previous screen and lets the user choose
 * one. onCreate reads the brand from the intent, copies it into shared static constants and checks
 * for a connection. It then shows a blocking progress dialog and requests the brand's models from
 * the REST service. On success it caches the raw list in a per-brand file and, after a short
 * delay, assignViews reduces the entries to one row per model and binds them to the list. The
 * static mActivity lets the variant screen close this screen once a variant is chosen.
 */
package com.albenia.carbuddy.Modules.bimal.postEnquiry;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PostEnquirySelectCarModelActivity extends MyCarBaseActivity {

    /**
     * Collects the upper-cased variant name of each response entry as assignViews walks the list.
     */
    final ArrayList<String> carModelListWithoutVariant = new ArrayList<String>();
    /**
     * Sent as the expire argument of the model request; each returned entry still carries its own
     * is_expire flag, which getVariantData filters on.
     */
    String expire = "true";
    /**
     * Checked in the success callback before the list is built; when true the screen shows a
     * server error toast and closes.
     */
    Boolean bError = false;
    private List<CarModel> modelListWithVariant = new ArrayList<>();
    /**
     * Keyed by model name in first-seen order, one entry per model that is offered; assignViews
     * copies its values into the adapter's list.
     */
    private LinkedHashMap<String, CarModel> modelListWithoutVariant = new LinkedHashMap<>();
    private ArrayList<Boolean> isImageAvailable = new ArrayList<>();
    ArrayList<CarModel> modelList;
    ListView postEnquiryCarList;
    String carBrandName;

    /**
     * Set in onCreate so the variant screen can finish this activity after a variant is picked.
     */
    public static Activity mActivity;

    private TextView getStartedSelectCarModel;

    public static Activity getActivity() {
        return mActivity;
    }

    @Override
    protected String getCurrentScreenName() {
        return null;
    }

    @Override
    protected int getLayoutResource() {
        // The layout is set directly in onCreate with setContentView rather than through this
        // value.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_enquiry_seclect_car);
        mActivity = this;

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        postEnquiryCarList = (ListView) findViewById(R.id.postEnquiryCarList);

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The variant screen reads GET_SELECTED_BRAND_ADAPTER as its brand, so these constants
            // must be set before that screen starts.
            carBrandName = extras.getString(TLConstants.GET_SELECTED_BRAND_INTENT_OBJECT);
            TLConstants.GET_SELECTED_BRAND_ADAPTER=carBrandName;
            TLConstants.POST_ENQUIRY_CARBARND_NAME = carBrandName;
        }

        getStartedSelectCarModel=(TextView)findViewById(R.id.getStartedSelectCarModel);

        // Only the dealer and bike dealer app types change the heading; other types keep the
        // layout's own text.
        if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
            getStartedSelectCarModel.setText(getResources().getString(R.string.get_started_select_car_model));
        } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
            getStartedSelectCarModel.setText(getResources().getString(R.string.get_started_select_bike_model));
        }

        // With no connection the brand-selection flag is cleared and the screen closes before any
        // dialog is shown or request is sent.
        if (!TLUtility.internetCheck(this)) {
            Toast.makeText(this, getResources().getString(R.string.no_internet_connection_toast), Toast.LENGTH_SHORT).show();
            MyCarApplication.isBrandSelected = false;
            finish();
            return;

        } else {
            final String carBrand = carBrandName;

            final ProgressDialog dialog;
            // The dialog cannot be cancelled, so it blocks the screen until a callback dismisses
            // it; both the success and failure callbacks do so.
            dialog = new ProgressDialog(PostEnquirySelectCarModelActivity.this, R.style.CustomDialogTheme);
            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.setCancelable(false);
            dialog.show();

            String brandName = carBrandName;
            // For Mahindra, brandName becomes "Mahindra~Mahindra Ssangyong"; other brands keep the
            // plain name.
            if ("Mahindra".equals(carBrandName)) {
                brandName = carBrandName + "~Mahindra Ssangyong";
            }

            BimalApiService apiService = BimalRestClient.getBimalApiService();

            // The request carries the website id string resource, the brand name and the expire
            // flag; the result arrives in success or failure.
            apiService.getModelsTest(getString(R.string.website_id_number), carBrandName, expire).enqueue(new AbstractRestCallback<CarModelResponse>() {
                @Override
                public void success(final CarModelResponse carModelResponse) {
                    if (dialog.isShowing())
                        dialog.dismiss();

                    if (carModelResponse != null) {
                        final List<CarModel> finalDataList;

                        //write model list to file
                        File fileFolder = new ContextWrapper(PostEnquirySelectCarModelActivity.this).getDir("TravelLog", MODE_PRIVATE);
                        if (!fileFolder.exists())
                            fileFolder.mkdirs();
                        // The raw list's toString output is cached in the private TravelLog
                        // directory under a file named after the brand, e.g. Honda.json, after any
                        // older copy is deleted.
                        File file = new File(fileFolder, carBrandName + ".json");
                        if (file.exists())
                            file.delete();

                        // Write errors are only printed, and the screen still goes on to show the
                        // list.
                        try {
                            FileOutputStream fileOutput = new FileOutputStream(file);
                            OutputStreamWriter osw = new OutputStreamWriter(fileOutput);
                            osw.write(carModelResponse.getCarModelList().toString());
                            osw.flush();
                            osw.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (bError) {
                            Toast.makeText(PostEnquirySelectCarModelActivity.this, getResources().getString(R.string.server_api_not_response_toast), Toast.LENGTH_SHORT).show();
                            MyCarApplication.isBrandSelected = false;
                            finish();
                        } else {
                            finalDataList = carModelResponse.getCarModelList();

                            // The list is built 200 ms later through a Handler, after the dialog
                            // has already been dismissed.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Counts entries not yet saved as cars: each saved car whose
                                    // id matches some entry subtracts one, so 10 entries with 2
                                    // matching saved cars give 8.
                                    int totalVariantSize = finalDataList.size();
                                    List<Car> allCarList = Car.getAllCar();
                                    if (allCarList != null && allCarList.size() > 0) {
                                        for (int i = 0; i < allCarList.size(); i++) {
                                            for (int j = 0; j < finalDataList.size(); j++) {
                                                if (allCarList.get(i).getCarId() == finalDataList.get(j).getId()) {
                                                    totalVariantSize = totalVariantSize - 1;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    assignViews(finalDataList);
                                    MyCarApplication.isBrandSelected = false;
                                }
                            }, 200);
                        }
                    }
                }

                @Override
                public void failure(RestError error) {
                    if (dialog.isShowing())
                        dialog.dismiss();

                    // Failure clears the brand-selection flag, logs any message under the
                    // "verification" tag and closes the screen.
                    MyCarApplication.isBrandSelected = false;
                    if (error.getMessage() != null)
                        Log.i("verification", error.getMessage());
                    finish();
                }
            });
        }

    }

    /**
     * For each entry, gathers the non-expired entries that share its model name and keeps the
     * model if at least one of them is not a saved car, or unconditionally when there are no saved
     * cars. A repeated model keeps its first position in the map but ends up holding its last
     * qualifying entry, so City/V1, Jazz/S, City/V2 give rows City (V2) and Jazz. Any exception is
     * logged and the list stays unbound.
     */
    private void assignViews(List<CarModel> finalDataList) {
        try {
            modelListWithVariant = finalDataList;
            for (int i = 0; i < modelListWithVariant.size(); i++) {
                carModelListWithoutVariant.add(modelListWithVariant.get(i).getVariant().toUpperCase());
                ArrayList<CarModel> carModelsList = getVariantData((ArrayList<CarModel>) modelListWithVariant, modelListWithVariant.get(i).getModel());
                List<CarModel> carModelsListWithoutAvailableCars = new ArrayList<>();
                List<Car> carsList = Car.getAllCar();
                if (carsList != null && carsList.size() > 0) {
                    for (int j = 0; j < carModelsList.size(); j++) {
                        Boolean isVariantAvailable = false;
                        for (int k = 0; k < carsList.size(); k++) {
                            if (carModelsList.get(j).getId() == carsList.get(k).getCarId()) {
                                isVariantAvailable = true;
                            }
                        }
                        if (!isVariantAvailable) {
                            carModelsListWithoutAvailableCars.add(carModelsList.get(j));
                        }

                        if (carModelsListWithoutAvailableCars.size() != 0) {
                            modelListWithoutVariant.put(modelListWithVariant.get(i).getModel(), modelListWithVariant.get(i));
                        }
                    }
                } else {
                    modelListWithoutVariant.put(modelListWithVariant.get(i).getModel(), modelListWithVariant.get(i));
                }
            }
            // One row per kept model in first-seen order, with a false image flag added for each
            // row.
            modelList = new ArrayList<>();
            for (Map.Entry<String, CarModel> m : modelListWithoutVariant.entrySet()) {
                modelList.add(m.getValue());
                isImageAvailable.add(false);
            }
            PostEnquirySelectCarAdapter adapter = new PostEnquirySelectCarAdapter(getApplicationContext(), modelList);
            postEnquiryCarList.setAdapter(adapter);
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(this.getClass().getSimpleName(), e.getMessage());
        }

    }

    /**
     * Returns the entries whose model equals modelName exactly and whose is_expire is not "True"
     * in any letter case; a model whose entries are all expired yields an empty list.
     */
    private ArrayList<CarModel> getVariantData(ArrayList<CarModel> modelListWithVariant, String modelName) {
        ArrayList<CarModel> dataList = new ArrayList<>();
        for (int i = 0; i < modelListWithVariant.size(); i++) {
            if (modelListWithVariant.get(i).getModel().equals(modelName) && !modelListWithVariant.get(i).getIs_expire().equalsIgnoreCase("True")) {
                dataList.add(modelListWithVariant.get(i));
            }
        }

        return dataList;
    }

}
