package com.albenia.carbuddy.Modules.Utility;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The month picker of the expense view. Its months run oldest first, so new values select the
 * last one, the current month.
 */
public class TLExpenseMonthHorizontalPicker extends HorizontalPicker {

    public TLExpenseMonthHorizontalPicker(Context context) {
        super(context);
    }

    public TLExpenseMonthHorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TLExpenseMonthHorizontalPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setValues(CharSequence[] values) {
        super.setValues(values);
        // Runs after setValues and replaces its clamp. An empty array gives -1, which leaves the
        // middle empty.
        setSelectedItem(values.length - 1);
    }
}
