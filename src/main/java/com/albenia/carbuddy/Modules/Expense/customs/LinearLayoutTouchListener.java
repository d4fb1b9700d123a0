/*
 * Turns a single touch gesture into one of four swipe callbacks. onTouch records where the finger
 * went down, and on release compares that point with where it came up. A movement longer than
 * MIN_DISTANCE along an axis picks a direction, and each direction method logs and shows a short
 * toast through the Context given at construction.
 */
package com.albenia.carbuddy.Modules.Expense.customs;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

public class LinearLayoutTouchListener implements View.OnTouchListener {

    static final String logTag = "ActivitySwipeDetector";
    /**
     * Distance in pixels, tested with strict greater-than, so a movement of exactly 100 does not
     * count as a swipe.
     */
    static final int MIN_DISTANCE = 100;
    private float downX, downY, upX, upY;
    private Context mContext;

    public LinearLayoutTouchListener(Context context) {
        mContext = context;
    }

    public void onRightToLeftSwipe(){
        Log.i(logTag, "RightToLeftSwipe!");
        Toast.makeText(mContext, "RightToLeftSwipe", Toast.LENGTH_SHORT).show();
    }

    public void onLeftToRightSwipe(){
        Log.i(logTag, "LeftToRightSwipe!");
        Toast.makeText(mContext, "LeftToRightSwipe", Toast.LENGTH_SHORT).show();
    }

    public void onTopToBottomSwipe(){
        Log.i(logTag, "onTopToBottomSwipe!");
        Toast.makeText(mContext, "onTopToBottomSwipe", Toast.LENGTH_SHORT).show();

    }

    public void onBottomToTopSwipe(){
        Log.i(logTag, "onBottomToTopSwipe!");
        Toast.makeText(mContext, "onBottomToTopSwipe", Toast.LENGTH_SHORT).show();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                // Consuming the down event lets the view keep delivering the rest of the gesture,
                // including ACTION_UP, to this listener.
                return true;
            }
            case MotionEvent.ACTION_UP: {
                upX = event.getX();
                upY = event.getY();
                // Deltas are start minus end, so a finger moving right or down gives a negative
                // value; for example, down at x 300 and up at x 150 gives 150, which is a
                // right-to-left swipe.
                float deltaX = downX - upX;
                float deltaY = downY - upY;

                // horizontal swipe detection
                if (Math.abs(deltaX) > MIN_DISTANCE) {
                    // left or right
                    if (deltaX < 0) {
                        this.onLeftToRightSwipe();
                        return true;
                    }
                    if (deltaX > 0) {
                        this.onRightToLeftSwipe();
                        return true;
                    }
                }
                else {
                    Log.i(logTag, "Swipe was only " + Math.abs(deltaX) + " long horizontally, need at least " + MIN_DISTANCE);
                }

                // vertical swipe detection
                if (Math.abs(deltaY) > MIN_DISTANCE) {
                    // top or down
                    if (deltaY < 0) {
                        this.onTopToBottomSwipe();
                        return true;
                    }
                    if (deltaY > 0) {
                        this.onBottomToTopSwipe();
                        return true;
                    }
                }
                else {
                    Log.i(logTag, "Swipe was only " + Math.abs(deltaY) + " long vertically, need at least " + MIN_DISTANCE);
                }

                // The horizontal test runs first and returns, so a diagonal movement that is long
                // on both axes reports only its horizontal direction.
                return false; // no swipe horizontally and no swipe vertically
            }
        }
        // Other actions, such as moves, are not consumed.
        return false;
    }

}
