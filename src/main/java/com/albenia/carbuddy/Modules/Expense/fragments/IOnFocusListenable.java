package com.albenia.carbuddy.Modules.Expense.fragments;

/**
 * An interface for reporting whether the Fragment's host Activity's 
 * onWindowFocusChanged has been called.
 * 
 */
public interface IOnFocusListenable {
	/**
	 * Forwarded from the host Activity's own onWindowFocusChanged.
	 */
	public void onWindowFocusChanged(boolean hasFocus);
}
