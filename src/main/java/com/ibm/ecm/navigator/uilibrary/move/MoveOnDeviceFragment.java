/*
 * An on-device browse screen for choosing a move destination. Both the constructor and
 * getInitialBrowseBaseDataHandler supply an OnDeviceFoldersOnlyDataProvider. newInstance sets the
 * item directly and also stores it in the arguments bundle. onCreate turns off multiple selection,
 * and menus add nothing. The title reads "move to" with the fragment title as its subtitle, and
 * the back button is hidden at the root "/".
 */
package com.ibm.ecm.navigator.uilibrary.move;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseActionTypes;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseDataProvider;
import com.ibm.ecm.navigator.uilibrary.ondevice.OnDeviceFoldersOnlyDataProvider;
import com.ibm.ecm.navigator.uilibrary.ondevice.OnDeviceFragment;

public class MoveOnDeviceFragment extends OnDeviceFragment {

    public MoveOnDeviceFragment(){
        // Setting the provider in the constructor means it exists before any lifecycle method
        // runs; getInitialBrowseBaseDataHandler hands out a separate new instance.
        this.browseBaseDataProvider = new OnDeviceFoldersOnlyDataProvider();
    }

    protected final BrowseActionTypes[] actions = {

    };

    @Override
    public BrowseActionTypes[] getActions(){
        return new BrowseActionTypes[0];
    }

    public static MoveOnDeviceFragment newInstance(IBMECMContentItem item){
        MoveOnDeviceFragment fragment = new MoveOnDeviceFragment();

        //Set references to Fragments
        fragment.setItemToBrowse(item);

        //Set up arguments
        Bundle args = new Bundle();
        args.putSerializable("com.intent.CONTENT_ITEM", item);
        fragment.setArguments(args);

        return fragment;
    }

//------------------- Options Menu -------------------------------------
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        return false;
    }

    @Override
    protected BrowseBaseDataProvider getInitialBrowseBaseDataHandler(){
        // The folders-only provider is used here as well as in the constructor.
        return new OnDeviceFoldersOnlyDataProvider();
    }
    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public Boolean shouldShowBackButton (){
        IBMECMContentItem itemToBrowse = getItemToBrowse();
        if (itemToBrowse != null && itemToBrowse.getId() != null){
            // For example, an id of "/" gives false, while any other non-null id gives true.
            return !itemToBrowse.getId().equals("/"); //Back button is hidden if in root folder
        }else {
            return false;
        }
    }

    @Override
    public void setFragmentTitle(){
        getSupportActionBar().setTitle(getResources().getString(R.string.move_to));
        getSupportActionBar().setSubtitle(getFragmentTitle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // This runs after super.onCreate and limits the destination list to one selected item.
        browseListAdapter.setAllowMultipleSelectMode(false);
    }
}
