/*
 * A TextView that draws its text in the bundled Gobold Bold asset font; each of the three
 * constructors calls init.
 */
package com.albenia.carbuddy.Modules.Locator;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class LocatorTextView extends TextView {

	private static Typeface mTypeface;

	public LocatorTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public LocatorTextView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    init();
	}

	public LocatorTextView(Context context) {
	    super(context);
	    init();
	}

	private void init() {
	    // Only the first instance reads the asset; later ones reuse the static Typeface.
	    if (mTypeface == null) {
	        mTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Gobold_Bold.ttf");
	    }
	    setTypeface(mTypeface);
	}
}
