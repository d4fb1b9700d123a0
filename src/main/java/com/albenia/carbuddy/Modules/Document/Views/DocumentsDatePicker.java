package com.albenia.carbuddy.Modules.Document.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The day, month and year wheels of the date dialogs (custom_datepicker_for_document): a plain
 * NumberPicker, made from the layout.
 */
public class DocumentsDatePicker extends NumberPicker {

    /**
     * Only the layout constructor exists, so this wheel can be inflated from XML but not created
     * in code.
     */
    public DocumentsDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
