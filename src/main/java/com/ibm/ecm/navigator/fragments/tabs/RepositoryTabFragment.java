/*
 * Hosts a tab whose root content is a BrowseFragment over the default repository of the current
 * application, and reacts to the results of activities started from it. The constructor builds
 * browse, adapter and search listener objects that are tied to this tab, and onCreateView attaches
 * the root fragment only once. onActivityResult updates or removes items in the visible browsing
 * fragment and refreshes the parent folder. A created folder is only flagged there; it is opened
 * later in onResume, using the stored intent.
 */
package com.ibm.ecm.navigator.fragments.tabs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.navigator.listeners.BrowseAdapterImplementor;
import com.ibm.ecm.navigator.listeners.BrowseListenerImplementor;
import com.ibm.ecm.navigator.listeners.SearchListenerImplementor;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseFragment;
import com.ibm.ecm.navigator.uilibrary.delegates.FragmentInteractionListener;
import com.ibm.ecm.navigator.uilibrary.favorite.FavoriteFragment;
import com.ibm.ecm.navigator.uilibrary.search.SearchHandler;
import com.ibm.ecm.navigator.utils.AppConstants;

import java.util.HashMap;

/**
 * Tab that browses the default repository of the current application
 */
public class RepositoryTabFragment extends BaseTabFragment {

	/**
	 * Holds the last non-null result intent, kept after onActivityResult returns so that onResume
	 * can still read the new folder from it.
	 */
	private Intent data;
	
	protected BrowseListenerImplementor browseListenerImplementor = null; 
	protected BrowseAdapterImplementor browseAdapterImplementor = null;
	protected SearchListenerImplementor searchListenerImplementor = null;
	
	/**
	 * Pending-work flags keyed by request code; only the create-folder code is used, set to true
	 * in onActivityResult and back to false in onResume.
	 */
	HashMap<Integer, Boolean> fragmentCommits = new HashMap<Integer, Boolean>();
	
	/**
	 * Construct RepositoryTabFragment
	 */
	public RepositoryTabFragment(){
		browseListenerImplementor = new BrowseListenerImplementor(this);
		// The listener field is assigned by its initializer before this constructor body runs, so
		// a non-null listener is passed here even though it is declared further down.
		browseListenerImplementor.setFragmentInteractionListener(fragmentInteractionListener);
		
		browseAdapterImplementor = new BrowseAdapterImplementor(this);
		
		searchListenerImplementor = new SearchListenerImplementor();
		searchListenerImplementor.setFragmentInteractionListener(fragmentInteractionListener);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		onCreateBaseFragment();
		return view;
	}
	
	public void onCreateBaseFragment(){
		// onCreateView can run more than once for the same fragment; this check keeps the first
		// root fragment instead of building another.
		if(!isBaseFragmentSet()){
			BrowseFragment browseFragment = BrowseFragment.newInstance(getRepository(), null);
			browseFragment.setBrowseListener(browseListenerImplementor);
			browseFragment.setBrowseAdapter(browseAdapterImplementor);
			SearchHandler searchHandler = browseFragment.getSearchHandler();
			// When the browse fragment has no search handler, no search listener is wired for this
			// tab.
			if(searchHandler != null){
				searchHandler.setSearchListener(searchListenerImplementor);
			}
			setBaseFragment(browseFragment);
		}
	}
	
	public IBMECMRepository getRepository(){
		return IBMECMFactory.getInstance()
		   						  .getDefaultRepository(IBMECMFactory.getInstance().getCurrentApplication());		
	}
	
	/**
	 * Fragments opened from the browse or search views are pushed onto this tab's stack through
	 * onAttachFragment; attach notifications need no action.
	 */
	protected FragmentInteractionListener fragmentInteractionListener = new FragmentInteractionListener() {

		@Override
		public void onFragmentAttached(Fragment fragment) {
		}

		@Override
		public void onAttachFragment(Fragment newFragment) {
			addFragmentToStack(newFragment);			
		}
	
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// containsKey is checked first because get on a missing key returns null, which would
		// throw when unboxed to boolean.
		if (this.fragmentCommits.containsKey(AppConstants.REQUEST_CODE_CREATE_FOLDER) && this.fragmentCommits.get(AppConstants.REQUEST_CODE_CREATE_FOLDER)) {
			this.createAndBrowseToFolder();
			// Reset so that a later resume does not create and browse again.
			this.fragmentCommits.put(AppConstants.REQUEST_CODE_CREATE_FOLDER, false);
		}		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// check result code
		if (resultCode == Activity.RESULT_OK
				|| resultCode == 1
				|| resultCode == 2) {
			if(data!=null){
				// A null intent leaves the previously stored one in place.
				this.data = data;
			}
			
			// refresh browse view
			if (requestCode == AppConstants.REQUEST_CODE_ADD_PHOTO) {
				browseListenerImplementor.refreshFragments(getFragmentManager(), browseListenerImplementor.getParentContentItem());
			}
			if (requestCode == AppConstants.REQUEST_CODE_CREATE_FOLDER) {
				// Only flagged here; the browse and refresh happen in onResume.
				this.fragmentCommits.put(AppConstants.REQUEST_CODE_CREATE_FOLDER, true);
			}
			if (requestCode == AppConstants.REQUEST_CODE_CHECKIN_DOC) {
				onExitCheckInMode(getVisibleBrowsingFragment());				
			}
			if (requestCode == AppConstants.REQUEST_CODE_ADD_FILE) {
				browseListenerImplementor.refreshFragments(getFragmentManager(), browseListenerImplementor.getParentContentItem());
			}
			//Offline document
			if(requestCode == AppConstants.REQUEST_CODE_PREVIEW_OFFLINE_DOCUMENT ||
			   requestCode == 2){
				
				// Request code 2 is handled like an offline preview: the returned item is dropped
				// from the visible list and the parent folder reloaded.
				IBMECMContentItem previewedDocument = data != null ? (IBMECMContentItem) data.getSerializableExtra("com.intent.CONTENT_ITEM") : null;
				if(previewedDocument != null && this.getVisibleBrowsingFragment() != null){
					this.getVisibleBrowsingFragment().removeItem(previewedDocument);
					browseListenerImplementor.refreshFragments(getFragmentManager(), 
							browseListenerImplementor.getParentContentItem());
				}
			}
			if (requestCode == 1 || 
					requestCode == AppConstants.REQUEST_CODE_PREVIEW_DOCUMENT) {
				IBMECMItem previewedDocument = data != null ? (IBMECMItem) data.getSerializableExtra("com.intent.CONTENT_ITEM") : null;
				if(previewedDocument != null && this.getVisibleBrowsingFragment() != null){
					BrowseBaseFragment browseBaseFragment = this.getVisibleBrowsingFragment();
					// Example: after a preview, RESULT_OK updates the item, result 1 removes it,
					// and result 2 removes it only when a FavoriteFragment is visible, otherwise
					// updates it.
					if(resultCode == Activity.RESULT_OK){
						browseBaseFragment.updateItem(previewedDocument);
					}else if(resultCode == 1){
						browseBaseFragment.removeItem(previewedDocument);
					}else if(resultCode == 2){
						if(browseBaseFragment instanceof FavoriteFragment){
							browseBaseFragment.removeItem(previewedDocument);
						}else{
							browseBaseFragment.updateItem(previewedDocument);
						}
					}
					browseListenerImplementor.refreshFragments(getFragmentManager(), 
							browseListenerImplementor.getParentContentItem());
				}
			}
		}
		
		// Runs for any result code as long as an intent came back; both the current parent and the
		// destination folder are reloaded, so the moved item leaves one list and appears in the
		// other.
		if(data != null){
			if(requestCode == AppConstants.REQUEST_CODE_MOVE_ITEM){
				IBMECMContentItem newFolder = (IBMECMContentItem)data.getSerializableExtra("folder.path");
				browseListenerImplementor.refreshFragments(getFragmentManager() ,browseListenerImplementor.getParentContentItem());
				browseListenerImplementor.refreshFragments(getFragmentManager() ,newFolder);
			}
		}
	}
	
	private void createAndBrowseToFolder() {
		IBMECMContentItem newFolder = this.data != null ? (IBMECMContentItem) this.data.getSerializableExtra("NEW_CREATED_FOLDER_ITEM") : null;
		// A missing intent counts as using an entry template, so nothing is opened; otherwise the
		// tab browses into the new folder unless the flag is TRUE. Example: with no
		// USING_ENTRY_TEMPLATE extra, equals(null) is false, so newFolder is opened.
		boolean isUsingEntryTemplate = this.data == null || Boolean.TRUE.equals(this.data.getSerializableExtra("USING_ENTRY_TEMPLATE"));
		if (!isUsingEntryTemplate) {
			this.browseToFolder(newFolder);
		}
		// The parent is refreshed in both cases so that the new folder shows in its list.
		browseListenerImplementor.refreshFragments(getFragmentManager(), browseListenerImplementor.getParentContentItem());
	}

	/*
	 * open the given folder in the visible browsing fragment
	 * @param folderToBrowse
	 */
	public void browseToFolder(IBMECMContentItem folderToBrowse) {
		browseListenerImplementor.onBrowseToFolder(this.getVisibleBrowsingFragment(), folderToBrowse);		
	}

	@Override
	public void onExitCheckInMode(BrowseBaseFragment fragment) {
		browseListenerImplementor.onExitCheckInMode(fragment);		
	}
}
