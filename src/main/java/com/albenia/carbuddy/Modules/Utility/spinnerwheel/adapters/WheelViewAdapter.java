package com.albenia.carbuddy.Modules.Utility.spinnerwheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for a wheel adapter.
 */
public interface WheelViewAdapter {

	/**
	 * Register an observer that is called when changes happen to the data used
	 * by this adapter.
	 * @param observer the object that gets notified when the data set changes.
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter via {@link #registerDataSetObserver}.
	 * @param observer the object to unregister.
	 */
	void unregisterDataSetObserver(DataSetObserver observer);

	/**
	 * Returns a wheel item with specified id.
	 * @param index the item index
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return the wheel item at specified id
	 */
    View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Returns an empty wheel item.
     * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
     * @return the empty wheel item
     */
    View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Returns a total count of wheel items.
	 * @return the count of wheel items.
	 */
	int getItemsCount();
}
