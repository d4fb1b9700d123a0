package com.albenia.carbuddy.Modules.CarHome;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Page of the home carousel; the pager adapter scales it down as it moves away from the middle.
 */
public class HomeCarouselLinearLayout extends LinearLayout {

    public HomeCarouselLinearLayout(Context context) {
        super(context);
    }

    public HomeCarouselLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeCarouselLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Scales the page by the same factor in both directions, about its centre.
     */
    public void setScaleBoth(float scale) {
        // 1 is full size; 0.8 draws the page at 80% of its width and height. Scaling leaves the
        // layout size unchanged.
        setScaleX(scale);
        setScaleY(scale);
    }
}
