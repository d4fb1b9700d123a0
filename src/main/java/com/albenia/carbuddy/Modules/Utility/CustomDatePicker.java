/*
 * Catches the number's EditText as NumberPicker adds it and restyles it from the VSCustomCalender
 * values.
 */
package com.albenia.carbuddy.Modules.Utility;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

/**
 * NumberPicker for VSCustomCalender's wheels: its number text takes the size and colour held in
 * VSCustomCalender's static fields once a VSCustomCalender has set them.
 */
public class CustomDatePicker extends NumberPicker {

    public CustomDatePicker(Context context) {
        super(context);
    }

    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // NumberPicker adds its EditText while it is being constructed, so the values are read
        // then. A picker built before VSCustomCalender has set a size above 0 keeps its default
        // style.
        if (child instanceof EditText && VSCustomCalender.getNumberPickerFontSize() > 0) {
            ((EditText) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, VSCustomCalender.getNumberPickerFontSize());
            ((EditText) child).setTextColor(VSCustomCalender.getNumberPickerTextColor());
        }
    }
}
