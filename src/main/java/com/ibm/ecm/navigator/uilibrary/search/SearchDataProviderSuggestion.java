/*
 * Content provider that records recent search queries for the platform's search suggestions.
 * AUTHORITY must match the provider's declared authority, and DATABASE_MODE_QUERIES stores only
 * the query text.
 */
package com.ibm.ecm.navigator.uilibrary.search;

import android.content.SearchRecentSuggestionsProvider;

public class SearchDataProviderSuggestion extends SearchRecentSuggestionsProvider {
  public final static String AUTHORITY = "com.ibm.ecm.navigator.uilibrary.search.SearchDataProviderSuggestion";
  public final static int MODE = DATABASE_MODE_QUERIES;

  public SearchDataProviderSuggestion() {
    setupSuggestions(AUTHORITY, MODE);
  }
}
