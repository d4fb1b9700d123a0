package com.albenia.carbuddy.Modules.Expense.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Root layout that tells a listener when the soft keyboard opens or closes, judged by the layout
 * losing or getting back a large part of its height while its window resizes for the keyboard.
 */
public class SoftKeyboardHandledLinearLayout extends LinearLayout {

    private boolean isKeyboardShown = false;
    private SoftKeyboardVisibilityChangeListener listener;

    public interface SoftKeyboardVisibilityChangeListener {
        void onSoftKeyboardShow();

        void onSoftKeyboardHide();
    }

    public SoftKeyboardHandledLinearLayout(Context context) {
        super(context);
    }

    public SoftKeyboardHandledLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftKeyboardHandledLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSoftKeyboardVisibilityChangeListener(SoftKeyboardVisibilityChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int proposedHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // getHeight() is the last laid-out height, so comparing it with the proposed height
        // detects a resize.
        int actualHeight = getHeight();
        // A keyboard takes more than a quarter of the screen; smaller changes are other layout.
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        // Skipped before the first layout (height 0) and while no listener is set, and the state
        // is not tracked then.
        if (actualHeight > 0 && listener != null) {
            // On a 1920 px tall screen the threshold is 480. A shrink from 1800 to 1100 counts as
            // shown, but a shrink to 1500 does not.
            if (actualHeight - proposedHeight > threshold && !isKeyboardShown) {
                // The flag makes each change report once, even though onMeasure runs many times.
                isKeyboardShown = true;
                listener.onSoftKeyboardShow();
            } else if (proposedHeight - actualHeight > threshold && isKeyboardShown) {
                isKeyboardShown = false;
                listener.onSoftKeyboardHide();
            }
        }
        // The listener is called before measuring, so it sees the change before this layout
        // finishes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
