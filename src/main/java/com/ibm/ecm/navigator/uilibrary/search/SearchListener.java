/*
 * Callbacks that a holding activity implements, so that SearchHandler can create, load, update and
 * run search fragments. If onCreateSearchFragment returns null, SearchHandler skips loading.
 */
package com.ibm.ecm.navigator.uilibrary.search;

import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment;

public interface SearchListener {

    abstract SearchFragment onCreateSearchFragment(BrowseBaseFragment currentBrowseBaseFragment, String searchTerm);

    abstract void onUpdateSearchQuery(SearchFragment searchFragment, String query);

    abstract void onPerformSearch(SearchFragment searchFragment, String query);

    abstract void onLoadSearch(SearchFragment searchFragment);
}
