package com.albenia.carbuddy.Modules.Utility;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The expense view's month picker: it opens on the current month and a touch picks a month. */
@RunWith(RobolectricTestRunner.class)
public class TLExpenseMonthHorizontalPickerTest {

    /**
     * All three events share one down time. The move follows 50 ms later and the up 100 ms later.
     */
    private static void touch(TLExpenseMonthHorizontalPicker picker, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        // y = 25 is mid-height in the 50 px layout.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 25, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, 25, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 25, 0));
    }

    @Test
    public void opensOnTheLastMonthAndTouchesSelectMonths() {
        TLExpenseMonthHorizontalPicker picker = new TLExpenseMonthHorizontalPicker(RuntimeEnvironment.getApplication());
        // Oldest first, as TLFragmentExpenseView builds them: the current month is the last one.
        picker.setValues(new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul"});
        // Seven values, so index 6 ("Jul") is selected first.
        assertEquals(6, picker.getSelectedItem());

        final List<Integer> selected = new ArrayList<>();
        picker.setOnItemSelectedListener(new HorizontalPicker.OnItemSelected() {
            @Override
            public void onItemSelected(int index) {
                selected.add(index);
            }
        });
        // Five months show, 100 px each; the selected one is centred at 250.
        picker.layout(0, 0, 500, 50);

        // x = 50 falls in the first 100 px slot, two slots left of the centre at 250, so 6 - 2 =
        // 4.
        touch(picker, 50, 50);      // a tap two months left of the middle
        assertEquals(4, picker.getSelectedItem());
        // Dragging 100 px left moves forward one month: 4 + 1 = 5.
        touch(picker, 300, 200);    // a drag one month's width to the left moves on one month
        assertEquals(5, picker.getSelectedItem());
        touch(picker, 0, 500);      // a drag of five months to the right goes no further than the first
        assertEquals(0, picker.getSelectedItem());
        touch(picker, 250, 250);    // a tap on the selected month changes nothing
        // The tap on the selected month fires no callback, so only three selections are recorded.
        assertEquals(Arrays.asList(4, 5, 0), selected);
    }
}
