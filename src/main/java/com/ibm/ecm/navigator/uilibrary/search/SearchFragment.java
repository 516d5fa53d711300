/*
 * Shows search results inside a browse fragment. A term passed at creation or submitted later is
 * searched through the current data provider on a background thread, and the results replace the
 * list on the UI thread. A counter of started searches ensures that only the newest search can
 * change the list or show an error. The list adapter depends on the provider type: teamspace,
 * favorite or the regular browse adapter. Action-mode menus are also trimmed per provider. Row
 * clicks and multi-select mark the parent fragment for refresh, which happens on resume or detach.
 */
package com.ibm.ecm.navigator.uilibrary.search;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMFavorite;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseActionTypes;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseDataProvider;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment;
import com.ibm.ecm.navigator.uilibrary.favorite.FavoriteAdapter;
import com.ibm.ecm.navigator.uilibrary.favorite.FavoriteDataProvider;
import com.ibm.ecm.navigator.uilibrary.teamspaces.TeamspacesListAdapter;
import com.ibm.ecm.navigator.uilibrary.utils.ui.UserInterfaceUtil;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMContentItemDecorator;
import com.ibm.ecm.navigator.utils.ui.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchFragment extends BrowseBaseFragment {

    /**
     * Written as the action bar title on resume, so the bar shows no title while the search view
     * is in use.
     */
    private static final String EMPTY_STRING = "";

    public static final Logger logger = LoggerFactory.getLogger(SearchFragment.class);

    protected MenuItem searchMenuItem;

    protected SearchView searchView;

    /**
     * Last searched term. performSearch only stores non-blank terms, and clear() sets it back to
     * null.
     */
    protected String currentSearchTerm = null;

    /**
     * Browse fragment that is told to refresh after the user opened or selected items from these
     * results.
     */
    protected BrowseBaseFragment parentFragment;

    /**
     * Bumped for each started search. Each search thread keeps the value it saw at start, and its
     * callbacks act only if the two still match. Example: searches A (id 1) and B (id 2) start; if
     * A finishes after B, it sees 1 != 2 and its results are dropped.
     */
    private int lastThreadId = 0;

    /**
     * Set by row clicks and by entering selection mode. onResume consumes it and onDetach reads
     * it.
     */
    private boolean shouldRefreshParent = false;

    protected BrowseActionTypes[] allowedAction;

    /**
     * Sets the browsed item, term and argument bundle before the fragment is attached. The term is
     * searched in onCreateView if no result set exists yet.
     */
    public static SearchFragment newInstance(IBMECMRepository repository, IBMECMContentItem itemToBrowse, String currentSearchTerm) {
        logger.debug("new search instance");
        SearchFragment fragment = new SearchFragment();
        fragment.setItemToBrowse(itemToBrowse);
        fragment.currentSearchTerm = currentSearchTerm;
        fragment.initializeBundle(repository, itemToBrowse);
        return fragment;
    }

    /**
     * A null argument is ignored, so an earlier parent stays in place.
     */
    public void setParentFragment(BrowseBaseFragment parentFrag) {
        if (parentFrag != null) {
            parentFragment = parentFrag;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @SuppressWarnings("null")
    @Override
    public void onDetach() {
        // The parent is asked to show loading and refresh only if the user opened a row or entered
        // selection mode here.
        if (parentFragment != null) {
            if (shouldRefreshParent) {
                parentFragment.setShouldShowLoadingStatus(true);
                parentFragment.shouldRefresh(true);
            }
        }
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(EMPTY_STRING);
        }
        // The flag is reset first so that returning from an opened item refreshes only once. An
        // online provider re-runs the current term; other providers let the parent refresh its own
        // changes instead.
        if (shouldRefreshParent) {
            shouldRefreshParent = false;
            if (browseBaseDataProvider != null && browseBaseDataProvider instanceof SearchDataProviderOnline) {
                performSearch(currentSearchTerm);
            }
            else {
                if (parentFragment != null) {
                    parentFragment.refreshChanges();
                }
            }
        }
        // Redraws rows whose sync or favorite state may have changed while another screen was
        // shown.
        if (browseListAdapter != null) {
            browseListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Moving items is not offered from search results.
     */
    @Override
    protected Boolean isMoveAllowed() {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The search view is shown expanded and filled with the current term without submitting it
        // (false), so restoring the menu does not start a new search.
        searchMenuItem = menu.findItem(R.id.menu_search);
        if (searchMenuItem != null) {
            searchView = (SearchView) searchMenuItem.getActionView();

            searchView.setIconifiedByDefault(false);
            if (currentSearchTerm != null) {
                searchView.setQuery(currentSearchTerm, false);
                UserInterfaceUtil.hideKeyboard(getView());
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Leaves only the search item visible and hides every other item of the inherited menu.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getItemId() == R.id.menu_search) {
                item.setVisible(true);
            }
            else {
                item.setVisible(false);
            }
        }
    }

    /**
     * Builds the action menu from the first selected item and the provider type. If nothing is
     * selected, it returns true and leaves the menu as it is. It returns false when the fragment
     * is not visible.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        boolean result = true;
        if (isVisible()) {
            ArrayList<IBMECMItem> selectedItems = browseListAdapter.getSelectedItems();
            if (selectedItems.size() > 0) {
                IBMECMItem itemOnActionMenuClick = selectedItems.get(0);
                // For favorites, the base menu is kept without delete. For on-device results, the
                // base menu is kept without the favorite entries; here the base result is ignored
                // and true is returned.
                if (getDataProvider() instanceof FavoriteDataProvider) {
                    result = super.onPrepareActionMode(mode, menu);
                    MenuItem menuDeleteItem = menu.findItem(R.id.menu_delete);
                    DisplayUtils.setMenuItemVisibility(menuDeleteItem, false);
                }
                else if (getDataProvider() instanceof SearchDataProviderOnDevice) {
                    super.onPrepareActionMode(mode, menu);
                    hideMenuItem(menu.findItem(R.id.menu_add_to_favorite));
                    hideMenuItem(menu.findItem(R.id.menu_remove_from_favorite));
                }
                else if (IBMECMContentItemDecorator.isTeamspace(itemOnActionMenuClick)) {
                    result = true;
                    for (int i = 0; i < menu.size(); i++) {
                        MenuItem item = menu.getItem(i);
                        item.setVisible(false);
                        int itemId = item.getItemId();
                        if (browseListAdapter.getSelectedItems().size() == 1) {
                            if (itemId == R.id.menu_enable_sync || itemId == R.id.menu_disable_sync) {
                                // Sync entries appear only if the server allows sync, and only the
                                // one opposite to the current state. Example: a synced teamspace
                                // shows just "disable sync".
                                if (true == isServerAllowSync()) {
                                    Boolean isSynced = browseBaseDataProvider.itemIsSynced(itemOnActionMenuClick);
                                    if ((itemId == R.id.menu_enable_sync) && (!isSynced) && isServerAllowSync()) {
                                        item.setVisible(true);
                                    }
                                    else if ((itemId == R.id.menu_disable_sync) && (isSynced) && isServerAllowSync()) {
                                        item.setVisible(true);
                                    }
                                }
                                else {
                                    item.setVisible(false);
                                }
                            }
                            else if (itemId == R.id.menu_add_to_favorite || itemId == R.id.menu_remove_from_favorite) {
                                // Likewise, only the favorite entry that changes the current
                                // favorite state is shown.
                                Boolean isItemFavorite = browseBaseDataProvider.itemIsFavorited(itemOnActionMenuClick);
                                if ((itemId == R.id.menu_add_to_favorite) && (!isItemFavorite)) {
                                    item.setVisible(true);
                                }
                                else if ((itemId == R.id.menu_remove_from_favorite) && (isItemFavorite)) {
                                    item.setVisible(true);
                                }
                            }
                        }
                    }
                }
                else {
                    result = super.onPrepareActionMode(mode, menu);
                }
            }
        }
        else {
            result = false;
        }
        return result;
    }

    /**
     * Returns false when not visible. For on-device results, disabling sync also leaves
     * multi-select mode, because the item may no longer belong in the list. Export and open-with
     * return true regardless of the base result.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        boolean result = true;
        if (isVisible()) {
            if (getDataProvider() instanceof SearchDataProviderOnDevice && menuItem.getItemId() == R.id.menu_disable_sync) {
                super.onActionItemClicked(mode, menuItem);
                exitMultipleItems();
            }
            else if (menuItem.getItemId() == R.id.menu_export || menuItem.getItemId() == R.id.menu_open_with) {
                // Having selected a menu, hide the keyboard
                UserInterfaceUtil.hideKeyboard(getView());
                super.onActionItemClicked(mode, menuItem);
            }
            else {
                result = super.onActionItemClicked(mode, menuItem);
            }
        }
        else {
            result = false;
        }
        return result;
    }

    private void hideMenuItem(MenuItem menuItem) {
        if (null != menuItem) {
            menuItem.setVisible(false);
        }
    }

    public void setBrowseActions(BrowseActionTypes[] allowedAction) {
        this.allowedAction = allowedAction;
    }

    /**
     * Replacing the provider rebuilds the adapter for the new provider type, empties the list and
     * forgets the term.
     */
    public void setDataProvider(BrowseBaseDataProvider browseBaseDataProvider) {
        this.browseBaseDataProvider = browseBaseDataProvider;
        setupSearchAdapter();
        clear();
    }

    public BrowseBaseDataProvider getDataProvider() {
        return this.browseBaseDataProvider;
    }

    /**
     * Only providers that are not online re-run the current term when a refresh is pending. The
     * shown items are cached first. onComplete is not called here, and online results are not
     * reloaded by this method.
     */
    @Override
    protected void loadContent(IBMECMCompletionHandler onComplete) {
        if (!(browseBaseDataProvider instanceof SearchDataProviderOnline) && shouldRefresh) {
            // cache the currently shown items before searching again
            IBMECMContentItemDecorator.cacheSearchItems(getItemToBrowse(), browseListAdapter.getItems());
            performSearch(currentSearchTerm);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the adapter early. setupSearchAdapter leaves the adapter unchanged while no
        // activity is attached.
        setupSearchAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // create the initial content of this view
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Sets the empty-state label. With no result set, the provider's own label is shown; with
        // an empty result set, "no search result" is shown; otherwise the label is hidden.
        if (noItemsView != null) {
            if (resultSet == null) {
                ((TextView)noItemsView.findViewById(R.id.noItemsLabel)).setText(browseBaseDataProvider.getNoItemsLabel());
                noItemsView.setVisibility(View.VISIBLE);
            }
            else {
                List<?> items = resultSet.getItems();
                if (items.size() <= 0) {
                    ((TextView)noItemsView.findViewById(R.id.noItemsLabel)).setText(R.string.noSearchResult);
                    noItemsView.setVisibility(View.VISIBLE);
                }
                else {
                    noItemsView.setVisibility(View.GONE);
                }
            }
        }

        //change the loading message in the search view
        TextView lodingMessage = (TextView)baseListView.findViewById(R.id.progressLabel);
        if(lodingMessage != null){
            lodingMessage.setText(R.string.searchingLabel);
        }

        // The busy indicator stays hidden until performSearch starts a search.
        if (browseBusyIndicator != null) {
            browseBusyIndicator.setVisibility(View.GONE);
        }

        // Disables refresh for search results. The initial search runs only when there is a term
        // and no results yet, so recreating the view over existing results does not search again.
        isRefreshEnable = false;
        if (currentSearchTerm != null && this.isCurrentResultSetEmpty()) {
            performSearch(currentSearchTerm);
        }

        hideOrShowKeyboard(v);

        return v;
    }

    /**
     * Moves focus to the search view once the menu has created it; before that, nothing happens.
     */
    private void hideOrShowKeyboard(final View v) {
        if (searchView != null) {
            searchView.requestFocus();
        }
    }

    /**
     * Runs the search for the given term on a background thread; only the latest search updates the list.
     *
     * @param term the search term
     */
    public void performSearch(final String term) {
        // Null or blank terms are ignored completely, and currentSearchTerm keeps its earlier
        // value. A search also needs an attached activity and an item to browse, otherwise nothing
        // is shown.
        if (term != null && !term.trim().isEmpty()) {
            currentSearchTerm = term;
            if (getActivity() != null) {
                if(term.isEmpty()) {
                    logger.debug("empty search");
                    if (browseBusyIndicator != null) {
                        browseBusyIndicator.setVisibility(View.GONE);
                    }
                    if (noItemsView != null) {
                        ((TextView)noItemsView.findViewById(R.id.noItemsLabel)).setText(browseBaseDataProvider.getNoItemsLabel());
                        noItemsView.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    if (getItemToBrowse() != null) {
                        if (browseBusyIndicator != null) {
                            browseBusyIndicator.setVisibility(View.VISIBLE);
                        }

                        // Incremented before the thread is built, so the thread's field below
                        // captures this search's id.
                        lastThreadId++;
                        // call search on the background thread to prevent ui block.
                        new Thread(new Runnable() {

                            // Initialised when the Runnable is created on the calling thread, not
                            // when it runs.
                            public int searchThreadId = lastThreadId;

                            public void run() {

                                UICompletionHandler<List<IBMECMItem>> uiHandler = new UICompletionHandler<List<IBMECMItem>>() {
                                    @Override
                                    public void onCompletedUI(final List<IBMECMItem> rs) {

                                        int localThreadId = searchThreadId;
                                        int latestThreadId = lastThreadId;

                                        try {
                                            // Results from a superseded search, or arriving after
                                            // detach, are dropped. Otherwise the list update is
                                            // posted to the UI thread.
                                            if (localThreadId == latestThreadId && getActivity() != null) {
                                                getActivity().runOnUiThread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        logger.debug("update search result");
                                                        if (browseBusyIndicator != null) {
                                                            browseBusyIndicator.setVisibility(View.GONE);
                                                        }

                                                        // Clearing before addAll makes the results replace
                                                        // the list rather than append to it. setListAdapter
                                                        // then reattaches the adapter to the list.
                                                        browseListAdapter.clear();
                                                        //show no search result label
                                                        if (noItemsView != null) {
                                                            if (rs.size() <= 0) {
                                                                ((TextView)noItemsView.findViewById(R.id.noItemsLabel)).setText(R.string.noSearchResult);
                                                                noItemsView.setVisibility(View.VISIBLE);
                                                            }
                                                            else {
                                                                noItemsView.setVisibility(View.GONE);
                                                            }
                                                        }
                                                        browseListAdapter.addAll(rs);
                                                        browseListAdapter.notifyDataSetChanged();
                                                        setListAdapter(browseListAdapter);
                                                    }
                                                });
                                            }
                                        }
                                        catch (Exception e) {
                                            // errors while posting the result are ignored
                                        }
                                    }

                                    @Override
                                    public void onErrorUI(final IBMECMRuntimeException exp) {

                                        // Uses the same staleness check as results. A current
                                        // failure shows the error dialog and the search-error
                                        // label, and empties the list.
                                        if (searchThreadId == lastThreadId && getActivity() != null) {
                                            getActivity().runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    onShowMessageDialog(exp);
                                                    logger.debug("search failed");
                                                    if (browseBusyIndicator != null) {
                                                        browseBusyIndicator.setVisibility(View.GONE);
                                                    }
                                                    ((TextView)noItemsView.findViewById(R.id.noItemsLabel)).setText(R.string.searchError);
                                                    noItemsView.setVisibility(View.VISIBLE);
                                                    browseListAdapter.clear();
                                                    setListAdapter(browseListAdapter);
                                                }
                                            });
                                        }
                                    }
                                };
                                // run the search
                                browseBaseDataProvider.search(getActivity(), term, itemToBrowse, uiHandler);

                            }
                        }).start();
                    }
                }
            }
        }
    }

    @Override
    public void retrieveNextPageIfNeeded() {

        // Appends the next page below the current rows. A null or empty page leaves the list
        // unchanged.
        UICompletionHandler<IBMECMResultSet<IBMECMContentItem>> handlerDocs = new UICompletionHandler<IBMECMResultSet<IBMECMContentItem>>() {
            @Override
            public void onCompletedUI(IBMECMResultSet<IBMECMContentItem> results) {
                if (results != null && !results.getItems().isEmpty()) {
                    // add the new items
                    browseListAdapter.addAll(results.getItems());
                    // update the ui for the new items
                    browseListAdapter.notifyDataSetChanged();
                }

                setBusyStatus(false);
            }

            @Override
            public void onErrorUI(IBMECMRuntimeException exp) {
                logger.debug("error on retrieveNextPageIfNeeded");
                onShowMessageDialog(exp);
                setBusyStatus(false);
            }

        };

        // The next page is requested from the provider with a null second argument; the busy
        // status is cleared on success and on error.
        browseBaseDataProvider.retrieveNextPage(repository, null, handlerDocs);
    }

    /**
     * Clear the search data
     */
    public void clear() {
        // The term is reset even when no adapter has been built yet.
        if (browseListAdapter != null) {
            browseListAdapter.clear();
            browseListAdapter.notifyDataSetChanged();
        }

        this.currentSearchTerm = null;
    }

    @Override
    public void performFavoriteAction(final IBMECMItem item, final IBMECMCompletionHandler onComplete) {
        final IBMECMItem baseItem = item;
        if (browseBaseDataProvider instanceof FavoriteDataProvider) {
            super.performFavoriteAction(item, new UICompletionHandler<IBMECMFavorite>() {

                @Override
                public void onCompletedUI(IBMECMFavorite results) {
                    exitMultipleItems();
                    browseListAdapter.remove(baseItem);
                    browseListAdapter.notifyDataSetChanged();
                }

                @Override
                public void onErrorUI(IBMECMRuntimeException exp) {
                    onComplete.onError(exp);
                }

            });
        }
        else {
            super.performFavoriteAction(item, onComplete);
        }
    }

    /**
     * Needs an attached activity; without one the current adapter is kept. A teamspace provider
     * gets a TeamspacesListAdapter built on the activity's base context, and a favorite provider
     * gets a FavoriteAdapter. Both start with empty lists that search results fill later.
     */
    private void setupSearchAdapter() {
        // let's choose adapter based on the search data provider.
        if (browseBaseDataProvider instanceof SearchDataProviderTeamspace && getActivity() != null) {
            ArrayList<IBMECMItem> items = new ArrayList<IBMECMItem>();
            browseListAdapter = new TeamspacesListAdapter(getActivity().getBaseContext(), items, clickListener, getActions(), this);
        }

        // for favorite we should use favorite adapter, otherwise just use the regular browse list
        // adapter
        else if (browseBaseDataProvider instanceof SearchDataProviderFavorite && getActivity() != null) {
            ArrayList<IBMECMItem> items = new ArrayList<IBMECMItem>();
            browseListAdapter = new FavoriteAdapter(getActivity(), items, clickListener, getActions(), this);
        }
        else {
            // regular listher with the browse base adaptors.
            if (getActivity() != null) {
                setupBrowseAdapter();
            }
        }
    }

    @Override
    public void onRowClick(final int position, final IBMECMItem item) {
        // Marks the parent for refresh. Teamspace and favorite providers route the click through
        // handleSearchClick; other providers use the base browse handling.
        shouldRefreshParent = true;
        if (browseBaseDataProvider instanceof SearchDataProviderTeamspace || browseBaseDataProvider instanceof FavoriteDataProvider) {
            handleSearchClick(position, item);
        }
        else {
            super.onRowClick(position, item);
        }
    }

    @Override
    protected void enterMultipleSelectionMode() {
        // Actions in selection mode can change items, so the parent refreshes later.
        shouldRefreshParent = true;
        super.enterMultipleSelectionMode();
    }

    public void handleSearchClick(int position, IBMECMItem item) {
        // In multi-select, a teamspace click toggles its selection. It then invalidates the action
        // mode so onPrepareActionMode runs again, and syncs the list's checked state. Outside
        // multi-select the teamspace opens. Any other item goes to the base item click handling.
        if (item instanceof IBMECMTeamspace) {
            if (browseListAdapter.isMultipleSelectMode()) {
                browseListAdapter.addOrRemoveFromSelection((IBMECMItem)item, position, true);
                if (actionMode != null) {
                    actionMode.invalidate();
                }

                ListView listView = getListView();
                listView.setItemChecked(position, browseListAdapter.isPositionSelected(position));
            }
            else {
                openTeamspace((IBMECMTeamspace)item);
            }
        }
        else {
            handleItemClick(item, position);
        }
    }

    /**
     * @return true if there is no result set or the result set has no items.
     */
    private boolean isCurrentResultSetEmpty () {
        boolean isCurrentResultSetEmpty = false;

        // If there is No resultSet or no Items resultSet return true;
        if (resultSet == null) {
            isCurrentResultSetEmpty = true;
        }
        else {
            List<?> resuleItems =  resultSet.getItems();

            // A result set whose item list is null also counts as empty.
            if (resuleItems == null || resuleItems.isEmpty()) {
                isCurrentResultSetEmpty = true;
            }
        }

        return isCurrentResultSetEmpty;
    }
}
