/*
 * Builds the rows of an animated expandable navigation drawer. Group rows take their titles from
 * the header list, and child rows take theirs from the string list mapped to each header title.
 * Every size and margin is an integer fraction of the device screen, computed in ten-thousandths
 * and passed to TLUtility. The group switch hardwires each position from 0 to 10 to a fixed icon
 * and layout, so the header list must follow that order. Group 0's children begin with the saved
 * cars from Car.getAllCar() and continue with plain text items. The context must be an Activity
 * because both view builders cast it to read the screen size.
 */
package com.albenia.carbuddy.Modules.Common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.AboutCar.Mappers.OwnersManualObject;
import com.albenia.carbuddy.Modules.Database.DBModel.Car;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideMain;
import com.albenia.carbuddy.Modules.Utility.AutoResizeTextView;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class NavDrawerListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    /**
     * Must be an Activity: getGroupView and getRealChildView cast it to Activity before reading
     * screen height and width, so any other Context throws ClassCastException there.
     */
    private Context context;
    private List<String> navDrawerHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> navDrawerChild;

    // not used right now
    ProgressDialog pd;

    private final String TAG_SHARE_MESSAGE_FAILURE = "SHARE MESSAGE FAILURE";

    /**
     * One listener serves the rate-us, share-app and feedback tiles, so it has to tell them apart
     * by the clicked view.
     */
    private View.OnClickListener mClickListener;

    /**
     * The lists are kept by reference, not copied. Each child list is looked up by its header
     * title, so headers with the same title share one child list.
     */
    public NavDrawerListAdapter(Context context, List<String> navDrawerheader, HashMap<String, List<String>> navDrawerChild, View.OnClickListener mClickListener) {
        this.context = context;
        this.navDrawerHeader = navDrawerheader;
        this.navDrawerChild = navDrawerChild;
        this.mClickListener = mClickListener;
    }

    @Override
    public int getGroupCount() {
        return this.navDrawerHeader.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.navDrawerHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Resolves position to title to child list to item. A header with no entry in the child
        // map has no list to index, so callers must only ask for children of groups that have one.
        return this.navDrawerChild.get(this.navDrawerHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosititon) {
        // The id is just the child position, so ids repeat across groups. This matches
        // hasStableIds returning false.
        return childPosititon;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        // A recycled view keeps the visibility, background and size from its last use, so every
        // switch branch below sets all of them again.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.navigation_drawer_list_group, null);
        }

        // The screen size is read on every bind. All pixel values below are (screen dimension ×
        // factor) / 10000, truncated by integer division.
        int screenHeight = TLUtility.getDeviceScreenHight((Activity) context);
        int screenWidth = TLUtility.getDeviceScreenWidth((Activity) context);

        RelativeLayout menuGroupLayout = (RelativeLayout) convertView.findViewById(R.id.menuGroupLayout);
        ImageView headerIcon = (ImageView) convertView.findViewById(R.id.navigation_header_icon);
        AutoResizeTextView lblListHeader = (AutoResizeTextView) convertView.findViewById(R.id.title);
        ImageView groupIconImageView = (ImageView) convertView.findViewById(R.id.groupIconImageView);
        View groupLineView = (View) convertView.findViewById(R.id.groupLineView);
        RelativeLayout belowMenuLayout = (RelativeLayout) convertView.findViewById(R.id.belowMenuLayout);
        RelativeLayout rateUsLayout = (RelativeLayout) convertView.findViewById(R.id.rateUsLayout);
        RelativeLayout shareAppLayout = (RelativeLayout) convertView.findViewById(R.id.shareAppLayout);
        RelativeLayout feedbackLayout = (RelativeLayout) convertView.findViewById(R.id.feedbackLayout);
        ImageView imageViewRateUs = (ImageView) convertView.findViewById(R.id.imageViewRateUs);
        ImageView imageViewShareApp = (ImageView) convertView.findViewById(R.id.imageViewShareApp);
        ImageView imageViewFeedback = (ImageView) convertView.findViewById(R.id.imageViewFeedback);
        AutoResizeTextView textViewRateUs = (AutoResizeTextView) convertView.findViewById(R.id.textViewRateUs);
        AutoResizeTextView textViewShareApp = (AutoResizeTextView) convertView.findViewById(R.id.textViewShareApp);
        AutoResizeTextView textViewFeedback = (AutoResizeTextView) convertView.findViewById(R.id.textViewFeedback);

        // Top margin of 3.52% of screen height. For a 1920 px tall screen, 1920 × 352 / 10000 = 67
        // (67.58 truncated).
        TLUtility.setRelativeLayoutMargins(belowMenuLayout, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 0, (screenHeight * 352) / 10000, 0, 0,
                false, false, false, false,
                false, false,
                null, null, null, null);

        // Each bottom tile is 27.77% of screen width wide and 15.27% high. For a 1080 px wide
        // screen that gives 2999160 / 10000 = 299 and 1649160 / 10000 = 164.
        TLUtility.setLayoutParams(rateUsLayout, (2777 * screenWidth) / 10000, (1527 * screenWidth) / 10000);
        TLUtility.setLayoutParams(imageViewRateUs, (600 * screenWidth) / 10000, (600 * screenWidth) / 10000);
        // The label gets a top margin of 1.05% of screen height and is passed its icon as an
        // anchor view. The share and feedback tiles below repeat the same sizing.
        TLUtility.setRelativeLayoutMargins(textViewRateUs, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, (105 * screenHeight) / 10000, 0, 0, false, false, false, false, false, true, null, imageViewRateUs, null, null);

        TLUtility.setLayoutParams(shareAppLayout, (2777 * screenWidth) / 10000, (1527 * screenWidth) / 10000);
        TLUtility.setLayoutParams(imageViewShareApp, (600 * screenWidth) / 10000, (600 * screenWidth) / 10000);
        TLUtility.setRelativeLayoutMargins(textViewShareApp, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, (105 * screenHeight) / 10000, 0, 0, false, false, false, false, false, true, null, imageViewShareApp, null, null);

        TLUtility.setLayoutParams(feedbackLayout, (2777 * screenWidth) / 10000, (1527 * screenWidth) / 10000);
        TLUtility.setLayoutParams(imageViewFeedback, (600 * screenWidth) / 10000, (600 * screenWidth) / 10000);
        TLUtility.setRelativeLayoutMargins(textViewFeedback, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, (105 * screenHeight) / 10000, 0, 0, false, false, false, false, false, true, null, imageViewFeedback, null, null);


        // Sets the default row height to 9.1% of screen height. The switch sets it again per
        // position because case 10 uses a taller 12.67%.
        TLUtility.setLayoutParams(menuGroupLayout, 0, (screenHeight * 910) / 10000);
        TLUtility.setRelativeLayoutMargins(headerIcon, (screenHeight * 350) / 10000, (screenHeight * 350) / 10000, (screenWidth * 450) / 10000, 0, 0, 0,
                false, false, false, false,
                true, false,
                null, null, null, null);

        TLUtility.setRelativeLayoutMargins(lblListHeader, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (screenWidth * 350) / 10000, 0, 0, 0,
                false, false, false, false,
                true, false,
                null, null, headerIcon, null);

        TLUtility.setRelativeLayoutMargins(groupIconImageView, (screenWidth * 444) / 10000,
                (screenHeight * 158) / 10000, 0, 0, (screenWidth * 666) / 10000, 0,
                false, false, true, false,
                true, false,
                null, null, null, null);

        // Divider 78% of screen width wide and 0.1% of screen height thick. Only position 9 makes
        // it visible.
        TLUtility.setLayoutParams(groupLineView, (7800 * screenWidth) / 10000, (screenHeight * 10) / 10000);

        TLFonts.setFontRobotoBold(context.getAssets(), textViewRateUs);
        TLFonts.setFontRobotoBold(context.getAssets(), textViewShareApp);
        TLFonts.setFontRobotoBold(context.getAssets(), textViewFeedback);

        // The listeners are attached on every group row, even though only position 10 shows the
        // tiles.
        rateUsLayout.setOnClickListener(mClickListener);
        shareAppLayout.setOnClickListener(mClickListener);
        feedbackLayout.setOnClickListener(mClickListener);

        // The arrow image and the row background follow the expansion state, so both must be set
        // on every bind, whatever the position.
        if (isExpanded) {
            groupIconImageView.setBackgroundResource(R.drawable.menu_top_point_arrow);
            menuGroupLayout.setBackgroundColor(context.getResources().getColor(R.color.menu_group_selected_color));
        } else {
            groupIconImageView.setBackgroundResource(R.drawable.menu_bottom_point_arrow);
            menuGroupLayout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        }

        // Positions map to fixed menu entries. Positions above 10 fall to default and keep
        // whatever icon and visibility the recycled view last had.
        switch (groupPosition) {
            case 0:
                headerIcon.setImageResource(R.drawable.navigation_my_car_icn);
                groupIconImageView.setVisibility(View.VISIBLE);
                groupLineView.setVisibility(View.GONE);
                belowMenuLayout.setVisibility(View.GONE);
                headerIcon.setVisibility(View.VISIBLE);
                lblListHeader.setVisibility(View.VISIBLE);
                TLUtility.setLayoutParams(menuGroupLayout, 0, (screenHeight * 910) / 10000);
                break;
            case 1:

                // When the app type is neither DEALER nor BIKE_DEALER, no icon is set here and the
                // previous image stays.
                if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
                    headerIcon.setImageResource(R.drawable.navigation_car_icn);
                } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
                    headerIcon.setImageResource(R.drawable.navigation_car_icn_bike);
                }

                // The owner's manual JSON is read from default shared preferences, keyed by the
                // current car's manual file name. When the key is missing, kycJson is null and
                // Gson returns null for a null string.
                String kycJson = PreferenceManager.getDefaultSharedPreferences(context).getString(MyCarApplication.getCar().getOmFileName(), null);
                OwnersManualObject mKycObject = null;
                try {
                    // A parse failure is caught and logged, leaving mKycObject null, so the check
                    // below falls back to the quick guide data.
                    mKycObject = new Gson().fromJson(kycJson, OwnersManualObject.class);
                } catch (Exception e) {
                    if (e.getMessage() != null)
                        Log.e("KYC Exception", e.getMessage());
                }


                QuickGuideMain quickGuideMain = QuickGuideMain.getQuickGuideData();

                // the expand arrow is shown only when owner's manual sections or quick guide categories exist
                if (mKycObject == null || mKycObject.getOwnersManual() == null || mKycObject.getOwnersManual().getSection().size() <= 0) {
                    // The arrow is hidden only when both sources are empty: no manual sections and
                    // no quick guide categories.
                    if (quickGuideMain == null || quickGuideMain.getQuickGuideCategories() == null || quickGuideMain.getQuickGuideCategories().size() <= 0) {
                        groupIconImageView.setVisibility(View.GONE);
                    } else {
                        groupIconImageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    groupIconImageView.setVisibility(View.VISIBLE);
                }

                groupLineView.setVisibility(View.GONE);
                belowMenuLayout.setVisibility(View.GONE);
                headerIcon.setVisibility(View.VISIBLE);
                lblListHeader.setVisibility(View.VISIBLE);
                TLUtility.setLayoutParams(menuGroupLayout, 0, (screenHeight * 910) / 10000);

                break;
            case 2:
                headerIcon.setImageResource(R.drawable.navigation_service_icon);
                groupIconImageView.setVisibility(View.GONE);
                groupLineView.setVisibility(View.GONE);
                belowMenuLayout.setVisibility(View.GONE);
                headerIcon.setVisibility(View.VISIBLE);
                lblListHeader.setVisibility(View.VISIBLE);
                TLUtility.setLayoutParams(menuGroupLayout, 0, (screenHeight * 910) / 10000);
                break;
            case 3:

                if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER)) {
                    headerIcon.setImageResource(R.drawable.navigation_park_your_vehicle_car);
                } else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER)) {
                    headerIcon.setImageResource(R.drawable.navigation_park_your_vehicle_bike);
                }

                groupIconImageView.setVisibility(View.GONE);
                groupLineView.setVisibility(View.GONE);
                belowMenuLayout.setVisibility(View.GONE);
                headerIcon.setVisibility(View.VISIBLE);
                lblListHeader.setVisibility(View.VISIBLE);
                TLUtility.setLayoutParams(menuGroupLayout, 0, (screenHeight * 910) / 10000);
                break;
            case 4:
                headerIcon.setImageResource(R.drawable.navigation_expense_icon);
                groupIconImageView.setVisibility(View.GONE);
                groupLineView.setVisibility(View.GONE);
                belowMenuLayout.setVisibility(View.GONE);
                headerIcon.setVisibility(View.VISIBLE);
                lblListHeader.setVisibility(View.VISIBLE);
                TLUtility.setLayoutParams(menuGroupLayout, 0, (screenHeight * 910) / 10000);
                break;
            case 5:
                headerIcon.setImageResource(R.drawable.location_icn);
                groupIconImageView.setVisibility(View.GONE);
                groupLineView.setVisibility(View.GONE);
                belowMenuLayout.setVisibility(View.GONE);
                headerIcon.setVisibility(View.VISIBLE);
                lblListHeader.setVisibility(View.VISIBLE);
                TLUtility.setLayoutParams(menuGroupLayout, 0, (screenHeight * 910) / 10000);
                break;
            case 6:
                headerIcon.setImageResource(R.drawable.r_s_a_icon);
                groupIconImageView.setVisibility(View.GONE);
                groupLineView.setVisibility(View.GONE);
                belowMenuLayout.setVisibility(View.GONE);
                headerIcon.setVisibility(View.VISIBLE);
                lblListHeader.setVisibility(View.VISIBLE);
                TLUtility.setLayoutParams(menuGroupLayout, 0, (screenHeight * 910) / 10000);
                break;
            case 7:
                headerIcon.setImageResource(R.drawable.menu_document_icon);
                groupIconImageView.setVisibility(View.GONE);
                groupLineView.setVisibility(View.GONE);
                belowMenuLayout.setVisibility(View.GONE);
                headerIcon.setVisibility(View.VISIBLE);
                lblListHeader.setVisibility(View.VISIBLE);
                TLUtility.setLayoutParams(menuGroupLayout, 0, (screenHeight * 910) / 10000);
                break;

            case 8:
                headerIcon.setImageResource(R.drawable.offer_floating_slice);
                groupIconImageView.setVisibility(View.GONE);
                groupLineView.setVisibility(View.GONE);
                belowMenuLayout.setVisibility(View.GONE);
                headerIcon.setVisibility(View.VISIBLE);
                lblListHeader.setVisibility(View.VISIBLE);
                TLUtility.setLayoutParams(menuGroupLayout, 0, (screenHeight * 910) / 10000);
                break;
            case 9:
                headerIcon.setImageResource(R.drawable.contact_floating_slice);
                groupIconImageView.setVisibility(View.GONE);
                // Position 9 is the only entry that shows the divider, separating the regular
                // entries from the bottom tile strip.
                groupLineView.setVisibility(View.VISIBLE);
                belowMenuLayout.setVisibility(View.GONE);
                headerIcon.setVisibility(View.VISIBLE);
                lblListHeader.setVisibility(View.VISIBLE);
                TLUtility.setLayoutParams(menuGroupLayout, 0, (screenHeight * 910) / 10000);
                break;
            // Position 10 is the tile strip itself. Icon and title are hidden, the strip is shown,
            // and the row is taller (12.67% of screen height) to fit the tiles.
            case 10:
                groupIconImageView.setVisibility(View.GONE);
                groupLineView.setVisibility(View.GONE);
                belowMenuLayout.setVisibility(View.VISIBLE);
                headerIcon.setVisibility(View.GONE);
                lblListHeader.setVisibility(View.GONE);
                TLUtility.setLayoutParams(menuGroupLayout, 0, (screenHeight * 1267) / 10000);
                break;
            default:
                break;
        }
        // The font and title are set after the switch, so every position, including hidden titles,
        // gets the same text and styling.
        TLFonts.setFontGoBold(context.getAssets(), lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);
        return convertView;
    }


    @Override
    public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The child text is read even for car rows, where it is not shown. Group 0's child list
        // therefore needs one entry per car before its plain items, and its length sets the row
        // count.
        final String childText = (String) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.navigation_drawer_list_item, null);
        }
        TextView txtListChild = (TextView) convertView.findViewById(R.id.titleChild);
        RelativeLayout menuCarLayout = (RelativeLayout) convertView.findViewById(R.id.menuCarLayout);
        ImageView carCheckIcon = (ImageView) convertView.findViewById(R.id.carCheckIcon);
        AutoResizeTextView carTextView = (AutoResizeTextView) convertView.findViewById(R.id.carTextView);
        AutoResizeTextView carVariant = (AutoResizeTextView) convertView.findViewById(R.id.carVariant);
        ImageView carImage = (ImageView) convertView.findViewById(R.id.carImage);
        RelativeLayout menuSimpleLayout = (RelativeLayout) convertView.findViewById(R.id.menuSimpleLayout);
        RelativeLayout menuContainerLayout = (RelativeLayout) convertView.findViewById(R.id.menuContainerLayout);
        View aboveLine = (View) convertView.findViewById(R.id.aboveLine);
        View belowLine = (View) convertView.findViewById(R.id.belowLine);

        int screenHeight = TLUtility.getDeviceScreenHight((Activity) context);
        int screenWidth = TLUtility.getDeviceScreenWidth((Activity) context);

        // The top line is 64% of screen width wide, 0.2% of screen height thick, and has a left
        // margin of 13% of width. Note that this margin uses / 100, not / 10000.
        TLUtility.setRelativeLayoutMargins(aboveLine, (6400 * screenWidth) / 10000, (screenHeight * 20) / 10000, (screenWidth * 13) / 100, 0, 0, 0,
                false, false,
                false, false, false, false, null, null, null, null);

        // The plain text row is 8% of screen height tall, indented 14.55% of width, and passed
        // aboveLine as an anchor view.
        TLUtility.setRelativeLayoutMargins(menuSimpleLayout, LayoutParams.MATCH_PARENT, (screenHeight * 800) / 10000,
                (screenWidth * 1455) / 10000, 0, 0, 0, false, false, false,
                false, false, false, null, aboveLine, null, null);

        TLUtility.setRelativeLayoutMargins(menuCarLayout, LayoutParams.MATCH_PARENT, (screenHeight * 600) / 10000,
                (screenWidth * 730) / 10000, (screenHeight * 176) / 10000, 0, 0, false,
                false, false, false, false, false,
                null, null, null, null);

        TLUtility.setLayoutParams(carCheckIcon, (screenWidth * 300) / 10000, (screenHeight * 118) / 10000);
        // The car text container fills the card and is passed carCheckIcon as an anchor view, so
        // the icon keeps its 3% width slot.
        TLUtility.setRelativeLayoutMargins(menuContainerLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, (screenWidth * 400) / 10000,
                0, 0, 0, false, false, false,
                false, false, false, null, null, carCheckIcon, null);

        TLUtility.setRelativeLayoutMargins(carImage, (screenHeight * 1232) / 10000, (screenHeight * 616) / 10000,
                0, 0, (screenWidth * 700) / 10000, 0, false,
                false, true, false, true, false,
                null, null, null, null);


        // Only the first child of each group shows the top line, which separates the list from its
        // group row.
        if (childPosition == 0) {
            aboveLine.setVisibility(View.VISIBLE);
        } else {
            aboveLine.setVisibility(View.GONE);
        }

        if (groupPosition == 0) {

            // The cars are queried from the database on every bind of a group 0 child. With 2
            // saved cars, positions 0 and 1 become car cards and position 2 onward shows text.
            List<Car> carsList = Car.getAllCar();
            // With no saved cars, the bound is -1, so every child of group 0 falls through to
            // plain text.
            if (childPosition <= carsList.size() - 1) {
                txtListChild.setVisibility(View.GONE);
                menuCarLayout.setVisibility(View.VISIBLE);
                belowLine.setVisibility(View.GONE);

                // The full record is reloaded by id to get brand, model, variant and manufacture
                // fields for the card.
                Car car = Car.getData(carsList.get(childPosition).getCarId());

                // A check mark shows on the car whose id matches the current car. INVISIBLE rather
                // than GONE keeps its space, so the texts stay aligned across cards.
                if (carsList.get(childPosition).getCarId() == MyCarApplication.getCar().getCarId()) {
                    carCheckIcon.setVisibility(View.VISIBLE);
                } else {
                    carCheckIcon.setVisibility(View.INVISIBLE);
                }

                carTextView.setVisibility(View.VISIBLE);
                carVariant.setVisibility(View.VISIBLE);
                carImage.setVisibility(View.VISIBLE);

                carTextView.setText(car.getBrand() + " " + car.getModel());
                carVariant.setText(car.getCarVariant());
                TLFonts.setFontRobotoMedium(context.getAssets(), carTextView);

                ContextWrapper cw = new ContextWrapper(context);
                // The car image is looked up in the app-private "TravelLog" directory under the
                // name carModel_<carId>_<monthOfManufacture>_<yrOfManufacture>.png. A car whose
                // file is absent gets the no_car_image drawable.
                File directory = cw.getDir("TravelLog", Context.MODE_PRIVATE);
                File image = new File(directory, "carModel_" + car.getCarId() + "_" + car.getMonthOfManufacture() + "_" + car.getYrOfManufacture() + ".png");
                if (!image.exists()) {
                    carImage.setBackgroundResource(R.drawable.no_car_image);
                } else {
                    BitmapDrawable ob = new BitmapDrawable(context.getResources(),
                            BitmapFactory.decodeFile(image.getAbsolutePath()));
                    carImage.setBackgroundDrawable(ob);
                }
            } else {
                txtListChild.setVisibility(View.VISIBLE);
                menuCarLayout.setVisibility(View.GONE);
                belowLine.setVisibility(View.GONE);

                txtListChild.setText(childText);
            }
        } else {
            txtListChild.setVisibility(View.VISIBLE);
            menuCarLayout.setVisibility(View.GONE);
            belowLine.setVisibility(View.GONE);

            txtListChild.setText(childText);
        }

        // The Roboto Medium font is applied to the text view on every row, including car rows
        // where that view is hidden.
        TLFonts.setFontRobotoMedium(context.getResources().getAssets(), txtListChild);

        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Groups whose title has no entry in the child map report 0 children instead of failing,
        // so they cannot show any children.
        List<String> child = this.navDrawerChild.get(this.navDrawerHeader.get(groupPosition));
        return child != null ? this.navDrawerChild.get(this.navDrawerHeader.get(groupPosition)).size() : 0;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row reports as selectable, including car cards and plain items alike.
        return true;
    }

}
