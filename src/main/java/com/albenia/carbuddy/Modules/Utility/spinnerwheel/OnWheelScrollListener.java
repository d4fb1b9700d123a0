package com.albenia.carbuddy.Modules.Utility.spinnerwheel;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
    /**
    * Callback method to be invoked when scrolling started.
    * @param wheel the wheel view whose state has changed.
    */
    void onScrollingStarted(AbstractWheel wheel);

    /**
    * Callback method to be invoked when scrolling ended.
    * @param wheel the wheel view whose state has changed.
    */
    void onScrollingFinished(AbstractWheel wheel);
}
