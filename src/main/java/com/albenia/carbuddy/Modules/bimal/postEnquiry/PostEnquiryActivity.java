/*
 * Hosts the post-enquiry screen: two swipeable tabs, one for an enquiry for oneself and one for
 * referring a friend, built in setupTabs and linked to a TabLayout. onCreate reads an optional
 * starting tab from the intent extras and wires the nudge view and menu button. It then builds the
 * toolbar and the tabs, in that order. Page selections are reported through EventManager, and
 * onDataReceived sends brand data to a brand or model selection screen. The most recently created
 * instance is kept in a static field for access from elsewhere.
 */
package com.albenia.carbuddy.Modules.bimal.postEnquiry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.albenia.carbuddy.EventManager;
import com.albenia.carbuddy.Modules.CarProfile.Activities.Car_Select_Activity;
import com.albenia.carbuddy.Modules.CarProfile.Activities.SelectCarModelActivity;
import com.albenia.carbuddy.Modules.CarProfile.Pojo.CarBrandResponseCalss;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Utility.AutoResizeTextView;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.quickGuide.adapters.QuickGuidePagerAdapter;
import com.albenia.carbuddy.R;
import com.moengage.widgets.NudgeView;

import java.util.ArrayList;
import java.util.List;

public class PostEnquiryActivity extends MyCarBaseActivity  {
    /**
     * Set in onCreate to the most recently created instance; getActivity returns it.
     */
    public static Activity mActivity;
    /**
     * Index of the tab to open first; 0 selects the self-enquiry tab unless the intent supplies
     * tabPosition.
     */
    private int tabPosition=0;

    public static Activity getActivity() {
        return mActivity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_enqniry);
        mActivity = this;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            // A missing key keeps the default 0; a value of 1 opens the refer-a-friend tab.
            tabPosition = extras.getInt("tabPosition", 0);
        }
        NudgeView nv = (NudgeView) findViewById(R.id.nudge);
        nv.initialiseNudgeView(this);

        ImageView menu_button = (ImageView) findViewById(R.id.menu_buttonPostEnqniry);
        menu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCarApplication.setGAEventTracker("Hmenu", "open", "PostAnEnqniry", "", "Hmenu--PostAnEnqniry");
                // Both branches show the drawer; the else branch also sets isMenuVisible to true
                // the first time.
                if (isMenuVisible) {
                    showDrawer(v);
                } else {
                    showDrawer(v);
                    isMenuVisible = true;
                }
            }
        });


        setupToolbar();
        setupTabs();

    }

    @Override
    protected int getLayoutResource() {
        // Returns 0; onCreate sets the layout directly with setContentView.
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return "PostAnEnqniry";
    }

    /**
     * All are used for TabBar APPEARANCE
     */
    private void setupTabs() {
        TabLayout mTabBar;
        ViewPager viewpager;
        mTabBar = (TabLayout) findViewById(R.id.tabBarPostEnqniry);
        viewpager = (ViewPager) findViewById(R.id.viewpagerPostEnqniry);
        List<PostEnquiryModel> postEnquiryModelList = new ArrayList<PostEnquiryModel>();

        // Builds exactly two entries. Index 0 is the self fragment and index 1 the refer-a-friend
        // fragment, matching the positions checked in onPageSelected.
        for (int i = 0; i < 2; i++) {
            PostEnquiryModel objPostEnquiryModel = new PostEnquiryModel();

            if (i == 0) {
                // Tracker events for both tabs are sent here, while the tabs are being built, not
                // when a tab is picked.
                MyCarApplication.setGAEventTracker("Post an enquiry", "clicked", MyCarApplication.getCurrentScreenName(),"For myself",
                        "Post an enquiry-For myself-" + MyCarApplication.getCurrentScreenName());
                objPostEnquiryModel.setFragment(new PostEnquirySelfFragment());
                objPostEnquiryModel.setTitle(getString(R.string.Tab_MySelf));
            } else  {
                MyCarApplication.setGAEventTracker("Post an enquiry", "clicked", MyCarApplication.getCurrentScreenName(),"Refer a Friend",
                        "Post an enquiry-Refer a Friend-" + MyCarApplication.getCurrentScreenName());

                objPostEnquiryModel.setFragment(new PostEnquiryReferFriendFragment());
                objPostEnquiryModel.setTitle(getString(R.string.Tab_ReferFriend));
            }
            postEnquiryModelList.add(objPostEnquiryModel);
        }

        QuickGuidePagerAdapter quickGuidePagerAdapter = new QuickGuidePagerAdapter(getSupportFragmentManager(), postEnquiryModelList);
        viewpager.setAdapter(quickGuidePagerAdapter);
        mTabBar.setupWithViewPager(viewpager);
        // Runs after setupWithViewPager, so the TabLayout follows the chosen page. It also runs
        // before the listener is added, so this first jump registers no EventManager event.
        viewpager.setCurrentItem(tabPosition);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                EventManager eventManager = new EventManager(PostEnquiryActivity.this, "Know Your Car");
                eventManager.setStrCategoryKey("Post an Enqniry");
                // Position 0 maps to My Self and 1 to Refer a Friend; any other position leaves
                // the category value unset before registerEvent.
                if (position == 0) {

                    eventManager.setStrCategoryValue("My Self");
                } else if (position == 1) {
                    eventManager.setStrCategoryValue("Refer a Friend");

                }

                eventManager.registerEvent();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Opens brand selection when several brands are received, otherwise
     * model selection for the single brand.
     */
    @Override
    public void onDataReceived(final List<CarBrandResponseCalss> finalDataList) {
        // Several brands open brand selection with the whole list copied into an ArrayList extra.
        // A single brand skips straight to model selection with only its name. An empty list
        // reaches get(0) and throws IndexOutOfBoundsException.
        if (finalDataList.size() > 1) {
            Intent modelIntent = new Intent(this, Car_Select_Activity.class);
            modelIntent.putExtra(TLConstants.GET_SELECTED_BRAND_INTENT_OBJECT, new ArrayList<>(finalDataList));
            startActivity(modelIntent);
        } else {
            Intent modelIntent = new Intent(this, SelectCarModelActivity.class);
            modelIntent.putExtra(TLConstants.GET_SELECTED_BRAND_INTENT_OBJECT, finalDataList.get(0).getName());
            startActivity(modelIntent);
        }
    }

    /**
     * ToolBar Related Codes
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar abar = getSupportActionBar();
        // The ActionBar comes from the toolbar just installed with setSupportActionBar.
        assert abar != null;
        abar.setHomeButtonEnabled(false);
        abar.setDisplayHomeAsUpEnabled(false);
        // The bar's own title is cleared; the screen title is set on the AutoResizeTextView below.
        abar.setTitle("");
        final AutoResizeTextView textView = (AutoResizeTextView) findViewById(R.id.toolbar_title_PostEnqniry);
        textView.setText(R.string.title_activity_post_enquiry);
    }



    @Override
    public void onBackPressed() {
        // Back always finishes this screen without calling the base class's onBackPressed.
        finish();
        TLUtility.activity2to1transition(this);
    }

}
