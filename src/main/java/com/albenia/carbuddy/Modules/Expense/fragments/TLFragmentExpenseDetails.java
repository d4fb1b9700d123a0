/*
 * Shows the expenses of one category in one month of the selected year, under a header with the
 * category, the month's date range and the summed cost. detailType and the 1-based detailMonth
 * come from the constructor, are written to the saved state, and are restored in
 * onActivityCreated. The list is then loaded there and again in every onResume; each load
 * re-queries the Expense store and builds a new adapter. onSwipeItem forwards swipes to the
 * adapter, while deleteItem and editItem act on a list index. A delete asks for confirmation,
 * calls the remote API, and only on success removes the local row and the list item.
 */
package com.albenia.carbuddy.Modules.Expense.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseFragment;
import com.albenia.carbuddy.Modules.Database.DBModel.Expense;
import com.albenia.carbuddy.Modules.Expense.TLExpenseAddActivity;
import com.albenia.carbuddy.Modules.Expense.adapter.TLExpenseListAdapter;
import com.albenia.carbuddy.Modules.Expense.pojo.PostExpenseResponse;
import com.albenia.carbuddy.Modules.Utility.SwipeListView;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.network.bimal.BimalApiService;
import com.albenia.carbuddy.Modules.network.bimal.BimalRestClient;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.albenia.carbuddy.R;
import com.google.android.gms.analytics.HitBuilders;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class TLFragmentExpenseDetails extends MyCarBaseFragment implements SwipeListView.SwipeListViewCallback {

    /* ############ Data ############## */
    // List Of expenses
    Date lastDate;
    /**
     * First day of the viewed month in the selected year; it is compared with lastDate to decide
     * whether a long press is allowed.
     */
    Date lastSixMonthDate;
    List<Expense> mExpenseList;
    private TLExpenseListAdapter mExpenseListAdapter;
    // Control stuff.
    private ListView mExpenseListView;
    Expense mExpense;
    long deleteExpenseId;
    /**
     * Set to false on the first allowed long press and then passed to the adapter; nothing here
     * sets it back to true.
     */
    boolean isLongpress = true;
    /**
     * Sent as the second argument of the delete request.
     */
    String mode = "delete";
    private String detailType = "";
    /**
     * 1-based month; it stays -1 until the constructor or the restored state supplies a value.
     */
    private int detailMonth = -1;
    private boolean isListLayoutChanged = false;

    /* ************ End Data ********* */

    /* ############## CTOR ################### */
    // Public ctor
    public TLFragmentExpenseDetails(String detailType, int detailMonth) {
        this.detailType = detailType;
        this.detailMonth = detailMonth;
    }

    // The system's ctor when it makes the fragment again; the fields come back from the saved state.
    public TLFragmentExpenseDetails() {
    }

    /**
     * Used as the log tag when the time period cannot be built.
     */
    private String TAG = getClass().getSimpleName();

    /* ###################### onCreateView #######################*/
    // This event is fired 2nd, during Fragment construction.
    // Here we inflate the View from its XML layout.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_expense_details, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A screen view is reported only when the application's analytics tracker exists.
        if (MyCarApplication.tracker != null) {
            MyCarApplication.tracker.setScreenName("ExpenseDetails");
            MyCarApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /* ###################### onActivityCreated #######################*/
    // This event is fired 3rd. i.e. after the Activity's onCreate has returned.
    // We initialize the rest of our sub-system, here.
    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a recreated fragment receives a bundle; the keys match the ones written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            detailType = savedInstanceState.getString("detailType");
            detailMonth = savedInstanceState.getInt("detailMonth");
        }

        // Fonts and the list are set up here because their views are found through
        // getActivity().findViewById, which needs this fragment's layout to be attached to the
        // Activity.
        setFonts();

        // Load Action Bar
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle("");

        // loading required data
        loadExpenseListData();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("detailType", detailType);
        outState.putInt("detailMonth", detailMonth);
        super.onSaveInstanceState(outState);
    }

    @Override
    public ListView getListView() {
        return mExpenseListView;
    }

    @Override
    public void onSwipeItem(boolean isRight, int position) {
        // Swipe gestures on a row are handled entirely by the adapter.
        mExpenseListAdapter.onSwipeItem(isRight, position);
    }

    @Override
    public void onItemClickListener(ListAdapter adapter, int position) {
    }

    /* ############## Data Loading Routines ####################### */
    // Fetch ALL Expense list data from the store
    private void loadExpenseListData() {

        // Runs from both onActivityCreated and onResume, so the first display loads the data
        // twice, and every return to this screen, for example after editing in
        // TLExpenseAddActivity, shows fresh data.
        setTimePeriod();
        // Find the type label based on  selected category type.
        TextView detailTypeTextView = (TextView) getActivity().findViewById(R.id.textViewTypeLabel);
        detailTypeTextView.setText(detailType.toUpperCase());

        // Find Expense given category & Month
        mExpenseList = Expense.getExpensesForCategoryAndMonth(detailType, detailMonth, MyCarApplication.selectedYearFromExpense);

        // Set total cost
        setTotalExpenseCost();
        // fetching the Expense List View.
        mExpenseListView = (ListView) getActivity().findViewById(R.id.list_view_expense_details);
        // The fragment passes itself as the callback; its getListView returns mExpenseListView,
        // which is assigned just above.
        SwipeListView swipeListView = new SwipeListView(getActivity(), this);
        swipeListView.exec();
        mExpenseListAdapter = new TLExpenseListAdapter(getActivity(), this, R.id.rlItemExpenseDetails, mExpenseList, -1,
                detailMonth);
        // Setting the adapter
        mExpenseListView.setAdapter(mExpenseListAdapter);
        // month five months before the current one
        int calendarMonth = Calendar.getInstance().get(Calendar.MONTH) - 5;
        // Calendar.MONTH is 0-based, so subtracting five can give a negative number, which wraps
        // around; in March, 2 - 5 = -3 becomes 9, the tenth entry.
        if (calendarMonth < 0) {
            calendarMonth = calendarMonth + 12;
        }
        // Parse errors are swallowed, which leaves both dates as they were, null on the first
        // load.
        try {
            // get date of six month from current date 
            SimpleDateFormat sdf1 = new SimpleDateFormat("" + "MMM-dd-yyyy", Locale.ENGLISH);
            // The pattern MMM-dd-yyyy with Locale.ENGLISH expects an English short month name, a
            // day and a four-digit year, so the string is built as name-1-year; this cutoff date
            // uses perviousSelectedYear.
            String lastDate_Date1 = TLUtility.month[calendarMonth] + "-1-" + MyCarApplication.perviousSelectedYear;
            lastDate = sdf1.parse(lastDate_Date1.toString());

            //Set minimum date which make validate to edit/delete expesnes
            String dateOlderThenSixMonth = TLUtility.month[detailMonth - 1] + "-1-" + MyCarApplication.selectedYearFromExpense;
            // detailMonth - 1 turns the 1-based month into an index for the month array, and it is
            // paired with the selected year.
            lastSixMonthDate = sdf1.parse(dateOlderThenSixMonth.toString());

        } catch (Exception e) {
        }

        // set onItemLongClickListener
        mExpenseListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press is refused when the viewed month starts before the cutoff. With
                // both years equal and today in March, the cutoff is the first day of month index
                // 9, so viewing month 5 is refused and month 11 is allowed.
                if (lastSixMonthDate.before(lastDate)) {
                    Toast.makeText(getActivity(), R.string.expense_older_then_6_months, Toast.LENGTH_SHORT).show();
                    return false;
                }
                isLongpress = false;
                mExpenseListAdapter.onLongPressItem(isLongpress, position);
                // Returning true consumes the long press, so the list does not also treat it as a
                // normal click.
                return true;
            }
        });

    }

    /* ############### END Data Loading Routines ####################### */

    /* ############################### onResume ############################# */
    @Override
    public void onResume() {
        super.onResume();

        // Load expense List
        loadExpenseListData();
    }

    /**
     * Recomputes the sum from mExpenseList on every call, so it always matches what that list
     * holds at the time; an empty list shows a cost of 0.
     */
    private void setTotalExpenseCost() {
        // Compute total cost
        int cost = 0;
        for (Expense e : mExpenseList)
            cost += e.getCost();
        // Set total cost
        ((TextView) getActivity().findViewById(R.id.textViewTypeTotalCost)).setText(TLUtility.getRupeeNotation(cost));
    }

    @Override
    public void onBackKeyPressed() {
    }

    // Load custom fonts for this page.
    private void setFonts() {
        AssetManager assetManager = getResources().getAssets();

        TLFonts.setFontGoBold(assetManager, getActivity().findViewById(R.id.textViewTypeLabel));
        TLFonts.setFontGoBold(assetManager, getActivity().findViewById(R.id.textViewTypeTotalCost));
        TLFonts.setFontGoBold(assetManager, getActivity().findViewById(R.id.textViewTypeTimePeriod));
    }

    /* ################################## misc ##################################### */
    private void setTimePeriod() {
        try {
            // Builds month/01/current-year; with the yy pattern a four-digit year is taken
            // literally, so the parse gives the first day of detailMonth in the current calendar
            // year, not the selected year.
            Date currMonthFirstDate = new SimpleDateFormat("MM/dd/yy").parse(detailMonth + "/01/"
                    + new SimpleDateFormat("yyyy").format(new Date()));

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currMonthFirstDate);
            calendar.add(Calendar.MONTH, 1);
            // Moving forward one month and back one day lands on the month's last day; for
            // detailMonth 4 that is the 30th, and for detailMonth 2 it is the 28th or 29th
            // depending on the year.
            calendar.add(Calendar.DATE, -1);

            ((TextView) getActivity().findViewById(R.id.textViewTypeTimePeriod)).setText(TLUtility.MONTH[detailMonth - 1]
                    + " 1 - " + TLUtility.MONTH[detailMonth - 1] + " " + new SimpleDateFormat("dd").format(calendar.getTime()));
        } catch (Exception ex) {
            // Any failure, including a detailMonth outside 1 to 12, only logs and leaves the
            // period label unchanged.
            Log.e(TAG, ex.getMessage());
        }
    }

    public void deleteItem(final int index) {
        final Expense expense = mExpenseList.get(index); // Use the argument, and NOT the global.
        // Kept in a field because the positive-button callback reads it when the user confirms.
        deleteExpenseId = expense.getExpenseId();
        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("Confirm");
        alert.setMessage("Do you want to delete this expense?");
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                if (expense != null) {

                    // Not cancelable, so the user waits for the request to finish; both callbacks
                    // dismiss it.
                    final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.CustomDialogTheme);
                    progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("");
                    progressDialog.show();

                    BimalApiService apiService = BimalRestClient.getBimalApiService();
                    // The request is asynchronous, and the local delete happens only in success,
                    // so a failed call leaves both the database row and the list unchanged.
                    apiService.deleteExpense(deleteExpenseId, mode).enqueue(new AbstractRestCallback<PostExpenseResponse>() {
                        @Override
                        public void success(PostExpenseResponse postExpenseResponse) {
                            // Delete the Expense from the DB
                            expense.delete();
                            // delete item from List
                            mExpenseListAdapter.deleteItem(index);
                            // Reset Total Cost
                            setTotalExpenseCost();
                            progressDialog.dismiss();
                        }

                        @Override
                        public void failure(RestError error) {
                            progressDialog.dismiss();
                            // The retry message appears only when TLUtility.internetCheck returns
                            // true.
                            if (TLUtility.internetCheck(getActivity()))
                                Toast.makeText(getActivity(), "Please try after some time", Toast.LENGTH_LONG).show();
                        }
                    });
                    // Set as soon as the request is queued, before either callback runs.
                    MyCarApplication.isExpenseUpdated = true;
                }
            }
        });

        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            // Declining still recomputes the total from the current list.
            public void onClick(DialogInterface dialog, int whichButton) {
                // Reset Total Cost
                setTotalExpenseCost();
            }
        });

        alert.show();
    }

    public void editItem(int index) {
        Expense expense = mExpenseList.get(index); // Use the argument, and NOT the global.
        final Intent expenseAddActivity = new Intent(getActivity(), TLExpenseAddActivity.class);
        // Passes the local id from getId, not the server id used for deletion, and marks the
        // screen as edit mode; the list refreshes through onResume when the user comes back.
        expenseAddActivity.putExtra("ExpenseId", expense.getId());
        expenseAddActivity.putExtra("ExpenseMode", "EDIT");
        startActivityForResult(expenseAddActivity, 1);
    }

    /* ################################## Class End ###################################### */
    @Override
    public String getFragmentName() {
        return getString(R.string.title_expense_detail);
    }

}
