/*
 * Connects a menu's search view to the fragment currently browsed, and forwards query events to a
 * SearchListener supplied by the holder. It sets the query hint and the text and suggestion
 * listeners, plus a layout listener on the edit frame. Submitted queries are saved as recent
 * suggestions and ignored if repeated within one second. When the search field becomes visible
 * outside a search fragment, the listener is asked to create and load an instant search fragment.
 * With no listener set, queries are still saved but no search fragment is created or run.
 */
package com.ibm.ecm.navigator.uilibrary.search;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.SearchRecentSuggestions;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView.OnQueryTextListener;
import android.support.v7.widget.SearchView.OnSuggestionListener;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.TextView;

import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment;
import com.ibm.ecm.navigator.uilibrary.utils.ui.UserInterfaceUtil;

public class SearchHandler {

    /**
     * Null until setSearchListener is called; each use checks for null.
     */
    private SearchListener searchListener;

    /**
     * Starts at -1, so the first submit passes the one-second check (-1 + 1000 is below any
     * current time).
     */
    private long lastOnQueryTextSubmitTimeMs  = -1;

    /**
     * @param searchListener the searchListener to set
     */
    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * @return the searchListener
     */
    public SearchListener getSearchListener() {
        return searchListener;
    }

    /**
     * Requires the menu to contain menu_search with a SearchView action view, and the fragment to
     * be attached to an activity. The view starts iconified with unlimited width, so when expanded
     * it fills the bar.
     */
    public SearchView initializeSearch(final BrowseBaseFragment currentBrowseBaseFragment, Menu menu) {
        final Activity activity = currentBrowseBaseFragment.getActivity();
        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager)activity.getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        final SearchView search = (SearchView)searchMenuItem.getActionView();
        search.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));

        // Set the search text color
        TextView searchText = (TextView)search.findViewById(R.id.search_src_text);
        searchText.setTextColor(Color.WHITE);

        search.setIconifiedByDefault(true);
        search.setMaxWidth(Integer.MAX_VALUE);

        // Set the hint of the SearchView to include the name of the folder being browsed
        if (currentBrowseBaseFragment != null) {
            IBMECMContentItem itemToBrowse = currentBrowseBaseFragment.getItemToBrowse();
            if (itemToBrowse != null) {
                String searchInFolder = null;
                // The root folder uses the repository name in the hint, giving the search_in text,
                // a space, then the name. A missing or empty name falls back to the default hint.
                if (itemToBrowse.isRootFolder()) {
                    IBMECMRepository repository = currentBrowseBaseFragment.getRepository();
                    searchInFolder = repository.getName();
                }
                else {
                    searchInFolder = itemToBrowse.getName();
                }
                String queryHint;
                if (searchInFolder != null && searchInFolder.length() > 0 && activity != null) {
                    queryHint = activity.getResources().getString(R.string.search_in) + " " + searchInFolder;
                }
                else {
                    queryHint = activity.getResources().getString(R.string.default_query_hint);
                }
                search.setQueryHint(queryHint);
            }
        }

        search.setOnQueryTextListener(new OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String query) {
                if (searchListener != null) {
                    if (currentBrowseBaseFragment instanceof SearchFragment) {
                        searchListener.onUpdateSearchQuery((SearchFragment)currentBrowseBaseFragment, query);
                    }
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                long currentTimeMs = System.currentTimeMillis();
                // ignore repeated submits within one second
                if (lastOnQueryTextSubmitTimeMs + 1000 < currentTimeMs) {
                    lastOnQueryTextSubmitTimeMs = currentTimeMs;
                    SearchRecentSuggestions suggestions = new SearchRecentSuggestions(currentBrowseBaseFragment.getContext(),
                        "com.ibm.ecm.navigator.uilibrary.search.SearchDataProviderSuggestion", 1);
                    suggestions.saveRecentQuery(query, null);
                    if (searchListener != null) {
                        searchListener.onCreateSearchFragment(currentBrowseBaseFragment, query);
                    }
                    // Having submitted a query, hide the keyboard
                    UserInterfaceUtil.hideKeyboard(currentBrowseBaseFragment.getView());
                    if (searchListener != null){
                        if (currentBrowseBaseFragment instanceof SearchFragment){
                            searchListener.onPerformSearch((SearchFragment)currentBrowseBaseFragment, query);
                        }
                    }
                }
                return true;
            }

        });

        search.setOnSuggestionListener(new OnSuggestionListener() {

            @Override
            public boolean onSuggestionSelect(int position) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                // Reads the first text column of the clicked suggestion row and submits it (true).
                // That passes it through onQueryTextSubmit, including the one-second check.
                CursorAdapter ca = search.getSuggestionsAdapter();
                Cursor c = (Cursor)ca.getItem(position);

                int index = c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);

                String selectSuggestion = c.getString(index);

                // set the query in the search field.
                search.setQuery(selectSuggestion, true);

                return true;
            }
        });

        final View searchEditFrame =  search.findViewById(R.id.search_edit_frame);
        ViewTreeObserver vto = searchEditFrame.getViewTreeObserver();
        // Global layout fires often, so the last seen visibility is kept and only changes are
        // acted on. Becoming visible outside a search fragment starts an instant search with an
        // empty query.
        vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            // default the visibility to Unknown value
            int oldVisibility = -1;

            @Override
            public void onGlobalLayout() {
                // <<supported values for visibility>>
                // VISIBLE = 0;
                //INVISIBLE = 4;
                //GONE = 8;
                int currentVisibility = searchEditFrame.getVisibility();
                // the visibility has changed
                if (currentVisibility != oldVisibility) {
                    if (currentVisibility == View.VISIBLE) {
                        // load the instant search fragment when the search field becomes visible
                        if (!(currentBrowseBaseFragment instanceof SearchFragment)) {
                            loadInstantSearchFragment(currentBrowseBaseFragment, "");
                        }
                    }

                    oldVisibility = currentVisibility;
                }
            }
        });

        return search;
    }

    /**
     * Load the instant search fragment by delegating the search details to the holding activity.
     */
    private void loadInstantSearchFragment(final BrowseBaseFragment currentBrowseBaseFragment, String query) {
        // The listener creates the fragment, and it is loaded only if one was returned and the
        // current fragment is not already a search fragment.
        SearchFragment searchFrag = null;
        if (searchListener != null) {
            searchFrag = searchListener.onCreateSearchFragment(currentBrowseBaseFragment, query);
        }

        // we should not start instant search when we are already inside search window
        if (searchFrag != null && !(currentBrowseBaseFragment instanceof SearchFragment) && searchListener != null) {
            searchListener.onLoadSearch(searchFrag);
        }
    }
}
