package com.ibm.ecm.navigator.uilibrary.browse;

import android.support.v4.app.Fragment;
import android.widget.ProgressBar;

import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;

/**
 * Interface that each Browse has to implement
 *
 */
public interface BrowseAdapter {


    /**
     * @return the Fragment that is called proxy
     */
    Fragment getCurrentFragment();


    /**
     * @return the id of the layout
     */
    int getFragmentContainerID();


    /**
     * @return progress bar
     */
    ProgressBar getProgressBar();

    /**
     * show Progress bar
     */
    void showProgressBar();

    /**
     * hide Progress bar
     */
    void hideProgressBar();

    /**
     * retrieve the repository (could be on premise or online)
     *
     * @param caller
     * @param onRetrieveRepositoryCallback
     */
    void retrieveRepository(final BrowseBaseFragment caller, final IBMECMCompletionHandler<IBMECMRepository> onRetrieveRepositoryCallback);


    /**
     * @param repository
     */
    void setupBrowsingOptions(final IBMECMRepository repository);

    /**
     * @return bolean : it helps enable/disable action button
     */
    public boolean getActionsEnabled();
}
