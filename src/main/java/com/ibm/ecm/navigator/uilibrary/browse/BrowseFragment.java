package com.ibm.ecm.navigator.uilibrary.browse;

import android.os.Bundle;

import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;

/**
 * Browse Fragment
 *
 */
public class BrowseFragment extends BrowseBaseFragment {

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param repository  repository
     * @param selectedFolder currently selected folder
     * @return A new instance of fragment BrowseFragment.
     */

    public static BrowseFragment newInstance(IBMECMRepository repository, IBMECMContentItem selectedFolder) {
        // Creating the fragment through this factory keeps the repository and folder in the
        // arguments bundle, so they survive re-creation.
        BrowseFragment fragment = new BrowseFragment();
        //Set the current repository & selectedfolder
        fragment.initializeBundle(repository, selectedFolder);
        return fragment;
    }

    /**
     * Empty constructor
     */
    public BrowseFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * A browse fragment always shows back navigation, since it is entered from a parent folder.
     */
    @Override
    public Boolean shouldShowBackButton() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
