/*
 * Holds the shared keys and fixed values for the Offers module's API calls. These include request
 * parameter names such as WEBSITE_ID and LANG_CODE, which OffersActivity puts into its request
 * map, appointment status texts with matching priority numbers, image field names, a notification
 * id and a maps URL prefix. As interface fields they are all implicitly public, static and final,
 * so callers read them as ApiConstants.NAME.
 */
package com.albenia.carbuddy.Modules.Offers;

public interface ApiConstants{    
    String PASSWORD = "YOUR_API_PASSWORD";
    String USERNAME = "appapi";
    String LANG_CODE = "lang_code";
    String CAR_ID = "car_id";
    String CUSTOMER_ID = "cust_id";
    String ANDROID = "android";
    String SERVICE_ID = "service_id";
    String GCM_REGISTRATION_ID = "registration_id";
    String TYPE = "type";
    String DEVICE_ID = "device_id";
    String SERVICE_LANG_ID = "service_lang_id";
    String SERVICE_DATE = "service_date";
    String PICKUP_ADDRESS = "pickup_address";
    String PICKUP_ADDRESS_LINE2 = "pickup_address_line2";
    String PICKUP_CITY = "pickup_city";
    String PICKUP_STATE = "pickup_state";
    String PICKUP_POST_CODE = "pickup_post_code";
    String EMAIL = "email";
    /**
     * Unlike most keys this one is camel case; MOBILE_NO below is a separate key whose text is
     * mobile_no.
     */
    String MOB_NUMBER = "mobNumber";
    /**
     * The constant is named for pickup, but its key text is service_time.
     */
    String PICKUP_TIME = "service_time";
    String REQUIRE_PICKUP = "require_pickup";
    /**
     * These are status texts; CHECKED_IN has the same text as CAR_CHECKED_IN further down.
     */
    String COMPLETE = "Complete";
    String DELIVERED = "Delivered";
    String CANCEL = "Cancelled";
    String CONFIRMED = "Confirmed";
    String REQUESTED = "Requested";
    String CHECKED_IN = "CarCheckedIn";

    String WEBSITE_ID = "website_id";
    String VERIFICATION_CODE = "verification_code";
    String GEO_lOC_URL = "geo_loc_url";
    String MOBILE_NO = "mobile_no";
    String EXPENSE_TYPE = "expense_type";
    String EXPENSE_DATE = "expense_date";
    String EXPENSE_NOTES = "expense_notes";
    String EXPENSE_ODOMETER = "odometer";
    /**
     * The expense image is sent under the key document.
     */
    String EXPENSE_IMAGE = "document";
    String COST = "cost";

    String REGISTRATION_IMAGE = "registration";
    String LICENSE_IMAGE = "license";
    String INSURANCE_IMAGE = "insurance";
    String POLLUTION_IMAGE = "pollution";
    String LOAN_IMAGE = "loan";
    String QUOTE_IMAGE = "quote_image";

    String VEHICLE_REGISTRATION_NO = "vehicle_registration_no";
    String VEHICLE_IDENTIFICATION_NO = "vehicle_identification_no";
    String VEHICLE_REGISTRATION_DATE = "vehicle_registration_date";
    String LICENSE_EXPIRY = "license_expiry";
    String INSURANCE_EXPIRY = "insurance_expiry";
    String PUC_EXPIRY = "puc_expiry";
    String LOAN_PROVIDER = "loan_provider";
    String LOAN_EMI_COST = "loan_emi_cost";
    String LOAN_EMI_DATE = "loan_emi_date";
    String INSURANCE_PROVIDER = "insurance_provider";

    int APPOINTMENT_NOTIFICATION_ID = 1001;
    /**
     * There is one priority per status above, matched by name, numbered from 1 for cancelled up to
     * 6 for requested.
     */
    int PRIORITY_CANCEL = 1;
    int PRIORITY_DELIVERED = 2;
    int PRIORITY_COMPLETE = 3;
    int PRIORITY_CHECKED_IN = 4;
    int PRIORITY_CONFIRMED = 5;
    int PRIORITY_REQUESTED = 6;

    String NAME = "name";
    String COMMENT = "comment";
    String RATING = "rating";
    String OUTLET_ID = "outlet_id";
    String DEALER_WEBSITE_ID = "dealerWebsiteId";
    String SOURCE = "source";
    String SOURCE_CODE = "source_code";

    /**
     * Ends in a question mark so a query string can be appended directly.
     */
    String NAVIGATION_URL = "http://maps.google.com/maps?";

    String CAR_CHECKED_IN = "CarCheckedIn";
    String BIKE_CHECKED_IN = "BikeCheckedIn";

    String CAR_VARIANT = "car_variant";
    String CAR_MODEL = "car_model";

    String CANCEL_REASON = "reason";
}
