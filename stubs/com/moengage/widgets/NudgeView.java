package com.moengage.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for MoEngage's NudgeView: an empty view (no in-app nudges are served), taking no room
 * when its size wraps its content.
 */
public class NudgeView extends FrameLayout {

    public NudgeView(Context context) {
        super(context);
    }

    public NudgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialiseNudgeView(Activity activity) {
    }
}
