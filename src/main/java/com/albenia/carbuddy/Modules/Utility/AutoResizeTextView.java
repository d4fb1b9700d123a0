/*
 * Keeps the largest text size in maxTextSize, taken at construction and at each outside call to
 * setTextSize. Each text change resets the drawn size to that largest size and asks for a new
 * layout. onLayout then works out the content box and fitText steps the size down one pixel at a
 * time, testing each trial size with fits, until the text fits the box. The resizing flag marks
 * the class's own size changes, so they are not taken as a new largest size.
 */
package com.albenia.carbuddy.Modules.Utility;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * TextView whose text shrinks, down to a minimum size, until it fits the view's width and height.
 * The size set in the layout or through setTextSize is the largest it is drawn at.
 */
public class AutoResizeTextView extends AppCompatTextView {

    /**
     * In sp, so fitText converts it to pixels for the current display.
     */
    private static final float MIN_TEXT_SIZE_SP = 8;

    private float maxTextSize;
    /**
     * True only while this class sets the size itself; setTextSize records a new maximum only
     * while it is false.
     */
    private boolean resizing = false;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getTextSize is in pixels and already holds the size from the layout attributes applied
        // by the super constructor.
        maxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (!resizing) {
            maxTextSize = getTextSize();
            requestLayout();
        }
    }

    /**
     * New text is measured at the largest size again, then fitted in onLayout.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The super constructor can set text before maxTextSize is assigned, while the field is
        // still 0, so that early call must not apply a size.
        if (maxTextSize > 0 && getTextSize() != maxTextSize) {
            resizing = true;
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
            resizing = false;
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Compound padding includes the space taken by any compound drawables, so the box is only
        // what is left for the text.
        int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // A box with no width or height, or an empty text, is left at its current size.
        if (width > 0 && height > 0 && getText().length() > 0) {
            fitText(width, height);
        }
    }

    /**
     * Steps the size down from the largest until the text fits the box.
     */
    private void fitText(int width, int height) {
        float minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        // Trial sizes are applied to a copy, so measuring never changes the paint the view draws
        // with.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        // With a maximum of 48px and 8sp equal to 16px, this tries 48, 47 and so on, stopping at
        // the first size that fits or once the size reaches 16 even if the text still does not
        // fit.
        while (size > minTextSize && !fits(paint, size, width, height)) {
            size -= 1;
        }
        // Only a changed size is applied.
        if (size != getTextSize()) {
            resizing = true;
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            resizing = false;
        }
    }

    private boolean fits(TextPaint paint, float size, int width, int height) {
        paint.setTextSize(size);
        CharSequence text = getText();
        // On one line, the text must fit both the width and the height of one line of this font.
        if (getMaxLines() == 1) {
            return paint.measureText(text, 0, text.length()) <= width
                    && paint.getFontMetricsInt(null) <= height;
        }
        // On several lines, StaticLayout wraps the text at the box width with the view's line
        // spacing, and a maxLines of 0 or less is treated as no line limit.
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), true);
        return layout.getHeight() <= height
                && (getMaxLines() <= 0 || layout.getLineCount() <= getMaxLines());
    }
}
