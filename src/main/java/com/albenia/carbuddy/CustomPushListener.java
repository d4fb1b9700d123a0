/*
 * Intercepts push messages from the MoEngage library before the platform shows them, and copies
 * their content into the app's local database. isNotificationRequired runs first: it may update a
 * stored car's registration number, and it suppresses the notification when no car is stored or an
 * edit flag is set. onCreateNotification then matches the gcm_activityName extra against activity
 * class names. For each match it saves NotificationModel rows, updates ServiceRequestModel and
 * TrackService records, and updates the notification count or sends broadcasts before handing back
 * to the superclass builder. fetchData and saveServiceAppointmentNotification are its helpers, and
 * every path writes the shared timestamp field that keys each saved row.
 */
package com.albenia.carbuddy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.albenia.carbuddy.Modules.CarProfile.ManageCar.ManageCarActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Database.DBModel.NotificationModel;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceRequestModel;
import com.albenia.carbuddy.Modules.Database.DBModel.TrackService;
import com.albenia.carbuddy.Modules.Notification.NotificationActivity;
import com.albenia.carbuddy.Modules.Notification.ServerAsynck;
import com.albenia.carbuddy.Modules.Notification.iAsyncCaller;
import com.albenia.carbuddy.Modules.Offers.activity.OffersActivity;
import com.albenia.carbuddy.Modules.Utility.PreferenceUtils;
import com.albenia.carbuddy.Modules.Utility.TLPreference;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.bimal.BookService.Util;
import com.albenia.carbuddy.Modules.bimal.BookService.activity.ServiceAppointmentActivity;
import com.albenia.carbuddy.Modules.bimal.BookService.activity.ServiceDeliveredActivity;
import com.albenia.carbuddy.Modules.bimal.Breakdown.Activities.BreakdownActivity;
import com.moengage.config.ConfigurationProvider;
import com.moengage.push.PushMessageListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CustomPushListener extends PushMessageListener {

    /**
     * Shared by every branch below, so it holds only the timestamp of the most recent
     * notification; each detail fetch keeps the one its push had.
     */
    private String notificationUniqueTimeStamp;


    /**
     * Returning false suppresses display. The registration update runs before the suppression
     * checks, so a matching push changes the stored car even when no notification is shown.
     * Example: gcm_activityName equal to ManageCarActivity's class name, carId "12" and a
     * registrationNo update the first car with id 12; if no car has that id, nothing is saved.
     */
    @Override
    public boolean isNotificationRequired(Context context, Bundle extras) {

        if (extras.containsKey("gcm_activityName")) {
            String activityName = extras.getString("gcm_activityName");

            if (activityName != null && activityName.equals(ManageCarActivity.class.getName())) {
                if (extras.containsKey("carId")) {
                    String carId = extras.getString("carId");
                    if (extras.containsKey("registrationNo")) {
                        String registrationNumber = extras.getString("registrationNo");

                        Car.getAllCar();
                        // carId must parse as a decimal integer; otherwise Integer.valueOf throws
                        // NumberFormatException, and nothing in this method catches it.
                        List<Car> carArrayList = Car.getCarByCarId(Integer.valueOf(carId));
                        if (carArrayList != null && carArrayList.size() > 0) {

                            carArrayList.get(0).setCarRegistrationNumber(registrationNumber);
                            carArrayList.get(0).save();
                        }
                    }
                }
            }
        }

        // isFromEdit is read from the default shared preferences; while it is true, every push is
        // suppressed whatever its content.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isFromEditCar = pref.getBoolean("isFromEdit", false);
        Log.e("rtf", "isNotificationRequired called with size : " + Car.getAllCar().size() + " and isFromEditCar : " + isFromEditCar);
        // An empty car table suppresses every push. This check comes before the edit flag and
        // before the library's own decision.
        if (Car.getAllCar().size() == 0) {
            return false;
        }
        if (isFromEditCar) {
            return false;
        }

        // Only when both local checks pass does the superclass rule decide.
        boolean flag = super.isNotificationRequired(context, extras);

        return flag;
    }


    /**
     * Each branch compares gcm_activityName to a different class name, and one string can equal
     * only one of them, so at most one branch does work. The service branches return early when
     * their request is unknown. Every other path ends in the superclass builder, which produces
     * the notification actually shown.
     */
    @Override
    public NotificationCompat.Builder onCreateNotification(Context context, Bundle extras, ConfigurationProvider config) {

        if (extras != null &&extras.containsKey("gcm_activityName")) {
            String activityName = extras.getString("gcm_activityName");

            if (activityName != null && OffersActivity.class.getName().equals(activityName)) {

                String offerTitle = "";
                String offerDesc = "";
                String offerStartDate = "";
                String offerEndDate = "";
                // Offer rows use category 8 and store the same number as their type string, "8".
                // Offer extras that are absent stay empty strings.
                String notificationType = String.valueOf(8);
                if (extras.containsKey("offer_title")) {
                    offerTitle = extras.getString("offer_title");
                }
                if (extras.containsKey("offer_desc")) {
                    offerDesc = extras.getString("offer_desc");
                }
                if (extras.containsKey("offer_start_date")) {
                    offerStartDate = extras.getString("offer_start_date");
                }
                if (extras.containsKey("offer_end_date")) {
                    offerEndDate = extras.getString("offer_end_date");
                }

                String notificationDate = "";
                Date notificationDateTime = null;
                boolean notificationReadStatus = false;

                try {
                    Calendar c = Calendar.getInstance();
                    // The millisecond time becomes the row's unique timestamp, which is the key
                    // fetchData later searches by. Formatting and re-parsing with a seconds
                    // pattern gives a Date cut to whole seconds: 14:05:09.734 becomes
                    // 14:05:09.000.
                    notificationUniqueTimeStamp = "" + c.getTimeInMillis();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String formattedDate = df.format(c.getTime());

                    notificationDateTime = df.parse(formattedDate);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                notificationDate = TLUtility.getCurrentDateAndTime();
                // Offer rows carry the offer's start and end dates and use the description as
                // detail text; they have no detail URL.
                new NotificationModel.NotificationBuilder()
                        .notificationCategory(8)
                        .notificationTitle(offerTitle)
                        .notificationDetailText(offerDesc)
                        .notificationType(notificationType)
                        .notificationStartDate(offerStartDate)
                        .notificationEndDate(offerEndDate)
                        .notificationReadStatus(notificationReadStatus)
                        .notificationUniqueTimestamp(notificationUniqueTimeStamp)
                        .notificationDateTime(notificationDateTime)
                        .notificationDate(notificationDate)
                        .build().save();

                // Called only after the row has been saved.
                TLPreference.setNotificationCount(context);
            }
            if (activityName != null && activityName.equals(BreakdownActivity.class.getName())) {

                String breakdownCost = "";
                String serviceCenterName = "";
                String notificationType = "Breakdown";
                String notificationDate = "";
                Date notificationDateTime = null;
                boolean notificationReadStatus = false;
                // Breakdown pushes reuse generic keys. gcm_alert holds the cost, stored as detail
                // text, and gcm_webUrl holds the service center name, stored as the title.
                if (extras.containsKey("gcm_alert")) {
                    breakdownCost = extras.getString("gcm_alert");
                }
                if (extras.containsKey("gcm_webUrl")) {
                    serviceCenterName = extras.getString("gcm_webUrl");
                }

                notificationDate = TLUtility.getCurrentDateAndTime();


                try {
                    Calendar c = Calendar.getInstance();
                    notificationUniqueTimeStamp = "" + c.getTimeInMillis();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String formattedDate = df.format(c.getTime());

                    notificationDateTime = df.parse(formattedDate);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set to true on every breakdown push; this listener never clears it.
                PreferenceUtils.getInstance(context).saveBoolean("isScrollInBreakdown", true);


                // The row gets category 100 and type "Breakdown", apart from the 7, 8 and 9 used
                // elsewhere in this listener.
                new NotificationModel.NotificationBuilder()
                        .notificationCategory(100)
                        .notificationTitle(serviceCenterName)
                        .notificationDetailText(breakdownCost)
                        .notificationType(notificationType)
                        .notificationUniqueTimestamp(notificationUniqueTimeStamp)
                        .notificationDate(notificationDate)
                        .notificationReadStatus(notificationReadStatus)
                        .notificationDateTime(notificationDateTime)
                        .build().save();

            }


            // Computed for every push that carries gcm_activityName, including offers and
            // breakdowns, and it overwrites the timestamp those branches set. The string is split
            // at the literal hyphen in the pattern. For 3:07 PM, the first part is the month name,
            // day and year with a trailing space, and timeString is "Time: 3:07 PM". Both parts go
            // into the TrackService rows below.
            Calendar calendar = Calendar.getInstance();
            notificationUniqueTimeStamp = "" + calendar.getTimeInMillis();

            SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy -h:mm a");
            String formattedTime = sdf.format(calendar.getTime());
            String[] formattedTimeArry = formattedTime.split("-");

            String dateString = formattedTimeArry[0];
            String timeString = "Time: " + formattedTimeArry[1];

            if (activityName != null && activityName.equals(ServiceAppointmentActivity.class.getName())) {

                String serviceStatus = "";
                String serviceIdString = "";
                int serviceId = 0;
                String reason = "";
                String servicePersonName = "";
                String servicePersonNumber = "";
                // billAmountString stays null, not empty, when bill_amount is absent, and setCost
                // below then stores that null over any earlier cost.
                String billAmountString = null;
                String pickupTime = "";
                if (extras.containsKey("service_status")) {
                    serviceStatus = extras.getString("service_status");
                }
                if (extras.containsKey("service_id")) {
                    serviceIdString = extras.getString("service_id");
                }
                if (extras.containsKey("reason")) {
                    reason = extras.getString("reason");
                }


                if (extras.containsKey("pickup_time")) {
                    pickupTime = extras.getString("pickup_time");
                }

                // A missing or non-numeric service_id leaves serviceId at 0, and 0 is what the
                // request lookup then receives.
                try {
                    serviceId = Integer.parseInt(serviceIdString);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                //Getting Service Person Name and Number from the bundle
                if (extras.containsKey("servicepersonal_name")) {
                    servicePersonName = extras.getString("servicepersonal_name");
                }

                if (extras.containsKey("servicepersonal_number")) {
                    servicePersonNumber = extras.getString("servicepersonal_number");
                }

                if (extras.containsKey("bill_amount")) {
                    billAmountString = extras.getString("bill_amount");
                }

                // An unknown service id skips the local updates and only builds the notification.
                ServiceRequestModel serviceRequestModel = ServiceRequestModel.findServiceRequestByDetailId(serviceId);
                if (serviceRequestModel == null) {
                    return super.onCreateNotification(context, extras, config);
                }

                serviceRequestModel.setAppointmentStatus(serviceStatus);
                serviceRequestModel.setCost(billAmountString);
                // The priority is derived from the status by Util.getPriority and stored as its
                // decimal string.
                serviceRequestModel.setPriority(String.valueOf(Util.getPriority(serviceStatus)));
                serviceRequestModel.setCancelReason(reason);
                serviceRequestModel.setPickUpTime(pickupTime);
                // Person name and number are overwritten only when the push carries a non-empty
                // value, so details from an earlier push survive later status pushes that lack
                // them.
                if (servicePersonName != null && !servicePersonName.isEmpty()) {
                    serviceRequestModel.setServicePersonName(servicePersonName);
                }
                if (servicePersonNumber != null && !servicePersonNumber.isEmpty()) {
                    serviceRequestModel.setServicePersonNumber(servicePersonNumber);
                }
                serviceRequestModel.save();

                // The request's car id is passed straight to Car.getData, and the result's model,
                // variant and brand are copied into the TrackService row.
                Car car = Car.getData(serviceRequestModel.getCarId());

                // Each status push saves a new TrackService row holding the status, formatted date
                // and time, car details and the request's current pickup time, cancel reason, due
                // date and kms.
                new TrackService(serviceRequestModel.getCarId(),
                        serviceStatus, dateString, timeString,
                        car.getModel(), car.getCarVariant(),
                        serviceRequestModel.getServiceLangId(),
                        serviceId,
                        car.getBrand(),
                        serviceRequestModel.getPickUpTime(),
                        serviceRequestModel.getCancelReason(),
                        serviceRequestModel.getService_due_date(),
                        serviceRequestModel.getKms()).save();

                // Reads the status and person details just set on this same object, so the
                // notification row reflects this push.
                saveServiceAppointmentNotification(context, serviceRequestModel);

                //sending broadcast to UpdateServiceDetail to update the service details
                Intent intent = new Intent("UpdateServiceDetail");
                // Sent through the Context, so any receiver registered for this action gets it,
                // unlike the in-process LocalBroadcastManager event below.
                context.sendBroadcast(intent);

                // Sent for every appointment status push, not only for cancellations, and always
                // with message set to true.
                Intent serviceCanceledIntent = new Intent("Service Cancelled");
                serviceCanceledIntent.putExtra("message", true);
                LocalBroadcastManager.getInstance(context).sendBroadcast(serviceCanceledIntent);

            }

            // Delivery pushes update the status, priority, due date and kms. They leave cost,
            // reason, pickup time and person details as stored.
            if (activityName != null && activityName.equals(ServiceDeliveredActivity.class.getName())) {
                String serviceStatus = "";
                String serviceIdString = "";

                int serviceId = 0;
                String serviceDueDate = "";
                String kms = "";

                if (extras.containsKey("service_id")) {
                    serviceIdString = extras.getString("service_id");
                }

                try {
                    serviceId = Integer.parseInt(serviceIdString);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (extras.containsKey("service_status")) {
                    serviceStatus = extras.getString("service_status");
                }
                if (extras.containsKey("service_due_date")) {
                    serviceDueDate = extras.getString("service_due_date");
                }
                if (extras.containsKey("kms")) {
                    kms = extras.getString("kms");
                }

                // As in the appointment branch, a bad or missing service_id becomes 0 and a
                // missing request skips the local updates.
                ServiceRequestModel serviceRequestModel1 = ServiceRequestModel.findServiceRequestByDetailId(serviceId);
                if (serviceRequestModel1 == null) {
                    return super.onCreateNotification(context, extras, config);
                }

                // Status and priority are set the same way as in the appointment branch, so both
                // branches keep the priority in step with the status.
                serviceRequestModel1.setAppointmentStatus(serviceStatus);
                serviceRequestModel1.setPriority(String.valueOf(Util.getPriority(serviceStatus)));
                serviceRequestModel1.setService_due_date(serviceDueDate);
                serviceRequestModel1.setKms(kms);
                serviceRequestModel1.save();

                // Here the notification row is saved before the TrackService row, which is the
                // reverse of the appointment branch.
                saveServiceAppointmentNotification(context, serviceRequestModel1);

                Car car = Car.getData(serviceRequestModel1.getCarId());
                new TrackService(serviceRequestModel1.getCarId(),
                        serviceStatus, dateString, timeString,
                        car.getModel(), car.getCarVariant(),
                        serviceRequestModel1.getServiceLangId(),
                        serviceId,
                        car.getBrand(),
                        serviceRequestModel1.getPickUpTime(),
                        serviceRequestModel1.getCancelReason(),
                        serviceRequestModel1.getService_due_date(),
                        serviceRequestModel1.getKms()).save();

                // Records that a delivery happened and for which service id. A later delivery
                // overwrites the id, and nothing in this listener resets service_delivered.
                PreferenceUtils.getInstance(context).saveBoolean("service_delivered", true);
                PreferenceUtils.getInstance(context).saveInteger("service_id", serviceId);


                //sending broadcast to UpdateServiceDetail to update the service details
                Intent intent = new Intent("UpdateServiceDetail");
                context.sendBroadcast(intent);

                Intent serviceDeliveredIntent = new Intent("Service Delivered");
                serviceDeliveredIntent.putExtra("message", true);
                LocalBroadcastManager.getInstance(context).sendBroadcast(serviceDeliveredIntent);

            }

            // Whether notificationImageURL is present picks the case. With it, the push is a
            // content notification; without it, the push is a service notification tied to
            // service_id.
            if (activityName != null && activityName.equals(NotificationActivity.class.getName())) {
                String notificationImageURL;
                int notificationCategory = 0;
                String notificationTitle = "";
                String notificationDetailURL = "";
                String notificationType = "";
                Date notificationDateTime = null;
                String notificationDate = "";
                boolean notificationReadStatus = false;

                if (extras.containsKey("notificationImageURL")) {
                    notificationImageURL = extras.getString("notificationImageURL");
                    if (extras.containsKey("notificationCategory")) {
                        // This parse is not wrapped in a try, unlike the service id parses, so
                        // notificationCategory must be a numeric string.
                        notificationCategory = Integer.parseInt(extras.getString("notificationCategory"));
                    }
                    if (extras.containsKey("notificationTitle")) {
                        notificationTitle = extras.getString("notificationTitle");

                    }

                    if (extras.containsKey("notificationDetailURL")) {
                        notificationDetailURL = extras.getString("notificationDetailURL");
                    }

                    if (extras.containsKey("notificationType")) {
                        notificationType = extras.getString("notificationType");
                    }



                    notificationDate = TLUtility.getCurrentDateAndTime();


                    try {
                        Calendar c = Calendar.getInstance();
                        notificationUniqueTimeStamp = "" + c.getTimeInMillis();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String formattedDate = df.format(c.getTime());

                        notificationDateTime = df.parse(formattedDate);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The fetch is started before the row is saved, and its result arrives
                    // asynchronously. The row is saved with null detail text, which the callback
                    // fills in by finding the row through the timestamp set just above.
                    fetchData(notificationDetailURL);
                    new NotificationModel.NotificationBuilder()
                            .notificationCategory(notificationCategory)
                            .notificationImageURL(notificationImageURL)
                            .notificationTitle(notificationTitle)
                            .notificationDetailURL(notificationDetailURL)
                            .notificationDetailText(null)
                            .notificationType(notificationType)
                            .notificationUniqueTimestamp(notificationUniqueTimeStamp)
                            .notificationDate(notificationDate)
                            .notificationReadStatus(notificationReadStatus)
                            .notificationDateTime(notificationDateTime)
                            .build().save();

                    // Updated only on the path where the row has been saved.
                    TLPreference.setNotificationCount(context);
                } else {

                    String serviceIdString = "";

                    int serviceId = 0;
                    notificationDateTime = null;
                    String carBrandName;
                    String carModelName;

                    notificationDate = TLUtility.getCurrentDateAndTime();


                    try {
                        Calendar c = Calendar.getInstance();
                        notificationUniqueTimeStamp = "" + c.getTimeInMillis();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String formattedDate = df.format(c.getTime());

                        notificationDateTime = df.parse(formattedDate);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Type "9" is the default unless the push supplies notificationType, while the
                    // category saved below is always 9.
                    notificationType = String.valueOf(9);

                    if (extras.containsKey("service_id")) {
                        serviceIdString = extras.getString("service_id");
                    }

                    try {
                        serviceId = Integer.parseInt(serviceIdString);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    if (extras.containsKey("gcm_title")) {
                        notificationTitle = extras.getString("gcm_title");
                    }

                    if (extras.containsKey("notificationDetailURL")) {
                        notificationDetailURL = extras.getString("notificationDetailURL");
                    }
                    if (extras.containsKey("notificationType")) {
                        notificationType = extras.getString("notificationType");
                    }
                    ServiceRequestModel serviceRequestModel = new ServiceRequestModel();

                    // The empty model created above is discarded; the lookup result is what gets
                    // used, and if missing the local record is skipped.
                    serviceRequestModel = ServiceRequestModel.findServiceRequestByDetailId(serviceId);
                    if (serviceRequestModel == null) {
                        return super.onCreateNotification(context, extras, config);
                    }

                    // Joined as variant, space, model, so "X" and "Y" give "X Y". Unlike
                    // saveServiceAppointmentNotification, this path does not check whether the
                    // variant already appears in the model.
                    carBrandName = serviceRequestModel.getCarVariant();
                    carModelName = serviceRequestModel.getCarModel();
                    fetchData(notificationDetailURL);
                    new NotificationModel.NotificationBuilder()
                            .notificationCategory(9)
                            .notificationTitle(notificationTitle)
                            .notificationDetailURL(notificationDetailURL)
                            .notificationType(notificationType)
                            .notificationDate(notificationDate)
                            .notificationUniqueTimestamp(notificationUniqueTimeStamp)
                            .notificationReadStatus(notificationReadStatus)
                            .serviceAppointmentCarName(carBrandName + " " + carModelName)
                            .carId(serviceRequestModel.getCarId())
                            .notificationDateTime(notificationDateTime)
                            .build().save();

                    TLPreference.setNotificationCount(context);

                }

            }

        }

        // Reached whenever no branch returned early, including pushes without gcm_activityName or
        // with a name that matches no branch.
        assert extras != null;
        NotificationCompat.Builder builder = super.onCreateNotification(context, extras, config);
        return builder;
    }

    /**
     * Copies the timestamp field into a final local at call time, so a later push that overwrites
     * the field cannot send this response to another row. ServerAsynck requests mAPI and passes
     * its result string to onComplete, which stores it as the detail text of the row with that
     * timestamp.
     */
    private void fetchData(String mAPI) {
        final String timeStamp = notificationUniqueTimeStamp;
        ServerAsynck mServerAsynck = new ServerAsynck(mAPI, new iAsyncCaller() {
            @Override
            public void onComplete(String jsonResponse) {
                // Assumes the push's row has been saved; an empty result throws
                // IndexOutOfBoundsException.
                NotificationModel mModel = (NotificationModel) NotificationModel.findNotificationByTimeStamp(timeStamp).get(0);
                mModel.setNotificationDetailText(jsonResponse);
                mModel.save();
            }
        });
        mServerAsynck.execute();
    }


    /**
     * Saves one category 7 row, with type "7" and read status false, describing the request's
     * current state. The status text is "Service " followed by the appointment status, so
     * "Delivered" gives "Service Delivered". The method sets the shared timestamp itself, so it
     * does not depend on the value left by the caller.
     */
    private void saveServiceAppointmentNotification(Context context, ServiceRequestModel serviceRequestModel) {

        int notificationCategory = 7;
        String notificationType = String.valueOf(notificationCategory);
        Date notificationDateTime = null;
        String notificationDate = TLUtility.getCurrentDateAndTime();
        boolean notificationReadStatus = false;

        try {
            Calendar c = Calendar.getInstance();
            notificationUniqueTimeStamp = "" + c.getTimeInMillis();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String formattedDate = df.format(c.getTime());
            notificationDateTime = df.parse(formattedDate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String carBrandName = serviceRequestModel.getCarVariant();
        String carModelName = serviceRequestModel.getCarModel();

        // If the model name already contains the variant string, the model alone is the car name;
        // otherwise the two are joined. Variant "X" with model "X Plus" gives "X Plus", and
        // variant "LT" with model "Sedan" gives "LT Sedan". An empty variant always matches and
        // gives the model alone.
        if (carModelName.contains(carBrandName)) {

            new NotificationModel.NotificationBuilder()
                    .notificationCategory(notificationCategory)
                    .notificationType(notificationType)
                    .notificationUniqueTimestamp(notificationUniqueTimeStamp)
                    .notificationDate(notificationDate)
                    .notificationReadStatus(notificationReadStatus)
                    .notificationDateTime(notificationDateTime)
                    .serviceAppointmentCarName(carModelName)
                    .serviceAppointmentStatus("Service " + serviceRequestModel.getAppointmentStatus())
                    .carId(serviceRequestModel.getCarId())
                    .servicePersonName(serviceRequestModel.getServicePersonName())
                    .servicePersonNumber(serviceRequestModel.getServicePersonNumber())
                    .build().save();
        } else {

            new NotificationModel.NotificationBuilder()
                    .notificationCategory(notificationCategory)
                    .notificationType(notificationType)
                    .notificationUniqueTimestamp(notificationUniqueTimeStamp)
                    .notificationDate(notificationDate)
                    .notificationReadStatus(notificationReadStatus)
                    .notificationDateTime(notificationDateTime)
                    .serviceAppointmentCarName(carBrandName + " " + carModelName)
                    .serviceAppointmentStatus("Service " + serviceRequestModel.getAppointmentStatus())
                    .carId(serviceRequestModel.getCarId())
                    .servicePersonName(serviceRequestModel.getServicePersonName())
                    .servicePersonNumber(serviceRequestModel.getServicePersonNumber())
                    .build().save();
        }
        // Called once for each saved row, after whichever of the two rows was built.
        TLPreference.setNotificationCount(context);
    }
}
