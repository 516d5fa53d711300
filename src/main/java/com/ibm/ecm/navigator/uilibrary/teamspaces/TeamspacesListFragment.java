/*
 * Shows the repository's teamspaces as a paged list that the user can open, multi-select, sync and
 * favorite. loadContent sets a placeholder item named after the teamspaces title and starts
 * retrieveFolderContent. That fetches the first page through the data provider created in onCreate
 * and passes it to handleRetrieveContent, which fills the adapter, restores any saved scroll
 * position and may ask for more pages. Paging shares the resultSet and isInRefreshProcess fields
 * with the base class, so only one next-page request runs at a time. The isOpening flag blocks a
 * second open while one is pending and is cleared in onResume or when an error dialog is shown.
 */
package com.ibm.ecm.navigator.uilibrary.teamspaces;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.actions.ActionsHandler;
import com.ibm.ecm.navigator.uilibrary.base.AdapterPositionedView;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseActionTypes;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment;
import com.ibm.ecm.navigator.uilibrary.browse.list.BrowseListAdapter;
import com.ibm.ecm.navigator.utils.Message;
import com.ibm.ecm.navigator.utils.MessageType;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMBaseContentItem;
import com.ibm.ecm.navigator.utils.ui.DisplayUtils;

import java.util.ArrayList;
import java.util.Iterator;

/** This class extends BrowseBaseFragment and displays the Teamspaces list from a repository.
 * 
 *
 */
public class TeamspacesListFragment extends BrowseBaseFragment {
	

	/**The list of supported actions***/
	protected final BrowseActionTypes[] actions = new BrowseActionTypes[]{BrowseActionTypes.SYNC};
	
	/**Defines whether the user is in the process of opening a teamspace*/
	public boolean 	isOpening;
	/**
	 * Static constructor for the class
	 * 
	 * @param repository the IBMECMRepository where the folder belongs to
	 * @param item the IBMECMContentItem used to initialize the teamspace list
	 * @return TeamspaceListFragment instance
	 */
	public static TeamspacesListFragment newInstance(IBMECMRepository repository, IBMECMContentItem item) {
		// Builds the fragment and stores the repository and item in its arguments bundle through
		// the base class before returning it.
		TeamspacesListFragment teamspacesListFragment = new TeamspacesListFragment();
		teamspacesListFragment.initializeBundle(repository, item);
		return teamspacesListFragment;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment#getInitialBrowseBaseAdapter(java.util.ArrayList)
	 */
	@Override
	protected BrowseListAdapter getInitialBrowseBaseAdapter(
			ArrayList<IBMECMItem> processedItems) {
		// Row taps toggle selection in multi-select mode and open the teamspace otherwise; the
		// ListView checked state is synced afterwards in both cases.
		clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position = ((AdapterPositionedView)v).getPosition();
				IBMECMItem item = (IBMECMItem)browseListAdapter.getItem(position);

				if (browseListAdapter.isMultipleSelectMode()) {
					// Caps selection at 25 rows: with 25 selected, tapping an unselected row shows
					// a warning instead of selecting it, while tapping an already selected row
					// still deselects it.
					if( ( browseListAdapter.getNumberOfSelectedItems() >= 25) &&
							(!browseListAdapter.isPositionSelected(position))){
						if( getBrowseListener() != null) {
							Message message = new Message(getResources().getString(R.string.max_multiple_select_title));
							message.setExplanation(getResources().getString(R.string.max_multiple_select_message));
							getBrowseListener().onShowMessageDialog(message, MessageType.WARNING);
						}
						// Redraws the rows so they keep showing the unchanged selection after the
						// refused tap.
						browseListAdapter.notifyDataSetChanged();
					}else{
						browseListAdapter.addOrRemoveFromSelection(item, position, true);
						if (actionMode != null) {
							// Invalidating the action mode reruns onPrepareActionMode, so the menu
							// follows the new selection count.
							actionMode.invalidate();
						}
					}
				}else{
					// Blocks a second open from a repeated tap until onResume or
					// onShowMessageDialog resets isOpening.
					if (!isOpening){
						isOpening = true;
						IBMECMTeamspace currentTeamspace = (IBMECMTeamspace)browseListAdapter.getItem(position);
						openTeamspace(currentTeamspace);
									
					}
				}

				ListView listView = getListView();

				// Keeps the ListView's checked state matching the adapter's selection. In
				// single-select mode this marks the row unchecked unless the adapter reports it
				// selected.
				listView.setItemChecked(position, browseListAdapter.isPositionSelected(position));
			}

			
		};
		
		return new TeamspacesListAdapter(getActivity().getBaseContext(), 
				processedItems, 
				clickListener, 
				getActions(),
				this);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment#loadContent(com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler)
	 */
	@Override
	protected void loadContent(IBMECMCompletionHandler onComplete) {
		// A plain placeholder item named after the teamspaces title is set as the item being
		// browsed. handleRetrieveContent later stores the loaded rows in it as its children.
		IBMECMBaseContentItem baseContentItem = new IBMECMBaseContentItem();
		baseContentItem.setName(getResources().getString(R.string.teamspaces));
		setItemToBrowse(baseContentItem);
		retrieveFolderContent(onComplete);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment#handleRetrieveContent(java.lang.Boolean, com.ibm.ecm.api.coresdk.collection.IBMECMResultSet, com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler)
	 */
	@Override
	protected void handleRetrieveContent(Boolean initial, final IBMECMResultSet<? extends IBMECMItem> rs, final IBMECMCompletionHandler<IBMECMResultSet<? extends IBMECMItem>> onComplete) {
		// A first page replaces the list; later pages, passed with initial false, are appended.
		if (initial) {
			browseListAdapter.clear();
		}

		setFinishLoading();
		if (getActivity() != null) {
			getActivity().invalidateOptionsMenu();
		}
		resultSet = rs;

		if (resultSet != null) {
			// Items are passed through the base class's processing before they reach the adapter.
			browseListAdapter.addAll(processResultSetItemsForAdapter(rs));
		}

		if (itemToBrowse instanceof IBMECMBaseContentItem) {
			((IBMECMBaseContentItem) itemToBrowse).setChildItems(browseListAdapter.getItems());
		}
		notifyDataSetChanged();
		ListView listView = (ListView)baseListView.findViewById(android.R.id.list);
		if (noItemsView != null) {			
			// An empty page shows the empty view only if the adapter has no rows from earlier
			// pages either, then tries the next page in case the server has more.
			if (resultSet == null || resultSet.getItems() == null || resultSet.getItems().size() <= 0) {
				noItemsView.setVisibility(browseListAdapter.getCount() <= 0 ? View.VISIBLE : View.GONE);
				retrieveNextPageIfNeeded();
			} else {
				noItemsView.setVisibility(View.GONE);
			}
		}

		if (browseListener != null) {		
			// The listener is told the view is empty only when this page and the whole adapter are
			// both empty.
			browseListener.onEmptyBrowseView(this, (resultSet == null || resultSet.getItems() == null || resultSet.getItems().size() <= 0) && browseListAdapter.getCount() <= 0);
		}

		if (initial) {
			setListAdapter(browseListAdapter);
		}
		
		// Restores a saved scroll position, and only when both index and top are nonzero. Example:
		// index 40 with 30 rows loaded gives 29 < 40, so another page is fetched. Once at least 41
		// rows are loaded, the list scrolls there and the saved values are reset.
		if (index != 0 && top != 0) {
			if (browseListAdapter.getCount() - 1 < index) {
				retrieveNextPageIfNeeded();
			
			} else {
				
				listView.setSelectionFromTop(index, top);
				index = 0;
				top = 0;
				// Clearing the flag here lets retrieveNextPageIfNeeded run again once the restore
				// is done or is not needed.
				isInRefreshProcess = false;
			}

		} else {
			isInRefreshProcess = false;
		}
		
		setBusyStatus(false);

		if (onComplete != null) {
			onComplete.onCompleted(rs);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment#retrieveFolderContent(com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler)
	 */
	@Override
	protected void retrieveFolderContent(final IBMECMCompletionHandler<IBMECMResultSet<? extends IBMECMItem>> onComplete) {
		((TeamspacesListDataProvider)browseBaseDataProvider).retrieveTeamspaceFolders(repository, new UICompletionHandler<IBMECMResultSet<IBMECMTeamspace>>() {

			@Override
			public void onCompletedUI(IBMECMResultSet<IBMECMTeamspace> results) {
				// Always handled as an initial load, so a refresh clears the adapter before adding
				// results.
				handleRetrieveContent(true, results, onComplete);
			}

			@Override
			public void onErrorUI(IBMECMRuntimeException exp) {
				if (resultSet != null && resultSet.getItems() != null) {
					// On failure the cached page's items are emptied, then the error goes to the
					// caller or, with no caller, to a dialog that also resets isOpening.
					resultSet.getItems().clear();
				}

				setBusyStatus(false);

				if (onComplete != null) {
					onComplete.onError(exp);
				} else {
					onShowMessageDialog(exp);
				}
			}
		});
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment#retrieveNextPageIfNeeded(com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler)
	 */
	@Override
	public void retrieveNextPageIfNeeded(final IBMECMCompletionHandler<IBMECMResultSet<? extends IBMECMItem>> onComplete) {
		// Runs only when no page request is already pending and the last result set reports more
		// items; otherwise it does nothing and onComplete is never called.
		if (!isInRefreshProcess && resultSet != null && resultSet.hasMore()) {
			isInRefreshProcess = true;
			((TeamspacesListDataProvider)browseBaseDataProvider).retrieveNextPage(repository, resultSet, new UICompletionHandler<IBMECMResultSet<IBMECMTeamspace>>() {

				@Override
				public void onCompletedUI(IBMECMResultSet<IBMECMTeamspace> results) {
					// The flag is cleared before handleRetrieveContent runs, because that method
					// may itself ask for another page while restoring the scroll position.
					isInRefreshProcess = false;
					handleRetrieveContent(false, results, onComplete);
				}

				@Override
				public void onErrorUI(IBMECMRuntimeException exp) {
					isInRefreshProcess = false;
					if (resultSet != null && resultSet.getItems() != null) {
						resultSet.getItems().clear();
					}

					setBusyStatus(false);

					if (onComplete != null) {
						onComplete.onError(exp);
					} else {
						onShowMessageDialog(exp);
					}
				}
			});
			
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Returning to this screen, for example from an opened teamspace, lets taps open
		// teamspaces again.
		isOpening = false;
	}
	
	@Override
	public void onShowMessageDialog(IBMECMRuntimeException exp) {
		// A failed open must not leave taps blocked, so any error dialog resets the flag first.
		isOpening = false;
		super.onShowMessageDialog(exp);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
      
       // retrieveFolderContent and retrieveNextPageIfNeeded cast the provider to
       // TeamspacesListDataProvider, so they depend on onCreate having set it.
       browseBaseDataProvider = new TeamspacesListDataProvider();
		setHasOptionsMenu(true);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ecm.navigator.uilibrary.base.BaseFragment#shouldShowBackButton()
	 */
	@Override
	public Boolean shouldShowBackButton() {
		return false;
	}
	
	/**
	 * This method decides if a menu item should be displayed in the Action Menu.
	 * It only allows Sync and Favorites actions, and only when a single Teamspace is selected.
	 */
	@Override
	public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
		
		// Every menu item is hidden first and shown again only when exactly one row is selected.
		// With two or more selected, the action menu has no visible items.
		if( browseListAdapter.getSelectedItems().size() > 0 ){
			// The flags below are read from the first selected item, which is the only one when
			// the menu items can be shown.
			IBMECMItem contentItem = (IBMECMItem) browseListAdapter.getSelectedItems().get(0);
			
			for (int i = 0; i < menu.size(); i++) {
				MenuItem item = menu.getItem(i);
				DisplayUtils.setMenuItemVisibility(item, false);
				int itemId = item.getItemId();
			    
				if(browseListAdapter.getSelectedItems().size() == 1){    	
					
					
					if((itemId == R.id.menu_enable_sync) || (itemId == R.id.menu_disable_sync )){
						// When the server disallows sync, both sync items stay hidden. Otherwise
						// only the item that flips the current sync state is shown.
						if(isServerAllowSync()){
							Boolean isItemSynced = browseBaseDataProvider.itemIsSynced(contentItem);
							if((itemId == R.id.menu_enable_sync) && !isItemSynced){
								DisplayUtils.setMenuItemVisibility(item, true);
							}
							else if((itemId == R.id.menu_disable_sync) && isItemSynced){
								DisplayUtils.setMenuItemVisibility(item, true);
							}
						}else{
							DisplayUtils.setMenuItemVisibility(item, false);
						}
						
					}
					
					//set add, remove from favorites
					else if(itemId == R.id.menu_add_to_favorite || itemId == R.id.menu_remove_from_favorite){
						// Only the favorite item that flips the current favorite state is shown.
						Boolean isFavorited = browseBaseDataProvider.itemIsFavorited(contentItem);
						if((itemId == R.id.menu_add_to_favorite) && !isFavorited){
							DisplayUtils.setMenuItemVisibility(item, true);
						}
						else if((itemId == R.id.menu_remove_from_favorite) && isFavorited){
							DisplayUtils.setMenuItemVisibility(item, true);
						}
							
					}      
				}
			}
		}
		
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ecm.navigator.uilibrary.base.BaseFragment#getFragmentTitle()
	 */
	@Override
	public String getFragmentTitle() {
		return getResources().getString(R.string.teamspaces);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment#allowMoveForItems(java.util.ArrayList)
	 */
	@Override
	protected Boolean allowMoveForItems(ArrayList<IBMECMItem> selectedItems) {
		return Boolean.FALSE;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment#isMoveAllowed()
	 */
	@Override
	protected Boolean isMoveAllowed() {
		return Boolean.FALSE;
	}
	
	
	/* (non-Javadoc)
	 * @see com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment#allowSyncForItems(java.util.ArrayList)
	 */
	@Override
	protected Boolean allowSyncForItems(ArrayList<IBMECMItem> selectedItems) {
		//Sync action is only allowed if only one teamspace folder is selected
		return selectedItems.size() == 1 ? true : false;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment#allowDeleteForItems(java.util.ArrayList)
	 */
	@Override
	protected Boolean allowDeleteForItems(ArrayList<IBMECMItem> selectedItems) {
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment#allowOpenWithForItems(java.util.ArrayList)
	 */
	@Override
	protected Boolean allowOpenWithForItems(ArrayList<IBMECMItem> selectedItems) {
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment#allowFavoritesForItems(java.util.ArrayList)
	 */
	@Override
	protected Boolean allowFavoritesForItems(ArrayList<IBMECMItem> selectedItems) {
		// Returns true as soon as any selected item has favorites enabled; an empty selection
		// returns false.
		if( selectedItems.size() > 0 ){
			for (IBMECMItem bItem: selectedItems) {
				if (bItem.isFavoriteEnabled()) {
					return true;
				}
			}
		}else{
			return false;
		}

		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment#performSyncAction(com.ibm.ecm.api.coresdk.model.IBMECMItem, boolean, com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler)
	 */
	@Override
	protected void performSyncAction(IBMECMItem item , boolean shouldOn, IBMECMCompletionHandler onComplete) {
		// Every row is treated as an IBMECMTeamspace here, as in the click listener.
		ActionsHandler.enableOrDisableSyncTeamspace(getActivity(), (IBMECMTeamspace)item, shouldOn, onComplete);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ecm.navigator.uilibrary.base.BaseFragment#onPrepareOptionsMenu(android.view.Menu)
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Hides every options item and then shows only search.
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			DisplayUtils.setMenuItemVisibility(item, false);
			
		}
		
		DisplayUtils.setMenuItemVisibility(menu.findItem(R.id.menu_search), true);
	}
}
