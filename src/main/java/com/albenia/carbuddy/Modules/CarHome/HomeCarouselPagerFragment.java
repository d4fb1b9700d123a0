/*
 * Builds one page of the home carousel as a fragment whose position, scale, circle count and menu
 * label arrive as arguments from newInstance and are read back in onCreateView. Creating the view
 * does several things: it sets fonts, picks the tab icon by app type, loads service history and
 * current-car expenses, and splits the menu label over the text lines. It then scales the root
 * layout. Tapping the page reports its position to the host activity through OnPageClickListener,
 * which onAttach captures and so must run before any click.
 */
package com.albenia.carbuddy.Modules.CarHome;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.albenia.carbuddy.Modules.Common.AppConfigType;
import com.albenia.carbuddy.Modules.Database.DBModel.AppConfig;
import com.albenia.carbuddy.Modules.Database.DBModel.Expense;
import com.albenia.carbuddy.Modules.Utility.AutoResizeTextView;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;

import java.util.List;

/**
 * One carousel page; its state comes from the argument bundle, so a page recreated by the
 * framework rebuilds the same view.
 */
public class HomeCarouselPagerFragment extends Fragment {
    final String TAG = HomeCarouselPagerFragment.class.getSimpleName();
    private LinearLayout circleBackLayout;
    private HomeCarouselLinearLayout root;
    public LinearLayout linearLayoutRoot;
    private AutoResizeTextView tvFistLine;
    private AutoResizeTextView tvSecondLine;
    private AutoResizeTextView tvThirdLine;
    private List<Expense> serviceHistory;
    private List<Expense> allExpense;

    private ImageView mTabIcon;
    /**
     * Host activity cast in onAttach and used only by the page click listener.
     */
    private OnPageClickListener mCallback;

    // Container Activity must implement this interface
    public interface OnPageClickListener {
        void onPageSelected(int position);
    }

    public HomeCarouselPagerFragment() {
    }

    /**
     * The four keys written here must match the getInt, getFloat and getString reads in
     * onCreateView; circleCount must be non-zero because it is later used as a modulus.
     */
    public static Fragment newInstance(TLHomeWizardActivity context, int pos, float scale, int circleCount, String menuName) {
        Bundle b = new Bundle();
        b.putInt("pos", pos);
        b.putFloat("scale", scale);
        b.putInt("circleCount", circleCount);
        b.putString("menuName", menuName);
        return Fragment.instantiate(context, HomeCarouselPagerFragment.class.getName(), b);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement OnPageClickListener, otherwise a ClassCastException is
            // rethrown with the host's name so the failure shows which activity is wrong.
            mCallback = (OnPageClickListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no parent container there is nothing to attach to, so no view is created.
        if (container == null) {
            return null;
        }
        linearLayoutRoot = (LinearLayout) inflater.inflate(R.layout.home_pager_layout, container, false);

        final int pos = this.getArguments().getInt("pos");
        root = linearLayoutRoot.findViewById(R.id.root);
        float scale = this.getArguments().getFloat("scale");
        final int circleCount = this.getArguments().getInt("circleCount");
        mTabIcon = linearLayoutRoot.findViewById(R.id.homeWizardTabIconImage1);
        circleBackLayout = linearLayoutRoot.findViewById(R.id.circleBackLayout);
        tvFistLine = linearLayoutRoot.findViewById(R.id.textViewKycMessage1);
        tvSecondLine = linearLayoutRoot.findViewById(R.id.textViewKycMessage2);
        tvThirdLine = linearLayoutRoot.findViewById(R.id.textViewKycMessage3);
        setFonts();
        root.setClickable(true);
        root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //you can use fragment position
                mCallback.onPageSelected(pos);
            }
        });
        // The icon index wraps by circleCount, so with 5 circles position 7 shows icon 2.
        setTabIcons(pos, circleCount);

        // calculation
        {
            serviceHistory = Expense.getServiceHistory();
            // Stays -1 when no default car id is stored; a stored value that is not a number makes
            // parseInt throw.
            int carId = -1;
            String CarIdString = AppConfig.getAppConfigValueFromKey(AppConfigType.APP_CONFIG_TYPE_DEFAULT_CAR_ID);
            if (CarIdString != null) {
                carId = Integer.parseInt(CarIdString);
            }
            allExpense = Expense.getCurrentExpense(carId);
        }
        final String menuName = this.getArguments().getString("menuName", null);
        if (menuName != null) {
            // The position is also wrapped here, so setupViews receives a value from 0 to
            // circleCount - 1.
            setupViews(pos % circleCount, circleCount, menuName);
        }
        root.setScaleBoth(scale);
        return linearLayoutRoot;
    }

    /**
     * Chooses the car or bike drawable array from the app type; for any other type no icon is set,
     * and a missing resource id falls back to 0.
     */
    public void setTabIcons(final int position, final int circleCount) {
        TypedArray arrayImage = null;
        if (TLUtility.getAppType().equals(TLConstants.APP_NAME.DEALER))
            arrayImage = getResources().obtainTypedArray(R.array.navigationCarDrawableArray);
        else if (TLUtility.getAppType().equals(TLConstants.APP_NAME.BIKE_DEALER))
            arrayImage = getResources().obtainTypedArray(R.array.navigationBikeDrawableArray);
        if (arrayImage != null) {
            mTabIcon.setBackgroundResource(arrayImage.getResourceId(position % circleCount, 0));
        }
    }

    /**
     * Splits the label at its last space: "Service History" gives "Service" on the first line and
     * "History" on the second. A "$" in the last word becomes a space, so "Road Side$Help" gives
     * "Road" and "Side Help".
     */
    private void setupViews(final int position, final int circleCount, final String menuName) {
        String firstLineText = "";
        String secondLineText;
        int lastIndex = menuName.lastIndexOf(" ");
        if (lastIndex != -1) {
            firstLineText = menuName.substring(0, lastIndex);
            secondLineText = menuName.substring(lastIndex + 1, menuName.length());
            if (secondLineText.contains("$")) {
                secondLineText = secondLineText.replace("$", " ");
            }

        } else {
            // A label with no space goes entirely on the second line, and the first and third
            // lines are hidden.
            secondLineText = menuName;
            tvFistLine.setVisibility(View.GONE);
            tvThirdLine.setVisibility(View.GONE);
        }
        tvFistLine.setText(firstLineText);
        tvSecondLine.setText(secondLineText);
        root.setContentDescription(getString(R.string.home_circle_0_root_content_description));

        TranslateAnimation animationSecondCircle = null;
        // The page at wrapped position 1 slides its circle up from a start offset of 10% of the
        // screen width, e.g. 108 px on a 1080 px wide screen.
        if (position == 1) {
            int deviceScreenWidth = TLUtility.getDeviceScreenWidth(getActivity());
            animationSecondCircle = new TranslateAnimation(0, 0, deviceScreenWidth * 10 / 100, 0);
        } else if (position == circleCount) {
            int deviceScreenWidth = TLUtility.getDeviceScreenWidth(getActivity());
            animationSecondCircle = new TranslateAnimation(-deviceScreenWidth * 27 / 100, 0, 0, 0);
        }
        if (animationSecondCircle != null) {
            animationSecondCircle.setDuration(1000);
            // Fill-after keeps the circle at its end position once the one-second animation stops.
            animationSecondCircle.setFillAfter(true);
            circleBackLayout.startAnimation(animationSecondCircle);
        }

        circleBackLayout.setBackgroundResource(com.albenia.carbuddy.R.drawable.ripple_generic);
        circleBackLayout.setContentDescription(getString(R.string.home_circle_0_back_content_description));
    }

    private void setFonts() {
        AssetManager assetManager = getResources().getAssets();
        TLFonts.setFontGoBold(assetManager, tvFistLine);
        TLFonts.setFontGoBold(assetManager, tvSecondLine);
        TLFonts.setFontGoBold(assetManager, tvThirdLine);
    }
}
