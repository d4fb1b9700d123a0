package com.albenia.carbuddy.Modules.Expense;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Expense.fragments.TLFragmentExpenseDetails;
import com.albenia.carbuddy.Modules.Expense.fragments.TLFragmentExpenseView;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;

/**
 * Expenses of the current car: the month view with its chart (TLFragmentExpenseView), and on a
 * tap on a category the expenses of that category and month (TLFragmentExpenseDetails), which
 * Back leaves again.
 */
public class TLExpenseViewActivity extends MyCarBaseActivity {

    /**
     * Static so other screens can close it, for example when the current car changes.
     */
    public static Activity mActivity;

    public static Activity getActivity() {
        return mActivity;
    }

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_view);
        // Set on every create, so after recreation it refers to the newest instance.
        mActivity = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar();
        // This runs only on a fresh start. After recreation the restored fragments and back stack
        // are kept.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.expenseContainer, new TLFragmentExpenseView());
            transaction.commit();
        }
    }

    /**
     * Shows the expenses of one category ("fuel", "service" or "others") for a 1-based month.
     */
    public void showTypeDetailFragment(String detailType, int detailMonth) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replace removes the month view until Back pops this entry, and the month view is then
        // recreated.
        transaction.replace(R.id.expenseContainer, new TLFragmentExpenseDetails(detailType, detailMonth));
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void setupToolbar() {
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title set here is the one onBackPressed restores after the details screen.
            getSupportActionBar().setTitle(getString(R.string.title_expence_view));
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(getClass().getSimpleName(), e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * From the details Back returns to the month view, whose title the details screen had
     * cleared.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            // The title is reset right away, although popBackStack itself completes
            // asynchronously.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getString(R.string.title_expence_view));
            }
        } else {
            finish();
            TLUtility.activity2to1transition(this);
        }
    }

    @Override
    protected int getLayoutResource() {
        // Returns 0 because onCreate sets the layout itself.
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return "ExpenseView";
    }
}
