/*
 * Sizes both rings from the padded content box, so padding shrinks the circle. setSweepAngle
 * redraws at once, while setStartAngle and setTotalAngle take effect on the next draw.
 */
package com.albenia.carbuddy.Modules.quickGuide.views;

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
 * The quick guide's progress circle: a faint full circle with, over it, an arc in the colour of
 * android:color from startAngle (degrees clockwise from three o'clock) over sweepAngle degrees,
 * never past totalAngle. QuickGuideCircleAnimation grows the sweep.
 */
public class QuickGuideCircleView extends View {

    /**
     * Stroke width of both rings in dp, turned into pixels in the constructor.
     */
    private static final float RING_WIDTH_DP = 8;

    private float startAngle = 0;
    private float sweepAngle = 0;
    /**
     * With the default of 0 the arc draws nothing until setTotalAngle is called, since the drawn
     * sweep is capped by this value.
     */
    private float totalAngle = 0;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public QuickGuideCircleView(Context context) {
        this(context, null);
    }

    public QuickGuideCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickGuideCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads android:color from the layout attributes, or white when it is absent; the
        // TypedArray is recycled right after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.color});
        int color = a.getColor(0, Color.WHITE);
        a.recycle();
        float ringWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, RING_WIDTH_DP,
                getResources().getDisplayMetrics());
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(ringWidth);
        arcPaint.setColor(color);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(ringWidth);
        circlePaint.setColor(color);
        // Calling setAlpha after setColor replaces the colour's alpha with a quarter of it; for
        // example, an opaque colour's 255 becomes 63.
        circlePaint.setAlpha(Color.alpha(color) / 4);
    }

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

    public void setTotalAngle(float totalAngle) {
        this.totalAngle = totalAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Taking the stroke width off the diameter keeps the stroke inside the box: a 200 x 150
        // content box with a 16px stroke gives a radius of (150 - 16) / 2 = 67.
        float radius = (Math.min(width, height) - arcPaint.getStrokeWidth()) / 2;
        float centerX = getPaddingLeft() + width / 2;
        float centerY = getPaddingTop() + height / 2;
        oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawCircle(centerX, centerY, radius, circlePaint);
        // The background circle and the arc share the same centre and radius, so the arc lies
        // exactly on the ring.
        canvas.drawArc(oval, startAngle, Math.min(sweepAngle, totalAngle), false, arcPaint);
    }
}
