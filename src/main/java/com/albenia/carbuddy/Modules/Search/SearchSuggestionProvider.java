package com.albenia.carbuddy.Modules.Search;

import android.content.SearchRecentSuggestionsProvider;

/**
 * This class act as search suggestion provider to save recent query string in search box
 * 
 */
public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {

	/**
	 * The authority must match the provider authority declared for this class, or recent-query
	 * suggestions cannot be saved or read.
	 */
	public final static String AUTHORITY = "com.albenia.dealer.svchevrolet.Modules.Search.SearchSuggestionProvider";
	/**
	 * Stores the query text only; no second display line is kept with each suggestion.
	 */
	public final static int MODE = DATABASE_MODE_QUERIES;

	public SearchSuggestionProvider() {
		setupSuggestions(AUTHORITY, MODE);
	}

}
