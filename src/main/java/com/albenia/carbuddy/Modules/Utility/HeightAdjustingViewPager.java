/*
 * Measures each child page at the pager's content width with no height limit, then fixes the
 * pager's own height to the tallest one plus padding.
 */
package com.albenia.carbuddy.Modules.Utility;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager that, when its height is not fixed, takes the height of its tallest page.
 */
public class HeightAdjustingViewPager extends ViewPager {

    public HeightAdjustingViewPager(Context context) {
        super(context);
    }

    public HeightAdjustingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height, such as a fixed size in dp, is used as given.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            // Only the pages that are children at measure time count, and each is measured at
            // exactly the content width.
            int pageWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // A tallest page of 300 with top and bottom padding of 10 each gives 320, unless the
            // suggested minimum height is larger. That height is then passed on as exact.
            height = Math.max(height + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
