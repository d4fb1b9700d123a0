/*
 * Shows the questions of the category held in MyCarApplication.quickGuideCategories as swipeable
 * pages, one QuickGuideListFragment per description, with a row of dots marking the current page.
 * onCreate first sends users with no name, or with no car, elsewhere. Otherwise it runs
 * initializeViews, assignViews, setFonts and setViews in that order, because assignViews needs the
 * views and screen width they set up. Each page that becomes visible, whether it is the start
 * page, a swiped page or the next page from the I-know button, is marked read once, and the
 * category's read total goes up by one; both are saved. The current category and page are also
 * kept in the QuickGuideGetStarted record, which the back and up handlers read to decide how to
 * return to QuickGuideActivity.
 */
package com.albenia.carbuddy.Modules.quickGuide.quickGuideDetailWizard;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.albenia.carbuddy.Modules.CarProfile.Activities.GetNameActivity;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Common.MyCarBaseActivity;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideCategories;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideCategoryDescription;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideGetStarted;
import com.albenia.carbuddy.Modules.Utility.AutoResizeTextView;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.quickGuide.views.QuickGuideActivity;
import com.albenia.carbuddy.R;
import com.moengage.widgets.NudgeView;

import java.util.ArrayList;

public class QuickGuideDetailWizardSwipeMainActivity extends MyCarBaseActivity {
    Toolbar toolbar;
    QuickGuideCategories model;
    AutoResizeTextView toolbar_title;
    AutoResizeTextView toolbar_sub_title;
    int screenWidth;
    int screenHeight;
    private LinearLayout wizardIndicatorLayout;
    private ArrayList<ImageView> wizardIndicatorList;
    /**
     * Set to the latest instance that passed the onCreate checks; getActivity returns it, and
     * onClickIKnow uses it for the network check and the toast.
     */
    public static Activity mActivity;
    /**
     * Stays 1 when the category has no descriptions; otherwise it is the description count, which
     * sets both the number of dots and the number of pages.
     */
    int totalTabs = 1;
    /**
     * Index of the page on screen, and so the index into dataList of the description being read;
     * onPageSelected updates it.
     */
    int currentTabPosition = 0;
    /**
     * Scratch value used while raising the category's read total by one.
     */
    int previousMarks = 0;
    private ViewPager viewPager;
    QuickGuideDetailTabsPagerAdapter adapter;
    /**
     * Descriptions in page order, so page i reads and marks dataList.get(i).
     */
    ArrayList<QuickGuideCategoryDescription> dataList;

    public static Activity getActivity() {
        return mActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TLUtility.setSplunk(QuickGuideDetailWizardSwipeMainActivity.this);

        // A user without a name goes to GetNameActivity and this screen closes; a user with no car
        // goes to goToBrands. In both cases no layout is set and the view setup below is skipped.
        if (MyCarApplication.getUser_2().getName() == null) {
            Intent intent = new Intent(QuickGuideDetailWizardSwipeMainActivity.this, GetNameActivity.class);
            startActivity(intent);
            finish();
        } else if (Car.getAllCar().size() == 0) {
            goToBrands(QuickGuideDetailWizardSwipeMainActivity.this);
        } else {
            setContentView(R.layout.activity_quick_guide_detail);


            mActivity = this;

            initializeViews();
            assignViews();
            setFonts();
            setViews();
        }
    }


    private void initializeViews() {
        // The screen width sets every dot size and margin built in assignViews and onPageSelected.
        screenWidth = TLUtility.getDeviceScreenWidth(QuickGuideDetailWizardSwipeMainActivity.this);
        screenHeight = TLUtility.getDeviceScreenHight(QuickGuideDetailWizardSwipeMainActivity.this);
        wizardIndicatorList = new ArrayList<>();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        wizardIndicatorLayout = (LinearLayout) findViewById(R.id.wizardIndicatorLayout);
        toolbar_title = (AutoResizeTextView) findViewById(R.id.toolbar_title);
        toolbar_sub_title = (AutoResizeTextView) findViewById(R.id.toolbar_sub_title);


        NudgeView nv = (NudgeView) findViewById(R.id.nudge);
        nv.initialiseNudgeView(QuickGuideDetailWizardSwipeMainActivity.this);
    }

    private void assignViews() {

        // The category comes from the application-wide field, not from the intent extras.
        model = MyCarApplication.quickGuideCategories;
        QuickGuideGetStarted quickGuideGetStarted = QuickGuideGetStarted.getQuickGuideFirstTimeData();
        // If a get-started record exists, it is pointed at this category, first question, not
        // full-reading mode, so the back handlers later find a category object in it.
        if (quickGuideGetStarted != null) {

            quickGuideGetStarted.setCategoryObject(model);
            quickGuideGetStarted.setSelectedQuestion(0);
            quickGuideGetStarted.setIsFullReadingMode(false);
            quickGuideGetStarted.save();
        }

        toolbar_title.setText(model.getCategoryName());
        toolbar_sub_title.setText(R.string.quick_guide);
        Bundle bundle = getIntent().getExtras();

        // With an empty description list totalTabs stays 1, so one dot is still built before the
        // redirect further down.
        if (model.getQuickGuideCategoriesDescription().size() != 0) {
            totalTabs = model.getQuickGuideCategoriesDescription().size();
        }
        for (int i = 0; i < totalTabs; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(R.drawable.oval_shape_blue_background);
            if (i == 0) {
                // The first dot is larger, to mark the start page. With a width of 1080:
                // 1080*294/10000 = 31 px square, while other dots are 1080*180/10000 = 19 px; each
                // has a left margin of 1080*222/10000 = 23 px, all by integer division.
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(screenWidth * 294 / 10000, screenWidth * 294 / 10000);
                imageParams.setMargins(screenWidth * 222 / 10000, 0, 0, 0);
                imageView.setLayoutParams(imageParams);
            } else {
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(screenWidth * 180 / 10000, screenWidth * 180 / 10000);
                imageParams.setMargins(screenWidth * 222 / 10000, 0, 0, 0);
                imageView.setLayoutParams(imageParams);
            }
            wizardIndicatorList.add(imageView);
        }
        for (int i = 0; i < wizardIndicatorList.size(); i++) {
            wizardIndicatorLayout.addView(wizardIndicatorList.get(i));
        }

        dataList = new ArrayList<>();
        // Copies the descriptions in order; here their count equals totalTabs. An empty or null
        // list instead finishes any open QuickGuideActivity, starts a new one and returns before
        // the toolbar and pager are set up.
        if (model.getQuickGuideCategoriesDescription() != null && model.getQuickGuideCategoriesDescription().size() != 0) {
            for (int i = 0; i < totalTabs; i++) {
                dataList.add(model.getQuickGuideCategoriesDescription().get(i));
            }
        } else {

            if (QuickGuideActivity.getActivity() != null) {
                QuickGuideActivity.getActivity().finish();
            }
            Intent QkIntent = new Intent(QuickGuideDetailWizardSwipeMainActivity.this, QuickGuideActivity.class);
            startActivity(QkIntent);
            finish();
            // Nothing to show for an empty category
            return;
        }


        // The first page is marked here only when no extra asks for a later question, that is a
        // missing bundle or selectedQuestion 0. A later page is marked when setCurrentItem below
        // fires onPageSelected. A null read status counts as unread.
        if ((bundle == null || bundle.getInt("selectedQuestion", 0) == 0) && (dataList.get(currentTabPosition).getReadStatus() == null || !dataList.get(currentTabPosition).getReadStatus())) {
            dataList.get(currentTabPosition).setReadStatus(true);
            dataList.get(currentTabPosition).save();
            // The stored total goes up by one, for example from 3 to 4, and the category is saved
            // with it.
            previousMarks = model.getCategoryTotalRead();
            previousMarks = previousMarks + 1;
            model.setCategoryTotalRead(previousMarks);
            model.save();

        }

        // setupTabLayout must run before the jump below, because it creates viewPager and
        // registers the listener that marks pages read.
        setUpToolBar();
        setupTabLayout();
        if (bundle != null) {
            // Opens the requested question; page 0 is used when the extra is missing.
            viewPager.setCurrentItem(bundle.getInt("selectedQuestion", 0));

        }


    }

    private void setFonts() {
        AssetManager am = getResources().getAssets();
        TLFonts.setFontRobotoMedium(am, toolbar_title);
        TLFonts.setFontRobotoMedium(am, toolbar_sub_title);
    }

    private void setViews() {

        // Places the dot row below the toolbar, with a top margin of 5.31% of screen height, for
        // example 1920*531/10000 = 101 px.
        TLUtility.setRelativeLayoutMargins(wizardIndicatorLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, screenHeight * 531 / 10000, 0, 0, false, false, false, false, false, true, null, toolbar, null, null);


    }

    private void setupTabLayout() {

        viewPager = (ViewPager) findViewById(R.id.viewpager_document);
        adapter = new QuickGuideDetailTabsPagerAdapter(getSupportFragmentManager());
        // The pager always starts at page 0; any requested question is applied afterwards by
        // assignViews.
        int selectedCarIndex = 0;


        for (int i = 0; i < totalTabs; i++) {

            // Each fragment receives only its page index.
            QuickGuideListFragment fragment = QuickGuideListFragment.newInstance(i);
            adapter.addFragment(fragment, "" + i);
        }

        adapter.notifyDataSetChanged();

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(selectedCarIndex);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                currentTabPosition = position;
                // Stores the category and the newly shown page in the get-started record, so the
                // back handlers and later screens know where reading stopped.
                QuickGuideGetStarted quickGuideGetStarted = QuickGuideGetStarted.getQuickGuideFirstTimeData();
                quickGuideGetStarted.setCategoryObject(model);
                quickGuideGetStarted.setSelectedQuestion(currentTabPosition);
                quickGuideGetStarted.setIsFullReadingMode(false);
                quickGuideGetStarted.save();
                // Rebuilds every dot, enlarging only the one at the selected position. The old
                // dots are removed from the layout just before the new ones are added, so the row
                // always holds totalTabs dots.
                wizardIndicatorList = new ArrayList<>();
                for (int i = 0; i < totalTabs; i++) {
                    ImageView imageView = new ImageView(QuickGuideDetailWizardSwipeMainActivity.this);
                    imageView.setBackgroundResource(R.drawable.oval_shape_blue_background);
                    if (i == position) {
                        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(screenWidth * 294 / 10000, screenWidth * 294 / 10000);
                        imageParams.setMargins(screenWidth * 222 / 10000, 0, 0, 0);
                        imageView.setLayoutParams(imageParams);
                    } else {
                        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(screenWidth * 180 / 10000, screenWidth * 180 / 10000);
                        imageParams.setMargins(screenWidth * 222 / 10000, 0, 0, 0);
                        imageView.setLayoutParams(imageParams);
                    }
                    wizardIndicatorList.add(imageView);
                }
                wizardIndicatorLayout.removeAllViews();
                for (int i = 0; i < wizardIndicatorList.size(); i++) {
                    wizardIndicatorLayout.addView(wizardIndicatorList.get(i));
                }

                // Each description adds to the category's read total only the first time it is
                // shown, since it is saved as read right away.
                if (dataList.get(currentTabPosition).getReadStatus() == null || !dataList.get(currentTabPosition).getReadStatus()) {
                    dataList.get(currentTabPosition).setReadStatus(true);
                    dataList.get(currentTabPosition).save();
                    previousMarks = model.getCategoryTotalRead();
                    previousMarks = previousMarks + 1;
                    model.setCategoryTotalRead(previousMarks);
                    model.save();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    private void setUpToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is cleared because the custom toolbar_title and toolbar_sub_title views show
        // the text.
        toolbar.setTitle("");
        getSupportActionBar().setHomeButtonEnabled(true); //for back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //for back button
    }

    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return "Documents";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_document_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = false;
        // Only the home (up) item is handled here; any other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                QuickGuideGetStarted quickGuideGetStarted = QuickGuideGetStarted.getQuickGuideFirstTimeData();
                // With a category stored, full-reading mode is cleared, any open
                // QuickGuideActivity is finished and a new one is started. Without a category, the
                // selected question is set to -1, and a new QuickGuideActivity starts only if one
                // was already open; otherwise this screen just closes.
                if (quickGuideGetStarted.getCategoryObject() != null) {
                    quickGuideGetStarted.setIsFullReadingMode(false);
                    quickGuideGetStarted.save();

                    if (QuickGuideActivity.getActivity() != null)
                        QuickGuideActivity.getActivity().finish();
                    Intent wizardIntent = new Intent(QuickGuideDetailWizardSwipeMainActivity.this, QuickGuideActivity.class);
                    startActivity(wizardIntent);
                    finish();
                } else {
                    quickGuideGetStarted.setSelectedQuestion(-1);
                    quickGuideGetStarted.save();
                    if (QuickGuideActivity.getActivity() != null) {
                        QuickGuideActivity.getActivity().finish();
                        Intent quickGuideHomeIntent = new Intent(QuickGuideDetailWizardSwipeMainActivity.this, QuickGuideActivity.class);
                        startActivity(quickGuideHomeIntent);
                    }
                    finish();
                }
                isHandled = true;
                break;
        }
        if (!isHandled) {
            isHandled = super.onOptionsItemSelected(item);

        }
        return isHandled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter is null if onCreate redirected before setupTabLayout, so it is skipped then.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {

        // Follows the same return path as the up button in onOptionsItemSelected, so back and up
        // leave the record in the same state.
        QuickGuideGetStarted quickGuideGetStarted = QuickGuideGetStarted.getQuickGuideFirstTimeData();
        if (quickGuideGetStarted.getCategoryObject() != null) {
            quickGuideGetStarted.setIsFullReadingMode(false);
            quickGuideGetStarted.save();

            if (QuickGuideActivity.getActivity() != null)
                QuickGuideActivity.getActivity().finish();
            Intent wizardIntent = new Intent(QuickGuideDetailWizardSwipeMainActivity.this, QuickGuideActivity.class);
            startActivity(wizardIntent);
            finish();
        } else {
            quickGuideGetStarted.setSelectedQuestion(-1);
            quickGuideGetStarted.save();
            if (QuickGuideActivity.getActivity() != null) {
                QuickGuideActivity.getActivity().finish();
                Intent quickGuideHomeIntent = new Intent(QuickGuideDetailWizardSwipeMainActivity.this, QuickGuideActivity.class);
                startActivity(quickGuideHomeIntent);
            }
            finish();
        }
    }

    /**
     * Bound as a click handler (it takes a View). When the device is offline it only shows a
     * toast.
     */
    public void onClickIKnow(View v) {
        try {
            if (TLUtility.internetCheck(getActivity())) {


                // The last page is the one where index + 1 equals the description count. For
                // example, with 4 descriptions, index 3 gives 3+1 == 4.
                if ((currentTabPosition + 1) == MyCarApplication.quickGuideCategories.getQuickGuideCategoriesDescription().size()) {
                    if (QuickGuideActivity.getActivity() != null) {
                        // On the last page, the page is marked read and QuickGuideActivity is
                        // restarted only when an instance is open; this screen closes either way.
                        if (dataList.get(currentTabPosition).getReadStatus() == null || !dataList.get(currentTabPosition).getReadStatus()) {
                            dataList.get(currentTabPosition).setReadStatus(true);
                            dataList.get(currentTabPosition).save();
                            previousMarks = model.getCategoryTotalRead();
                            previousMarks = previousMarks + 1;
                            model.setCategoryTotalRead(previousMarks);
                            model.save();
                        }
                        QuickGuideActivity.getActivity().finish();
                        Intent quickGuideHomeIntent = new Intent(QuickGuideDetailWizardSwipeMainActivity.this, QuickGuideActivity.class);
                        startActivity(quickGuideHomeIntent);

                    }
                    finish();
                } else {
                    // On any other page, the page is marked read and the pager moves forward one
                    // page, which runs onPageSelected for the next one.
                    if (dataList.get(currentTabPosition).getReadStatus() == null || !dataList.get(currentTabPosition).getReadStatus()) {
                        dataList.get(currentTabPosition).setReadStatus(true);
                        dataList.get(currentTabPosition).save();
                        previousMarks = model.getCategoryTotalRead();
                        previousMarks = previousMarks + 1;
                        model.setCategoryTotalRead(previousMarks);
                        model.save();
                    }
                    viewPager.setCurrentItem(currentTabPosition + 1);
                }
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.no_internet_connection_toast), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            // Any exception raised while handling the click is logged at debug level and not
            // rethrown.
            Log.d("quick guide i Know", e.getMessage());
        }
    }

}
