/*
 * Static helpers used across the app: they format amounts and dates, read device, account and
 * location details, size and animate views, and build dialogs. getCity and GetPostalCode use
 * GPSTracker and Geocoder to look up the current place, and getCity also saves the result into
 * AppConfig. The expense date dialog writes the static day bounds and keeps its picker selections
 * in one-element arrays that its listeners share. writeToTempFile and readTempFile share the
 * private file "temp.txt". getDateTimeDifference depends on the exact "yyyy-MM-dd HH:mm:ss" text
 * that getCurrentDateAndTime produces. A dialog returned by showProgressDialog is meant to be
 * closed later through hideProgressDialog.
 */
package com.albenia.carbuddy.Modules.Utility;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.albenia.carbuddy.Modules.AboutCar.Views.TLKYCActivity;
import com.albenia.carbuddy.Modules.AboutCar.Views.TLKYCDetailActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.AppConfig;
import com.albenia.carbuddy.Modules.Database.DBModel.ServiceCenterModel;
import com.albenia.carbuddy.Modules.Document.Views.DocumentHomeActivity;
import com.albenia.carbuddy.Modules.Document.Views.DocumentsDatePicker;
import com.albenia.carbuddy.Modules.Expense.TLExpenseViewActivity;
import com.albenia.carbuddy.Modules.Locator.LocatorDetailListActivity;
import com.albenia.carbuddy.Modules.Locator.LocatorHomeActivity;
import com.albenia.carbuddy.Modules.Locator.LocatorMapActivity;
import com.albenia.carbuddy.Modules.Locator.LocatorViewAllMarkerActivity;
import com.albenia.carbuddy.Modules.Notification.NotificationActivity;
import com.albenia.carbuddy.Modules.Notification.NotificationDetailActivity;
import com.albenia.carbuddy.Modules.ServiceAndMaintenance.Views.ServiceComponentListActivity;
import com.albenia.carbuddy.Modules.ServiceAndMaintenance.Views.ServiceDetailActivity;
import com.albenia.carbuddy.Modules.ServiceAndMaintenance.Views.ServiceHomeActivity;
import com.albenia.carbuddy.Modules.bimal.Breakdown.Async.DistanceCalculatorTask;
import com.albenia.carbuddy.Modules.bimal.Breakdown.Interfaces.ServiceCentreUpdatedInterface;
import com.albenia.carbuddy.Modules.network.GPSTracker;
import com.albenia.carbuddy.Modules.quickGuide.views.QuickGuideActivity;
import com.albenia.carbuddy.Modules.quickGuide.views.QuickGuideFullAnswerActivity;
import com.albenia.carbuddy.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The class has only static members and static state, so callers never create an instance.
 */
@SuppressWarnings("SameParameterValue")
public class TLUtility {
    /**
     * Title-case month abbreviations indexed 0 to 11, which is the same numbering as
     * Calendar.MONTH and Date.getMonth().
     */
    public static final String []
            MONTH = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
    /**
     * Day-wheel bounds for the expense date dialog. They are static, so each call to
     * showAddExpenseVaildCalendar overwrites the values left by the previous call.
     */
    static int dMaxValue, dMinValue;
    /**
     * Controls debugLog. While it is true, every debugLog call with a non-null tag and message
     * reaches Logcat.
     */
    private static boolean isDebug = true;
    /**
     * Upper-case copy of the month abbreviations, in the same 0 to 11 order as MONTH.
     */
    public static String[] month = {"JAN","FEB","MAR","APR","MAY","JUN","JUL","AUG","SEP","OCT","NOV","DEC"};

    /**
     * Formats a whole amount with grouping separators taken from the pattern. The default locale
     * supplies the separator character, and the final group "##0" makes sure at least one digit is
     * printed, so 0 becomes "0".
     */
    public static String getRupeeNotation(int amount) {
       return new DecimalFormat("##,##,##,##0").format(amount);
    }
    /**
     * Uses the same pattern as getRupeeNotation, so the two methods give identical text for the
     * same amount.
     */
    public static String convertToRupeeCost(int amount){
      return new DecimalFormat("##,##,##,##0").format(amount);
    }
    /**
     * Removes every comma so the text can be parsed as a number again, for example "1,23,456"
     * becomes "123456". Any other grouping character is left in place.
     */
    public static String convertRupeeNotationToAmount(String amount){
        return amount.replace(",","");
    }

    public static void displayExpenses(String caller) {

    }

    /**
     * Returns the number of days in a month. The month is 0-based, as from Calendar or
     * Date.getMonth(), and the year must be the full four-digit year. The first parameter is
     * ignored when computing the result.
     */
    public static int getdMaxValue(int dMaxValue, int sel_month, int sel_year) {
        int day;
        // With 0-based months, indices 3, 5, 8 and 10 are April, June, September and November, the
        // 30-day months. Every other month starts at 31.
        day = (sel_month == 3 || sel_month == 5 || sel_month == 8
                || sel_month == 10 ) ? 30 : 31;
        // Index 1 is February. It is handled after the general rule, so it replaces the 31 chosen
        // above.
        if (sel_month == 1) {
            // Gregorian leap rule: 2000 passes the divisible-by-400 test and gets 29 days, while
            // 1900 fails the century test and gets 28.
            day = ((sel_year%4 == 0 && sel_year%100 != 0)
                    || sel_year%400 == 0)
                    ? 29 : 28;
        }
        return day;
    }

    /**
     * Reads an asset file into a single string. On an IOException it returns "" rather than the
     * partial text read so far.
     */
    public static String readFileFromAssets(Context mContext, String filename) {
        StringBuilder fileData = new StringBuilder("");
        try {
            InputStreamReader inputStreamReader =
                    new InputStreamReader(mContext.getAssets().open(filename));
            BufferedReader reader = new BufferedReader(inputStreamReader);

            String currentLine;
            // readLine removes line terminators and nothing puts them back, so a file with the
            // lines "a" and "b" becomes "ab".
            while((currentLine = reader.readLine()) != null) {
                fileData.append(currentLine);
            }


        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }

        return fileData.toString();
    }

    /**
     * Reads the size through the activity's WindowManager display. The argument must be an
     * Activity, which is why the animation helpers cast their Context.
     */
    public static int getDeviceScreenWidth(Activity activity) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * Gives the height counterpart of getDeviceScreenWidth, measured the same way from
     * Display.getSize.
     */
    public static int getDeviceScreenHight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    /**
     * Changes only the dimensions that are not zero, so passing 0 keeps the current width or
     * height. This method cannot set a size to 0. The view must already have layout params,
     * because they are edited in place and then set again to trigger a new layout.
     */
    public static void setLayoutParams(View view, int width, int height) {
        ViewGroup.LayoutParams imageViewCrossParams = view.getLayoutParams();
        if(height != 0)
            imageViewCrossParams.height = height;
        if(width != 0)
            imageViewCrossParams.width = width;
        view.setLayoutParams(imageViewCrossParams);

    }

    /**
     * Replaces the view's layout params with new RelativeLayout params built from the size, the
     * margins and the chosen rules. Any earlier params or rules are discarded. The view's parent
     * must be a RelativeLayout for these rules to have any effect.
     */
    public static void setRelativeLayoutMargins(View view,int width, int height, int left, int top, int right, int bottom,
                                                Boolean alignParentLeft, Boolean alignParentTop, Boolean alignParentRight,
                                                Boolean alignParentBottom, Boolean centerVertical, Boolean centerHorizontal,
                                                View above, View below, View rightof, View leftof) {
        RelativeLayout.LayoutParams layoutContactDetailsParams =
                new RelativeLayout.LayoutParams(width, height);

        layoutContactDetailsParams.setMargins(left, top, right,bottom);
        // The Boolean flags are unboxed when tested, so each one must be non-null. A null flag
        // throws a NullPointerException here.
        if(alignParentLeft)
            layoutContactDetailsParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        if(alignParentTop)
            layoutContactDetailsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        if(alignParentRight)
            layoutContactDetailsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        if(alignParentBottom)
            layoutContactDetailsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        if(centerVertical)
            layoutContactDetailsParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        if(centerHorizontal)
            layoutContactDetailsParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Relative anchors refer to the other view by its id, so an anchor view needs an id set.
        // Passing null for an anchor skips that rule.
        if(above != null)
            layoutContactDetailsParams.addRule(RelativeLayout.ABOVE, above.getId());
        if(below != null)
            layoutContactDetailsParams.addRule(RelativeLayout.BELOW, below.getId());
        if(rightof != null)
            layoutContactDetailsParams.addRule(RelativeLayout.RIGHT_OF, rightof.getId());
        if(leftof != null)
            layoutContactDetailsParams.addRule(RelativeLayout.LEFT_OF, leftof.getId());

        view.setLayoutParams(layoutContactDetailsParams);
    }

    /**
     * Splits the time from date1 to date2 into whole units from days down to nanoseconds. The
     * LinkedHashMap keeps that order. For example, 90061001 ms gives DAYS 1, HOURS 1, MINUTES 1,
     * SECONDS 1, MILLISECONDS 1, and 0 for the two smaller units.
     */
    public static Map<TimeUnit, Long> computeDiff(Date date1, Date date2) {
        long diffInMillies = date2.getTime() - date1.getTime();

        List<TimeUnit> units = new ArrayList<TimeUnit>(EnumSet.allOf(TimeUnit.class));
        // TimeUnit declares its constants from NANOSECONDS up to DAYS. Reversing the list makes
        // the loop take the largest unit first, so each smaller unit only receives what is left
        // over.
        Collections.reverse(units);

        Map<TimeUnit,Long> result = new LinkedHashMap<TimeUnit,Long>();
        long milliesRest = diffInMillies;
        for ( TimeUnit unit : units ) {
            // convert truncates, so only whole units are counted. Subtracting their milliseconds
            // leaves the remainder for the next unit. A negative difference gives negative counts.
            long diff = unit.convert(milliesRest,TimeUnit.MILLISECONDS);
            long diffInMilliesForUnit = unit.toMillis(diff);
            milliesRest = (milliesRest - diffInMilliesForUnit);
            result.put(unit,diff);
        }
        return result;
    }

    /**
     * "110001" is the fallback when there is no fix or no postal code. A fix with latitude or
     * longitude exactly 0 counts as no fix. If the geocoder throws, the fallback is returned.
     */
    public static String GetPostalCode(Context context)
    {
        String postalCode = "110001";
        Geocoder gcd = new Geocoder(context, Locale.getDefault());
        double longitude = 0;
        double latitiude = 0;
        // The tracker decides whether a fix is available. Without one, both coordinates stay 0,
        // and the check below then skips the geocoder.
        GPSTracker gps = new GPSTracker(context);
        if (gps.canGetLocation()) {
            latitiude = gps.getLatitude();
            longitude = gps.getLongitude();
        }

        try {
            // Coordinates are only looked up when both are non-zero. A single zero coordinate
            // counts the same as having no fix.
            if ((longitude != 0) && (latitiude != 0)) {
                List<Address> addresses = gcd.getFromLocation(latitiude, longitude, 1);
                if((addresses != null) && !addresses.isEmpty() && (addresses.get(0)!= null))
                    postalCode = addresses.get(0).getPostalCode();
            }

        }  catch (Exception e) {
            postalCode = "110001";
        }
        // Address.getPostalCode can return null, so a found address with no postal code still
        // gives the fallback.
        if(postalCode == null)
            postalCode = "110001";
        return postalCode;
    }
    /**
     * The city from R.string.defaultCity is kept only when a fix exists but the geocoder finds no
     * address. With no fix the city becomes "", and on an exception the default city is returned
     * before AppConfig is touched.
     */
    public static String getCity(Context mContext){
        // Starts from the localized default city. This value survives only when a fix exists but
        // the geocoder returns no address.
        String cityName = mContext.getString(R.string.defaultCity);
        Geocoder gcd = new Geocoder(mContext, Locale.getDefault());
        double longitude = 0;
        double latitiude = 0;
        GPSTracker gps = new GPSTracker(mContext);
        if (gps.canGetLocation()) {
            latitiude = gps.getLatitude();
            longitude = gps.getLongitude();
        }
        try {
            if ((longitude != 0) && (latitiude != 0)) {
                // Asks for at most one address. getLocality can be null, and a null locality is
                // saved and returned as it is.
                List<Address> addresses = gcd.getFromLocation(latitiude, longitude, 1);
                if((addresses != null) && !addresses.isEmpty() && (addresses.get(0)!= null))
                    cityName = addresses.get(0).getLocality();
            }
            else{
                cityName = "";
            }
        }  catch (Exception e) {
            cityName = mContext.getString(R.string.defaultCity);
            return cityName;
        }
        // update location
        Date mToday = new Date();
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(mToday);
        // Every path that reaches this point, including the "" case for no fix, overwrites the
        // stored city and stamps today's date as "yyyy-MM-dd" before saving the config.
        AppConfig tl_appConfig = AppConfig.getAppConfigValue();
        tl_appConfig.setCity(cityName);
        tl_appConfig.setCityUpdateDate(currentDate);
        tl_appConfig.save();

        return cityName;
    }

    public static String getPlatform() {
        return "Android";
    }

    public static String getAndroidBuildVersionRelease(){
        return Build.VERSION.RELEASE;
    }

    /**
     * Upper-cases only the first character and leaves the rest as given. For example, "abc"
     * becomes "Abc", and null or "" becomes "".
     */
    public static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Adds the manufacturer in front of the model unless the model text already starts with it.
     * This check is case-sensitive. For example, manufacturer "maker" and model "T1" give "Maker
     * T1", while model "maker T1" gives "Maker T1" without a repeated prefix.
     */
    public static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model + "";
        }
    }

    public static String getEmail(Context mContext) {
        AccountManager accountManager = AccountManager.get(mContext);
        Account account = getAccount(accountManager);
        return (account == null) ? "" : account.name;
    }

    /**
     * Returns the first account of type "com.google", or null when the device has none. getEmail
     * turns that null into "".
     */
    public static Account getAccount(AccountManager accountManager) {
        Account[] accounts = accountManager.getAccountsByType("com.google");
        Account account;
        if (accounts.length > 0) {
            account = accounts[0];
        } else {
            account = null;
        }
        return account;
    }

    /**
     * Joins the name of every "com.google" account after the first one, separated by ", ". For
     * example, accounts a, b and c give "b, c". With one account or none, the result is "".
     */
    public static String getSecAccount(AccountManager accountManager) {
        Account[] accounts = accountManager.getAccountsByType("com.google");
        String alt_accounts = "";
        if (accounts.length > 0) {
            for (int i = 0; i < accounts.length; i++) {
                if (i != 0) {
                    if (i == 1) {
                        alt_accounts = alt_accounts + accounts[i].name;
                    } else {
                        alt_accounts = alt_accounts + ", " + accounts[i].name;
                    }
                }
            }
        }
        return alt_accounts;
    }

    public static String getPhoneNumber(Context mContext) {
        TelephonyManager mTelephonyMgr;
        mTelephonyMgr = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // getLine1Number is called once for the null check and once more for the return value. If
        // neither a manager nor a number is available, the method returns "".
        if (mTelephonyMgr != null
                && mTelephonyMgr.getLine1Number() != null) {
            return mTelephonyMgr.getLine1Number();
        } else {
            return "";
        }
    }

    /**
     * Delegates to ConnectionDetector and returns its answer unchanged.
     */
    public static Boolean internetCheck(Context mContext) {
        return ConnectionDetector.isConnectingToInternet(mContext);
    }
    /**
     * Build.MANUFACTURER is turned into "" when null, so callers can concatenate the result
     * without a check.
     */
    public static String getDeviceManufacturer() {
        String deviceMan = Build.MANUFACTURER;
        if (deviceMan == null) {
            deviceMan = "";
        }
        return deviceMan;

    }

    /**
     * Returns the OS release string, with "" in place of null, for the same reason as
     * getDeviceManufacturer.
     */
    public static String getDeviceOs() {
        String myVersion = Build.VERSION.RELEASE;
        if (myVersion == null) {
            myVersion = "";
        }
        return myVersion;

    }


    /**
     * Writes the text to the app-private "temp.txt". MODE_PRIVATE without the append flag replaces
     * any earlier content, so only the latest value is kept. Failures are printed and otherwise
     * ignored.
     */
    public static void writeToTempFile(Context context,String value){

        try {
            FileOutputStream fos = context.openFileOutput("temp.txt", Context.MODE_PRIVATE);

            // getBytes uses the platform default charset. readTempFile decodes the bytes as UTF-8.
            fos.write(value.getBytes());

            fos.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Returns the whole content of "temp.txt", or "" if the file cannot be opened or read. This
     * includes the case where writeToTempFile has never run.
     */
    public static String readTempFile(Context context){
        String value="";
        try {
            FileInputStream fis = context.openFileInput("temp.txt");

            // available() is used as the file length, and the buffer is filled by a single read
            // call. The result relies on that call reading all of the bytes.
            int size = fis.available();

            byte[] buffer = new byte[size];

            fis.read(buffer);

            fis.close();

            value = new String(buffer, "UTF-8");


        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Slides the image in from one screen width to the right back to its laid-out position over
     * one second, speeding up as it goes. setFillAfter keeps it at the end position after the
     * animation.
     */
    public static void moveCarFromRightToLeft(Context context,ImageView img_animation) {
        int deviceScreenWidth = TLUtility.getDeviceScreenWidth((Activity) context);

        TranslateAnimation transitionAnimation =
                new TranslateAnimation(deviceScreenWidth, 0,
                                        0,0);

        transitionAnimation.setDuration(1000);
        transitionAnimation.setFillAfter(true);
        transitionAnimation.setInterpolator(new AccelerateInterpolator());
        img_animation.startAnimation(transitionAnimation);

    }

    /**
     * Raises the pager from half the screen height below its place. For a 1920 px screen it starts
     * 960 px lower. The overshoot interpolator carries it slightly past its final position before
     * it settles.
     */
    public static void moveHomePager(Context context,ViewPager pager){

        int deviceScreenHeight = TLUtility.getDeviceScreenHight((Activity) context);

        TranslateAnimation transitionAnimation =
                new TranslateAnimation(   0,                 // fromXDelta
                        0,                 // toXDelta\
                        ((deviceScreenHeight * 50)/100),  // fromYDelta
                        0);                // toYDelta

        transitionAnimation.setDuration(1000);
        transitionAnimation.setFillAfter(true);
        transitionAnimation.setInterpolator(new OvershootInterpolator());


        pager.startAnimation(transitionAnimation);

    }
    /**
     * Moves the footer up from 20% of the screen height below its place, which is 384 px on a 1920
     * px screen. The offset delays the start, so callers can stagger several views.
     */
    public static void moveHomeFooterFromBottomToTop(Context context,RelativeLayout rel_animation,long offset){

        // A set built with true makes its children use the set's interpolator, so the translate
        // here follows the set's default easing.
        AnimationSet as = new AnimationSet(true);

        int deviceScreenHeight = TLUtility.getDeviceScreenHight((Activity) context);

        TranslateAnimation transitionAnimation =
                new TranslateAnimation( 0,                 // fromXDelta
                        0,                 // toXDelta\
                        deviceScreenHeight * 20/100,  // fromYDelta
                        0);                // toYDelta

        transitionAnimation.setDuration(1000);
        transitionAnimation.setFillAfter(true);
        transitionAnimation.setStartOffset(offset);
        as.addAnimation(transitionAnimation);
        rel_animation.startAnimation(as);

    }
    /**
     * Applies the same rise as moveHomeFooterFromBottomToTop to a single menu image, so images
     * given different offsets come up one after another.
     */
    public static void moveMenuFromBottomToTop(Context context,ImageView img_animation,long offset){

        AnimationSet as = new AnimationSet(true);

        int deviceScreenHeight = TLUtility.getDeviceScreenHight((Activity) context);

        TranslateAnimation transitionAnimation =
                new TranslateAnimation( 0,                 // fromXDelta
                        0,                 // toXDelta\
                        deviceScreenHeight * 20/100,  // fromYDelta
                        0);                // toYDelta

        transitionAnimation.setDuration(1000);
        transitionAnimation.setFillAfter(true);
        transitionAnimation.setStartOffset(offset);
        as.addAnimation(transitionAnimation);
        img_animation.startAnimation(as);

    }

    /**
     * The start offset is negative, so the circle begins above its place and bounces down into it.
     * Java applies the unary minus before the integer division, so a 1920 px screen gives
     * -3840/100, which is -38 px.
     */
    public static void bounceExpenseFooterCircle(Context context,ImageView img){

        int deviceScreenHeight = TLUtility.getDeviceScreenHight((Activity) context);

        TranslateAnimation bounceAnimation =
                new TranslateAnimation( 0,                 // fromXDelta
                        0,                 // toXDelta\
                        -deviceScreenHeight * 2/100,  // fromYDelta
                        0);                // toYDelta

        bounceAnimation.setDuration(1000);
        bounceAnimation.setFillAfter(true);
        bounceAnimation.setInterpolator(new BounceInterpolator());
        img.startAnimation(bounceAnimation);
    }
    /**
     * Grows the layout's width from 0 to full size while keeping its height, after the given
     * delay. Because the pivot is at x 0 relative to the view, the growth runs from left to right.
     * The context parameter is not used.
     */
    public static void seekBarLeftToRightScaleAnimation(Context context,RelativeLayout rel_animation,long offset){
        AnimationSet as = new AnimationSet(true);
        as.setInterpolator(new LinearInterpolator());
        ScaleAnimation scale = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        scale.setDuration(1000);
        scale.setFillAfter(true);
        scale.setStartOffset(offset);
        scale.setInterpolator(new LinearInterpolator());

        as.addAnimation(scale);
        rel_animation.startAnimation(as);

    }
    /**
     * The seek bar is made visible first so that the animation can be seen. The set then moves it
     * up by 5% of the screen height and fades it in.
     */
    public static void bounceExpenseSeekBarBubble(Context context,SeekBar seekBar,long offset) {
        AnimationSet as = new AnimationSet(true);
        seekBar.setVisibility(View.VISIBLE);
        int deviceScreenHeight = TLUtility.getDeviceScreenHight((Activity) context);

        TranslateAnimation transitionAnimation =
                new TranslateAnimation( 0,                 // fromXDelta
                        0,                 // toXDelta\
                        deviceScreenHeight * 5/100,  // fromYDelta
                        0);                // toYDelta

        transitionAnimation.setDuration(1000);
        // The bounce interpolator and the start offset are set on the set, so they apply to both
        // children. Because of that, the four-second fade also follows the bounce curve.
        as.setInterpolator(new BounceInterpolator());
        as.setStartOffset(offset);
        transitionAnimation.setFillAfter(true);
        as.addAnimation(transitionAnimation);

        Animation anim= new AlphaAnimation(0.0f, 1.0f) ;
        anim.setDuration(4000);
        as.addAnimation(anim);

        seekBar.startAnimation(as);
    }
    /**
     * Uses the same 20% rise as the footer animation but with no delay.
     */
    public static void horizontalPickerAnimation(Context context,TLExpenseMonthHorizontalPicker tlExpenseMonthHorizontalPicker) {
        AnimationSet as = new AnimationSet(true);

        int deviceScreenHeight = TLUtility.getDeviceScreenHight((Activity) context);

        TranslateAnimation transitionAnimation =
                new TranslateAnimation( 0,                 // fromXDelta
                        0,                 // toXDelta\
                        deviceScreenHeight * 20/100,  // fromYDelta
                        0);                // toYDelta

        transitionAnimation.setDuration(1000);
        transitionAnimation.setFillAfter(true);
        transitionAnimation.setStartOffset(0);
        as.addAnimation(transitionAnimation);
        // setAnimation attaches the set to the picker without starting it at once, as
        // startAnimation would.
        tlExpenseMonthHorizontalPicker.setAnimation(as);
    }
    /**
     * Returns a value between min and max, both included. For example, min 1 and max 6 give
     * nextInt(6) plus 1, so 1 to 6. When max is below min, the bound is 0 or less and nextInt
     * throws.
     */
    public static int randInt(int min, int max) {
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        int randomNum = rand.nextInt((max - min) + 1) + min;

        return randomNum;
    }

    /**
     * Radius in pixels equal to about 10.12% of the screen height. The integer arithmetic runs
     * before the conversion to float, so a 1920 px screen gives 1943040/10000, which is truncated
     * to 194.
     */
    public static float getQuickGuideCircleRadius(Activity activity) {
        int deviceScreenHeight = TLUtility.getDeviceScreenHight(activity);
        return (deviceScreenHeight * 1012)/10000;
    }

    /**
     * Forward pair of transition animations. overridePendingTransition only affects the transition
     * just requested, so this must be called right after startActivity or finish.
     */
    public static void  activity1to2transition(Activity mActicity){
        mActicity.overridePendingTransition(R.anim.open_next, R.anim.close_main);
    }
    /**
     * Reverse pair that matches activity1to2transition, for going back, under the same timing
     * rule.
     */
    public static void activity2to1transition(Activity mActicity){
        mActicity.overridePendingTransition(R.anim.open_main, R.anim.close_next);
    }

    public static void setSplunk(Activity activity){

    }

    /**
     * Opens a dialog with day, month and year wheels for choosing an expense date within the last
     * six months. The wheels start from the date currently shown in modelEditText. Done writes the
     * result back into modelEditText, and Cancel leaves it as it was. In edit mode 2, either
     * button shows saveButton when costText holds a positive whole number.
     */
    public static void showAddExpenseVaildCalendar(Context context,
                                                   TextView modelEditText,
                                                   int theme,
                                                   LinearLayout saveButton,
                                                   int editModeValue,
                                                   EditText costText) {
        Calendar c = Calendar.getInstance();
        final DocumentsDatePicker monthSelector;
        final DocumentsDatePicker yearSelector;
        final DocumentsDatePicker daySelector;
        final String[] visibleMonthArray;
        String[] MONTH_NAME_ARRAY
                = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
        // Locale.ENGLISH keeps the parsed month abbreviations the same as MONTH_NAME_ARRAY on any
        // device language. The "MMM dd, yyyy" pattern also accepts the unpadded day that Done
        // writes.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);


        try {

            Calendar currentCalendar = Calendar.getInstance();

            // A text that cannot be parsed throws here. The exception goes to the catch at the
            // end, the error is logged and no dialog is shown.
            Date textDate = sdf.parse(modelEditText.getText().toString());
            // One-element arrays let the anonymous listeners change these values. getYear counts
            // years since 1900 and getMonth is 0-based.
            final int[] sel_year = {textDate.getYear()};
            final int[] sel_month = {textDate.getMonth()};
            final int[] sel_day = {textDate.getDate()};
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            View rootView = inflater.inflate(R.layout.custom_datepicker_for_document, null);
            final TextView textViewHeader = (TextView) rootView.findViewById(R.id.calHeader);
            daySelector = (DocumentsDatePicker) rootView.findViewById(R.id.documentDatePicker);
            monthSelector = (DocumentsDatePicker) rootView.findViewById(R.id.documentMonthPicker);
            yearSelector = (DocumentsDatePicker) rootView.findViewById(R.id.documentYearPicker);
            final TextView cancel = (TextView) rootView.findViewById(R.id.skipDatePicker);
            final TextView done = (TextView) rootView.findViewById(R.id.doneDocumentDatePicker);
            textViewHeader.setText("  Please Select Date of \n   Expense");
            cancel.setText("Cancel");
            done.setText("Done");
            dMinValue = 1;
            // Adding 1900 turns the parsed year into a full year for the leap-year test in
            // getdMaxValue.
            dMaxValue = getdMaxValue(dMaxValue, sel_month[0], sel_year[0] + 1900);

            // This compares the parsed month with the current calendar month. For the current
            // month, the day wheel stops at today and preselects today. For any other month, the
            // wheel preselects day 1 rather than the parsed day.
            if (sel_month[0] == c.get(Calendar.MONTH)) {
                dMaxValue = c.get(Calendar.DATE);
                sel_day[0] = dMaxValue;
            } else {
                sel_day[0] = 1;
            }
            daySelector.setMinValue(dMinValue);
            daySelector.setMaxValue(dMaxValue);
            daySelector.setValue(sel_day[0]);
            daySelector.setWrapSelectorWheel(false);
            // Blocking descendant focus stops the picker's inner text field from taking focus, so
            // the wheel can only be scrolled and never typed into.
            daySelector.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            daySelector.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                    sel_day[0] = newVal;
                    daySelector.setContentDescription("Day = " + newVal);
                }
            });
            Calendar cal = Calendar.getInstance();
            int firstMonth1 = cal.get(Calendar.MONTH);
            // Last six months, oldest first
            visibleMonthArray = new String[]{
                    "", "", "", "", "", ""
            };
            // The current month goes in slot 5, and each earlier slot steps back one month, adding
            // 12 when the index drops below 0. For example, if the current month index is 1 (Feb),
            // the slots read Sep, Oct, Nov, Dec, Jan, Feb.
            visibleMonthArray[5] = MONTH_NAME_ARRAY[firstMonth1];
            int secondMonth1 = firstMonth1 - 1;
            if (secondMonth1 < 0) {
                secondMonth1 = secondMonth1 + 12;
            }
            visibleMonthArray[4] = MONTH_NAME_ARRAY[secondMonth1];
            int thirdMonth1 = firstMonth1 - 2;
            if (thirdMonth1 < 0) {
                thirdMonth1 = thirdMonth1 + 12;
            }
            visibleMonthArray[3] = MONTH_NAME_ARRAY[thirdMonth1];
            int forthMonth1 = firstMonth1 - 3;
            if (forthMonth1 < 0) {
                forthMonth1 = forthMonth1 + 12;
            }
            visibleMonthArray[2] = MONTH_NAME_ARRAY[forthMonth1];
            int fiveMonth1 = firstMonth1 - 4;
            if (fiveMonth1 < 0) {
                fiveMonth1 = fiveMonth1 + 12;
            }
            visibleMonthArray[1] = MONTH_NAME_ARRAY[fiveMonth1];
            int sixMonth1 = firstMonth1 - 5;
            if (sixMonth1 < 0) {
                sixMonth1 = sixMonth1 + 12;
            }
            visibleMonthArray[0] = MONTH_NAME_ARRAY[sixMonth1];

            // Converts the parsed calendar month into its wheel slot from 0 to 5. For example,
            // with the Feb window above, a parsed Nov (index 10) becomes slot 2. A month outside
            // the window keeps its calendar index.
            if (sel_month[0] == sixMonth1) {
                sel_month[0] = 0;
            } else if (sel_month[0] == fiveMonth1) {
                sel_month[0] = 1;
            } else if (sel_month[0] == forthMonth1) {
                sel_month[0] = 2;
            } else if (sel_month[0] == thirdMonth1) {
                sel_month[0] = 3;
            } else if (sel_month[0] == secondMonth1) {
                sel_month[0] = 4;
            } else if (sel_month[0] == firstMonth1) {
                sel_month[0] = 5;
            }
            monthSelector.setMinValue(0);
            monthSelector.setMaxValue(5);
            monthSelector.setValue(sel_month[0]);
            // The displayed labels must cover every value from min to max, which is six labels for
            // slots 0 to 5. Because of this, the picker's value is a slot number and not a month
            // number.
            monthSelector.setDisplayedValues(visibleMonthArray);
            monthSelector.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            monthSelector.setWrapSelectorWheel(false);


            final int currentYear = currentCalendar.get(Calendar.YEAR);
            monthSelector.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                    // Slot 5 is the current month, so the latest day allowed is today. Other slots
                    // are mapped back to their calendar month, and the day limit becomes that
                    // month's real length in the year on the year wheel. For example, Feb in a
                    // leap year gives 29.
                    if(monthSelector.getValue() == 5){
                        daySelector.setMaxValue(c.get(Calendar.DATE));
                        daySelector.setWrapSelectorWheel(false);
                    } else{
                        int idx = newVal;
                        String monthName = visibleMonthArray[idx];
                        int newIdx = Arrays.asList(MONTH_NAME_ARRAY).indexOf(monthName);
                        // The day of the month (10) only gives a valid date inside the month.
                        // getActualMaximum reads the month length from it.
                        Calendar mycal = new GregorianCalendar(yearSelector.getValue(), newIdx, 10);
                        daySelector.setMaxValue(mycal.getActualMaximum(Calendar.DAY_OF_MONTH));
                        daySelector.setWrapSelectorWheel(false);
                    }
                    int idxNew = newVal;
                    String monthNameNew = visibleMonthArray[idxNew];
                    int idxMonthNew = Arrays.asList(MONTH_NAME_ARRAY).indexOf(monthNameNew);
                    int idxOld = oldVal;
                    String monthNameOld = visibleMonthArray[idxOld];
                    int idxMonthOld = Arrays.asList(MONTH_NAME_ARRAY).indexOf(monthNameOld);

                    // Crossing the year boundary switches the year picker
                    if(idxMonthOld == 11 || idxMonthOld == 10 || idxMonthOld == 9 || idxMonthOld == 8 || idxMonthOld == 7) {
                        // Moving from a late month (Aug to Dec) to an early one (Jan to May) means
                        // the six-month window has crossed New Year. Setting min, max and value to
                        // the same year pins the year wheel to that one year.
                        if (idxMonthNew == 0 || idxMonthNew == 4 || idxMonthNew == 3
                                || idxMonthNew == 2 || idxMonthNew == 1) {
                            yearSelector.setValue(currentYear);
                            yearSelector.setMaxValue(currentYear);
                            yearSelector.setMinValue(currentYear);
                        }
                    } else if(idxMonthOld == 4 || idxMonthOld == 3 || idxMonthOld == 2
                            || idxMonthOld == 1 || idxMonthOld == 0) {
                        // This is the reverse crossing, from an early month back into a late one.
                        // The year wheel is pinned to the previous year in the same way.
                        if (idxMonthNew == 11 || idxMonthNew == 10 || idxMonthNew == 9 || idxMonthNew == 8 || idxMonthNew == 7) {
                            yearSelector.setValue(currentYear - 1);
                            yearSelector.setMaxValue(currentYear - 1);
                            yearSelector.setMinValue(currentYear - 1);
                        }
                    }
                    monthSelector.setContentDescription("Month = "+monthSelector.getValue());
                }
            });


            int yMaxValue, yMinValue;
            // Min and max are equal in both branches, so the year wheel shows a single year. Only
            // the month listener above moves it to a different year.
            if (sel_year[0] == currentYear) {
                yMaxValue = currentYear;
                yMinValue = currentYear;
            } else {
                yMaxValue = sel_year[0] + 1900;
                yMinValue = sel_year[0] + 1900;
            }
            yearSelector.setMaxValue(yMaxValue);
            yearSelector.setMinValue(yMinValue);
            yearSelector.setValue(yMaxValue);
            yearSelector.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            yearSelector.setWrapSelectorWheel(false);
            yearSelector.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                    // When the year changes, the day limit is recomputed. The day wheel never
                    // offers more days than the selected month has.
                    Calendar mycal = new GregorianCalendar(newVal, monthSelector.getValue(), 10);
                    daySelector.setMaxValue(mycal.getActualMaximum(Calendar.DAY_OF_MONTH));
                    daySelector.setWrapSelectorWheel(false);
                    yearSelector.setContentDescription("Year = "+yearSelector.getValue());
                }
            });

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(rootView);
            final AlertDialog dialog = builder.create();
            // The window animation is set before show() so that it also applies to the dialog's
            // entrance.
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_enter_animation;
            dialog.show();
            final AssetManager assetManager = context.getAssets();
            TLFonts.setFontRobotoRegular(assetManager, cancel);
            TLFonts.setFontRobotoRegular(assetManager, done);

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int exp_cost_amount = 0;
                    // costText must be empty or hold a whole number. Any other text makes
                    // Integer.parseInt throw inside this click handler, which runs outside the
                    // surrounding try.
                    if(!costText.getText().toString().equals(null) && !costText.getText().toString().equals("")) {
                        exp_cost_amount = Integer.parseInt(costText.getText().toString());
                    }
                    if(editModeValue == 2 && exp_cost_amount > 0) {
                        saveButton.setVisibility(View.VISIBLE);
                    }
                    dialog.dismiss();
                }
            });

            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Converts the wheel slot back into its label and then into the calendar month
                    // index, so the text shows the real month name. For example, slot 2 in the Feb
                    // window becomes "Nov".
                    int idx = monthSelector.getValue();
                    String monthName = visibleMonthArray[idx];
                    int newIdx = Arrays.asList(MONTH_NAME_ARRAY).indexOf(monthName);

                    // Builds the text as the month abbreviation, a space, the unpadded day, ", "
                    // and the four-digit year. This is the same text that the parser at the top
                    // accepts on the next call.
                    String sel_date = MONTH_NAME_ARRAY[newIdx] +" "+ daySelector.getValue() + ", " + yearSelector.getValue();
                    modelEditText.setText(sel_date);
                    int exp_cost_amount = 0;
                    if(!costText.getText().toString().equals(null) && !costText.getText().toString().equals("")) {
                        exp_cost_amount = Integer.parseInt(costText.getText().toString());
                    }
                    if(editModeValue == 2 && exp_cost_amount > 0) {
                        saveButton.setVisibility(View.VISIBLE);
                    }
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            // Only errors raised while building the dialog are caught here. Errors in the click
            // listeners happen later and are not caught by this block.
            Log.e("Calendar Parsing", e.toString());
        }
    }



    /**
     * Returns the device's local time in 24-hour "yyyy-MM-dd HH:mm:ss" form. getDateTimeDifference
     * splits this exact text on the space, "-" and ":", so the pattern and the parser must change
     * together.
     */
    public static String getCurrentDateAndTime() {
        String mCurrentDateTime = "";
        try {
            // GET USER SYSTEM CURRENT DATE AND TIME IN 24 HOUR FORMAT
            @SuppressLint("SimpleDateFormat") SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	//Date and time
            Date mDate = new Date();

            mCurrentDateTime = mSimpleDateFormat.format(mDate);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mCurrentDateTime;
    }

    // Finish other open activities
    public static void isAnyOtherActivityOpenedAfterAddCar() {
        /** Service Activity **/
        if(ServiceHomeActivity.getActivity()!=null) {
            // Each screen is reached through its static getActivity. The null checks skip screens
            // that have no instance, so only screens that are open are finished.
            ServiceHomeActivity.getActivity().finish();
        }
        /** Locator Activity **/
        if(LocatorMapActivity.getActivity()!=null) {
            LocatorMapActivity.getActivity().finish();
        }
        if(ServiceComponentListActivity.getActivity()!=null) {
            ServiceComponentListActivity.getActivity().finish();
        }
        if(ServiceDetailActivity.getActivity()!=null) {
            ServiceDetailActivity.getActivity().finish();
        }
        if(TLKYCDetailActivity.getActivity()!=null) {
            TLKYCDetailActivity.getActivity().finish();
        }
        if(TLKYCActivity.getActivity()!=null) {
            TLKYCActivity.getActivity().finish();
        }
        if(LocatorDetailListActivity.getActivity()!=null) {
            LocatorDetailListActivity.getActivity().finish();
        }
        if(LocatorViewAllMarkerActivity.getActivity()!=null) {
            LocatorViewAllMarkerActivity.getActivity().finish();
        }
        /** Expense Activity **/
        if(TLExpenseViewActivity.getActivity()!=null) {
            TLExpenseViewActivity.getActivity().finish();
        }
        /** Notification Activity **/
        if(NotificationActivity.getActivity()!=null) {
            NotificationActivity.getActivity().finish();
        }
        if(NotificationDetailActivity.getActivity()!=null) {
            NotificationDetailActivity.getActivity().finish();
        }
        /** QuickGuide Activity **/
        if(QuickGuideActivity.getActivity()!=null) {
            QuickGuideActivity.getActivity().finish();
        }
        if(TLKYCDetailActivity.getActivity()!=null) {
            TLKYCDetailActivity.getActivity().finish();
        }
        if(QuickGuideFullAnswerActivity.getActivity()!=null) {
            QuickGuideFullAnswerActivity.getActivity().finish();
        }
        if(LocatorHomeActivity.getActivity()!=null) {
            LocatorHomeActivity.getActivity().finish();
        }
        if(DocumentHomeActivity.getActivity()!=null) {
            DocumentHomeActivity.getActivity().finish();
        }
        if(QuickGuideActivity.getActivity()!=null) {
            QuickGuideActivity.getActivity().finish();
        }
    }

    /**
     * Gives a relative label for a "yyyy-MM-dd HH:mm:ss" time compared with the device clock. Hour
     * differences from 1 to 24 give "N Hour(s) Ago", then minutes from 1 to 60, then seconds from
     * 1 to 60. Anything else gives the date in "yyyy-MMM-dd" form. Text in any other format throws
     * inside the try, and the method returns "".
     */
    public static String getDateTimeDifference(String strInputDate) {
        String str_ResultDifference = "";
        try {
            //	yyyy-MM-dd HH:mm:ss

            String[] arr_APIDateTime = strInputDate.split(" ");
            String str_APIDate       = "", str_APITime       = "";
            int    iAPI_Date = 0, iAPI_Month   = 0, iAPI_Year    = 0;
            int    iAPI_Hour = 0, iAPI_Minute   = 0, iAPI_Seconds = 0;

            str_APIDate = arr_APIDateTime[0];
            str_APITime = arr_APIDateTime[1];

            String[] arr_APIDate = str_APIDate.split("-");
            iAPI_Year  = Integer.parseInt(arr_APIDate[0]);
            iAPI_Month = Integer.parseInt(arr_APIDate[1]);
            iAPI_Date  = Integer.parseInt(arr_APIDate[2]);

            String[] arr_APITime = str_APITime.split(":");
            iAPI_Hour    = Integer.parseInt(arr_APITime[0]);
            iAPI_Minute  = Integer.parseInt(arr_APITime[1]);
            iAPI_Seconds = Integer.parseInt(arr_APITime[2]);

            //			Compute difference between the two dates

            String str_DeviceDateTime = TLUtility.getCurrentDateAndTime();
            if(str_DeviceDateTime!=null) {

                // GET DEVICE DATE AND TIME
                String    str_DeviceDate = "", str_DeviceTime = "";
                int iDevice_Date = 0, iDevice_Month = 0, iDevice_Year = 0;
                int iDevice_Hour = 0, iDevice_Minute = 0, iDevice_Seconds = 0;

                String[] arr_DeviceDateTime = str_DeviceDateTime.split(" ");
                str_DeviceDate = arr_DeviceDateTime[0];
                str_DeviceTime = arr_DeviceDateTime[1];

                String[] arr_DeviceDate = str_DeviceDate.split("-");
                iDevice_Year  = Integer.parseInt(arr_DeviceDate[0]);
                iDevice_Month = Integer.parseInt(arr_DeviceDate[1]);
                iDevice_Date  = Integer.parseInt(arr_DeviceDate[2]);

                String[] arr_DeviceTime = str_DeviceTime.split(":");
                iDevice_Hour    = Integer.parseInt(arr_DeviceTime[0]);
                iDevice_Minute  = Integer.parseInt(arr_DeviceTime[1]);
                iDevice_Seconds = Integer.parseInt(arr_DeviceTime[2]);

                // CREATE EMPTY CALENDAR OBJECT
                Calendar mAPICalendar 	 = Calendar.getInstance();
                Calendar mDeviceCalendar = Calendar.getInstance();

                // SET DEFAULT DATE AND TIME TO CALENDAR OBJECT
                mAPICalendar.set(iAPI_Year, iAPI_Month, iAPI_Date, iAPI_Hour, iAPI_Minute, iAPI_Seconds);
                mDeviceCalendar.set(iDevice_Year, iDevice_Month , iDevice_Date, iDevice_Hour, iDevice_Minute, iDevice_Seconds);


                // GET DIFFERENCE BETWEEN TWO DATES AND TIME (IN MILLISECONDS)
                long API_Millis    	  = mAPICalendar.getTimeInMillis();
                long Device_Millis 	  = mDeviceCalendar.getTimeInMillis();
                long Difference_Bw_Dates = (Device_Millis - API_Millis);

                // CONVERT MILLISECONDS INTO SECONDS, MINUTES AND HOURS
                long Diff_IN_Seconds       =  Difference_Bw_Dates/1000;
                long Diff_IN_Minute         =  Difference_Bw_Dates/(60*1000);
                long Diff_IN_Hour           =  Difference_Bw_Dates/(3600*1000);

                // A 48-hour gap gives 48, which fails this test. 2880 minutes and 172800 seconds
                // also fail their ranges, so the label becomes the date. An input one hour or more
                // in the future gives a negative hour count, enters this branch and leaves the
                // result as "".
                if(Diff_IN_Hour!=0 && Diff_IN_Hour<=24) {
                    if(Diff_IN_Hour<0) {
                        if(Diff_IN_Hour==1){
                            str_ResultDifference = Math.abs(Diff_IN_Hour)+" Hour Ago";
                        }
                        else if(Diff_IN_Hour>1){
                            str_ResultDifference = Math.abs(Diff_IN_Hour)+" Hours Ago";
                        }
                    }
                    else{
                        if(Diff_IN_Hour==1){
                            str_ResultDifference = Diff_IN_Hour+" Hour Ago";
                        }
                        else{
                            str_ResultDifference = Diff_IN_Hour+" Hours Ago";
                        }
                    }
                } else if(Diff_IN_Minute>0 && Diff_IN_Minute<=60) {
                    if(Diff_IN_Minute==1){
                        str_ResultDifference = Math.abs(Diff_IN_Minute)+" Minutes Ago";
                    }
                    else if(Diff_IN_Minute>1){
                        str_ResultDifference = Math.abs(Diff_IN_Minute)+" Minutes Ago";
                    }
                } else if(Diff_IN_Seconds>0 && Diff_IN_Seconds<=60) {
                    if(Diff_IN_Seconds==1){
                        str_ResultDifference = Math.abs(Diff_IN_Seconds)+" Second Ago";
                    }
                    else if(Diff_IN_Seconds>1){
                        str_ResultDifference = Math.abs(Diff_IN_Seconds)+" Seconds Ago";
                    }
                } else{
                    // Only the date part of the input is reformatted. For example, "yyyy-MM-dd"
                    // becomes "yyyy-MMM-dd" with a month abbreviation in the default locale.
                    String strDesiredDate = strInputDate.split(" ")[0];
                    str_ResultDifference = convertDateFormat(strDesiredDate, "yyyy-MM-dd", "yyyy-MMM-dd");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return str_ResultDifference;
    }

    /**
     * Parses the text with one pattern and formats it with another, both in the default locale. If
     * the text does not match the first pattern, the method returns "".
     */
    private static String convertDateFormat(String str_Date, String str_currentDateFormat, String str_DesiredDateFormat) {
        String str_DesiredDate = "";
        try {
            SimpleDateFormat mCurrentDateFormat = new SimpleDateFormat(str_currentDateFormat);
            SimpleDateFormat mDesiredDateFormat = new SimpleDateFormat(str_DesiredDateFormat);

            Date mCurrentDate = mCurrentDateFormat.parse(str_Date);

            str_DesiredDate = mDesiredDateFormat.format(mCurrentDate);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return str_DesiredDate;
    }

    /* LOG TYPE LIST
     * ===============
     * 	1. d	=> Log.d()
     * 	2. e	=> Log.e()
     * 	3. i 	=> Log.i()
     * 	4. v	=> Log.v()
     * 	5. w	=> Log.w()
     */

    public static void debugLog(final String logType, final String tag, final String message) {
        // Matching is case-insensitive, and any unknown type is logged as debug. The logType must
        // be non-null, because toLowerCase is called on it before any check.
        switch (logType.toLowerCase()) {
            case "d":
                if (isDebug && tag != null && message != null) {
                    Log.d(tag, message);
                }
                break;
            case "e":
                if (isDebug && tag != null && message != null) {
                    Log.e(tag, message);
                }
                break;
            case "i":
                if (isDebug && tag != null && message != null) {
                    Log.i(tag, message);
                }
                break;
            case "w":
                if (isDebug && tag != null && message != null) {
                    Log.w(tag, message);
                }
                break;
            case "v":
                if (isDebug && tag != null && message != null) {
                    Log.v(tag, message);
                }
                break;
            default:
                if (isDebug && tag != null && message != null) {
                    Log.d(tag, message);
                }
                break;
        }
    }

    // Hide Keyboard
    public static void hideKeyboard(final View view, final Activity activity) {
        // Hides the soft keyboard for the window that holds the view. The view must be attached,
        // because its window token identifies that window.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Show Toast Message
     *
     * @param context     - context of the Activity
     * @param msg         - message pass to show on the toast
     * */
    public static void showToastMessage(final Context context, final String msg) {
        if (msg != null && !msg.equalsIgnoreCase("")) {
            // Uses the application context, so the toast does not keep a reference to the calling
            // activity. A null or empty message shows nothing.
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
    // Does it have any Name
    public static boolean isNameValid(String name) {
        // Requires at least two characters after trimming, so "A" and "  " both fail. A null name
        // throws.
        return name.trim().length() > 1;
    }
    // Does it have 10-digits Mobile Number
    public static boolean isMobileNumberValid(String mobileNum) {
        // Accepts exactly ten digits, the first one being 9, 8 or 7. For example, "9876543210"
        // passes, while "6123456789" fails. matches() tests the whole string, so surrounding
        // spaces or a country prefix also fail.
        String expression = "^[987]\\d{9}$";
        final Pattern p = Pattern.compile(expression);
        final Matcher m = p.matcher(mobileNum);

        return (m.matches() && mobileNum.trim().length() > 0);
    }
    /**
     * Get Device ID.
     *
     * @param mContext
     *            - Context of the current activity
     * @return Device ID.
     */
    public static String getDeviceId(Context mContext) {
        // Returns Settings.Secure.ANDROID_ID, or "" when the context is null.
        String mDeviceID = "";
        if (mContext != null) {
            mDeviceID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return mDeviceID;
    }

    /**
     * Each call to calculateSortedDistance replaces this field, so it refers only to the last task
     * started.
     */
    public static DistanceCalculatorTask placeDetails = null;
    // Calculate distance for each service centre
    public static void calculateSortedDistance(Context mContext, List<ServiceCenterModel> mServiceCentreList,ServiceCentreUpdatedInterface serviceCentreInterfaceCaller,
                                               Location currentLocation,ProgressBar progressBar,ProgressDialog progressDialog) {
        // Starts one DistanceCalculatorTask for each service centre. Each task receives the shared
        // list, its own index and the total count. With a null location, no task is started and
        // the interface is never called from here.
        int mTotalServiceCenter = mServiceCentreList.size();
        if (currentLocation != null) {
            for (int i = 0; i < mTotalServiceCenter; i++) {
                placeDetails =new DistanceCalculatorTask(mContext, mServiceCentreList,i,mTotalServiceCenter,serviceCentreInterfaceCaller,
                        currentLocation, progressBar, progressDialog);
                placeDetails.execute(i);
            }
        }
    }

    public static void showCustomDialogDone(Context context) {
        final Dialog lDialog = new Dialog(context);
        lDialog.setCancelable(true);
        // The no-title feature must be requested before setContentView. The transparent background
        // lets the layout's own shape show without the default dialog frame.
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lDialog.setContentView(R.layout.dialog_thanks_submitting);
        TextView textViewOk = (TextView) lDialog.findViewById(R.id.ok);
        textViewOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        });
        lDialog.show();
    }
    /**
     * Shows a dialog that cannot be dismissed by the user. The caller must keep the returned
     * dialog and pass it to hideProgressDialog.
     */
    public static ProgressDialog showProgressDialog(Context context){
        ProgressDialog progressDialog = new ProgressDialog(context, R.style.CustomDialogTheme);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    public static void hideProgressDialog(ProgressDialog progressDialog){
        try {
            // Dismissing a dialog whose window is no longer attached throws
            // IllegalArgumentException, which happens when its activity has gone. That exception
            // and any other are swallowed, so the method can be called at any time.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e1) {

        } catch (Exception e2) {

        }
    }

    public static TLConstants.APP_NAME getAppType(){
        // Compares the configured applicationName with each variant in turn and returns the first
        // match. Any value that matches none of them, including null, gives CARBUDDY.
        return (TLConstants.applicationName.equals(TLConstants.APP_NAME.DEALER))
                ? TLConstants.APP_NAME.DEALER
                : (TLConstants.applicationName.equals(TLConstants.APP_NAME.BIKE_DEALER))
                    ? TLConstants.APP_NAME.BIKE_DEALER
                    : (TLConstants.applicationName.equals(TLConstants.APP_NAME.CARBUDDY_DEMO))
                        ? TLConstants.APP_NAME.CARBUDDY_DEMO
                        : (TLConstants.applicationName.equals(TLConstants.APP_NAME.CARBUDDY_CUTOUT))
                            ? TLConstants.APP_NAME.CARBUDDY_CUTOUT : TLConstants.APP_NAME.CARBUDDY;
    }
    /**
     * Sets the list height to the measured height of every row plus the dividers between them, so
     * the list no longer needs to scroll inside its parent. For example, three rows of 100 px and
     * a 2 px divider give 300 + 2 × 2 = 304.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // The list's current width is passed with UNSPECIFIED mode. For that reason this should
        // run after the list has been laid out.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.UNSPECIFIED);
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back in as the convertView, so an adapter that
            // recycles views measures every row with a single view.
            view = listAdapter.getView(i, view, listView);
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There is one divider fewer than the number of rows, so the count minus one is multiplied
        // by the divider height.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * The ten notification category labels, with "ALL" at index 0.
     */
    public static final String[]
            NotificationTabs = {
            "ALL",
            "MAINTENANCE",
            "CAR FEATURES",
            "DRIVING TIPS",
            "SAFETY",
            "CHECKLIST",
            "MYTH BUSTER/ SCAMS",
            "SERVICE UPDATES",
            "OFFERS",
            "SERVICE REMINDER"
    };
}
