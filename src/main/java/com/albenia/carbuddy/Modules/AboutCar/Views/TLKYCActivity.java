/*
 * Shows a car's owner's manual as tabbed, swipeable pages under a header that scrolls with
 * parallax. onCreate first sends the user to name entry or brand selection when the profile or car
 * list is empty; otherwise it builds the screen. initValues must run before setupAdapter, because
 * it sets mNumFragments from the manual JSON stored in default shared preferences under "kycJSON_"
 * plus the car id. ViewPagerAdapter then re-reads that JSON through the static context to build
 * one KYCFragment per section key. Page changes drive the toolbar title and the "Owner Manual"
 * analytics events.
 */
package com.albenia.carbuddy.Modules.AboutCar.Views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albenia.carbuddy.EventManager;
import com.albenia.carbuddy.R;
import com.albenia.carbuddy.Modules.AboutCar.Mappers.OwnersManualObject;
import com.albenia.carbuddy.Modules.AboutCar.Views.customSlidingTab.SlidingTabLayout;
import com.albenia.carbuddy.Modules.CarHome.TLHomeWizardActivity;
import com.albenia.carbuddy.Modules.CarProfile.Activities.GetNameActivity;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Expense.TLExpenseAddActivity;
import com.albenia.carbuddy.Modules.Search.Views.SearchActivity;
import com.albenia.carbuddy.Modules.Utility.AutoResizeTextView;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.Utility.TLWizRocket;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.moengage.widgets.NudgeView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import parallaxviewpager.ParallaxFragmentPagerAdapter;
import parallaxviewpager.ParallaxViewPagerBaseActivity;

/**
 * The base class calls back into initValues, setupAdapter and scrollHeader, and owns mViewPager,
 * mHeader, mAdapter and the header-height fields.
 */
public class TLKYCActivity extends ParallaxViewPagerBaseActivity implements View.OnClickListener {

    private SlidingTabLayout mNavigationBar;
    /**
     * Read from the launching intent in onCreate; a missing extra falls back to
     * KYC_TYPE_OWNERS_MANUAL, which is the only type showHeader gives a visible header.
     */
    private TLConstants.KYC_TYPE kycScreenType;
    /**
     * Set in onCreate before initValues and setupAdapter, because both initValues and the static
     * ViewPagerAdapter read preferences and resources through getContext().
     */
    private static Context context;
    private RelativeLayout mTopImage;
    /**
     * Page index requested through the "category position" extra; 0 means no request, so a request
     * for page 0 cannot be told apart from no request.
     */
    private int shouldShowTabNumber = 0;

    public static Context getContext() {
        return context;
    }

    /**
     * Starts true, and onCreate only ever sets it to true; initValues and the sub-header
     * visibility both branch on it.
     */
    private Boolean isFromQuickGuide = true;

    public static Activity mActivity;

    public static Activity getActivity() {
        return mActivity;
    }

    private AutoResizeTextView toolbar_title1, toolbar_sub_title1;

    public TLConstants.KYC_TYPE getKycScreenType() {
        return kycScreenType;
    }

    /**
     * A screen view is sent only when the application tracker exists.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (MyCarApplication.tracker != null) {
            MyCarApplication.tracker.setScreenName("KnowYourCarList");
            MyCarApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLUtility.setSplunk(this);

        // A null user name sends the user to GetNameActivity and closes this screen before any
        // layout is set.
        if (MyCarApplication.getUser_2().getName() == null) {
            startActivity(new Intent(TLKYCActivity.this, GetNameActivity.class));
            finish();
        } else if(Car.getAllCar().size()==0){
            // With no saved cars, goToBrands handles navigation and no layout or adapter is built
            // here.
            goToBrands(this);
        } else {

            setContentView(R.layout.activity_main);
            Log.e("TLKYCActivity ", "Lounch " + TAG);


            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Bundle.getInt returns 0 for a missing key, so an absent extra leaves
                // shouldShowTabNumber at 0.
                if (bundle.getInt("category position") != 0) {
                    shouldShowTabNumber = bundle.getInt("category position");
                }
                if (bundle.getBoolean("isFromQuickGuide")) {
                    isFromQuickGuide = true;
                }
            }
            // The statics must be set before initValues, which reads preferences through
            // getContext().
            mActivity = this;
            context = this;
            initValues();
            NudgeView nv = (NudgeView) findViewById(R.id.nudge);
            nv.initialiseNudgeView(this);
            TextView screenHeader = (TextView) findViewById(R.id.textViewKycListHeader);
            AutoResizeTextView mCarName = (AutoResizeTextView) findViewById(R.id.kycHeaderCarName);
            mTopImage = (RelativeLayout) findViewById(R.id.relativeLayoutKYCOwners);
            mViewPager = (ViewPager) findViewById(R.id.view_pager);
            mNavigationBar = (SlidingTabLayout) findViewById(R.id.navig_tab);
            mHeader = findViewById(R.id.header);
            LinearLayout mSubHeaderLayout = (LinearLayout) findViewById(R.id.subHeaderLayout);
            toolbar_title1 = (AutoResizeTextView) findViewById(R.id.toolbar_title1);
            toolbar_sub_title1 = (AutoResizeTextView) findViewById(R.id.toolbar_sub_title1);

            // Restores the parallax offsets that onSaveInstanceState stored, so a recreated screen
            // keeps its scrolled header.
            if (savedInstanceState != null) {

                mTopImage.setTranslationY(savedInstanceState.getFloat("image_translation_y"));
                mHeader.setTranslationY(savedInstanceState.getFloat("header_translation_y"));

            }

            kycScreenType = (TLConstants.KYC_TYPE) getIntent().getSerializableExtra(TLKYCActivity.this.getString(R.string.kyc_screen_type_intent_key));

            if (kycScreenType == null) {

                kycScreenType = TLConstants.KYC_TYPE.KYC_TYPE_OWNERS_MANUAL;

            }
            // setupAdapter relies on mNumFragments from initValues, and showHeader relies on
            // kycScreenType being resolved just above.
            setupAdapter();
            setupToolbar();
            showHeader();
            mCarName.setText(MyCarApplication.getCar().getModel().toUpperCase());
            TLFonts.setFontRobotoBlack(getAssets(), mCarName);
            TLFonts.setFontGoBold(getAssets(), screenHeader);


            new TLWizRocket(TLKYCActivity.this,"Owner Manual22","Category","Exterior");

            if (bundle != null) {
                String fragment = bundle.getString("fragment");
                int tabID = 0;

                // A missing or non-numeric "tabid" throws here and leaves tabID at 0, which
                // selects the first page below.
                try{
                    tabID = Integer.parseInt(bundle.getString("tabid"));
                }catch(Exception nfe){
                    nfe.printStackTrace();
                }


                if (fragment != null && fragment.equalsIgnoreCase("KYCFragment")) {

                    isFromQuickGuide = true;
                    // Deep-link tab ids are shifted down by one: "2" opens page 1 and "3" opens
                    // page 2; any other value opens page 0.
                    switch (tabID) {
                        case 2:
                            mViewPager.setCurrentItem(1);
                            break;
                        case 3:
                            mViewPager.setCurrentItem(2);
                            break;
                        default:
                            mViewPager.setCurrentItem(0);
                            break;
                    }
                }
            }

            toolbar_title1.setText("Exterior");
            toolbar_sub_title1.setText(getResources().getString(R.string.kyc_default_title));

            // This runs after the deep-link switch, so a passed non-zero shouldShowTabNumber
            // replaces any page picked there.
            if (shouldShowTabNumber != 0) {
                mViewPager.setCurrentItem(shouldShowTabNumber);
            }

            // Mirrors the flag into application-wide state for other screens and hides the
            // sub-header in quick-guide mode.
            if (isFromQuickGuide) {
                MyCarApplication.isFromQuickGuide = true;
                mSubHeaderLayout.setVisibility(View.GONE);
            } else {
                MyCarApplication.isFromQuickGuide = false;
                mSubHeaderLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * onCreate sets the layout itself with setContentView.
     */
    @Override protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected String getCurrentScreenName() {
        return "KnowYourCar";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_kyc_home, menu);
        return true;
    }

    /**
     * Returns true for the three items handled here and defers any other item to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = true;
        int id = item.getItemId();

        if (id == android.R.id.home) {
            doBackButtonWork();
        } else if (id == R.id.action_add) {

            // Resets the shared flag so the expense screen knows it was not opened from the
            // expense list.
            MyCarApplication.isAddExpenseFromExpense = false;

            startActivity(new Intent(TLKYCActivity.this, TLExpenseAddActivity.class));
            TLUtility.activity1to2transition(TLKYCActivity.this);

        } else if (id == R.id.action_search) {

        	startActivity(new Intent(TLKYCActivity.this, SearchActivity.class));
            MyCarApplication.setOwnerManualSearchOnly(false);
        } else {
            isHandled = super.onOptionsItemSelected(item);
        }

        return isHandled;
    }

    private void setupToolbar() {
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(TLKYCActivity.this.getClass().getSimpleName(), e.getMessage());
        }
    }

    /**
     * The header is hidden first and shown again only for the owners-manual type, so every other
     * type ends with it hidden.
     */
    private void showHeader() {
        try {
            ImageView ownersManualImage = (ImageView) findViewById(R.id.imageViewKYCCarOM);
            RelativeLayout ownersManualHeader = (RelativeLayout) findViewById(R.id.relativeLayoutKYCOwners);
            ownersManualHeader.setVisibility(View.GONE);

            switch (kycScreenType) {
                case KYC_TYPE_OWNERS_MANUAL:
                    ownersManualHeader.setVisibility(View.VISIBLE);
                    setCarImage(ownersManualImage);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(TLKYCActivity.this.getClass().getSimpleName(), e.getMessage());
        }
    }

    /**
     * Loads a cached car picture from the app-private "TravelLog" directory; nothing happens when
     * there is no current car.
     */
    private void setCarImage(ImageView imageView) {
        try {
            File imagesFolder = new ContextWrapper(getApplicationContext()).getDir("TravelLog", Context.MODE_PRIVATE);
            File image;
            if (MyCarApplication.getCar() != null) {
                // The file name is built as "carModel_" + car id + "_" + month of manufacture +
                // "_" + year of manufacture + ".png".
                image = new File(imagesFolder, "carModel_" + MyCarApplication.getCar().getCarId() + "_" + MyCarApplication.getCar().getMonthOfManufacture() + "_" + MyCarApplication.getCar().getYrOfManufacture() + ".png");
                if (!image.exists()) {
                    // Without a cached image, a placeholder is set only for the DEALER and
                    // BIKE_DEALER app types; other types leave the background unchanged.
                    if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER))
                        imageView.setBackgroundResource(R.drawable.no_car_image);
                    else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER))
                        imageView.setBackgroundResource(R.drawable.no_bike_image);
                } else {

                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),BitmapFactory.decodeFile(image.getAbsolutePath()));
                    imageView.setBackgroundDrawable(bitmapDrawable);

                }
            }
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(TLKYCActivity.this.getClass().getSimpleName(), e.getMessage());
        }
    }

    /**
     * Computes the collapsing-header sizes and the page count; any failure is only logged.
     */
    @Override
    protected void initValues() {
        int tabHeight = 0;
        try {
            mMinHeaderHeight = 0;
            mHeaderHeight = 0;

            // Sizes are fractions of screen height in integer math: for 1920 px, tabHeight =
            // 1920*880/10000 = 168 and both header heights = 1920*4201/10000 = 806.
            if (!isFromQuickGuide) {
                int screenHeight = TLUtility.getDeviceScreenHight(this);
                tabHeight = screenHeight * 880 / 10000;
                mMinHeaderHeight = screenHeight * 4201 / 10000;
                mHeaderHeight = screenHeight * 4201 / 10000;
            }
            // The furthest the header may move up, leaving the tab strip visible: with the numbers
            // above, -806 + 168 = -638; when the sizes stay 0 it is 0, so the header cannot move.
            mMinHeaderTranslation = -mMinHeaderHeight + tabHeight;

            String kycJson = PreferenceManager.getDefaultSharedPreferences(TLKYCActivity.getContext()).getString("kycJSON_" + MyCarApplication.getCar().getCarId(), null);
            // Gson returns null for a null string, so a missing preference reaches the fallback
            // branch below rather than throwing.
            OwnersManualObject mKycObject = new Gson().fromJson(kycJson, OwnersManualObject.class);

            if (kycJson != null && mKycObject != null && mKycObject.getOwnersManual() != null) {
                // Counts section maps, not the keys inside them, while the adapter makes one page
                // per key.
                mNumFragments = mKycObject.getOwnersManual().getSection().size();
            } else {
                // Without stored manual data there is nothing to page through, so the user is sent
                // to the home wizard and this screen is closed.
                startActivity(new Intent(this, TLHomeWizardActivity.class));
                finish();
            }

        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(TLKYCActivity.this.getClass().getSimpleName(), e.getMessage());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            // Keys match the ones onCreate reads back from savedInstanceState.
            outState.putFloat("image_translation_y", mTopImage.getTranslationY());
            outState.putFloat("header_translation_y", mHeader.getTranslationY());

            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(TLKYCActivity.this.getClass().getSimpleName(), e.getMessage());
        }

    }

    @Override
    protected void setupAdapter() {
        try {
            // The adapter is created only once; later calls reuse it with its original fragments.
            if (mAdapter == null)
                mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mNumFragments);

            mViewPager.setAdapter(mAdapter);
            // An offscreen limit equal to the page count keeps every page's fragment alive while
            // swiping.
            mViewPager.setOffscreenPageLimit(mNumFragments);
            mNavigationBar.setOnPageChangeListener(getViewPagerChangeListener());
            mNavigationBar.setViewPager(mViewPager);

            // The sliding tab strip gets the base class's listener, while this listener handles
            // titles and analytics.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {

                    //========= Carbuddy Event =========//
                    EventManager eventManager = new EventManager(TLKYCActivity.this, "Owner Manual");
                    eventManager.setStrCategoryKey("Category");
                    String title = "";
                    // Only the first three positions have names; any later page gets an empty
                    // toolbar title and an event with no category value.
                    if(position == 0){
                        eventManager.setStrCategoryValue("Exterior");
                        title = "Exterior";
                    }else if(position == 1){
                        eventManager.setStrCategoryValue("Interior");
                        title = "Interior";
                    }else if(position == 2){
                        eventManager.setStrCategoryValue("Engine");
                        title = "Engine";
                    }
                    eventManager.registerEvent();
                    //=======================================//

                    toolbar_title1.setText(title);
                    toolbar_sub_title1.setText(getResources().getString(R.string.kyc_default_title));
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            //========= Carbuddy Event =========//
            EventManager eventManager = new EventManager(this, "Owner Manual");
            eventManager.setStrCategoryKey("Category");
            eventManager.setStrCategoryValue("Exterior");
            // Logged once at setup for the first page, because the page shown at start is not
            // reported through onPageSelected.
            eventManager.registerEvent();
            //=======================================//
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(TLKYCActivity.this.getClass().getSimpleName(), e.getMessage());
        }

    }

    /**
     * Called by the base class as content scrolls: the header follows the scroll until clamped,
     * and the image moves a third as far the other way.
     */
    @Override
    protected void scrollHeader(int scrollY) {
        try {
            // With a limit of -638: scrollY 300 gives -300 and moves the image down 100 px, while
            // scrollY 1000 is clamped to -638 and moves it about 212.7 px.
            float translationY = Math.max(-scrollY, mMinHeaderTranslation);
            mHeader.setTranslationY(translationY);
            mTopImage.setTranslationY(-translationY / 3.0F);
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(TLKYCActivity.this.getClass().getSimpleName(), e.getMessage());
        }
    }

    /**
     * The menu-open analytics event is sent for every click, but the drawer opens only for the KYC
     * menu icon.
     */
    @Override
    public void onClick(View v) {
        try {
            MyCarApplication.setGAEventTracker("Hmenu", "open", "KnowYourCar", "", "Hmenu--KnowYourCar");
            if (v.getId() == R.id.kycMenuIconImageView)
                showDrawer(v);
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(TLKYCActivity.this.getClass().getSimpleName(), e.getMessage());
        }
    }

    /**
     * super.onBackPressed runs first, then doBackButtonWork adds the home fallback and the closing
     * transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        doBackButtonWork();
    }

    /**
     * When this is the last activity in the task, the home wizard is started first so leaving does
     * not exit the app.
     */
    private void doBackButtonWork() {
        if (this.isTaskRoot()) {
            Intent homeIntent = new Intent(TLKYCActivity.this, TLHomeWizardActivity.class);
            startActivity(homeIntent);
        }
        finish();
        TLUtility.activity2to1transition(TLKYCActivity.this);
    }

    /**
     * Static, so it reaches the screen only through TLKYCActivity.getContext() and
     * MyCarApplication, both of which must already be set.
     */
    private static class ViewPagerAdapter extends ParallaxFragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();
        private List<String> titles = new ArrayList<>();
        private OwnersManualObject mKycObject;

        /**
         * Parses the stored manual again and fills fragments and titles in the same order; on
         * missing data or a parse error both lists stay empty.
         */
        public ViewPagerAdapter(FragmentManager fm, int numFragments) {
            super(fm, numFragments);

            try {
                String kycJson = PreferenceManager.getDefaultSharedPreferences(TLKYCActivity.getContext()).getString("kycJSON_" + MyCarApplication.getCar().getCarId(), null);

                if (kycJson != null) {
                    mKycObject = new Gson().fromJson(kycJson, OwnersManualObject.class);
                }

                if (mKycObject != null) {
                    // Each key of each section map becomes its own tab, numbered in order across
                    // all sections and not reset per section.
                    int tabPosition = 0;
                    // Creating Fragments Dynamically
                    for (int i = 0; i < mKycObject.getOwnersManual().getSection().size(); i++) {
                        Set<String> section = mKycObject.getOwnersManual().getSection().get(i).keySet();
                        for (String key : section) {
                            Log.d("owners title", key);
                            Bundle argumentsExteriorFragment = new Bundle();
                            Fragment exteriorFragment = KYCFragment.newInstance(tabPosition);
                            argumentsExteriorFragment.putString("title", key);
                            // Each page receives its title and its "Categories" entry serialised
                            // back to JSON under the kyc_tab_data resource key.
                            argumentsExteriorFragment.putString(TLKYCActivity.getContext().getString(R.string.kyc_tab_data), new Gson().toJson(mKycObject.getOwnersManual().getSection().get(i).get(key).get("Categories")));
                            exteriorFragment.setArguments(argumentsExteriorFragment);
                            fragments.add(exteriorFragment);
                            titles.add(key);
                            tabPosition++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns the prebuilt fragment by index; an index beyond the list size throws.
         */
        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
