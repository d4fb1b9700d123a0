/*
 * Shows the expense types loaded from the local database and passes the chosen one back to the
 * host activity through OnExpenseTypeSelectedListener. The listener is captured in onAttach, and
 * onCreateView, which loads the list and builds the adapter, relies on it already being set. An
 * optional "ExpensePrice" argument goes to the adapter and decides which callback overload fires.
 * An optional "expense_type" argument makes the fragment select a type at once, with no tap
 * needed.
 */
package com.albenia.carbuddy.Modules.Expense.fragments;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseFragment;
import com.albenia.carbuddy.Modules.Expense.adapter.TLExpenseSelListAdapter;
import com.albenia.carbuddy.Modules.Expense.pojo.ExpenseType;
import com.albenia.carbuddy.R;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.List;

public class TLFragmentExpenseSelType extends MyCarBaseFragment {

    /**
     * Host activity, set in onAttach. It is also handed to the adapter.
     */
    OnExpenseTypeSelectedListener mCallback;
    String TAG = getClass().getSimpleName();
    ProgressBar progressBar;
    private ListView expenseTypeListView;
    /**
     * Cost from the "ExpensePrice" argument. It stays empty when that argument is absent, and an
     * empty cost leads to the single-argument callback.
     */
    String strExpenseCost = "";

    // Container Activity must implement this interface
    public interface OnExpenseTypeSelectedListener {
        public void onExpenseTypeSelected(ExpenseType expenseType);

        /**
         * Variant used when a cost came with the fragment's arguments, so the host receives the
         * preselected type together with that cost.
         */
        public void onExpenseTypeSelected(ExpenseType expenseType, String expenseCost);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // Casting here makes a host that lacks the interface fail as soon as it attaches, with
            // a ClassCastException, rather than at the first selection.
            mCallback = (OnExpenseTypeSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Read before the list is built, because showExpenseTypes below passes strExpenseCost
            // to the adapter.
            if (getArguments().containsKey("ExpensePrice")) {
                strExpenseCost = getArguments().getString("ExpensePrice");
            }
        }

        View view = inflater.inflate(R.layout.fragmnt_expense_select_type1, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        expenseTypeListView = (ListView) view.findViewById(R.id.expenseTypeList);
        // Tints the spinner with the app's primary colour. SRC_ATOP keeps the drawable's own shape
        // and alpha.
        progressBar.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        showExpenseTypes();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The tracker can be null, so the screen-view hit is sent only when analytics has been set
        // up.
        if (MyCarApplication.tracker != null) {
            MyCarApplication.tracker.setScreenName("ExpenseDetails");
            MyCarApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onBackKeyPressed() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // The cast and the action bar lookup sit inside the try, so any failure here is only
            // logged.
            if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.title_fragment_expense_select_type));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void showExpenseTypes() {
        progressBar.setVisibility(View.VISIBLE);
        // Runs synchronously while the view is created. If null comes back, the progress bar stays
        // visible and no adapter is set.
        List<ExpenseType> expenseTypes = MyCarApplication.getExpenseTypeFromDB(getActivity());
        if (expenseTypes != null) {
            progressBar.setVisibility(View.GONE);
            setListViewAdapter(expenseTypes);
        }
    }

    private void setListViewAdapter(List<ExpenseType> expenseTypes) {
        // The list from the database must be an ArrayList. Any other List type throws a
        // ClassCastException at this cast, which sits outside the try below.
        TLExpenseSelListAdapter adapter = new TLExpenseSelListAdapter(getActivity(), (ArrayList<ExpenseType>) expenseTypes, mCallback, strExpenseCost);
        expenseTypeListView.setAdapter(adapter);

        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                if (bundle.getString("expense_type") != null && bundle.getString("expense_type").length() > 0) {
                    String expense_type = bundle.getString("expense_type");
                    int position = 0;
                    try {
                        // "expense_type" holds a 1-based position: "3" gives index 2. Text that is
                        // not a number leaves position at 0, so the first type is chosen.
                        position = Integer.parseInt(expense_type) - 1;
                    } catch (NumberFormatException ne) {
                    }
                    // A non-empty cost picks the two-argument callback; otherwise only the type is
                    // sent.
                    if (strExpenseCost.length() > 0) {
                        mCallback.onExpenseTypeSelected(expenseTypes.get(position), strExpenseCost);
                    } else {
                        mCallback.onExpenseTypeSelected(expenseTypes.get(position));
                    }
                }
            }
        } catch (Exception e) {
            // An out-of-range index also ends here, for example "0" giving -1. It is only logged,
            // and no selection is made.
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Returning fragment name
     */
    @Override
    public String getFragmentName() {
        return "SelectExpenseType";
    }
}
