/*
 * Shows a dialog of three wheels (day, month, year) for picking a date from recent months and
 * writes the choice back into a TextView as text such as "Feb 5, 2024". Styling lives in static
 * fields: the constructor resets them to defaults and the static setters override them, so changes
 * must come after the last construction and before showCalendar, which reads them through theme1
 * or theme2. showCalendar parses the TextView's current text to seed the wheels, sizes the layout
 * from the screen dimensions, and wires listeners that keep the day range in step with the month
 * and year before showing the dialog.
 */
package com.albenia.carbuddy.Modules.Utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class VSCustomCalender {

    /**
     * Style settings shared by every call of showCalendar; being static, a change through any
     * setter or constructor affects all later dialogs.
     */
    private static Boolean isHeaderVisible;
    private static Boolean isOKButtonVisible;
    private static Boolean isCancelButtonVisible;
    private static int headerBackgroundColor;
    private static int headerTextColor;
    private static int backgroundColor;
    private static int headerFontSize;
    private static int headerFontColor;
    private static int numberPickerFontSize;
    private static int numberPickerTextColor;
    private static int numberPickerSelectedColor;
    private static String okButtonText;
    private static String cancelButtonText;
    private static String headerText;
    private static int okButtonTextColor;
    private static int cancelButtonTextColor;
    private static int okButtonTextSize;
    private static int cancelButtonTextSize;

    /**
     * Resets every style field to its default; as the fields are static, constructing a new
     * instance also discards settings made earlier through the setters. Two colors are read from
     * the application's resources, so MyCarApplication.getInstance() must already return the
     * running application.
     */
    public VSCustomCalender() {
        isHeaderVisible = false;
        isOKButtonVisible = true;
        isCancelButtonVisible = true;
        headerBackgroundColor = 0;
        headerTextColor = 0;
        backgroundColor = MyCarApplication.getInstance().getResources().getColor(R.color.colorPrimary);
        headerFontSize = 25;
        headerFontColor = 0;
        numberPickerFontSize = 30;
        numberPickerTextColor = Color.WHITE;
        numberPickerSelectedColor = Color.WHITE;
        okButtonText = "Done";
        cancelButtonText = "Cancel";
        headerText = "";
        okButtonTextColor = Color.WHITE;
        cancelButtonTextColor = MyCarApplication.getInstance().getResources().getColor(R.color.service_detail_header);
        okButtonTextSize = 14;
        cancelButtonTextSize = 14;
    }

    public static Boolean getIsHeaderVisible() {
        return isHeaderVisible;
    }

    public static void setIsHeaderVisible(Boolean isHeaderVisible) {
        VSCustomCalender.isHeaderVisible = isHeaderVisible;
    }

    public static Boolean getIsOKButtonVisible() {
        return isOKButtonVisible;
    }

    public static void setIsOKButtonVisible(Boolean isOKButtonVisible) {
        VSCustomCalender.isOKButtonVisible = isOKButtonVisible;
    }

    public static Boolean getIsCancelButtonVisible() {
        return isCancelButtonVisible;
    }

    public static void setIsCancelButtonVisible(Boolean isCancelButtonVisible) {
        VSCustomCalender.isCancelButtonVisible = isCancelButtonVisible;
    }

    public static int getHeaderBackgroundColor() {
        return headerBackgroundColor;
    }

    public static void setHeaderBackgroundColor(int headerBackgroundColor) {
        VSCustomCalender.headerBackgroundColor = headerBackgroundColor;
    }

    public static int getHeaderTextColor() {
        return headerTextColor;
    }

    public static void setHeaderTextColor(int headerTextColor) {
        VSCustomCalender.headerTextColor = headerTextColor;
    }

    public static int getBackgroundColor() {
        return backgroundColor;
    }

    public static void setBackgroundColor(int backgroundColor) {
        VSCustomCalender.backgroundColor = backgroundColor;
    }

    public static int getHeaderFontSize() {
        return headerFontSize;
    }

    public static void setHeaderFontSize(int headerFontSize) {
        VSCustomCalender.headerFontSize = headerFontSize;
    }

    public static int getHeaderFontColor() {
        return headerFontColor;
    }

    public static void setHeaderFontColor(int headerFontColor) {
        VSCustomCalender.headerFontColor = headerFontColor;
    }

    public static int getNumberPickerFontSize() {
        return numberPickerFontSize;
    }

    public static void setNumberPickerFontSize(int numberPickerFontSize) {
        VSCustomCalender.numberPickerFontSize = numberPickerFontSize;
    }

    public static int getNumberPickerTextColor() {
        return numberPickerTextColor;
    }

    public static void setNumberPickerTextColor(int numberPickerTextColor) {
        VSCustomCalender.numberPickerTextColor = numberPickerTextColor;
    }

    public static String getOkButtonText() {
        return okButtonText;
    }

    public static void setOkButtonText(String okButtonText) {
        VSCustomCalender.okButtonText = okButtonText;
    }

    public static String getCancelButtonText() {
        return cancelButtonText;
    }

    public static void setCancelButtonText(String cancelButtonText) {
        VSCustomCalender.cancelButtonText = cancelButtonText;
    }

    public static String getHeaderText() {
        return headerText;
    }

    public static void setHeaderText(String headerText) {
        VSCustomCalender.headerText = headerText;
    }

    public static int getNumberPickerSelectedColor() {
        return numberPickerSelectedColor;
    }

    public static void setNumberPickerSelectedColor(int numberPickerSelectedColor) {
        VSCustomCalender.numberPickerSelectedColor = numberPickerSelectedColor;
    }

    public static int getOkButtonTextColor() {
        return okButtonTextColor;
    }

    public static void setOkButtonTextColor(int okButtonTextColor) {
        VSCustomCalender.okButtonTextColor = okButtonTextColor;
    }

    public static int getCancelButtonTextColor() {
        return cancelButtonTextColor;
    }

    public static void setCancelButtonTextColor(int cancelButtonTextColor) {
        VSCustomCalender.cancelButtonTextColor = cancelButtonTextColor;
    }

    public static int getOkButtonTextSize() {
        return okButtonTextSize;
    }

    public static void setOkButtonTextSize(int okButtonTextSize) {
        VSCustomCalender.okButtonTextSize = okButtonTextSize;
    }

    public static int getCancelButtonTextSize() {
        return cancelButtonTextSize;
    }

    public static void setCancelButtonTextSize(int cancelButtonTextSize) {
        VSCustomCalender.cancelButtonTextSize = cancelButtonTextSize;
    }

    /**
     * Day-wheel bounds computed by showCalendar; static, so each call overwrites the values of the
     * previous one.
     */
    static int dMinValue;
    static int dMaxValue;

    /**
     * Parses modelEditText's text as "MMM dd, yyyy" in English, builds and shows the picker
     * dialog, and on Done writes the chosen date back. Theme 1 hides the header; any other value
     * shows it with the header settings. When editModeValue is 2, both Done and Cancel make
     * saveButton visible before dismissing. Any exception in the body, including text that does
     * not parse, is only logged and no dialog is shown.
     */
    public static void showCalendar(final Context context, final TextView modelEditText, int theme, final LinearLayout saveButton, int editModeValue) {
        // Today's date, held by the listeners below to cap the day wheel at today's day in the
        // current month.
        final Calendar c = Calendar.getInstance();

        int numberPickerFontSize = VSCustomCalender.numberPickerFontSize;


        final String[] MONTH_NAME_ARRAY = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);


        try {
            Calendar currentCalendar = Calendar.getInstance();
            // Throws ParseException on empty or differently formatted text, which skips to the
            // catch block. Done writes single-digit days such as "Feb 5, 2024"; SimpleDateFormat
            // still parses these because a lone numeric field ignores its pattern width when
            // parsing.
            Date textDate = sdf.parse(modelEditText.getText().toString());

            // Date.getYear() counts from 1900
            final int[] sel_year = {textDate.getYear() + 1900};
            // Single-element arrays so the anonymous listeners, which may only capture effectively
            // final locals, can still write to them.
            final int[] sel_month = {textDate.getMonth()};
            final int[] sel_day = {textDate.getDate()};

            // Casting to Activity means context must be an Activity; otherwise the
            // ClassCastException is caught below and only logged.
            int screenHeight = TLUtility.getDeviceScreenHight(((Activity) context));
            int screenWidth = TLUtility.getDeviceScreenWidth(((Activity) context));

            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            View rootView = inflater.inflate(R.layout.custom_datepicker, null);

            TextView textViewHeader = rootView.findViewById(R.id.textViewHeader);
            RelativeLayout mainCalenderLayout = rootView.findViewById(R.id.mainCalenderLayout);
            RelativeLayout numberPickerLayout = rootView.findViewById(R.id.numberPickerLayout);
            final CustomDatePicker daySelector = rootView.findViewById(R.id.datePicker);
            final CustomDatePicker monthSelector = rootView.findViewById(R.id.monthPicker);
            final CustomDatePicker yearSelector = rootView.findViewById(R.id.yearPicker);
            Button cancel = rootView.findViewById(R.id.cancelDatePicker);
            Button done = rootView.findViewById(R.id.doneDatePicker);

            if (theme==1){
                theme1(done,cancel,textViewHeader);
                // Layout sizes here and below are fractions of the screen in ten-thousandths,
                // truncated by integer division; e.g. with screenHeight 2000, 2000*500/10000 gives
                // 100 here, and theme 2's factor of 200 gives 40.
                TLUtility.setRelativeLayoutMargins(numberPickerLayout, -1, -2, 0, screenHeight*500/10000, 0, 0,
                        false, false, false, false, false, false, null,textViewHeader, null, null);
            }
            else {
                theme2(done,cancel,textViewHeader);
                TLUtility.setRelativeLayoutMargins(numberPickerLayout, -1, -2, 0, screenHeight*200/10000, 0, 0,
                        false, false, false, false, false, false, null,textViewHeader, null, null);
            }
            RelativeLayout calenderBottomButtonLayout = rootView.findViewById(R.id.calenderBottomButtonLayout);

            // E.g. with screenHeight 2000 the header gets 2000*1056/10000 = 211 (211.2 truncated),
            // and with screenWidth 1080 the main layout gets 1080*7916/10000 = 854.
            TLUtility.setLayoutParams(textViewHeader, 0, screenHeight*1056/10000);
            TLUtility.setLayoutParams(mainCalenderLayout, screenWidth*7916/10000, screenHeight*5052/10000);

            // screenWidth*5/100 is 5% of the width, e.g. 54 for 1080; the month wheel is passed
            // daySelector and the year wheel is passed monthSelector, so each wheel is laid out
            // against the one before it.
            TLUtility.setRelativeLayoutMargins(monthSelector, -2, -2, screenWidth*5/100, 0, 0, 0,
                    false, false, false, false, false, false, null, null, daySelector, null);
            TLUtility.setRelativeLayoutMargins(yearSelector, -2, -2, screenWidth*5/100, 0, 0, 0,
                    false, false, false, false, false, false, null, null, monthSelector, null);

            TLUtility.setRelativeLayoutMargins(calenderBottomButtonLayout, -1, -2, 0, 0,
                    screenWidth*222/10000, screenHeight*158/10000, false, false, false, true, false, false, null,null, null, null);


            TLUtility.setRelativeLayoutMargins(cancel, -2, -2, 0, 0,
                    screenWidth*527/10000, 0, false, false, false, false, false, false, null,null, null, done);


            // Starts from 31, which getdMaxValue keeps for the months it does not shorten.
            dMinValue = 1;
            dMaxValue = 31;
            // getdMaxValue expects a 1-based month
            dMaxValue = getdMaxValue(dMaxValue, sel_month[0] + 1, sel_year[0]);


            // Caps the day wheel at today's day when the parsed month is the current month, so
            // later days of it cannot be chosen; e.g. on June 12 a parsed "Jun 03" leaves days 1
            // to 12.
            if (sel_month[0] == c.get(Calendar.MONTH)) {
                dMaxValue = c.get(Calendar.DAY_OF_MONTH);
            }


            // E.g. "Feb 10, 2024" parsed in a later month: getdMaxValue(31, 2, 2024) returns 29,
            // so the wheel runs 1 to 29 with 10 selected.
            daySelector.setMinValue(dMinValue);
            daySelector.setMaxValue(dMaxValue);
            daySelector.setValue(sel_day[0]);
            daySelector.setWrapSelectorWheel(false);
            daySelector.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // Records the day in sel_day; Done reads daySelector directly instead.
            daySelector.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    sel_day[0] = newVal;
                }
            });


            // The month wheel spans the current month and up to five months before it in the
            // same year, with entries matching visibleMonthArray.
            Calendar cal = Calendar.getInstance();
            int month = cal.get(Calendar.MONTH);
            int mMinValue;

            // E.g. in August (index 7) the wheel runs 2 to 7, Mar to Aug; in March (index 2) the
            // lower bound is held at 0, giving Jan to Mar.
            if (month >= 5) {
                mMinValue = month - 5;
            } else {
                mMinValue = 0;
            }
            int mMaxValue = month;
            monthSelector.setMinValue(mMinValue);
            monthSelector.setMaxValue(mMaxValue);
            monthSelector.setValue(sel_month[0]);

            // Displayed labels must number exactly maxValue - minValue + 1, which is at most six here.
            String[] visibleMonthArray = new String[mMaxValue - mMinValue + 1];
            for (int i = 0; i < visibleMonthArray.length; i++) {
                visibleMonthArray[i] = MONTH_NAME_ARRAY[mMinValue + i];
            }
            // Displayed values come after the min and max because NumberPicker checks the array
            // length against the current range; label i is MONTH_NAME_ARRAY[mMinValue + i], so
            // each label matches its month value.
            monthSelector.setDisplayedValues(visibleMonthArray);

            monthSelector.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            monthSelector.setWrapSelectorWheel(false);

            int yMaxValue;
            int dMaxValue = VSCustomCalender.dMaxValue;

            // Recomputes the day maximum on a month change: today's day for the current month,
            // otherwise that month's length in the year on the year wheel. GregorianCalendar takes
            // a 0-based month like the wheel, and day 10 is just a valid day; e.g. month 1 in 2023
            // gives 28. NumberPicker lowers the selected day if it exceeds the new maximum.
            monthSelector.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (monthSelector.getValue() == c.get(Calendar.MONTH)) {
                        daySelector.setMaxValue(c.get(Calendar.DAY_OF_MONTH));
                        daySelector.setWrapSelectorWheel(false);
                    } else {
                        Calendar mycal = new GregorianCalendar(yearSelector.getValue(), newVal, 10);
                        daySelector.setMaxValue(mycal.getActualMaximum(Calendar.DAY_OF_MONTH));
                        daySelector.setWrapSelectorWheel(false);
                    }
                }
            });

            int yMinValue;
            yMaxValue = currentCalendar.get(Calendar.YEAR);

            // Before July (index below 6) the year wheel also offers the previous year; from July
            // on it holds only the current year, e.g. 2023 to 2024 in March 2024.
            if (month < 6) {
                yMinValue = currentCalendar.get(Calendar.YEAR) - 1;
            } else {
                yMinValue = currentCalendar.get(Calendar.YEAR);
            }
            yearSelector.setMaxValue(yMaxValue);
            yearSelector.setMinValue(yMinValue);
            yearSelector.setValue(sel_year[0]);

            yearSelector.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            yearSelector.setWrapSelectorWheel(false);

            // Recomputes the day maximum as the selected month's length in the new year; e.g. with
            // February selected, 2024 gives 29 and 2023 gives 28.
            yearSelector.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    Calendar mycal = new GregorianCalendar(newVal, monthSelector.getValue(), 10);
                    daySelector.setMaxValue(mycal.getActualMaximum(Calendar.DAY_OF_MONTH));
                    daySelector.setWrapSelectorWheel(false);
                }
            });

            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(rootView);

            final AlertDialog dialog = builder.create();
            // The enter animation is set before show() so this showing uses it.
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_enter_animation;
            dialog.show();

            AssetManager assetManager = context.getAssets();
            TLFonts.setFontRobotoRegular(assetManager, cancel);
            TLFonts.setFontRobotoRegular(assetManager, done);


            cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (editModeValue == 2) {
                        saveButton.setVisibility(View.VISIBLE);
                    }
                    dialog.dismiss();
                }
            });


            done.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // MONTH_NAME_ARRAY is indexed by the wheel's 0-based month value, not by label
                    // position; e.g. month 1, day 5, year 2024 gives "Feb 5, 2024".
                    String sel_date = MONTH_NAME_ARRAY[monthSelector.getValue()] + " " + daySelector.getValue() + ", " + yearSelector.getValue();

                    modelEditText.setText(sel_date);

                    if (editModeValue == 2) {
                        saveButton.setVisibility(View.VISIBLE);
                    }
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            Log.e("Calendar Parsing", e.toString());
        }
    }

    /**
     * Returns the day count of a 1-based month: 30 for April, June, September and November, 28 or
     * 29 for February, and the passed dMaxValue unchanged otherwise. && binds tighter than ||, so
     * a leap year is divisible by 4 but not by 100, or by 400; e.g. 2024 and 2000 give 29, 1900
     * gives 28.
     */
    public static int getdMaxValue(int dMaxValue, int sel_month, int sel_year) {
        if (sel_month == 4 || sel_month == 6 || sel_month == 9 || sel_month == 11) {
            dMaxValue = 30;
        }

        if (sel_month == 2) {
            if (sel_year % 4 == 0 && sel_year % 100 != 0 || sel_year % 400 == 0) {
                dMaxValue = 29;
            } else {
                dMaxValue = 28;
            }
        }
        return dMaxValue;
    }





    /**
     * Hides the header and applies the cancel text and both buttons' colors and sizes from the
     * static fields.
     */
    private static void theme1(Button done,Button cancel,TextView textViewHeader) {

        done.setVisibility(View.VISIBLE);
        cancel.setVisibility(View.VISIBLE);
        textViewHeader.setVisibility(View.GONE);
        cancel.setText(cancelButtonText);
        done.setTextColor(okButtonTextColor);
        done.setTextSize(okButtonTextSize);
        cancel.setTextColor(cancelButtonTextColor);
        cancel.setTextSize(cancelButtonTextSize);
    }

    /**
     * Same button styling as theme1, but shows the header and applies the header background, text
     * color, size and text.
     */
    private static void theme2(Button done,Button cancel,TextView textViewHeader) {
        done.setVisibility(View.VISIBLE);
        cancel.setVisibility(View.VISIBLE);
        textViewHeader.setVisibility(View.VISIBLE);
        cancel.setText(cancelButtonText);
        done.setTextColor(okButtonTextColor);
        done.setTextSize(okButtonTextSize);
        cancel.setTextColor(cancelButtonTextColor);
        cancel.setTextSize(cancelButtonTextSize);
        textViewHeader.setBackgroundColor(headerBackgroundColor);
        textViewHeader.setTextColor(headerTextColor);
        textViewHeader.setTextSize(headerFontSize);
        textViewHeader.setText(headerText);

    }

}
