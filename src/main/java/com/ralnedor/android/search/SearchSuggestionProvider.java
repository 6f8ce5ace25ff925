/*
 * Registers a recent-search suggestions provider whose authority is this class's fully qualified
 * name, and which saves past queries only.
 */
package com.ralnedor.android.search;

import android.content.SearchRecentSuggestionsProvider;

public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {
    public final static String       AUTHORITY = SearchSuggestionProvider.class.getName();
    public final static int            MODE = DATABASE_MODE_QUERIES;

    public SearchSuggestionProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }

}
