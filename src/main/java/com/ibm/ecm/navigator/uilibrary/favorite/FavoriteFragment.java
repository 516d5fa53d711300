/*
 * Fragment that lists the user's favorites on top of the browse fragment. The desktop comes from
 * the fragment arguments, from saved state, or failing both from the current application's desktop
 * when content loads. loadContent hands off to FavoriteDataProvider.retrieveFavorites, whose
 * resolved items fill the adapter, the result set and the favorite-context flags. Teamspace rows
 * open through a teamspace lookup, and other rows go to the base click handling. Removing a
 * favorite deletes its row locally once the server call succeeds. Options menu items are hidden
 * except check-in and search, and those two show only while the list has items.
 */
package com.ibm.ecm.navigator.uilibrary.favorite;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMFavorite;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.actions.ActionsHandler;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseActionTypes;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseDataProvider;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment;
import com.ibm.ecm.navigator.uilibrary.browse.list.BrowseListAdapter;
import com.ibm.ecm.navigator.utils.PrivilegesUtil;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMBaseContentItem;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMContentItemDecorator;
import com.ibm.ecm.navigator.utils.ui.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends BrowseBaseFragment {

    protected final BrowseActionTypes[] actions = {BrowseActionTypes.FAVORITES};

    private IBMECMDesktop desktop;
    /**
     * This provider is used only for retrieveFavorites. The teamspace lookup on row click goes
     * through the base's browseBaseDataProvider, created by getInitialBrowseBaseDataHandler.
     */
    private FavoriteDataProvider favoriteDataProvider;

    /**
     * Both objects are stored in the arguments under fixed keys; onCreate reads the desktop back
     * from them.
     */
    public static FavoriteFragment newInstance(IBMECMDesktop desktop, IBMECMRepository repository) {
        FavoriteFragment fragment = new FavoriteFragment();

        Bundle args = new Bundle();
        args.putSerializable("com.intent.DESKTOP", desktop);
        args.putSerializable("com.intent.REPOSITORY", repository);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        favoriteDataProvider = new FavoriteDataProvider();
        // The desktop may still be null here; onActivityCreated and loadContent supply fallbacks.
        this.desktop = (IBMECMDesktop) getArguments().getSerializable("com.intent.DESKTOP");
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("com.intent.DESKTOP", desktop);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state is used only when the arguments gave no desktop.
        if (desktop == null && savedInstanceState != null) {
            desktop = (IBMECMDesktop) savedInstanceState
                    .getSerializable("com.intent.DESKTOP");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // noItemsView is read after the base view is built. When a label is present, its text
        // becomes the favorites-specific empty message.
        TextView noItemsViewTextView = (TextView)noItemsView.findViewById(R.id.noItemsLabel);
        if(noItemsViewTextView!=null){
            noItemsViewTextView.setText(getResources().getString(R.string.fav_no_items));
        }

        return v;
    }

    @Override
    public void onResume() {
        // The flag is set before the base onResume runs, so the base sees it during this resume.
        shouldRefresh = true;
        super.onResume();
    }

    /**
     * Defines the action when an item is selected.
     *
     * @param position Position of the selected item in the adapter
     * @param item Item that was selected
     */
    @Override
    public void onRowClick(int position, IBMECMItem item) {
        if(IBMECMContentItemDecorator.isTeamspace(item)) {
            // In multi-select mode a teamspace row only toggles its selection, and the action mode
            // menu is invalidated to match.
            if (browseListAdapter.isMultipleSelectMode()) {
                browseListAdapter.addOrRemoveFromSelection(item, position, true);
                if (actionMode != null) {
                    actionMode.invalidate();
                }

                final ListView listView = getListView();
                listView.setItemChecked(position, browseListAdapter.isPositionSelected(position));
            }
            else {
                // Outside multi-select mode the teamspace is fetched by id asynchronously; a
                // failure is shown as a message dialog.
                browseBaseDataProvider.retrieveTeamspaceById(repository, item.getId(), new UICompletionHandler<IBMECMTeamspace>() {
                    @Override
                    public void onCompletedUI(IBMECMTeamspace results) {
                        openTeamspace(results);
                    }

                    @Override
                    public void onErrorUI(IBMECMRuntimeException exp) {
                        onShowMessageDialog(exp);
                    }
                });
            }
        } else {
            if (item instanceof IBMECMContentItem) {
                // Content items become the move root before the base click handling runs.
                setMoveRoot((IBMECMContentItem) item);
            }
            handleItemClick(item, position);
        }

        // After every click, the list's checked state is synced with the adapter's selection for
        // that position.
        final ListView listView = getListView();
        listView.setItemChecked(position, browseListAdapter.isPositionSelected(position));
    }

    @Override
    protected BrowseBaseDataProvider getInitialBrowseBaseDataHandler() {
        return new FavoriteDataProvider();
    }

    @Override
    protected BrowseListAdapter getInitialBrowseBaseAdapter(ArrayList<IBMECMItem> items) {
        // The fragment itself is passed as the adapter's swipe action handler.
        return new FavoriteAdapter(getActivity(), items, clickListener, getActions(), this);
    }

    /**
     * Enables or disables sync for a teamspace; other items are handled by the base class.
     *
     * @param item     The item of page
     * @param goOnline Should go online or, go offline if goes false
     * @param onComplete Handler passed on to the sync action
     */
    protected void performSyncAction(final IBMECMItem item, final boolean goOnline, final IBMECMCompletionHandler onComplete) {
        // Teamspaces are synced through ActionsHandler; every other item type uses the base
        // behaviour.
        if (item instanceof IBMECMTeamspace)
            ActionsHandler.enableOrDisableSyncTeamspace(getActivity(), (IBMECMTeamspace)item, goOnline, onComplete);
        else
            super.performSyncAction(item, goOnline, onComplete);
    }

    /**
     * Triggers the loading of Favorites.
     */
    protected void loadContent(final IBMECMCompletionHandler<IBMECMResultSet<? extends IBMECMItem>> onComplete) {
        if (desktop == null) {
            desktop = IBMECMFactory.getInstance().getCurrentApplication().getCurrentDesktop();
        }
        loadFavoriteContent(onComplete);
    }

    /**
     * Loads Content for Favorites.
     */
    private void loadFavoriteContent(final IBMECMCompletionHandler<IBMECMResultSet<? extends IBMECMItem>> onComplete) {
        // Create base item.
        IBMECMBaseContentItem baseItem = new IBMECMBaseContentItem();
        // A root placeholder item becomes the browse target and later serves as the key for
        // caching the loaded items.
        baseItem.setIsRootFolder(true);
        setItemToBrowse(baseItem);

        favoriteDataProvider.retrieveFavorites(desktop, repository, new UICompletionHandler<IBMECMResultSet<IBMECMFavorite>>() {
            @Override
            public void onCompletedUI(final IBMECMResultSet<IBMECMFavorite> result) {
                // The adapter is cleared first so that a reload does not duplicate rows.
                browseListAdapter.clear();
                getActivity().invalidateOptionsMenu();
                List<IBMECMItem> items = new ArrayList<IBMECMItem>();
                for (IBMECMFavorite fav : result.getItems()) {
                    // The provider returns only favorites whose item it set, so each entry here
                    // has a resolved item.
                    items.add(fav.getItem());
                }
                IBMECMResultSet<IBMECMItem> rs = IBMECMFactory.getInstance().getIBMECMResultSet();
                rs.setItems(items);
                // resultSet now holds the plain items; isEmptyList and the options menu read it.
                resultSet = rs;

                browseListAdapter.addAll(items);
                // Every content item now in the adapter is flagged as coming from the favorite
                // context.
                setItemsFromFavorites();
                IBMECMContentItemDecorator.cacheSearchItems(getItemToBrowse(), items);
                browseListAdapter.notifyDataSetChanged();

                setBusyStatus(false);
                setFinishLoading();
                setListAdapter(browseListAdapter);
                if (onComplete!=null){
                    // On success, the handler receives null rather than the result set.
                    onComplete.onCompleted(null);
                }
            }

            @Override
            public void onErrorUI(IBMECMRuntimeException exception) {
                setBusyStatus(false);
                // With a handler the error is passed on; without one it is shown as a dialog.
                if (onComplete!=null){
                    onComplete.onError(exception);
                }else {
                    onShowMessageDialog(exception);
                }
            }
        });
    }

    private void setItemsFromFavorites() {
        List<IBMECMItem> items = browseListAdapter.getItems();

        for (IBMECMItem item : items) {
            if (item instanceof IBMECMContentItem) {
                IBMECMContentItemDecorator.setIsFromFavoriteContext((IBMECMContentItem) item, true);
            }
        }
    }

    private boolean isEmptyList() {
        // The list counts as empty when there is no result set, its items are null, or it has zero
        // items.
        return ! (resultSet != null && resultSet.getItems() != null && resultSet.getItems().size() > 0);
    }

    @Override
    public String getFragmentTitle() {
        String str = this.getResources().getString(R.string.my_favorite);
        return str;
    }

    @Override
    public void performFavoriteAction(final IBMECMItem item, final IBMECMCompletionHandler onComplete) {
        IBMECMFavorite favorite = IBMECMContentItemDecorator.getFavoriteParent(item);
        // Only items carrying a favorite parent can be removed; otherwise the method returns
        // without calling onComplete.
        if(favorite != null) {
            ActionsHandler.removeItemFromFavorite(favorite, new UICompletionHandler<Boolean>(){
                @Override
                public void onCompletedUI(Boolean results) {
                    exitMultipleItems();
                    getActivity().invalidateOptionsMenu();
                    // The row is found again in the adapter by item id before being removed.
                    browseListAdapter.remove(browseListAdapter.getItemById(item.getId()));
                    browseListAdapter.notifyDataSetChanged();
                    setFinishLoading();
                    onComplete.onCompleted(results);
                }

                @Override
                public void onErrorUI(IBMECMRuntimeException exp) {
                    exitMultipleItems();
                    setFinishLoading();
                    onComplete.onError(exp);
                }
            });
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            int itemId = item.getItemId();
            List<IBMECMItem> items = browseListAdapter.getItems();
            // Check-in shows only for a non-empty list that the privileges check allows.
            if (itemId == R.id.menu_checkin_file && !isEmptyList() && browseListAdapter.getItems().size() != 0 && PrivilegesUtil.isAllowCheckInAccordingToFolderContent(items)) {
                item.setVisible(true);
            } else if (itemId == R.id.menu_search && !isEmptyList() && browseListAdapter.getItems().size() != 0) {
                item.setVisible(true);
            } else {
                // Every other menu item is hidden on this screen.
                item.setVisible(false);
            }
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        boolean result = super.onPrepareActionMode(mode, menu);
        // Delete is hidden after the base has prepared the menu, so the base cannot show it again.
        DisplayUtils.setMenuItemVisibility(menu.findItem(R.id.menu_delete), false);
        return result;
    }
}
