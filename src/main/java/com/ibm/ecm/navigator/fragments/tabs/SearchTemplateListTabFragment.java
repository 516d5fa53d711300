/*
 * Replaces the repository tab's root with a SearchTemplateListFragment for the current desktop and
 * default repository. It is wired to the same browse, adapter and search listeners built by the
 * parent constructor, and all result handling is inherited.
 */
package com.ibm.ecm.navigator.fragments.tabs;

import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMApplication;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.navigator.uilibrary.search.SearchHandler;
import com.ibm.ecm.navigator.uilibrary.searchtemplate.SearchTemplateListFragment;

public class SearchTemplateListTabFragment extends RepositoryTabFragment {	
	@Override
	public void onCreateBaseFragment() {
		if (!isBaseFragmentSet()) {
			IBMECMApplication currentApplication = IBMECMFactory.getInstance().getCurrentApplication();
			IBMECMDesktop currentDesktop = null;
			// With no current application the desktop stays null and is passed on as such.
			if (currentApplication != null) {
				currentDesktop = currentApplication.getCurrentDesktop();
			}
			setBaseFragment(currentDesktop, getRepository());
		}
	}
	
	/**
	 * Overloads the inherited one-argument setBaseFragment: it builds and wires the list fragment,
	 * then hands it to that method as the root.
	 */
	private void setBaseFragment(IBMECMDesktop desktop, IBMECMRepository repository) {
		SearchTemplateListFragment searchTemplateListFragment = SearchTemplateListFragment.newInstance(desktop, repository);
		searchTemplateListFragment.setBrowseListener(browseListenerImplementor);
		searchTemplateListFragment.setBrowseAdapter(browseAdapterImplementor);
		
		SearchHandler searchHandler = searchTemplateListFragment.getSearchHandler();
		if(searchHandler != null){
			searchHandler.setSearchListener(searchListenerImplementor);
		}
		
		setBaseFragment(searchTemplateListFragment);
	}
}
