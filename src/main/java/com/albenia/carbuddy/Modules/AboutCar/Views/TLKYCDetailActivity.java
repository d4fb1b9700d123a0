/*
 * Shows one "know your car" detail screen. onCreate first checks that a user name is stored and
 * that at least one car exists, redirecting if not, and only then inflates the layout.
 * getCategoryData decodes the content objects from intent extras with Gson. setupToolbar then
 * takes its title from whichever of those objects is non-null, and setupTabLayout builds
 * KYCDetailFragment pages for the screen type, so the three calls must run in that order. The back
 * key and the toolbar home arrow both go through doBackButtonWork.
 */
package com.albenia.carbuddy.Modules.AboutCar.Views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.AboutCar.Mappers.Diy;
import com.albenia.carbuddy.Modules.AboutCar.Mappers.FAQSection;
import com.albenia.carbuddy.Modules.AboutCar.Mappers.OMCategories;
import com.albenia.carbuddy.Modules.AboutCar.Mappers.OMSubcategories;
import com.albenia.carbuddy.Modules.AboutCar.Mappers.Troubleshoot;
import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.CarProfile.Activities.GetNameActivity;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;
import com.google.gson.Gson;
import com.moengage.widgets.NudgeView;

import java.util.List;

public class TLKYCDetailActivity extends MyCarBaseActivity {

    public static String TAG = TLKYCDetailActivity.class.getSimpleName();
    private OMCategories categories;
    private Diy diy;
    private FAQSection faqSection;
    private Troubleshoot troubleshootData;

    private TLConstants.KYC_TYPE kycDetailScreenType;
    /**
     * Static reference to the most recent instance that reached the full layout path in onCreate.
     * Instances that redirect to the name or brand screen never set it, so getActivity can return
     * an earlier instance or null.
     */
    public static Activity mActivity;

    public static Activity getActivity() {
        return mActivity;
    }

    @Override
    protected String getCurrentScreenName() {
        // Fixed screen name that this override hands to the base activity.
        return "KnowYourCarDetail";
    }

    /**
     * This function is used to Initialise Views, setup tool bar and set Adapter.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup, including one from super.onCreate, is caught below and only
        // logged, and only when it carries a message. Nothing is shown to the user.
        try {
            super.onCreate(savedInstanceState);
            TLUtility.setSplunk(this);
            // A user with no stored name is sent to GetNameActivity, and this activity finishes so
            // that back does not return to it.
            if (MyCarApplication.getUser_2().getName() == null) {
                Intent intent = new Intent(this, GetNameActivity.class);
                startActivity(intent);
                finish();
            } else {
                // With no saved cars, the inherited goToBrands handles navigation and the detail
                // layout is never inflated on this path.
                if (Car.getAllCar().size() == 0) {
                    goToBrands(this);
                } else {
                    setContentView(R.layout.kyc_activity_detail);
                    Log.e(TAG, "Lounch " + TAG);
                    mActivity = this;
                    NudgeView nv = (NudgeView) findViewById(R.id.nudge);
                    nv.initialiseNudgeView(this);

                    // Data must be loaded first, because the toolbar title and the tab pages both
                    // read the fields that getCategoryData sets.
                    getCategoryData();
                    setupToolbar();
                    setupTabLayout();
                }
            }
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(this.getClass().getSimpleName(), e.getMessage());
        }
    }

    /**
     * This function is used to Navigate correct flow
     */
    private void doBackButtonWork() {
        // When nothing sits below this activity in its task, the home wizard is started before
        // finishing, so going back lands on home rather than leaving the app.
        if (this.isTaskRoot()) {
            Intent homeIntent = new Intent(this, TLHomeWizardActivity.class);
            startActivity(homeIntent);
        }
        this.finish();
        TLUtility.activity2to1transition(TLKYCDetailActivity.this);
    }

    @Override
    protected int getLayoutResource() {
        return 0;
    }

    /**
     * This function is used to get data based on category.
     */
    private void getCategoryData() {
        try {
            // The screen type arrives as a serialized KYC_TYPE enum. All extra keys come from
            // string resources, so the sender must use the same resource keys.
            kycDetailScreenType = (TLConstants.KYC_TYPE) getIntent().getSerializableExtra(getString(R.string.kyc_screen_type_intent_key));
            // Gson returns null for a null JSON string, so each of the four content fields stays
            // null unless its extra was sent. Normally only the one matching the screen type is
            // present.
            categories = new Gson().fromJson(getIntent().getStringExtra(getString(R.string.kyc_manual_detail_intent_key)), OMCategories.class);
            // When the owner's-manual category is not in the intent, it is read back from the temp
            // file returned by TLUtility.readTempFile.
            if (categories == null) {
                categories = new Gson().fromJson(TLUtility.readTempFile(TLKYCDetailActivity.this), OMCategories.class);
            }

            diy = new Gson().fromJson(getIntent().getStringExtra(getString(R.string.kyc_diy_detail_intent_key)), Diy.class);

            faqSection = new Gson().fromJson(getIntent().getStringExtra(getString(R.string.kyc_faq_detail_intent_key)), FAQSection.class);

            troubleshootData = new Gson().fromJson(getIntent().getStringExtra(getString(R.string.kyc_troubleshoot_detail_intent_key)), Troubleshoot.class);


        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(this.getClass().getSimpleName(), e.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_kyc_detail, menu);
        return true;
    }

    /**
     * This function is used to navigate user back to back screen.
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in setupToolbar. It is handled exactly like
        // the back key.
        if (item.getItemId() == android.R.id.home) {
            doBackButtonWork();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * This function is use for setting up toolbar
     */

    private void setupToolbar() {
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarKYCDetail);
            setSupportActionBar(toolbar);
            TextView tvOwnerManualTitle = (TextView) findViewById(R.id.owner_manual_title);
            // Title precedence is categories, then diy, then faqSection, then troubleshootData,
            // and the first non-null one wins. For example, if both the DIY and FAQ extras were
            // sent, the DIY question is shown. If all four are null, the title keeps its layout
            // text.
            if (categories != null) {
                tvOwnerManualTitle.setText(categories.getCategorieName());
            } else if (diy != null) {
                tvOwnerManualTitle.setText(diy.getQuestion());
            } else if (faqSection != null) {
                tvOwnerManualTitle.setText(faqSection.getQuestion());
            } else if (troubleshootData != null) {
                tvOwnerManualTitle.setText(troubleshootData.getQuestion());
            }
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                // The built-in title is hidden because the custom owner_manual_title TextView
                // shows it instead.
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(this.getClass().getSimpleName(), e.getMessage());
        }
    }

    /**
     * This function is use for setup tablayout.
     */
    private void setupTabLayout() {
        try {
            ViewPager vPager = (ViewPager) findViewById(R.id.viewpagerKYCDetail);
            KYCDetailFragmentPagerAdapter adapter = new KYCDetailFragmentPagerAdapter(getSupportFragmentManager());
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabsKYCDetail);

            // Each screen type reads only its own field: owner's manual uses categories, HOW_TO
            // uses faqSection, FIX_YOURSELF uses troubleshootData and DIY uses diy.
            switch (kycDetailScreenType) {
                case KYC_TYPE_OWNERS_MANUAL:
                    // A category without subcategories gets a single untitled page holding the
                    // category details, and the tab strip is hidden because there is nothing to
                    // switch between.
                    if (categories.getSubcategories().size() == 0) {
                        KYCDetailFragment fragment = new KYCDetailFragment();
                        Bundle args = new Bundle();
                        args.putString(getString(R.string.kyc_tab_data), categories.getCategorieDetails());
                        fragment.setArguments(args);
                        adapter.addFragment(fragment, "");
                        tabLayout.setVisibility(View.GONE);
                    } else {
                        // One tab per subcategory, in list order and titled by its name. For
                        // example, three subcategories give three tabs, each page receiving that
                        // subcategory's details under the kyc_tab_data key.
                        List<OMSubcategories> omSubcategories = categories.getSubcategories();

                        for (int i = 0; i < omSubcategories.size(); i++) {
                            KYCDetailFragment fragment = new KYCDetailFragment();
                            Bundle args = new Bundle();
                            args.putString(getString(R.string.kyc_tab_data), omSubcategories.get(i).getSubCategorieDetails());
                            fragment.setArguments(args);
                            adapter.addFragment(fragment, omSubcategories.get(i).getSubCategorieName());
                        }
                    }
                    break;
                case KYC_TYPE_HOW_TO:
                    // The question-and-answer types each show one page with the answer text, with
                    // the tab strip hidden.
                    KYCDetailFragment fragment = new KYCDetailFragment();
                    Bundle argsHowTo = new Bundle();
                    argsHowTo.putString(getString(R.string.kyc_tab_data), faqSection.getAnswer());
                    fragment.setArguments(argsHowTo);
                    adapter.addFragment(fragment, "");
                    tabLayout.setVisibility(View.GONE);
                    break;

                case KYC_TYPE_FIX_YOURSELF:
                    KYCDetailFragment fragmentFixYourself = new KYCDetailFragment();
                    Bundle argsFixYourself = new Bundle();
                    argsFixYourself.putString(getString(R.string.kyc_tab_data), troubleshootData.getAnswer());
                    fragmentFixYourself.setArguments(argsFixYourself);
                    adapter.addFragment(fragmentFixYourself, "");
                    tabLayout.setVisibility(View.GONE);
                    break;

                case KYC_TYPE_DIY:
                    KYCDetailFragment fragmentDIY = new KYCDetailFragment();
                    Bundle argsDIY = new Bundle();
                    argsDIY.putString(getString(R.string.kyc_tab_data), diy.getAnswer());
                    fragmentDIY.setArguments(argsDIY);
                    adapter.addFragment(fragmentDIY, "");
                    tabLayout.setVisibility(View.GONE);
                    break;
            }
            // The tab layout is linked only after the adapter has all its pages. For the
            // single-page types the empty titles never show, because the strip is already gone.
            vPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(vPager);
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(this.getClass().getSimpleName(), e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same path as the toolbar up arrow.
        doBackButtonWork();
    }
}
