/*
 * Keeps a run of child views, one per shown item, around the float position and slides them by its
 * fraction. Every setter, the adapter observer and the scroll animation end in rebuildItems, which
 * swaps the children for the window around floor(position). onMeasure sizes every child to one row
 * and onLayout offsets the rows by how far position is past a whole item. setCurrentItem animates
 * position with a ValueAnimator but moves currentItem to the target at once. stopScrolling must
 * run before a new roll or a new adapter so that an old roll cannot snap position back later.
 */
package com.albenia.carbuddy.Modules.Utility.spinnerwheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.albenia.carbuddy.Modules.Utility.spinnerwheel.adapters.WheelViewAdapter;

/**
 * A vertical wheel showing its adapter's items with the current one in the middle. Setting the
 * current item with animation rolls the wheel through the items in between; a cyclic wheel wraps
 * from the last item to the first and rolls the shorter way round. In a wheel that is not cyclic
 * an index outside the items is ignored.
 */
public class AbstractWheel extends ViewGroup {

    private static final int DEFAULT_VISIBLE_ITEMS = 1;
    /**
     * The roll lasts this many milliseconds per item crossed, so a roll of 3 items takes 300 ms.
     */
    private static final int SCROLL_DURATION_PER_ITEM = 100;

    private WheelViewAdapter viewAdapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    /**
     * Set to the target as soon as an animated roll starts, so during the roll it can differ from
     * position.
     */
    private int currentItem = 0;
    private boolean isCyclic = false;
    /**
     * The item shown in the middle, with the fraction of the roll towards the next one.
     */
    private float position = 0;
    /**
     * Item index of child 0. It can be negative or past the last item, and onLayout takes child i
     * as item firstShownItem + i.
     */
    private int firstShownItem;
    private ValueAnimator scrollAnimator;

    /**
     * Either adapter event rebuilds the children so new contents show up. A roll in progress keeps
     * running.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    public AbstractWheel(Context context) {
        super(context);
    }

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The observer comes off the old adapter so that adapter no longer rebuilds this wheel. Any
     * roll is then stopped and position is snapped to currentItem, which is not checked against
     * the new adapter's count.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        stopScrolling();
        position = currentItem;
        rebuildItems();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuildItems();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        rebuildItems();
    }

    public void setCurrentItem(int index, boolean animated) {
        // A missing or empty adapter makes the call a no-op.
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Wraps into 0..count-1 even for negative input. With count 5, -1 becomes ((-1 % 5) +
            // 5) % 5 = 4 and 7 becomes 2.
            index = ((index % count) + count) % count;
        }
        // Stopped before both paths, so an earlier roll's end listener cannot later overwrite
        // position.
        stopScrolling();
        if (!animated || index == currentItem) {
            currentItem = index;
            position = index;
            rebuildItems();
            return;
        }
        int distance = index - currentItem;
        // This takes the shorter way round. With count 10, going from current 1 to 9 gives a
        // distance of 8, which is over 5, so it becomes -2 and position runs 1 → -1. Item -1 is
        // shown as item 9, and the end listener then snaps position to 9.
        if (isCyclic && Math.abs(distance) > count / 2) {
            distance += distance > 0 ? -count : count;
        }
        final int target = index;
        scrollAnimator = ValueAnimator.ofFloat(currentItem, currentItem + distance);
        scrollAnimator.setDuration(SCROLL_DURATION_PER_ITEM * Math.abs(distance));
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float previous = position;
                position = (Float) animation.getAnimatedValue();
                // New item views are needed only when another item reaches the middle.
                if (Math.floor(previous) != Math.floor(position)) {
                    rebuildItems();
                } else {
                    requestLayout();
                }
            }
        });
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Replaces the possibly out-of-range end value (for example -1) with the wrapped
                // index, so the next roll starts from a real item.
                position = target;
                rebuildItems();
            }
        });
        currentItem = target;
        scrollAnimator.start();
    }

    private void stopScrolling() {
        if (scrollAnimator != null) {
            // Listeners come off before cancel because cancel also calls onAnimationEnd, which
            // would snap position to the stopped roll's target.
            scrollAnimator.removeAllListeners();
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
    }

    /**
     * Puts the adapter's views for the shown items in as children: the visible ones and one more
     * above and below for the roll.
     */
    private void rebuildItems() {
        removeAllViewsInLayout();
        if (viewAdapter == null) {
            requestLayout();
            return;
        }
        int count = viewAdapter.getItemsCount();
        // floor rather than a cast, so negative positions mid-roll round down: -0.5 gives -1, not
        // 0.
        int middle = (int) Math.floor(position);
        // With 3 visible items and middle 5 the window is 3..7, five views. With 4 visible it is
        // 2..7, because the extra row goes above.
        firstShownItem = middle - visibleItems / 2 - 1;
        int lastShownItem = middle + (visibleItems - 1) / 2 + 1;
        for (int item = firstShownItem; item <= lastShownItem; item++) {
            View view;
            // The count > 0 test keeps the modulo from dividing by zero.
            if (isCyclic && count > 0) {
                view = viewAdapter.getItem(((item % count) + count) % count, null, this);
            } else if (item >= 0 && item < count) {
                view = viewAdapter.getItem(item, null, this);
            } else {
                // Blank views off the ends keep the window its full size, so child i still stands
                // for firstShownItem + i.
                view = viewAdapter.getEmptyItem(null, this);
            }
            // Adding without a layout request per child; the single requestLayout below covers
            // them all.
            addViewInLayout(view, -1, generateDefaultLayoutParams(), true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private int getItemHeight() {
        // Max guards against dividing by zero when visibleItems is 0. For example, a measured
        // height of 300 with no padding and 3 visible items gives 100 per item.
        return (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / Math.max(visibleItems, 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int itemWidth = 0;
        int itemHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first pass lets every child take its natural size to find the largest. The
            // second pass forces every child to the wheel's inner width and one item height.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemWidth = Math.max(itemWidth, child.getMeasuredWidth());
            itemHeight = Math.max(itemHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(itemWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // Asks for visibleItems rows of the tallest item, then resolveSize applies the parent's
        // limits.
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(getItemHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int itemHeight = getItemHeight();
        // Top of the middle row's slot, with visibleItems / 2 rows above it.
        float middleTop = getPaddingTop() + (visibleItems / 2) * itemHeight;
        float fraction = position - (float) Math.floor(position);
        int middle = (int) Math.floor(position);
        for (int i = 0; i < getChildCount(); i++) {
            int item = firstShownItem + i;
            // Example: itemHeight 100, no padding, 3 visible items, so middleTop is 100. At
            // position 5.25, item 5 gets top 100 + (0 - 0.25) × 100 = 75 and item 6 gets 175, so
            // the rows move up as position grows.
            int childTop = Math.round(middleTop + (item - middle - fraction) * itemHeight);
            getChildAt(i).layout(getPaddingLeft(), childTop, right - left - getPaddingRight(), childTop + itemHeight);
        }
    }
}
