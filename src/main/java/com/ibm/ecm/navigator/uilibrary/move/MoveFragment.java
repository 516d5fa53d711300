/*
 * A repository browse screen for picking where to move items. newInstance fills the bundle through
 * initializeBundle and sets the browse type to MOVE. onCreate turns off multiple selection, and
 * the options menu adds no entries. Folder contents come from MoveDataProvider, and the action bar
 * shows a fixed "move to" title with the fragment title as its subtitle.
 */
package com.ibm.ecm.navigator.uilibrary.move;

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

public class MoveFragment extends BrowseFragment {
///////////// Instance Data /////////////////


    protected final BrowseActionTypes[] actions = {
    };

    public static MoveFragment newInstance(IBMECMRepository repository, IBMECMContentItem item ){
        MoveFragment fragment = new MoveFragment();

        //Set up arguments
        fragment.initializeBundle(repository, item);
        fragment.setBrowseActionType(BrowseTypes.MOVE);

        return fragment;
    }

    //-------------------------- Lifecycle ------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // This runs after super.onCreate, and it keeps the destination list to single selection.
        browseListAdapter.setAllowMultipleSelectMode(false);
    }

    //-------------------- UI Actions---------------------------------
    //Actions
    @Override
    public BrowseActionTypes[] getActions(){
        return new BrowseActionTypes[0];
    }
    //Options menu actions
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){

    }
    /**
     * No menu entries are added, so returning false leaves any selection unhandled and lets it
     * pass on to other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        return false;
    }

    //-------------------------Data Provider Methods------------------------------
    @Override
    protected BrowseBaseDataProvider getInitialBrowseBaseDataHandler(){
        // The move screen starts with the move-specific provider instead of the base browse
        // provider.
        return new MoveDataProvider();
    }

    @Override
    public Boolean shouldShowBackButton (){
        IBMECMContentItem itemToBrowse = getItemToBrowse();
        // Both the item and its id are checked, so a missing item or id hides the button and does
        // not fail; id "/" gives false and any other id gives true.
        if (itemToBrowse != null && itemToBrowse.getId() != null){
            return !itemToBrowse.getId().equals("/"); //Back button is hidden if in root folder
        }else{
            return false;
        }
    }

    @Override
    public void setFragmentTitle(){
        // The title is the fixed move_to string, and the subtitle is whatever getFragmentTitle
        // returns for the current folder.
        getSupportActionBar().setTitle(getResources().getString(R.string.move_to));
        getSupportActionBar().setSubtitle(getFragmentTitle());
    }

}
