package com.ibm.ecm.navigator.fragments.tabs;

import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMApplication;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.navigator.uilibrary.favorite.FavoriteFragment;
import com.ibm.ecm.navigator.uilibrary.search.SearchHandler;

/**
 * Tab fragment for a favorite location tab
 */
public class FavoriteTabFragment extends RepositoryTabFragment {

    @Override
    public void onCreateBaseFragment() {
        // The guard keeps a repeated call from pushing a second base fragment.
        if (!isBaseFragmentSet()) {
            IBMECMApplication application = IBMECMFactory.getInstance().getCurrentApplication();
            // The desktop stays null when there is no current application; the favorite fragment
            // is then created with a null desktop.
            IBMECMDesktop desktop = null;
            if (application != null) {
                desktop = application.getCurrentDesktop();
            }
            setBaseFragment(desktop, getRepository());
        }
    }

    /**
     * Creates the favorite fragment for the given desktop and repository and sets it as tab content
     *
     * @param desktop the current desktop, may be null
     * @param repository the repository of the tab
     */
    private void setBaseFragment(IBMECMDesktop desktop, IBMECMRepository repository) {
        FavoriteFragment favoriteFragment = FavoriteFragment.newInstance(desktop, repository);
        favoriteFragment.setBrowseListener(browseListenerImplementor);
        favoriteFragment.setBrowseAdapter(browseAdapterImplementor);
        SearchHandler searchHandler = favoriteFragment.getSearchHandler();
        // Not every fragment provides a search handler, so the listener is attached only when one
        // exists.
        if (searchHandler != null) {
            searchHandler.setSearchListener(searchListenerImplementor);
        }
        setBaseFragment(favoriteFragment);
    }

}
