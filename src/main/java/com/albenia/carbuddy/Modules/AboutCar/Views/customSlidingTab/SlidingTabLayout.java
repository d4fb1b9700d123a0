/*
 * Builds a horizontally scrolling row of tabs from a ViewPager's adapter, one centred text tab per
 * page titled by getPageTitle. An internal page listener moves the selection line drawn by
 * TabStrip and scrolls the row to keep the current tab centred, then passes every event on to the
 * listener set with setOnPageChangeListener. setViewPager must be called after the pager has its
 * adapter, because the tabs are built from the adapter's count and titles at that moment.
 */
package com.albenia.carbuddy.Modules.AboutCar.Views.customSlidingTab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs, one per page of a ViewPager, titled by the adapter's page titles. A
 * line under the selected tab follows the pager; tapping a tab shows its page. Page changes are
 * passed on to the listener given by setOnPageChangeListener.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Sizes in dp, converted to pixels by dp() each time they are used, so they scale with screen
     * density.
     */
    private static final int TAB_PADDING_DP = 16;
    private static final int INDICATOR_HEIGHT_DP = 3;

    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Filling the viewport lets the weight-1 tabs stretch to share the full width when they
        // all fit, and scroll only when they don't.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are cleared first, so a null pager leaves the row empty.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new InternalPageChangeListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        int padding = dp(TAB_PADDING_DP);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setAllCaps(true);
            tab.setPadding(padding, padding, padding, padding);
            tab.setText(adapter.getPageTitle(i));
            // The click listener needs its own final copy of the index, because i keeps changing
            // in the loop.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
        }
        // Marks the pager's current page as selected and places the line under it before any
        // scrolling happens.
        tabStrip.onPagerScrolled(viewPager.getCurrentItem(), 0);
    }

    private int dp(int value) {
        // For example, 16 dp on a screen with density 2.0 gives 32 pixels; the result is cut to an
        // int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Scrolls so the tab at position, moved on by offset towards the next, is in view.
     */
    private void scrollToTab(int position, float offset) {
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Centres the tab, moved on by the offset: a tab at left 300 and width 100, with
            // offset 0.5 in a 500-wide row, scrolls to 300 + 50 - 200 = 150.
            scrollTo(tab.getLeft() + Math.round(offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    private class InternalPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The line and the scroll follow every frame of a swipe, and only then is the outside
            // listener told.
            tabStrip.onPagerScrolled(position, positionOffset);
            scrollToTab(position, positionOffset);
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // A settled page has offset 0, so the line snaps fully under the selected tab.
            tabStrip.onPagerScrolled(position, 0);
            scrollToTab(position, 0);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * The row of tabs, drawing the selection line under the selected tab.
     */
    private class TabStrip extends LinearLayout {

        private final Paint indicatorPaint = new Paint();
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default, and without this the selection line would
            // never be drawn.
            setWillNotDraw(false);
            indicatorPaint.setColor(Color.WHITE);
        }

        void onPagerScrolled(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            for (int i = 0; i < getChildCount(); i++) {
                // Only the tab at position is selected; during a swipe that is the left one of the
                // two pages in view.
                getChildAt(i).setSelected(i == position);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View selected = getChildAt(selectedPosition);
            if (selected == null) {
                return;
            }
            float left = selected.getLeft();
            float right = selected.getRight();
            View next = getChildAt(selectedPosition + 1);
            // Slides both edges towards the next tab by the offset: left 0 and right 100 with next
            // at 100 to 250 and offset 0.4 give a line from 40 to 160.
            if (selectionOffset > 0 && next != null) {
                left += selectionOffset * (next.getLeft() - left);
                right += selectionOffset * (next.getRight() - right);
            }
            // A 3 dp band along the bottom edge of the strip, between the computed left and right
            // edges.
            canvas.drawRect(left, getHeight() - dp(INDICATOR_HEIGHT_DP), right, getHeight(), indicatorPaint);
        }
    }
}
