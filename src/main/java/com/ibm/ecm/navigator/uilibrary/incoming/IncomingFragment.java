/*
 * A browse screen with no row actions that asks for an options menu. newInstance sets the item to
 * browse directly and also stores it in the arguments bundle under a fixed key. The back button
 * shows for any item except the root, whose id is "/".
 */
package com.ibm.ecm.navigator.uilibrary.incoming;

import android.os.Bundle;

import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseActionTypes;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseFragment;

public class IncomingFragment extends BrowseFragment {

    protected final BrowseActionTypes[] actions = {};

    //----------------- Constructor ----------------
    public IncomingFragment(){
        super();
    }

    public static IncomingFragment newInstance(IBMECMContentItem item){
        IncomingFragment fragment = new IncomingFragment();

        //Set references to Fragments
        fragment.setItemToBrowse(item);

        //Set up arguments
        Bundle args = new Bundle();
        // The same key is used by the other browse fragments; fragment arguments outlive
        // recreation, unlike the field set just above.
        args.putSerializable("com.intent.CONTENT_ITEM", item);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public BrowseActionTypes[] getActions(){
        return new BrowseActionTypes[0];
    }

    @Override
    public Boolean shouldShowBackButton (){
        IBMECMContentItem itemToBrowse = getItemToBrowse();
        // A null item gives false, an id of "/" gives false, and any other id gives true.
        if (itemToBrowse != null && !itemToBrowse.getId().equals("/")){
            return true;
        }
        return false;
    }

    //----------------------- Called First Lifecycle Methods --------------------
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Without this call Android does not deliver options menu callbacks to this fragment.
        setHasOptionsMenu(true);
    }
}
