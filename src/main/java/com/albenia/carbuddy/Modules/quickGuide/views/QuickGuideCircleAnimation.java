/*
 * Interpolates the bound view's sweep angle linearly over the animation's interpolated time,
 * redrawing it through setSweepAngle.
 */
package com.albenia.carbuddy.Modules.quickGuide.views;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves the circle's sweep angle from its value at construction to the target.
 */
public class QuickGuideCircleAnimation extends Animation {

    private QuickGuideCircleView circleView;
    private float oldSweepAngle;
    private float newSweepAngle;

    public QuickGuideCircleAnimation(QuickGuideCircleView circleView, float newSweepAngle) {
        // The starting angle is taken when the animation is constructed, not when it starts.
        this.oldSweepAngle = circleView.getSweepAngle();
        this.newSweepAngle = newSweepAngle;
        this.circleView = circleView;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Example: animating from 90 to 270 degrees, an interpolated time of 0.5 sets 90 + 180 *
        // 0.5 = 180.
        circleView.setSweepAngle(oldSweepAngle + (newSweepAngle - oldSweepAngle) * interpolatedTime);
    }
}
