package com.albenia.carbuddy.Modules.Utility.spinnerwheel.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.albenia.carbuddy.Modules.Utility.TypefaceCache;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
	
	/** The default max value */
	public static final int DEFAULT_MAX_VALUE = 9;

	/** The default min value */
	private static final int DEFAULT_MIN_VALUE = 0;
    /**
     * Used only by the one-argument constructor; callers of the other constructors pass their own
     * size.
     */
    private static final int DEFAULT_FONT_SIZE = 25;
    private int fontSize;
	// Values
	private int minValue;
	private int maxValue;
	
	// format
	private String format;
	
	/**
	 * Constructor
	 * @param context the current context
	 */
	public NumericWheelAdapter(Context context) {
		// The defaults give the digits 0 to 9, which is ten items.
		this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE,DEFAULT_FONT_SIZE);
	}
	
	/**
	 * Constructor
	 * @param context the current context
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 */
	public NumericWheelAdapter(Context context, int minValue, int maxValue, int fontSize) {
		// The delegated constructor already sets color, size and typeface, so the same values end
		// up applied twice.
		this(context, minValue, maxValue, null,fontSize);
		setTextColor(Color.WHITE);
        setTextSize(fontSize);
        Typeface regular = TypefaceCache.get(context.getAssets(), "fonts/Roboto_Bold.ttf");
        setTextTypeface(regular);
	}

	/**
	 * Constructor
	 * @param context the current context
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 * @param format the format string
	 */
	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format, int fontSize) {
		super(context);
        this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
        this.fontSize = fontSize;
		setTextColor(Color.WHITE);
		setTextSize(fontSize);
		Typeface regular = TypefaceCache.get(context.getAssets(), "fonts/Roboto_Bold.ttf");
		setTextTypeface(regular);

	}

	/**
	 * Notifying observers makes the wheel rebuild its items for the new range.
	 */
	public void setMinValue(int minValue){
		this.minValue=minValue;
		notifyDataInvalidatedEvent();
	}
	public void setMaxValue(int maxValue){
		this.maxValue=maxValue;
		notifyDataInvalidatedEvent();
	}

	@Override
	public CharSequence getItemText(int index) {
		// Indexes outside 0 to count-1 yield null rather than throwing.
		if (index >= 0 && index < getItemsCount()) {
			// Index is an offset from minValue: with min 5, index 2 shows 7; a non-null format
			// such as "%02d" turns 7 into "07".
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// Inclusive range: min 0, max 9 gives 10. If max is below min the count is zero or
		// negative and no item has text.
		return maxValue - minValue + 1;
	}
}
