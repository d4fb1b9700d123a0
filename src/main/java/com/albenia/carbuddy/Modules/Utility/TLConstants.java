package com.albenia.carbuddy.Modules.Utility;

/**
 * App-wide constants and the few shared values the screens hand to each other through static
 * fields (the selected brand, the post enquiry car, the variant picked while editing a car).
 */
public class TLConstants {

    /**
     * The kind of app this build is; MyCarApplication maps the app_id string to one of these and
     * TLUtility.getAppType() reads it back.
     */
    public enum APP_NAME {
        CARBUDDY,
        CARBUDDY_CUTOUT,
        CARBUDDY_DEMO,
        DEALER,
        BIKE_DEALER
    }

    /**
     * Which content the know-your-car screens show; passed between them as a Serializable extra.
     * The detail screen shows an owner's manual category, a FAQ answer (how to), a troubleshooting
     * answer (fix yourself) or a do-it-yourself answer.
     */
    public enum KYC_TYPE {
        /**
         * Enum constants serialize by name, so renaming one changes what the extras carry.
         */
        KYC_TYPE_OWNERS_MANUAL,
        KYC_TYPE_QUICK_GUIDE,
        KYC_TYPE_HOW_TO,
        KYC_TYPE_FIX_YOURSELF,
        KYC_TYPE_DIY
    }

    /**
     * Set from app_id when the application starts; an unknown id keeps this default.
     */
    public static APP_NAME applicationName = APP_NAME.CARBUDDY;

    /**
     * Set from the appVersion string when the splash screen starts, and sent with the user's
     * details.
     */
    public static String appVersion = "";

    /**
     * Set from the google_analytic_id string when the application starts.
     */
    public static String ANALYTICS_PROPERTY_ID = "";

    /**
     * Key of the extra that carries the brand list (or one brand name) to the brand and model
     * screens. The same field is read as the brand of this build (the SvChevrolet flavor) where
     * no brand is passed: the application's brand and model map, the cancelled service entry
     * and the post enquiry model list.
     */
    public static final String GET_SELECTED_BRAND_INTENT_OBJECT = "Chevrolet";

    /**
     * The brand whose models are being shown, set by the model screens from the extra above.
     */
    public static String GET_SELECTED_BRAND_ADAPTER = "";

    /**
     * Variant picked on the manage-variant screen, sent once with the next car edit; 0 when none.
     */
    public static int SELECTED_VARIANT_ID = 0;

    /**
     * The car chosen for a post enquiry, filled by the selection screens and read back by the
     * enquiry forms.
     */
    public static String POST_ENQUIRY_CARBARND_NAME = "";
    /**
     * Like the brand name, these statics keep their values for the life of the process until a
     * screen overwrites them.
     */
    public static String POST_ENQUIRY_CARMODAL_NAME = "";
    public static String POST_ENQUIRY_CARVARIANT_NAME = "";
    public static int POST_ENQUIRY_CARVARIANT_ID = 0;

    /**
     * "yes" shows the pay button on completed service appointments.
     */
    public static final String SHOW_PAYMENT_BUTTON = "yes";

    /**
     * Set while the offers screen is opened from the side menu.
     */
    public static boolean isBimalBuild = false;

    /**
     * Short month names, indexed by the zero-based Calendar.MONTH.
     */
    public static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
            "Sep", "Oct", "Nov", "Dec"};
}
