/*
 * Folder browser for choosing where an item is saved: it browses with the SELECT_SAVEIN_FOLDER
 * type in single-selection mode, offers no browse actions or menu items, and loads folder content
 * through SaveInFolderProvider. The action bar shows a fixed save-in-folder title with
 * getFragmentTitle as the subtitle.
 */
package com.ibm.ecm.navigator.uilibrary.saveinfolder;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseActionTypes;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseDataProvider;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseFragment;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseTypes;

/**
 * Fragment for browsing to the folder an item is saved in.
 */
public class SaveInFolderFragment extends BrowseFragment {
    protected final BrowseActionTypes[] actions = {};

    /**
     * Builds a fragment set to the save-in-folder browse type and initialized with the repository
     * and the item to start browsing from.
     */
    public static SaveInFolderFragment newInstance(IBMECMRepository repository, IBMECMContentItem initialBrowseItem) {

        SaveInFolderFragment fragment = new SaveInFolderFragment();
        fragment.setBrowseActionType(BrowseTypes.SELECT_SAVEIN_FOLDER);
        fragment.initializeBundle(repository,initialBrowseItem);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Only one folder can be selected, and the adapter gets the same browse type as the
        // fragment.
        browseListAdapter.setAllowMultipleSelectMode(false);
        browseListAdapter.setBrowseType(BrowseTypes.SELECT_SAVEIN_FOLDER);
    }

    @Override
    public BrowseActionTypes[] getActions() {
        // An empty array, so no browse actions are offered.
        return new BrowseActionTypes[0];
    }

	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false so menu selections are left to other handlers; onCreateOptionsMenu adds no
        // items of its own.
        return false;
    }

    @Override
    protected BrowseBaseDataProvider getInitialBrowseBaseDataHandler(){
        // A new provider is created on each call.
        return new SaveInFolderProvider();
    }

    @Override
    public Boolean shouldShowBackButton() {
        // No back button at the root folder
        IBMECMContentItem item = getItemToBrowse();
        // The root is the id "/"; a null item or null id also hides the back button.
        if (item != null && item.getId() != null && !item.getId().equals("/")) {
            return Boolean.valueOf(true);
        }
        return Boolean.valueOf(false);
    }

    @Override
    public void setFragmentTitle() {
        getSupportActionBar().setTitle(getResources().getString(R.string.save_in_folder));
        getSupportActionBar().setSubtitle(getFragmentTitle());
    }
}
