package com.albenia.carbuddy.Modules.Database.DBModel;

/**
 * One week of the year in the drive list's week picker: its label ("Week 3", "Last Week", "This
 * Week") and its first and last dates as "dd-MMM-yyyy" text. Not stored.
 */
public class WeekModel {
    /**
     * All three stay null until set.
     */
    private String strWeekNumber;
    /**
     * The dates are text, so compare them after parsing. As strings, "01-Feb-2020" sorts before
     * "31-Jan-2020".
     */
    private String strStartDate;
    private String strEndDate;

    public String getStrWeekNumber() {
        return strWeekNumber;
    }

    public void setStrWeekNumber(String strWeekNumber) {
        this.strWeekNumber = strWeekNumber;
    }

    public String getStrStartDate() {
        return strStartDate;
    }

    public void setStrStartDate(String strStartDate) {
        this.strStartDate = strStartDate;
    }

    public String getStrEndDate() {
        return strEndDate;
    }

    public void setStrEndDate(String strEndDate) {
        this.strEndDate = strEndDate;
    }
}
