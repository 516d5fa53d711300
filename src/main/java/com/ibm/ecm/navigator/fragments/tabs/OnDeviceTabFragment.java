/*
 * Sets up the On Device tab's content once: it builds an OnDeviceFragment for the tab's repository
 * and connects it to the tab's browse listener, browse adapter and, if one exists, search
 * listener. It then pushes the fragment as the tab's base.
 */
package com.ibm.ecm.navigator.fragments.tabs;

import com.ibm.ecm.navigator.uilibrary.ondevice.OnDeviceFragment;
import com.ibm.ecm.navigator.uilibrary.search.SearchHandler;

/**
 * Fragment that contains the On Device tab functionality
 */
public class OnDeviceTabFragment extends RepositoryTabFragment {

    @Override
    public void onCreateBaseFragment() {
        // The guard stops repeated calls from pushing a second content fragment onto the tab
        // stack.
        if (!isBaseFragmentSet()) {
            OnDeviceFragment onDeviceFragment = OnDeviceFragment
                    .newInstance(getRepository(), null);
            onDeviceFragment.setBrowseListener(browseListenerImplementor);
            onDeviceFragment.setBrowseAdapter(browseAdapterImplementor);
            SearchHandler searchHandler = onDeviceFragment.getSearchHandler();
            if (searchHandler != null) {
                searchHandler.setSearchListener(searchListenerImplementor);
            }
            setBaseFragment(onDeviceFragment);
        }

    }
}
