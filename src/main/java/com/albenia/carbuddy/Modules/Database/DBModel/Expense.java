/*
 * Keeps car expenses as rows of the Expenses table and supplies static queries for lists, service
 * history, monthly totals and odometer bounds. Queries take the car from a parameter, from the
 * default car id stored in AppConfig, or from MyCarApplication.getCar(). Where the code checks for
 * it, a car id of -1 means every car. Month and year filtering happens in Java after the query, by
 * reading each row's date through a Calendar. The documents and mReceiptImageFileNames fields have
 * no @Column and exist only on the object.
 */
package com.albenia.carbuddy.Modules.Database.DBModel;

import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.albenia.carbuddy.Modules.Common.AppConfigType;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Expense.pojo.ExpenseImage;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@Table(name = "Expenses")
public class Expense extends Model implements Serializable{
    /**
     * Separate from the row id that getExpenseFromID looks up; within this class only setExpenseId
     * assigns it.
     */
    @Column(name = "expenseId")
    @Expose
    @SerializedName("expense_id")
    private long mExpenseId;

    @Column(name = "carId")
    @Expose
    @SerializedName("car_id")
    private int mCarId;

    @Column(name = "date")
    @Expose
    @SerializedName("expense_date")
    private Date mDate;

    @Column(name = "type")
    @Expose
    @SerializedName("expense_type")
    private String mType;

    @Column(name = "category")
    @Expose
    @SerializedName("expense_category")
    private String mCategory;

    @Column(name = "cost")
    @Expose
    @SerializedName("cost")
    private long mCost;

    @Column(name = "odometer")
    @Expose
    @SerializedName("odometer")
    private long mOdometer;

    @Column(name = "notes")
    @Expose
    @SerializedName("expense_notes")
    private String mNotes;

    /**
     * The shorter constructor sets this to 1 and customRefTypeId to "1".
     */
    @Column(name = "refTypeId")
    @Expose
    private int mRefTypeId;

    @Column(name = "customRefTypeId")
    @Expose
    private String mCustomRefTypeId;

    /**
     * Not a column, so it is not saved in the table; it is exposed to JSON under the name
     * documents.
     */
    @Expose
    @SerializedName("documents")
    private List<ExpenseImage> documents = null;


    private ArrayList<String> mReceiptImageFileNames;

    public Expense() {// required by ActiveAndroid
    }

    /**
     * Category and expenseId are not among the arguments, so they stay null and 0 until their
     * setters run.
     */
    public Expense(Date date, String type, long cost, long odometer, String notes, int car_id, int refTypeId,
                   String customRefTypeId, ArrayList<String> receiptImgFileIds) {
        this.mDate = date;
        this.mType = type;
        this.mCost = cost;
        this.mOdometer = odometer;
        this.mNotes = notes;
        this.mCarId = car_id;
        this.mRefTypeId = refTypeId;
        this.mCustomRefTypeId = customRefTypeId; //  default vaule "1"
        this.mReceiptImageFileNames = receiptImgFileIds;
    }


    public Expense(Date date, String type, long cost, long odometer, String notes, int car_id,
                   ArrayList<String> receiptImgFileIds) {
        this(date,type,cost,odometer,notes,car_id,1,"1",receiptImgFileIds);
    }

    /**
     * Looks up by ActiveAndroid's row id, not by mExpenseId, and returns null when no row has that
     * id.
     */
    public static Expense getExpenseFromID(int id) {
        List<Expense> Ids = new Select().from(Expense.class).where("id = ?", id).execute();
        return Ids.isEmpty() ? null : Ids.get(0);
    }

    /**
     * @param expenseCategory
     * @param expenseMonth(1-12)
     * @param selYear 2018,2017,... etc.
     * @return
     */
    public static List<Expense> getExpensesForCategoryAndMonth(String expenseCategory, int expenseMonth,
                                                               int selYear) {

        Log.i("Expense","Fetching Data for " + expenseMonth);
        // The default car id is stored as text; null keeps car_id at -1 so all cars are queried,
        // while non-numeric text makes parseInt throw.
        String carId = AppConfig.getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID);

        int car_id = -1;
        if (carId != null) {car_id = Integer.parseInt(carId);}

        List<Expense> expenses;

        if (car_id != -1){
            // The category is lower-cased before matching, so a stored category is found only in
            // lower case: asking for Fuel searches for fuel.
            expenses = new Select().from(Expense.class).where("category = ? and carId = " + car_id,
                            expenseCategory.toLowerCase()).orderBy("date desc, id desc")
                    .execute();
        } else{
            expenses = new Select().from(Expense.class).where("category = ?", expenseCategory.toLowerCase()).orderBy("date desc, id desc").execute();
        }

        // Get the relevent expenses for the month
        ArrayList<Expense> expensesForMonth = new ArrayList<Expense>();
        // Fetching Expenses for Month Now

        Calendar cal = Calendar.getInstance();
        // Rows outside the chosen month are dropped while the query's newest-first order is kept.
        for (Expense e : expenses) {
            cal.setTime(e.getDate());
            int year = cal.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0: a date in March 2018 gives month 3 and is kept only
            // for expenseMonth 3 and selYear 2018.
            int month = cal.get(Calendar.MONTH) + 1;
            if (year != selYear ||  month != expenseMonth)
                continue;
            expensesForMonth.add(e);
        }
        return expensesForMonth;
    }

    /**
     * Service Category expenses
     * @return
     */
    public static List<Expense> getServiceHistory() {
        String carId = AppConfig.getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID);

        int car_id = -1;
        if (carId != null) {
            car_id = Integer.parseInt(carId);
        }

        List<Expense> expenses;

        // With a car, the service category is written into the where text; without one it is
        // bound. Either way only rows whose category is exactly service come back, newest date
        // first and, on equal dates, higher id first.
        if (car_id != -1){
            expenses = new Select().from(Expense.class).where("category = 'service'" +
                    " and carId = " + car_id).orderBy("date desc, id desc")
                    .execute();
        } else{
            expenses = new Select().from(Expense.class).where("category = ?",
                     "service").orderBy("date desc, id desc").execute();
        }

        return expenses;
    }

    /**
     *
     * @return All List Entities
     */
    public static List<Expense> getAllExpense(){
        // Every expense of every car, newest date first, with ties ordered by higher id.
        List<Expense> expenses = new Select().from(Expense.class).orderBy("date desc, id desc").execute();
        return expenses;
    }

    /**
     * -1 returns the expenses of all cars; any other value limits them to that car, in the same
     * newest-first order.
     */
    public static List<Expense> getCurrentExpense(int car_id) {
        List<Expense> expenses;
        if (car_id != -1){
            expenses = new Select().from(Expense.class).where("carId = ?", car_id).orderBy("date desc, id desc").execute();
        } else {
            expenses = new Select().from(Expense.class).orderBy("date desc, id desc").execute();
        }
        return expenses;
    }

    /**
     * Brackets an odometer reading for a date on the current car. min is the reading of the
     * nearest expense dated before selectedDate, and max is the reading of the nearest one after
     * it. Expenses at the exact same timestamp count for neither. With no earlier expense, min is
     * 0; with no later one, max is Integer.MAX_VALUE. A null date returns an empty map. With
     * readings of 12000 before and 15000 after, the result is min 12000 and max 15000.
     */
    public static HashMap<String, Long> getMinMaxOdometerForGivenDate(Date selectedDate) {

        HashMap<String, Long> minMaxOdometerMap = new HashMap<String, Long>();
        Log.i("Selected Date", "" + selectedDate);
        if (selectedDate != null) {

            // Dates are compared by their millisecond value. Among earlier expenses the latest
            // date wins, and on a tie the higher odometer.
            List<Expense> minExpenseList = new Select().from(Expense.class).
                    where("date < '" + selectedDate.getTime() + "' and carId = " +
                            MyCarApplication.getCar().getCarId()).orderBy("date desc, odometer desc").
                    limit("1").execute();

            Expense minExpense = null;
            if (minExpenseList != null && minExpenseList.size() > 0) {
                minExpense = minExpenseList.get(0);
            }
            if (minExpense == null) {
                minMaxOdometerMap.put("min", new Long(0));
            } else {
                Log.i("Found Min Date", "" + minExpense.getDate().toString());
                minMaxOdometerMap.put("min", minExpense.getOdometer());
            }

            // Mirrors the min query: the earliest later date wins, and on a tie the lower
            // odometer.
            List<Expense> maxExpenseList = new Select().from(Expense.class).where("date > '" + selectedDate.getTime() + "' and carId = " + MyCarApplication.getCar().getCarId())
                    .orderBy("date asc, odometer asc").limit("1").execute();
            Expense maxExpense = null;
            if (maxExpenseList != null && maxExpenseList.size() > 0) {
                maxExpense = maxExpenseList.get(0);
            }
            if (maxExpense == null) {
                minMaxOdometerMap.put("max", new Long(Integer.MAX_VALUE));
            } else {
                Log.i("Found max Date", "" + maxExpense.getDate().toString());
                minMaxOdometerMap.put("max", maxExpense.getOdometer());
            }
        }
        return minMaxOdometerMap;
    }

    /**
     * @param expenseMonth
     * @param carId
     * @param selYear
     * @return
     */
    public static int[] getExpensesForMonth(int expenseMonth, int carId, int selYear) {

        // Returns four totals for one month: index 0 holds others, 1 fuel, 2 service, and 3 the
        // sum of all that month's expenses, including other categories. carId -1 takes all cars.
        // For fuel 500, service 300 and a toll of 100 in the month, the result is 0, 500, 300,
        // 900.
        List<Expense> expenses = null;
        if (carId != -1) {
            expenses = new Select().from(Expense.class).where("carId = ?", carId).execute();
        } else {
            expenses = new Select().from(Expense.class).execute();
        }
        // Get the relevent expenses for the month
        // Fetching Expenses for Month Now
        int[] aggData = new int[4];
        for (int i = 0; i < aggData.length; i++)
            aggData[i] = 0;

        Calendar cal = Calendar.getInstance();
        for (Expense e : expenses) {
            cal.setTime(e.getDate());
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;

            if (year != selYear ||  month != expenseMonth) continue;

            // Categories are compared after toLowerCase, so Fuel and fuel land in the same slot.
            if (e.getCategory().toLowerCase().equals("fuel")) {
                aggData[1] += (int)e.getCost();// уязвимое место на больших числах
            }
            else if (e.getCategory().toLowerCase().equals("service")) {
                aggData[2] += (int)e.getCost();
            }
            else if (e.getCategory().toLowerCase().equals("others")) {
                aggData[0] += (int)e.getCost();
            }
            // Added for every expense of the month, whatever its category.
            aggData[3] += (int)e.getCost();
        }

        return aggData;
    }

    /*
        MaxOdometerReading for Car
     */
    public static long getMaxOdometerReading() {

        // Scans all expenses of the current car in Java; with none, or only readings of 0 or
        // below, the result is 0.
        List<Expense> expenses = new Select()
                .all()
                .from(Expense.class)
                .where("carId = ?", MyCarApplication.getCar().getCarId())
                .execute();

        long maxOdometer=0;

        for (Expense e : expenses) {

            if (maxOdometer < e.getOdometer()) {
                maxOdometer = e.getOdometer();
            }
        }

        return maxOdometer;
    }


    /**
     * Removes every expense of the car, not a single expense.
     */
    public static void deleteExpense(int carId) {

        new Delete().from(Expense.class).where("carId = ?", carId).execute();
    }

    public List<ExpenseImage> getDocuments() {
        return documents;
    }
    public void setDocuments(List<ExpenseImage> documents) {
        this.documents = documents;
    }

    /**
     * Receipt rows whose Expense column holds this row's id.
     */
    public List<Receipt> getReceipts(){
        return getMany(Receipt.class,"Expense");
    }

    /**
     * Returns the receipts of the given class that refer to this expense through the named column.
     */
    public List<Receipt> setReceipts(Class<Receipt> receiptClass, String expense){
        return getMany(receiptClass, expense);
    }

    public long getExpenseId() {
        return mExpenseId;
    }
    public void setExpenseId(long expenseId) {
        this.mExpenseId = expenseId;
    }

    public Date getDate() {
        return mDate;
    }
    public void setDate(Date date) {
        this.mDate = date;
    }

    /**
     * Builds a new SimpleDateFormat on each call with the default locale; dateFormat is a pattern
     * such as dd/MM/yyyy.
     */
    public String getFormattedDate(String dateFormat) {
        SimpleDateFormat dt1 = new SimpleDateFormat(dateFormat);
        return dt1.format(mDate);
    }

    public String getType() {
        return mType;
    }
    public void setType(String type) {
        this.mType = type;
    }

    public long getCost() {
        return mCost;
    }
    public void setCost(long cost) {
        this.mCost = cost;
    }

    public long getOdometer() {
        return mOdometer;
    }
    public void setOdometer(long odometer) {
        this.mOdometer = odometer;
    }

    public String getNotes() {
        return mNotes;
    }
    public void setNotes(String notes) {
        this.mNotes = notes;
    }

    public int getCarId() {
        return mCarId;
    }
    public void setCarId(int car_id) {
        this.mCarId = car_id;
    }

    public String getCategory() {
        return mCategory;
    }
    public void setCategory(String expenseCategory) {
        this.mCategory = expenseCategory;
    }

    public String getCustomRefTypeId() {
        return mCustomRefTypeId;
    }

    public void setCustomRefTypeId(String customRefTypeId) {
        this.mCustomRefTypeId = customRefTypeId;
    }

    public int getRefTypeId() {
        return mRefTypeId;
    }

    public void setRefTypeId(int refTypeId) {
        this.mRefTypeId = refTypeId;
    }
}
