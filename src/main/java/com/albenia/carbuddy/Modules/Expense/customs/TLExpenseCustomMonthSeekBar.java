/*
 * Builds a horizontal month picker in code, with one vertical cell per month from startingMonth to
 * endingMonth; each cell holds a handle icon, a short track segment and a label. The setters for
 * margins, months and text size only store values, which buildCustomSeekBar reads later, so they
 * must be called before getCustomSeekBar. Tapping a cell runs setSelectedMonth. That method shows
 * the tapped cell's handle, brightens its label, dims all the others, and reports the month to the
 * registered listener as a 1-based number.
 */
package com.albenia.carbuddy.Modules.Expense.customs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.Utility.TLFonts;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;

public class TLExpenseCustomMonthSeekBar {

    /**
     * Months are 0-based indexes into TLUtility.MONTH; by default the whole array is shown and the
     * first entry is selected.
     */
    private int endingMonth = TLUtility.MONTH.length - 1, startingMonth = 0, currSelectedMonth = 0;
    private int marginLeft, marginRight, marginTop, marginBottom = 0;
    private int sliderHandleWidth = 52, sliderHandleHeight = 64, imageViewSize = 25, seekBarHeight = 5;
    /**
     * -1 leaves each label at the TextView's default size; only a positive value is applied.
     */
    private int textSize = -1;
    private String fontName = "";

    private Activity mActivity;
    private LinearLayout masterLayout;

    /**
     * Both arrays are indexed by absolute month, not by position in the bar, so the slots below
     * startingMonth stay null.
     */
    private ImageView[] mSliderIcons;
    private TextView[] mMonthLabels;

    private OnCustSeekBarValChange mOnCustSeekBarValChange;

    public TLExpenseCustomMonthSeekBar(Activity activity) {
        mActivity = activity;
    }

    private LinearLayout getSingleChild(final int indx) {
        // Create the layout for a single month.
        LinearLayout singleChild = new LinearLayout(mActivity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Equal weight per cell spreads the months evenly across the bar; inside each cell, the
        // handle, track and label weights of 45, 10 and 45 fill the weight sum of 100.
        lp.weight = 1;
        singleChild.setWeightSum(100);
        singleChild.setLayoutParams(lp);
        singleChild.setOrientation(LinearLayout.VERTICAL);

        // create child 1
        ImageView iv = new ImageView(mActivity);
        LinearLayout.LayoutParams ivLP = new LinearLayout.LayoutParams(sliderHandleWidth, sliderHandleHeight);
        ivLP.bottomMargin = 5;
        ivLP.gravity = Gravity.CENTER_HORIZONTAL;
        ivLP.weight = 45;
        iv.setLayoutParams(ivLP);
        iv.setBackgroundResource(R.drawable.slider_handle);
        iv.setVisibility((indx == currSelectedMonth) ? View.VISIBLE : View.INVISIBLE);

        mSliderIcons[indx] = iv;
        singleChild.addView(iv);

        // Create child - 2
        LinearLayout seekContainer = new LinearLayout(mActivity);
        LinearLayout.LayoutParams scLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        scLP.weight = 10;
        seekContainer.setLayoutParams(scLP);
        seekContainer.setOrientation(LinearLayout.HORIZONTAL);

        // v1
        View v1 = new View(mActivity);
        // The track has three pieces weighted 29, 3 and 29: two bar-coloured halves around a small
        // centre mark, so neighbouring cells join into one continuous line.
        LinearLayout.LayoutParams lpV1 = new LinearLayout.LayoutParams(0, seekBarHeight);
        lpV1.weight = 29;
        v1.setLayoutParams(lpV1);
        v1.setBackgroundColor(mActivity.getResources().getColor(R.color.colorPrimary));
        // Hiding the outer half on the first and last month keeps the line from running past the
        // ends of the bar.
        if (indx == startingMonth)
            v1.setVisibility(View.INVISIBLE);

        seekContainer.addView(v1);

        // v2
        View v2 = new View(mActivity);
        LinearLayout.LayoutParams lpV2 = new LinearLayout.LayoutParams(0, seekBarHeight);
        lpV2.weight = 3;
        v2.setLayoutParams(lpV2);
        v2.setBackgroundColor(mActivity.getResources().getColor(R.color.expenseSelMonthSelected));

        seekContainer.addView(v2);

        // v3
        View v3 = new View(mActivity);
        LinearLayout.LayoutParams lpV3 = new LinearLayout.LayoutParams(0, seekBarHeight);
        lpV3.weight = 29;
        v3.setLayoutParams(lpV3);
        v3.setBackgroundColor(mActivity.getResources().getColor(R.color.colorPrimary));
        if (indx == endingMonth)
            v3.setVisibility(View.INVISIBLE);

        seekContainer.addView(v3);

        singleChild.addView(seekContainer);

        // child 3
        TextView tv = new TextView(mActivity);
        LinearLayout.LayoutParams tvLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvLP.weight = 45;
        tvLP.gravity = Gravity.CENTER_HORIZONTAL;
        tvLP.topMargin = 10;
        tv.setLayoutParams(tvLP);
        tv.setText(TLUtility.MONTH[indx].toUpperCase());
        tv.setTextColor(
                (indx == currSelectedMonth) ? mActivity.getResources().getColor(R.color.white) : mActivity
                        .getResources().getColor(R.color.whiteColorFiftyPercentOpacity));
        TLFonts.setFontRobotoBold(mActivity.getAssets(), tv);

        if (textSize > 0)
            tv.setTextSize(textSize);
        mMonthLabels[indx] = tv;
        singleChild.addView(tv);

        // click listener
        singleChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // indx is captured separately for each cell, so each click selects the month that
                // cell was built for.
                setSelectedMonth(indx);
            }
        });

        return singleChild;
    }

    /*
     * Public API
     */
    public void setMargins(int left, int right, int top, int bottom) {
        marginLeft = left;
        marginRight = right;
        marginTop = top;
        marginBottom = bottom;
    }

    public void setMonths(int startingMonth, int endingMonth, int currSelectedMonth) {
        this.startingMonth = startingMonth;
        this.endingMonth = endingMonth;
        this.currSelectedMonth = currSelectedMonth;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Creates a new layout and new arrays on each call, so every call to getCustomSeekBar returns
     * a new view tree, and the arrays then refer only to the newest one.
     */
    @SuppressLint("InlinedApi")
    private void buildCustomSeekBar() {
        // Create the main horizontal layout.
        masterLayout = new LinearLayout(mActivity);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = marginLeft;
        lp.rightMargin = marginRight;
        lp.topMargin = marginTop;
        lp.bottomMargin = marginBottom;

        masterLayout.setLayoutParams(lp);
        masterLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Sized endingMonth + 1 so a month can index the arrays directly; for startingMonth 3 and
        // endingMonth 5, the arrays have six slots, of which slots 3 to 5 are filled.
        mSliderIcons = new ImageView[endingMonth + 1];
        mMonthLabels = new TextView[endingMonth + 1];

        for (int i = startingMonth; i <= endingMonth; i++) {
            masterLayout.addView(getSingleChild(i));
        }
    }

    public LinearLayout getCustomSeekBar() {
        buildCustomSeekBar();
        return masterLayout;
    }

    // we are good with only one callback when the value of month changes
    public void setValueChangeListener(OnCustSeekBarValChange onCustSeekBarValChange) {
        mOnCustSeekBarValChange = onCustSeekBarValChange;
    }

    /**
     * Does not change currSelectedMonth, which is read only while cells are built, so a rebuild
     * marks the month given to setMonths.
     */
    private void setSelectedMonth(int indx) {
        // Loops over the same range the cells were built for, so it never touches the null slots
        // below startingMonth.
        for (int i = startingMonth; i <= endingMonth; i++) {
            mSliderIcons[i].setVisibility((i == indx) ? View.VISIBLE : View.INVISIBLE);
            mMonthLabels[i].setTextColor(
                    (i == indx) ? mActivity.getResources().getColor(R.color.white) : mActivity.getResources()
                            .getColor(R.color.whiteColorFiftyPercentOpacity));
        }

        if (mOnCustSeekBarValChange != null) {
            // Listener receives the month as 1-based.
            mOnCustSeekBarValChange.onValueChange(indx + 1);
        }
    }

    /**
     * Receives the chosen index plus one; for example, a tap on index 0 reports 1.
     */
    public interface OnCustSeekBarValChange {
        public void onValueChange(int value);
    }
}
