/*
 * Shows the search templates of a desktop and repository as a browsable list, built on the shared
 * browse fragment. newInstance stores the desktop in the arguments, onCreate reads it back, and
 * onActivityCreated falls back to saved state if that gave nothing. loadContent fills a
 * still-missing desktop from the factory's current application, then loadSearchListContent fetches
 * the templates, drops those with excluded mimetypes, tags the rest as search items and fills the
 * adapter. The stored resultSet and the adapter's item count then decide which action bar and
 * action mode items are shown.
 */
package com.ibm.ecm.navigator.uilibrary.searchtemplate;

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
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.base.ModelUIMapping;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseActionTypes;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseDataProvider;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment;
import com.ibm.ecm.navigator.uilibrary.browse.list.BrowseListAdapter;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMBaseContentItem;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMContentItemDecorator;
import com.ibm.ecm.navigator.utils.ui.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchTemplateListFragment extends BrowseBaseFragment {

    /**
     * Taken from the arguments, then saved state, then the factory's current desktop in
     * loadContent, whichever first yields a non-null value.
     */
    private IBMECMDesktop desktop;
    /**
     * Created in onCreate and used by loadSearchListContent to fetch templates; it is a separate
     * instance from the one returned by getInitialBrowseBaseDataHandler.
     */
    private SearchTemplateDataProvider searchTemplateDataProvider;
    
    protected final BrowseActionTypes[] actions = new BrowseActionTypes[] {}; 
    
    /**
     * Both objects go into the arguments as serializables under fixed keys; this class reads back
     * only the desktop key.
     */
    public static SearchTemplateListFragment newInstance(IBMECMDesktop desktop, IBMECMRepository repository)
    {
        SearchTemplateListFragment fragment = new SearchTemplateListFragment();
        
        Bundle args = new Bundle();
        args.putSerializable("com.intent.DESKTOP", desktop);
        args.putSerializable("com.intent.REPOSITORY", repository);
        fragment.setArguments(args);
        
        return fragment;
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        searchTemplateDataProvider = new SearchTemplateDataProvider();
        // getArguments() is dereferenced directly, so the fragment needs arguments set, as
        // newInstance does.
        desktop = (IBMECMDesktop) getArguments().getSerializable("com.intent.DESKTOP");
        
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onActivityCreated can restore the desktop when the arguments gave none.
        outState.putSerializable("com.intent.DESKTOP", desktop);
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The saved value is used only when the arguments left the desktop null, so the argument
		// value wins.
		if (desktop == null && savedInstanceState != null) {
			desktop = (IBMECMDesktop) savedInstanceState.getSerializable("com.intent.DESKTOP");
		}
	}
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		
		// Runs after super.onCreateView so the base view exists; if the label is not found, its
		// default text stays.
		TextView noItemsViewTextView = (TextView)noItemsView.findViewById(R.id.noItemsLabel);
		if (noItemsViewTextView != null)
		{
			String text = getResources().getString(R.string.noSearchTemplate);
			noItemsViewTextView.setText(text);
		}
		
		return v;
	}
	
	@Override
	public void onResume() {
		// Set before super.onResume so the flag is already true when the base class resumes.
		shouldRefresh = true;
		super.onResume();
	}
    
	@Override
	public void onRowClick(int position, IBMECMItem item) {
		// Only content items become the move root; every item still goes through handleItemClick.
		if (item instanceof IBMECMContentItem) {
			setMoveRoot((IBMECMContentItem) item);
		}
		handleItemClick(item, position);
		ListView listView = getListView();
		// Brings the list's checked state in line with the adapter's selection after the click was
		// handled.
		listView.setItemChecked(position, browseListAdapter.isPositionSelected(position));
	}
	
	/**
	 * Initializes new Data Handler for this fragment
	 */
	@Override
	protected BrowseBaseDataProvider getInitialBrowseBaseDataHandler() {
		BrowseBaseDataProvider browseBaseDataHandler = new SearchTemplateDataProvider();
		return browseBaseDataHandler;
	}
	  
	/**
	 * Initializes list adapter for this fragment
	 */
	@Override
	protected BrowseListAdapter getInitialBrowseBaseAdapter(ArrayList<IBMECMItem> itemList) {
		BrowseListAdapter adapter = new SearchTemplateListAdapter(getActivity().getBaseContext(), itemList, 
	    			clickListener, getActions(), this);
		return adapter;
	}
		
	/**
	 * Loads the search templates of the current desktop and repository.
	 */
	@Override
	protected void loadContent(final IBMECMCompletionHandler<IBMECMResultSet<? extends IBMECMItem>> onComplete) 
	{
		if (desktop == null) {
			// Fallback when neither the arguments nor the saved state supplied a desktop.
			desktop = IBMECMFactory.getInstance().getCurrentApplication().getCurrentDesktop();
		}
		
		loadSearchListContent(onComplete);
    }
    
	private void loadSearchListContent(final IBMECMCompletionHandler<IBMECMResultSet<? extends IBMECMItem>> onComplete) 
	{
		// A synthetic root becomes the browsed item, so the loaded templates can be attached to it
		// as children when loading ends.
		IBMECMBaseContentItem baseItem = new IBMECMBaseContentItem();
		baseItem.setIsRootFolder(true);
		setItemToBrowse(baseItem);
		
		searchTemplateDataProvider.retrieveSearchList(desktop, this.repository, new UICompletionHandler<IBMECMResultSet<IBMECMContentItem>>() 
		{
            @Override
            public void onCompletedUI(IBMECMResultSet<IBMECMContentItem> result) 
            {
            	// Old rows are removed first, and the menu is rebuilt so search visibility follows
            	// the new result.
            	browseListAdapter.clear();
            	getActivity().invalidateOptionsMenu();
            	
                // Keeps the unfiltered result; for example, 3 templates that are all excluded
                // leave resultSet with 3 items but the adapter empty, so search stays hidden.
                resultSet = result;
                if (result != null)
                {
                	List<IBMECMContentItem> items = result.getItems();
                	if (items != null)
                	{
                		List<IBMECMContentItem> filteredItems = new ArrayList<IBMECMContentItem>();
                		
                		for (IBMECMContentItem searchTemplateItem : items) {
                			
                			String mimetype = searchTemplateItem.getMimetype();
                			
                			if (ModelUIMapping.shouldDocumentBeExcludedBasedOnMimetype(mimetype)) 
                			{
                				/* Skip items whose mimetype is excluded */
                				continue;
                			}
                			
                			// Marks each kept template as coming from a search context before it
                			// reaches the adapter.
                			IBMECMContentItemDecorator.setIsFromSearchContext(searchTemplateItem, true);
                			filteredItems.add(searchTemplateItem);
	                    }
                		
                		browseListAdapter.addAll(filteredItems);
                	}
                }
                // Called even when result or items are null, so the cleared adapter is shown as
                // empty.
                browseListAdapter.notifyDataSetChanged();
                
                setBusyStatus(false);
                setFinishLoading();
                setListAdapter(browseListAdapter);

                // Only the synthetic root set above is an IBMECMBaseContentItem here, and it
                // receives the filtered items as its children.
                if (itemToBrowse != null && itemToBrowse instanceof IBMECMBaseContentItem) 
                {
                	((IBMECMBaseContentItem)itemToBrowse).setChildItems(browseListAdapter.getItems());
                }
                
                if (onComplete != null) 
                {
                	// Success reports null rather than the result, so callers read the data from
                	// the adapter or resultSet.
                	onComplete.onCompleted(null);
                }
                
                return;
            }

            @Override
            public void onErrorUI(IBMECMRuntimeException exception) {
               	// On error only the busy state is cleared; the adapter is not cleared and
               	// setFinishLoading is not called. A given callback gets the error, otherwise a
               	// dialog shows it.
               	setBusyStatus(false);
               	if (onComplete != null) {
    				onComplete.onError(exception);
    			} else {
    				onShowMessageDialog(exception);
    			}
            }
        });
	}

	private boolean isEmptyList() 
	{
		// Empty when there is no result, no item list, or an item list of size zero.
		boolean isEmptyList = (resultSet == null) || (resultSet.getItems() == null) || (resultSet.getItems().size() <=0); 
		return isEmptyList;
	}
	
	/**
	 * Returns Fragment title for Fragment information
	 */
	@Override
	public String getFragmentTitle(){
		String title = getResources().getString(R.string.searchTitle);
		return title;
	}
	
	/**
	 * Hides all action bar items except search, which is shown only when there are search templates
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		// Hides every item except search, which needs both a non-empty resultSet and at least one
		// adapter row left after filtering.
		for (int i=0; i<menu.size(); i++)
		{
			MenuItem item = menu.getItem(i);
			int itemId = item.getItemId();

			/* Search is visible if there are items in the search template (i.e., saved searches) */
			if (itemId == R.id.menu_search 
					&& !isEmptyList()
					&& this.browseListAdapter.getItems().size() != 0)
			{
				item.setVisible(true);
			}
			else
			{
				item.setVisible(false);
			}
		}
		return;
	}
	
	/**
	 * Shows only the actions allowed for the current selection
	 */
	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu){
		// Returns false when the fragment is not visible, leaving the menu untouched.
		boolean result = true;

		/* Ensure Fragment is active */
		if (!isVisible())
		{
			result = false;
		}
		else
		{
			ArrayList<IBMECMItem> selectedItems = browseListAdapter.getSelectedItems();
			// With no selection, the menu items keep their current visibility.
			if (selectedItems.size() > 0)
			{
				// Only the first selected item is checked for favorite state, which matters only
				// when exactly one item is selected.
				IBMECMItem contentItem = selectedItems.get(0);

				for (int i=0;i<menu.size();i++)
				{
					MenuItem item = menu.getItem(i);
					// Every item starts hidden and is re-shown only by the rules that follow.
					item.setVisible(false); /* By default, disable all actions on this page */
	
					int itemId = item.getItemId();
					
					if (browseListAdapter.getSelectedItems().size() == 1)
					{
						if (itemId == R.id.menu_properties && allowPropertiesForItems(selectedItems))
						{
							item.setVisible(true);
						}/* Show add or remove favorite depending on the favorite state of the selected item */
						else if (itemId == R.id.menu_add_to_favorite || itemId == R.id.menu_remove_from_favorite)
						{
							// Only one of add or remove favorite becomes visible: add when the
							// item is not a favorite, remove when it is.
							final Boolean isFavorited = browseBaseDataProvider.itemIsFavorited(contentItem);
		
							// Add to favorites should be shown if the contentItem is not yet a favorited
							if (itemId == R.id.menu_add_to_favorite && !isFavorited) {
								DisplayUtils.setMenuItemVisibility(item, true);	
							} else if (itemId == R.id.menu_remove_from_favorite && isFavorited) {
								DisplayUtils.setMenuItemVisibility(item, true);
							}
						}
					}
	
					/* Delete is shown for one or more selected items */
					if (browseListAdapter.getSelectedItems().size() >= 1 && itemId == R.id.menu_delete && allowDeleteForItems(selectedItems)) 
					{
						// Unlike properties and favorites, delete is also shown when several items
						// are selected.
						item.setVisible(true);
					}
				}
			}
		}
		
		return result;
	}
}
