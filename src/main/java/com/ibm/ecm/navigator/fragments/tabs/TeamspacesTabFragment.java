/*
 * Shows a repository's teamspaces as a tab. The constructor hooks a users-list listener into the
 * inherited browse listener, and onCreateBaseFragment then builds the teamspaces list, wiring the
 * inherited browse, adapter and search listeners into it before installing it.
 */
package com.ibm.ecm.navigator.fragments.tabs;

import com.ibm.ecm.navigator.listeners.UsersListListenerImplementor;
import com.ibm.ecm.navigator.uilibrary.search.SearchHandler;
import com.ibm.ecm.navigator.uilibrary.teamspaces.TeamspacesListFragment;
import com.ibm.ecm.navigator.uilibrary.teamspaces.UsersListListener;

public class TeamspacesTabFragment extends RepositoryTabFragment {

	private UsersListListener usersListListenerImplementor = null;
	
	public TeamspacesTabFragment() {
		usersListListenerImplementor = new UsersListListenerImplementor();
		browseListenerImplementor.setUsersListListener(usersListListenerImplementor);
	}
	  
	@Override
	public void onCreateBaseFragment() {
		// Repeated calls keep the existing base fragment instead of building a new list.
		if (!isBaseFragmentSet()) {
			TeamspacesListFragment teamspacesListFragment = TeamspacesListFragment.newInstance(getRepository(), null);
			teamspacesListFragment.setBrowseListener(browseListenerImplementor);
			teamspacesListFragment.setBrowseAdapter(browseAdapterImplementor);
			SearchHandler searchHandler = teamspacesListFragment.getSearchHandler();
			// With no search handler, the list gets no search listener.
			if (searchHandler != null) {
				searchHandler.setSearchListener(searchListenerImplementor);
			}
			
			setBaseFragment(teamspacesListFragment);
		}
	}
}
