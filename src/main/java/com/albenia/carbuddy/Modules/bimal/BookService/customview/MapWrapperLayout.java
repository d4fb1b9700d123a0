package com.albenia.carbuddy.Modules.bimal.BookService.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Frame around a map that hands every touch on the map to an OnDragListener before the map
 * handles it.
 */
public class MapWrapperLayout extends FrameLayout {

    private OnDragListener onDragListener;

    public interface OnDragListener {
        void onDrag(MotionEvent motionEvent);
    }

    public MapWrapperLayout(Context context) {
        super(context);
    }

    public MapWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onDragListener != null) {
            // Called for every event (down, move and up alike), and it cannot consume the event.
            // The map still receives the touch below.
            onDragListener.onDrag(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
