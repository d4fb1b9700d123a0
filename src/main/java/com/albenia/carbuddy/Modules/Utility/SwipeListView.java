package com.albenia.carbuddy.Modules.Utility;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Watches the touches on the callback's list: a sideways swipe over a row is reported with its
 * direction and the row's position, and a tap is reported as an item click.
 */
public class SwipeListView implements View.OnTouchListener {

    private final SwipeListViewCallback callback;
    private final int swipeDistance;
    private float downX;
    private float downY;
    private int downPosition = AdapterView.INVALID_POSITION;

    public interface SwipeListViewCallback {
        ListView getListView();

        /**
         * @param isRight true for a swipe to the right, false for one to the left
         */
        void onSwipeItem(boolean isRight, int position);

        void onItemClickListener(ListAdapter adapter, int position);
    }

    public SwipeListView(Context context, SwipeListViewCallback callback) {
        this.callback = callback;
        // A swipe must travel farther than a few touch slops, so small drags stay taps or scrolls.
        this.swipeDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    /**
     * Starts watching the callback's list.
     */
    public void exec() {
        // Replaces any touch listener already set on the list.
        callback.getListView().setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ListView listView = callback.getListView();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downPosition = listView.pointToPosition((int) downX, (int) downY);
                // False lets the list handle the press as usual, with scrolling and highlighting.
                return false;
            case MotionEvent.ACTION_UP:
                float deltaX = event.getX() - downX;
                float deltaY = event.getY() - downY;
                // A touch that began outside any row is left to the list.
                if (downPosition == AdapterView.INVALID_POSITION) {
                    return false;
                }
                // The horizontal move must outweigh the vertical one, so diagonal scrolls are not
                // swipes. Example: a touch slop of 8 px needs more than 32 px.
                if (Math.abs(deltaX) > swipeDistance && Math.abs(deltaX) > Math.abs(deltaY)) {
                    // The list gets a cancel instead of the release, so the swipe is no click or
                    // long press on the row.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    listView.onTouchEvent(cancel);
                    cancel.recycle();
                    callback.onSwipeItem(deltaX > 0, downPosition);
                    return true;
                }
                // A tap stays within a quarter of the swipe distance both ways, 8 px for a slop of
                // 8. False is returned, so the list also gets this release.
                if (Math.abs(deltaX) < swipeDistance / 4 && Math.abs(deltaY) < swipeDistance / 4) {
                    callback.onItemClickListener(listView.getAdapter(), downPosition);
                }
                return false;
            default:
                return false;
        }
    }
}
