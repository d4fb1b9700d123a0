package com.google.android.gms.common.data;

import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for Google Play services' DataBuffer: a list of results that the caller releases when
 * done. The stand-in holds plain objects, so releasing frees nothing.
 */
public abstract class DataBuffer<T> implements Iterable<T> {
    private final List<T> mItems;

    protected DataBuffer(List<T> items) {
        mItems = items;
    }

    public int getCount() {
        return mItems.size();
    }

    public T get(int position) {
        return mItems.get(position);
    }

    public void release() {
    }

    @Override
    public Iterator<T> iterator() {
        return mItems.iterator();
    }
}
