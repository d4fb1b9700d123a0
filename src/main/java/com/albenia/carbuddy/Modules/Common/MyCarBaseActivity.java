package com.albenia.carbuddy.Modules.Common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.albenia.carbuddy.Modules.CarHome.WeatherApiResponse.UpdateUIInterface;
import com.albenia.carbuddy.Modules.CarProfile.Activities.Car_Select_Activity;
import com.albenia.carbuddy.Modules.CarProfile.Activities.SelectCarModelActivity;
import com.albenia.carbuddy.Modules.CarProfile.Activities.SplashActivity;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarBrandModelCalss;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarBrandResponseCalss;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceCenterModel;
import com.albenia.carbuddy.Modules.Locator.Mapper.DealerAndServiceCenterResponse;
import com.albenia.carbuddy.Modules.Locator.Mapper.DealerDetailList;
import com.albenia.carbuddy.Modules.Utility.LocationHelper;
import com.albenia.carbuddy.Modules.Utility.PreferenceUtils;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.network.bimal.BimalApiService;
import com.albenia.carbuddy.Modules.network.bimal.BimalRestClient;
import com.albenia.carbuddy.Modules.network.bimal.DealerRestClient;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.albenia.carbuddy.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Base of the app's screens: records the screen name, shows and closes the navigation drawer
 * over the content, and holds the brand, location and manual steps the screens share.
 */
public abstract class MyCarBaseActivity extends AppCompatActivity {

    private static final String TAG = "MyCarBaseActivity";
    private static final String NAVIGATION_DRAWER_TAG = "navigationDrawer";

    /**
     * True while the navigation drawer fragment is shown over this screen.
     */
    protected boolean isMenuVisible = false;
    protected PreferenceUtils preferenceUtils;
    protected ImageLoader imageLoader;

    /**
     * A layout id to set as content, or 0 when the screen sets its content itself in onCreate.
     */
    protected abstract int getLayoutResource();

    /**
     * The name the screen is tracked under; MyCarApplication.getCurrentScreenName returns it.
     */
    protected abstract String getCurrentScreenName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyCarApplication.CurrentActivityName = getCurrentScreenName();
        preferenceUtils = PreferenceUtils.getInstance(this);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getBaseContext()));
        if (getLayoutResource() != 0) {
            setContentView(getLayoutResource());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyCarApplication.CurrentActivityName = getCurrentScreenName();
    }

    /**
     * Shows the navigation drawer over the screen's content.
     */
    public void showDrawer(View view) {
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FragmentNavigationDrawer(), NAVIGATION_DRAWER_TAG)
                .commitAllowingStateLoss();
        isMenuVisible = true;
    }

    /**
     * Removes the navigation drawer shown by showDrawer.
     */
    public void closeFragment(View view) {
        Fragment drawer = getSupportFragmentManager().findFragmentByTag(NAVIGATION_DRAWER_TAG);
        if (drawer != null) {
            getSupportFragmentManager().beginTransaction().remove(drawer).commitAllowingStateLoss();
        }
        isMenuVisible = false;
    }

    public void closeNavigationDrawer() {
        closeFragment(null);
    }

    /**
     * Opens the locator once a device location is known.
     */
    public void onClickLocator() {
        new LocationHelper(this).startLocationFetchProcess();
    }

    /**
     * Fetches the current car's owner's manual and quick guide when they are not stored yet.
     */
    public void showKYC() {
        ((MyCarApplication) getApplication()).showKYC(MyCarApplication.getCar());
    }

    /**
     * Sends a user without cars to the brand choice; the screen that asked closes.
     */
    public void goToBrands(Activity activity) {
        getBrand(activity.getString(R.string.website_id_number), activity);
        activity.finish();
    }

    /**
     * Loads the brands of the website and hands them to the asking screen's onDataReceived.
     */
    public static void getBrand(String websiteId, final Context context) {
        BimalApiService apiService = BimalRestClient.getBimalApiService();
        apiService.getBrand(websiteId).enqueue(new AbstractRestCallback<CarBrandModelCalss>() {
            @Override
            public void success(CarBrandModelCalss carBrandModelCalss) {
                if (carBrandModelCalss.getStatus() && carBrandModelCalss.getData() != null && !carBrandModelCalss.getData().isEmpty()) {
                    List<CarBrandResponseCalss> finalDataList = carBrandModelCalss.getData();
                    if (context instanceof MyCarBaseActivity) {
                        ((MyCarBaseActivity) context).onDataReceived(finalDataList);
                    } else if (context instanceof SplashActivity) {
                        ((SplashActivity) context).onDataReceived(finalDataList);
                    }
                }
            }

            @Override
            public void failure(RestError error) {
                MyCarApplication.isBrandSelected = false;
                Toast.makeText(context, context.getResources().getString(R.string.unable_to_load_model_toast), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Several brands open the brand choice; a single brand goes straight to its models.
     */
    public void onDataReceived(List<CarBrandResponseCalss> finalDataList) {
        Intent intent;
        if (finalDataList.size() > 1) {
            intent = new Intent(this, Car_Select_Activity.class);
            intent.putExtra(TLConstants.GET_SELECTED_BRAND_INTENT_OBJECT, new ArrayList<>(finalDataList));
        } else {
            intent = new Intent(this, SelectCarModelActivity.class);
            intent.putExtra(TLConstants.GET_SELECTED_BRAND_INTENT_OBJECT, finalDataList.get(0).getName());
        }
        startActivity(intent);
        TLUtility.activity1to2transition(this);
    }

    /**
     * Fetches the brand's dealers (type 1) and service centres (type 2) of the city, keeps them in
     * place of the stored ones, and lets the asking screen reread the store.
     */
    public void loadDealerAndServiceCenter(String brand, String city, String type, final UpdateUIInterface updateUIInterface) {
        HashMap<String, String> query = new HashMap<>();
        query.put("website_id", getString(R.string.website_id_number));
        query.put("brand_name", brand);
        query.put("city_name", city);
        query.put("type", type);
        DealerRestClient.getBimalApiService().getDealerAndServiceCenters(query).enqueue(new AbstractRestCallback<DealerAndServiceCenterResponse>() {
            @Override
            public void success(DealerAndServiceCenterResponse response) {
                if (response.getResponsedata() != null) {
                    new Delete().from(ServiceCenterModel.class).execute();
                    saveOutlets(response.getResponsedata().getDealerDetailList(), 1);
                    saveOutlets(response.getResponsedata().getServiceCenterDetailList(), 2);
                }
                updateUIInterface.updateUIScreen();
            }

            @Override
            public void failure(RestError error) {
                updateUIInterface.updateUIScreen();
            }
        });
    }

    private static void saveOutlets(List<DealerDetailList> outlets, int type) {
        if (outlets == null) {
            return;
        }
        for (DealerDetailList outlet : outlets) {
            new ServiceCenterModel.Builder()
                    .type(type)
                    .outletId(outlet.getDealerId())
                    .outletName(outlet.getDealerName())
                    .outletAddress(outlet.getAddress())
                    // The lists (ServiceCenterListAdapter) and the map screen show the address
                    // lines; the outlet list gives the address as one line.
                    .outletAddressLine1(outlet.getAddress())
                    .city(outlet.getCityName())
                    .state(outlet.getState())
                    .pinCode(outlet.getPincode())
                    .outletPhone(outlet.getPhoneNo())
                    // The outlet list names no contact person's phone; "" lets ContactActivity
                    // fall back to the outlet's phone.
                    .contactPhone("")
                    .contactEmail(outlet.getEmailId())
                    .breakDownNo(outlet.getBreakDownPhone())
                    .outletLat(outlet.getLat())
                    .outletLng(outlet.getLong())
                    .build().save();
        }
    }

    /**
     * The most recent last known location of the enabled providers, or null.
     */
    @SuppressWarnings("MissingPermission")
    public Location initLocation() {
        Location location = null;
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
        } catch (SecurityException e) {
            Log.e(TAG, "No location permission: " + e.getMessage());
        }
        return location;
    }

    /**
     * The city at the point, or the "city not found" text.
     */
    public String getLocationName(final double latitude, final double longitude) {
        String cityName = getString(R.string.city_not_found);
        Geocoder geocoder = new Geocoder(getBaseContext(), Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 10);
            // The geocoder answers null when no address matches or it has no backend service.
            if (addresses == null) {
                addresses = new ArrayList<>();
            }
            for (Address address : addresses) {
                if (address != null && address.getLocality() != null && !address.getLocality().equals("")) {
                    cityName = address.getLocality();
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Geocoder: " + e.getMessage());
        }
        return cityName;
    }
}
