/*
 * Static helpers that produce and reformat date strings: today's date, zero padding of
 * year-month-day text, conversion to month-name forms, and a lookup from month index to name.
 */
package com.albenia.carbuddy.Modules.Offers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {

    public static String getDateInFormat() {
        // Locale.US keeps the digits ASCII whatever the device locale; the output is
        // day-month-year with a two-digit day and month.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        return sdf.format(new Date());
    }

    public static String getCorrectDate(String date){

        String completeDate = "";

        if(date!=null && !date.isEmpty()) {

            // Expects year-month-day order with at least three numeric parts, and fewer parts or
            // non-numeric text throw instead of returning. Month 7 and day 4 become 07 and 04,
            // while the year is kept as parsed, so a leading zero there is dropped.
            String[] splits = date.split("-");

            int mYear = Integer.parseInt(splits[0]);
            int mMonth = Integer.parseInt(splits[1]);
            int mDay = Integer.parseInt(splits[2]);

            String monthString;

            if (mMonth < 10) {
                monthString = "0" + mMonth;
            } else {
                monthString = "" + mMonth;
            }

            String dayString;

            if (mDay < 10) {
                dayString = "0" + mDay;
            } else {
                dayString = "" + mDay;
            }


            completeDate = mYear + "-" + monthString + "-" + dayString;
        }

        return completeDate;
    }



    public static String convertDateToDDMMMYYYYFormat(String date){
        // Both formats use the default locale, so month names follow the device language. On a
        // parse failure the stack trace is printed and an empty string is returned.
        SimpleDateFormat initialFormat=new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat resultFormat=new SimpleDateFormat("MMM dd, yyyy");

        Date resultDate;
        String resultDateString = "";

        try {
            resultDate = initialFormat.parse(date);
            resultDateString = resultFormat.format(resultDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return resultDateString;
    }

    public static String convertDateToDDMMMMYYYYFormat(String date){
        SimpleDateFormat initialFormat=new SimpleDateFormat("yyyy-MM-dd");
        // MMMM gives the full month name, where the method above uses the three-letter MMM form.
        SimpleDateFormat resultFormat=new SimpleDateFormat("MMMM dd, yyyy");

        Date resultDate;
        String resultDateString = "";

        try {
            resultDate = initialFormat.parse(date);
            resultDateString = resultFormat.format(resultDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return resultDateString;
    }


    public static String getMonthName(int month) {

        String[] monthNames = {"January", "February", "March", "April", "May",
                "June", "July", "August", "September", "October", "November",
                "December"};
        // The index is zero-based, so 0 gives January and 11 gives December; 12 or more gives an
        // empty string, while a negative index throws.
        if(month<monthNames.length) {
            return monthNames[month];
        }

        return "";
    }
}
