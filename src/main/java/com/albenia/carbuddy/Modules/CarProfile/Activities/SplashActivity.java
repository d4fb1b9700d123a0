/*
 * Runs the launch screen. On API 23 and above, onCreate checks the accounts permission and
 * requests it when it is missing. Once permissions are settled, initializeActivity resets
 * preferences on first use, records version attributes and lays out the logo. It then calls
 * initializeAppOnSplash, which reads the stored users, cars and first-launch flag and routes to
 * brand loading, brand selection, login or the home screen; login and home open after a two-second
 * delay. A denied permission loops through a settings dialog and onActivityResult until it is
 * granted or the user quits. fetchCarModel sends a model request whose response getLanuchModelPage
 * caches to a private file before either reporting every variant as taken or loading brands again.
 */
package com.albenia.carbuddy.Modules.CarProfile.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarBrand;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarBrandResponseCalss;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarModel;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarModelResponse;
import com.albenia.carbuddy.Modules.Common.AppConfigType;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.AppConfig;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Database.DBModel.NextServiceDB;
import com.albenia.carbuddy.Modules.Database.DBModel.NextServiceDetailDB;
import com.albenia.carbuddy.Modules.Database.DBModel.User;
import com.albenia.carbuddy.Modules.Utility.PreferenceUtils;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLPreference;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.Utility.TLWizRocket;
import com.albenia.carbuddy.Modules.bimal.login.activity.LoginActivity;
import com.albenia.carbuddy.Modules.network.NetworkService;
import com.albenia.carbuddy.Modules.network.bimal.BimalApiService;
import com.albenia.carbuddy.Modules.network.bimal.BimalRestClient;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.albenia.carbuddy.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.moe.pushlibrary.MoEHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Splash screen: requests the needed permissions, initializes the app and then
 * routes to login, brand selection or the home screen.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds before the login or home screen opens, so the splash stays visible for
     * two seconds.
     */
    private static final int SPLASH_TIME_OUT = 2000;

    private static String TAG = SplashActivity.class.getSimpleName();
    public static Context context;
    /**
     * Request code shared by two flows: onRequestPermissionsResult treats it as a plain
     * per-permission check, and goToSettingDialog passes it to startActivityForResult so that
     * onActivityResult can recheck the permission when the settings screen closes.
     */
    public static final int PERMISSION_REQUEST_CODE = 17;
    /**
     * Request code used by onCreate; onRequestPermissionsResult checks its result against a preset
     * map of nine permissions.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 108;
    public String carBrand;
    private String message;
    private TextView mLogo;
    /**
     * Set when any permission in a PERMISSION_REQUEST_CODE result is denied. Only
     * goToSettingDialog clears it, so the next result starts from false.
     */
    private boolean isPermissionPending;
    private String carBrandName1;

    /**
     * Deletes a file or a directory tree depth first, so each directory is emptied before its own
     * delete call. The return value is the result of deleting path itself, which is false when
     * path does not exist. The results of deleting children are ignored, so a failure inside the
     * tree shows up only as false for a parent that is still non-empty.
     */
    public static boolean deleteDirectory(File path) {
        if (path.exists()) {
            File[] files = path.listFiles();
            // listFiles returns null when path is not a directory or cannot be read; in that case
            // true is returned and path is left in place.
            if (files == null) {
                return true;
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file);
                } else {
                    file.delete();
                }
            }
        }
        return (path.delete());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLUtility.setSplunk(SplashActivity.this);
        setContentView(R.layout.activity_splash);
        // Version code 4 and its name are written on first install and on any run where the stored
        // code differs, so later launches of the same build skip this block.
        if (TLPreference.getAppVersionCode(this) != 4) {
            //First time install or update
            TLPreference.setAppVersionCode(this, 4);
            TLPreference.setAppVersionName(this, "4.0 - SVchevrolet");
        }
        // Runtime permission requests exist only from API 23. Older devices hold install-time
        // grants and go straight to initialization.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionsNeeded = new ArrayList<String>();
            final List<String> permissionsList = new ArrayList<String>();
            // addPermission returns false when the permission is missing and no rationale should
            // be shown, which is the case on a first request and after a permanent denial. Only
            // then is the "Get Email" label added.
            if (!addPermission(permissionsList, "android.permission.GET_ACCOUNTS"))
                permissionsNeeded.add("Get Email");
            // permissionsList is non-empty whenever GET_ACCOUNTS is not granted. Both branches
            // send the same request; the first also builds message, for example "You need to grant
            // access to Get Email" for the single label.
            if (permissionsList.size() > 0) {
                if (permissionsNeeded.size() > 0) {
                    message = "You need to grant access to " + permissionsNeeded.get(0);
                    for (int i = 1; i < permissionsNeeded.size(); i++)
                        message = message + ", " + permissionsNeeded.get(i);
                    ActivityCompat.requestPermissions(SplashActivity.this, permissionsList.toArray(new String[permissionsList.size()]),
                            REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                } else {
                    ActivityCompat.requestPermissions(SplashActivity.this, permissionsList.toArray(new String[permissionsList.size()]),
                            REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                }
            } else {
                // With nothing missing, initialization runs at once; otherwise it waits for
                // onRequestPermissionsResult.
                initializeActivity();
            }
        } else {
            initializeActivity();
        }
    }

    /**
     * Adds the permission to the list when it is not granted. Returns true when it is granted or
     * when a rationale should be shown, and false when it is missing with no rationale to show.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                return false;
        }
        return true;
    }

    /**
     * Builds a two-button dialog: OK runs okListener, and Cancel has no listener, so it only
     * dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(SplashActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Results are walked in parallel with permissions, so grantResults must be at
                // least as long as permissions. A single denial is enough to route to the settings
                // dialog.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.d("Permissions", "Permission Granted: " + permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Log.d("Permissions", "Permission Denied: " + permissions[i]);
                        isPermissionPending = true;
                    }
                }
                if (!isPermissionPending) {
                    initializeActivity();
                } else {
                    goToSettingDialog();
                }
                break;
            // Results are merged into a map preset to granted for nine permissions, so any
            // permission absent from this request counts as granted. onCreate only ever asks for
            // GET_ACCOUNTS, so in practice that one result decides between initializing and the
            // settings dialog.
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(Manifest.permission.GET_ACCOUNTS, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.SEND_SMS, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_SMS, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECEIVE_SMS, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check that every permission is granted
                if (perms.get(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // All Permissions Granted
                    initializeActivity();
                } else {
                    // Permission Denied
                    goToSettingDialog();
                }
            }
            break;
            default:
                // Request codes other than the two above are passed to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Offers to open this app's settings page or to quit. The positive button relies on
     * onActivityResult to recheck the permission and then either initialize or show this dialog
     * again, so the user cycles until the permission is granted. The negative button shows a toast
     * and finishes the activity.
     */
    private void goToSettingDialog() {
        isPermissionPending = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        builder.setTitle(getString(R.string.permission_never_ask_title));
        builder.setMessage(getString(R.string.permission_never_ask_description));
        builder.setPositiveButton(getString(R.string.permission_dialog_positive_button),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Settings.ACTION_APPLICATION_DETAILS_SETTINGS needs a package: URI for
                        // this app, built here from the package name.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        // The settings screen is opened for this package. The request code is
                        // reused, and onActivityResult checks the permission again on return.
                        startActivityForResult(intent, PERMISSION_REQUEST_CODE);
                    }
                });
        builder.setNegativeButton(getString(R.string.permission_dialog_negative_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(SplashActivity.this, "Permission is required to access the app.", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only GET_ACCOUNTS is rechecked here, which matches the only permission onCreate
        // requests.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                initializeActivity();
            } else {
                goToSettingDialog();
            }
        }
    }

    /**
     * Runs once the permission question is settled. It clears the default shared preferences while
     * the update flag is unset, records version data, hides the action bar and sends the version
     * code as a user attribute. Views and routing come last, and initializeViews must run before
     * setViews because setViews positions mLogo.
     */
    private void initializeActivity() {
        if (!TLPreference.getIsUpdate(this)) {
            // commit writes synchronously, so the cleared state is stored before the flag below is
            // set. Setting the flag right afterwards makes this a one-time reset.
            PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().clear().commit();
            TLPreference.setIsUpdate(this, true);
        }
        // Stored in a static field so that other code can read the version string from the
        // resources.
        TLConstants.appVersion = getResources().getString(R.string.appVersion);
        try {
            PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(this);
            //read saved version code
            int savedVersionCode = preferenceUtils.getInteger("saved_version_code");

            int currentVersionCode;
            currentVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            if (currentVersionCode == savedVersionCode)
                preferenceUtils.saveInteger("saved_version_code", currentVersionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        try {
            // A failed lookup only skips the user attribute; startup carries on to the calls
            // below.
            int versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
            Log.e("MoEngage", "versionCode : " + versionCode);
            MoEHelper.getInstance(this).setUserAttribute("versionCode", versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        MyCarApplication.updateCarAttributes();
        initializeViews();
        initializeAppOnSplash();
        setViews();
    }

    /**
     * This method initializes the views in the activity.
     */
    private void initializeViews() {
        mLogo = (TextView) findViewById(R.id.splashStartedLogo);
    }

    /**
     * Chooses where the launch goes, using the stored users, the stored cars, the first-launch
     * flag, the user-exists flag and the app type. Any exception is logged by its message and
     * swallowed, which leaves the splash on screen with no navigation.
     */
    private void initializeAppOnSplash() {
        try {
            new TLWizRocket(SplashActivity.this, "App Launch22");
            // The user returned by User.getRandom, when there is one, becomes the application's
            // current user before routing.
            User user = User.getRandom();
            if (user != null) {
                MyCarApplication.setUser(user);
            }

            // Only the count is used, to spot a user who has no cars.
            List<Car> carList = Car.getAllCar();
            int totalCar = carList.size();

            // Routing order: a user with no cars goes to brand fetching. On a first launch, an
            // existing user goes to brand selection and a new user goes to login. Otherwise the
            // app goes home after pruning expired service data. Expense types are fetched on every
            // path except the first one.
            if (User.getAll().size() > 0 && totalCar == 0) {
                    // Every app type loads the brands, and onDataReceived opens the choice.
                    MyCarBaseActivity.getBrand(getString(R.string.website_id_number), SplashActivity.this);
            } else {
                if (AppConfig.isFirstLaunch(SplashActivity.this)) {
                    // On first launch a background service is started with the message BRAND,
                    // whichever route follows.
                    Intent msgIntent = new Intent(this, NetworkService.class);
                    msgIntent.putExtra("msg", "BRAND");
                    startService(msgIntent);

                    // These two values feed only the debug log below.
                    String carBrand = (String) MyCarApplication.getCarBrandModelFlavorMap().get("carBrand");
                    String carModel = (String) MyCarApplication.getCarBrandModelFlavorMap().get("carModel");
                    if ((!TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER) || !TLUtility.getAppType().equals(TLConstants.APP_NAME.CARBUDDY_DEMO)) &&
                            !TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
                        TLUtility.debugLog("e", TAG, "Get Owners manual CarBrand : " + carBrand + "  CarModel : " + carModel);
                    }

                    // getUserExist splits returning users, who go to brand selection, from new
                    // users, who go to login after the local documents folder is removed.
                    if (TLPreference.getUserExist(this)) {
                            if ((!TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER) && !TLUtility.getAppType().equals(TLConstants.APP_NAME.CARBUDDY_DEMO)) &&
                                !TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
                            // Cached brands go straight to the selection screen. When the cache is
                            // empty, the brands are loaded from the server and onDataReceived
                            // opens the choice; the dialog built before the call is never shown.
                            if (MyCarApplication.brandList.size() > 0) {
                                // Raw cached rows become CarBrand objects before the intent is
                                // built. For example, a cache of two complete rows puts two brands
                                // in the extra.
                                ArrayList<CarBrand> dataList = mapBrandJson(MyCarApplication.brandList);
                                Intent carBrandsIntent = new Intent(this, SelectCarBrandActivity.class);
                                carBrandsIntent.putExtra("carName", dataList);
                                startActivity(carBrandsIntent);
                                finish();
                                TLUtility.activity1to2transition(SplashActivity.this);
                            } else {
                                final ProgressDialog dialog = new ProgressDialog(this, R.style.CustomDialogTheme);
                                dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                                dialog.setCancelable(false);
                                dialog.setMessage(getResources().getString(R.string.message_please_wait));
                                MyCarBaseActivity.getBrand(getString(R.string.website_id_number), SplashActivity.this);
                            }
                        } else {
                            MyCarBaseActivity.getBrand(getString(R.string.website_id_number), SplashActivity.this);
                        }
                    } else {
                        // The documents folder on external storage is deleted with its contents
                        // before the login screen opens.
                        File fileFolder = new File(Environment.getExternalStorageDirectory(), "CarBuddyDocuments");
                        if (fileFolder.exists()) {
                            deleteDirectory(fileFolder);
                        }
                        // The Handler is created on the main thread, so the runnable runs there
                        // after SPLASH_TIME_OUT. Calling finish keeps the splash off the back
                        // stack.
                        new Handler().postDelayed(new Runnable() {

                            /*
                             * Showing the splash for a specified time, then
                             * opening the login screen.
                             */
                            @Override
                            public void run() {
                                Intent intentCheckUser = new Intent(SplashActivity.this, LoginActivity.class);
                                startActivity(intentCheckUser);
                                finish();
                            }
                        }, SPLASH_TIME_OUT);
                    }
                } else {
                    // The share message is fetched only when none is stored yet and a connection
                    // is available.
                    if (AppConfig.getShareAppMessage() == null || AppConfig.getShareAppMessage().equals(""))
                        if (TLUtility.internetCheck(SplashActivity.this))
                            AppConfig.fetchShareAppMessage(SplashActivity.this);
                    NextServiceDB nextServiceDB = NextServiceDB.getNextServiceData();
                    if (nextServiceDB != null) {
                        Date date = new Date(nextServiceDB.getNextServiceDate());
                        // The reference time is 100,000,000 ms, about 27.8 hours, before now. A
                        // negative DAYS value from computeDiff leads to deleting the stored
                        // next-service record.
                        Map<TimeUnit, Long> differenceNextService = TLUtility.computeDiff(new Date(System.currentTimeMillis() - 100000000l), date);
                        if (differenceNextService.get(TimeUnit.DAYS) < 0) {
                            // Next Service details delete
                            if (NextServiceDB.getNextServiceData() != null && nextServiceDB.getNextServices().size() > 0) {
                                for (int i = 0; i < nextServiceDB.getNextServices().size(); i++) {
                                    ((NextServiceDetailDB) nextServiceDB.getNextServices().get(i)).delete();
                                }
                            }
                            // Next Service delete
                            nextServiceDB.delete();
                        }
                    }

                    new Handler().postDelayed(new Runnable() {

                        /*
                         * Showing the splash for a specified time, then
                         * opening the home screen.
                         */
                        @Override
                        public void run() {
                            Intent intentHome = new Intent(SplashActivity.this, TLHomeWizardActivity.class);
                            startActivity(intentHome);
                            finish();
                        }
                    }, SPLASH_TIME_OUT);
                    // When First Launch is already done
                }
                // Reached after both the first-launch branch and the home branch; only the no-car
                // branch above skips it.
                AppConfig.fetchExpenseType(this);
            }

        } catch (Exception e) {
            if (e.getMessage() != null) Log.e(getClass().getSimpleName(), e.getMessage());
        }
    }

    /**
     * Turns raw rows, each a list whose first item is the name and second is the image URL, into
     * CarBrand objects. Items after the second are counted but ignored. A null row stops the whole
     * scan, a null item ends its row, and rows with fewer than two items are dropped. For example,
     * [["A","u1"],["B"],null,["C","u3"]] yields only A: B has a count of 1, and the null row halts
     * the scan before C.
     */
    private ArrayList<CarBrand> mapBrandJson(ArrayList brandList) {
        ArrayList<CarBrand> dataList = new ArrayList<>();
        for (Object object : brandList) {
            if (object == null) break;
            if (object instanceof ArrayList) {
                CarBrand carBrand = new CarBrand();
                int count = 0;
                Iterator i = ((ArrayList) object).iterator();
                while (i.hasNext()) {
                    Object obb = i.next();
                    if (obb == null)
                        break;
                    if (count == 0) {
                        carBrand.setCarName(obb.toString());
                    }
                    if (count == 1) {
                        carBrand.setCarBrandImageUrl(obb.toString());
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
     * This method is used to set all the views.
     */
    private void setViews() {
        try {
            // The margin uses integer arithmetic: a screen height of 1920 px gives 1920 * 1866 /
            // 10000 = 358 px. Any failure, including a null mLogo, is only logged.
            int screenHeight = TLUtility.getDeviceScreenHight(SplashActivity.this);
            // Logo top margin is 18.66% of the screen height
            TLUtility.setRelativeLayoutMargins(mLogo, -1, -2, 0, screenHeight * 1866 / 10000, 0, 0, false, false, false, false, false, false, null, null, null, null);

        } catch (Exception e) {
            if (e.getMessage() != null) Log.e(getClass().getSimpleName(), e.getMessage());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStart() {
        // super.onStart sits inside the try block, so an exception from it or from the analytics
        // tracker is logged and not rethrown.
        try {
            super.onStart();
            GoogleAnalytics.getInstance(this).reportActivityStart(this);
        } catch (Exception e) {
            if (e.getMessage() != null) Log.e(getClass().getSimpleName(), e.getMessage());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStop() {
        try {
            super.onStop();
            GoogleAnalytics.getInstance(this).reportActivityStop(this);
        } catch (Exception e) {
            if (e.getMessage() != null) Log.e(getClass().getSimpleName(), e.getMessage());
        }
    }

    /**
     * Set to true by mapModelJson when it meets a null row; getLanuchModelPage then shows a server
     * error toast instead of continuing. Nothing in this class sets it back to false.
     */
    Boolean bError = false;

    /**
     * Requests the model list for the website id and passes the response, together with the chosen
     * brand name, to getLanuchModelPage. With no connection it shows a toast and clears
     * isBrandSelected. Otherwise a non-cancelable progress dialog blocks input until the callback
     * dismisses it on success or on failure.
     */
    private void fetchCarModel(final String carBrandName) {

        // Stores the most recently requested brand name in a field.
        carBrandName1 = carBrandName;

        if (!TLUtility.internetCheck(SplashActivity.this)) {
            Toast.makeText(SplashActivity.this, getResources().getString(R.string.no_internet_connection_toast), Toast.LENGTH_SHORT).show();
            MyCarApplication.isBrandSelected = false;
        } else {

            final ProgressDialog dialog = new ProgressDialog(this, R.style.CustomDialogTheme);
            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.setCancelable(false);
            dialog.show();

            String brandName = carBrandName;
            if ("Mahindra".equals(brandName)) {
                brandName = brandName + "~" + "Mahindra Ssangyong";
            }
            Log.d(TAG, "Fetch Model Call in SplashActivity : " + getString(R.string.website_id_number));

            BimalApiService apiService = BimalRestClient.getBimalApiService();
            apiService.getModels(getString(R.string.website_id_number)).enqueue(new AbstractRestCallback<CarModelResponse>() {
                @Override
                public void success(CarModelResponse fetchModelResponse) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    getLanuchModelPage(fetchModelResponse, carBrandName);
                }

                @Override
                public void failure(RestError restError) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // On failure the brand choice is undone so that the user can pick again.
                    MyCarApplication.isBrandSelected = false;
                    Toast.makeText(SplashActivity.this, getResources().getString(R.string.unable_to_load_model_toast), Toast.LENGTH_SHORT).show();
                    if (restError.getMessage() != null) {
                        Log.i("verification", restError.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Does nothing when the response or its model list is null. Otherwise it writes the list's
     * toString to a file named after the brand with .json in the app's private TravelLog
     * directory, replacing any earlier file. It then picks the current car and sets its brand.
     * Write errors are printed and ignored, so the flow continues without the cache file.
     */
    private void getLanuchModelPage(CarModelResponse finalDataList, final String carBrandName) {
        if (finalDataList != null && finalDataList.getCarModelList() != null) {
            // ContextWrapper.getDir returns the app-private directory for this name and creates it
            // when it is absent.
            File fileFolder = new ContextWrapper(SplashActivity.this).getDir("TravelLog", Context.MODE_PRIVATE);
            if (!fileFolder.exists()) {
                fileFolder.mkdirs();
            }

            File file = new File(fileFolder, carBrandName + ".json");
            if (file.exists())
                file.delete();

            FileOutputStream fileOutput = null;
            try {
                fileOutput = new FileOutputStream(file);
                OutputStreamWriter osw = new OutputStreamWriter(fileOutput);
                osw.write(finalDataList.getCarModelList().toString());
                osw.flush();
                osw.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (bError) {
                Toast.makeText(SplashActivity.this, getResources().getString(R.string.server_api_not_response_toast), Toast.LENGTH_SHORT).show();
                MyCarApplication.isBrandSelected = false;
            } else {
                List<Car> carlist = Car.getAllCar();

                if (carlist != null && carlist.size() > 0) {

                    // A stored default car id selects setNewCar, and its absence selects
                    // setCarFromDB. parseInt throws on non-numeric text, and nothing in this
                    // method catches that.
                    int carId = -1;
                    String carIdText = AppConfig.getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID);
                    if (carIdText != null) {
                        carId = Integer.parseInt(carIdText);
                    }
                    if (carId == -1) {
                        MyCarApplication.setCarFromDB();
                    } else {
                        MyCarApplication.setNewCar();
                    }

                }

                // The brand is set on whichever car the application holds after the selection
                // above.
                MyCarApplication.getCar().setBrand(carBrandName);
                final List<CarModel> finalDataList123 = finalDataList.getCarModelList();
                // After 200 ms this counts the models that no stored car matches, and each car
                // lowers the count at most once. Example: five models and two stored cars whose
                // ids equal two of them leave 3, so brands are loaded again; if five cars match
                // all five models, the all-variants toast shows instead. isBrandSelected is
                // cleared in both cases.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int totalVariantSize = finalDataList123.size();
                        List<Car> carList = Car.getAllCar();
                        if (carList != null && carList.size() > 0) {
                            for (int i = 0; i < carList.size(); i++) {
                                for (int j = 0; j < finalDataList123.size(); j++) {
                                    if (carList.get(i).getCarId() == finalDataList123.get(j).getId()) {
                                        totalVariantSize--;
                                        break;
                                    }
                                }
                            }
                        }
                        if(totalVariantSize<=0){
                            Toast.makeText(SplashActivity.this,getResources().getString(R.string.all_variant_selected),Toast.LENGTH_SHORT).show();
                        }else {
                            MyCarBaseActivity.getBrand(getString(R.string.website_id_number), SplashActivity.this);
                        }
                        MyCarApplication.isBrandSelected = false;
                    }
                }, 200);

            }
        }
    }

    /**
     * Marks a brand as chosen and opens a picker. A list of more than one brand goes to
     * Car_Select_Activity in full, while a single brand skips straight to SelectCarModelActivity
     * with only its name. An empty list throws on get(0). The splash finishes after the
     * transition.
     */
    public void onDataReceived(List<CarBrandResponseCalss> finalDataList) {
        MyCarApplication.isBrandSelected = true;
        if (finalDataList.size() > 1) {
            Intent myIntent = new Intent(SplashActivity.this, Car_Select_Activity.class);
            // The list is copied into an ArrayList because putExtra takes a Serializable value and
            // the List interface is not one.
            myIntent.putExtra(TLConstants.GET_SELECTED_BRAND_INTENT_OBJECT, new ArrayList<>(finalDataList));
            startActivity(myIntent);
        } else {
            Intent myIntent = new Intent(SplashActivity.this, SelectCarModelActivity.class);
            myIntent.putExtra(TLConstants.GET_SELECTED_BRAND_INTENT_OBJECT, finalDataList.get(0).getName());
            startActivity(myIntent);
        }
        TLUtility.activity1to2transition(SplashActivity.this);
        finish();


    }

    /**
     * Turns raw rows into CarModel objects by fixed position: 0 is the model, 1 the variant, 2 the
     * numeric id, 3 the image URL and 4 the fuel type. Each field is set only when its item has
     * the expected type. A null, empty or "null" item ends the row, and rows with fewer than five
     * items are dropped. A null row sets bError and stops the scan.
     */
    private ArrayList<CarModel> mapModelJson(ArrayList modelList) {
        ArrayList<CarModel> dataList = new ArrayList<>();
        for (Object object : modelList) {
            if (object == null) {
                bError = true;
                break;
            }
            if (object instanceof ArrayList) {
                CarModel carModel = new CarModel();
                int count = 0;
                Iterator i = ((ArrayList) object).iterator();
                while (i.hasNext()) {
                    Object obb = i.next();
                    // Example: ["M","V",12.0,"u","F"] gives a model with id 12, while
                    // ["M","V",12.0,"null","F"] stops at a count of 3 and is dropped.
                    if (obb == null || obb.toString().isEmpty() || obb.toString().equalsIgnoreCase("null"))
                        break;
                    if (count == 0 && obb instanceof String)
                        carModel.setModel(obb.toString());
                    if (count == 1 && obb instanceof String)
                        carModel.setVariant(obb.toString());
                    // The id arrives as a Double and is truncated to an int, so 12.9 becomes 12.
                    // An id of any other type leaves the id unset but still counts toward the five
                    // items.
                    if (count == 2 && obb instanceof Double)
                        carModel.setId((int) (double) obb);
                    if (count == 3 && obb instanceof String)
                        carModel.setCarModelImageUrl(obb.toString());
                    if (count == 4 && obb instanceof String)
                        carModel.setFuelType(obb.toString());
                    count++;
                }
                if (count > 4) {
                    dataList.add(carModel);
                }
            }
        }
        return dataList;
    }
}
