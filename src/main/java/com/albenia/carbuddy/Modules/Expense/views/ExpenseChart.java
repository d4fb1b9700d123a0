package com.albenia.carbuddy.Modules.Expense.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * One segment of the expense donut: a ring arc in the colour of android:color, from startAngle
 * (degrees clockwise from three o'clock) over sweepAngle degrees. totalAngle is the segment's full
 * size: ExpenseChartAnimation grows the sweep to it, and the arc never passes it. The ring's outer edge is getRadius() from
 * the centre of the space inside the padding.
 */
public class ExpenseChart extends View {

    private static final float RING_WIDTH_DP = 16;

    private float startAngle = 0;
    private float sweepAngle = 0;
    private float totalAngle = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ExpenseChart(Context context) {
        this(context, null);
    }

    public ExpenseChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpenseChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads android:color from the layout, and falls back to grey when it is not set.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.color});
        paint.setColor(a.getColor(0, Color.GRAY));
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, RING_WIDTH_DP,
                getResources().getDisplayMetrics()));
    }

    /**
     * Does not redraw. The change shows at the next setSweepAngle.
     */
    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public float getSweepAngle() {
        return sweepAngle;
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    /**
     * Does not redraw either. Set it before the sweep is animated.
     */
    public void setTotalAngle(float totalAngle) {
        this.totalAngle = totalAngle;
    }

    /**
     * Distance from the centre to the ring's outer edge.
     */
    public float getRadius() {
        // Integer sizes are halved as float, so a 101 px square with no padding gives 50.5.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the path, so the path sits half a stroke inside the outer edge.
        // A radius of 100 with a 16 px stroke draws at 92.
        float radius = getRadius() - paint.getStrokeWidth() / 2;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // useCenter false draws only the ring, not a pie wedge.
        canvas.drawArc(oval, startAngle, Math.min(sweepAngle, totalAngle), false, paint);
    }
}
