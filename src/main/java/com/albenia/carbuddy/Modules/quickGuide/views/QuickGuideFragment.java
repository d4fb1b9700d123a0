/*
 * Builds the quick guide screen, which shows how much of the stored guide has been read as an
 * animated circle, a percentage and an expertise level, and then lists the guide categories.
 * onCreateView runs four steps in order: it looks up the views, fills them from the stored
 * QuickGuideMain data, sets fonts, and sizes the layouts as fractions of the screen. The category
 * list comes from the local store when it already holds categories with descriptions. Otherwise it
 * is fetched for the current car, saved, and then shown. The two buttons switch from the
 * first-time panel to the main panel and either open the reading wizard or scroll down to the
 * topic list.
 */
package com.albenia.carbuddy.Modules.quickGuide.views;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.albenia.carbuddy.EventManager;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideCategories;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideCategoryDescription;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideGetStarted;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideMain;
import com.albenia.carbuddy.Modules.Utility.AutoResizeTextView;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.Modules.network.ApiService;
import com.albenia.carbuddy.Modules.network.RestClient;
import com.albenia.carbuddy.Modules.network.bimal.callbacks.AbstractRestCallback;
import com.albenia.carbuddy.Modules.network.bimal.models.RestError;
import com.albenia.carbuddy.Modules.quickGuide.adapters.QuickGuideListAdapter;
import com.albenia.carbuddy.Modules.quickGuide.model.Categories;
import com.albenia.carbuddy.Modules.quickGuide.model.QuickGuideReadingResponse;
import com.albenia.carbuddy.Modules.quickGuide.quickGuideDetailWizard.QuickGuideDetailWizardSwipeMainActivity;
import com.albenia.carbuddy.R;
import com.moe.pushlibrary.MoEHelper;

import java.util.ArrayList;
import java.util.Collections;

public class QuickGuideFragment extends Fragment {
    /**
     * Device height and width in pixels, set in initializeViews; every size in setViews and the
     * scroll offsets are derived from them.
     */
    int screenHeight;
    int screenWidth;
    private RelativeLayout quickGuideCircleLayout, expertiseLevelLayout, footerListLayout, quickGuideNotFirstTimeSubLayout, quickGuideFirstTimeLayout, quickGuideNotFirstTimeLayout;
    private TextView percentageGet, percentageIcon;
    private QuickGuideCircleView circleView;
    private ImageView expertiseLevelImage, imageViewLamp;
    private AutoResizeTextView chooseTopicsLabel, expertiseLevelTextView,
            doYouKnowLabel, doYouKnowMessage, expertiseLevelValueTextView;
    private ListView quickGuideListView;
    private Button buttonLearning, buttonGetStarted;
    /**
     * Share of questions read, 0 and up; it stays at 100 until assignViews computes it, and the
     * learning button reads it later to pick its action.
     */
    private int percentage = 100;
    /**
     * Ordered from highest to lowest level, so index 0 is used for 100 and above and index 3 for 0
     * to 25.
     */
    private String[] expertiseLevelList = {"GENIUS", "ADVANCED", "INTERMEDIATE", "BEGINNER"};
    private View rootView, chooseTopicsBelowLine;
    private ScrollView scrollViewId;
    private LinearLayout listViewParentLayout;

    /**
     * Gives the list a fixed height equal to the sum of its rows, so the list inside the scroll
     * view shows every row and the scroll view scrolls the whole page. For example, 5 rows of 120
     * px with a 2 px divider give 600 + 2 * 4 = 608 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, LinearLayout listViewParentLayout, int screenWidth, int screenHeight) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int width = listView.getWidth();
        // Passes the list's current width with UNSPECIFIED mode, so each row is measured with no
        // width limit imposed.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        int count = listAdapter.getCount();
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Hands back the previous row as the convert view, so an adapter that recycles can
            // reuse one view for the measuring.
            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
                // Only the first row gets layout params; later rows come back as the recycled
                // view, which already carries them.
                ViewGroup.LayoutParams childLayoutParams = new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(childLayoutParams);
            }
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows, which is why the row count minus one is
        // used.
        params.height = totalHeight + (listView.getDividerHeight() * (count - 1));

        listView.setLayoutParams(params);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates with no parent, so the layout params in the XML root are not applied against
        // the container; the lint warning for this is suppressed.
        rootView = inflater.inflate(R.layout.fragment_quick_guide, null);
        // Order matters: the later steps use the fields and screen sizes that initializeViews
        // fills in.
        initializeViews();
        assignViews();
        setFonts();
        setViews();
        return rootView;
    }


    private void initializeViews() {
        // Screen size is read once here and reused for all proportional sizing and scroll targets.
        screenHeight = TLUtility.getDeviceScreenHight(getActivity());
        screenWidth = TLUtility.getDeviceScreenWidth(getActivity());

        circleView = rootView.findViewById(R.id.quickGuideCircle);
        quickGuideCircleLayout = rootView.findViewById(R.id.quickGuideCircleLayout);
        expertiseLevelLayout = rootView.findViewById(R.id.expertiseLevelLayout);
        footerListLayout = rootView.findViewById(R.id.footerListLayout);
        quickGuideFirstTimeLayout = rootView.findViewById(R.id.quickGuideFirstTimeLayout);
        quickGuideNotFirstTimeLayout = rootView.findViewById(R.id.quickGuideNotFirstTimeLayout);
        quickGuideNotFirstTimeSubLayout = rootView.findViewById(R.id.quickGuideNotFirstTimeSubLayout);

        percentageGet = rootView.findViewById(R.id.percentageGet);
        percentageIcon = rootView.findViewById(R.id.percentageIcon);
        expertiseLevelTextView = rootView.findViewById(R.id.expertiseLevelTextView);
        expertiseLevelValueTextView = rootView.findViewById(R.id.expertiseLevelValueTextView);
        chooseTopicsLabel = rootView.findViewById(R.id.chooseTopicsLabel);
        doYouKnowLabel = rootView.findViewById(R.id.doYouKnowLabel);
        doYouKnowMessage = rootView.findViewById(R.id.doYouKnowMessage);

        expertiseLevelImage = rootView.findViewById(R.id.expertiseLevelImage);
        imageViewLamp = rootView.findViewById(R.id.imageViewLamp);

        buttonLearning = rootView.findViewById(R.id.buttonLearning);
        buttonGetStarted = rootView.findViewById(R.id.buttonGetStarted);

        chooseTopicsBelowLine = rootView.findViewById(R.id.chooseTopicsBelowLine);

        quickGuideListView = rootView.findViewById(R.id.quickGuideListView);

        scrollViewId = rootView.findViewById(R.id.scrollViewId);
        listViewParentLayout = rootView.findViewById(R.id.listViewParentLayout);
    }

    private void assignViews() {
        // Only the dealer and bike dealer app types replace the label and message texts; any other
        // type keeps the texts from the layout.
        if(TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)){

            expertiseLevelTextView.setText(getResources().getString(R.string.expertise_level));
            doYouKnowMessage.setText(getResources().getString(R.string.do_you_know_message));
        }
        else if(TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)){

            expertiseLevelTextView.setText(getResources().getString(R.string.expertise_level_bike));
            doYouKnowMessage.setText(getResources().getString(R.string.do_you_know_message_bike));

        }

        // The first-time panel shows only when a stored record exists and its flag is still false;
        // the Get Started button sets the flag to true. When there is no record, the main panel
        // shows.
        if (QuickGuideGetStarted.getQuickGuideFirstTimeData() != null && !QuickGuideGetStarted.getQuickGuideFirstTimeData().getIsFirstTime()) {
            quickGuideFirstTimeLayout.setVisibility(View.VISIBLE);
            quickGuideNotFirstTimeLayout.setVisibility(View.GONE);
        } else {
            quickGuideFirstTimeLayout.setVisibility(View.GONE);
            quickGuideNotFirstTimeLayout.setVisibility(View.VISIBLE);
        }

        QuickGuideMain quickGuideMain = QuickGuideMain.getQuickGuideData();
        // Both totals stay 0 when there is no stored guide or it has no categories, and any
        // exception while summing leaves the partial sums.
        int totalQuestion = 0, totalRead = 0;
        try {
            assert quickGuideMain != null;
            if (quickGuideMain != null && quickGuideMain.getQuickGuideCategories().size() > 0) {
                for (int i = 0; i < quickGuideMain.getQuickGuideCategories().size(); i++) {
                    totalQuestion = totalQuestion + quickGuideMain.getQuickGuideCategories().get(i).getCategoryTotalQuestion();
                    totalRead = totalRead + quickGuideMain.getQuickGuideCategories().get(i).getCategoryTotalRead();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no questions the division is skipped; the percentage becomes the read count times
        // 100, which is 0 when nothing has been read.
        if(totalQuestion <= 0)
        {
            percentage = totalRead * 100;
        }else {
            // Integer math that rounds down, e.g. 13 read of 40 questions gives 1300 / 40 = 32,
            // which falls in the intermediate band.
            percentage = 100 * totalRead / totalQuestion;
        }
        float totalAngle = 359.9999f;

        // First resets the circle to a full ring with no sweep and redraws it, so the animation
        // below starts from empty.
        circleView.setStartAngle(0);
        circleView.setTotalAngle(totalAngle);
        circleView.setSweepAngle(0);
        circleView.invalidate();

        circleView.setStartAngle(0f);
        // Converts the percentage to degrees of the ring, e.g. 32% gives 32 * 359.9999 / 100,
        // about 115.2 degrees; that is the total angle, and the animation is handed it as its
        // target sweep, running for 500 ms.
        float sweepAngle = ((float) percentage * totalAngle) / 100;
        circleView.setTotalAngle(sweepAngle);
        QuickGuideCircleAnimation anim = new QuickGuideCircleAnimation(circleView, sweepAngle);
        anim.setDuration(500);
        circleView.startAnimation(anim);
        percentageGet.setText("" + String.valueOf(percentage));
        Log.e("MoEngage", "percentage : " + percentage);
        // Records the computed percentage as a user attribute named QuickGuide Percentage on the
        // push library's helper.
        MoEHelper.getInstance(getActivity()).setUserAttribute("QuickGuide Percentage", percentage);
        // Bands are 0-25 beginner, 26-50 intermediate, 51-99 advanced, 100 and above genius. Only
        // genius turns the button into a read-again button; a negative value matches no band, so
        // the image and texts stay as they are in the layout.
        if (percentage >= 0 && percentage < 26) {
            expertiseLevelImage.setBackgroundResource(R.drawable.beginer);
            expertiseLevelValueTextView.setText(expertiseLevelList[3]);
            buttonLearning.setText(R.string.keep_learning);
        } else if (percentage >= 26 && percentage < 51) {
            expertiseLevelImage.setBackgroundResource(R.drawable.intermediate);
            expertiseLevelValueTextView.setText(expertiseLevelList[2]);
            buttonLearning.setText(R.string.keep_learning);
        } else if (percentage >= 51 && percentage < 100) {
            expertiseLevelImage.setBackgroundResource(R.drawable.advanced);
            expertiseLevelValueTextView.setText(expertiseLevelList[1]);
            buttonLearning.setText(R.string.keep_learning);
        } else if (percentage >= 100) {
            expertiseLevelImage.setBackgroundResource(R.drawable.genius);
            expertiseLevelValueTextView.setText(expertiseLevelList[0]);
            buttonLearning.setText(R.string.read_again);
        }
        // The dialog is set up here and handed to the fetch, whose callbacks dismiss it only if it
        // is showing.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.CustomDialogTheme);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("");

        ApiService apiService = RestClient.getApiService();

        getQuickGuide(apiService, progressDialog);
        // Posted so the scroll to the top runs after the views are laid out, when fullScroll has
        // real sizes to work with.
        scrollViewId.post(new Runnable() {
            @Override
            public void run() {
                scrollViewId.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        buttonGetStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the intro as seen in the stored record, so the next time the screen is
                // created it opens on the main panel, then swaps the panels and logs the event.
                QuickGuideGetStarted quickGuideGetStarted = QuickGuideGetStarted.getQuickGuideFirstTimeData();
                quickGuideGetStarted.setIsFirstTime(true);
                quickGuideGetStarted.save();
                quickGuideFirstTimeLayout.setVisibility(View.GONE);
                quickGuideNotFirstTimeLayout.setVisibility(View.VISIBLE);

                EventManager eventManager = new EventManager(getActivity(), "Quick Guide Get Started");
                eventManager.registerEvent();
            }
        });

        buttonLearning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted to the scroll view's queue so any scrolling happens on the UI thread
                // after pending layout work.
                scrollViewId.post(new Runnable() {
                    @Override
                    public void run() {
                        // Below 100%, the wizard opens only when stored categories exist, a
                        // first-time record exists, it holds a saved category object, and either
                        // full reading mode is on or a question was selected (anything other than
                        // -1). In the other cases under this branch it scrolls to 65% of screen
                        // height, e.g. 1248 px on a 1920 px screen. When no stored categories or
                        // no first-time record exist, nothing happens.
                        if (percentage < 100) {
                            QuickGuideMain quickGuideMain = QuickGuideMain.getQuickGuideData();
                            if (quickGuideMain != null && quickGuideMain.getQuickGuideCategories() != null && quickGuideMain.getQuickGuideCategories().size() > 0) {
                                QuickGuideGetStarted quickGuideGetStarted = QuickGuideGetStarted.getQuickGuideFirstTimeData();

                                if (quickGuideGetStarted != null) {
                                    if (quickGuideGetStarted.getCategoryObject() != null) {
                                        // The saved category object is placed in the
                                        // application-wide field before the wizard starts, and the
                                        // selected question index goes along as an extra.
                                        MyCarApplication.quickGuideCategories = quickGuideGetStarted.getCategoryObject();
                                        if (quickGuideGetStarted.getIsFullReadingMode() || quickGuideGetStarted.getSelectedQuestion() != -1) {
                                            Intent wizardIntent = new Intent(getActivity(), QuickGuideDetailWizardSwipeMainActivity.class);
                                            wizardIntent.putExtra("selectedQuestion", quickGuideGetStarted.getSelectedQuestion());
                                            startActivity(wizardIntent);
                                        } else {
                                            scrollViewId.scrollTo(0, (screenHeight * 65) / 100);
                                        }
                                    } else {
                                        scrollViewId.scrollTo(0, (screenHeight * 65) / 100);
                                    }
                                }
                            }
                        } else {
                            // At 100% and above the button scrolls down to the topic list instead
                            // of resuming reading.
                            scrollViewId.scrollTo(0, (screenHeight * 65) / 100);
                        }
                    }
                });
            }
        });
    }

    /**
     * Applies the medium font from the app assets to the percentage, the level value and the
     * learning button.
     */
    private void setFonts() {
        AssetManager assetManager = getResources().getAssets();
        TLFonts.setFontRobotoMedium(assetManager, percentageGet);
        TLFonts.setFontRobotoMedium(assetManager, percentageIcon);
        TLFonts.setFontRobotoMedium(assetManager, expertiseLevelValueTextView);
        TLFonts.setFontRobotoMedium(assetManager, buttonLearning);
    }

    private void setViews() {
        // Sizes are screen fractions in ten-thousandths with integer division, e.g. 1920 * 2024 /
        // 10000 = 388 px on a 1920 px tall screen, used as the circle layout height and as the
        // circle's width and height.
        TLUtility.setRelativeLayoutMargins(quickGuideCircleLayout, RelativeLayout.LayoutParams.MATCH_PARENT,
                screenHeight * 2024 / 10000, 0,
                screenHeight * 633 / 10000, 0, 0,
                false, true, false, false, false, true,
                null, null, null, null);

        TLUtility.setLayoutParams(circleView,
                screenHeight * 2024 / 10000,
                screenHeight * 2024 / 10000);

        TLUtility.setRelativeLayoutMargins(expertiseLevelTextView, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, 0,
                screenHeight * 369 / 10000, 0, 0,
                false, false, false, false, false, true,
                null, quickGuideCircleLayout, null, null);

        TLUtility.setLayoutParams(quickGuideNotFirstTimeSubLayout,
                0,
                screenHeight * 6478 / 10000);

        TLUtility.setRelativeLayoutMargins(buttonLearning,
                screenWidth * 4444 / 10000, screenHeight * 633 / 10000, 0,
                screenHeight * 404 / 10000, 0, 0,
                false, false, false, false, false, true,
                null, expertiseLevelLayout, null, null);

        // This margin uses hundred-thousandths, so on a 1920 px screen 1920 * 5721 / 100000 gives
        // 109 px; it is anchored to the learning button.
        TLUtility.setRelativeLayoutMargins(footerListLayout, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT, 0,
                (screenHeight * 5721) / 100000, 0, 0,
                false, false, false, false, false, false,
                null, buttonLearning, null, null);

        TLUtility.setRelativeLayoutMargins(chooseTopicsLabel,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                (screenWidth * 444) / 10000,
                (screenHeight * 302) / 10000,
                (screenWidth * 444) / 10000,
                0, false, false, false, false, false, false,
                null, null, null, null);

        TLUtility.setRelativeLayoutMargins(chooseTopicsBelowLine,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                ((screenHeight * 17) / 10000),
                (screenWidth * 444) / 10000,
                (screenHeight * 260) / 10000,
                (screenWidth * 444) / 10000,
                0, false, false, false, false, false, true,
                null, chooseTopicsLabel, null, null);

        // The lamp image is a square sized from screen height; its top margin uses thousandths, 95
        // / 1000, or 182 px on a 1920 px screen.
        TLUtility.setRelativeLayoutMargins(imageViewLamp, ((screenHeight * 1971) / 10000),
                ((screenHeight * 1971) / 10000),
                0, (screenHeight * 95) / 1000,
                0, 0, false, false, false, false, false, true,
                null, null, null, null);

        TLUtility.setRelativeLayoutMargins(doYouKnowLabel,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                0, (screenHeight * 563) / 10000,
                0, 0, false, false, false, false, false, true,
                null, imageViewLamp, null, null);
        TLUtility.setRelativeLayoutMargins(doYouKnowMessage,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                0, (screenHeight * 262) / 10000,
                0, 0, false, false, false, false, false, true,
                null, doYouKnowLabel, null, null);

        // The Get Started button uses the same 4444/10000 width and 633/10000 height as the
        // learning button, so the two match in size.
        TLUtility.setRelativeLayoutMargins(buttonGetStarted,
                screenWidth * 4444 / 10000,
                screenHeight * 633 / 10000,
                0, 0, screenHeight * 404 / 10000,
                screenHeight * 698 / 10000,
                false, false, false, true, false, true,
                null, null, null, null);
    }


    /**
     * Fills the category list either from the stored guide or, when that is missing, from the
     * network response.
     */
    private void getQuickGuide(ApiService apiService, ProgressDialog progressDialog) {

        ArrayList<QuickGuideCategories> currentCategoryArrayList = new ArrayList<>();
        ArrayList<Categories> categoriesArrayList = new ArrayList<>();

        // The stored data counts as usable only when the guide exists, has at least one category,
        // and its first category has at least one description; in any other case the guide is
        // fetched again.
        if (QuickGuideMain.getQuickGuideData() != null && QuickGuideMain.getQuickGuideData().getQuickGuideCategories() != null && (QuickGuideMain.getQuickGuideData().getQuickGuideCategories().size() > 0) && QuickGuideMain.getQuickGuideData().getQuickGuideCategories().get(0).getQuickGuideCategoriesDescription() != null && (QuickGuideMain.getQuickGuideData().getQuickGuideCategories().get(0).getQuickGuideCategoriesDescription().size() > 0)) {
            ArrayList<QuickGuideCategories> categoriesList = (ArrayList) QuickGuideMain.getQuickGuideData().getQuickGuideCategories();
            QuickGuideListAdapter adapter = new QuickGuideListAdapter(getActivity(), categoriesList);
            adapter.notifyDataSetChanged();
            quickGuideListView.setAdapter(adapter);
            // The height passed in is 112% of the screen height.
            setListViewHeightBasedOnChildren(quickGuideListView, listViewParentLayout, screenWidth, screenHeight * 112 / 100);
        } else {
            try {
                // The request is keyed by the current car's id; any exception raised while
                // building or queueing it is printed and the list stays empty.
                apiService.quickGuide(MyCarApplication.getCar().getCarId()).enqueue(new AbstractRestCallback<QuickGuideReadingResponse>() {
                    @Override
                    public void success(QuickGuideReadingResponse jsonData) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // Saves the main guide row first, because each category row below is
                        // created with it as the parent.
                        QuickGuideMain quickGuideMain = new QuickGuideMain(MyCarApplication.getCar().getCarId(), jsonData.getVariantName(), jsonData.toString());
                        quickGuideMain.save();
                        Collections.addAll(categoriesArrayList, jsonData.getCategories());

                        for (int i = 0; i < categoriesArrayList.size(); i++) {
                            // Each category is stored with its description count and a zero as the
                            // last two arguments, and every description under it is saved with
                            // false as its final flag.
                            QuickGuideCategories quickGuideCategories = new QuickGuideCategories(quickGuideMain,
                                    jsonData.getCategories()[i].getCategoryName(), jsonData.
                                    getCategories()[i].getTagLine(), jsonData.
                                    getCategories()[i].getDescription().length, 0);
                            quickGuideCategories.save();
                            for (int j = 0; j < categoriesArrayList.get(i).getDescription().length; j++) {
                                QuickGuideCategoryDescription quickGuideCategoryDescription = new QuickGuideCategoryDescription(quickGuideCategories,
                                        jsonData.getCategories()[i].getDescription()[j].getQuestion(),
                                        jsonData.getCategories()[i].getDescription()[j].getAnswer(),
                                        jsonData.getCategories()[i].getDescription()[j].getShortDescription(),
                                        jsonData.getCategories()[i].getDescription()[j].getImageUrl(),
                                        false);
                                quickGuideCategoryDescription.save();
                            }
                        }

                        // The guide is stored; a screen left before the answer shows nothing.
                        if (getActivity() == null) {
                            return;
                        }

                        // Builds a fresh category list, re-reading the just-saved main guide as
                        // the parent, and sizes the list to its rows in the same way as the
                        // stored-data path.
                        for (int i = 0; i < jsonData.getCategories().length; i++) {
                            currentCategoryArrayList.add(new QuickGuideCategories(QuickGuideMain.getQuickGuideData(), jsonData.getCategories()[i].getCategoryName(),
                                    jsonData.getCategories()[i].getTagLine(), jsonData.getCategories()[i].getDescription().length, 0));
                        }

                        QuickGuideListAdapter adapter = new QuickGuideListAdapter(getActivity(), currentCategoryArrayList);
                        adapter.notifyDataSetChanged();
                        quickGuideListView.setAdapter(adapter);
                        setListViewHeightBasedOnChildren(quickGuideListView, listViewParentLayout, screenWidth, screenHeight * 112 / 100);
                    }

                    @Override
                    public void failure(RestError restError) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
