/*
 * Draws one dot per adapter page of a bound ViewPager, spaced three radii apart and centred in the
 * view, with the current page's dot filled dark. setViewPager registers the indicator as the
 * pager's page-change listener, so a page selection updates currentPage and triggers a redraw.
 * Every pager callback is then passed on to the optional listener set through
 * setOnPageChangeListener.
 */
package com.albenia.carbuddy.Modules.bimal.BookService.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.albenia.carbuddy.Modules.bimal.BookService.interfaces.PageIndicator;

/**
 * A row of dots, one per page of the bound ViewPager, centred; the current page's dot is filled
 * dark, the others light.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    /**
     * Dot radius in dp; the constructor turns it into pixels for the screen's density.
     */
    private static final float RADIUS_DP = 4;

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, RADIUS_DP, getResources().getDisplayMetrics());
        pagePaint.setColor(Color.LTGRAY);
        currentPaint.setColor(Color.DKGRAY);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again returns early, so the indicator is not added as its
        // listener twice.
        if (viewPager == view) {
            return;
        }
        // Unhooking the previous pager stops its page changes from moving these dots.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // Starts from the pager's own page, so the dots match before any selection event arrives.
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // currentPage is set here as well as in onPageSelected, so the right dot is filled as soon
        // as this call returns.
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no pager or no adapter there is no page count, so nothing is drawn.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float spacing = radius * 3;
        // Example: a radius of 8px gives a spacing of 24; with 3 pages in a 300px-wide view,
        // startX = 150 - 24 * 2 / 2 = 126, so the dots sit at 126, 150 and 174, with the middle
        // one on the centre line. With 0 pages the loop draws nothing.
        float startX = getWidth() / 2f - spacing * (count - 1) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * spacing, y, radius, i == currentPage ? currentPaint : pagePaint);
        }
    }
}
