/*
 * Looks up one category description by the "tabPosition" extra, puts its question in a text view,
 * and hands its answer, the web view and a progress dialog to QuickGuideListFragment.setWebURL.
 * Back and the up arrow finish the screen without opening home first.
 */
package com.albenia.carbuddy.Modules.quickGuide.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideCategoryDescription;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.quickGuide.quickGuideDetailWizard.QuickGuideListFragment;
import com.albenia.carbuddy.R;

/**
 * The full answer of one quick-guide question: the question of the category held in
 * MyCarApplication.quickGuideCategories at the "tabPosition" extra, and its answer as HTML.
 */
public class QuickGuideFullAnswerActivity extends MyCarBaseActivity {
    /**
     * Set in onCreate to the most recent instance and not cleared in this class.
     */
    public static Activity mActivity;

    public static Activity getActivity() {
        return mActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_guide_full_answer);
        mActivity = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Defaults to 0, the first description. MyCarApplication.quickGuideCategories must already
        // be loaded, and a position outside the list throws IndexOutOfBoundsException.
        int tabPosition = getIntent().getIntExtra("tabPosition", 0);
        QuickGuideCategoryDescription description = MyCarApplication.quickGuideCategories.getQuickGuideCategoriesDescription().get(tabPosition);
        ((TextView) findViewById(R.id.textViewQuestion)).setText(description.getQuestion());

        // The dialog is built here but not shown; it is passed to setWebURL along with the web
        // view.
        ProgressDialog pd = new ProgressDialog(this, R.style.CustomDialogTheme);
        pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        pd.setCancelable(false);
        pd.setMessage("");
        QuickGuideListFragment.setWebURL(this, (WebView) findViewById(R.id.webViewAnswer), description.getAnswer(), pd);
    }

    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return "QuickGuideFullAnswer";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow takes the same path as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this screen; unlike QuickGuideActivity, no home screen is started
        // first, even when this screen is the root of its task.
        finish();
        TLUtility.activity2to1transition(this);
    }
}
