/*
 * Draws the values laid out by position: selectedItem, plus a fractional dragItems offset while a
 * drag is underway. A touch records where it went down, and once it moves past the touch slop,
 * dragItems follows the finger. On release the new index comes from the drag distance or, for a
 * tap, from where the finger was. It is clamped to the values and passed to select, which tells
 * the listener only when the selection changed. setSelectedItem and setValues change the selection
 * without telling the listener.
 */
package com.albenia.carbuddy.Modules.Utility;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A row of values with the selected one in the middle and two neighbours on each side. Dragging
 * the row or tapping a value selects it and tells the OnItemSelected listener. The values come
 * from android:entries or setValues; android:textColor and android:textSize style them.
 */
public class HorizontalPicker extends View {

    private static final int SIDE_ITEMS = 2;
    /**
     * Five slots: two on each side of the middle one.
     */
    private static final int VISIBLE_ITEMS = SIDE_ITEMS * 2 + 1;
    /**
     * The TypedArray indices follow this array's order: 0 is the text size, 1 the colour and 2 the
     * entries.
     */
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.entries};

    /**
     * With no values, nothing is drawn and touches are ignored.
     */
    private CharSequence[] values = new CharSequence[0];
    private int selectedItem = 0;
    private OnItemSelected onItemSelected;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downX;
    /**
     * Distance dragged since the touch went down, in items; positive moves towards later values.
     */
    private float dragItems = 0;
    private boolean dragging = false;

    public interface OnItemSelected {
        void onItemSelected(int index);
    }

    public HorizontalPicker(Context context) {
        this(context, null);
    }

    public HorizontalPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // Defaults are 18sp text in white.
        textPaint.setTextSize(a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics())));
        textPaint.setColor(a.getColor(1, Color.WHITE));
        CharSequence[] entries = a.getTextArray(2);
        a.recycle();
        if (entries != null) {
            values = entries;
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setValues(CharSequence[] values) {
        this.values = values;
        // The selection is pulled back into range, for example from 7 to 4 when five values
        // arrive, and to 0 when the array is empty.
        if (selectedItem >= values.length) {
            selectedItem = Math.max(values.length - 1, 0);
        }
        invalidate();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    /**
     * Shows the value at index in the middle; the listener is not told.
     */
    public void setSelectedItem(int index) {
        // The index is stored as given, and onDraw centres whatever position it names.
        selectedItem = index;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelected onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    private float getItemWidth() {
        // A content width of 500 gives slots of 100 each.
        return (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / VISIBLE_ITEMS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Tall enough for one line of text plus vertical padding; the width comes from the
        // parent's measure spec.
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemWidth = getItemWidth();
        // The middle of the centre slot: with 100-wide slots and no padding, this is 250.
        float centerX = getPaddingLeft() + itemWidth * SIDE_ITEMS + itemWidth / 2;
        // Subtracting half of descent plus ascent, where ascent is negative, centres the glyphs
        // vertically in the content area.
        float baseline = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f
                - (textPaint.descent() + textPaint.ascent()) / 2;
        // The selected value 3 dragged by 0.4 of a slot gives 3.4.
        float position = selectedItem + dragItems;
        int color = textPaint.getColor();
        for (int i = 0; i < values.length; i++) {
            // For value 4 at position 3.4, this gives 250 + 0.6 × 100 = 310.
            float x = centerX + (i - position) * itemWidth;
            // Values more than one slot outside the view are skipped.
            if (x < -itemWidth || x > getWidth() + itemWidth) {
                continue;
            }
            // The value nearest the middle is drawn solid, the others faded.
            textPaint.setAlpha(Math.round(position) == i ? Color.alpha(color) : Color.alpha(color) / 2);
            CharSequence value = values[i];
            canvas.drawText(value, 0, value.length(), x, baseline, textPaint);
        }
        // Restores the original alpha, which the loop changed through setAlpha.
        textPaint.setColor(color);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here means this view receives no further events of the gesture.
        if (!isEnabled() || values.length == 0) {
            return false;
        }
        float itemWidth = getItemWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragging = false;
                // Claiming the down event is what delivers the move and up events that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once past the slop, the gesture counts as a drag until the finger is lifted;
                // smaller moves do not shift the row.
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging && itemWidth > 0) {
                    // Moving the finger left shifts the row towards later values. Down at 300 and
                    // now at 150 with 100-wide slots gives 1.5.
                    dragItems = (downX - event.getX()) / itemWidth;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                int index;
                if (dragging && itemWidth > 0) {
                    // Selected 3 plus a drag of 1.5 rounds 4.5 up to 5.
                    index = Math.round(selectedItem + (downX - event.getX()) / itemWidth);
                } else {
                    // A tap selects the value under the finger.
                    float centerX = getPaddingLeft() + itemWidth * SIDE_ITEMS + itemWidth / 2;
                    // A tap at 410 with the middle at 250 and 100-wide slots is round(1.6) = 2
                    // slots to the right; with no width the selection stays.
                    index = itemWidth > 0 ? selectedItem + Math.round((event.getX() - centerX) / itemWidth) : selectedItem;
                }
                dragItems = 0;
                dragging = false;
                // Clamping keeps drags and taps past either end on the first or last value.
                select(Math.max(0, Math.min(values.length - 1, index)));
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps back to the current selection without selecting
                // anything.
                dragItems = 0;
                dragging = false;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * Selects the value chosen by touch and tells the listener when the selection changed.
     */
    private void select(int index) {
        // Compared before the field is overwritten.
        boolean changed = index != selectedItem;
        selectedItem = index;
        invalidate();
        // The redraw is requested before the listener runs, and the listener is told only when the
        // index actually changed.
        if (changed && onItemSelected != null) {
            onItemSelected.onItemSelected(index);
        }
    }
}
