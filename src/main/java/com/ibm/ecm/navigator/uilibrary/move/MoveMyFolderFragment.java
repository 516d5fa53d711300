/*
 * A MyFolderFragment used to choose a move target. newInstance sets the item directly, stores it
 * in the arguments under the shared key and sets the browse type to MOVE. It adds no row actions
 * and no menu entries. Unlike its parent, which always shows a back button, it always hides one.
 */
package com.ibm.ecm.navigator.uilibrary.move;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseActionTypes;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseTypes;
import com.ibm.ecm.navigator.uilibrary.myfolder.MyFolderFragment;

public class MoveMyFolderFragment extends MyFolderFragment {
    ////// Instance Data /////////////

    protected final BrowseActionTypes[] actions = {
    };

    public static MoveMyFolderFragment newInstance(IBMECMContentItem item){
        MoveMyFolderFragment fragment = new MoveMyFolderFragment();

        //Set references to Fragments
        fragment.setItemToBrowse(item);

        //Set up arguments
        Bundle args = new Bundle();
        args.putSerializable("com.intent.CONTENT_ITEM", item);
        fragment.setBrowseActionType(BrowseTypes.MOVE);

        fragment.setArguments(args);

        return fragment;
    }

    //-------------------- UI Actions---------------------------------
    //Options menu actions
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Returning false leaves menu selections unconsumed, because this screen adds no menu
        // entries.
        return false;
    }

    @Override
    public BrowseActionTypes[] getActions(){
        return new BrowseActionTypes[0];
    }

    @Override
    public Boolean shouldShowBackButton (){
        return false;
    }
}
