package com.google.android.gms.common.data;

import java.util.ArrayList;

/**
 * Stand-in for Google Play services' DataBufferUtils.
 */
public final class DataBufferUtils {

    private DataBufferUtils() {
    }

    /** Copies the buffer's items into a list that stays usable, then releases the buffer. */
    public static <T> ArrayList<T> freezeAndClose(DataBuffer<T> buffer) {
        ArrayList<T> items = new ArrayList<>(buffer.getCount());
        for (T item : buffer) {
            items.add(item);
        }
        buffer.release();
        return items;
    }
}
