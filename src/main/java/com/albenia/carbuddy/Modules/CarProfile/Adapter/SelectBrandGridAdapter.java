/*
 * Shows car brands in a grid where each cell holds the brand name and an icon. The icon comes from
 * a PNG cached in the private "TravelLog" app directory, keyed by the cell position; when that
 * file is missing or empty, Universal Image Loader downloads the icon and the result is written
 * back to the cache. Tapping a cell calls the models API, writes the returned list to a JSON file
 * named after the brand and sets the brand on the application's car. After 200 ms it opens
 * SelectCarModelActivity, unless every returned model already matches a saved car. Taps on all
 * cells are serialised through the static MyCarApplication.isBrandSelected flag, and the bError
 * field decides whether a successful response counts as usable.
 */
package com.albenia.carbuddy.Modules.CarProfile.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albenia.carbuddy.Modules.CarProfile.Activities.SelectCarModelActivity;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarBrand;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarModel;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarModelResponse;
import com.albenia.carbuddy.Modules.Common.AppConfigType;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Database.DBModel.AppConfig;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.network.bimal.BimalApiService;
import com.albenia.carbuddy.Modules.network.bimal.BimalRestClient;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.albenia.carbuddy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Backed by the CarBrand list passed to the constructor. The context must be an Activity, because
 * getView casts it to one for screen width and transitions.
 */
public class SelectBrandGridAdapter extends ArrayAdapter<CarBrand> {


    /**
     * Assigned true only inside mapBrandJson, on a null entry, and never reset in this class. Once
     * it is set, every later successful model response takes the error branch in the click
     * handler.
     */
    Boolean bError = false;

    private Context context;
    /**
     * The same list object the constructor received, read directly by getCount and getView.
     */
    private ArrayList<CarBrand> data;

    /**
     * Built once per adapter for the dealer and bike-dealer app types; for any other app type it
     * stays null.
     */
    DisplayImageOptions options;
    ImageLoader imageLoader;

    private final String TAG_MODEL_SUCCESS = "MODEL SUCCESS";
    private final String TAG_MODEL_FAILURE = "MODEL FAILURE";

    /**
     * The layout id passed to super is the same one getView inflates itself.
     */
    public SelectBrandGridAdapter(Context context, ArrayList<CarBrand> listitem) {
        super(context, R.layout.carprofile_select_brand_custom_grid_view, listitem);

        this.context = context;
        data = listitem;

        imageLoader = ImageLoader.getInstance();
        // Initialises the shared ImageLoader singleton with default settings each time an adapter
        // is constructed.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getContext()));
        if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
            options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_car_image).showImageOnFail(R.drawable.no_car_image).resetViewBeforeLoading(true).cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();
        } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
            options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_bike_image).showImageOnFail(R.drawable.no_bike_image).resetViewBeforeLoading(true).cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();
        }

    }

    /**
     * Reads the size straight from the list field, so the count follows whatever that list
     * currently holds.
     */
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {

        final Holder holder = new Holder();
        View rowview;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the grid applies its own layout params to the row.
        rowview = inflater.inflate(R.layout.carprofile_select_brand_custom_grid_view, null);

        // Any exception while binding is logged at the end, and the partly bound row is still
        // returned, possibly without its click listener.
        try {
            holder.mCarName = (TextView) rowview.findViewById(R.id.textViewCarName);
            holder.mCarImage = (ImageView) rowview.findViewById(R.id.imageViewCar);
            holder.mGridBack = (RelativeLayout) rowview.findViewById(R.id.layoutSelectBrandGridBack);
            holder.mGridSubBack = (RelativeLayout) rowview.findViewById(R.id.layoutSelectBrandGridImage);
            holder.mBackHover = (RelativeLayout) rowview.findViewById(R.id.layoutSelectBrandGridBackHover);
            holder.mBackHoverCheckImage = (ImageView) rowview.findViewById(R.id.imageViewSelected);
            holder.progressBar = (ProgressBar) rowview.findViewById(R.id.progressBar);

            holder.mCarName.setText(data.get(position).getCarName());
            File fileFolder = new ContextWrapper(context).getDir("TravelLog", Context.MODE_PRIVATE);
            Boolean isImageExist = false;
            if (fileFolder.exists()) {
                // The cache name depends on position, not on the brand. For example, position 3
                // reads brand3_icon.png, so reordering the list pairs icons with the wrong brands
                // until the files are rewritten.
                File fileCarBrandImage = new File(fileFolder, "brand" + position + "_icon.png");
                if (fileCarBrandImage.exists()) {
                    // A zero-length file is treated as no cache, so the icon is downloaded again
                    // and the file overwritten.
                    if (fileCarBrandImage.length() == 0) {
                        isImageExist = false;
                    } else {
                        isImageExist = true;
                        Drawable wallpaperDrawable = Drawable.createFromPath(fileCarBrandImage.toString());
                        holder.mCarImage.setImageDrawable(wallpaperDrawable);
                    }
                }
            }

            final ProgressDialog dialog = new ProgressDialog(context,R.style.CustomDialogTheme);
            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.setCancelable(false);
            holder.progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progress_animation));
            holder.progressBar.setIndeterminate(false);
            // The spinner starts hidden; the image listener shows it only when a download actually
            // begins.
            holder.progressBar.setVisibility(View.INVISIBLE);
            // The network load runs only when no usable cached file was found above.
            if (!isImageExist) {
                imageLoader.displayImage(data.get(position).getCarBrandImageUrl(), holder.mCarImage, options, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        File fileFolder = new ContextWrapper(context).getDir("TravelLog", Context.MODE_PRIVATE);

                        if (!fileFolder.exists()) {
                            fileFolder.mkdirs();
                        }

                        File fileCarBrandImage = new File(fileFolder, "brand" + position + "_icon.png");
                        // A zero-length file still exists, so in that case the spinner stays
                        // hidden even though a download is running.
                        if (!fileCarBrandImage.exists()) {
                            holder.progressBar.setIndeterminate(true);
                            holder.progressBar.setVisibility(View.VISIBLE);
                        } else {
                            holder.progressBar.setIndeterminate(false);
                            holder.progressBar.setVisibility(View.INVISIBLE);
                        }


                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        holder.progressBar.setIndeterminate(false);
                        holder.progressBar.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        holder.progressBar.setIndeterminate(false);
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        // Saves the downloaded bitmap under this position's cache name, so later
                        // getView calls for this position read it from disk instead of
                        // downloading.
                        addModelCarBrand(loadedImage, position);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        holder.progressBar.setIndeterminate(false);
                    }
                });
            }

            // Each cell's image area is a quarter of the screen width. For example, a 1080 px wide
            // screen gives 1080 * 25 / 100 = 270 px for both of the first size arguments. If the
            // context is not an Activity, the cast throws, and the row is returned without a click
            // listener.
            int width = TLUtility.getDeviceScreenWidth((Activity) context);
            TLUtility.setRelativeLayoutMargins(holder.mGridSubBack, width * 25 / 100, width * 25 / 100, 0, 0, 0, 0, false, false, false, false, false, false, null, null, null, null);
            TLUtility.setRelativeLayoutMargins(holder.mBackHover, width * 25 / 100, width * 25 / 100, 0, 0, 0, 0, false, false, false, false, false, false, null, null, null, null);

            rowview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A static flag shared by every cell. While it is true, taps anywhere in the
                    // grid are ignored. The failure, no-internet, empty-list and bError paths
                    // reset it, as does the delayed runnable after a successful response.
                    if (!MyCarApplication.isBrandSelected) {
                        MyCarApplication.isBrandSelected = true;
                        holder.mBackHover.setVisibility(View.VISIBLE);

                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.check_scale_right);
                        holder.mBackHoverCheckImage.startAnimation(animation);

                        // Checks the brand list, not the models; an empty list resets the flag and
                        // shows a toast.
                        if (data != null && data.size() != 0) {
                        	/*Check internet connection*/
                            if (TLUtility.internetCheck(context)) {
                                // A separate, non-cancelable dialog created for this request, so
                                // the user cannot dismiss it before a callback runs.
                                final ProgressDialog dialog = new ProgressDialog(context, R.style.CustomDialogTheme);
                                dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                                dialog.setCancelable(false);
                                dialog.show();

                                BimalApiService service = BimalRestClient.getBimalApiService();
                                String brand = data.get(position).getCarName();
                                if ("Mahindra".equals(brand)) {
                                    brand = brand + '~' + "Mahindra Ssangyong";
                                }

                                Log.d("SelectBrandGridAdapter", "Fetch Model Call in SelectBrandGridAdapter : " + context.getString(R.string.website_id_number));
                                // The request sends only the website id resource; the tapped brand
                                // is used later, for the JSON file name and the car's brand.
                                service.getModels(context.getResources().getString(R.string.website_id_number)).enqueue(new AbstractRestCallback<CarModelResponse>() {
                                    @Override
                                    public void success(final CarModelResponse response) {

                                        // Dismissed before any other work, so the dialog closes
                                        // whichever branch follows.
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        if (response != null) {
                                            File fileFolder = new ContextWrapper(context).getDir("TravelLog", Context.MODE_PRIVATE);

                                            if (!fileFolder.exists()) {
                                                fileFolder.mkdirs();
                                            }
                                            // The file takes the brand name, so brand "X" writes
                                            // X.json. Its content is the toString of the returned
                                            // model list.
                                            File modelJsonFile = new File(fileFolder, data.get(position).getCarName() + ".json");
                                            if (modelJsonFile.exists()) {
                                                modelJsonFile.delete();
                                            }
                                            // Write errors are only printed, and the flow
                                            // continues to the selection logic either way.
                                            try {
                                                FileOutputStream fio = new FileOutputStream(modelJsonFile);
                                                OutputStreamWriter ow = new OutputStreamWriter(fio);
                                                ow.write(response.getCarModelList().toString());
                                                ow.flush();
                                                ow.close();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            if (bError) {

                                                Toast.makeText(context, context.getResources().getString(R.string.server_api_not_response_toast), Toast.LENGTH_SHORT).show();

                                                /*current user model can't be fetch from server */
                                                holder.mBackHover.setVisibility(View.GONE);
                                                MyCarApplication.isBrandSelected = false;
                                            } else {

                                                 List<Car> carIs = Car.getAllCar();
                                                 // Runs only when saved cars exist. A missing default
                                                 // car id counts as -1 and loads the car from the
                                                 // database; any stored id starts a new car instead.
                                                 // With no saved cars, the application's current car
                                                 // is used unchanged.
                                                 if (carIs != null && carIs.size() > 0) {
                                                     int carId;
                                                     String carIdString = AppConfig.getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID);
                                                     if (carIdString != null)
                                                         carId = Integer.parseInt(carIdString);
                                                     else 
                                                     	carId = -1;
                                                     
                                                     if(carId == -1) {
                                                    	 MyCarApplication.setCarFromDB();
                                                     } else {
                                                    	 MyCarApplication.setNewCar();
                                                    	 }
                                                 } 
                                                 Car car = MyCarApplication.getCar();
                                                 // Stamps the tapped brand onto whichever car the
                                                 // application now holds.
                                                 car.setBrand(data.get(position).getCarName());
                                            	 
                                                // The row stays unclickable until the delayed
                                                // runnable runs, so a second tap cannot fire during
                                                // the 200 ms wait.
                                                rowview.setClickable(false);
                                                // This local shadows the adapter's brand list.
                                                // Inside the runnable, data means the returned
                                                // models, not the brands.
                                                final List<CarModel> data = response.getCarModelList();

                                                // Posts to the current thread's looper, and the
                                                // runnable runs 200 ms later.
                                                Handler handler = new Handler();
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Starts from the model count and subtracts one for
                                                        // each saved car whose id matches any model id. For
                                                        // example, 5 models with 2 matching saved cars leave
                                                        // 3, so the model screen opens; if all 5 match, the
                                                        // count reaches 0 and only a toast is shown.
                                                        int selectedVariantCount = data.size();
                                                        List<Car> carList = Car.getAllCar();
                                                        if (carList != null && carList.size() > 0) {
                                                            for (int i = 0; i < carList.size(); i++) {
                                                                for (int j = 0; j < data.size(); j++) {
                                                                    if (carList.get(i).getCarId() == data.get(j).getId()) {
                                                                        selectedVariantCount--;
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        if (selectedVariantCount <= 0) {
                                                            Toast.makeText(context, context.getResources().getString(R.string.all_variant_selected), Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            Intent modelIntent = new Intent(context, SelectCarModelActivity.class);
                                                            // The cast needs getCarModelList to return an
                                                            // ArrayList at runtime, and CarModel must be
                                                            // serializable to travel as an extra.
                                                            modelIntent.putExtra("carBrands", (ArrayList<CarModel>) data);


                                                            context.startActivity(modelIntent);
                                                            TLUtility.activity1to2transition((Activity) context);
                                                        }
                                                        // Clears the hover, restores clicks and releases the
                                                        // global flag after either outcome.
                                                        holder.mBackHover.setVisibility(View.GONE);
                                                        rowview.setClickable(true);
                                                        MyCarApplication.isBrandSelected = false;

                                                    }
                                                }, 200);
                                            }
                                        }

                                    }

                                    @Override
                                    public void failure(RestError restError) {
                                        // On failure, the dialog is closed, the flag released and
                                        // the hover hidden, so the cell can be tapped again.
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        MyCarApplication.isBrandSelected = false;

                                        /*unable to get model response*/
                                        Toast.makeText(context, context.getResources().getString(R.string.unable_to_load_model_toast), Toast.LENGTH_SHORT).show();

                                        holder.mBackHover.setVisibility(View.GONE);
                                        // The error message is logged only when one is present.
                                        if (restError.getMessage() != null) {
                                            Log.i(TAG_MODEL_FAILURE, restError.getMessage());
                                        }
                                    }
                                });
                            } else {
                                // No connection: no request is sent, and the tap state is undone
                                // right away.
                                Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection_toast), Toast.LENGTH_SHORT).show();
                                holder.mBackHover.setVisibility(View.GONE);
                                MyCarApplication.isBrandSelected = false;
                            }
                        } else {
                            MyCarApplication.isBrandSelected = false;
                            /*New car brand model is not available*/
                            Toast.makeText(context, context.getResources().getString(R.string.no_model_available_toast), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            });

        } catch (Exception e) {
            // Logged only when the exception carries a message; otherwise it is swallowed
            // silently.
            if (e.getMessage() != null)
                Log.e(getClass().getSimpleName(), e.getMessage());
        }

        return rowview;
    }

    /**
     * Created fresh for each row and never stored as the row's tag. It lives on only through the
     * listeners that capture it.
     */
    public class Holder {

        TextView mCarName;
        RelativeLayout mGridBack;
        RelativeLayout mGridSubBack;
        ImageView mCarImage;
        RelativeLayout mBackHover;
        ImageView mBackHoverCheckImage;
        ProgressBar progressBar;
    }

    /**
     * Converts a list of positional rows into CarModel objects. Each row is a list read in order:
     * model (String), variant (String), id (Double, truncated to int), image URL (String), fuel
     * type (String). A row ends at its first null, empty or "null" entry and is kept only if at
     * least five entries were read. For example, ["A","B",12.0,"u","F"] gives id 12. An entry of
     * the wrong type leaves its field unset but still counts. A null top-level entry sets bError
     * and stops the whole mapping, returning the rows read so far; entries that are not lists are
     * skipped.
     */
    private ArrayList<CarModel> mapBrandJson(ArrayList list) {


        ArrayList<CarModel> carModels = new ArrayList<CarModel>();
        for (Object object : list) {
            if (object == null) {
                bError = true;
                break;
            } else if (object instanceof ArrayList) {
                CarModel carBrand = new CarModel();
                ArrayList list2 = (ArrayList) object;
                int cBrand = 0;
                for (Object obj2 : list2) {
                    if (obj2 == null || obj2.toString().isEmpty() || obj2.toString().equalsIgnoreCase("null"))
                        break;
                    if (cBrand == 0 && obj2 instanceof String) {
                        carBrand.setModel(obj2.toString());
                    }
                    if (cBrand == 1 && obj2 instanceof String) {
                        carBrand.setVariant(obj2.toString());
                    }
                    if (cBrand == 2 && obj2 instanceof Double) {
                        carBrand.setId(((Double) obj2).intValue());
                    }
                    if (cBrand == 3 && obj2 instanceof String) {
						carBrand.setCarModelImageUrl(obj2.toString());
					}
                    if (cBrand == 4 && obj2 instanceof String) {
						carBrand.setFuelType(obj2.toString());
					}
                    cBrand++;
                }
                if (cBrand > 4)
                    carModels.add(carBrand);
            }
        }
        return carModels;
    }

    /**
     * Writes the bitmap as PNG to this position's cache file, replacing any previous file. For
     * PNG, the quality value 85 is ignored because the format is lossless. Errors are printed or
     * logged and never reach the caller.
     */
    private void addModelCarBrand(Bitmap b, int position) {

        try {

            File fileFolder = new ContextWrapper(context).getDir("TravelLog", Context.MODE_PRIVATE);

            if (!fileFolder.exists()) {
                fileFolder.mkdirs();
            }
            File fileCarBrandImage = new File(fileFolder, "brand" + position + "_icon.png");
            try {
                FileOutputStream out = new FileOutputStream(fileCarBrandImage);
                b.compress(Bitmap.CompressFormat.PNG, 85, out);
                out.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(getClass().getSimpleName(), e.getMessage());
        }
    }

}
