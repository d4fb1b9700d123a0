/*
 * Shows car models as RecyclerView cards, each with a remote image and a model name, and opens the
 * variant screen when a card's image is tapped. Rows are sized from the screen width handed in by
 * the caller. Each row's image is fetched through the shared ImageLoader with a small retry
 * budget. A successful load flips that row's flag in the caller's isImageAvailable list, and
 * selectVariant reads this flag before starting the next activity. The constructor rebuilds that
 * list to match the model list, so the two must stay the same size for as long as the adapter is
 * used.
 */
package com.albenia.carbuddy.Modules.CarProfile.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albenia.carbuddy.Modules.CarProfile.Activities.SelectCarVariantActivity;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarModel;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class SelectCarModelAdapter extends RecyclerView.Adapter<SelectCarModelAdapter.ViewHolder> {

    private final String TAG = SelectCarModelAdapter.class.getSimpleName();
    /** Times a failed model image is asked for again before the row is left without it. */
    private static final int IMAGE_LOAD_RETRIES = 2;

    private Context context;
    private ProgressBar progressBar;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    private ArrayList<CarModel> arrayListModels;
    /**
     * One flag per model, at the same index as in arrayListModels; true only once that row's image
     * has loaded. The list belongs to the caller and is changed in place here.
     */
    private ArrayList<Boolean> isImageAvailable;

    /**
     * Base for every row width and gap worked out in onBindViewHolder.
     */
    private int screenWidth = 0;

    public SelectCarModelAdapter(Context context, ArrayList<CarModel> arrayListModels, int screenWidth, ArrayList<Boolean> isImageAvailable) {

        this.context = context;
        this.arrayListModels = arrayListModels;
        this.screenWidth = screenWidth;
        this.isImageAvailable = isImageAvailable;

        // One progress bar is shared by all rows, so whichever load starts or ends last decides
        // whether it shows.
        this.progressBar = new ProgressBar(context);
        this.progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progress_animation));
        this.progressBar.setIndeterminate(false);
        this.progressBar.setVisibility(View.INVISIBLE);

        try {
            this.imageLoader = ImageLoader.getInstance();

            // resetViewBeforeLoading clears a recycled view's old picture before the new one
            // arrives, RGB_565 stores two bytes per pixel instead of four, and images fade in over
            // 300 ms.
            options = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(true)
                    .cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();

        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.e(getClass().getSimpleName(), e.getMessage());
            }
        }

        // Clearing and refilling gives exactly one false flag per model; without this, the set in
        // onLoadingComplete and the get in selectVariant could go out of range or read stale
        // flags.
        isImageAvailable.clear();
        for(int i=0; i<arrayListModels.size(); i++) {
            isImageAvailable.add(false);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_template_select_car_model, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // -2 is WRAP_CONTENT. A lone model fills the full screen width. Otherwise each row is 85%
        // wide, and the 7.5% gap goes in the first margin slot for the first row and the third
        // slot for the last. For example, screenWidth 1080 gives width 918 and gap 81, while
        // middle rows get 20 in both slots.
        if (arrayListModels.size() == 1) {
            holder.linearLayoutSub.setLayoutParams(new RelativeLayout.LayoutParams((screenWidth), -2));
        } else {

            int width = (int) (screenWidth * .85f);
            int height = (int) (screenWidth * .075f);
            Log.e(TAG, "Width : " + width);
            Log.e(TAG, "Height : " + height);
            if (position == 0)
                TLUtility.setRelativeLayoutMargins(holder.linearLayoutSub, width, -2, height, 0, 0, 0, false, false, false, false, false, false, null, null, null, null);
            else if (position == arrayListModels.size() - 1)
                TLUtility.setRelativeLayoutMargins(holder.linearLayoutSub, width, -2, 0, 0, height, 0, false, false, false, false, false, false, null, null, null, null);
            else
                TLUtility.setRelativeLayoutMargins(holder.linearLayoutSub, width, -2, 20, 0, 20, 0, false, false, false, false, false, false, null, null, null, null);
        }

        // Each bind starts a fresh load with the full retry budget, even if the image loaded
        // before.
        imageLoading(this.imageLoader, this.arrayListModels.get(position).getCarModelImageUrl(), holder.imageViewModel, arrayListModels, position, IMAGE_LOAD_RETRIES);

        holder.textViewModelName.setText(this.arrayListModels.get(position).getModel());
    }

    @Override
    public int getItemCount() {
        return this.arrayListModels.size();
    }

    /**
     * Finds a row's views once, when the holder is created, and sets the Roboto font there rather
     * than on every bind. Only the model image is given this click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout linearLayoutSub;
        ImageView imageViewModel;
        ImageView imageViewSelectModel;
        TextView textViewModelName;
        RelativeLayout mainRLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            this.imageViewModel = (ImageView) itemView.findViewById(R.id.selectCarModelImage);
            this.mainRLayout = (RelativeLayout) itemView.findViewById(R.id.mainRLayout);

            this.imageViewSelectModel = (ImageView) itemView.findViewById(R.id.getStartedSelectButton);
            this.linearLayoutSub = (RelativeLayout) itemView.findViewById(R.id.linearLayoutSub);
            this.textViewModelName = (TextView) itemView.findViewById(R.id.textViewModelName);

            AssetManager amanager = context.getResources().getAssets();
            TLFonts.setFontRobotoRegular(amanager, this.textViewModelName);

            imageViewModel.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.selectCarModelImage:
                    // getPosition is read at click time, so it reflects where the holder sits now,
                    // not the position it was first bound to.
                    selectVariant(getPosition());
                    break;

                case R.id.getStartedSelectButton:
                    selectVariant(getPosition());
                    break;
            }
        }
    }

    /**
     * The listener calls imageLoading again on failure with one fewer retry. With
     * IMAGE_LOAD_RETRIES at 2, a URL is tried at most three times. position is captured at bind
     * time and is used to mark the flag.
     */
    private void imageLoading(final ImageLoader imageLoader, final String carModelImageUrl, final ImageView carImage, final ArrayList<CarModel> modelList, final int position, final int retriesLeft) {

        imageLoader.displayImage(carModelImageUrl, carImage, options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

                progressBar.setIndeterminate(true);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                progressBar.setIndeterminate(false);
                progressBar.setVisibility(View.INVISIBLE);
                // Retries the same URL at once, IMAGE_LOAD_RETRIES times at most.
                if (retriesLeft > 0) {
                    imageLoading(imageLoader, carModelImageUrl, carImage, modelList, position, retriesLeft - 1);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setIndeterminate(false);
                progressBar.setVisibility(View.INVISIBLE);
                // Makes this row selectable in selectVariant.
                isImageAvailable.set(position, true);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                progressBar.setIndeterminate(false);
                progressBar.setVisibility(View.INVISIBLE);
                // A load is cancelled when its view is taken for another row's image, which
                // that row's own load shows; nothing is loaded again here.
            }
        });
    }

    /**
     * Does nothing while the tapped row's image has not loaded, and shows a toast when there is no
     * connection. A brand of null, empty or "All" also stops here silently. Otherwise it stores
     * the brand on the shared car and removes a leading brand from the model name. Example: brand
     * "Mahindra" with model "Mahindra Ssangyong Rexton" sets the car brand to "Mahindra
     * Ssangyong", and removing that leaves "Rexton" after trim. The "carBrand" extra still carries
     * the plain "Mahindra".
     */
    public void selectVariant(int position) {

        if (isImageAvailable.get(position)) {

            if (TLUtility.internetCheck(context)) {

                Intent carBrandsIntent = new Intent(context, SelectCarVariantActivity.class);
                // Starting an activity from a Context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                carBrandsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                String modelName = this.arrayListModels.get(position).getModel().toString();
                String carBrand = TLConstants.GET_SELECTED_BRAND_ADAPTER;
                if (carBrand != null && !carBrand.isEmpty() && !"All".equals(carBrand)) {
                    MyCarApplication.getCar().setBrand(carBrand);

                    // Compares against the brand just stored, so the check uses the selected
                    // brand, not any earlier value.
                    if (modelName.contains(MyCarApplication.getCar().getBrand())) {

                        if (modelName.contains("Ssangyong")) {
                            MyCarApplication.getCar().setBrand("Mahindra Ssangyong");
                        } else {
                            MyCarApplication.getCar().setBrand(carBrand);
                        }


                        modelName = modelName.replace(MyCarApplication.getCar().getBrand(), "");
                    }
                    carBrandsIntent.putExtra("carBrand", carBrand);
                    carBrandsIntent.putExtra("carModel", modelName.trim());
                    context.startActivity(carBrandsIntent);
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection_toast), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
