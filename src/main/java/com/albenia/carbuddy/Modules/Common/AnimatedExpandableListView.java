/*
 * Animates opening and closing of groups by changing row heights through their layout params. On
 * expand, the group is marked in the adapter's expandingGroups set for ANIMATION_DURATION ms.
 * While the mark is there, getChildView measures each new child row, starts it at height 0, grows
 * it to its measured height and then sets it back to WRAP_CONTENT. On collapse, the child rows of
 * that group that are on screen shrink from their height to 0. After the same delay the group
 * closes and those rows go back to WRAP_CONTENT. The view and its adapter share expandingGroups,
 * which is why setAdapter keeps the adapter after the cast.
 */
package com.albenia.carbuddy.Modules.Common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ExpandableListView whose groups can open and close with their child rows growing from and
 * shrinking to nothing. The adapter must be an AnimatedExpandableListAdapter.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * In milliseconds; it is both the animators' duration and the delay before the expand mark is
     * cleared or the collapse is finished, so the timed steps line up.
     */
    private static final int ANIMATION_DURATION = 300;

    /**
     * Set only by setAdapter, and only for an AnimatedExpandableListAdapter; any other adapter
     * leaves the previous value in place.
     */
    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof AnimatedExpandableListAdapter) {
            this.adapter = (AnimatedExpandableListAdapter) adapter;
        }
    }

    /**
     * Opens the group; its child rows grow to their height as they are laid out.
     */
    public boolean expandGroupWithAnimation(final int groupPosition) {
        // The mark is added before expandGroup, so the child rows built by the layout pass that
        // follows see it and animate.
        adapter.expandingGroups.add(groupPosition);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cleared after the animation time, so children bound later, for example while
                // scrolling, show at full height at once.
                adapter.expandingGroups.remove(groupPosition);
            }
        }, ANIMATION_DURATION);
        return expandGroup(groupPosition);
    }

    /**
     * Shrinks the group's shown child rows to nothing, then closes the group.
     */
    public boolean collapseGroupWithAnimation(final int groupPosition) {
        // A closed group has no rows to shrink; false matches what collapseGroup returns for an
        // already collapsed group.
        if (!isGroupExpanded(groupPosition)) {
            return false;
        }
        final List<View> childRows = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            // Child i of this view sits at flat position first-visible + i; the packed position
            // tells whether that row is a child row and which group it belongs to.
            long packedPosition = getExpandableListPosition(getFirstVisiblePosition() + i);
            if (getPackedPositionType(packedPosition) == PACKED_POSITION_TYPE_CHILD
                    && getPackedPositionGroup(packedPosition) == groupPosition) {
                childRows.add(getChildAt(i));
            }
        }
        // None of the group's children is on screen, so the group closes at once without waiting.
        if (childRows.isEmpty()) {
            return collapseGroup(groupPosition);
        }
        for (final View row : childRows) {
            ValueAnimator animator = ValueAnimator.ofInt(row.getHeight(), 0);
            animator.setDuration(ANIMATION_DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setRowHeight(row, (Integer) animation.getAnimatedValue());
                }
            });
            animator.start();
        }
        // Runs after the shrink animators finish; collapsing earlier would remove the rows while
        // they are still shrinking.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                collapseGroup(groupPosition);
                for (View row : childRows) {
                    // The list recycles these rows, so each one gets its natural height back
                    // before it is reused.
                    setRowHeight(row, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }, ANIMATION_DURATION);
        return true;
    }

    private static void setRowHeight(View row, int height) {
        ViewGroup.LayoutParams params = row.getLayoutParams();
        // A row not yet laid out may have no params; AbsListView.LayoutParams is the params type a
        // list row uses.
        if (params == null) {
            params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        row.setLayoutParams(params);
    }

    /**
     * Adapter for AnimatedExpandableListView: subclasses give their child rows through
     * getRealChildView and getRealChildrenCount, and this class animates them.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        private final Set<Integer> expandingGroups = new HashSet<>();

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final View row = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            if (!expandingGroups.contains(groupPosition)) {
                setRowHeight(row, ViewGroup.LayoutParams.WRAP_CONTENT);
                return row;
            }
            // Measured at the parent's width with unbounded height to find the full height before
            // it is set to 0; a row measuring 120 px grows from 0 to 120 over 300 ms.
            row.measure(MeasureSpec.makeMeasureSpec(parent.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            setRowHeight(row, 0);
            ValueAnimator animator = ValueAnimator.ofInt(0, row.getMeasuredHeight());
            animator.setDuration(ANIMATION_DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setRowHeight(row, (Integer) animation.getAnimatedValue());
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Back to WRAP_CONTENT so later content changes can still resize the row.
                    setRowHeight(row, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            });
            animator.start();
            return row;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
