/*
 * Lets the user pick a variant of an already chosen vehicle model. onCreate takes brand and model
 * from the launching intent, or from the application-wide brand/model map when the intent carries
 * no model, and getVariantsAPICall then requests the variant list behind a progress dialog. On
 * success the raw list is saved to a private JSON file and, after a short delay, showVariantsList
 * keeps the entries for this model, drops variants already saved as cars, and lists the rest under
 * one separator per fuel type. A tap on a variant copies its fuel type, variant and id into the
 * shared car object and loads the model image. The model-year screen opens only once that image
 * has arrived.
 */
package com.albenia.carbuddy.Modules.CarProfile.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.albenia.carbuddy.Modules.CarProfile.Adapter.VariantAdapter;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarModel;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarModelResponse;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.network.NetworkService;
import com.albenia.carbuddy.Modules.network.bimal.BimalApiService;
import com.albenia.carbuddy.Modules.network.bimal.BimalRestClient;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.albenia.carbuddy.R;
import com.google.android.gms.analytics.HitBuilders;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectCarVariantActivity extends Activity{
	Context context;
	ProgressDialog dialog;
	VariantAdapter adapter;
	ListView dList;
	/**
	 * Sent unchanged as the third argument of the getVariants request.
	 */
	public String expire = "true";

	Boolean bError = false;
	/**
	 * Distinct fuel types in first-seen order, filled by showVariantsList and never cleared; it
	 * fixes the order of the separator rows.
	 */
	ArrayList<String> nonDupList = new ArrayList<String>();
	/**
	 * The filtered variants last shown, set in showVariantsList.
	 */
	ArrayList<CarModel> variantListModified;
	/**
	 * One entry per list row, separators included: a separator entry holds only a fuel type, a
	 * variant entry holds id, image URL, variant and fuel type. Its indexes must stay aligned with
	 * the adapter positions, because onItemClick reads it by position.
	 */
	ArrayList<CarModel> arrCarModel = new ArrayList<CarModel>();
	ArrayList<CarModel> dataList = new ArrayList<CarModel>();

	String carBrand = "";
	String carModel = "";
	String carBrandName = "", carModelName = "";
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Unfiltered list from the last successful response, read later by the delayed runnable.
	 */
	List<CarModel> finalDataList;
	private String TAG = SelectCarVariantActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.carprofile_activity_select_car_variant);
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			// getString returns null for a missing key, so an absent carModel sends onCreate to
			// the application-wide map below.
			carModel=extras.getString("carModel");
			carBrand=extras.getString("carBrand");
		}
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getBaseContext()));
		// The placeholder depends on the app type: a car or bike picture is shown for an empty URI
		// or a failed load. Images are cached on disc, decoded as RGB_565 and faded in over 300
		// ms.
		if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
			options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_car_image)
					.showImageOnFail(R.drawable.no_car_image).resetViewBeforeLoading(true).cacheOnDisc(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();
		} else if(TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)){
			options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_bike_image)
					.showImageOnFail(R.drawable.no_bike_image).resetViewBeforeLoading(true).cacheOnDisc(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();

		}
		TextView txtModelName=(TextView)findViewById(R.id.getStartedSelectCarModel);
		AssetManager assetManager = getResources().getAssets();
		TLFonts.setFontRobotoMedium(assetManager, txtModelName);
		if(carModel!=null){
			txtModelName.setText(String.format(getResources().getString(R.string.select_car_variant), carModel));
			getVariantsAPICall(carBrand, carModel);
		}else{
			// Falls back to the "carModel" and "carBrand" entries of the shared map for both the
			// title and the request.
			txtModelName.setText(String.format(getResources().getString(R.string.select_car_variant),MyCarApplication.getCarBrandModelFlavorMap().get("carModel")));
			getVariantsAPICall((String) MyCarApplication.getCarBrandModelFlavorMap().get("carBrand"),(String) MyCarApplication.getCarBrandModelFlavorMap().get("carModel"));
		}


	}


	@Override
	protected void onStart() {
		super.onStart();
		if (MyCarApplication.tracker != null) {
			MyCarApplication.tracker.setScreenName("SelectVariant");
			MyCarApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}

	/**
	 * Override back button pressed
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		try {
			// Closes the screen and then plays the app's reverse slide transition; any exception
			// here is only logged.
			finish();
			TLUtility.activity2to1transition(this);
		}catch(Exception e){
			if(e.getMessage()!=null){
				Log.e(getClass().getSimpleName(), e.getMessage());
			}
		}
	}	
	
	private void getVariantsAPICall(final String carBrand, final String carModel) {
		carBrandName = carBrand;
		carModelName = carModel;
		// Without connectivity the screen closes at once with a toast, and no request is sent.
		if(!TLUtility.internetCheck(this)){
			Toast.makeText(this,getResources().getString(R.string.no_internet_connection_toast), Toast.LENGTH_SHORT).show();
			finish();
		}else {
			// A local dialog, not the field. It cannot be cancelled, so it stays up until one of
			// the callbacks dismisses it.
			final ProgressDialog dialog = new ProgressDialog(SelectCarVariantActivity.this, R.style.CustomDialogTheme);
			dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			dialog.setCancelable(false);
			dialog.show();


			// Ssangyong models are listed under the "Mahindra Ssangyong" brand
			if (carModelName.contains("Ssangyong") || carModelName.contains("Rexton")) {
				// Example: "Ssangyong Rexton" becomes model "Rexton" under brand "Mahindra
				// Ssangyong"; "Rexton W" keeps its name but still gets that brand.
				carModelName = carModelName.replace("Ssangyong", "").trim();
				carBrandName = "Mahindra Ssangyong";
			} else {
				carBrandName = carBrand;
			}
			// Built from the original parameters, not the adjusted names. Example: brand "Honda",
			// model "Honda City" gives "honda city" with "honda" removed, then trimmed, so the
			// request name is "Honda city".
			String vehicleName = carBrand + " " + carModel.toLowerCase().replace(carBrand.toLowerCase(), "").trim();
			Log.e(TAG, carBrandName + "----" + carModelName+"==="+vehicleName);
			final Activity activity = SelectCarVariantActivity.this;
			BimalApiService apiService = BimalRestClient.getBimalApiService();
			apiService.getVariants(getString(R.string.website_id_number), vehicleName, expire)
					.enqueue(new AbstractRestCallback<CarModelResponse>() {
						@Override
						public void success(CarModelResponse carModelResponse) {
							// With a null response or list, nothing is saved or shown, and only
							// the dialog is dismissed.
							if(carModelResponse!=null && carModelResponse.getCarModelList()!=null) { 
							File fileFolder = new ContextWrapper(activity).getDir("TravelLog", Context.MODE_PRIVATE);
							if (!fileFolder.exists()) {
								fileFolder.mkdirs();
							}
							// Named after the possibly rewritten brand, e.g. "Mahindra
							// Ssangyong.json", and replaced on every success.
							File file = new File(fileFolder, carBrandName + ".json");
							if (file.exists()) {
								file.delete();
							}
							try {

								FileOutputStream fileOutput = new FileOutputStream(file);
								OutputStreamWriter osw = new OutputStreamWriter(fileOutput);
								// Writes the list's toString() form. Write errors are only printed
								// and do not stop the list from being shown.
								osw.write(carModelResponse.getCarModelList().toString());
								osw.flush();
								osw.close();
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// When bError is set, a server-error toast is shown and the screen closes
						// instead of listing variants.
						if (bError) {
							Toast.makeText(activity, activity.getResources().getString(R.string.server_api_not_response_toast), Toast.LENGTH_SHORT).show();
							finish();
						} else {
							// The shared car gets the adjusted brand, so Ssangyong models are
							// stored under "Mahindra Ssangyong".
							MyCarApplication.getCar().setBrand(carBrandName);
							finalDataList = carModelResponse.getCarModelList();
							// Builds the list 200 ms later from the full response and the adjusted
							// names.
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									showVariantsList(finalDataList, carBrandName, carModelName);
								}
							}, 200);

						}
						}
						// Runs after the file write and the posted runnable, whether or not the
						// response carried data.
						if(dialog.isShowing()){
							dialog.dismiss();
						}
					}

					@Override
					public void failure(RestError error) {
						// Any request failure dismisses the dialog, shows a toast, logs the
						// message if present and closes the screen.
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						Toast.makeText(activity, activity.getResources().getString(R.string.unable_to_load_model_toast), Toast.LENGTH_SHORT).show();
						if(error.getMessage()!=null) {
							Log.i(TAG, error.getMessage());
						}
						finish();
					}
				});

		}
	}


	/**
	 * Shows the variants of the selected model, grouped by fuel type,
	 * leaving out the ones already saved as cars
	 */
	private void showVariantsList(List<CarModel> modelList, String carBrandName, String carModelName) {
		try {
			// Keeps only the entries whose model string matches this brand and model.
			ArrayList<CarModel> dataList = getVariantData(modelList, carBrandName, carModelName);
			ArrayList<CarModel> arrCarModelFiltered = new ArrayList<>();
			List<Car> carList = Car.getAllCar();
			if (carList != null && carList.size() > 0) {
				for (int i = 0; i < dataList.size(); i++) {
					Boolean bFound = false;
					for (int j = 0; j < carList.size(); j++) {
						// A variant is dropped when any saved car has the same id.
						if (dataList.get(i).getId() == carList.get(j).getCarId()) {
							bFound = true;
						}
					}
					if (!bFound) {
						arrCarModelFiltered.add(dataList.get(i));
					}
				}
			} else {
				// With no saved cars, every matching variant is kept.
				arrCarModelFiltered = dataList;
			}
			variantListModified = arrCarModelFiltered;
			dList = (ListView) findViewById(R.id.listView);
			// The adapter gets the filtered list, and its rows are then added one by one through
			// addSeparatorItem and addItem.
			adapter = new VariantAdapter(this, arrCarModelFiltered);

			ArrayList<String> arrFuelType = new ArrayList<String>();
			for (int i = 0; i < arrCarModelFiltered.size(); i++) {
				arrFuelType.add(arrCarModelFiltered.get(i).getFuelType());
			}
			// Collect the distinct fuel types
			Iterator<String> dupIter = arrFuelType.iterator();
			// Example: fuel types [Petrol, Diesel, Petrol] leave nonDupList as [Petrol, Diesel].
			while (dupIter.hasNext()) {
				String dupWord = dupIter.next();
				if (nonDupList.contains(dupWord))
					dupIter.remove();
				else
					nonDupList.add(dupWord);
			}
			// Each fuel type adds one separator and then its variants, mirrored into arrCarModel.
			// Example: Petrol with V1 and V2, then Diesel with V3, gives rows 0 Petrol, 1 V1, 2
			// V2, 3 Diesel, 4 V3, at the same indexes in both.
			for (int i = 0; i < nonDupList.size(); i++) {
				CarModel carModel = new CarModel();
				String strCarModelName = nonDupList.get(i);
				carModel.setFuelType(strCarModelName);
				arrCarModel.add(carModel);
				adapter.addSeparatorItem(strCarModelName);
				for (int z = 0; z < arrCarModelFiltered.size(); z++) {
					if (strCarModelName.equalsIgnoreCase(arrCarModelFiltered.get(z).getFuelType())) {
						CarModel carVariantModel = new CarModel();
						carVariantModel.setId(arrCarModelFiltered.get(z).getId());
						carVariantModel.setCarModelImageUrl(arrCarModelFiltered.get(z).getCarModelImageUrl());
						carVariantModel.setVariant(arrCarModelFiltered.get(z).getVariant());
						carVariantModel.setFuelType(arrCarModelFiltered.get(z).getFuelType());
						adapter.addItem(arrCarModelFiltered.get(z).getVariant());
						arrCarModel.add(carVariantModel);
					}
				}
			}
			adapter.notifyDataSetChanged();
			dList.setAdapter(adapter);
			dList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					MyCarApplication.setGAEventTracker("VehicleType","add",MyCarApplication.getCurrentScreenName(),"step3-variant", "VehicleType-step3-variant-"+MyCarApplication.getCurrentScreenName());
					// Only rows whose view type is 0 react to a tap; other rows do nothing.
					if (adapter.getItemViewType(i) == 0) {
						ArrayList<CarModel> variantListModified = SelectCarVariantActivity.this.variantListModified;
						ImageSize targetSize = new ImageSize(400, 200);                      // result Bitmap will be fit to this size
						TLUtility.debugLog("i", TAG, "Car ID : " + arrCarModel.get(i).getId());
						// Position i indexes arrCarModel directly, which relies on the row order
						// built above.
						MyCarApplication.getCar().setFuelType(arrCarModel.get(i).getFuelType());
						MyCarApplication.getCar().setCarVariant(arrCarModel.get(i).getVariant());
						MyCarApplication.getCar().setCarId(arrCarModel.get(i).getId());
						// Cleared first, so a failed load leaves no bitmap from an earlier tap.
						MyCarApplication.carModelBitmap = null;
						// The URL comes from the unfiltered response. For brand "Honda" and model
						// "Honda City" the lookup name is "honda city".
						imageLoader.loadImage(getModelImageURL(modelList, carBrandName, carModelName.toLowerCase().replace(carBrandName.toLowerCase(), "").trim()), targetSize, options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								MyCarApplication.carModelBitmap = loadedImage;
								// The next screen opens only when the image for this tap has
								// loaded and connectivity is present.
								if (TLUtility.internetCheck(SelectCarVariantActivity.this) && loadedImage != null) {
									// Start the Quick Guide API
									NetworkService.getQuickGuide(SelectCarVariantActivity.this);
									// Only the model name travels as an extra; brand, fuel type,
									// variant and id are read from the shared car object.
									Intent modelYearIntent = new Intent(SelectCarVariantActivity.this, SelectCarModelYearActivity.class);
									modelYearIntent.putExtra("carModel", carModelName);
									startActivity(modelYearIntent);
									TLUtility.activity1to2transition(SelectCarVariantActivity.this);
									overridePendingTransition(R.anim.activity1to2slide_in, R.anim.activity1to2slide_out);
								} else {
									Toast.makeText(SelectCarVariantActivity.this, getResources().getString(R.string.no_internet_connection_toast), Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								// A failed image load shows the no-internet toast and keeps the
								// user on this screen.
								Toast.makeText(SelectCarVariantActivity.this, getResources().getString(R.string.no_internet_connection_toast), Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			});
		}
		catch (Exception e){
			// Any exception while building the list is only logged, so the list may stay empty.
			if (e.getMessage() != null) {
				Log.e(getClass().getSimpleName(), e.getMessage());
			}
		}
	}

	/**
	 * Keeps, in response order, the entries whose lower-cased model equals the brand, a space, and
	 * the model with the brand text removed. Example: brand "Mahindra Ssangyong" and model
	 * "Rexton" match "mahindra ssangyong rexton". The result is empty when nothing matches.
	 */
	private ArrayList<CarModel> getVariantData(List<CarModel> modelListWithVariant, String brandName, String modelName)
	{
		ArrayList<CarModel> dataList = new ArrayList<>();
        for (int i = 0; i < modelListWithVariant.size(); i++) {
            if (modelListWithVariant.get(i).getModel().toLowerCase().equals(brandName.toLowerCase()+" "+
					modelName.toLowerCase().replace(brandName.toLowerCase(),"").trim())) {
                dataList.add(modelListWithVariant.get(i));
            }
        }

		return dataList;
	}



	/**
	 * Returns the image URL of the first entry whose trimmed, lower-cased model equals brand plus
	 * a space plus model, or null when no entry matches.
	 */
	private String getModelImageURL(List<CarModel> modelList, String carBrand, String carModel) {
		String carModalName = carBrand.toLowerCase().trim()+" "+carModel.toLowerCase().trim();
		String carmodalImage = null;
		if(carModalName!=null) {
			for (CarModel objCarModel : modelList) {
				String carmodalNameForImage = objCarModel.getModel().toLowerCase();
				Log.e("CarmodalNameForImage===",""+carmodalNameForImage);
				if (carModalName.trim().equals(carmodalNameForImage.toLowerCase().trim())) {
					carmodalImage = objCarModel.getCarModelImageUrl();
					break;
				}
			}
		}
		return carmodalImage;
	}
}
