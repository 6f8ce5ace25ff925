/*
 * Recent-query suggestion provider whose authority and mode the search activity reuses when saving
 * and clearing query history.
 */
package com.ralnedor.android.library.feedapp;

import android.content.SearchRecentSuggestionsProvider;

import com.ralnedor.android.library.common.CommonMacros;

public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {

    public final static String AUTHORITY = "com.ralnedor.android."
            + CommonMacros.appPackageTag + "SearchSuggestionProvider";
    public final static int MODE = DATABASE_MODE_QUERIES;

    public SearchSuggestionProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }

}
