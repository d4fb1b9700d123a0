package com.albenia.carbuddy.Modules.Utility.spinnerwheel;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.albenia.carbuddy.Modules.Utility.spinnerwheel.adapters.NumericWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The expense view's wheels show the item they are set to. */
@RunWith(RobolectricTestRunner.class)
public class AbstractWheelTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The text of the item across the wheel's middle line. */
    private static String shownText(AbstractWheel wheel) {
        // Lays the wheel out at 60 by 120 so its item views exist and have positions; the middle
        // line is then y = 60.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 60, 120);
        for (int i = 0; i < wheel.getChildCount(); i++) {
            View item = wheel.getChildAt(i);
            // The item whose span holds y = 60 is the one shown. The top counts and the bottom
            // does not, so two items that touch at 60 cannot both match.
            if (item.getTop() <= 60 && item.getBottom() > 60) {
                return ((TextView) item).getText().toString();
            }
        }
        // Null when no item crosses the middle, which fails the assertEquals against a digit.
        return null;
    }

    @Test
    public void cyclicDigitWheelEndsOnTheDigitItIsSetTo() {
        // As TLFragmentExpenseView sets each digit of the month's total.
        AbstractWheel wheel = new AbstractWheel(context);
        wheel.setViewAdapter(new NumericWheelAdapter(context, 0, 9, 42));
        wheel.setCyclic(true);
        wheel.setCurrentItem(9, false);
        assertEquals("9", shownText(wheel));

        wheel.setCurrentItem(1, true);
        // The animated scroll runs on the main looper; idling it for a second lets the scroll
        // finish before the text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1", shownText(wheel));
    }

    @Test
    public void wheelThatIsNotCyclicKeepsItsItemForAnIndexPastTheEnd() {
        // TLFragmentExpenseView asks its two-period wheel for index 2; it must keep showing item 0.
        AbstractWheel wheel = new AbstractWheel(context);
        wheel.setViewAdapter(new NumericWheelAdapter(context, 0, 1, 12));
        wheel.setCurrentItem(2, false);
        assertEquals("0", shownText(wheel));
    }
}
