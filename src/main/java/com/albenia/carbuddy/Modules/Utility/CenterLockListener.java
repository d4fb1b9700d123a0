/*
 * Measures how far each visible child's horizontal centre is from the centre line, then
 * smooth-scrolls by the smallest such distance.
 */
package com.albenia.carbuddy.Modules.Utility;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * When a horizontal RecyclerView stops scrolling, scrolls it so the item nearest the given centre
 * line sits on it.
 */
public class CenterLockListener extends RecyclerView.OnScrollListener {

    private final int center;

    public CenterLockListener(int center) {
        this.center = center;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE || recyclerView.getChildCount() == 0) {
            return;
        }
        // Starting at Integer.MAX_VALUE means the first child always replaces it. With the centre
        // at 540 and child centres at 300 and 620, the distances are -240 and 80, so the list
        // scrolls by 80.
        int distance = Integer.MAX_VALUE;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int childCenter = (child.getLeft() + child.getRight()) / 2;
            if (Math.abs(childCenter - center) < Math.abs(distance)) {
                distance = childCenter - center;
            }
        }
        // When the nearest child is already centred, no scroll is started, so the idle state that
        // follows a snap stops here.
        if (distance != 0) {
            recyclerView.smoothScrollBy(distance, 0);
        }
    }
}
