/*
 * Binds each Car in a list to a row that shows its brand, model, variant, stored picture,
 * next-service date, total expense and registration number, and wires an edit button and a delete
 * button on every row. The edit button puts the app-wide car state in MyCarApplication into update
 * mode for that car and opens ManageVariantActivity. The delete button opens a confirmation
 * dialog. On confirm it clears the car's local service requests and notifications at once, then
 * asks the server to delete the car when a default car id is stored. The car's other local records
 * are removed only inside the success callback. When the deleted car was the only one listed,
 * control passes to brand loading or SelectCarBrandActivity; otherwise `data` is rebuilt from the
 * database and the list redraws. State is shared with other screens through MyCarApplication
 * static fields, AppConfig and the default SharedPreferences.
 */
package com.albenia.carbuddy.Modules.CarProfile.ManageCar;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.albenia.carbuddy.EventManager;
import com.albenia.carbuddy.Modules.AboutCar.Views.TLKYCActivity;
import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.CarProfile.Activities.SelectCarBrandActivity;
import com.albenia.carbuddy.Modules.CarProfile.ApiResponse.DeleteCarResponse;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarBrand;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarModel;
import com.albenia.carbuddy.Modules.Common.AppConfigType;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.AppConfig;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Database.DBModel.Document;
import com.albenia.carbuddy.Modules.Database.DBModel.Expense;
import com.albenia.carbuddy.Modules.Database.DBModel.NextServiceDB;
import com.albenia.carbuddy.Modules.Database.DBModel.NotificationModel;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideGetStarted;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideMain;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceRequestModel;
import com.albenia.carbuddy.Modules.Database.DBModel.User;
import com.albenia.carbuddy.Modules.Document.Views.DocumentHomeActivity;
import com.albenia.carbuddy.Modules.Expense.TLExpenseViewActivity;
import com.albenia.carbuddy.Modules.Locator.LocatorHomeActivity;
import com.albenia.carbuddy.Modules.ServiceAndMaintenance.Model.NextService;
import com.albenia.carbuddy.Modules.Utility.AutoResizeTextView;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.network.ApiService;
import com.albenia.carbuddy.Modules.network.RestClient;
import com.albenia.carbuddy.Modules.network.bimal.BimalApiService;
import com.albenia.carbuddy.Modules.network.bimal.BimalRestClient;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.albenia.carbuddy.Modules.quickGuide.views.QuickGuideActivity;
import com.albenia.carbuddy.R;
import com.google.gson.Gson;
import com.moe.pushlibrary.MoEHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter over the list handed to the constructor. Each getView call builds a complete row and
 * attaches its own click listeners. Those listeners capture the row position and read the car from
 * `data` only when they fire, so they see whatever `data` holds at that moment.
 */
public class ManageCarAdapter extends ArrayAdapter<Car> {

    /**
     * Sent as the "From" extra when the edit screen is opened, so the receiver gets this class's
     * simple name.
     */
    public static String TAG = ManageCarAdapter.class.getSimpleName();
    /**
     * A single Holder created in the constructor and refilled by every getView call. It holds the
     * views of whichever row was built last; the click listeners do not read it.
     */
    Holder holder;
    /**
     * Cars shown, one per row, in list order. getCount reads this field, and the delete callbacks
     * replace it with a fresh copy of every stored car before redrawing.
     */
    private ArrayList<Car> data;
    /**
     * The app's current car as it was when the adapter was created.
     */
    Car previousSelectedCar;

    LinkedHashMap<String, CarModel> modelListWithoutVariant;
    private Context context;
    private String carBrand;
    private ProgressDialog dialog;
    private final String TAG_BRAND_SUCCESS = "BRAND SUCCESS";
    private final String TAG_BRAND_FAILURE = "BRAND FAILURE";
    /**
     * Set to true by matchBrandJson when a brand entry is null. The delete callbacks read it right
     * after that call to choose between an error toast and the brand screen.
     */
    Boolean bError = false;
    /**
     * Next-service date strings tagged with car ids. getView shows the first entry whose car id
     * equals the row car's id.
     */
    ArrayList<NextServiceManageCar> nextServiceList;

    /**
     * The same list object is given to ArrayAdapter and stored in `data`. The context must be an
     * Activity, because getView and the delete dialog cast it to Activity for screen size and the
     * private image folder. With any other context the cast throws, and the catch in getView logs
     * it.
     */
    public ManageCarAdapter(Context context, ArrayList<Car> data, ArrayList<NextServiceManageCar> nextServiceList) {
        super(context, R.layout.manage_car_listview_item, data);
        this.context = context;
        this.data = data;
        this.nextServiceList = nextServiceList;
        holder = new Holder();
        previousSelectedCar = MyCarApplication.getCar();
    }

    @Override
    public int getCount() {
        // Counts the `data` field rather than the superclass list, so once a delete rebuilds
        // `data`, the row count follows the new list.
        return data.size();
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id; no other stable id is used here.
        return i;
    }

    /**
     * Inflates a new row on every call without using convertView. It sizes the row's views from
     * the screen dimensions, wires edit and delete, then fills text and image from
     * data.get(position). Any exception is logged with its message, and the row is still returned,
     * possibly only partly filled.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.manage_car_listview_item, null);

        final View view = rowView;
        try {
            notifyDataSetChanged();
            holder.manageCarLinearLayout = (RelativeLayout) rowView.findViewById(R.id.manageCarLinearLayout);
            holder.manageCarRelativeLayout = (RelativeLayout) rowView.findViewById(R.id.manageCarRelativeLayout);
            holder.textCarBrandName = (AutoResizeTextView) rowView.findViewById(R.id.manageCarBrandName_text);
            holder.textNextServiceDetail = (AutoResizeTextView) rowView.findViewById(R.id.manageCar_upcoming_service_date);
            holder.textRegistrationNumber = (AutoResizeTextView) rowView.findViewById(R.id.textViewRegistrationNumber);
            holder.textlayoutRegistrationNumber = (TextView) rowView.findViewById(R.id.textlayoutRegistrationNumber);
            // The registration label text is set from resources on every row, whatever the layout
            // holds.
            holder.textlayoutRegistrationNumber.setText(context.getResources().getString(R.string.registration_number));
            holder.textCarModelName = (AutoResizeTextView) rowView.findViewById(R.id.manageCarModelname_text);
            holder.textCarVarientNametext = (AutoResizeTextView) rowView.findViewById(R.id.manageCarVariantname_text);
            holder.textupcomingServiceLabel = (AutoResizeTextView) rowView.findViewById(R.id.manageCar_upcoming_ServiceLabel);
            holder.textTotalExpensesLabel = (AutoResizeTextView) rowView.findViewById(R.id.manageCar_TotalExpenssLabel);
            holder.textTotalExpenses = (AutoResizeTextView) rowView.findViewById(R.id.manageCar_totalExpenses);
            holder.imageCar = (ImageView) rowView.findViewById(R.id.manageCarImage);
            holder.deleteCar = (ImageView) rowView.findViewById(R.id.manageCar_DeleteCarImage);
            holder.editCar = (ImageView) rowView.findViewById(R.id.manageCar_editCarImage);
            holder.circleService = (ImageView) rowView.findViewById(R.id.manageCar_upcoming_circle_image);
            holder.circleExpense = (ImageView) rowView.findViewById(R.id.manageCar_expense_circle);
            holder.manageCarRelativeLayout_upcoming_services = (RelativeLayout) rowView.findViewById(R.id.manageCarRelativeLayout_upcoming_services);
            holder.manageCar_lineraLayout_manageExpenses = (RelativeLayout) rowView.findViewById(R.id.manageCar_lineraLayout_manageExpenses);
            holder.layoutUpcomingServiceMain = (RelativeLayout) rowView.findViewById(R.id.layoutUpcomingServiceMain);
            holder.relativeLayout_manageCar_expenses = (RelativeLayout) rowView.findViewById(R.id.relativeLayout_manageCar_expenses);
            holder.manageCarButtonsLayout = (RelativeLayout) rowView.findViewById(R.id.manageCarButtonsLayout);
            holder.manageCarLineraLayout_Expenses_Service = (RelativeLayout) rowView.findViewById(R.id.manageCarLineraLayout_Expenses_Service);
            holder.manageCarRelativeLayoutCarModelDetail = (RelativeLayout) rowView.findViewById(R.id.manageCarRelativeLayoutCarModelDetail);
            holder.layoutRegistrationNumber = (RelativeLayout) rowView.findViewById(R.id.layoutRegistrationNumber);

            // Dealer, demo and bike-dealer builds hide the upcoming-service block. Every other app
            // type shows it.
            if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER) || TLUtility.getAppType().equals(TLConstants.APP_NAME.CARBUDDY_DEMO) || TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
                holder.layoutUpcomingServiceMain.setVisibility(View.GONE);
            } else {
                holder.layoutUpcomingServiceMain.setVisibility(View.VISIBLE);

            }

            // Both values are pixels read from the Activity. All sizes below are fractions of them
            // in ten-thousandths, computed in int arithmetic that multiplies first and then drops
            // the remainder.
            int screenHeight = TLUtility.getDeviceScreenHight((Activity) context);
            int screenWidth = TLUtility.getDeviceScreenWidth((Activity) context);

            // The row box is 3500/10000 of screen height, so a 1920-pixel-high screen gives
            // 1920*3500/10000 = 672. The side offsets use 233/10000 of width, which is
            // 251640/10000 = 25 on a 1080-wide screen.
            TLUtility.setRelativeLayoutMargins(holder.manageCarLinearLayout, RelativeLayout.LayoutParams.MATCH_PARENT, (screenHeight * 3500 / 10000), (screenWidth * 233 / 10000), (screenHeight * 382 / 10000), (screenWidth * 233 / 10000), 0, false, false, false, false, false, false, null, null, null, null);
            TLUtility.setRelativeLayoutMargins(holder.textCarModelName, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, 0, (screenHeight * 88 / 10000), 0, 0, false, false, false, false, false, false, null, holder.textCarBrandName, null, null);
            TLUtility.setRelativeLayoutMargins(holder.textCarVarientNametext, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, 0, (screenHeight * 77 / 10000), 0, 0, false, false, false, false, false, false, null, holder.textCarModelName, null, null);

            // Both circles are squares of 191/10000 of screen width. On a 1080-wide screen that is
            // 206280/10000 = 20 pixels, with the remainder dropped.
            TLUtility.setLayoutParams(holder.circleService, (screenWidth * 191 / 10000), (screenWidth * 191 / 10000));
            TLUtility.setLayoutParams(holder.circleExpense, (screenWidth * 191 / 10000), (screenWidth * 191 / 10000));
            TLUtility.setLayoutParams(holder.manageCarRelativeLayout_upcoming_services, 0, (screenHeight * 246 / 10000));

            TLUtility.setRelativeLayoutMargins(holder.textupcomingServiceLabel, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, (screenWidth * 138 / 10000), 0, 0, 0, false, false, false, false, true, false, null, null, holder.circleService, null);
            TLUtility.setRelativeLayoutMargins(holder.textNextServiceDetail, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, (screenWidth * 333 / 10000), 0, 0, 0, false, false, false, false, false, false, null, holder.manageCarRelativeLayout_upcoming_services, null, null);
            TLUtility.setRelativeLayoutMargins(holder.manageCarButtonsLayout, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, 0, (screenHeight * 371 / 10000), 0, 0, false, false, false, false, false, false, null, holder.manageCarLineraLayout_Expenses_Service, null, null);

            // The edit and delete icons are squares of 977/10000 of width, 105 pixels on a
            // 1080-wide screen. The delete icon's placement refers to the edit icon.
            TLUtility.setLayoutParams(holder.editCar, (screenWidth * 977 / 10000), (screenWidth * 977 / 10000));
            TLUtility.setRelativeLayoutMargins(holder.deleteCar, (screenWidth * 977 / 10000), (screenWidth * 977 / 10000), (screenWidth * 269 / 10000), 0, 0, 0, false, false, false, false, false, false, null, null, holder.editCar, null);
            // This one offset is in thousandths: 17/1000 of height is the same as 170/10000, which
            // gives 32 pixels on a 1920-high screen.
            TLUtility.setRelativeLayoutMargins(holder.manageCarLineraLayout_Expenses_Service, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, 0, (screenHeight * 17 / 1000), 0, 0, false, false, false, false, false, false, null, holder.manageCarRelativeLayoutCarModelDetail, null, null);

            // Fonts are loaded from the app's assets for the model name, the expense total and the
            // service date.
            AssetManager am = this.context.getResources().getAssets();
            TLFonts.setFontGoBold(am, holder.textCarModelName);

            TLFonts.setFontRobotoMedium(am, holder.textTotalExpenses);
            TLFonts.setFontRobotoMedium(am, holder.textNextServiceDetail);


            // Editing works only with a connection. Offline it shows a toast and changes nothing.
            // Exceptions are logged, not rethrown.
            holder.editCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (TLUtility.internetCheck(context)) {
                            MyCarApplication.setGAEventTracker("VehicleType", "edit", MyCarApplication.getCurrentScreenName(), "edit-attempt", "VehicleType-edit-attempt-" + MyCarApplication.getCurrentScreenName());
                            SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                            SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                            // Stored under the default preferences key isFromEdit. commit writes
                            // it synchronously before the next screen starts. The confirmed-delete
                            // path writes it back to false.
                            mEditor.putBoolean("isFromEdit", true);
                            mEditor.commit();
                            // Saves which car was current before the switch. It then marks the
                            // row's car as both selected for edit and to be updated, and turns
                            // update mode on.
                            MyCarApplication.currentSelectedCarId = MyCarApplication.getCar().getCarId();
                            MyCarApplication.selectedCarForEditId = data.get(position).getCarId();
                            MyCarApplication.toBeUpdatedCarId = data.get(position).getCarId();
                            MyCarApplication.isCarUpdationOn = true;
                            // The brand is read from the list item before the swap. It is then set
                            // on the car reloaded from the database by the same id, so the current
                            // car carries the listed brand.
                            String carBrand = data.get(position).getBrand();
                            MyCarApplication.setCar(Car.getData(MyCarApplication.toBeUpdatedCarId));
                            MyCarApplication.getCar().setBrand(carBrand);

                            // Every numeric extra is sent as a string; for example, car id 12 is
                            // sent as "12".
                            Intent intent = new Intent(context, ManageVariantActivity.class);
                            intent.putExtra("From", TAG);

                            intent.putExtra("carId", Integer.toString(data.get(position).getCarId()));
                            intent.putExtra("carBrand", data.get(position).getBrand());
                            intent.putExtra("carModel", data.get(position).getModel());
                            intent.putExtra("monthManufacture", Integer.toString(data.get(position).getMonthOfManufacture()));
                            intent.putExtra("yrManufacture", Integer.toString(data.get(position).getYrOfManufacture()));
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, R.string.no_internet_connection_toast, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        if (e.getMessage() != null) {
                            Log.e(getClass().getSimpleName(), e.getMessage());
                        }
                    }


                }
            });

            holder.deleteCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The attempt is tracked before the internet check, so it is logged even when
                    // offline.
                    MyCarApplication.setGAEventTracker("VehicleType", "delete", MyCarApplication.getCurrentScreenName(), "delete-attempt", "VehicleType-delete-attempt-" + MyCarApplication.getCurrentScreenName());
                    try {
                        if (TLUtility.internetCheck(context)) {
                            // A title-less dialog is built from delete_car_dialog. Its views are
                            // looked up inside the dialog, not the row.
                            final Dialog dialog = new Dialog(context);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.delete_car_dialog);
                            TextView allCarDelete, carVairent, deleteCarLabel, delete_car, dont_delete_car;


                            allCarDelete = (TextView) dialog.findViewById(R.id.allCarDelete);
                            carVairent = (TextView) dialog.findViewById(R.id.carDeleteVarientText);
                            deleteCarLabel = (TextView) dialog.findViewById(R.id.deleteCarLabel);
                            delete_car = (TextView) dialog.findViewById(R.id.delete_car);
                            dont_delete_car = (TextView) dialog.findViewById(R.id.dont_delete_car);

                            AssetManager assetManager = context.getResources().getAssets();
                            TLFonts.setFontRobotoMedium(assetManager, deleteCarLabel);
                            TLFonts.setFontRobotoMedium(assetManager, delete_car);
                            TLFonts.setFontRobotoMedium(assetManager, dont_delete_car);

                            int screenHeight = TLUtility.getDeviceScreenHight((Activity) context);
                            int screenWidth = TLUtility.getDeviceScreenWidth((Activity) context);

                            RelativeLayout deleteMainLayout = (RelativeLayout) dialog.findViewById(R.id.deleteMainLayout);
                            ImageView deleteCarImage = (ImageView) dialog.findViewById(R.id.deleteCarImage);
                            LinearLayout deleteCarButtonLayout = (LinearLayout) dialog.findViewById(R.id.deleteCarButtonLayout);

                            // The dialog box is 8777/10000 of width by 5281/10000 of height: 947
                            // by 1013 on a 1080 by 1920 screen.
                            TLUtility.setLayoutParams(deleteMainLayout, (screenWidth * 8777 / 10000), (screenHeight * 5281 / 10000));
                            TLUtility.setRelativeLayoutMargins(deleteCarLabel, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, 0, (screenHeight * 6 / 100), 0, 0, false, false, false, false, false, true, null, null, null, null);
                            // Both sides of the picture come from screen height, at 3060 and 1530
                            // ten-thousandths, so it stays 2:1. On a 1920-high screen that is 587
                            // by 293.
                            TLUtility.setRelativeLayoutMargins(deleteCarImage, (screenHeight * 3060 / 10000), (screenHeight * 1530 / 10000), 0, (screenHeight * 422 / 10000), 0, 0, false, false, false, false, false, true, null, deleteCarLabel, null, null);
                            TLUtility.setRelativeLayoutMargins(allCarDelete, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, 0, (screenHeight * 352 / 10000), 0, 0, false, false, false, false, false, true, null, deleteCarImage, null, null);
                            TLUtility.setRelativeLayoutMargins(deleteCarButtonLayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, 0, (screenHeight * 633 / 10000), 0, 0, false, false, false, false, false, false, null, carVairent, null, null);


                            // The title reads the Delete string, a space, then the row car's model
                            // name.
                            String deleteCarPreTextVariant = context.getString(R.string.Delete) + " " + data.get(position).getModel();
                            deleteCarLabel.setText(deleteCarPreTextVariant);

                            // getDir opens the app-private directory for the name TravelLog and
                            // creates it when absent. The row picture below uses the same folder.
                            ContextWrapper cw = new ContextWrapper((Activity) context);
                            File imagesFolder = cw.getDir("TravelLog", Context.MODE_PRIVATE);

                            // The picture is looked up only while the app has a current car, but
                            // the file name is built from the row's car. For example, car 7 made
                            // in month 3 gives carModel_7_3_ followed by the year of manufacture
                            // and .png.
                            if (MyCarApplication.getCar() != null) {
                                File image = new File(imagesFolder, "carModel_" + data.get(position).getCarId() + "_" + data.get(position).getMonthOfManufacture() + "_" + data.get(position).getYrOfManufacture() + ".png");
                                // When no picture file exists, dealer builds show the car
                                // placeholder and bike-dealer builds show the bike placeholder.
                                // Any other build keeps the layout's own background.
                                if (!image.exists()) {
                                    if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
                                        deleteCarImage.setBackgroundResource(R.drawable.no_car_image);
                                    } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
                                        deleteCarImage.setBackgroundResource(R.drawable.no_bike_image);
                                    }
                                } else {
                                    // The stored PNG is decoded from its absolute path and set as
                                    // the view background, not as its image.
                                    Bitmap myBitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
                                    BitmapDrawable ob = new BitmapDrawable(view.getResources(), myBitmap);
                                    deleteCarImage.setBackgroundDrawable(ob);
                                }
                            }

                            // The body text joins the first-part string, brand and model. The line
                            // below joins the variant and the second-part string.
                            String deleteModelTextVariant = context.getString(R.string.delete_car_first_part) + " " + data.get(position).getBrand() + " " + data.get(position).getModel();
                            allCarDelete.setText(deleteModelTextVariant);
                            String deleteVarientTextVariant = data.get(position).getCarVariant() + " " + context.getString(R.string.delete_car_second_part);
                            carVairent.setText(deleteVarientTextVariant);

                            // Confirming is refused, with a toast, while the car has a future
                            // appointment. Otherwise, when online, the stored default car id is
                            // read and local requests and notifications are cleared at once,
                            // before any server reply. The server call and the rest of the cleanup
                            // depend on whether the row car is that default.
                            delete_car.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The check uses the row car's id. Only when it reports no
                                    // future appointment does any deletion start.
                                    if (!ServiceRequestModel.isThereFutureAppointment(data.get(position).getCarId())) {
                                        // delete-done is tracked as soon as the appointment check
                                        // passes, before the internet check.
                                        MyCarApplication.setGAEventTracker("VehicleType", "delete", MyCarApplication.getCurrentScreenName(), "delete-done", "VehicleType-delete-done-" + MyCarApplication.getCurrentScreenName());
                                        if (TLUtility.internetCheck(context)) {
                                            // Leaving update mode and clearing isFromEdit reverse
                                            // the two flags the edit button sets.
                                            MyCarApplication.isCarUpdationOn = false;

                                            SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                                            SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                                            mEditor.putBoolean("isFromEdit", false);
                                            mEditor.commit();

                                            // -1 stands for no stored default id. In that case
                                            // neither branch below runs, so only the local
                                            // clearing and the dialog dismissal happen.
                                            int carId = -1;
                                            String strCarId = AppConfig.getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID);
                                            if (strCarId != null) {
                                                carId = Integer.parseInt(strCarId);
                                            }

                                            // A final copy is needed because the anonymous
                                            // callbacks below capture it.
                                            final int finalCarId = carId;

                                            Log.e("rtf", "finalCarId : " + finalCarId);
                                            if (data != null && data.size() > 0) {
                                                // Service requests are cleared by the id as a
                                                // string, while the two notification helpers take
                                                // the int id.
                                                ServiceRequestModel.deleteAllServiceRequestsForCarId(String.valueOf(data.get(position).getCarId()));

                                                NotificationModel.deleteServiceNotificationForCar(data.get(position).getCarId());
                                                NotificationModel.deleteServiceReminderNotificationForCar(data.get(position).getCarId());
                                            }

                                            // Only a known default id leads to a server call. The
                                            // two branches differ in what extra local cleanup
                                            // follows a successful reply.
                                            if (carId != -1) {
                                                // The row's car is the stored default car.
                                                if (data.get(position).getCarId() == carId) {

                                                    // The user id is turned into a string by
                                                    // concatenation to fill cust_id.
                                                    String userID = "" + MyCarApplication.getUser_2().getUserId();

                                                    // Request body for the delete: the row car's
                                                    // readings and manufacture data, with mode set to
                                                    // delete. Each value is sent as a string through ""
                                                    // + value.
                                                    Map<String, String> carDetailsMap = new HashMap<String, String>();
                                                    carDetailsMap.put("website_id", context.getString(R.string.website_id_number));
                                                    carDetailsMap.put("cust_id", userID);
                                                    carDetailsMap.put("meterReading", "" + data.get(position).getMeterReading());
                                                    carDetailsMap.put("monthOfManufacture", "" + data.get(position).getMonthOfManufacture());
                                                    carDetailsMap.put("yrOfManufacture", "" + data.get(position).getYrOfManufacture());
                                                    carDetailsMap.put("yrOfPurchase", "" + data.get(position).getYrOfPurchase());
                                                    carDetailsMap.put("car_id", "" + data.get(position).getCarId());
                                                    carDetailsMap.put("mode", "delete");

                                                    BimalApiService apiService = BimalRestClient.getBimalApiService();

                                                    // enqueue returns at once, so the dialog is
                                                    // dismissed below before this callback fires. The
                                                    // outcome reaches the user only through the
                                                    // callback's toasts.
                                                    apiService.deleteCar(carDetailsMap).enqueue(new AbstractRestCallback<DeleteCarResponse>() {
                                                        @Override
                                                        public void success(DeleteCarResponse deleteCarResponse) {
                                                            // A false status shows a retry toast and skips the
                                                            // local cleanup below.
                                                            if (deleteCarResponse.getStatus()) {
                                                                Toast.makeText(context, "Vehicle deleted successfully", Toast.LENGTH_LONG).show();
                                                            } else {
                                                                Toast.makeText(context, "Please try after some time", Toast.LENGTH_LONG).show();
                                                                return;
                                                            }
                                                            // When the deleted default is also the app's current
                                                            // car, each of these per-car screens that has a live
                                                            // instance is finished.
                                                            if (finalCarId == MyCarApplication.getCar().getCarId()) {
                                                                if (TLKYCActivity.getActivity() != null) {
                                                                    TLKYCActivity.getActivity().finish();
                                                                }
                                                                if (QuickGuideActivity.getActivity() != null) {
                                                                    QuickGuideActivity.getActivity().finish();
                                                                }
                                                                if (TLExpenseViewActivity.getActivity() != null) {
                                                                    TLExpenseViewActivity.getActivity().finish();
                                                                }
                                                                if (DocumentHomeActivity.getActivity() != null) {
                                                                    DocumentHomeActivity.getActivity().finish();
                                                                }
                                                                if (LocatorHomeActivity.getActivity() != null) {
                                                                    LocatorHomeActivity.getActivity().finish();
                                                                }
                                                            }

                                                            // The per-car next-service and quick-guide rows are
                                                            // removed by the row car's id. A null lookup means
                                                            // there is nothing to remove.
                                                            NextServiceDB nextServiceDB = NextServiceDB.getNextServiceDataByCarId(data.get(position).getCarId());
                                                            if (nextServiceDB != null) {
                                                                nextServiceDB.delete();
                                                            }

                                                            QuickGuideMain quickGuideMain = QuickGuideMain.getQuickGuideDataByCarId(data.get(position).getCarId());
                                                            if (quickGuideMain != null) {
                                                                quickGuideMain.delete();
                                                            }

                                                            QuickGuideGetStarted quickGuideGetStarted = QuickGuideGetStarted.getQuickGuideFirstTimeDataByCarId(data.get(position).getCarId());
                                                            if (quickGuideGetStarted != null) {
                                                                quickGuideGetStarted.delete();
                                                            }

                                                            // Only one car was listed, so this delete removes
                                                            // the last car on screen.
                                                            if (data.size() == 1) {
                                                                // The owner is read before Car.deleteCar, while the
                                                                // record still exists, so it can be attached to the
                                                                // blank car made next.
                                                                User userObj = Car.getData(finalCarId).getUser();

                                                                Car.deleteCar(finalCarId);

                                                                // setNewCar runs only when the database holds no car
                                                                // at all. The app then still has a current car
                                                                // object, tied to the same user.
                                                                if (Car.getAllCar().isEmpty()) {
                                                                    MyCarApplication.setNewCar();
                                                                    MyCarApplication.getCar().setUser(userObj);
                                                                }
                                                                Document.deleteDocument(finalCarId);
                                                                // The expense flag is raised before the car's
                                                                // expenses are removed.
                                                                MyCarApplication.isExpenseUpdated = true;
                                                                Expense.deleteExpense(finalCarId);

                                                                //delete document images from sdcard
                                                                ArrayList<Document> documentList = (ArrayList<Document>) Document.getDocumentListForCar(finalCarId);
                                                                // For each document still listed under the deleted
                                                                // id, every receipt index from 0 to size-1 has its
                                                                // file removed. The document is then moved to the
                                                                // current car's id and saved.
                                                                if (documentList != null && documentList.size() > 0) {
                                                                    for (int i = 0; i < documentList.size(); i++) {
                                                                        Document doc = documentList.get(i);
                                                                        int listSize = doc.getDocumentReceipts().size();
                                                                        if (listSize != 0) {
                                                                            for (int j = 0; j < listSize; j++) {
                                                                                deleteDocFile(finalCarId, doc.getDocumentId(), doc.getDocumentName(), j);
                                                                            }
                                                                        }
                                                                        doc.setCarId(MyCarApplication.getCar().getCarId());
                                                                        doc.save();
                                                                    }
                                                                }


                                                                Log.e("MoEngage", "Car Added attribute false");
                                                                // Records 0 for the Car Added user attribute now
                                                                // that the list's only car is gone.
                                                                MoEHelper.getInstance(context).setUserAttribute("Car Added", 0);
                                                                // Dealer, demo and bike-dealer builds set
                                                                // comeFromManageActivity and request brands with the
                                                                // build's website id. Other builds go through the
                                                                // cached brand list.
                                                                if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER) || TLUtility.getAppType().equals(TLConstants.APP_NAME.CARBUDDY_DEMO) || TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
                                                                    SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                                                                    SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                                                                    mEditor.putBoolean("comeFromManageActivity", true);
                                                                    mEditor.commit();
                                                                    MyCarBaseActivity.getBrand(context.getString(R.string.website_id_number), context);
                                                                    Log.e("----------------", "-----------------------");

                                                                } else {
                                                                    // An empty cached brand list is fetched, as in the
                                                                    // dealer builds.
                                                                    if (MyCarApplication.brandList.size() > 0) {
                                                                        // matchBrandJson may set bError, and it is read
                                                                        // right after. A null entry before the end of the
                                                                        // list therefore shows the server-error toast
                                                                        // instead of opening brand selection.
                                                                        ArrayList<CarBrand> dataList = matchBrandJson(MyCarApplication.brandList);
                                                                        if (bError) {
                                                                            Toast.makeText(context, context.getResources().getString(R.string.server_api_not_response_toast), Toast.LENGTH_SHORT).show();

                                                                        } else {
                                                                            goBrands(dataList);
                                                                        }
                                                                    } else {
                                                                        if (!TLUtility.internetCheck(context)) {
                                                                            Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection_toast), Toast.LENGTH_LONG).show();
                                                                        } else {
                                                                            MyCarBaseActivity.getBrand(context.getString(R.string.website_id_number), context);
                                                                        }
                                                                    }
                                                                }

                                                            } else {
                                                                // More than one car was listed. The default car's
                                                                // records go, the newest remaining car becomes the
                                                                // default, and the list is rebuilt.
                                                                Car.deleteCar(finalCarId);
                                                                Document.deleteDocument(finalCarId);

                                                                Expense.deleteExpense(finalCarId);
                                                                // The first car from getLatestCars becomes the new
                                                                // default id. If that call returns nothing, the
                                                                // stored id is left unchanged.
                                                                List<Car> carsList = Car.getLatestCars();
                                                                if (carsList != null && carsList.size() > 0) {
                                                                    Log.e("rtf", "carId Add 2 : " + carsList.get(0).getCarId());
                                                                    AppConfig.updateAppConfig(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID, Integer.toString(carsList.get(0).getCarId()));
                                                                }
                                                                // The app's current car is reloaded from the
                                                                // database after the default id changes.
                                                                MyCarApplication.setCarFromDB();
                                                                // A new list object replaces `data`. getCount and
                                                                // getView read this field, so the redraw triggered
                                                                // by notifyDataSetChanged shows the remaining cars.
                                                                data = new ArrayList<Car>();
                                                                for (int i = 0; i < Car.getAllCar().size(); i++) {
                                                                    data.add(Car.getAllCar().get(i));
                                                                }
                                                                notifyDataSetChanged();
                                                            }

                                                            // A My Car analytics event with Action set to Delete
                                                            // is registered after either path. Car attributes
                                                            // are then refreshed.
                                                            EventManager eventManager = new EventManager(context, "My Car");
                                                            eventManager.setStrCategoryKey("Action");
                                                            eventManager.setStrCategoryValue("Delete");
                                                            eventManager.registerEvent();

                                                            MyCarApplication.updateCarAttributes();
                                                        }

                                                        @Override
                                                        public void failure(RestError error) {
                                                            // Logs the error, then shows the generic retry toast
                                                            // only when the error carries a message.
                                                            Log.e("rtf", "error in car delete : " + error.getMessage());
                                                            if (error.getMessage() != null) {
                                                                Toast.makeText(context, "Please try after some time", Toast.LENGTH_LONG).show();
                                                            }
                                                        }
                                                    });
                                                } else if (data.get(position).getCarId() != carId) {
                                                    // The request body matches the default-car branch
                                                    // field for field.
                                                    Map<String, String> carDetailsMap = new HashMap<String, String>();
                                                    carDetailsMap.put("website_id", context.getString(R.string.website_id_number));
                                                    carDetailsMap.put("cust_id", "" + MyCarApplication.getUser_2().getUserId());
                                                    carDetailsMap.put("meterReading", "" + data.get(position).getMeterReading());
                                                    carDetailsMap.put("monthOfManufacture", "" + data.get(position).getMonthOfManufacture());
                                                    carDetailsMap.put("yrOfManufacture", "" + data.get(position).getYrOfManufacture());
                                                    carDetailsMap.put("yrOfPurchase", "" + data.get(position).getYrOfPurchase());
                                                    carDetailsMap.put("car_id", "" + data.get(position).getCarId());
                                                    carDetailsMap.put("mode", "delete");

                                                    BimalApiService apiService = BimalRestClient.getBimalApiService();

                                                    // This request also completes after the dialog is
                                                    // dismissed. Its callback does not touch the stored
                                                    // default id.
                                                    apiService.deleteCar(carDetailsMap).enqueue(new AbstractRestCallback<DeleteCarResponse>() {
                                                        @Override
                                                        public void success(DeleteCarResponse deleteCarResponse) {
                                                            if (deleteCarResponse.getStatus()) {
                                                                Toast.makeText(context, "Vehicle deleted sucessfully", Toast.LENGTH_LONG).show();
                                                            } else {
                                                                Toast.makeText(context, "Please try after some time", Toast.LENGTH_LONG).show();
                                                                return;
                                                            }

                                                            // Unlike the default-car path, this removes only the
                                                            // quick-guide rows, not the next-service row, and it
                                                            // finishes no other screens.
                                                            QuickGuideMain quickGuideMain = QuickGuideMain.getQuickGuideDataByCarId(data.get(position).getCarId());
                                                            if (quickGuideMain != null) {
                                                                quickGuideMain.delete();
                                                            }

                                                            QuickGuideGetStarted quickGuideGetStarted = QuickGuideGetStarted.getQuickGuideFirstTimeDataByCarId(data.get(position).getCarId());

                                                            if (quickGuideGetStarted != null) {
                                                                quickGuideGetStarted.delete();
                                                            }

                                                            // This runs when the only listed car is not the
                                                            // stored default. It removes the car by the listed
                                                            // car's id.
                                                            if (data.size() == 1) {
                                                                // Car, documents and expenses are all removed by the
                                                                // row car's id, with the expense flag raised before
                                                                // the expenses go.
                                                                Car.deleteCar(data.get(position).getCarId());
                                                                Document.deleteDocument(data.get(position).getCarId());

                                                                MyCarApplication.isExpenseUpdated = true;
                                                                Expense.deleteExpense(data.get(position).getCarId());


                                                                Log.e("MoEngage", "Car Added attribute false");
                                                                MoEHelper.getInstance(context).setUserAttribute("Car Added", 0);
                                                                // Brand selection follows the cached list, as in the
                                                                // default path. With an empty cache and a
                                                                // connection, nothing more happens here. goBrands
                                                                // itself does nothing in dealer, demo and
                                                                // bike-dealer builds.
                                                                if (MyCarApplication.brandList.size() > 0) {
                                                                    ArrayList<CarBrand> dataList = matchBrandJson(MyCarApplication.brandList);
                                                                    if (bError) {
                                                                        Toast.makeText(context, context.getResources().getString(R.string.server_api_not_response_toast), Toast.LENGTH_SHORT).show();

                                                                    } else {
                                                                        goBrands(dataList);
                                                                    }
                                                                } else {
                                                                    if (!TLUtility.internetCheck(context)) {
                                                                        Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection_toast), Toast.LENGTH_LONG).show();
                                                                    }
                                                                }

                                                            } else {
                                                                // Other cars remain. The row car's records go, the
                                                                // current car is reloaded from the database, and
                                                                // `data` is rebuilt from all stored cars before
                                                                // redrawing.
                                                                Car.deleteCar(data.get(position).getCarId());
                                                                Document.deleteDocument(data.get(position).getCarId());

                                                                MyCarApplication.isExpenseUpdated = true;
                                                                Expense.deleteExpense(data.get(position).getCarId());
                                                                MyCarApplication.setCarFromDB();
                                                                data = new ArrayList<Car>();
                                                                for (int i = 0; i < Car.getAllCar().size(); i++) {
                                                                    data.add(Car.getAllCar().get(i));
                                                                }
                                                                notifyDataSetChanged();
                                                            }

                                                            EventManager eventManager = new EventManager(context, "My Car");
                                                            eventManager.setStrCategoryKey("Action");
                                                            eventManager.setStrCategoryValue("Delete");
                                                            eventManager.registerEvent();

                                                            MyCarApplication.updateCarAttributes();
                                                        }

                                                        @Override
                                                        public void failure(RestError error) {
                                                            // Shows the server's own error text, not the generic
                                                            // retry message, whenever one is present.
                                                            if (error.getMessage() != null) {
                                                                Toast.makeText(context, (error.getMessage() + ""), Toast.LENGTH_LONG).show();
                                                            }
                                                        }
                                                    });
                                                }

                                            }

                                            // Runs right after the request is queued, whether or
                                            // not a request was made.
                                            dialog.dismiss();
                                        } else {
                                            dialog.dismiss();
                                            Toast.makeText(context, R.string.no_internet_connection_toast, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // Reached when the car has a future appointment. Nothing
                                        // has been deleted at this point.
                                        dialog.dismiss();
                                        Toast.makeText(context, R.string.no_delete_car_toast, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                            // Cancelling only tracks the choice and closes the dialog.
                            dont_delete_car.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MyCarApplication.setGAEventTracker("VehicleType", "delete", MyCarApplication.getCurrentScreenName(), "delete-cancel", "VehicleType-delete-cancel-" + MyCarApplication.getCurrentScreenName());
                                    dialog.dismiss();
                                }
                            });
                            // The dialog appears only after both buttons are wired.
                            dialog.show();
                        } else {
                            Toast.makeText(context, R.string.no_internet_connection_toast, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        if (e.getMessage() != null) {
                            Log.e(getClass().getSimpleName(), e.getMessage());
                        }
                    }
                }
            });

            // The car picture slot is 4000/10000 of width by 1200/10000 of height: 432 by 230 on a
            // 1080 by 1920 screen.
            TLUtility.setLayoutParams(holder.imageCar, (screenWidth * 4000 / 10000), (screenHeight * 1200 / 10000));


            // Uses the same folder and file naming as the delete dialog, so both show the same
            // picture for a car.
            ContextWrapper cw = new ContextWrapper((Activity) context);
            File imagesFolder = cw.getDir("TravelLog", Context.MODE_PRIVATE);
            if (MyCarApplication.getCar() != null) {
                File image = new File(imagesFolder, "carModel_" + data.get(position).getCarId() + "_" + data.get(position).getMonthOfManufacture() + "_" + data.get(position).getYrOfManufacture() + ".png");
                if (!image.exists()) {
                    if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
                        holder.imageCar.setBackgroundResource(R.drawable.no_car_image);
                    } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
                        holder.imageCar.setBackgroundResource(R.drawable.no_bike_image);
                    }
                } else {
                    Bitmap myBitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
                    BitmapDrawable ob = new BitmapDrawable(view.getResources(), myBitmap);
                    holder.imageCar.setBackgroundDrawable(ob);
                }
            }

            RestClient.getApiService();
            String nextService = "";
            // A linear scan that stops at the first entry whose car id matches. With no match
            // nextService stays empty, and the row shows not_available.
            for (int page = 0; page < nextServiceList.size(); page++) {
                if (nextServiceList.get(page).getCarId() == data.get(position).getCarId()) {
                    nextService = nextServiceList.get(page).getDateString();
                    break;
                }
            }
            notifyDataSetChanged();
            // Both null and empty strings fall back to the not_available text.
            if (nextService != null && nextService.length() > 0) {
                holder.textNextServiceDetail.setText(nextService);
            } else {
                holder.textNextServiceDetail.setText(context.getResources().getString(R.string.not_available));
            }


            holder.textCarBrandName.setText(data.get(position).getBrand());

            holder.textCarModelName.setText(data.get(position).getModel());

            String carModel2 = data.get(position).getModel();
            // The model name is removed from the variant after both are lowercased. For example,
            // variant "City VX" with model "City" gives "city vx" with "city" removed, which is "
            // vx". replace removes every occurrence, and the shown text stays lowercase.
            holder.textCarVarientNametext.setText(data.get(position).getCarVariant().toLowerCase().replace(data.get(position).getModel().toLowerCase(), ""));
            Log.e("VarinteName=====", data.get(position).getCarVariant().toLowerCase().replace(data.get(position).getModel().toLowerCase(), ""));
            // The row car's current expenses are summed in a long, then cast to int for
            // getRupeeNotation and prefixed with the rs string and a space.
            long totalExpense = 0;
            List<Expense> currentExpenseList = Expense.getCurrentExpense(data.get(position).getCarId());
            for (int i = 0; i < currentExpenseList.size(); i++) {
                totalExpense = totalExpense + currentExpenseList.get(i).getCost();
            }

            String strTotalExpense = context.getResources().getString(R.string.rs) + " " + TLUtility.getRupeeNotation((int) totalExpense);
            holder.textTotalExpenses.setText(strTotalExpense);
            // The registration block is hidden when the number is null or empty, and shown with
            // the number otherwise.
            if (data.get(position).getCarRegistrationNumber() == null || data.get(position).getCarRegistrationNumber().isEmpty()) {
                holder.layoutRegistrationNumber.setVisibility(View.GONE);

            } else {
                holder.layoutRegistrationNumber.setVisibility(View.VISIBLE);
                holder.textRegistrationNumber.setText(data.get(position).getCarRegistrationNumber());

            }
        } catch (Exception e) {
            // Only non-null messages are logged, and the row is returned even when filling stopped
            // part way.
            if (e.getMessage() != null) {
                Log.e(getClass().getSimpleName(), e.getMessage());
            }
        }
        return rowView;
    }

    /**
     * Deletes at most one stored file for a single document receipt in CarBuddyDocuments under
     * external storage. Extensions are tried in the order png, pdf, doc, docx, txt, and only the
     * first one found is deleted. For example, car 5, document 12, name Insurance, index 0 is
     * checked first as carDocument_5_12_Insurance_0.png.
     */
    private void deleteDocFile(int carId, int DocumentId, String documentName, int imageNumber) {
        File file = new File(Environment.getExternalStorageDirectory(), "CarBuddyDocuments");
        // Creates the folder, with any parents, when it is absent.
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name parts are joined with underscores in this order: car id, document id, document
        // name, receipt index.
        File imageFile = new File(file, "carDocument_" + carId + "_" + DocumentId + "_" + documentName + "_" + imageNumber + ".png");
        if (imageFile.exists()) {
            imageFile.delete();

        } else {
            File pdfFile = new File(file, "carDocument_" + carId + "_" + DocumentId + "_" + documentName + "_" + imageNumber + ".pdf");
            if (pdfFile.exists()) {
                pdfFile.delete();

            } else {
                File docFile = new File(file, "carDocument_" + carId + "_" + DocumentId + "_" + documentName + "_" + imageNumber + ".doc");
                if (docFile.exists()) {
                    docFile.delete();

                } else {
                    File docxFile = new File(file, "carDocument_" + carId + "_" + DocumentId + "_" + documentName + "_" + imageNumber + ".docx");
                    if (docxFile.exists()) {
                        docxFile.delete();

                    } else {
                        File txtFile = new File(file, "carDocument_" + carId + "_" + DocumentId + "_" + documentName + "_" + imageNumber + ".txt");
                        if (txtFile.exists()) {
                            txtFile.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests the next service for a car by fuel type, car id and user id. It then writes either
     * a formatted date or the not_available text into the given TextView, on success and failure
     * alike.
     */
    private void fetchNextService(ApiService service, String fuelType, String carId, String userId, final TextView textViewNextServiceDate) {

        service.getNextService(fuelType, carId, userId).enqueue(new AbstractRestCallback<NextService>() {
            @Override
            public void success(final NextService body) {
                try {

                    if (body == null) {

                        textViewNextServiceDate.setText(context.getResources().getString(R.string.not_available));
                    } else {

                        // The body is written to JSON and read back, so the rest of this code
                        // works on a separate NextService object.
                        Gson gson = new Gson();
                        String json = gson.toJson(body);
                        NextService nextService = gson.fromJson(json, NextService.class);

                        // The next-service value is turned into a Date. Its deprecated getters
                        // give the day of month, a zero-based month that indexes
                        // TLConstants.MONTHS directly, and the year minus 1900, so 1900 is added
                        // back below.
                        Date date = new Date(nextService.getNextServiceDate());
                        int d = date.getDate();
                        int m = date.getMonth();
                        int y = date.getYear();

                        // The text is day, month name and four-digit year separated by spaces,
                        // with no zero padding on the day.
                        String nextServiceDate = String.valueOf(d + " " + TLConstants.MONTHS[m] + " " + (y + 1900));
                        textViewNextServiceDate.setText("" + nextServiceDate);
                    }

                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        Log.e(getClass().getSimpleName(), e.getMessage());
                    }
                }
            }

            @Override
            public void failure(RestError error) {
                try {
                    // A failed request shows not_available. Any exception while setting it is
                    // logged.
                    textViewNextServiceDate.setText(context.getResources().getString(R.string.not_available));

                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        Log.e(getClass().getSimpleName(), e.getMessage());
                    }
                }

            }
        });
    }


    /**
     * There are many models(Accord,Civic,City...) of same Brand(Honda) but different variants(Diesel(CDTi),petrol(EXi))
     * here we are separating all variants of model with respect to model name
     */

    private ArrayList<CarModel> getVariantData(ArrayList<CarModel> carModels, String carModel) {
        // Keeps the input order and compares model names with exact, case-sensitive equals. No
        // match gives an empty list.
        ArrayList<CarModel> variantList = new ArrayList<>();
        for (int i = 0; i < carModels.size(); i++) {
            if (carModels.get(i).getModel().equals(carModel)) {
                variantList.add(carModels.get(i));
            }
        }
        return variantList;
    }

    //here we are using the brands list which is comming from the brand api
    private ArrayList<CarBrand> matchBrandJson(ArrayList jsArray) {

        //iterating the brand list which is coming from brand api

        ArrayList<CarBrand> brandMapList = new ArrayList<>();
        // Each element is expected to be a list whose first value is a name and whose second is an
        // image URL. A null element sets bError and stops the scan, so brands after it are
        // dropped. Elements that are not ArrayList instances are skipped.
        for (int i = 0; i < jsArray.size(); i++) {

            Object arg = jsArray.get(i);

            // A new CarBrand is made for each element and kept only if it gets filled.
            CarBrand brandObj = new CarBrand();

            if (arg == null) {
                bError = true;
                break;
            }

            int j = 0;
            //here we are checking the instance of the ArrayList of the current index of the object
            if (arg instanceof ArrayList) {
                ArrayList arr = (ArrayList) arg;
                //here we are iterating the object value in the iterator
                for (Object obj : arr) {

                    // A null value ends this entry's scan, so only values read before it count.
                    if (obj == null) {
                        break;
                    }

                    if (j == 0) {
                        brandObj.setCarName(obj.toString());
                    }
                    if (j == 1) {
                        brandObj.setCarBrandImageUrl(obj.toString());
                    }
                    j = j + 1;
                }
                // Kept only when two or more values were read. [name, url] gives j = 2 and is
                // kept; [name] gives j = 1 and is dropped; [null, url] stops at j = 0. Values past
                // the second raise j but set nothing.
                if (j > 1) {
                    brandMapList.add(brandObj);
                }

            }
        }
        return brandMapList;
    }

    /**
     * Does nothing in dealer, demo and bike-dealer builds. Otherwise it starts brand selection
     * with the brand list as the carName extra. It then finishes the home wizard and manage-car
     * screens when they are live, and the activity behind this adapter's context.
     */
    private void goBrands(ArrayList<CarBrand> dataList) {

        if (!TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER) && !TLUtility.getAppType().equals(TLConstants.APP_NAME.CARBUDDY_DEMO) && !TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
            try {
                Intent intent1 = new Intent(context,
                        SelectCarBrandActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings back an existing brand screen in the task and
                // closes the activities above it, instead of stacking a new one.
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Gson gson = new Gson();
                // The list is passed whole as a Serializable extra, so its CarBrand items have to
                // be serializable for the intent to carry them.
                intent1.putExtra("carName", dataList);
                context.startActivity(intent1);
                // A separate try means a failure while finishing screens is only logged. The brand
                // screen already started stays open.
                try {
                    if (TLHomeWizardActivity.getActivity() != null) {
                        TLHomeWizardActivity.getActivity().finish();
                    }
                    if (ManageCarActivity.getActivity() != null) {
                        ManageCarActivity.getActivity().finish();
                    }
                    ((Activity) context).finish();
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        Log.e(getClass().getSimpleName(), e.getMessage());
                    }
                }

            } catch (Exception e) {
                if (e.getMessage() != null) {
                    Log.e(getClass().getSimpleName(), e.getMessage());
                }
            }
        }
    }

    /**
     * Holds the views of one row. getView looks them up and fills them for each row it builds.
     */
    public class Holder {

        RelativeLayout manageCarLinearLayout;
        RelativeLayout manageCarRelativeLayout_upcoming_services, manageCar_lineraLayout_manageExpenses;
        RelativeLayout layoutUpcomingServiceMain, layoutRegistrationNumber;
        RelativeLayout relativeLayout_manageCar_expenses, manageCarButtonsLayout, manageCarLineraLayout_Expenses_Service, manageCarRelativeLayoutCarModelDetail;
        RelativeLayout manageCarRelativeLayout;
        AutoResizeTextView textCarBrandName, textCarModelName, textCarVarientNametext, textupcomingServiceLabel, textNextServiceDetail, textTotalExpensesLabel, textTotalExpenses,
                textRegistrationNumber;
        TextView textlayoutRegistrationNumber;
        ImageView imageCar, deleteCar, editCar, circleService, circleExpense;

    }

}
