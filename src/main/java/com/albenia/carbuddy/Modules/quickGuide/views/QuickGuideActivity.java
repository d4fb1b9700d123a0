/*
 * Builds two tabs in onCreate, the quick guide and the owner's manual section list, and opens the
 * one named by the "tabPosition" extra. The up arrow and the back key both go through
 * onBackPressed, which first starts home when this activity is the root of its task. The static
 * mActivity holds the most recently created instance for callers outside this class.
 */
package com.albenia.carbuddy.Modules.quickGuide.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.albenia.carbuddy.Modules.AboutCar.Mappers.OMCategories;
import com.albenia.carbuddy.Modules.AboutCar.Mappers.OwnersManualObject;
import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.bimal.postEnquiry.PostEnquiryModel;
import com.albenia.carbuddy.Modules.quickGuide.adapters.OwnerManualListAdapter;
import com.albenia.carbuddy.Modules.quickGuide.adapters.QuickGuidePagerAdapter;
import com.albenia.carbuddy.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Know-your-car home with two tabs: the quick guide (tab 0) and the owner's manual sections (tab
 * 1). The "tabPosition" extra picks the tab it opens on.
 */
public class QuickGuideActivity extends MyCarBaseActivity {
    /**
     * Set in onCreate and not cleared in this class, so it points at the most recently created
     * instance.
     */
    public static Activity mActivity;

    public static Activity getActivity() {
        return mActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_guide);
        mActivity = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Shows the up arrow, which onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The tab titles are the drawer's know-your-car children, whose order is the tab order.
        String[] tabTitles = getResources().getStringArray(R.array.nav_child_kyc);
        // Each tab is a PostEnquiryModel pairing a fragment with its title; the order tabs are
        // added is the pager's page order.
        List<PostEnquiryModel> tabs = new ArrayList<>();
        PostEnquiryModel quickGuideTab = new PostEnquiryModel();
        quickGuideTab.setFragment(new QuickGuideFragment());
        quickGuideTab.setTitle(tabTitles[0]);
        tabs.add(quickGuideTab);
        PostEnquiryModel ownerManualTab = new PostEnquiryModel();
        ownerManualTab.setFragment(new OwnerManualFragment());
        // nav_child_kyc needs at least two entries, or reading index 1 throws
        // ArrayIndexOutOfBoundsException.
        ownerManualTab.setTitle(tabTitles[1]);
        tabs.add(ownerManualTab);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpagerQuickGuide);
        // The adapter is set before the tab layout is linked, so the tabs are built from its
        // pages.
        viewPager.setAdapter(new QuickGuidePagerAdapter(getSupportFragmentManager(), tabs));
        ((TabLayout) findViewById(R.id.tabsQuickGuide)).setupWithViewPager(viewPager);
        // Without the extra the first tab opens; ViewPager clamps a position past the last tab to
        // the last one.
        viewPager.setCurrentItem(getIntent().getIntExtra("tabPosition", 0));
    }

    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return "QuickGuide";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same path as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * When this screen is the only one in its task, home is opened first so back stays in the app.
     */
    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            startActivity(new Intent(this, TLHomeWizardActivity.class));
        }
        finish();
        TLUtility.activity2to1transition(this);
    }

    /**
     * Tab 1: the section names of the current car's stored owner's manual, in the order
     * TLKYCActivity makes its pages, so a row's position opens the matching page there.
     */
    public static class OwnerManualFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_owner_manual, container, false);
            ArrayList<String> sectionNames = new ArrayList<>();
            // The manual is read from default shared preferences under "kycJSON_" plus the current
            // car's id, for example "kycJSON_12" for car 12, and is null when nothing is stored.
            String kycJson = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("kycJSON_" + MyCarApplication.getCar().getCarId(), null);
            // Gson returns null for a null string, which the next check treats as no stored
            // manual.
            OwnersManualObject ownersManualObject = new Gson().fromJson(kycJson, OwnersManualObject.class);
            // With no stored manual, or one without owner's manual data, sectionNames stays empty
            // and the list shows no rows.
            if (ownersManualObject != null && ownersManualObject.getOwnersManual() != null) {
                // Each section entry is a map whose keys are section names; every key is appended,
                // so a map with two keys adds two rows.
                for (HashMap<String, HashMap<String, List<OMCategories>>> section : ownersManualObject.getOwnersManual().getSection()) {
                    sectionNames.addAll(section.keySet());
                }
            }
            ((ListView) rootView.findViewById(R.id.listViewOwnerManual)).setAdapter(new OwnerManualListAdapter(getActivity(), sectionNames));
            return rootView;
        }
    }
}
