/*
 * Animates an ExpenseChart's sweep angle, moving it from the value it had when this object was
 * built to a target angle.
 */
package com.albenia.carbuddy.Modules.Expense.views;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ExpenseChartAnimation extends Animation {

    public ExpenseChart expenseChart;
    private float oldSweepAngle;
    private float newSweepAngle;


    public ExpenseChartAnimation(ExpenseChart expenseChart, float newSweepAngle) {
        this.oldSweepAngle = expenseChart.getSweepAngle();
        this.newSweepAngle = newSweepAngle;
        this.expenseChart = expenseChart;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Linear blend. With old 90, new 270 and time 0.5, the angle is 90 + 180 × 0.5 = 180.
        float angle = oldSweepAngle + ((newSweepAngle - oldSweepAngle) * interpolatedTime);

        expenseChart.setSweepAngle(angle);
        // Requests a new layout on every frame so the chart shows the updated angle.
        expenseChart.requestLayout();
    }
}
