/*
 * Hosts the add and edit flows for an expense in one fragment container. onCreate chooses the
 * first fragment from the intent extras, either the form on a stored expense or the type list. The
 * type list reports the chosen type back through the two onExpenseTypeSelected callbacks. Both
 * callbacks hand it to showExpenseAddFragment, which replaces the list with the form on the back
 * stack. Because of that back-stack entry, onBackPressed can return from the form to the list
 * before it closes the screen.
 */
package com.albenia.carbuddy.Modules.Expense;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.Expense;
import com.albenia.carbuddy.Modules.Expense.fragments.TLFragmentExpenseAdd;
import com.albenia.carbuddy.Modules.Expense.fragments.TLFragmentExpenseSelType;
import com.albenia.carbuddy.Modules.Expense.pojo.ExpenseType;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;

/**
 * Adds or edits an expense. With "ExpenseMode" EDIT and the row id "ExpenseId" it opens the form
 * (TLFragmentExpenseAdd) on that expense; otherwise the expense type is chosen first
 * (TLFragmentExpenseSelType, which gets this intent's extras, such as the "ExpensePrice" a payment
 * SMS found) and then the form opens on a new expense of that type.
 */
public class TLExpenseAddActivity extends MyCarBaseActivity implements TLFragmentExpenseSelType.OnExpenseTypeSelectedListener {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_add);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar();
        // After a recreation the fragment manager restores the shown fragment and its back stack,
        // so a new fragment is built only on the first start.
        if (savedInstanceState == null) {
            Fragment fragment;
            Bundle extras = getIntent().getExtras();
            // Calling equalsIgnoreCase on the literal makes a missing "ExpenseMode" simply false,
            // and "edit" in any case also counts as edit mode.
            if (extras != null && "EDIT".equalsIgnoreCase(extras.getString("ExpenseMode"))) {
                // The id is stored as a long but looked up as an int; a missing extra gives -1.
                Expense expense = Expense.getExpenseFromID((int) extras.getLong("ExpenseId", -1));
                Bundle bundle = new Bundle();
                bundle.putString("ExpenseMode", "EDIT");
                bundle.putSerializable("expense", expense);
                bundle.putInt("Edit_Mode", 2);
                fragment = new TLFragmentExpenseAdd();
                fragment.setArguments(bundle);
            } else {
                // All of this intent's extras go to the type list unchanged, so it may get null
                // when the intent has none.
                fragment = new TLFragmentExpenseSelType();
                fragment.setArguments(extras);
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.expenseContainer, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onExpenseTypeSelected(ExpenseType expenseType) {
        // Without a cost the form gets a null "ExpensePrice" and starts with no price.
        showExpenseAddFragment(expenseType, null);
    }

    @Override
    public void onExpenseTypeSelected(ExpenseType expenseType, String expenseCost) {
        showExpenseAddFragment(expenseType, expenseCost);
    }

    private void showExpenseAddFragment(ExpenseType expenseType, String expenseCost) {
        Bundle bundle = new Bundle();
        bundle.putString("ExpenseMode", "ADD");
        bundle.putSerializable("ExpenseType", expenseType);
        bundle.putString("ExpensePrice", expenseCost);
        // The notification type is taken from the intent that opened this screen, not from the
        // type list, and is null when that intent has none.
        bundle.putString("ExpenseNotificationType", getIntent().getStringExtra("ExpenseNotificationType"));
        TLFragmentExpenseAdd fragment = new TLFragmentExpenseAdd();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.expenseContainer, fragment);
        // Adding this step to the back stack is what lets onBackPressed pop back to the type list
        // instead of finishing.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void setupToolbar() {
        // An exception here, for example from a missing action bar, is only logged, and the screen
        // goes on without the up arrow.
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(getClass().getSimpleName(), e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow goes through onBackPressed, so it pops the form or closes the
                // screen exactly as Back does.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Back leaves the form for the type list first. Opened from the payment SMS notification this
     * screen can be alone in its task; home is started then so that going back does not leave the
     * app.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (isTaskRoot()) {
                startActivity(new Intent(this, TLHomeWizardActivity.class));
            }
            finish();
            TLUtility.activity2to1transition(this);
        }
    }

    @Override
    protected int getLayoutResource() {
        // The layout is set directly with setContentView in onCreate.
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return "ExpenseAdd";
    }
}
